/*
 * Pairs an IPv4 address with its netmask and compares pairs by their CIDR form, which SubnetUtils
 * computes on first request and which is then cached.
 */
package prilalor.main;

import prilalor.util.SubnetUtils;

public class IPAddressMask {

    private String ipAddress = "";
    private String netmask = "";
    private String address = null;
    public boolean used = false;
    public static String ALL_ADDRESS = "0.0.0.0";
    public static IPAddressMask AllAddress = new IPAddressMask(ALL_ADDRESS, ALL_ADDRESS);

    public IPAddressMask(String ip, String netmask) {
        ipAddress = ip;
        this.netmask = netmask;
    }

    public String getIP() {
        return ipAddress;
    }

    public String getNetmask() {
        return netmask;
    }

    public String toString() {
        if (ipAddress.equals(ALL_ADDRESS)) {
            return "all";
        }
        return toCIDRString();
    }

    public String toCIDRString(){
        // The cache stays valid because the address and mask have no setters after construction.
        if(address == null){
            address = new SubnetUtils(ipAddress, netmask).getInfo().getCidrSignature();
        }
        return address;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof IPAddressMask){
            return this.toCIDRString().equals(((IPAddressMask) obj).toCIDRString());
        }
        return false;
    }
}
