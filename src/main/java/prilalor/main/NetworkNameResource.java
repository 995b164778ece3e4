/*
 * Describes a network-name resource inside a Group, with IP address, network name and a DNS update
 * flag held as keyed properties. Its property name lists extend those of Resource, and getIcon
 * maps the resource's current state to an image.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import prilalor.ui.InfoViewPanel.NetworkNameResourceInfoViewPanel;
import prilalor.util.MyComponentUtil;

public class NetworkNameResource extends Resource {

    private static final long serialVersionUID = 1L;

    private static final String[] setPropNames = {
        "IPAddress","NetworkName","UpdateDNS"
    };

    private static final String[] setPropNamesEx;

    /**
     * Seeded with Resource.setPropNames and declared before the static block, so it already exists
     * when the block appends this class's names.
     */
    private static final ArrayList<String> setPropNamesArray = new ArrayList<String>(Arrays.asList(Resource.setPropNames));

    private static final ArrayList<String> writablePropNames;

    static {
        setPropNamesArray.addAll(Arrays.asList(NetworkNameResource.setPropNames));
        // The snapshot is taken after the append, so the array holds the base names followed by
        // IPAddress, NetworkName and UpdateDNS.
        setPropNamesEx = setPropNamesArray.toArray(new String[0]);
        // Copied after the append, so the later additions of Name and Type do not reach
        // setPropNamesArray.
        writablePropNames = new ArrayList<String>(NetworkNameResource.setPropNamesArray);
        NetworkNameResource.writablePropNames.add("Name");
        NetworkNameResource.writablePropNames.add("Type");
    }

    public NetworkNameResource() {
    }

    @Override
    public Class getViewInfoPanelClass() {
        return NetworkNameResourceInfoViewPanel.class;
    }

    public NetworkNameResource(Group parent) {
        this();
        this.parent = parent;
    }

    public String getIPAddress() {
        return (String)get("IPAddress");
    }

    public void setIPAddress(String value) {
        put("IPAddress", value);
    }

    public String getNetworkName() {
        return (String)get("NetworkName");
    }

    public void setNetworkName(String value) {
        put("NetworkName",value);
    }
    
    public Integer getUpdateDNS() {
        // Returns null when never set; setUpdateDNS always stores a boxed int.
        return (Integer)get("UpdateDNS");
    }

    public void setUpdateDNS(int value) {
        put("UpdateDNS",value);
    }

    @Override
    public void update(ClusterObject object) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String[] getSetPropNames() {
        return NetworkNameResource.setPropNamesEx;
    }

    @Override
    public List<String> getWritablePropNames() {
        return NetworkNameResource.writablePropNames;
    }

    @Override
    public Icon getIcon() {
        // Each of the seven listed states has its own image, other values fall to the unknown
        // image, and a null state throws NullPointerException at the switch.
        switch(this.getCurrentState()) {
            case ResourceStateUnknown:
                return MyComponentUtil.createImageIcon("networkname-unknown.png");
            case ResourceFailed:
                return MyComponentUtil.createImageIcon("networkname-fault.png");
            case ResourceOffline:
                return MyComponentUtil.createImageIcon("networkname-down.png");
            case ResourceOnline:
                return MyComponentUtil.createImageIcon("networkname.png");
            case ResourceInitializing:
                return MyComponentUtil.createImageIcon("networkname-init.png");
            case ResourceOnlinePending:
                return MyComponentUtil.createImageIcon("networkname-online-pending.png");
            case ResourceOfflinePending:
                return MyComponentUtil.createImageIcon("networkname-offline-pending.png");
            default:
                return MyComponentUtil.createImageIcon("networkname-unknown.png");
        }
    }

}
