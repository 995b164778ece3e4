/*
 * Runs the real validator only when the condition validator returns a message for the combo box's
 * selected index; when the condition returns null, any String value is accepted.
 */
package prilalor.util;

import javax.swing.JComboBox;

public class ReferenceComboxConditionValidator implements
		ComponentValidator {

	private JComboBox _ref;
	private ComponentValidator _comboxCondition;
	private ComponentValidator _realValidator;
	
	public ReferenceComboxConditionValidator(JComboBox box,ComponentValidator contion,ComponentValidator real){
		_ref = box;
		_comboxCondition = contion;
		_realValidator = real;
	}
	
	public String validate(Object value) {
		String msg = null;
		if(value instanceof String){
			// The index is boxed to an Integer and is -1 when nothing is selected.
			if(_comboxCondition.validate(_ref.getSelectedIndex())!=null){
				return _realValidator.validate(value);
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
