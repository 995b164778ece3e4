/*
 * Edits one NIC in a dialog. The constructor stacks the NIC info panel, a separator, the button
 * panel and spacers vertically, then fills the panel from the given NIC. okbtn_Clicking rejects
 * the client-access role while the NIC has links. okbtn_Clicked builds a new NIC from the trimmed
 * form fields and, when it differs from the original, attaches it to the original's parent and
 * calls setMe.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;

import prilalor.main.NIC;
import prilalor.main.WtMsg;
import prilalor.ui.InfoViewPanel.NICInfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyLogger;

public class ModifyNICDialog extends WtComponentDialog {

	private static final long serialVersionUID = 1L;
	private NIC _nic = null;

	public ModifyNICDialog(Frame parent, boolean modal, NIC anic) {
		// The modal argument is ignored; true is always passed up.
		super(parent, true, NICInfoViewPanel.class);

		_nic = anic;

		setTitle(I18N.getString("ModifyNICDialog.Modify_NIC"));

		horizontalLine1.setPreferredSize(new Dimension(300,2));

		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(componentPanel);
		getContentPane().add(horizontalLine1);
		getContentPane().add(Box.createVerticalStrut(10));
		getContentPane().add(funcPanel);
		getContentPane().add(Box.createVerticalStrut(10));
		getContentPane().add(Box.createHorizontalStrut(350));

		componentPanel.updatePanel4Show(anic, true);

	}

	@Override
	protected boolean okbtn_Clicking(ActionEvent e) {
		NIC.NetworkRole role = (NIC.NetworkRole)((NICInfoViewPanel)componentPanel).jComboBoxRole.getSelectedItem();
		// A NIC with one or more links may not be switched to the client-access role; any other
		// role, or a NIC with zero links, passes.
		if ((_nic.getLinks().size() > 0) && (role == NIC.NetworkRole.NetworkRoleClientAccess)) {
			JOptionPane.showMessageDialog(this, 
					I18N.getString("ModifyNICDialog.Role_cannot_been_ClientAccess_with_some_link_exist"),
					I18N.getString("ModifyNICDialog.ERROR"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		return true;
	}

	@Override
	protected boolean okbtn_Clicked(ActionEvent e) {
		NICInfoViewPanel panel = (NICInfoViewPanel) componentPanel;

		NIC.NetworkRole role = (NIC.NetworkRole)panel.jComboBoxRole.getSelectedItem();
		NIC nic = new NIC();
		nic.setDescription(panel.jTextFieldDescription.getText().trim());
		nic.setName(panel.jTextFieldName.getText().trim());
		nic.setDevice(panel.jTextFieldDevice.getText().trim());
		nic.setPhysicalAddress(panel.jTextFieldPhysicalAddress.getText().trim());
		nic.setRole(role);
		// When equals(nic, true) reports no difference, nothing is sent.
		if(!_nic.equals(nic, true)){
			try{
				nic.setParent(_nic.getParent());
				nic.setMe();
			}catch(Exception ex){
				// Assumes the dialog's owner is a MainUI; any other owner makes this cast throw.
				MainUI mainUi = (MainUI) getParent();
				mainUi.addConsoleEvent(WtMsg.WtMsg_ModifyNic_Fail);
				// Detaches the failed copy from the parent it was just given.
				nic.setParent(null);
				MyLogger.log(Level.SEVERE, "Modify NIC throws exception: " + ex);
			}
		}

		// Returns true even when setMe failed; the failure is only reported to the console and the
		// log.
		return true;
	}
}
