package prilalor.ui;
import java.awt.Cursor;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.xmlrpc.XmlRpcException;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.main.Group;
import prilalor.main.License;
import prilalor.main.Link;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.main.Resource;
import prilalor.util.CENV;
import prilalor.util.ClusterProperties;
import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;
import prilalor.util.OEM;
import prilalor.util.WtPropertiesManager;
import prilalor.xmlrpc.WtXmlRpcClient;

public class MainUI extends JFrame implements TreeSelectionListener, Observer, PropertyChangeListener {

    public ClusterTree tree;

    private JMenuItem addNICButtonMenuItem = new JMenuItem(addNICAction);
    private JMenuItem addLinkButtonMenuItem = new JMenuItem(addLinkAction);

    private JMenuItem addGroupButtonMenuItem = new JMenuItem(addGroupAction);
    private JMenuItem addNodeButtonMenuItem = new JMenuItem(addNodeAction);
    private JMenuItem addPhysicalDriverResButtonMenuItem = new JMenuItem(
            addPhysicalDriveResAction);
    private JMenuItem addFileShrResButtonMenuItem = new JMenuItem(
            addShareResAction);
    private JMenuItem addAppResButtonMenuItem = new JMenuItem(addAppResAction);
    private JMenuItem addIpAddrResButtonMenuItem = new JMenuItem(
            addIPResAction);
    private JMenuItem addNetNameResButtonMenuItem = new JMenuItem(
            addNetNameResAction);
    private JMenuItem addSvcResButtonMenuItem = new JMenuItem(addSvcResAction);
    private JMenuItem addMirrorResButtonMenuItem = new JMenuItem(
            addMirrorResAction);

    private JPopupMenu NonePopMenu = new JPopupMenu();
    private JPopupMenu ClusterPopMenu = new JPopupMenu();
    private JPopupMenu NodePopMenu = new JPopupMenu();
    private JPopupMenu LinkPopMenu = new JPopupMenu();
    private JPopupMenu NICPopMenu = new JPopupMenu();
    private JPopupMenu ResourcePopMenu = new JPopupMenu();
    private JPopupMenu GroupPopMenu = new JPopupMenu();
    private JPopupMenu GroupAddButtonPopMenu = new JPopupMenu();
    private JPopupMenu ClusterAddButtonPopMenu = new JPopupMenu();
    private JPopupMenu NodeAddButtonPopMenu = new JPopupMenu();
    private JPopupMenu dependResourcePopMenu = new JPopupMenu();

    private JMenuItem addClusterMenuItemEx = new JMenuItem(addClusterAction);

    private JMenuItem modifyClusterMenuItem = new JMenuItem(modifyClusterAction);
    private JMenuItem smtpSettingMenuItem = new JMenuItem(smtpSettingAction);
    private JMenuItem notifyManageMenuItem = new JMenuItem(notifyManageAction);
    private JMenuItem setPasswordMenuItem = new JMenuItem(setPasswordAction);
    private JMenuItem addNodeMenuItem = new JMenuItem(addNodeAction);

    private JMenuItem deleteNodeMenuItem = new JMenuItem(deleteNodeAction);
    private JMenuItem setActiveNodeMenuItem = new JMenuItem(setActiveNodeAction);
    private JMenuItem addLinkMenuItem = new JMenuItem(addLinkAction);

    private JMenuItem deleteLinkMenuItem = new JMenuItem(deleteLinkAction);
    private JMenuItem modifyLinkMenuItem = new JMenuItem(modifyLinkAction);

    private JMenuItem addNICMenuItem = new JMenuItem(addNICAction);
    private JMenuItem deleteNICMenuItem = new JMenuItem(deleteNICAction);
    private JMenuItem modifyNICMenuItem = new JMenuItem(modifyNICAction);

    private JMenuItem addGroupMenuItem = new JMenuItem(addGroupAction);
    private JMenuItem modifyGroupMenuItem = new JMenuItem(modifyGroupAction);
    private JMenuItem deleteGroupMenuItem = new JMenuItem(deleteGroupAction);
    private JMenuItem offlineGroupMenuItem = new JMenuItem(offlineGroupAction);
    private JMenuItem onlineGroupMenuItem = new JMenuItem(onlineGroupAction);
    private JMenuItem moveGroupMenuItem = new JMenuItem(moveGroupAction);
    private JMenuItem setGroupCurrentOwnerMenuItem = new JMenuItem(setGroupCurrentOwnerAction);

    private JMenu addResMenu = new JMenu(I18N.getString("MainUI.Add_Resource"));

    private JMenuItem addPhysicalDriverResMenuItem = new JMenuItem(
            addPhysicalDriveResAction);
    private JMenuItem addFileShrResMenuItem = new JMenuItem(addShareResAction);
    private JMenuItem addAppResMenuItem = new JMenuItem(addAppResAction);
    private JMenuItem addIpAddrResMenuItem = new JMenuItem(addIPResAction);
    private JMenuItem addNetNameResMenuItem = new JMenuItem(addNetNameResAction);
    private JMenuItem addSvcResMenuItem = new JMenuItem(addSvcResAction);
    private JMenuItem addMirrorResMenuItem = new JMenuItem(addMirrorResAction);

    private JPopupMenu EventPopMenu = new JPopupMenu();
    private JMenuItem deleteEventMenuItem = new JMenuItem(deleteEventAction);
    private JMenuItem copyEventMenuItem = new JMenuItem(copyEventAction);
    private JMenuItem copyAllEventsMenuItem = new JMenuItem(copyAllEventsAction);

    private JPopupMenu getPopupMenu(int x, int y) {
        TreePath path = tree.getPathForLocation(x, y);
        if (path == null) {
            if (tree.getLastSelectedPathComponent() == null)
                tree.setSelectionRow(0);
        } else {
            tree.setSelectionPath(path);
        }

        ClusterObject objTemp = (ClusterObject) tree.getLastSelectedPathComponent();

        if (objTemp == null)
            return NonePopMenu;

        if (objTemp instanceof ClusterRoot) {
            return NonePopMenu;
        } else if (objTemp instanceof Cluster) {
            return ClusterPopMenu;
        } else if (objTemp instanceof Node) {
            return NodePopMenu;
        } else if (objTemp instanceof Link) {
            return LinkPopMenu;
        } else if (objTemp instanceof NIC) {
            return NICPopMenu;
        } else if (objTemp instanceof Group) {
            return GroupPopMenu;
        } else if (objTemp instanceof Resource) {
            TreePath parentPath = tree.getSelectionPath().getParentPath();
            ClusterObject parent = (ClusterObject) parentPath
                    .getLastPathComponent();
            if (parent instanceof Resource)
                return dependResourcePopMenu;
            else
                return ResourcePopMenu;
        }

        return null;
    }

    private void initPopMenu() {

        initNoneNodePopupMenu();

        initClusterNodePopupMenu();

        initGroupNodePopupMenu();

        initLinkNodePopupMenu();

        initNodeNodePopupMenu();

        initResourceNodePopupMenu();

        initResourceAddPopupMenu();

        initClusterAddPopupMenu();

        initLinkNICAddPopupMenu();

        initNICNodePopupMenu();

        initEventPopupMenu();
    }

    private void initResourceAddPopupMenu() {
        GroupAddButtonPopMenu.add(addIpAddrResButtonMenuItem);
        GroupAddButtonPopMenu.add(addNetNameResButtonMenuItem);
        GroupAddButtonPopMenu.add(addPhysicalDriverResButtonMenuItem);
        GroupAddButtonPopMenu.add(addFileShrResButtonMenuItem);
        GroupAddButtonPopMenu.add(addAppResButtonMenuItem);
        GroupAddButtonPopMenu.add(addSvcResButtonMenuItem);
        GroupAddButtonPopMenu.add(addMirrorResButtonMenuItem);
    }

    private void initClusterAddPopupMenu() {
        if (OEM.getOEMID().isMultiNode()) {
            ClusterAddButtonPopMenu.add(addNodeButtonMenuItem);
        }
        ClusterAddButtonPopMenu.add(addGroupButtonMenuItem);
    }

    private void initEventPopupMenu() {
        EventPopMenu.add(deleteEventMenuItem);
        EventPopMenu.add(copyEventMenuItem);
        EventPopMenu.add(copyAllEventsMenuItem);
    }

    private void initLinkNICAddPopupMenu() {
        NodeAddButtonPopMenu.add(addLinkButtonMenuItem);
        NodeAddButtonPopMenu.add(addNICButtonMenuItem);
    }

    private void initNoneNodePopupMenu() {
        NonePopMenu.add(addClusterMenuItemEx);
    }

    private void initClusterNodePopupMenu() {
        ClusterPopMenu.add(modifyClusterMenuItem);
        ClusterPopMenu.add(smtpSettingMenuItem);
        ClusterPopMenu.add(notifyManageMenuItem);
        ClusterPopMenu.add(setPasswordMenuItem);
        if (OEM.getOEMID().isMultiNode()) {
            ClusterPopMenu.add(addNodeMenuItem);
        }
        ClusterPopMenu.add(addGroupMenuItem);
    }

    private void initGroupNodePopupMenu() {
        addResMenu.add(addIpAddrResMenuItem);
        addResMenu.add(addNetNameResMenuItem);
        addResMenu.add(addPhysicalDriverResMenuItem);
        addResMenu.add(addFileShrResMenuItem);
        addResMenu.add(addAppResMenuItem);
        addResMenu.add(addSvcResMenuItem);
        if (OEM.getOEMID().isMirror()) {
            addResMenu.add(addMirrorResMenuItem);
        }

        GroupPopMenu.add(deleteGroupMenuItem);
        GroupPopMenu.add(modifyGroupMenuItem);
        GroupPopMenu.add(setGroupCurrentOwnerMenuItem);
        GroupPopMenu.add(offlineGroupMenuItem);
        GroupPopMenu.add(onlineGroupMenuItem);
        GroupPopMenu.add(moveGroupMenuItem);

        setMenuIcon(addResMenu, "add");
        GroupPopMenu.add(addResMenu);
    }

    private void initLinkNodePopupMenu() {
        LinkPopMenu.add(deleteLinkMenuItem);
        LinkPopMenu.add(modifyLinkMenuItem);
    }

    private void initNICNodePopupMenu() {
        NICPopMenu.add(deleteNICMenuItem);
        NICPopMenu.add(modifyNICMenuItem);
        NICPopMenu.add(addLinkMenuItem);
    }

    private void initNodeNodePopupMenu() {
        NodePopMenu.add(modifyNodeMenuItem);
        if (OEM.getOEMID().isMultiNode()) {
            NodePopMenu.add(deleteNodeMenuItem);
        }
        NodePopMenu.add(addNICMenuItem);
        NodePopMenu.add(licenseMenuItem);
        if (CENV.SHOW_ACTIVE_HOST) {
            NodePopMenu.add(setActiveNodeMenuItem);
        }
    }

    private void initResourceNodePopupMenu() {
        ResourcePopMenu.add(deleteResourceMenuItem);
        ResourcePopMenu.add(dependResourceMenuItem);
        ResourcePopMenu.add(modifyResourceMenuItem);
        ResourcePopMenu.add(ignoreResourceMenuItem);
        if (OEM.getOEMID().isMirror()) {
            ResourcePopMenu.add(refreshPartitionMenuItem);
            ResourcePopMenu.add(rebuildMirrorMenuItem);
            ResourcePopMenu.add(verifyMirrorMenuItem);
            ResourcePopMenu.add(syncMirrorMenuItem);
            ResourcePopMenu.add(modifyMirrorMenuItem);
            ResourcePopMenu.add(abortMirrorMenuItem);
        }

        dependResourcePopMenu.add(deleteDependMenuItem);
    }

    private boolean needRegisterClient(ClusterRoot oldObj, ClusterRoot newObj) {
        if (oldObj == null && newObj == null) {
            return false;
        }

        if (newObj == null) {
            return false;
        }

        if (oldObj == null) {
            return true;
        }

        ArrayList<String> l1 = new ArrayList<String>(0);
        ArrayList<String> l2 = new ArrayList<String>(0);

        Iterator newIt = newObj.getClusters().iterator();
        while (newIt.hasNext()) {
            Cluster clust = (Cluster) newIt.next();
            for (Node node : clust.getNodes()) {
                if (node.getStatus() != Node.NodeState.NodeStateUnknown &&
                        node.getStatus() != Node.NodeState.NodeDown) {
                    l1.add(node.getName());
                }
            }
        }

        Iterator oldIt = oldObj.getClusters().iterator();
        while (oldIt.hasNext()) {
            Cluster clust = (Cluster) oldIt.next();
            for (Node node : clust.getNodes()) {
                if (node.getStatus() != Node.NodeState.NodeUp) {
                    l2.add(node.getName());
                }
            }
        }

        l1.retainAll(l2);

        boolean ret = l1.size() > 0;
        l1.clear();
        l2.clear();

        return ret;
    }

    private void checkSpecialBuild(Cluster cluster) {
        for (Node node : cluster.getNodes()) {
            final String nodename = node.getName();

            if (node.getStatus() != Node.NodeState.NodeUp)
                continue;

            if (checkedNodes.contains(nodename))
                continue;

            License license = null;
            try {
                license = WtXmlRpcClient.getLicense(WtXmlRpcClient
                        .getHostIndex(nodename));
            } catch (XmlRpcException e) {
                continue;
            }

            if (license == null)
                continue;

            String hostID = license.getHostID();
            if (hostID == null || hostID.length() <= 4)
                continue;

            if (hostID.charAt(hostID.length() - 2) != OEM.special_mark) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JOptionPane.showMessageDialog(MainUI.this, I18N.getString("MainUI.SpecialBuildNotMatch"));
                        System.exit(1);
                    }
                });
                break;
            } else {
                checkedNodes.add(nodename);
                checkedCluster.add(cluster.getName());
            }
        }
    }

    public void update(ClusterRoot c, boolean onlyAssign) {
        if (c != null && c.getClusterCount() > 0) {
            Cluster cluster = c.getCluster(0);
            String name = cluster.getName();
            if (!checkedCluster.contains(name)) {
                checkSpecialBuild(cluster);
            }
        }

        boolean needRegisterClient = needRegisterClient(clusterRoot, c);
        if (needRegisterClient) {
            try {
                WtXmlRpcClient.forceRegisterClient();
            } catch (Exception e) {

            }
        }

        synchronized (tree) {
            ClusterRoot oldRoot = null;
            if (onlyAssign) {
                if (clusterRoot != c) {
                    clusterRoot = c;
                }
            } else {
                if (clusterRoot == c || (c != null && c.equals(clusterRoot))) {
                    c = null;
                    return;
                }
                oldRoot = clusterRoot;
                clusterRoot = c;
            }

            TreePath curPath = tree.getSelectionPath();

            List<ClusterObject> l = new ArrayList<ClusterObject>();
            ClusterTreeModel o = null;
            synchronized (tree) {
                MyComponentUtil.getClloaspedNodeList(tree, l);
                o = (ClusterTreeModel) tree.getModel();
                tree.setModel(new ClusterTreeModel(clusterRoot));
                if (clusterRoot != null) {
                    MyComponentUtil.expandAllClusterObjectTree(tree, new TreePath(clusterRoot), l);
                } else {
                    tree.setSelectionPath(null);
                }
                l.clear();
                l = null;
            }

            if (clusterRoot != null) {
                tree.setSelectionPath(MyComponentUtil.findSelectedNodePath(curPath, clusterRoot));
                if (tree.getSelectionPath() == null)
                    tree.setSelectionRow(0);
            }

            panelClustGraph.update(clusterRoot);

            updateCursor(clusterRoot);
            invalidate();
            validate();
            repaint();

            // release the replaced root and tree model later, on the GC timer
            if (oldRoot != null)
                addGCObject(oldRoot);

            if (o != null)
                addGCObject(o);

            if (canWizard()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        showWizardDialog();
                    }
                });
            }

            updateTitle();
        }
    }

    private void addGCObject(Object o) {
        gcTimer.schedule(new gcTask(o), 3 * 60 * 1000L);
    }

    private void updateCursor(ClusterRoot cr) {
        boolean status = false;
        if (cr != null) {
            for (int i = 0; i < cr.getClusterCount(); ++i) {
                Cluster cluster = cr.getCluster(i);
                if (cluster == null)
                    continue;
                for (int j = 0; j < cluster.getGroupCount(); ++j) {
                    Group g = cluster.getGroup(j);
                    if (g == null)
                        continue;
                    Group.GroupState state = g.getCurrentState();
                    if (state == null)
                        continue;
                    if (state != Group.GroupState.GroupFailed &&
                            state != Group.GroupState.GroupStateUnknown &&
                            state != Group.GroupState.GroupOffline &&
                            state != Group.GroupState.GroupOnline) {
                        status = true;
                        break;
                    }
                }
            }
        }
        setCursor(Cursor.getPredefinedCursor(status ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    private boolean canWizard() {
        if (WtXmlRpcClient.canWizard && clusterRoot != null &&
                clusterRoot.getClusterCount() == 0) {
            return true;
        }
        return false;
    }

    public void valueChanged(TreeSelectionEvent event) {

        ClusterObject obj = (ClusterObject) tree.getLastSelectedPathComponent();

        updateActionsEnable(obj);
        panelComponentInfoView.update(obj);
    }

    private boolean isSelectedNodeUp() {
        ClusterObject obj = (ClusterObject) tree.getLastSelectedPathComponent();
        if (obj instanceof Node) {
            return isNodeUp((Node) obj);
        }

        return false;
    }

    private boolean isNodeUp(Node node) {
        if (node == null)
            return false;

        if (node.getStatus() != Node.NodeState.NodeUp) {
            return false;
        }

        return true;
    }

    private boolean isAllNodeUp() {
        if (fakeAllNodeUp)
            return true;

        boolean ret = true;
        if (clusterRoot != null) {
            if (clusterRoot.getClusterCount() >= 1) {
                Cluster cluster = clusterRoot.getCluster(0);
                for (int j = 0; j < cluster.getNodeCount(); j++) {
                    if (!isNodeUp(cluster.getNode(j))) {
                        return false;
                    }
                }
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }

        return ret;
    }

    private boolean isPreferredNodeUp(ClusterObject comp) {
        if (fakeAllNodeUp)
            return true;

        Group grp = null;

        if (comp instanceof Group)
            grp = (Group) comp;
        else if (comp instanceof Resource)
            grp = (Group) (comp.getParent());

        if (grp == null)
            return false;

        boolean ret = true;
        if (clusterRoot != null) {
            if (clusterRoot.getClusterCount() >= 1) {
                Cluster cluster = clusterRoot.getCluster(0);
                for (int j = 0; j < cluster.getNodeCount(); j++) {
                    Node node = cluster.getNode(j);
                    if (grp.isNodePreferred(node.getName())) {
                        if (!isNodeUp(node)) {
                            return false;
                        }
                    }
                }
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }

        return ret;
    }

    public boolean isAdmin() {
        boolean admin = false;
        WtPropertiesManager manager = WtPropertiesManager.getInstance();
        Cluster c = getSelectedCluster();
        if (c != null) {
            String name = c.getName();
            ClusterProperties pcluster = null;
            if (name != null) {
                pcluster = manager.getCluster(name);
                if (pcluster != null) {
                    admin = "admin".equals(pcluster.cur_user);
                }
            }
        }

        return admin;
    }

}
