/*
 * Email check that sets the inherited pattern and error text. The pattern accepts any text
 * containing '@', even "@" alone; the message comes from the bundle unless one is given.
 */
package prilalor.util;

import java.util.regex.Pattern;

public class EmailValidator extends RegExpValidator {
    public final static Pattern emailPattern = Pattern.compile("^.*@.*$");

    public EmailValidator() {
	this(null);
    }

    public EmailValidator(String ermStr) {
	if (ermStr == null)
	    _errStr = I18N.getString("EmailValidator.Email_format_is_<username>@<domain_name>");
	else
	    _errStr = ermStr;

	_pattern = emailPattern;
    }
}
