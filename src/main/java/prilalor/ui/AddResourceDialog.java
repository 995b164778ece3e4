/*
 * Builds a dialog that adds one resource of a chosen kind to a group and sends it to the cluster
 * over XML-RPC. The constructor sets the title and layout, then fills the component panel on a
 * background thread while the OK button is disabled. okbtn_Clicking rejects a name already used in
 * the group and runs the panel's own checks. okbtn_Clicked then builds the resource from the panel
 * and adds and sets it on the group's preferred node, deleting it again if setting fails. A
 * network-name resource is also given a dependency on the IP address resource chosen in its panel.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.main.ApplicationResource;
import prilalor.main.FileShareResource;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.MirrorResource;
import prilalor.main.NetworkNameResource;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.Resource;
import prilalor.main.ServiceResource;
import prilalor.main.UnixMirrorResource;
import prilalor.main.WtMsg;
import prilalor.ui.InfoViewPanel.MirrorResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.NetworkNameResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.ResourceInfoViewPanel;
import prilalor.util.CENV;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.xmlrpc.WtXmlRpcClient;

public class AddResourceDialog extends WtComponentDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Target group; the constructor reads its name for the title, so it must not be null.
     */
    private Group _group = null;
    /**
     * Starts true and is recomputed only for UnixMirrorResource dialogs; getNeedVerifyAlg exposes
     * it.
     */
    private boolean _needVerifyAlg = true;


    /**
     * Compared by identity against the resource classes, both to pick the title label and to
     * decide whether an IP dependency is set after adding.
     */
    @SuppressWarnings(value = "unchecked")
    private Class _resourceClass = null;

    /**
     * Creates a dialog for adding a resource to a group.
     *
     * @param parent
     * @param modal
     * @param group
     * @param resourceClass
     * @param panelClass
     */
    @SuppressWarnings(value = "unchecked")
    public AddResourceDialog(Frame parent, boolean modal, Group group, Class resourceClass, Class panelClass) {
        super(parent, true, panelClass);
        this._group = group;
        this._resourceClass = resourceClass;
        
        // Stays empty for a class not in this chain, which leaves an empty kind in the title. Both
        // mirror classes share one label.
        String resourceName = "";
        if (this._resourceClass == ApplicationResource.class) {
            resourceName = I18N.getString("AddResourceDialog.Application");
        } else if (this._resourceClass == FileShareResource.class) {
            resourceName = I18N.getString("AddResourceDialog.File_Share");
        } else if (this._resourceClass == PhysicalDriveResource.class) {
            resourceName = I18N.getString("AddResourceDialog.Physical_Drive");
        } else if (this._resourceClass == IpAddrResource.class) {
            resourceName = I18N.getString("AddResourceDialog.IP_Address");
        } else if (this._resourceClass == ServiceResource.class) {
            resourceName = I18N.getString("AddResourceDialog.Service");
        } else if (this._resourceClass == NetworkNameResource.class) {
            resourceName = I18N.getString("AddResourceDialog.Network_Name");
        } else if (this._resourceClass == MirrorResource.class) {
            resourceName = I18N.getString("AddResourceDialog.Mirror");        
        } else if (this._resourceClass == UnixMirrorResource.class) {
            resourceName = I18N.getString("AddResourceDialog.Mirror");        
        }

        // The kind label fills {0} and the group name fills {1}, so an IP address dialog for group
        // "g1" gets the IP_Address label plus "g1".
        super.setTitle(MessageFormat.format(I18N
                .getString("AddResourceDialog.Add_{0}_Resource_for_Group({1})"),
                String.valueOf(resourceName),
                String.valueOf(this._group.getName())));

        this.horizontalLine1.setPreferredSize(new java.awt.Dimension(300, 2));

        // Stacks the panel, separator, gaps and buttons vertically. The zero-height 350-pixel
        // horizontal strut only widens the column.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        this.getContentPane().add(componentPanel);
        this.getContentPane().add(horizontalLine1);
        this.getContentPane().add(Box.createVerticalStrut(10));
        this.getContentPane().add(funcPanel);

        this.getContentPane().add(Box.createVerticalStrut(10));

        this.getContentPane().add(Box.createHorizontalStrut(350));
        
        //检测drbd版本，用来判断创建镜像资源的时候是否需要选择验证算法
        if(this._resourceClass == UnixMirrorResource.class){
            this._needVerifyAlg = this._group.getDrbdVersion() >= CENV.DRBD_SUPPORT_VERIFY;
        }
        
        // The user cannot submit until loading ends, because the progress indicator shows and OK
        // is disabled.
        funcPanel.setProgressVisible(true);
        funcPanel.okBtn.setEnabled(false);

        // updatePanel4Add runs off the Swing event thread, so the constructor returns without
        // waiting for the panel to load.
        new Thread(new Runnable() {
            @Override
            public void run() {
                read_and_build_ui();
            }
        }).start();
    }

    private void read_and_build_ui() {

        // Fills the panel for this group, then hides the progress indicator.
        componentPanel.updatePanel4Add(this._group);

        funcPanel.setProgressVisible(false);
    }

    @Override
    protected boolean okbtn_Clicking(ActionEvent evt) {

        // An exact, case-sensitive match on the trimmed name against every resource already in the
        // group. The first match shows an error and cancels the OK.
        Vector rscs = _group.getResources();
        String rsc_name = ((ResourceInfoViewPanel) componentPanel).jTextFieldName.getText().trim();
        for (Iterator it = rscs.iterator(); it.hasNext();) {
            Resource resource = (Resource) it.next();
            if (resource.getName().equals(rsc_name)) {
                JOptionPane.showMessageDialog(this,
                        I18N.getString("AddResourceDialog.Duplicated_Resource"),
                        I18N.getString("ERROR"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // Only the first non-null message is handled, in the order error, warning, information. An
        // error always cancels, and an empty error string cancels without a dialog. A warning
        // proceeds only on Yes. Information is shown and the add goes ahead.
        ResourceInfoViewPanel.Messages mesg = ((ResourceInfoViewPanel) componentPanel).getCheckMessagesForAdd(this, this._group);
        if (mesg.error != null) {
            if (mesg.error.length() != 0) {
                JOptionPane.showMessageDialog(this,
                        mesg.error,
                        I18N.getString("ERROR"),
                        JOptionPane.ERROR_MESSAGE);
            }
            return false;
        } else if (mesg.warning != null) {
            return JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(this,
                    mesg.warning,
                    I18N.getString("WARNING"),
                    JOptionPane.YES_NO_OPTION);
        } else if (mesg.information != null) {
            JOptionPane.showMessageDialog(this, mesg.information);
        }

        return true;
    }

    @Override
    protected boolean okbtn_Clicked(ActionEvent evt) {

        ResourceInfoViewPanel viewPanel = (ResourceInfoViewPanel) this.componentPanel;

        // A panel that cannot build a resource is logged and nothing is sent to the cluster.
        Resource resource = viewPanel.getResourceForAdd(this);
        if (resource == null) {
            MyLogger.log(Level.SEVERE, "Cannot add null resource ");
            return false;
        }

        viewPanel.getCommomResourceProperties(resource);

        boolean ret = true;
        // The node index from getPreferredNodeIndex(-1) is the target of every remote call below.
        int refNode = this._group.getPreferredNodeIndex(-1);

        try {
            resource.setParent(this._group);

            // Write-after-modify stays off during the add, set and dependency calls. It is
            // switched back on below whatever their outcome.
            WtXmlRpcClient.setWriteAfterModify("false", refNode);
            resource.addMe(false, refNode, 30000L);
            // A non-zero result from setMe counts as failure, and the resource just added is
            // deleted so the group keeps no half-set entry. An exception from any of these calls
            // is logged and also makes the result false.
            if (resource.setMe(false, refNode, 30000L) != 0) {
                resource.deleteMe(false, refNode, 30000L);
                ret = false;
            }
        } catch (Exception ex) {
            ret = false;
            MyLogger.log(Level.SEVERE, "Add Resource throws exception: " + ex);
        }

        // 设置依赖资源IP地址和资源名的依赖关系
        IpAddrResource ipar;

        // Runs only after a successful add of a network-name resource. A failure here is reported
        // on the parent MainUI console but leaves ret unchanged.
        if (ret && _resourceClass == NetworkNameResource.class) {

            ipar = (IpAddrResource) ((NetworkNameResourceInfoViewPanel) componentPanel).jComboBoxIPAddress.getSelectedItem();

            try {
                resource.setDependRelation(ipar.getName(), false, refNode);
            } catch (XmlRpcException ex) {
                MainUI parent = (MainUI) this.getParent();
                parent.addConsoleEvent(WtMsg.WtMsg_DependResource_Fail);
                Logger.getLogger(ModifyResourceDialog.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        try {
            // Always reached after the add attempt, so write-after-modify is switched back on
            // after both success and failure.
            WtXmlRpcClient.setWriteAfterModify("true", true, refNode);
        } catch (Exception ex) {
        }

        //添加镜像资源后等待5秒
        if (componentPanel instanceof MirrorResourceInfoViewPanel) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
            }
        }
        return ret;

    }

    /**
     * @return the _needVerifyAlg
     */
    public boolean getNeedVerifyAlg() {
        // False only when a UnixMirrorResource dialog found the group's DRBD version below
        // CENV.DRBD_SUPPORT_VERIFY.
        return _needVerifyAlg;
    }
}
