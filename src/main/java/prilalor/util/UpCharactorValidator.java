/*
 * Requires an uppercase ASCII letter followed by at least one uppercase letter or digit, so "A1"
 * passes while "A" and "1A" fail; a null message selects the localized default.
 */
package prilalor.util;

import java.util.regex.Pattern;

public class UpCharactorValidator extends RegExpValidator {
	private static final Pattern ipPattern=Pattern.compile("^[A-Z][0-9A-Z]+$");
	
	public UpCharactorValidator(){
		this(null);
	}
		
	public UpCharactorValidator(String errMsg){
		if(errMsg==null)
			_errStr=I18N.getString("UpCharactorValidator.The_string_must_be_uppercase_letters_and_frist_letters_must_be_charactor");
		else
			_errStr=errMsg;
		_pattern=ipPattern;
	}
}
