/*
 * Checks that a String value equals the current text of a reference text component, optionally
 * ignoring case. When the two differ, it returns a localized message naming the reference field;
 * null means valid.
 */
package prilalor.util;

import java.text.MessageFormat;

import javax.swing.text.JTextComponent;

public class ReferenceEqualValidator implements ComponentValidator {

	private JTextComponent _ref;
	private boolean _ignoreCase;
	private String _refName;
	
	public ReferenceEqualValidator(JTextComponent component,
			String refName, boolean ignoreCase) {
		_ref = component;
		_ignoreCase = ignoreCase;
		_refName = refName;
	}
	
	public String validate(Object value) {
		String msg = null;
		if(value instanceof String){
			String str = (String)value;
			String ref = _ref.getText();
			// The reference text is read on every call, so later edits to that field are taken
			// into account.
			boolean match = str.equals(ref);
			if(_ignoreCase){
				match = str.equalsIgnoreCase(ref);
			}
			if(!match){
				msg = MessageFormat.format(
					I18N.getString("ReferenceEqualValidator.Value_not_equal_to_filed_{0}"),_refName);
			}
		}else{
			msg = "Not support validator type";
		}
		return msg;
	}

	public ComponentValidator getLinkValidator() {
		return null;
	}

}
