/*
 * Validates a netmask as IPv4 or IPv6, choosing the family from the radio button's state at each
 * call. A "/n" prefix is checked only for range. A dotted or colon form is split into groups,
 * expanded to 4 or 8 numbers and turned into a bit string, which must be a run of ones followed by
 * a run of zeros over the full width. Null means valid; otherwise the family's localized format
 * message is returned.
 */
package prilalor.util;

import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JRadioButton;

public class NetmaskValidator implements ComponentValidator {
    protected JRadioButton _jrb_v6;
    protected String _errStr_v4;
    protected String _errStr_v6;

    private static final Pattern netmaskPattern_v4 = Pattern.compile("^[0-9.]+$");
    private static final Pattern netmaskPattern_v6 = Pattern.compile("^[0-9A-Fa-f:]+$");
    private static final Pattern netmaskPatternEx = Pattern.compile("^(1*)(0*)$");

    public NetmaskValidator(JRadioButton v6) {
        this._jrb_v6 = v6;
        _errStr_v4 = I18N.getString("NetmaskValidator.Netmask_v4_format_is");
        _errStr_v6 = I18N.getString("NetmaskValidator.Netmask_v6_format_is");
    }

    @Override
    public String validate(Object content) {
        String result = null;
        if (content instanceof String) {
            String str = (String) content;
            str = str.trim();
            // For the prefix form, v4 accepts 1 to 31 and v6 accepts 1 to 127, so /0, /32 and /128
            // are rejected.
            if (str.matches("^/\\d+$")) {
                int num = Integer.parseInt(str.substring(1));
                if (num == 0 ||
                        (num > (_jrb_v6.isSelected() ? 127 : 31)))
                    result = _jrb_v6.isSelected() ? _errStr_v6 : _errStr_v4;
            } else {
                // This checks characters only: v4 allows digits and dots, and v6 allows hex digits
                // and colons.
                Matcher matcher = _jrb_v6.isSelected() ? netmaskPattern_v6.matcher(str) : netmaskPattern_v4.matcher(str);
                if (!matcher.matches()) {
                    result = _jrb_v6.isSelected() ? _errStr_v6 : _errStr_v4;
                } else {
                    MyLogger.log(Level.INFO, "validate: " + str);
                    // For v6 the limit -1 keeps the trailing empty groups left by a trailing "::",
                    // which the expansion below needs; for v4 the limit 0 drops trailing empties.
                    String[] ipParts = str.split(_jrb_v6.isSelected() ? ":" : "\\.", _jrb_v6.isSelected() ? -1 : 0);
                    Vector<String> vec = new Vector<String>(Arrays.asList(ipParts));
                    // Expand the "::" shorthand into zero groups.
                    if (_jrb_v6.isSelected()) {
                        if (ipParts.length < 2) {
                            result = _jrb_v6.isSelected() ? _errStr_v6 : _errStr_v4;
                        } else {
                            // At the first empty group, 8 - n zeros are inserted, and then any
                            // remaining empty groups become "0". Example: "ffff:ffff::" splits
                            // into [ffff, ffff, "", ""] with n = 4. Four zeros go in at index 2,
                            // giving eight entries, and the two trailing empties turn into zeros.
                            for (int i = 0, n = ipParts.length; i < n; i++) {
                                if (!ipParts[i].equals(""))
                                    continue;
                                for (int j = 0; j < (8 - n); j++) {
                                    vec.insertElementAt("0", i);
                                }
                                break;
                            }
                            for (int i = 0; i < vec.size(); i++) {
                                if (vec.get(i).equals("")) {
                                    vec.set(i, "0");
                                }
                            }
                        }
                    }
                    // A wrong group count fails here; for example, v4 "255.255.0" has only 3
                    // parts.
                    if (vec.size() != (_jrb_v6.isSelected() ? 8 : 4)) {
                        result = _jrb_v6.isSelected() ? _errStr_v6 : _errStr_v4;
                    } else {
                        try {
                            int iBase = _jrb_v6.isSelected() ? 16 : 10;
                            int iBit = _jrb_v6.isSelected() ? 16 : 8;
                            int iCnt = _jrb_v6.isSelected() ? 128 : 32;
                            StringBuffer ip_result_sb = new StringBuffer();
                            for (int i = 0; i < vec.size(); i++) {
                                String s = Integer.toBinaryString(Integer.parseInt(vec.get(i), iBase));
                                for (int n = s.length(); n < iBit; n++) {
                                    ip_result_sb.append("0");
                                }
                                ip_result_sb.append(s);
                            }

                            Matcher m = netmaskPatternEx.matcher(ip_result_sb.toString());
                            if (!m.matches()) {
                                result = _jrb_v6.isSelected() ? _errStr_v6 : _errStr_v4;
                            } else {
                                if (m.groupCount() != 2)
                                    result = _jrb_v6.isSelected() ? _errStr_v6 : _errStr_v4;
                                else {
                                    // Both runs must be non-empty and must add up to the full
                                    // width. This rejects all-ones, all-zeros, and oversized
                                    // groups such as 256, whose nine bits make the string too
                                    // long.
                                    if (m.group(1).length() + m.group(2).length() != iCnt ||
                                            m.group(1).length() == 0 || m.group(2).length() == 0)
                                        result = _jrb_v6.isSelected() ? _errStr_v6 : _errStr_v4;
                                }
                            }

                        } catch (NumberFormatException nfe) {
                            // Groups that do not parse in the chosen base end here, such as the
                            // empty v4 part in "255..0.0".
                            result = _jrb_v6.isSelected() ? _errStr_v6 : _errStr_v4;
                        }
                    }
                }
            }
        } else {
            result = "Not support validator type";
        }
        return result;
    }

    /**
     * @param args
     */
    public static void main(String[] args) {
        OEM.setOEM(OEM.getDefaultOEMID());
        JRadioButton jrb = new JRadioButton();
        // Selecting the button makes the sample inputs be checked as IPv6.
        jrb.setSelected(true);
        NetmaskValidator nv = new NetmaskValidator(jrb);
        System.out.println("fffe::0 " + nv.validate("fffe::0"));
        System.out.println("::0 " + nv.validate("::0"));
        System.out.println("1:2:0 " + nv.validate("1:2:0"));
    }

}
