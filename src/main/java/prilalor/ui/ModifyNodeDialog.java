/*
 * Edits a node's name and description in a dialog laid out like the other modify dialogs. On OK,
 * the trimmed form values are copied into a scratch node. When that node differs from the
 * original, it gets the original's parent and setMe is called. A failure is reported to the main
 * window's console and the log.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.BoxLayout;

import prilalor.main.Node;
import prilalor.main.WtMsg;
import prilalor.ui.InfoViewPanel.NodeInfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyLogger;

public class ModifyNodeDialog extends WtComponentDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Created once per dialog, so repeated OK handling overwrites the same object rather than
	 * building a fresh one.
	 */
	private Node newNode	= new Node();
	private Node _node		= null;

	public ModifyNodeDialog(Frame parent, boolean modal, Node anode) {
		// The modal argument is ignored; the dialog is always built with true.
		super(parent, true, NodeInfoViewPanel.class);

		_node = anode;

		setTitle(I18N.getString("ModifyNodeDialog.Modify_Node"));

		horizontalLine1.setPreferredSize(new Dimension(300,2));

		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(componentPanel);
		getContentPane().add(horizontalLine1);
		getContentPane().add(Box.createVerticalStrut(10));
		getContentPane().add(funcPanel);
		getContentPane().add(Box.createVerticalStrut(10));
		getContentPane().add(Box.createHorizontalStrut(350));

		componentPanel.updatePanel4Show(anode, true);
	}

	@Override
	protected boolean okbtn_Clicked(ActionEvent e) {
		NodeInfoViewPanel panel = (NodeInfoViewPanel) componentPanel;

		newNode.setName(panel.jTextFieldName.getText().trim());
		newNode.setDescription(panel.jTextFieldDescription.getText().trim());
		// Only name and description are set on newNode, so the comparison rests on equals(newNode,
		// true) with those two fields.
		if(!_node.equals(newNode, true)){
			try {
				newNode.setParent(_node.getParent());
				newNode.setMe();

			} catch (Exception ex) {
				// Requires the owner frame to be a MainUI.
				MainUI mainUi = (MainUI) getParent();
				mainUi.addConsoleEvent(WtMsg.WtMsg_ModifyNode_Fail);
				newNode.setParent(null);
				MyLogger.log(Level.SEVERE, "Modify Node throws exception: " + ex);
			}
		}

		// Always true, including after a logged failure.
		return true;
	}
}
