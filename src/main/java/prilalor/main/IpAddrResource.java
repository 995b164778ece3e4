/*
 * Describes an IP address resource whose IPAddress, Netmask and Networks properties live in the
 * property map inherited from Resource and are read through typed accessors. Settable names are
 * the base Resource list followed by the three address names, built once at class load, and the
 * writable names add Name and Type. Networks holds one string map per network and is created empty
 * on first access, so addNetwork and removeNetwork change the stored list. The icon is chosen from
 * the resource's current state.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import prilalor.ui.InfoViewPanel.IpAddrResourceInfoViewPanel;
import prilalor.util.MyComponentUtil;

public class IpAddrResource extends Resource{

    private static final long serialVersionUID = 1L;
    private static final String[] setPropNames={
        "IPAddress",
        "Netmask",
        "Networks"
    };
    private static final String[] setPropNamesEx;
    private static final ArrayList<String> setPropNamesArray = new ArrayList<String>(Arrays.asList(Resource.setPropNames));
    private static final ArrayList<String> writablePropNames;

    static{
        // Order matters here. The base names come first, then IPAddress, Netmask and Networks, and
        // setPropNamesEx is fixed as an array before Name and Type are added to the separate
        // writable copy.
        setPropNamesArray.addAll(Arrays.asList(setPropNames));
        setPropNamesEx = setPropNamesArray.toArray(new String[0]);
        writablePropNames = new ArrayList<String>(setPropNamesArray);
        writablePropNames.add("Name");
        writablePropNames.add("Type");
    }

    public IpAddrResource(){
        super();
    }

    /**
     * Names the panel class used to display this resource.
     */
    public Class getViewInfoPanelClass() {
        return IpAddrResourceInfoViewPanel.class;
    }

    public IpAddrResource(Group parent) {
        this();
        this.parent = parent;
    }

    public void update(ClusterObject resource) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getIPAddress() {
        return (String) get("IPAddress");
    }

    public void setIPAddress(String ipAddr) {
        put("IPAddress", ipAddr);
    }

    public String getNetmask() {
        return (String) get("Netmask");
    }

    public void setNetmask(String netmask) {
        put("Netmask", netmask);
    }
    /**
     * Returns the stored Vector itself; a missing or non-Vector value is first replaced by a new
     * empty one that is stored.
     */
    public Vector<HashMap<String,String>> getNetworks(){
        Object networks=get("Networks");
        if(networks instanceof Vector){
            return (Vector<HashMap<String,String>>)networks;
        }else{
            Vector<HashMap<String,String>> networkVector=new Vector<HashMap<String,String>>();
            put("Networks",networkVector);
            return networkVector;
        }
    }
    public void addNetwork(HashMap<String,String> network){
        getNetworks().add(network);
    }
    public void removeNetwork(HashMap<String,String> netword){
        getNetworks().remove(netword);
    }
    @Override
    public  String[] getSetPropNames(){
        return setPropNamesEx;
    }

    @Override
    public List<String> getWritablePropNames() {
        return writablePropNames;
    }

    @Override
    public Icon getIcon(){
        // States not listed fall back to the same ip-unknown.png image as the unknown state.
        switch(getCurrentState()){
            case ResourceStateUnknown:
                return MyComponentUtil.createImageIcon("ip-unknown.png");
            case ResourceFailed:
                return MyComponentUtil.createImageIcon("ip-fault.png");
            case ResourceOffline:
                return MyComponentUtil.createImageIcon("ip-down.png");
            case ResourceOnline:
                return MyComponentUtil.createImageIcon("ip.png");
            case ResourceInitializing:
                return MyComponentUtil.createImageIcon("ip-init.png");
            case ResourceOnlinePending:
                return MyComponentUtil.createImageIcon("ip-online-pending.png");
            case ResourceOfflinePending:
                return MyComponentUtil.createImageIcon("ip-offline-pending.png");
            default:
                return MyComponentUtil.createImageIcon("ip-unknown.png");
        }
    }
}
