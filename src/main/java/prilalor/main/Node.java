/*
 * Represents a cluster node with its properties held under string keys, plus three owned
 * collections: links, NICs and parsed disk partitions. Links and NICs form the node's tree
 * children with links first, so the index arithmetic in getChildAt and getIndexOfChild depends on
 * that order. Status drives the tree icon, and combined with the groups of the parent Cluster it
 * also drives the button icon computed by getNodeGroupsState. Several getters substitute defaults
 * or decorate the stored value, and clear releases the whole subtree, after which the collections
 * are null.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import prilalor.util.MyComponentUtil;

public class Node extends ClusterObject {

    private static final long serialVersionUID = 1L;

    public static enum NodeState {

        NodeStateUnknown(0, "Unknown"),
        NodeInit(1,"Init"),
        NodeUp(2, "Up"),
        NodeDown(3, "Down"),
        NodePaused(4, "Paused"),
        NodeJoining(5, "Joining");

        private int index;
        private String descript;

        private NodeState(int index, String descript) {
            this.index = index;
            this.descript = descript;
        }

        @Override
        public String toString() {
            return this.descript;
        }

        public int getIndex() {
            return index;
        }

        /**
         * An unmatched index such as 9 falls back to NodeStateUnknown.
         */
        public final static NodeState getNodeState(int index) {
            for (NodeState state: NodeState.values()) {
                if (state.index == index) return state;
            }
            return NodeState.NodeStateUnknown;
        }

    }

    private Vector<Link> links = new Vector<Link>(0,1);
    private Vector<NIC> nics = new Vector<NIC>(0, 1);
    /**
     * Holds only the parts that Disk.parse accepted; they are not tree children.
     */
    private Vector<Disk> diskParts = new Vector<Disk>(0, 1);

    private static final String[] setPropNames = {
        "Description"
    };
    private static final ArrayList<String> writablePropNames = new ArrayList<String>(Arrays.asList(setPropNames));
    static {
        writablePropNames.add("Name");
        writablePropNames.add("Status");
        writablePropNames.add("OsInfo");
        writablePropNames.add("CpuInfo");
        writablePropNames.add("HbState");
        writablePropNames.add("MemInfo");
        writablePropNames.add("SevInfo");
    }

    public Node() {
    }

    public Node(Cluster parent) {
        this();
        // Only sets the field; this constructor does not add the node to any collection of the
        // parent.
        this.parent = parent;
    }

    public void addLink(Link link) {
        this.links.add(link);
        link.setParent(this);
    }

    public void removeLink(Link link) {
        this.links.remove(link);
        link.setParent(null);
    }

    public Vector<Link> getLinks() {
        return links;
    }

    public Link getLink(int index) {
        return links.get(index);
    }

    public int getLinkCount() {
        return links.size();
    }

    public void addNIC(NIC nic) {
        this.nics.add(nic);
        // As with addLink, the NIC's parent is set to this node after it is stored.
        nic.setParent(this);
    }

    public void removeNIC(NIC nic) {
        this.nics.remove(nic);
        nic.setParent(null);
    }

    public Vector<NIC> getNICs() {
        return nics;
    }

    public NIC getNIC(int index) {
        return nics.get(index);
    }

    public int getNICCount() {
        return this.nics.size();
    }

    public void addDiskPart(String diskPart) {
        // Input for which Disk.parse returns null is dropped silently, so the count may be lower
        // than the number of calls.
        Disk disk = Disk.parse(diskPart);
        if (disk != null) diskParts.add(disk);
    }

    public Vector<Disk> getDiskParts() {
        return diskParts;
    }

    public Disk getDiskPart(int index) {
        return diskParts.get(index);
    }

    public int getDiskPartCount() {
        return diskParts.size();
    }

    @Override
    public void update(ClusterObject object) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getStatusStr() {
        return getStatus().toString();
    }

    public NodeState getStatus() {
        return (NodeState) get("Status");
    }

    public void setStatus(NodeState status) {
        put("Status", status);
    }

    public String getOsInfo() {
        return (String) get("OsInfo");
    }

    public void setOsInfo(String osInfo) {
        put("OsInfo", osInfo);
    }

    private static final String OS_TYPE_WINDOWS = "WINDOWS";
    private static final String OS_TYPE_LINUX = "LINUX";
    private static final String OS_TYPE_SOLARIS = "SOLARIS";

    public String getOsType() {
        return (String) get("OsType");
    }

    public void setOsType(String osInfo) {
        put("OsType", osInfo);
    }

    public boolean isLinux() {
        return Node.isLinux(this.getOsType());
    }

    public boolean isSolaris() {
        return Node.isSolaris(this.getOsType());
    }

    public boolean isWindows() {
        return Node.isWindows(this.getOsType());
    }

    public boolean isUnix() {
        // Unix covers only Linux and Solaris; Windows or an unset type gives false.
        return isLinux()||isSolaris();
    }

    public static boolean isLinux(String osType) {
        // The constant is the receiver of equals, so a null OsType makes each of these checks
        // return false.
        return OS_TYPE_LINUX.equals(osType);
    }
    public static boolean isSolaris(String osType) {
        return OS_TYPE_SOLARIS.equals(osType);
    }
    public static boolean isWindows(String osType) {
        return OS_TYPE_WINDOWS.equals(osType);
    }
    public static boolean isUnix(String osType) {
        return isLinux(osType)||isSolaris(osType);
    }

    public String getCpuInfo() {
        return (String) get("CpuInfo");
    }

    public void setCpuInfo(String cpuInfo) {
        put("CpuInfo",  cpuInfo);
    }

    public int getHBInfo() {
        // Reads the HbState key, the name listed in writablePropNames; unboxing throws
        // NullPointerException when the key is absent.
        return (Integer) get("HbState");
    }

    public void setHBInfo(int hbInfo) {
        put("HbState",  hbInfo);
    }
    public String getMemInfo() {
        Object memInfo = get("MemInfo");
        if (memInfo == null) return null;
        // Appends the unit, so a stored "2048" reads as "2048M"; the cast binds before the
        // concatenation.
        return (String) memInfo + "M";
    }

    public void setMemInfo(String memInfo) {
        put("MemInfo",  memInfo);
    }

    // Protocol version; defaults to "2" when not reported
    public String getProtInfo() {
        String protInfo = (String) get("ProtInfo");
        return protInfo == null?"2":protInfo;
    }

    public void setProtInfo(String protInfo) {
        put("ProtInfo",  protInfo);
    }
    public void setVerInfo(String verInfo) {
        put("VerInfo", verInfo);
    }
    public String getVerInfo() {
        String verInfo = (String) get("VerInfo");
        // Missing version and product info read as empty strings rather than null.
        return verInfo == null ? "":verInfo;
    }
    public String getProdInfo() {
        String prodInfo = (String) get("ProdInfo");
        return prodInfo == null ? "":prodInfo;
    }

    public void setProdInfo(String prodInfo) {
        put("ProdInfo", prodInfo);
    }

    public String getSevInfo() {
        return (String) get("SevInfo");
    }

    public void setSevInfo(String sevInfo) {
        put("SevInfo", sevInfo);
    }

    public void setStatusSeqno(long seqno) {
        put("StatusSeqno", seqno);
    }
    @Override
    public int getChildCount() {
        // Counts links first, then NICs; disk parts are not counted.
        return this.links.size()+this.nics.size();
    }

    @Override
    public ClusterObject getChildAt(int index) {
        if (index < links.size()) return links.elementAt(index);
        // With 2 links and 3 NICs, index 3 gives nics.elementAt(1); indexes past the total throw
        // from elementAt.
        return nics.elementAt(index-links.size());
    }

    @Override
    public int getIndexOfChild(ClusterObject object) {
        if (object instanceof Link) return this.links.indexOf(object);
        // NIC positions are shifted by the link count to match getChildAt, so with 2 links the
        // first NIC is at index 2.
        return this.nics.indexOf(object)+links.size();
    }

    @Override
    public String[] getSetPropNames() {
        return Node.setPropNames;
    }

    @Override
    public synchronized void clear() {
        // Each link and NIC is cleared recursively and each disk's Parts is emptied before the
        // vectors are set to null; any later use of the child or collection methods throws
        // NullPointerException.
        super.clear();
        parent = null;
        if (links != null) {
            for (Link link : links) link.clear();
            links.clear();
        }
        links = null;
        if (nics != null) {
            for (NIC nic : nics) nic.clear();
            nics.clear();
        }
        nics = null;
        if (diskParts != null) {
            for (Disk diskPart : diskParts) diskPart.Parts.clear();
            diskParts.clear();
        }
        diskParts = null;
    }

    @Override
    public Object[] getKeyProps() {
        if (parent instanceof Cluster) {
            // The key is the cluster name followed by the node name; any parent that is not a
            // Cluster throws UnsupportedOperationException.
            return new Object[]{((Cluster)parent).getName(),this.getName()};
        } else {
            throw new UnsupportedOperationException("Node paraent is not a Cluster.");
        }

    }

    @Override
    public List<String> getWritablePropNames() {
        return Node.writablePropNames;
    }

    @Override
    public String addCommand() {
        return "WnAddNode";
    }

    @Override
    public String deleteCommand() {
        return "WnDeleteNode";
    }

    @Override
    public String setCommand() {
        return "WnSetNode";
    }

    @Override
    public boolean isDeletable() {
        // Nodes are never deletable, unlike NICs, whose deletability depends on how many NICs
        // their node has.
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = super.equals(obj);
        if (result) {
            Node node = (Node)obj;
            // After the inherited check, all three collections must match element by element in
            // order.
            if (!this.links.equals(node.getLinks())) return false;
            if (!this.nics.equals(node.getNICs())) return false;
            if (!this.diskParts.equals(node.getDiskParts())) return false;
        }
        return result;
    }

    @Override
    public Icon getIcon() {
        // Init, Up and Joining share node.png, while Unknown, Down and the default share
        // node-down.png; a null Status throws NullPointerException at the switch.
        switch (this.getStatus()) {
            case NodeStateUnknown:
                return MyComponentUtil.createImageIcon("node-down.png");
            case NodeInit:
                return MyComponentUtil.createImageIcon("node.png");
            case NodeUp:
                return MyComponentUtil.createImageIcon("node.png");
            case NodeDown:
                return MyComponentUtil.createImageIcon("node-down.png");
            case NodePaused:
                return MyComponentUtil.createImageIcon("node-pause.png");
            case NodeJoining:
                return MyComponentUtil.createImageIcon("node.png");
            default:
                return MyComponentUtil.createImageIcon("node-down.png");
        }
    }

    /**
     * Derives a summary from this node's status and the groups that prefer it. A node that is not
     * Up is Down. Otherwise the result starts as Up: a preferring group that is Failed or
     * PartialOnline returns Error at once, an Online group owned by this node sets Running, which
     * later groups cannot lower, and an Online group owned elsewhere sets Standby. For example,
     * group A online elsewhere followed by group B online here gives Running.
     */
    private NodeGroupsState getNodeGroupsState() {
        if (this.getStatus() != NodeState.NodeUp) {
            return NodeGroupsState.NodeGroupsDown;
        }

        NodeGroupsState state = NodeGroupsState.NodeGroupsUp;
        // The parent must be a Cluster: any other parent throws ClassCastException, and a null
        // parent fails on getGroups.
        Cluster cluster = (Cluster)this.parent;
        for (Group group : cluster.getGroups()) {
            if (group.isNodePreferred(this.getName())) {
                Group.GroupState gstate = group.getCurrentState();
                if ((gstate == Group.GroupState.GroupFailed) ||
                        (gstate == Group.GroupState.GroupPartialOnline)) {
                    return NodeGroupsState.NodeGroupsError;
                } else if (gstate == Group.GroupState.GroupOnline) {
                    // The node name is the receiver, so a group with no current owner simply
                    // counts as owned elsewhere.
                    if (this.getName().equals(group.getCurrentOwner())) {
                        state = NodeGroupsState.NodeGroupsRunning;
                    } else if (state != NodeGroupsState.NodeGroupsRunning){
                        state = NodeGroupsState.NodeGroupstanby;
                    }
                }
            }
        }

        return state;
    }


    public Icon getButtonIcon() {
        // Unknown, Down and the default all use the stopping image, so these summaries look alike
        // on the button.
        switch (this.getNodeGroupsState()) {
            case NodeGroupsUnknown:
                return MyComponentUtil.createImageIcon("host/stoping.png");
            case NodeGroupsUp:
                return MyComponentUtil.createImageIcon("host/running.png");
            case NodeGroupsRunning:
                return MyComponentUtil.createImageIcon("host/working.png");
            case NodeGroupstanby:
                return MyComponentUtil.createImageIcon("host/standby.png");
            case NodeGroupsDown:
                return MyComponentUtil.createImageIcon("host/stoping.png");
            case NodeGroupsError:
                return MyComponentUtil.createImageIcon("host/fault.png");
            default:
                return MyComponentUtil.createImageIcon("host/stoping.png");
        }
    }

    /**
     * True as soon as any group that is not Offline lists this node as preferred, whichever node
     * owns it; false when the parent is not a Cluster or no such group exists.
     */
    public boolean isWorkGroupOnNode(){
        String nodeName = this.getName();
        if (this.parent instanceof Cluster){
            Cluster cluster = (Cluster)this.parent;
                for (Group group : cluster.getGroups()) {
                    if (group.getCurrentState() == Group.GroupState.GroupOffline) continue;
                    if (group.isNodePreferred(nodeName)) return true;
                }
           }
          return false;
    }

    public static enum NodeGroupsState {

        NodeGroupsUnknown(0, "Unknown"),
        NodeGroupsUp(1, "Up"),
        NodeGroupsRunning(2, "Running"),
        NodeGroupstanby(3, "Standby"),
        NodeGroupsDown(4,"Down"),
        NodeGroupsError(5, "Error");

        private int index;
        private String descript;

        private NodeGroupsState(int index, String descript) {
            this.index = index;
            this.descript = descript;
        }

        @Override
        public String toString() {
            return this.descript;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Unmatched indexes fall back to NodeGroupsUnknown.
         */
        public final static NodeGroupsState getNodeGroupsState(int index) {
            for (NodeGroupsState state: NodeGroupsState.values()) {
                if (state.index == index) return state;
            }
            return NodeGroupsState.NodeGroupsUnknown;
        }

    }
/**
 * Counts the node's own links plus each NIC's links; for example, 1 node link and NICs with 2 and
 * 3 links give 6, and a null NIC entry counts as zero.
 */
public int getRealLinkCount(){
        int nodeLinkCount = this.getLinkCount();
        for (int j=0; j<this.getNICCount(); j++){
            NIC nic=  (NIC)this.getNIC(j);
            nodeLinkCount += (nic== null ? 0 : nic.getLinkCount());
        }
        return nodeLinkCount;
    }
}
