/*
 * Models a network link belonging to a cluster node, either directly under a Node or under a NIC.
 * Its properties live in the inherited get/put store under string keys, and the class supplies
 * what generic cluster-object code asks for: the label shown for it, its key path, the properties
 * that may be written, the status icon, and the command names used to add, delete and set links.
 * getKeyProps walks the parent chain up to the Cluster, so a Link needs its parent set, via the
 * Node constructor or assignment, before key props are requested.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;

import prilalor.util.MyComponentUtil;

public class Link extends ClusterObject {

    private static final long serialVersionUID = 1L;
    /**
     * Only Description and NICName are returned as settable, while the writable list below starts
     * from these and adds more.
     */
    private static final String[] setPropNames = new String[]{"Description", "NICName"};
    private static final ArrayList<String> writablePropNames = new ArrayList<String>(Arrays.asList(setPropNames));

    static {
        writablePropNames.add("Status");
        writablePropNames.add("Name");
        writablePropNames.add("Device");
        writablePropNames.add("Netmask");
        writablePropNames.add("Address");
    }

    public Link() {
    }

    @Override
    public String getNodeString() {
        String str = getName();
        if (str != null && !str.equals("")) {
            return str;
        } else {
            return getDevice();
        }
    }
    
    /**
     * Used when the owner is a Node; for a NIC owner the inherited parent field is set directly
     * instead.
     */
    public Link(Node parent) {
        this();
        this.parent = parent;
    }
    
    @Override
    public void update(ClusterObject co) throws Exception {
       throw new UnsupportedOperationException("Not supported yet.");
    }

    public Date getLastUpdate() {
        return (Date)get("LastUpdate");
    }

    public void setLastUpdate(Date lastupdate) {
        put("LastUpdate",lastupdate);
    }

    public String getStatusStr(){
        // Uses the enum constant's toString, so a status must be stored first.
        return getStatus().toString();
    }

    public NIC.NetworkState getStatus(){
        return (NIC.NetworkState)get("Status");
    }

    public void setStatus(NIC.NetworkState status){
        put("Status",status);
    }

    public String getNICName() {
        return (String) get("NICName");
    }

    public void setNICName(String nicName) {
        put("NICName", nicName);
    }

    public String getDevice() {
        return (String) get("Device");
    }

    public void setDevice(String device) {
        put("Device", device);
    }

    public String getAddress() {
        return (String) get("Address");
    }

    public void setAddress(String address) {
        put("Address", address);
    }

    public Integer getAdapterIndex() {
        return (Integer) get("AdapterIndex");
    }

    public void setAdapterIndex(int AdapterIndex) {
        put("AdapterIndex",AdapterIndex);
    }

    public String getNetmask() {
        return (String) get("Netmask");
    }

    public void setNetmask(String netmask) {
        put("Netmask", netmask);
    }


    @Override
    public String toString() {
        return getAddress();
    }
    
    /**
     * Read and written under the "NTEContext" key, which differs from the method name.
     */
    public Integer  getNetContext(){
        return (Integer)get("NTEContext");
    }

    public void setNetContext(int netContext){
        put("NTEContext", netContext);
    }

    @Override
    public synchronized void clear() {
        // Also detaches the parent, so getKeyProps fails on a cleared link until a new parent is
        // assigned.
        super.clear();
        this.parent = null;
    }

    @Override
    public String[] getSetPropNames() {
        return setPropNames;
    }

    @Override
    public Object[] getKeyProps() {
        if (parent instanceof Node) {
            Node n = (Node) parent;
            if (n.parent instanceof Cluster) {
                return new Object[]{n.parent.getName() , n.getName(), getAddress() , getName()};
            } else {
                throw new UnsupportedOperationException("Link parent(NODE)'s parent  is not a Cluster.");
            }
        }else  if(parent instanceof NIC) {
            NIC nic = (NIC) parent;
            if(nic.parent instanceof Node) {
                Node n = (Node) nic.parent;
                if(n.parent  instanceof Cluster) {
                    return new Object[]{n.parent.getName() , n.getName(), getAddress() , getName()};
                }else{
                    throw new UnsupportedOperationException("Link parent(NIC)'s parent(Node)'s  is not a Cluster.");
                }
            }else{
                throw new UnsupportedOperationException("Link parent(NIC)'s parent  is not a Node.");
            }
        }else {
            throw new UnsupportedOperationException("Link parent is not a Node or NIC");
        }
    }

    @Override
    public List<String> getWritablePropNames() {
        return writablePropNames;
    }

    @Override
    public Icon getIcon() {
        // NetworkUnavailable and NetworkDown share the fault icon, NetworkStateUnknown uses the
        // down icon, and any other status falls to the unknown icon.
        switch(getStatus()){
            case NetworkStateUnknown:
                return MyComponentUtil.createImageIcon("heartbeat-down.png");
            case NetworkUnavailable:
                return MyComponentUtil.createImageIcon("heartbeat-fault.png");
            case NetworkDown:
                return MyComponentUtil.createImageIcon("heartbeat-fault.png");
            case NetworkUp:
                return MyComponentUtil.createImageIcon("heartbeat.png");
            default:
                return MyComponentUtil.createImageIcon("heartbeat-unknown.png");
        }
    }

    @Override
    public String addCommand() {
        return "WnAddLink";
    }

    @Override
    public String deleteCommand() {
       return "WnDeleteLink";
    }

    @Override
    public String setCommand() {
        return "WnSetLink";
    }

    @Override
    public boolean isDeletable() {
        return true;
    }
}
