package prilalor.util;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import javax.swing.JRadioButton;

public class IPAddressValidator implements ComponentValidator {

    private static final Pattern IPV4_LITERAL = Pattern.compile(
	    "((25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)");

    protected JRadioButton _jrbv6;
    protected String _errStr_v4;
    protected String _errStr_v6;

    public IPAddressValidator(JRadioButton ipv6) {
	super();
	_jrbv6 = ipv6;
	_errStr_v6 = I18N.getString("IPAddressValidator.IPV6_Address_format_wrong");
	_errStr_v4 = I18N.getString("IPAddressValidator.IPV4_Address_format_wrong");
    }

    public String validate(Object value) {
	if (value instanceof String) {
	    InetAddress address = null;
	    String strValue = (String) value;
	    // Text without ':' must be an IPv4 literal before getByName is reached, so plain host
	    // names are rejected instead of looked up.
	    if (strValue.indexOf(':') < 0 && !IPV4_LITERAL.matcher(strValue).matches()) {
		return (_jrbv6.isSelected() ? _errStr_v6 : _errStr_v4);
	    }
	    try {
		address = InetAddress.getByName(strValue);
	    } catch (UnknownHostException e) {
		return (_jrbv6.isSelected() ? _errStr_v6 : _errStr_v4);
	    }
	    // The address family must match the IPv6 radio button; the message names the family the
	    // button expects.
	    if (address instanceof Inet6Address && !_jrbv6.isSelected()) {
		return _errStr_v4;
	    } else if (address instanceof Inet4Address && _jrbv6.isSelected()) {
		return _errStr_v6;
	    } else {
		return null;
	    }
	}
	// Non-String values, null included, give NotSupportType.
	return NotSupportType;
    }
}
