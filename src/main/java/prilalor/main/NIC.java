/*
 * Represents a network adapter belonging to a Node, keeping its properties under string keys
 * through the inherited get and put, and its Link objects as tree children. The two nested enums
 * translate between the integer codes carried in properties and descriptive labels, and fall back
 * to a default for unknown codes. addLink and removeLink wire parent and child together, and
 * getKeyProps walks up through the Node to its Cluster to build the object's key. getIcon picks an
 * image from the current Status, and clear tears down the whole subtree.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import prilalor.util.MyComponentUtil;

public class NIC extends ClusterObject {
    
    private static final long serialVersionUID = 1L;

    public static enum NetworkState {

        NetworkStateUnknown(0, "Unknown"),
        NetworkUnavailable(1,"Unavailable"),
        NetworkDown(2, "Down"),
        NetworkUp(3, "Up");
        
        private int index;
        private String descript; 
        
        private NetworkState(int index, String descript) {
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
         * Scans every constant in turn; an index with no match, such as 7, yields
         * NetworkStateUnknown rather than null.
         */
        public final static NetworkState getNetworkState(int index) {
            for (NetworkState state : NetworkState.values()) {
                if (state.index == index) return state;
            }
            return NetworkState.NetworkStateUnknown;
        }
        
    }

    public static enum NetworkRole {

        NetworkRoleNone(0, "None"),
        NetworkRoleInternalUse(1,"Internal Use"),
        NetworkRoleClientAccess(2, "Client Access"),
        NetworkRoleInternalAndClient(3, "Internal And Client");
        
        private int index;
        private String descript;
        
        private NetworkRole(int index, String descript) {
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
         * Unmatched indexes fall back to NetworkRoleNone, so a role code of 9 reads as None.
         */
        public final static NetworkRole getRole(int index) {
            for (NetworkRole role : NetworkRole.values()) {
                if (role.index == index) return role;
            }
            return NetworkRole.NetworkRoleNone;
        }
        
    }

    /**
     * Starts empty and grows one slot at a time; getLinks hands out this same vector.
     */
    private Vector<Link> links = new Vector<Link>(0,1);

    private static final String[] setPropNames = {
        "Description","Role","Device"
    };

    /**
     * Starts as a copy of setPropNames and is extended by the static block below, so every name
     * returned by getSetPropNames is also in this list.
     */
    private static final ArrayList<String> writablePropNames = new ArrayList<String>(Arrays.asList(setPropNames));
    static {
        writablePropNames.add("Name");
        writablePropNames.add("Status");
        writablePropNames.add("Device");
        writablePropNames.add("PhysicalAddress");
        writablePropNames.add("Speed");
        writablePropNames.add("AdapterIndex");
    }
    

    public NIC() {
    }

    public NIC(Node parent) {
        this();
        // Sets the field directly without adding this NIC to the node's NIC vector, which
        // Node.addNIC does.
        this.parent = parent;
    }

    @Override
    public void update(ClusterObject object) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Date getLastUpdate() {
        return (Date)get("LastUpdate");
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

    public void setLastUpdate(Date value) {
        put("LastUpdate", value);
    }

    public String getStatusStr() {
        // Throws NullPointerException when Status has not been set.
        return getStatus().toString();
    }
    
    public String getRoleStr() {
        return getRole().toString();
    }
    
    public NetworkState getStatus() {
        return (NetworkState) get("Status");
    }
    
    public void setStatus(NetworkState value) {
        put("Status", value);
    }

    public NetworkRole getRole() {
        return (NetworkRole) get("Role");
    }

    public void setRole(NetworkRole value) {
        put("Role", value);
    }

    public String getDevice() {
        return (String)get("Device");
    }
    
    public void setDevice(String value) {
        put("Device",value);
    }
    
    public String getPhysicalAddress() {
        return (String)get("PhysicalAddress");
    }
    
    public void setPhysicalAddress(String value) {
        put("PhysicalAddress",value);
    }
    
    public Integer getMtu() {
        return (Integer)get("Mtu");
    }
    
    public void setMtu(int value) {
        put("Mtu", value);
    }
        
    public Integer getSpeed() {
        return (Integer)get("Speed");
    }

    public void setSpeed(int value) {
        put("Speed",value);
    }
    
    @Override
    public String toString() {
        return getName();
    }

    public Integer getAdapterIndex() {
        return (Integer) get("AdapterIndex");
    }
    
    public void setAdapterIndex(int value) {
        put("AdapterIndex", value);
    }

    public void addLink(Link link) {
        links.add(link);
        // The link's parent is repointed to this NIC after the link joins the vector, keeping both
        // sides consistent.
        link.setParent(this);
    }

    public void removeLink(Link link) {
        links.remove(link);
        // The link's parent is cleared even if the link was not in the vector.
        link.setParent(null);
    }

    @Override
    public int getChildCount() {
        return links.size();
    }

    @Override
    public ClusterObject getChildAt(int index) {
        // The children are exactly the links, so tree indexes match vector indexes.
        return links.elementAt(index);
    }

    @Override
    public int getIndexOfChild(ClusterObject object) {
        return links.indexOf(object);
    }

    @Override
    public synchronized void clear() {
        super.clear();
        parent = null;
        if (links != null) {
            for (Link link : links) link.clear();
            links.clear();
        }
        links = null;
    }

    @Override
    public String[] getSetPropNames() {
        return NIC.setPropNames;
    }

    @Override
    public Object[] getKeyProps() {
        // The key is cluster name, node name, physical address, then NIC name; for example, NIC
        // eth0 on node n1 in cluster c1 gives {c1, n1, its address, eth0}. A parent that is not a
        // Node, or a Node outside a Cluster, throws UnsupportedOperationException.
        if (parent instanceof Node) {
            Node node = (Node)parent;
            if (node.parent instanceof Cluster) {
                return new Object[]{node.parent.getName(),node.getName(),this.getPhysicalAddress(),this.getName()};
            } else {
                throw new UnsupportedOperationException("NIC paraent's parent is not a Cluster.");
            }
        } else {
            throw new UnsupportedOperationException("NIC paraent is not a Node.");
        }

    }

    @Override
    public List<String> getWritablePropNames() {
        return NIC.writablePropNames;
    }

    @Override
    public String addCommand() {
        return "WnAddNIC";  
    }

    @Override
    public String deleteCommand() {
        return "WnDeleteNIC";
    }

    @Override
    public String setCommand() {
        return "WnSetNIC";
    }

    @Override
    public boolean isDeletable() {
        // A NIC may be deleted only while its node has more than one NIC: with a single NIC the
        // size is 1 and the result is false, and a NIC without a Node parent is never deletable.
        if (parent instanceof Node) {
            return ((Node)parent).getNICs().size() > 1;
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = super.equals(obj);
        if (result) {
            NIC nic = (NIC)obj;
            // Links are compared only after the inherited comparison succeeds, and Vector.equals
            // checks the size and then each element in order.
            if (!this.links.equals(nic.getLinks())) return false;
        }
        return result;
    }

    @Override
    public Icon getIcon() {
        // Unknown maps to nic-down, while Unavailable and Down share nic-fault; a null Status
        // throws NullPointerException at the switch.
        switch(this.getStatus()) {
            case NetworkStateUnknown:
                return MyComponentUtil.createImageIcon("nic-down.png");
            case NetworkUnavailable:
                return MyComponentUtil.createImageIcon("nic-fault.png");
            case NetworkDown:
                return MyComponentUtil.createImageIcon("nic-fault.png");
            case NetworkUp:
                return MyComponentUtil.createImageIcon("nic.png");
            default:
                return MyComponentUtil.createImageIcon("nic-unknown.png");
        }
    }
    
    
}
