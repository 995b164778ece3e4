/*
 * Edits any resource kind in one dialog whose form panel class comes from the resource itself. The
 * constructor picks a title by resource type, lays out the panel, fills it, and for Unix mirrors
 * records whether the group's DRBD version supports verification. okbtn_Clicking asks the panel to
 * check the input and shows an error, warning or notice. okbtn_Clicked asks the panel for a
 * replacement resource, copies the common properties and, when it differs from the original,
 * attaches it to the original's parent and calls setMe.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.main.ApplicationResource;
import prilalor.main.FileShareResource;
import prilalor.main.IpAddrResource;
import prilalor.main.MirrorResource;
import prilalor.main.NetworkNameResource;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.Resource;
import prilalor.main.ServiceResource;
import prilalor.main.UnixMirrorResource;
import prilalor.main.WtMsg;
import prilalor.ui.InfoViewPanel.MirrorResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.ResourceInfoViewPanel;
import prilalor.util.CENV;
import prilalor.util.I18N;
import prilalor.util.MyLogger;

public class ModifyResourceDialog extends WtComponentDialog {
	private static final long serialVersionUID = 1L;
	private Resource _resource= null;
	/**
	 * Stays true for every resource except a UnixMirrorResource, where the constructor derives it
	 * from the DRBD version.
	 */
	private boolean _needVerifyAlg = true;

	public ModifyResourceDialog(Frame parent, boolean modal, Resource aresource) {
		// The panel class is supplied by the resource, so componentPanel is cast to
		// ResourceInfoViewPanel below.
		super(parent, true, aresource.getViewInfoPanelClass());

		// The checks run in order and only the first matching type sets a title. A resource
		// matching none of these types keeps whatever title the base dialog set.
		if(aresource instanceof ApplicationResource){
			setTitle(I18N.getString("ModifyResourceDialog.Modify_Application_Resource"));

		} else if(aresource instanceof FileShareResource){
			setTitle(I18N.getString("ModifyResourceDialog.Modify_Fileshare_Resource"));

		} else if(aresource instanceof PhysicalDriveResource){
			setTitle(I18N.getString("ModifyResourceDialog.Modify_PhysicalDrive_Resource"));

		} else if(aresource instanceof IpAddrResource){
			setTitle(I18N.getString("ModifyResourceDialog.Modify_IpAddr_Resource"));

		} else if(aresource instanceof NetworkNameResource){
			setTitle(I18N.getString("ModifyResourceDialog.Modify_NetworkName_Resource"));

		} else if(aresource instanceof ServiceResource){
			setTitle(I18N.getString("ModifyResourceDialog.Modify_Service_Resource"));

		} else if (aresource instanceof MirrorResource || aresource instanceof UnixMirrorResource) {
			setTitle(I18N.getString("ModifyResourceDialog.Modify_Mirror_Resource"));

		}
		_resource = aresource;

		horizontalLine1.setPreferredSize(new Dimension(300,2));

		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(componentPanel);
		getContentPane().add(horizontalLine1);
		getContentPane().add(Box.createVerticalStrut(10));
		getContentPane().add(funcPanel);
		getContentPane().add(Box.createVerticalStrut(10));
		getContentPane().add(Box.createHorizontalStrut(350));

		componentPanel.updatePanel4Show(aresource, true);

		if(aresource instanceof UnixMirrorResource){ // for mirror resource, will set resource verify alg field
			// True when the group's DRBD version is at least CENV.DRBD_SUPPORT_VERIFY. If the
			// version is one below that constant, the result is false.
			_needVerifyAlg = _resource.getGroup().getDrbdVersion() >= CENV.DRBD_SUPPORT_VERIFY;
		}
	}

	@Override
	protected boolean okbtn_Clicking(ActionEvent e) {
		ResourceInfoViewPanel resourcePanel = (ResourceInfoViewPanel) componentPanel;

		// Only one message is acted on, by priority: error, then warning, then information.
		ResourceInfoViewPanel.Messages messages = resourcePanel.getCheckMessagesForModify(this, _resource.getGroup());
		if (messages.error != null) {
			JOptionPane.showMessageDialog(this,
					messages.error,
					I18N.getString("ERROR"),
					JOptionPane.ERROR_MESSAGE);

			return false;

		} else if (messages.warning != null) {
			int confirm = JOptionPane.showConfirmDialog(this,
					messages.warning,
					I18N.getString("WARNING"),
					JOptionPane.YES_NO_CANCEL_OPTION);
			// Choosing No or Cancel, or closing the confirm box, all return false.
			if (confirm != JOptionPane.YES_OPTION)
				return false;

		}else if (messages.information != null) {
			// An information message never blocks; after showing it the method still returns true.
			JOptionPane.showMessageDialog(this, messages.information);

		}

		return true;
	}

	@Override
	protected boolean okbtn_Clicked(ActionEvent e) {
		ResourceInfoViewPanel resourcePanel = (ResourceInfoViewPanel) componentPanel;

		// If the panel cannot produce a resource, the change is logged and false is returned.
		Resource newResource = resourcePanel.getResourceForModify(this);
		if(newResource == null){
			MyLogger.log(Level.SEVERE, "Cannot add null resource ");
			return false;
		}
		// Copies the properties shared by all resource kinds from the form onto the new resource
		// before the comparison.
		resourcePanel.getCommomResourceProperties(newResource);

		if(!_resource.equals(newResource, true)){
			try{
				newResource.setParent(_resource.getParent());
				newResource.setMe();
			}catch(XmlRpcException ex){
				MainUI mainUi = (MainUI) getParent();
				mainUi.addConsoleEvent(WtMsg.WtMsg_ModifyResource_Fail);
				MyLogger.log(Level.SEVERE, "Modify Resource throws exception: " + ex);
			}
		}

		if (resourcePanel instanceof MirrorResourceInfoViewPanel){
			try {
				// Pauses the calling thread for 5000 ms after any mirror change, and also when
				// nothing was sent. An interrupt ends the wait early and is not re-raised.
				Thread.sleep(5000);
			} catch (InterruptedException e1) {
			}
		}

		return true;
	}

	/**
	 * Reflects the DRBD check made in the constructor; it is true for non-mirror resources.
	 */
	public boolean getNeedVerifyAlg() {
		return _needVerifyAlg;
	}
}
