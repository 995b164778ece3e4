package prilalor.util;

import javax.swing.DefaultComboBoxModel;

/**
 * Two-item combo model read and written by index: 0 = No, 1 = Yes.
 */
public class YesNoComboBoxModel extends DefaultComboBoxModel<String> {

    private static final long serialVersionUID = 1L;

    public YesNoComboBoxModel() {
        super(new String[]{I18N.getString("NO"), I18N.getString("YES")});
    }
}
