/*
 * Models one cluster as a property map plus four ordered lists: nodes, groups, group constraints
 * and group-set constraints. Nodes and groups added through the add methods get this cluster as
 * their parent. In tree views the children are numbered nodes first, then groups.
 * buildResourceDepend links the resources in each two-resource set constraint, then has every
 * group build its DAG; it sees only the groups and constraints present when called. clear tears
 * the structure down recursively and leaves every list null.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import prilalor.util.MyComponentUtil;
import prilalor.util.SubnetUtils;

/**
 * The Class <code>Cluster</code> implements the actual cluster datatype. It also is a sub-class of
 * the <code>ClusterObject</code> class and has all the function in the parent class.
 * 
 */
public class Cluster extends ClusterObject {
    private static final long serialVersionUID = 1L;
    private static final String[] setPropNames = { "Description", "HeartBeatMs", "DeadTimeMs",
            "DeadPingMs", "InitialDeadTimeMs", "WarnTimeMs" };
    private static final ArrayList<String> writablePropNames = new ArrayList<String>(
            Arrays.asList(setPropNames));

    static {
        // Name is writable but not settable, so it is added only to writablePropNames.
        writablePropNames.add("Name");
    }
    /**
     * All the node that in this cluster.
     */
    private Vector<Node> nodes;
    /**
     * All the group that in this cluster.
     */
    private Vector<Group> groups;
    /**
     * The Group set constraints.
     */
    private Vector<GroupSetConstraint> groupSetConstraints;
    /**
     * The Group constraints.
     */
    private Vector<GroupConstraint> groupConstraints;

    /**
     * Creates a new Cluster object.
     */
    public Cluster() {
        // Each list starts empty with a capacity increment of 1, so it grows by one slot whenever
        // it is full.
        nodes = new Vector<Node>(0, 1);
        groups = new Vector<Group>(0, 1);
        groupSetConstraints = new Vector<GroupSetConstraint>(0, 1);
        groupConstraints = new Vector<GroupConstraint>(0, 1);
    }

    public Cluster(ClusterRoot parent) {
        this();
        // Records the owning root; equals later casts the parent to ClusterRoot.
        this.parent = parent;
    }

    public int rename(String name) {
        return 0;
    }

    /**
     * Add a new node to the cluster.
     */
    public void addNode(Node node) {
        nodes.add(node);
        // Sets the back-pointer so the node can reach this cluster.
        node.setParent(this);
    }

    /**
     * Delete a node from the cluster.
     * 
     * @param index
     *            the index of the node
     */
    public void deleteNode(int index) {
        // A high out-of-range index is ignored. A negative index is not checked, and Vector.remove
        // throws ArrayIndexOutOfBoundsException for it.
        if (index < nodes.size()) {
            nodes.remove(index);
        }
    }

    public void deleteNode(Node node) {
        // Removes only the first element equal to node.
        if (nodes.contains(node) == true) {
            nodes.remove(node);
        }
    }

    /**
     * Get all the nodes in the cluster.
     * 
     * @return all
     */
    public Vector<Node> getNodes() {
        return nodes;
    }

    public Node getNode(int index) {
        return nodes.get(index);
    }

    public Node getNode(String nodeName) {
        for (Node node : nodes) {
            // Uses an exact, case-sensitive name match. The first node found wins, and null means
            // no match.
            if (node.getName().equals(nodeName)) {
                return node;
            }
        }

        return null;
    }

    public Node getCurrentNode() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int pauseNode(Node node) {
        return 0;
    }

    public int resumeNode(Node node) {
        return 0;
    }

    /**
     * Add a new group to the cluster.
     */
    public void addGroup(Group group) {
        getGroups().add(group);
        group.setParent(this);
    }

    /**
     * Remove a group from the cluster.
     * 
     * @param group
     *            the group to remove
     */
    public void removeGroup(Group group) {
        getGroups().remove(group);
    }

    public void destoryGroup(Group group) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Get all the groups in the cluster.
     * 
     * @return get all groups
     */
    public Vector<Group> getGroups() {
        return groups;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public Group getGroup(int index) {
        return groups.get(index);
    }

    @Override
    public void update(ClusterObject obj) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getVersion() {
        return (String) get("Version");
    }

    public void setVersion(String version) {
        put("Version", version);
    }

    public Integer getHeartBeatMs() {
        return (Integer) get("HeartBeatMs");
    }

    public void setHeartBeatMs(int heartBeatMs) {
        put("HeartBeatMs", heartBeatMs);
    }

    public Integer getDeadTimeMs() {
        return (Integer) get("DeadTimeMs");
    }

    public void setDeadTimeMs(int deadTimeMs) {
        put("DeadTimeMs", deadTimeMs);
    }

    public Integer getDeadPingMs() {
        return (Integer) get("DeadPingMs");
    }

    public void setDeadPingMs(int deadPingMs) {
        put("DeadPingMs", deadPingMs);
    }

    public Integer getInitialDeadTimeMs() {
        return (Integer) get("InitialDeadTimeMs");
    }

    public void setInitialDeadTimeMs(int initialDeadTimeMs) {
        put("InitialDeadTimeMs", initialDeadTimeMs);
    }

    public Integer getWarnTimeMs() {
        return (Integer) get("WarnTimeMs");
    }

    public void setWarnTimeMs(int warnTimeMs) {
        put("WarnTimeMs", warnTimeMs);
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public void addGroupSetConstraint(GroupSetConstraint _gsc) {
        groupSetConstraints.add(_gsc);
    }

    public void removeGroupSetConstraint(GroupSetConstraint _gsc) {
        groupSetConstraints.remove(_gsc);
    }

    public int getGroupSetConstraintCount() {
        return groupSetConstraints.size();
    }

    public Vector<GroupSetConstraint> getGroupSetConstraints() {
        return groupSetConstraints;
    }

    public GroupSetConstraint getGroupSetConstraint(int index) {
        return groupSetConstraints.get(index);
    }

    public void addGroupConstraint(GroupConstraint _gc) {
        groupConstraints.add(_gc);
    }

    public void removeGroupConstraint(GroupConstraint _gc) {
        groupConstraints.remove(_gc);
    }

    public int getGroupConstraintCount() {
        return groupConstraints.size();
    }

    public Vector<GroupConstraint> getGroupConstraints() {
        return groupConstraints;
    }

    public GroupConstraint getGroupConstraint(int index) {
        return groupConstraints.get(index);
    }

    public Node getNodeWithId(String id) {
        for (Node node : nodes) {
            // Node ids are matched exactly, while getResourceById and getResourceGroupByID below
            // ignore case.
            if (node.getId().equals(id)) {

                return node;
            }
        }

        return null;
    }

    /**
     * given a mac address, return corresponding nic in cluster
     */
    public NIC getNicNodeByMac(String mac) {
        Node curNode;
        // Walks the nodes in order and each node's NICs in order. It returns the first NIC whose
        // physical address equals mac ignoring case, or null.
        for (Iterator iter = getNodes().iterator(); iter.hasNext();) {
            curNode = (Node) iter.next();
            for (NIC tempNic : curNode.getNICs()) {

                if (tempNic.getPhysicalAddress().equalsIgnoreCase(mac)) {

                    return tempNic;
                }
            }
        }

        return null;
    }

    public Resource getResourceById(String id) {
        // Searches each group's resources in group order; the first case-insensitive id match in
        // any group is returned.
        for (Iterator iter = getGroups().iterator(); iter.hasNext();) {
            Group curGroup = (Group) iter.next();
            for (Resource res : curGroup.getResources()) {

                if (res.getId().equalsIgnoreCase(id)) {

                    return res;
                }
            }
        }

        return null;
    }

    /**
     * return ResourceGroup according to ID
     */
    public Group getResourceGroupByID(String id) {
        for (Group resGroup : groups) {
            if (resGroup.getId().equalsIgnoreCase(id)) {

                return resGroup;
            }
        }

        return null;
    }

    /**
     * Looks up a group by name. buildResourceDepend calls this with a constraint's id as the name.
     */
    protected Group getGroup(String groupName) {
        for (Group group : groups) {
            if (group.getName().equals(groupName)) {

                return group;
            }
        }

        return null;
    }

    /**
     * build resource dependency
     */
    protected void buildResourceDepend() {
        Group parent;
        Resource res1;
        Resource res2;
        Vector resources;
        // Only constraints whose id names an existing group are processed; the rest are skipped.
        for (GroupConstraint gct1 : getGroupConstraints()) {
            // Does the parent really exist
            if ((parent = getGroup(gct1.getId())) != null) {
                for (ResourceSetConstraint setcst : gct1.getResourceSetConstraint()) {
                    resources = setcst.getResources();

                    // note the Vector resources should contain two element
                    if (resources.size() == 2) {
                        // For a pair [R1, R2], R2 gets R1 added to childs and its dagNParent
                        // raised by one, and R1 gets R2 added to dagChilds. Sets of any other size
                        // are ignored.
                        res1 = (Resource) resources.get(0);
                        res2 = (Resource) resources.get(1);
                        res2.childs.add(res1);
                        // A second call to this method adds the same links and raises the counts
                        // again.
                        res2.dagNParent++;
                        res1.dagChilds.add(res2);
                    }
                }
            }
        }

        // call the DAG-building function on the resource group
        for (Group resourceGroup : groups) {
            // Runs only after every pair above is linked, so each group's buildDAG sees all the
            // links made here.
            resourceGroup.buildDAG();
        }
    }

    @Override
    public String[] getSetPropNames() {
        // Returns the shared static array, the same object for every cluster.
        return setPropNames;
    }

    @Override
    public Object[] getKeyProps() {
        // A cluster is keyed by its name alone.
        return new Object[] { getName() };
    }

    @Override
    public List<String> getWritablePropNames() {
        return writablePropNames;
    }

    @Override
    public String addCommand() {
        return "WnAddCluster";
    }

    @Override
    public String deleteCommand() {
        return "WnDeleteCluster";
    }

    @Override
    public String setCommand() {
        return "WnSetCluster";
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    @Override
    public int getChildCount() {
        // With 2 nodes and 3 groups this reports 5 children.
        return nodes.size() + groups.size();
    }

    @Override
    public ClusterObject getChildAt(int i) {
        // Indexes below nodes.size() select a node; higher ones are shifted down into groups. With
        // 2 nodes, i = 3 returns groups[1].
        if (i < nodes.size()) {
            return (ClusterObject) nodes.elementAt(i);
        } else {
            return (ClusterObject) groups.elementAt(i - nodes.size());
        }
    }

    @Override
    public int getIndexOfChild(ClusterObject ob) {
        // Follows getChildAt's numbering. A Node gets its list position; any other object is
        // looked up among groups and offset by the node count.
        if (ob instanceof Node) {
            return nodes.indexOf(ob);
        } else {
            return groups.indexOf(ob) + nodes.size();
        }
    }

    @Override
    public Icon getIcon() {
        return MyComponentUtil.createImageIcon("cluster.png");
    }

    @Override
    public boolean equals(Object obj) {
        // The extra checks run only when the inherited comparison succeeds; a false from super is
        // returned unchanged.
        boolean result = super.equals(obj);
        if (result == true) {
            Cluster cluster = (Cluster) obj;

            // Vector.equals compares element by element in order, so the same nodes in a different
            // order make the clusters unequal.
            if (nodes.equals(cluster.getNodes()) == false) {
                return false;
            }

            if (groups.equals(cluster.getGroups()) == false) {
                return false;
            }

            // Compare the SystemConfig object.
            SystemConfig sc1 = ((ClusterRoot) getParent()).getSystemConfig();
            SystemConfig sc2 = ((ClusterRoot) cluster.getParent()).getSystemConfig();
            // Two null configs count as equal and exactly one null as unequal; otherwise
            // SystemConfig.equals decides.
            if ((sc1 == null && sc2 != null) || (sc1 != null && sc2 == null)) {
                return false;
            } else {
                if (sc1 != null && sc1.equals(sc2) == false) {
                    return false;
                }
            }
        }

        return result;
    }

    @Override
    public synchronized void clear() {
        // Holds this cluster's lock. It clears the inherited state first, then drops the parent
        // link.
        super.clear();

        parent = null;

        if (nodes != null) {
            // Each child is cleared before the list is emptied and set to null. The same steps
            // repeat for groups and both constraint lists.
            for (Node node : nodes) {
                node.clear();
            }
            nodes.clear();
        }
        // After clear, getGroups and the other list getters return null and getNodeCount throws.
        // The null checks above let clear be called again without failing.
        nodes = null;

        if (groups != null) {
            for (Group group : groups) {
                group.clear();
            }
            groups.clear();
        }
        groups = null;

        if (groupConstraints != null) {
            for (GroupConstraint cstr : groupConstraints) {
                cstr.clear();
            }
            groupConstraints.clear();
        }
        groupConstraints = null;

        if (groupSetConstraints != null) {
            for (GroupSetConstraint gsCstr : groupSetConstraints) {
                gsCstr.clear();
            }
            groupSetConstraints.clear();
        }
        groupSetConstraints = null;
    }

    /**
     * Adds to the caller's set the network address of every link on every NIC of every node. The
     * set drops duplicates, so several links on one subnet add a single entry.
     */
    public void getExistingSubnet(HashSet<String> subnets) {
        Node node;
        NIC nic;
        Link link;
        SubnetUtils subnetUtils;
        String subnet;

        for (int i = 0; i < getNodeCount(); ++i) {
            node = getNode(i);
            for (int j = 0; j < node.getNICCount(); ++j) {
                nic = node.getNIC(j);
                for (int k = 0; k < nic.getLinkCount(); ++k) {
                    link = nic.getLink(k);
                    subnetUtils =
                            new SubnetUtils(link.getAddress(), link.getNetmask());
                    subnet = subnetUtils.getInfo().getNetworkAddress();
                    subnets.add(subnet);
                }
            }
        }
    }

    public boolean haveOnlineNode() {
        for (Node node : nodes) {
            // Null entries are skipped, and an empty node list yields false.
            if (node != null && node.getStatus() == Node.NodeState.NodeUp) {
                return true;
            }
        }
        return false;
    }
}
