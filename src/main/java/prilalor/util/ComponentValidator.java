/*
 * Contract for field checks: validate returns an error message, or null when the value passes.
 */
package prilalor.util;

public interface ComponentValidator {

    public static final String NotSupportType = "Not support validator type";

    abstract String validate(Object value);
}
