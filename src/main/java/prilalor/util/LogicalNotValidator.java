/*
 * Inverts the wrapped validator: a value it rejects passes here, and a value it accepts is
 * reported as an error.
 */
package prilalor.util;

public class LogicalNotValidator implements ComponentValidator {

    private ComponentValidator _validator;

    public LogicalNotValidator(ComponentValidator validator) {
	super();
	_validator = validator;
    }

    public String validate(Object value) {
	String retVal = null;
	retVal = _validator.validate(value);
	return ((retVal == null) ? "NOT " + retVal : null);
    }
}
