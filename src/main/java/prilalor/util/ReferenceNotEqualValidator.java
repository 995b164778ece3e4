/*
 * Rejects a String value equal to the reference text component's current text, compared with or
 * without case, returning a localized message that names the reference field; otherwise it returns
 * null.
 */
package prilalor.util;

import java.text.MessageFormat;

import javax.swing.text.JTextComponent;

/**
 * check if this value is same with a reference
 *
 */
public class ReferenceNotEqualValidator implements ComponentValidator {

	private JTextComponent _ref;
	private boolean _ignoreCase;
	private String _refName;
	
	public ReferenceNotEqualValidator(JTextComponent component,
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
			boolean match = str.equals(ref);
			if(_ignoreCase){
				match = str.equalsIgnoreCase(ref);
			}
			// Example: with reference "admin" and ignoreCase true, "ADMIN" matches and is
			// rejected; with ignoreCase false it passes.
			if(match){
				msg = MessageFormat.format(
					I18N.getString("ReferenceNotEqualValidator.Value_equal_to_filed_{0}"),_refName);
			}
		}else{
			msg = "Not support validator type";
		}
		return msg;
	}

}
