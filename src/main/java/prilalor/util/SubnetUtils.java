package prilalor.util;

/**
 * IPv4 subnet helper delegating to commons-net, plus netmask text normalisation.
 */
public class SubnetUtils {

    private final org.apache.commons.net.util.SubnetUtils _utils;

    /**
     * @param cidrNotation "a.b.c.d/n"
     */
    public SubnetUtils(String cidrNotation) {
        _utils = new org.apache.commons.net.util.SubnetUtils(cidrNotation);
    }

    /**
     * @param address "a.b.c.d"
     * @param mask dotted netmask
     */
    public SubnetUtils(String address, String mask) {
        _utils = new org.apache.commons.net.util.SubnetUtils(address, mask);
    }

    public SubnetInfo getInfo() {
        return new SubnetInfo();
    }

    public final class SubnetInfo {

        private final org.apache.commons.net.util.SubnetUtils.SubnetInfo _info = _utils.getInfo();

        private SubnetInfo() {
        }

        public String getAddress() {
            return _info.getAddress();
        }

        public String getNetmask() {
            return _info.getNetmask();
        }

        public String getNetworkAddress() {
            return _info.getNetworkAddress();
        }

        public String getCidrSignature() {
            return _info.getCidrSignature();
        }
    }

    /**
     * Netmask text as stored: "/n" becomes a dotted IPv4 mask, or a colon-hex IPv6 mask
     * (8 groups) when ipv6; any other text is returned trimmed.
     */
    public static String getSubnetmask(String text, boolean ipv6) {
        String mask = text.trim();
        if (!mask.matches("^/\\d+$")) {
            return mask;
        }
        int prefix = Integer.parseInt(mask.substring(1));
        int groups = ipv6 ? 8 : 4;
        int groupBits = ipv6 ? 16 : 8;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < groups; i++) {
            int bits = Math.max(0, Math.min(groupBits, prefix - i * groupBits));
            int value = ((1 << groupBits) - 1) & ~((1 << (groupBits - bits)) - 1);
            if (i > 0) {
                sb.append(ipv6 ? ":" : ".");
            }
            sb.append(ipv6 ? Integer.toHexString(value) : Integer.toString(value));
        }
        return sb.toString();
    }
}
