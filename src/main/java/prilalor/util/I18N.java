/*
 * Looks up localized text in a bundle loaded lazily with OEM's locale. A missing key comes back as
 * "!key!", and getMnemonic takes the text's first character if it is a letter, a digit or one of a
 * few symbols, otherwise 0.
 */
package prilalor.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18N {
    private static final String BUNDLE_NAME = "prilalor/properties/Bundle"; //$NON-NLS-1$

    public static ResourceBundle bundle = null;

    public static String getString(String key) {
	if (bundle == null) {
	    // getBundle runs outside the try, so a missing bundle throws out of this method.
	    bundle = ResourceBundle.getBundle(BUNDLE_NAME, OEM.locale);
	}
	try {
	    return bundle.getString(key);
	} catch (MissingResourceException e) {
	    return '!' + key + '!';
	}
    }

    public static int getMnemonic(String key) {
	String mnStr = getString(key);

	if (mnStr == null)
	    return 0;
	char ch = mnStr.charAt(0);
	if (ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z' || ch >= '0' && ch <= '9' || ch == '>'
		|| ch == '<' || ch == '+' || ch == '-' || ch == '=') {
	    return (int) ch;
	}
	return 0;
    }
}
