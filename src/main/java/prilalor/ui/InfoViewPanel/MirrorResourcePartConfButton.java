/*
 * Partition button that adds a coloured line border to the base button's update and reports
 * changes to listeners. The border colour shows whether the partition is the one in detail view.
 * When that partition is not in use, update fires a property change under a private key, and only
 * listeners added through addUpdateUIListener hear it.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;

import prilalor.main.Partition;
import prilalor.util.CENV;

public class MirrorResourcePartConfButton extends MirrorResourcePartViewButton {
    private static final long serialVersionUID = -3331220080557813224L;
    private static final String SELF_PROP_CHANGE_KEY = "self_prop_change_key";

    public MirrorResourcePartConfButton(Partition part, ActionListener l) {
        super(part, l);
    }

    public void addUpdateUIListener(PropertyChangeListener l) {
        addPropertyChangeListener(SELF_PROP_CHANGE_KEY, l);
    }

    public void update() {
        super.update();
        setBorder(BorderFactory.createLineBorder(
            part.isDetailMe() ? CENV.MIRROR_PART_DETAIL_COLOR :
            CENV.MIRROR_PART_DEFAULT_COLOR));
        // Used partitions never fire; an unused one fires only when it is the detail partition,
        // with this button as the new value so listeners can refresh their view.
        if (!part.used) {
            boolean refreshDetailUI = false;
            if (part.isDetailMe()) {
                refreshDetailUI = true;
            }
            if (refreshDetailUI) {
                // Notify update-UI listeners
                firePropertyChange(SELF_PROP_CHANGE_KEY, null, this);
            }
        }
    }
}
