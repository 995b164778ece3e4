package prilalor.ui.InfoViewPanel;

import prilalor.main.ClusterObject;
import prilalor.ui.wizard.WtCheckerPanel;

public abstract class InfoViewPanel extends WtCheckerPanel {
    private static final long serialVersionUID = 1L;

    /**
     * it used for view the instance, if set showOnly true (when use updatePanel4Show), the
     * panel could not been changed by user.
     */
    protected boolean showOnly = false;

    protected abstract void updateComponent(ClusterObject object, boolean lock);

    /***
     * Make all the view able to be modified
     */
    protected abstract void setEditable4Modify();

    protected abstract void setEditable4Key();

    /**
     * Fields are filled and locked first, then unlocked if allowed. Checkers are set up last, so
     * the first check runs on the loaded values.
     */
    public void updatePanel4Show(ClusterObject object, boolean canModify) {
        showOnly = !canModify;
        updateComponent(object, !canModify);
        if(canModify) {
            setEditable4Modify();
        }
        setCheckerEx();
        firstRoundCheck();
    }

    protected abstract void updateWithParent(ClusterObject object);

    /**
     * Adding starts from the parent rather than an existing object, and both modifiable and key
     * fields become editable.
     */
    public void updatePanel4Add(ClusterObject object) {
        showOnly = false;
        updateWithParent(object);
        setEditable4Modify();
        setEditable4Key();
        setCheckerEx();
        firstRoundCheck();
    }
}
