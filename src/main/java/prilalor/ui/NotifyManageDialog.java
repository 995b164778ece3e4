/*
 * Edits the system configuration's notify list through a NotifiesInfoViewPanel that is filled from
 * the SystemConfig when the dialog is built. On OK the configuration's notifies are compared with
 * the panel's list by their key properties. Each old notify missing from the new list is deleted,
 * then each new notify missing from the old list is added. An exception in either step is logged
 * and okbtn_Clicked returns false.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.BoxLayout;

import prilalor.main.Notify;
import prilalor.main.SystemConfig;
import prilalor.ui.InfoViewPanel.NotifiesInfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyLogger;

/**
 * The <code>NotifyManageDialog</code> class lets you add and delete the
 * notifies of the <code>SystemConfig</code> object.
 */
public class NotifyManageDialog extends WtComponentDialog
{
    private static final long serialVersionUID = 1L;

    private SystemConfig _systemConfig = null;

    public NotifyManageDialog(Frame parent, boolean modal,
            SystemConfig systemConfig)
    {
        // Passes true rather than the modal parameter, so the dialog is modal whatever the caller
        // asks for.
        super(parent, true, NotifiesInfoViewPanel.class);

        _systemConfig = systemConfig;

        setTitle(I18N.getString("NotifyManageDialog.Notify_Manage"));

        // the checkers only validate the notify being typed: they drive the
        // panel's Add button, not the OK button
        componentPanel.removeNotifyPanel(funcPanel);
        componentPanel.addNotifyPanel((NotifiesInfoViewPanel) componentPanel);

        // A 300 by 2 preferred size makes the separator show as a thin line in the vertical
        // BoxLayout.
        horizontalLine1.setPreferredSize(new Dimension(300, 2));

        getContentPane().setLayout(
                new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(componentPanel);
        getContentPane().add(horizontalLine1);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(funcPanel);
        getContentPane().add(Box.createVerticalStrut(10));
        // The 350 pixel strut keeps the column's preferred width at least 350, wider than the
        // separator.
        getContentPane().add(Box.createHorizontalStrut(350));

        componentPanel.updatePanel4Show(systemConfig, true);
    }

    /**
     * Matches by comparing the key property arrays element by element with Arrays.equals, not by
     * object identity. A notify rebuilt in the panel with the same keys therefore counts as
     * present, and two null arrays also match.
     */
    private static boolean contains(Vector<Notify> notifies, Notify notify)
    {
        for (Notify n : notifies)
        {
            if (Arrays.equals(n.getKeyProps(), notify.getKeyProps()))
                return true;
        }
        return false;
    }

    protected boolean okbtn_Clicked(ActionEvent evt)
    {
        Vector<Notify> oldNotifies = _systemConfig.getNotifys();
        Vector<Notify> newNotifies = ((NotifiesInfoViewPanel) componentPanel)
                .getNotifies();
        try
        {
            // Deletes run before adds. A notify whose keys appear in both lists is neither deleted
            // nor added, so changing only non-key fields of an existing notify makes no change
            // here.
            for (Notify n : oldNotifies)
            {
                if (!contains(newNotifies, n))
                    n.deleteMe();
            }
            for (Notify n : newNotifies)
            {
                if (!contains(oldNotifies, n))
                    n.addMe();
            }
        }
        catch (Exception ex)
        {
            // Changes made before the failing call stay in place, and only the exception's string
            // form is logged.
            MyLogger.log(Level.SEVERE, "Manage Notify throws exception: " + ex);
            return false;
        }
        return true;
    }
}
