/*
 * Shows a dialog for changing a user's password on a cluster. The inherited component panel,
 * created as a SetPasswordInfoViewPanel, collects the user name and the old and new passwords. OK
 * sends them in one XML-RPC call and reports the numeric result in a message box.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;

import prilalor.main.Cluster;
import prilalor.ui.InfoViewPanel.SetPasswordInfoViewPanel;
import prilalor.util.I18N;
import prilalor.xmlrpc.WtXmlRpcClient;

public class SetPasswordDialog extends WtComponentDialog {

	private static final long serialVersionUID = 1L;
	private Cluster _cluster;
	
	public SetPasswordDialog(Frame parent, boolean modal, Cluster cluster){
		super(parent, true, SetPasswordInfoViewPanel.class);
		
		_cluster = cluster;
		this.setTitle(MessageFormat.format(I18N.getString("SetPasswordDialog.Setting_password_for_Cluster({0})"), String.valueOf(_cluster.getName())));
		
		horizontalLine1.setPreferredSize(new Dimension(300, 2));
		
		// Stacks the pieces vertically. The 350-pixel horizontal strut adds no height but keeps
		// the dialog at least that wide.
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(componentPanel);
		getContentPane().add(horizontalLine1);
		getContentPane().add(Box.createVerticalStrut(10));
		getContentPane().add(funcPanel);
		getContentPane().add(Box.createVerticalStrut(10));
		getContentPane().add(Box.createHorizontalStrut(350));
		
		// Fills the panel from the cluster before the dialog is shown, so the user-name combo box
		// has entries to select.
		this.componentPanel.updatePanel4Show(cluster, true);
	}

	@Override
	protected boolean okbtn_Clicked(ActionEvent actionEvent) {
		
		SetPasswordInfoViewPanel infoPanel = (SetPasswordInfoViewPanel)componentPanel;
		String username = new String((String)infoPanel.jComboBoxUserName.getSelectedItem());
		String oldpassword = new String(infoPanel.jPasswordFieldOld.getPassword());
		String newpassword = new String(infoPanel.jPasswordField.getPassword());
		funcPanel.setErrorMsg(null);
		
		// The return code picks the message: 0 is success, 1 is a wrong old password, and any
		// other value is a generic failure. The handler returns true in all three cases.
		int ret = WtXmlRpcClient.configPassword(_cluster.getName(), username, oldpassword, newpassword);
		if(ret == 0){
			JOptionPane.showMessageDialog(this, "Set Password is success");
		}else if(ret == 1){
			JOptionPane.showMessageDialog(this, "Set Password failed for old password wrong");
		}else{
			JOptionPane.showMessageDialog(this, "Set Password failed");
		}
		return true;
	}

}
