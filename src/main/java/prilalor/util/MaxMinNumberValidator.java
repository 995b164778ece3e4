/*
 * Checks that a String parses as a long within an inclusive range, returning null when it does and
 * a localized message otherwise.
 */
package prilalor.util;

import java.text.MessageFormat;

public class MaxMinNumberValidator implements ComponentValidator {
    private long _max;
    private long _min;

    /**
     * @param min
     * @param max
     */
    public MaxMinNumberValidator(long min, long max) {
        this._min = min;
        this._max = max;
    }

    /*
     * (non-Javadoc)
     * 
     * @see prilalor.util.ComponentValidator#validate(java.lang.Object
     * )
     */
    @Override
    public String validate(Object content) {
        String result = null;
        if (content instanceof String) {
            String str = (String) content;
            try {
                // Empty text, spaces, decimals and values beyond the long range all throw here and
                // get the invalid-string message.
                long temp = Long.parseLong(str);
                // Both bounds are inclusive: with min 1 and max 10, "10" passes and "11" gets the
                // range message.
                if (temp > this._max || temp < this._min) {
                    result = MessageFormat.format(I18N.getString("MaxMinNumberValidator.Value_should_between_{0}_and_{1}"),
                            String.valueOf(this._min), String.valueOf(this._max));
                }
            } catch (NumberFormatException e) {
                result = I18N.getString("MaxMinNumberValidator.Invalid_string_in_field");
            }
        } else {
            // Any non-String content, including null, fails with this fixed, untranslated message.
            result = "Not support validator type";
        }
        return result;
    }
}
