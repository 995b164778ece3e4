/*
 * Combines two validators so content passes if either one passes; both always run, and a null
 * result from either gives null overall.
 */
package prilalor.util;

public class LogicalOrValidator implements ComponentValidator {

    private ComponentValidator _validatorA;
    private ComponentValidator _validatorB;

    public LogicalOrValidator(ComponentValidator validatorA,
            ComponentValidator validatorB) {
        this._validatorA = validatorA;
        this._validatorB = validatorB;
    }

    /*
     * (non-Javadoc)
     * 
     * @see prilalor.util.ComponentValidator#validate(java.lang.Object
     * )
     */
    @Override
    public String validate(Object content) {
        String stringA = this._validatorA.validate(content);
        String stringB = this._validatorB.validate(content);
        // When both fail, the messages are joined, so "x" and "y" give "x:y".
        return (stringA == null || stringB == null) ? null : (stringA + ":" + stringB);
    }
}
