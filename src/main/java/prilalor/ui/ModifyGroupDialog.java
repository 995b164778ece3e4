/*
 * Lets the user edit a group's settings in a GroupInfoViewPanel and applies them through a copy of
 * the group. okbtn_Clicking checks the chosen group type and the checked preferred owners against
 * the group's current resources and the cluster's nodes. On a broken rule it shows an error and
 * returns false; otherwise it may show non-blocking warnings or hints. okbtn_Clicked builds a new
 * Group from the panel and, only when it differs from the original, attaches it to the original's
 * parent and calls setMe. Exceptions from that step are reported to the MainUI console and the
 * log.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;

import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.MirrorResource;
import prilalor.main.NetworkNameResource;
import prilalor.main.Node;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.Resource;
import prilalor.main.UnixMirrorResource;
import prilalor.main.WtMsg;
import prilalor.ui.InfoViewPanel.GroupInfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyLogger;

/**
 * The <code>ModifyGroupDialog</code> class provides you facilities to modify the
 * information of <code>Group</code> object.
 */
public class ModifyGroupDialog extends WtComponentDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Receives the edited values each time OK is handled; the group being edited is only read.
     */
    private Group newGroup = new Group();

    private Group _group = null; // references to group to modify!

    /** Creates new form ModifyGroupDialog */
    public ModifyGroupDialog(Frame parent, boolean modal, Group group)
    {
        super(parent, true, GroupInfoViewPanel.class);

        _group = group;

        setTitle(I18N.getString("ModifyGroupDialog.Modify_Group"));

        horizontalLine1.setPreferredSize(new Dimension(300, 2));

        getContentPane().setLayout(
                new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(componentPanel);
        getContentPane().add(horizontalLine1);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(funcPanel);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(Box.createHorizontalStrut(350));

        // Fills the panel, including the preferred-owner table, from the group being edited.
        componentPanel.updatePanel4Show(group, true);
    }

    /**
     * Validation only: reads the panel and the group's current resources without changing either.
     * Returns false right after showing the first blocking error.
     */
    protected boolean okbtn_Clicking(ActionEvent evt)
    {
        GroupInfoViewPanel componentPanel = (GroupInfoViewPanel) this.componentPanel;

        // Every check below compares this selected item with the GroupType constants by reference.
        Object type = componentPanel.jComboBoxGroupType.getSelectedItem();
        
        // FastFailover can not support PhysicalDrive resource, nor resources
        // depending on IP address or network name resources
        if (Group.GroupType.GroupTypeFastFailover == type) {
            // Inspects each resource and its direct children only, not deeper descendants.
            for (int index = 0; index < _group.getResourceCount(); index++) {
                Resource resource = _group.getResource(index);
                if (resource instanceof PhysicalDriveResource) {
                    JOptionPane.showMessageDialog(this, I18N
                            .getString("ModifyGroupDialog.CAN_NOT_FastFailover_FOR_PhyscialDrive"), I18N
                            .getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                else if (resource instanceof IpAddrResource
                        || resource instanceof NetworkNameResource) {
                    // IP and network-name resources themselves are allowed, so their children are
                    // not inspected.
                    continue;
                }
                // Example: a resource with an IpAddrResource child makes fast failover fail, while
                // the IpAddrResource on its own passes.
                for (int cindex = 0; cindex < resource.getChildCount(); cindex++) {
                    ClusterObject co = resource.getChildAt(cindex);
                    if (co instanceof IpAddrResource
                            || co instanceof NetworkNameResource) {
                        JOptionPane
                                .showMessageDialog(
                                        this,
                                        I18N
                                                .getString("ModifyGroupDialog.CAN_NOT_FastFailover_FOR_IP_NETNAME_Dependent"),
                                        I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
        }
        
        // only a mirror group may contain mirror resources
        if (Group.GroupType.GroupTypeMirror != type) {
            // Mirror resources are rejected for every type other than mirror, fast failover
            // included.
            for (int index = 0; index < _group.getResourceCount(); index++) {
                Resource resource = _group.getResource(index);
                if (resource instanceof MirrorResource
                        || resource instanceof UnixMirrorResource) {
                    JOptionPane.showMessageDialog(this,
                            I18N.getString("ModifyGroupDialog.CAN_NOT_Other_FOR_Mirror"),
                            I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }

        // validate preferred owners for mirror group and UNIX node
        boolean hasUnix = false;
        // The group's parent is cast to Cluster so nodes can be looked up by name.
        Cluster cluster = (Cluster) _group.getParent();
        Vector<String> nodes = new Vector<String>();
        // Checked rows give the new preferred owners: column 0 holds the Boolean checkbox and
        // column 1 the node name; nodes keeps table order.
        for (int index = 0; index < componentPanel.preferredOwnerTableModel
                .getRowCount(); index++) {
            if ((Boolean) componentPanel.preferredOwnerTableModel.getValueAt(
                    index, 0)) {
                String nodeName = (String) componentPanel.preferredOwnerTableModel
                        .getValueAt(index, 1);
                nodes.add(nodeName);
                
                // Node lookups happen only for a mirror group and stop once a UNIX node is found;
                // a name with no matching node is skipped.
                if (Group.GroupType.GroupTypeMirror == type && !hasUnix) {
                    Node node = cluster.getNode(nodeName);
                    if (node != null)
                        hasUnix = Node.isUnix(node.getOsType());
                }
            }
        }
        // for UNIX mirror, will only allowed 2 nodes in preferred owner list!
        if (hasUnix && Group.GroupType.GroupTypeMirror == type && 2 != nodes.size()) {
            // Example: a mirror group with one UNIX node among three checked owners fails here.
            // With exactly two checked it passes, and with no UNIX node any count passes.
            JOptionPane.showMessageDialog(this, I18N
                            .getString("ModifyGroupDialog.UnixMirror_require_only_two_preferred_nodes"),
                    I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        // The threshold is parsed without a catch, so non-numeric text raises
        // NumberFormatException from this method.
        int failoverThreshold = new Integer(
                componentPanel.jTextFieldFailoverThreshold.getText())
                .intValue();
        // Only a warning: with 2 preferred owners and a threshold of 2 the message appears, but
        // validation continues.
        if (nodes.size() >= failoverThreshold) {
            JOptionPane
                    .showMessageDialog(
                            this,
                            I18N
                                    .getString("ModifyGroupDialog.PreferredNode_Number_equal_or_bigger_than_FailoverThreshold"),
                            I18N.getString("WARNING"),
                            JOptionPane.WARNING_MESSAGE);
        }
        
        Vector<String> preferredNodes = _group.getPreferredNodes();
        // Vector.equals is order-sensitive, so a mere reordering enters this branch; buffer then
        // stays empty and no message is shown.
        if (!nodes.equals(preferredNodes)) {
            StringBuffer buffer = new StringBuffer();
            boolean needTip = false;
            for (String node : nodes) {
                // Collects only names not already preferred, comma-separated. Example: current A,
                // B and new B, C produce "C".
                if (!preferredNodes.contains(node)) {
                    if (buffer.length() != 0)
                        buffer.append(", ");
                    buffer.append(node);
                    needTip = true;
                }
            }

            // remind the user to check the newly added preferred nodes
            if (needTip) {
                JOptionPane.showMessageDialog(this, MessageFormat.format(
                            I18N.getString("ModifyGroupDialog.Pleaes_make_sure_added_preferred_node_meet_the_requirement"),
                            buffer), I18N.getString("INFORMATION"),
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }

        // Reached when no blocking rule failed, whether or not warnings or hints were shown.
        return true;
    }

    protected boolean okbtn_Clicked(ActionEvent evt)
    {
        GroupInfoViewPanel componentPanel = (GroupInfoViewPanel) this.componentPanel;

        // The combo box index itself is stored as the setting value, here and for auto-online.
        newGroup.setAutoFailback(componentPanel.jComboBoxAutoFailback
                .getSelectedIndex());
        newGroup.setAutoOnline(componentPanel.jComboBoxAutoOnline
                .getSelectedIndex());
        Object type = componentPanel.jComboBoxGroupType
                .getSelectedItem();
        // The single type choice becomes two 0/1 flags: fast failover gives 1, 0; mirror gives 0,
        // 1; any other type gives 0, 0.
        newGroup.setFastFailover(Group.GroupType.GroupTypeFastFailover == type ? 1 : 0);
        newGroup.setMirror(Group.GroupType.GroupTypeMirror == type ? 1 : 0);
        newGroup.setDescription(componentPanel.jTextFieldDescription.getText()
                .trim());
        newGroup.setCurrentOwner(componentPanel.jComboBoxCurrentOwner
                .getSelectedItem().toString());
        newGroup.setFailbackWindowEnd(new Integer(
                componentPanel.jTextFieldFailbackWindowEnd.getText()));
        newGroup.setFailbackWindowStart(new Integer(
                componentPanel.jTextFieldFailbackWindowStart.getText()));
        newGroup.setName(componentPanel.jTextFieldName.getText().trim());

        newGroup
                .setFailoverPeriod(new Integer(
                        componentPanel.jTextFieldFailoverPeriod.getText()));
        newGroup.setFailoverThreshold(new Integer(
                componentPanel.jTextFieldFailoverThreshold.getText()));

        // newGroup is a field, so its list is cleared first; otherwise owners from an earlier call
        // on the same dialog would remain.
        newGroup.getPreferredNodes().clear();
        for (int i = 0; i < componentPanel.preferredOwnerTableModel
                .getRowCount(); i++)
        {
            if ((Boolean) componentPanel.preferredOwnerTableModel.getValueAt(i,
                    0))
            {
                newGroup
                        .addPreferredOwner((String) componentPanel.preferredOwnerTableModel
                                .getValueAt(i, 1));
            }
        }

        // When equal, setMe is not called and nothing is applied.
        if (_group.equals(newGroup, true))
            return true; // Null Modify
        try
        {
            newGroup.setParent(_group.getParent());
            newGroup.setMe();
        }
        catch (Exception ex)
        {
            ((MainUI) getParent())
                    .addConsoleEvent(WtMsg.WtMsg_ModifyGroup_Fail);
            // A failed setMe leaves the copy detached from the parent again.
            newGroup.setParent(null);
            MyLogger.log(Level.SEVERE, "Modify Group throws exception: " + ex);
        }

        // Returns true in every case; a failed apply shows up only as the console event and the
        // SEVERE log entry.
        return true;
    }
}
