/*
 * Rejects an empty string with its own message, then accepts only ASCII letters and digits;
 * non-String input, including null, gets the unsupported-type message.
 */
package prilalor.util;

import java.util.regex.Pattern;

public class ValidatorCharactor implements ComponentValidator {
	public String validate(Object value) {
		String msg=null;
		if(value instanceof String){
			String str = (String)value;
			if (str.equals(""))
			{
				msg = I18N.getString("ValidatorCharactor.Value_should_not_be_null");
				return msg;
			}	
			else{
				boolean isMatch = Pattern.matches("^[0-9a-zA-Z]+$",str);
				if(!isMatch) {
					msg = I18N.getString("ValidatorCharactor.Value_should_be_numbers_or_characters");
				}
			}
		}else{
			msg = "Not support validator type";
		}
		return msg;
	}
}
