/*
 * Accepts a mirror name made of one ASCII letter followed by letters, digits or '_'. Hyphens, dots
 * and empty strings are rejected with a localized message loaded once when the class is loaded.
 */
package prilalor.util;

import java.util.regex.Pattern;

public class UnixMirrorNameChecker implements ComponentValidator {
	private static String emptyError = I18N.getString("UnixMirrorNameChecker.wrong_format");

	public String validate(Object obj) {
		if(obj instanceof String){
			boolean isMatch = Pattern.matches("^[a-zA-Z][a-zA-Z0-9_]*$", (String)obj);
			if(!isMatch){
				return emptyError;
			}
		}else{
			return "Not support validator type";
		}
		return null;
	}

}
