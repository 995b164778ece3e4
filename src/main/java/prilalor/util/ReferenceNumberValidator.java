/*
 * Checks that a numeric String lies in a range where one bound is the number typed in a reference
 * text component and the other is a fixed long, returning a localized message or null.
 */
package prilalor.util;

import java.text.MessageFormat;

import javax.swing.text.JTextComponent;

public class ReferenceNumberValidator implements
		ComponentValidator {

	private JTextComponent _ref;
	private boolean _refAsMax;
	private long _minOrMax;
	
	public ReferenceNumberValidator(JTextComponent component, boolean refAsMax,long minOrMax){
		_ref = component;
		_refAsMax = refAsMax;
		_minOrMax = minOrMax;
	}
	
	public String validate(Object value) {
		String msg = null;
		if(value instanceof String){
			String val = (String)value;
			try{
				// The reference is parsed first, so an empty or non-numeric reference field yields
				// the invalid-string message even for a good value.
				long refValue = Long.parseLong(_ref.getText());
				long setValue = Long.parseLong(val);
				// With refAsMax the range is _minOrMax to the reference: minOrMax 1 and reference
				// "10" reject "11" as not between 1 and 10. Otherwise _minOrMax is the upper
				// bound: reference "5" and max 100 accept "50".
				if(_refAsMax){
					if(setValue > refValue||setValue<_minOrMax){
						msg = MessageFormat.format(
							I18N.getString("ReferenceNumberValidator.Value_should_between_{0}_and_{1}")
							,String.valueOf(_minOrMax),String.valueOf(refValue));
					}
				}else{
					if(setValue>_minOrMax||setValue<refValue){
						msg = MessageFormat.format(
							I18N.getString("ReferenceNumberValidator.Value_should_between_{0}_and_{1}")
							,String.valueOf(refValue),String.valueOf(_minOrMax));
					}
				}
			}catch(NumberFormatException nfe){
				msg = I18N.getString("ReferenceNumberValidator.Invalid_string_in_field");
			}catch(Exception e){
				msg = MessageFormat.format(
					I18N.getString("ReferenceNumberValidator.Invalid_refer_number({0})"),String.valueOf(_ref.getText()));
			}
		}else{
			msg = "Not support validator type";
		}
		return msg;
	}
}
