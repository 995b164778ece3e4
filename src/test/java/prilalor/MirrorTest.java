/*
 * Drives the console's mirror functions against a two-node Windows cluster started once for the
 * whole class: adding a mirror to a group, verify, abort, rebuild and sync runs, changing a
 * mirror's configuration, refreshing partitions and forcing a waiting mirror online. Each test
 * acts as a user would, through menus, dialogs and message boxes, then checks the outcome in the
 * console's tree objects, the real-time view's private text fields or the event list. Core state
 * is changed directly with rpc calls to winnode1, and every check is a waitFor because the console
 * picks up core changes asynchronously. All tests share one console and core, so whatever a test
 * leaves behind, such as grp3 as a mirror group, mirror2 or mirror1's new settings, is seen by the
 * tests that run after it.
 */
package prilalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static prilalor.ConsoleHarness.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import prilalor.main.Group;
import prilalor.main.MirrorResource;
import prilalor.main.MirrorResource.MirrorMember.MemberRole;
import prilalor.main.Resource;
import prilalor.main.WtEvent;
import prilalor.ui.AddResourceDialog;
import prilalor.ui.EventTableModel;
import prilalor.ui.MirrorWaitingDialog;
import prilalor.ui.ModifyMirrorConfigDialog;
import prilalor.ui.SyncRebuildMirrorDialog;
import prilalor.ui.VerifyMirrorDialog;
import prilalor.ui.InfoViewPanel.MirrorDiskPanel;
import prilalor.ui.InfoViewPanel.MirrorRealTimeInfoViewPanel;
import prilalor.ui.InfoViewPanel.MirrorResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.MirrorResourcePartConfButton;
import prilalor.ui.InfoViewPanel.MirrorWindowsPanel;
import prilalor.util.I18N;

/** J16, J20, J21 on the Windows mirror of the mirror OEM. */
public class MirrorTest {

    @BeforeClass
    public static void startConsole() throws Exception {
        // Runs once before any test; every test then works on the same console and the same core
        // data.
        start("windows", "EterneMirrorHA-Console.jar", "wincluster[winnode1/winnode2]");
    }

    @Test
    public void addWindowsMirror() throws Exception {
        // grp3 (offline) becomes a mirror group, the only kind that takes a mirror
        rpc("winnode1", "WnSetGroup", "wincluster", "grp3", new Object[] { "IsMirror" }, new Object[] { 1 });
        // The rpc changes only the core, so the console's Group object must be polled until it
        // reports the new flag before the menu for a mirror group can be used.
        waitFor("grp3 a mirror group", () -> find(Group.class, "grp3").isMirror() == 1, 20000);
        select(Group.class, "grp3");
        menu("ADD_MIRROR_RESOURCE");
        AddResourceDialog d = window(AddResourceDialog.class);
        MirrorWindowsPanel p = component(d, MirrorWindowsPanel.class);
        // The dialog hides its progress bar once the disks of both nodes have arrived, so
        // disksPanels is only counted after that: two nodes giving four disk panels in all.
        waitFor("the disks of both nodes", () -> !component(d, JProgressBar.class).isVisible(), 20000);
        assertEquals(4, p.disksPanels.size());
        // Fields and roles are set on the event thread because they are Swing components of a
        // showing dialog.
        onEdt(() -> {
            MirrorResourceInfoViewPanel c = component(d, MirrorResourceInfoViewPanel.class);
            c.jTextFieldName.setText("mirror2");
            p.jTextFieldMountpoint.setText("N:");
            // setText alone does not trigger the checks that run when focus leaves a field, so
            // validateComponents is called for each edited field to enable OK.
            c.validateComponents(c.jTextFieldName); // as leaving the fields does
            c.validateComponents(p.jTextFieldMountpoint);
            // One disk becomes the source member and the other the target, giving the two members
            // asserted below.
            role(p, "1A2B3C4D", MemberRole.SOURCE);
            role(p, "5E6F7A8B", MemberRole.TARGET);
            return null;
        });
        click(d, I18N.getString("WtFunctionPanel.OK"));
        waitFor("mirror2 in the tree", () -> find(MirrorResource.class, "mirror2") != null, 30000);
        MirrorResource m = find(MirrorResource.class, "mirror2");
        assertEquals("N:", m.getMountpoint());
        assertEquals(2, m.getMirrorMembers().size());
        // The expected mirror size 10737418240 is 10 × 1024³.
        assertEquals(10737418240L, (long) m.getMirrorSize());
    }

    @Test
    public void rebuildSyncVerifyAbortWindowsMirror() throws Exception {
        // Selecting mirror1 first makes the later menu actions apply to it and gives the view
        // whose state field is read.
        MirrorRealTimeInfoViewPanel view = realTimeView("mirror1");
        // verify, refused to sync meanwhile, aborted
        menu("VERIFY_MIRROR");
        click(window(VerifyMirrorDialog.class), I18N.getString("PromptyPasswordDialog.OK"));
        closeMessage(format("MainUI.Verify_mirror_{0}_start_success", "mirror1"));
        // States are compared with the bundle's text for the current locale, the same lookup the
        // view uses to fill its field.
        waitFor("verifying shown", () -> state(view).equals(I18N.getString("MirrorResource.Verifying")), 10000);
        // While a verify runs, a fast sync opens no dialog; only a refusal message box appears.
        menu("FAST_SYNC_MIRROR");
        closeMessage(I18N.getString("MirrorResource.Cannot_sync_for_mirror_state"));
        menu("ABORT_MIRROR");
        JDialog confirm = optionPane();
        // The abort confirmation names the mirror's current state, here Verifying.
        assertTrue(message(confirm), message(confirm).contains(I18N.getString("MirrorResource.Verifying")));
        close(confirm, UIManager.getString("OptionPane.yesButtonText"));
        closeMessage(format("MainUI.Abort_mirror_{0}_success", "mirror1"));
        waitFor("OK shown", () -> state(view).equals(I18N.getString("MirrorResource.StateOk")), 10000);
        // rebuild from the owner's member, then sync: each runs to its end
        menu("FULL_REBUILD_MIRROR");
        click(window(SyncRebuildMirrorDialog.class), I18N.getString("PromptyPasswordDialog.OK"));
        closeMessage(format("MainUI.Rebuild_mirror_{0}_start_success", "mirror1"));
        // Waiting for Initializing before OK matters: the state is already OK when the rebuild
        // starts, so a wait for OK alone would pass at once.
        waitFor("initializing shown", () -> state(view).equals(I18N.getString("MirrorResource.Initializing")), 10000);
        waitFor("the rebuild done", () -> state(view).equals(I18N.getString("MirrorResource.StateOk")), 20000);
        menu("FAST_SYNC_MIRROR");
        click(window(SyncRebuildMirrorDialog.class), I18N.getString("PromptyPasswordDialog.OK"));
        closeMessage(format("MainUI.Sync_mirror_{0}_start_success", "mirror1"));
        // A nonzero percent proves the sync is really running and reporting progress, not just
        // showing the state's name.
        waitFor("regenerating shown with progress", () -> state(view).equals(I18N.getString("MirrorResource.Regenerating"))
                && Integer.parseInt(MirrorTest.<JTextField>field(view, "jTextFieldPercent").getText()) > 0, 10000);
        waitFor("the sync done", () -> state(view).equals(I18N.getString("MirrorResource.StateOk")), 20000);
    }

    @Test
    public void modifyWindowsMirrorConfig() throws Exception {
        select(MirrorResource.class, "mirror1");
        menu("MODIFY_MIRROR");
        ModifyMirrorConfigDialog d = window(ModifyMirrorConfigDialog.class);
        onEdt(() -> {
            // A non-numeric rate is rejected with an error box while the dialog stays open, so the
            // same dialog is reused for the valid values.
            d.jTextFieldSyncerRate.setText("fast");
            return null;
        });
        click(d, I18N.getString("PromptyPasswordDialog.OK"));
        JDialog error = optionPane();
        assertEquals(I18N.getString("ModifyMirrorConfigDialog.SyncerRateInvalid"), message(error));
        close(error, UIManager.getString("OptionPane.okButtonText"));
        onEdt(() -> {
            d.jTextFieldSyncerRate.setText("20480");
            d.jComboBoxBalancedRead.setSelectedIndex(1);
            return null;
        });
        click(d, I18N.getString("PromptyPasswordDialog.OK"));
        closeMessage(format("MainUI.Modify_mirror_configuration_of_{0}_success", "mirror1"));
        // Both new values must reach the tree's mirror1 before the test ends; either one alone
        // does not satisfy the wait.
        waitFor("the new configuration in the tree", () -> find(MirrorResource.class, "mirror1").getMirrorSyncerRate() == 20480
                && find(MirrorResource.class, "mirror1").getMirrorBalancedRead(), 20000);
    }

    @Test
    public void refreshPartitions() throws Exception {
        select(MirrorResource.class, "mirror1");
        menu("REFRESH_PARTITION");
        // The refresh reports back only as an event, so the event list is searched for the core's
        // exact message text.
        waitFor("the core's answer in the event list", () -> listed("Partition information of node winnode1 refreshed"), 10000);
    }

    @Test
    public void waitingMirrorForcedOnline() throws Exception {
        // mirror1's group comes online on winnode1 while its peer winnode2 is down: the mirror waits for it
        rpc("winnode1", "WnOfflineGroup", "wincluster", "grp2");
        rpc("winnode1", "WnSetNode", "wincluster", "winnode2", new Object[] { "Status" }, new Object[] { 3 });
        try {
            // Taken before the group goes online, so the waited seconds the list shows can never
            // exceed the time elapsed since then.
            long began = System.currentTimeMillis();
            rpc("winnode1", "WnOnlineGroup", "wincluster", "grp2", "winnode1");
            waitFor("mirror1 pending", () -> find(MirrorResource.class, "mirror1").getCurrentState()
                    == Resource.ResourceState.ResourceOnlinePending, 20000);
            // The waiting-mirror dialog is held by the main window, so the same dialog is checked
            // hidden, reshown and emptied.
            MirrorWaitingDialog w = ui().mwd;
            waitFor("the waiting mirrors shown by themselves", w::isShowing, 20000);
            click(w, I18N.getString("MirrorWaitingDialog.Hide"));
            waitFor("the list hidden", () -> !w.isShowing(), 10000);
            toolbar("WAITING_MIRROR");
            waitFor("the list shown", w::isShowing, 10000);
            JList<?> list = component(w, JList.class);
            assertEquals(1, list.getModel().getSize());
            // the time it has waited
            Object[] shown = new java.text.MessageFormat(I18N.getString("MirrorWaitingDialog.WaitingMirrorAtNode"))
                    .parse(list.getModel().getElementAt(0).toString());
            assertEquals("mirror1 winnode1", shown[0] + " " + shown[1]);
            // For example, if 12 s have passed since began, the shown wait must be 12 or less.
            assertTrue(shown[2] + " s", Long.parseLong((String) shown[2]) <= (System.currentTimeMillis() - began) / 1000);
            // Posted without waiting for it, because the double click's handler opens a
            // confirmation box and the test thread must stay free to answer it.
            SwingUtilities.invokeLater(() -> {
                list.setSelectedIndex(0);
                java.awt.Rectangle r = list.getCellBounds(0, 0);
                // A double click with button 1, five pixels inside the first cell, the gesture
                // that asks to force that mirror online.
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        InputEvent.BUTTON1_MASK, r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
            });
            JDialog confirm = optionPane();
            assertEquals(format("MirrorWaitingDialog.ForceOnlineMirror{0}_in_node{1}", "mirror1", "winnode1"), message(confirm));
            close(confirm, UIManager.getString("OptionPane.yesButtonText"));
            // Forcing the only waiting mirror online empties the list and hides the dialog.
            waitFor("the list emptied and hidden", () -> !w.isShowing() && list.getModel().getSize() == 0, 10000);
            waitFor("mirror1 online", () -> find(MirrorResource.class, "mirror1").getCurrentState()
                    == Resource.ResourceState.ResourceOnline, 20000);
            AbstractButton waiting = menuItem("WAITING_MIRROR");
            // With no mirror left waiting, the Waiting menu item is turned off.
            waitFor("Waiting disabled", () -> !waiting.isEnabled(), 10000);
        } finally {
            // Restores winnode2's status even when an assertion fails, so the tests that follow
            // see both nodes as before.
            rpc("winnode1", "WnSetNode", "wincluster", "winnode2", new Object[] { "Status" }, new Object[] { 2 });
        }
    }

    /** True when the console's event list holds an event of that text. */
    private static boolean listed(String text) {
        // Checks every table in the main window, but only those backed by an EventTableModel; each
        // row is a WtEvent and must match the text exactly, so a partial match returns false.
        for (JTable t : all(ui().getContentPane(), JTable.class)) {
            if (t.getModel() instanceof EventTableModel) {
                for (Object row : ((EventTableModel) t.getModel()).getDataVector()) {
                    if (text.equals(((WtEvent) row).getMsg())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Selects the mirror in the tree; its real-time view polls the core for the mirror's state. */
    private static MirrorRealTimeInfoViewPanel realTimeView(String mirror) throws Exception {
        select(MirrorResource.class, mirror);
        // The view is looked up on the event thread after the selection has rebuilt the info area.
        return onEdt(() -> component(ui(), MirrorRealTimeInfoViewPanel.class));
    }

    private static String state(MirrorRealTimeInfoViewPanel view) {
        return MirrorTest.<JTextField>field(view, "jTextFieldMirrorState").getText();
    }

    /** A private field of a panel (e.g. one of its text fields). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // getDeclaredField searches only the object's own class, so a field declared in a
            // superclass is not found and the test fails.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            // Turns a reflection failure into a test failure instead of a checked exception every
            // caller would have to declare.
            throw new AssertionError(e);
        }
    }

    static String format(String key, Object... args) {
        // For example, key MainUI.Abort_mirror_{0}_success with mirror1 gives the bundle text with
        // {0} replaced by mirror1.
        return java.text.MessageFormat.format(I18N.getString(key), args);
    }

    /** Waits for the message box with that text and closes it. */
    static void closeMessage(String text) throws Exception {
        // answer clicks OK on the box that shows and returns its message, which must equal the
        // expected text.
        assertEquals(text, answer(UIManager.getString("OptionPane.okButtonText")));
    }

    static void close(JDialog d, String button) throws Exception {
        click(d, button);
        // Waiting for the box to close keeps the next optionPane or window lookup from finding
        // this box again.
        waitFor("the box closed", () -> !d.isShowing(), 10000);
    }

    /** Picks partition 1 of the disk of that signature, then its role, as a user does in the disk's tab. */
    private static void role(MirrorWindowsPanel p, String signature, MemberRole role) {
        // Only the disk with the given signature is touched; if none matches, nothing is picked
        // and the add fails later.
        for (MirrorDiskPanel mdp : p.disksPanels) {
            if (mdp.getDisk().signature.equals(signature)) {
                for (MirrorResourcePartConfButton b : all(mdp, MirrorResourcePartConfButton.class)) {
                    // Every part button with index 1 is clicked, as a user picks the first
                    // partition, before the role is chosen.
                    if (b.part.index == 1) {
                        b.doClick();
                    }
                }
                mdp.jComboBoxRole.setSelectedItem(role);
            }
        }
    }
}
