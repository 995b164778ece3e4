package prilalor.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observer;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionListener;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.Link;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.main.Resource;
import prilalor.util.I18N;
import prilalor.util.OEM;

/**
 * The main frame entry.
 */
public class MainUI extends JFrame implements TreeSelectionListener, Observer, PropertyChangeListener {

    private JButton jButtonToolBarAdd;

    private JToolBar toolBar;

    public ClusterTree tree;

    private static Integer MNEMONIC_KEY_MODIFY_CLUSTER = new Integer('M');

    private static Integer MNEMONIC_KEY_ADD_NODE = new Integer('A');

    private static Integer MNEMONIC_KEY_DELETE_NODE = new Integer('D');

    private static Integer MNEMONIC_KEY_MODIFY_NODE = new Integer('M');

    private static Integer MNEMONIC_KEY_PAUSE_NODE = new Integer('P');

    private static Integer MNEMONIC_KEY_RESUME_NODE = new Integer('R');

    private static Integer MNEMONIC_KEY_ADD_LINK = new Integer('A');

    private static Integer MNEMONIC_KEY_DELETE_LINK = new Integer('D');

    private static Integer MNEMONIC_KEY_MODIFY_LINK = new Integer('M');

    private static Integer MNEMONIC_KEY_ADD_NIC = new Integer('A');

    private static Integer MNEMONIC_KEY_DELETE_NIC = new Integer('D');

    private static Integer MNEMONIC_KEY_MODIFY_NIC = new Integer('M');

    private static Integer MNEMONIC_KEY_ADD_GROUP = new Integer('A');

    private static Integer MNEMONIC_KEY_DELETE_GROUP = new Integer('D');

    private static Integer MNEMONIC_KEY_MODIFY_GROUP = new Integer('M');

    private static Integer MNEMONIC_KEY_ONLINE_GROUP = new Integer('O');

    private AddLinkAction addLinkAction = new AddLinkAction();

    private AddNICAction addNICAction = new AddNICAction();

    private AddGroupAction addGroupAction = new AddGroupAction();

    private DependResourceAction dependResourceAction = new DependResourceAction();

    private JPopupMenu GroupAddButtonPopMenu = new JPopupMenu();

    private JPopupMenu ClusterAddButtonPopMenu = new JPopupMenu();

    /**
     * The base abstract class for all action in this UI.
     */
    private abstract class MyItemAction extends AbstractAction {

        /**
         * The name of this action.
         */
        private String _NAME;

        /**
         * The description of this action.
         */
        private String _DESCRIPTION;

        /**
         * The construction function for MyItemAction.
         * 
         * @param key
         *            The key to refer the name's I18N info.
         */
        public MyItemAction(String key) {
            _NAME = key;
            _DESCRIPTION = _NAME + "_DESCRIPTION";
            updateInfo();
        }

        /**
         * Update the name for current action
         */
        public void updateInfo() {
            putValue(Action.NAME, I18N.getString(_NAME));
            putValue(Action.SHORT_DESCRIPTION, I18N.getString(_DESCRIPTION));
        }
    }

    class OnlineGroupAction extends MyItemAction {

        public OnlineGroupAction() {
            super("ONLINE_GROUP");
            setActionIcon(this, "online");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_ONLINE_GROUP);
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();
            Group group = null;
            if (clusterObj != null) {
                if (clusterObj instanceof Group) {
                    group = (Group) clusterObj;
                } else if (clusterObj instanceof Resource) {
                    ClusterObject parentObj = ((Resource) clusterObj).getParent();
                    if (parentObj instanceof Group) {
                        group = (Group) parentObj;
                    }
                }
            }
            if (group != null) {
                Vector<Node> allNodesInCluster = ((Cluster) group.getParent()).getNodes();
                Vector<String> availableNodesName = new Vector<String>(group.getPreferredNodes());
                for (Node nodeInAll : allNodesInCluster) {
                    if (nodeInAll.getStatus() != Node.NodeState.NodeUp) {
                        availableNodesName.remove(nodeInAll.getName());
                    }
                }
                JList nodeList = new JList(availableNodesName);
                nodeList.setSelectedIndex(0);
                JLabel label = new JLabel(MessageFormat.format(
                        I18N.getString("MainUI.Please_select_which_one_node_you_want_to_online_the_group{0}."), String
                                .valueOf(group.getName())));
                Object[] msg = new Object[] { label, nodeList };
                if (JOptionPane.showConfirmDialog(MainUI.this, msg, I18N.getString("MainUI.Select_Node"),
                        JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                    return;
                }
                String nodeName = (String) nodeList.getSelectedValue();
                String checkResult = group.canOnlineGroup(nodeName);
                if (checkResult != null) {
                    JOptionPane.showMessageDialog(MainUI.this, checkResult);
                    return;
                }
                MainUI.this.showOnlineGroupDialog(group, nodeName);
            }
        }
    }

    class AddButtonAction extends MyItemAction {

        public AddButtonAction() {
            super("ADD_BUTTON");
            setActionIcon(this, "add");
            this.putValue(AbstractAction.MNEMONIC_KEY, new Integer('A'));
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();
            MyItemAction action = null;
            if (clusterObj instanceof Cluster) {
                if (OEM.getOEMID().isMultiNode()) {
                    ClusterAddButtonPopMenu.show(toolBar, (int) (jButtonToolBarAdd.getLocation().getX()), (int) (jButtonToolBarAdd
                            .getLocation().getY()
                            + jButtonToolBarAdd.getSize().getHeight()));
                } else {
                    action = addGroupAction;
                }
            } else if (clusterObj instanceof Node) {
                action = addNICAction;
            } else if (clusterObj instanceof NIC) {
                action = addLinkAction;
            } else if (clusterObj instanceof Group) {
                GroupAddButtonPopMenu.show(toolBar, (int) (jButtonToolBarAdd.getLocation().getX()), (int) (jButtonToolBarAdd
                        .getLocation().getY()
                        + jButtonToolBarAdd.getSize().getHeight()));
                return;
            } else if (clusterObj instanceof Resource) {
                action = dependResourceAction;
            }
            if (action != null) {
                action.actionPerformed(null);
            }
        }
    }

    class ModifyGroupAction extends MyItemAction {

        public ModifyGroupAction() {

            super("MODIFY_GROUP");
            this.putValue(AbstractAction.MNEMONIC_KEY, MNEMONIC_KEY_MODIFY_GROUP);

            setActionIcon(this, "edit");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showModifyGroupDialog();
        }

    }

    class DeleteGroupAction extends MyItemAction {

        public DeleteGroupAction() {
            super("DELETE_GROUP");
            this.putValue(AbstractAction.MNEMONIC_KEY, MNEMONIC_KEY_DELETE_GROUP);
            setActionIcon(this, "delete");
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();

            if (clusterObj != null) {
                if (clusterObj instanceof Group) {
                    Group group = (Group) clusterObj;
                    int result = JOptionPane.showConfirmDialog(MainUI.this, MessageFormat.format(I18N
                            .getString("MainUI.Are_you_sure_delete_the_group({0})"), String.valueOf(group.getName())), I18N
                            .getString("MainUI.Confirm"), JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        MainUI.this.showDeleteGroupDialog(group);
                    }
                }
            }
        }

    }

    class AddGroupAction extends MyItemAction {

        public AddGroupAction() {
            super("ADD_GROUP");
            this.putValue(AbstractAction.MNEMONIC_KEY, MNEMONIC_KEY_ADD_GROUP);
            setActionIcon(this, "add");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showAddGroupDialog();
        }

    }

    class ModifyNICAction extends MyItemAction {

        public ModifyNICAction() {
            super("MODIFY_NIC");
            this.putValue(AbstractAction.MNEMONIC_KEY, MNEMONIC_KEY_MODIFY_NIC);
            setActionIcon(this, "edit");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showModifyNICDialog();
        }

    }

    class DeleteNICAction extends MyItemAction {

        public DeleteNICAction() {
            super("DELETE_NIC");
            this.putValue(AbstractAction.MNEMONIC_KEY, MNEMONIC_KEY_DELETE_NIC);
            setActionIcon(this, "delete");
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();
            if (clusterObj != null) {
                if (clusterObj instanceof NIC) {
                    NIC nic = (NIC) clusterObj;
                    Node node = (Node) nic.getParent();
                    if (node.getChildCount() <= 1) {
                        String message = MessageFormat.format(I18N
                                .getString("MainUI.Cannot_delete_NIC_for_its_the_only_one_of_Node_{0}"), String
                                .valueOf(node.getName()));
                        JOptionPane.showMessageDialog(MainUI.this, message, I18N.getString("MainUI.Cannot_delete_NIC"),
                                JOptionPane.ERROR_MESSAGE);

                        return;
                    }
                    Vector<String> ipResourceList = new Vector<String>();
                    Vector<String> allNICOnlineIPResourceList = new Vector<String>();
                    deleteNICPreCheck(nic, ipResourceList, allNICOnlineIPResourceList);
                    if (ipResourceList.size() != 0 || allNICOnlineIPResourceList.size() != 0) {
                        Vector<Object> msg = new Vector<Object>();
                        msg.add(new JLabel(MessageFormat.format(I18N
                                .getString("MainUI.Cannot_delete_nic_{0}_for_following_reason"), String
                                .valueOf(nic.getName()))));
                        if (ipResourceList.size() != 0) {
                            msg.add(new JLabel(I18N.getString("MainUI.Exist_only_binding_IP_address_resource")));
                            JList list = new JList(ipResourceList);
                            list.setEnabled(false);
                            msg.add(list);
                        }
                        if (allNICOnlineIPResourceList.size() != 0) {
                            msg
                                    .add(new JLabel(I18N
                                            .getString("MainUI.Exist_online_and_binding_IP_address_resource")));
                            JList list = new JList(allNICOnlineIPResourceList);
                            list.setEnabled(false);
                            msg.add(list);
                        }
                        JOptionPane.showMessageDialog(MainUI.this, msg.toArray(), I18N.getString("MainUI.Error"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    int result = JOptionPane.showConfirmDialog(MainUI.this, I18N
                            .getString("MainUI.Are_you_sure_delete_the_NIC"), I18N.getString("MainUI.Confirm"),
                            JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        MainUI.this.showDeleteNICDialog(nic);
                    }
                }
            }
        }

    }

    class AddNICAction extends MyItemAction {

        public AddNICAction() {
            super("ADD_NIC");
            this.putValue(AbstractAction.MNEMONIC_KEY, MNEMONIC_KEY_ADD_NIC);
            setActionIcon(this, "add");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showAddNICDialog();
        }

    }

    class ModifyLinkAction extends MyItemAction {

        public ModifyLinkAction() {
            super("MODIFY_LINK");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_MODIFY_LINK);
            setActionIcon(this, "edit");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showModifyLinkDialog();
        }
    }

    class DeleteLinkAction extends MyItemAction {

        public DeleteLinkAction() {
            super("DELETE_LINK");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_DELETE_LINK);
            setActionIcon(this, "delete");
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();
            if (clusterObj != null) {
                if (clusterObj instanceof Link) {
                    Link link = (Link) clusterObj;
                    Node node = null;
                    ClusterObject parent = link.getParent();
                    if (parent instanceof Node) {
                        node = (Node) parent;
                    } else if (parent instanceof NIC) {
                        node = (Node) ((NIC) parent).getParent();
                    }
                    Vector<String> deleteLinkPreCheckResult = new Vector<String>();
                    deleteLinkPreCheck(node, link, deleteLinkPreCheckResult);
                    if (deleteLinkPreCheckResult.size() != 0) {
                        Vector<Object> msg = new Vector<Object>();
                        msg.add(new JLabel(MessageFormat.format(I18N
                                .getString("MainUI.Cannot_delete_link_{0}_for_following_mirror_resource_using_it"), String
                                .valueOf(link.getName()))));
                        if (deleteLinkPreCheckResult.size() != 0) {
                            JList list = new JList(deleteLinkPreCheckResult);
                            list.setEnabled(false);
                            msg.add(list);
                        }
                        JOptionPane.showMessageDialog(MainUI.this, msg.toArray(), I18N.getString("MainUI.Error"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (node.getRealLinkCount() <= 1) {
                        String message = MessageFormat.format(I18N
                                .getString("MainUI.Cannot_delete_link_for_it_is_the_only_one_of_Node_{0}"), node
                                .getName());
                        JOptionPane.showMessageDialog(MainUI.this, message, I18N
                                .getString("MainUI.Cannot_delete_link"), JOptionPane.ERROR_MESSAGE);

                        return;
                    }

                    int result = JOptionPane.showConfirmDialog(MainUI.this, I18N
                            .getString("MainUI.Are_you_sure_delete_the_link"), I18N.getString("MainUI.Confirm"),
                            JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        MainUI.this.showDeleteLinkDialog(link);
                    }
                }
            }
        }
    }

    class AddLinkAction extends MyItemAction {

        public AddLinkAction() {
            super("ADD_LINK");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_ADD_LINK);
            setActionIcon(this, "add");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showAddLinkDialog();
        }

    }

    class ResumeNodeAction extends MyItemAction {

        public ResumeNodeAction() {
            super("RESUME_NODE");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_RESUME_NODE);
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showResumeNodeDialog();
        }

    }

    class PauseNodeAction extends MyItemAction {

        public PauseNodeAction() {
            super("PAUSE_NODE");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_PAUSE_NODE);
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();

            if (clusterObj != null) {
                if (clusterObj instanceof Node) {
                    Node node = (Node) clusterObj;
                    int result = JOptionPane.showConfirmDialog(MainUI.this, MessageFormat.format(I18N
                            .getString("MainUI.Are_you_sure_pause_the_node({0})"), String.valueOf(node.getName())), I18N
                            .getString("MainUI.Confirm"), JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        MainUI.this.showPauseNodeDialog(node);
                    }
                }
            }
        }

    }

    class ModifyNodeAction extends MyItemAction {

        public ModifyNodeAction() {
            super("MODIFY_NODE");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_MODIFY_NODE);
            setActionIcon(this, "edit");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showModifyNodeDialog();
        }

    }

    class DeleteNodeAction extends MyItemAction {

        public DeleteNodeAction() {
            super("DELETE_NODE");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_DELETE_NODE);
            setActionIcon(this, "delete");
        }

        public void actionPerformed(ActionEvent e) {

            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();

            if (clusterObj != null) {
                if (clusterObj instanceof Node) {
                    Node node = (Node) clusterObj;
                    Cluster cluster = (Cluster) node.getParent();
                    Vector<String> preferredNodeGroupList = new Vector<String>();
                    Vector<String> onlyTwoPreferredNodeGroupList = new Vector<String>();
                    Vector<String> alreadyOnlineGroupList = new Vector<String>();
                    for (int i = 0; i < cluster.getGroupCount(); i++) {
                        Group group = (Group) cluster.getGroup(i);
                        String nodeName = node.getName();
                        Vector<String> preferredNode = group.getPreferredNodes();
                        if (preferredNode.contains(nodeName)) {
                            String name = group.getName();
                            preferredNodeGroupList.add(name);
                            if (group.getCurrentState() != Group.GroupState.GroupOffline && nodeName.equals(group.getCurrentOwner())) {
                                alreadyOnlineGroupList.add(name);
                            }
                            // Deleting the node would leave this group with at most one preferred node
                            if (preferredNode.size() <= 2) {
                                onlyTwoPreferredNodeGroupList.add(name);
                            }
                        }
                    }
                    if (alreadyOnlineGroupList.size() > 0) {
                        ArrayList<Component> msgList = new ArrayList<Component>();
                        msgList
                                .add(new JLabel(
                                        MessageFormat
                                                .format(
                                                        I18N
                                                                .getString("MainUI.Cannot_delete_node({0})_for_it_running_following_groups"),
                                                        String.valueOf(node.getName()))));

                        JList groupList = new JList(alreadyOnlineGroupList);
                        groupList.setEnabled(false);
                        msgList.add(groupList);
                        JOptionPane.showMessageDialog(MainUI.this, msgList.toArray(), I18N.getString("MainUI.ERROR"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (onlyTwoPreferredNodeGroupList.size() > 0) {
                        ArrayList<Component> msgList = new ArrayList<Component>();
                        msgList
                                .add(new JLabel(
                                        MessageFormat
                                                .format(
                                                        I18N
                                                                .getString("MainUI.Cannot_delete_node({0})_for_following_groups_will_have_only_one_node"),
                                                        String.valueOf(node.getName()))));

                        JList groupList = new JList(onlyTwoPreferredNodeGroupList);
                        groupList.setEnabled(false);
                        msgList.add(groupList);
                        JOptionPane.showMessageDialog(MainUI.this, msgList.toArray(), I18N.getString("MainUI.ERROR"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (preferredNodeGroupList.size() > 0) {
                        ArrayList<Component> msgList = new ArrayList<Component>();
                        msgList
                                .add(new JLabel(
                                        MessageFormat
                                                .format(
                                                        I18N
                                                                .getString("MainUI.Node({0})_are_preferred_node_of_following_groups_Are_you_sure_delete"),
                                                        String.valueOf(node.getName()))));

                        JList groupList = new JList(preferredNodeGroupList);
                        groupList.setEnabled(false);
                        msgList.add(groupList);
                        int result = JOptionPane.showConfirmDialog(MainUI.this, msgList.toArray(), I18N
                                .getString("MainUI.Confirm"), JOptionPane.YES_NO_OPTION);
                        if (result != JOptionPane.YES_OPTION) {
                            return;
                        }
                    } else {
                        int result = JOptionPane.showConfirmDialog(MainUI.this, MessageFormat.format(I18N
                                .getString("MainUI.Are_you_sure_delete_the_node({0})"), String.valueOf(node.getName())),
                                I18N.getString("MainUI.Confirm"), JOptionPane.YES_NO_OPTION);
                        if (result != JOptionPane.YES_OPTION) {
                            return;
                        }
                    }
                    MainUI.this.showDeleteNodeDialog(node);
                }
            }
        }

    }

    class AddNodeAction extends MyItemAction {

        public AddNodeAction() {
            super("ADD_NODE");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_ADD_NODE);
            setActionIcon(this, "add");
        }

        public void actionPerformed(ActionEvent e) {

            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();

            if (clusterObj != null
                    && clusterObj instanceof prilalor.main.Cluster) {
                Cluster cluster = (prilalor.main.Cluster) clusterObj;

                WtWizardDialog dialog = new WtWizardDialog(MainUI.this, I18N.getString("MainUI.Add_Node_to_Cluster_Wizard"), true, cluster);// add_Node_dialog

                if (dialog != null) {
                    dialog.showDialog();
                }
            }

        }

    }

    class ModifyClusterAction extends MyItemAction {

        public ModifyClusterAction() {
            super("MODIFY_CLUSTER");

            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_MODIFY_CLUSTER);
            setActionIcon(this, "edit");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showModifyClusterDialog();
        }

    }

}
