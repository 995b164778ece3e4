/*
 * Runs validator A first and returns its error without calling B; a value passes only when both
 * return null.
 */
package prilalor.util;

public class LogicalAndValidator implements ComponentValidator {

    private ComponentValidator _validatorA;
    private ComponentValidator _validatorB;

    public LogicalAndValidator(ComponentValidator a, ComponentValidator b) {
	super();
	_validatorA = a;
	_validatorB = b;
    }

    public String validate(Object value) {
	String retVal = null;
	retVal = _validatorA.validate(value);
	if (retVal != null) {
	    return retVal;
	}
	return _validatorB.validate(value);
    }
}
