/*
 * Rejects content that is empty or holds only spaces and tabs, and returns null for any other
 * String.
 */
package prilalor.util;

import java.util.regex.Pattern;

public class NoneEmptyValidator implements ComponentValidator {

    /**
     * The localized message is fetched once, when the class loads, and shared by all instances.
     */
    private static String emptyError = I18N.getString("NoneEmptyValidator.Cannot_been_empty");

    /*
     * (non-Javadoc)
     * 
     * @see prilalor.util.ComponentValidator#validate(
     * java.lang.Object)
     */
    @Override
    public String validate(Object content) {

        String result = null;

        if (content instanceof String) {
            String str = (String) content;
            // Other whitespace counts as content, so "\n" passes.
            if (Pattern.matches("^[ \t]*$", str)) {

                result = emptyError;
            }
        } else {
            result = "Not support validator type";
        }

        return result;
    }
}
