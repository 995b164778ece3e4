/*
 * Drives the console's group commands through its screen against the core that start brings up
 * once for the whole class, then polls the tree until it shows what the core now holds. Each step
 * selects an object, fires a command from the menu bar, the tree pop-up or the toolbar, and
 * answers the box that follows with the private answer below. isGroup then checks the group's
 * state and owner. All tests share one console and core, and JUnit fixes no order among them, so
 * each test first waits for the group state it needs.
 */
package prilalor;

import static org.junit.Assert.assertEquals;
import static prilalor.ConsoleHarness.*;

import java.text.MessageFormat;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import prilalor.main.Cluster;
import prilalor.main.Group;
import prilalor.main.Group.GroupState;
import prilalor.main.Node;
import prilalor.ui.AddGroupDialog;
import prilalor.ui.ModifyGroupDialog;
import prilalor.ui.InfoViewPanel.GroupInfoViewPanel;
import prilalor.util.I18N;

/** J14, J15: resource groups added, modified, deleted, brought online, offline, moved, given an owner, dragged onto a node. */
public class GroupTest {

    @BeforeClass
    public static void startConsole() throws Exception {
        // start returns only once the core's groups are in the tree, so every test can look groups
        // up at once.
        start("windows", "EterneMirrorHA-Console.jar", "wincluster[winnode1/winnode2]");
    }

    /** J14: add a group (Group menu), modify its preferred nodes and failover settings (tree pop-up), delete it (toolbar). */
    @Test
    public void groupAddModifyDelete() throws Exception {
        select(Cluster.class, "wincluster");
        menu("ADD_GROUP");
        AddGroupDialog add = window(AddGroupDialog.class);
        onEdt(() -> {
            // Only the name is typed; the wait below expects the new group's preferred nodes to
            // default to both nodes in order, winnode1 then winnode2.
            component(add, GroupInfoViewPanel.class).jTextFieldName.setText("grpNew");
            return null;
        });
        click(add, I18N.getString("WtFunctionPanel.OK"));
        // The second find is reached only once isGroup has found grpNew, so getPreferredNodes
        // never runs on null here.
        waitFor("grpNew offline in the tree", () -> isGroup("grpNew", GroupState.GroupOffline, "winnode1")
                && find(Group.class, "grpNew").getPreferredNodes().equals(List.of("winnode1", "winnode2")), 30000);

        select(Group.class, "grpNew");
        popup("MODIFY_GROUP");
        ModifyGroupDialog modify = window(ModifyGroupDialog.class);
        onEdt(() -> {
            GroupInfoViewPanel p = component(modify, GroupInfoViewPanel.class);
            // Row 0 is winnode1, per the order checked above; Down swaps it with winnode2, giving
            // the order winnode2, winnode1 that the wait below expects.
            p.jTablePreferredOwner.setRowSelectionInterval(0, 0);
            p.jButtonDown.doClick();
            // Index 1 of the combo box is expected back from getAutoFailback as 1.
            p.jComboBoxAutoFailback.setSelectedIndex(1);
            p.jTextFieldFailoverThreshold.setText("5");
            p.jTextFieldFailoverPeriod.setText("2");
            return null;
        });
        click(modify, I18N.getString("WtFunctionPanel.OK"));
        waitFor("grpNew modified in the tree", () -> {
            // While the model is being replaced, g can be null; the NullPointerException is a
            // RuntimeException, which waitFor catches before it tries again.
            Group g = find(Group.class, "grpNew");
            return g.getPreferredNodes().equals(List.of("winnode2", "winnode1")) && g.getAutoFailback() == 1
                    && g.getFailoverThreshold() == 5 && g.getFailoverPeriod() == 2;
        }, 30000);

        select(Group.class, "grpNew");
        toolbar("DELETE_BUTTON");
        // The class's own two-argument answer hides the harness's answer; a null node skips the
        // list and just clicks Yes.
        assertEquals(MessageFormat.format(I18N.getString("MainUI.Are_you_sure_delete_the_group({0})"), "grpNew"),
                answer(null, "OptionPane.yesButtonText"));
        waitFor("grpNew gone from the tree", () -> find(Group.class, "grpNew") == null, 30000);
    }

    /**
     * J15: set the owner of an offline group, bring it online at a node, move it, take it offline (Group menu, toolbar,
     * pop-up), then drag it onto a node to bring it online there and onto the other node to move it.
     */
    @Test
    public void groupOnlineOfflineMoveSetOwnerAndDrag() throws Exception {
        waitFor("grp3 offline at winnode1", () -> isGroup("grp3", GroupState.GroupOffline, "winnode1"), 20000);
        select(Group.class, "grp3");
        menu("SET_GROUP_OWNER");
        // The first box asks for the new owner in its node list; the second reports the result,
        // and its text is checked.
        answer("winnode2", "OptionPane.okButtonText");
        assertEquals(MessageFormat.format(I18N.getString("MainUI.SetGroup_{0}_current_owner_to_{1}_success"), "grp3",
                "winnode2"), answer(null, "OptionPane.okButtonText"));
        waitFor("grp3 owned by winnode2", () -> isGroup("grp3", GroupState.GroupOffline, "winnode2"), 30000);

        select(Group.class, "grp3");
        toolbar("ONLINE_GROUP");
        // A node is picked in the box's list here as well.
        answer("winnode1", "OptionPane.okButtonText");
        waitFor("grp3 online at winnode1", () -> isGroup("grp3", GroupState.GroupOnline, "winnode1"), 30000);

        select(Group.class, "grp3");
        menu("MOVE_GROUP");
        answer("winnode2", "OptionPane.okButtonText");
        waitFor("grp3 moved to winnode2", () -> isGroup("grp3", GroupState.GroupOnline, "winnode2"), 30000);

        select(Group.class, "grp3");
        popup("OFFLINE_GROUP");
        answer(null, "OptionPane.yesButtonText");
        waitFor("grp3 offline", () -> isGroup("grp3", GroupState.GroupOffline, "winnode2"), 30000);

        // drop runs later on the event thread and looks both objects up again by class and name.
        // An offline group dropped on a node asks to bring it online there; an online group
        // dropped on another node asks to move it.
        drop(find(Group.class, "grp3"), find(Node.class, "winnode1"));
        assertEquals(MessageFormat.format(I18N.getString("MainUI.Are_you_sure_you_want_to_online_group_{0}_at_node_{1}"),
                "grp3", "winnode1"), answer(null, "OptionPane.okButtonText"));
        waitFor("grp3 online at winnode1", () -> isGroup("grp3", GroupState.GroupOnline, "winnode1"), 30000);

        drop(find(Group.class, "grp3"), find(Node.class, "winnode2"));
        assertEquals(MessageFormat.format(I18N.getString("MainUI.Are_you_sure_you_want_to_move_group_{0}_to_node_{1}"),
                "grp3", "winnode2"), answer(null, "OptionPane.okButtonText"));
        waitFor("grp3 moved to winnode2", () -> isGroup("grp3", GroupState.GroupOnline, "winnode2"), 30000);
    }

    /** The core refuses to delete a group that is online (4354): another console brought it online after the confirm. */
    @Test
    public void deletingAGroupTheCoreStillRunsShowsStillWorking() throws Exception {
        // change goes to winnode1's core and asserts that the call returns 0.
        change("WnOfflineGroup", "wincluster", "grp1");
        waitFor("grp1 offline", () -> isGroup("grp1", GroupState.GroupOffline, "winnode1"), 30000);
        select(Group.class, "grp1");
        menu("DELETE_GROUP");
        // The confirm is held open while the core brings grp1 online, so the delete reaches a core
        // that still runs the group.
        JDialog confirm = optionPane();
        change("WnOnlineGroup", "wincluster", "grp1", "winnode1");
        // The button text comes from UIManager in the dialog's locale, so it matches the button
        // the box shows.
        click(confirm, UIManager.getString("OptionPane.yesButtonText", confirm.getLocale()));
        waitFor("the confirm to close", () -> !confirm.isShowing(), 10000);
        assertEquals(MessageFormat.format(I18N.getString("MainUI.Group_{0}_is_still_working,_cannt_delete_the_group"), "grp1"),
                answer(null, "OptionPane.okButtonText"));
        waitFor("grp1 still there, online", () -> isGroup("grp1", GroupState.GroupOnline, "winnode1"), 30000);
    }

    /**
     * Returns false while the group is not in the tree, so callers can poll it with waitFor.
     */
    private static boolean isGroup(String name, GroupState state, String owner) {
        Group g = find(Group.class, name);
        return g != null && g.getCurrentState() == state && owner.equals(g.getCurrentOwner());
    }

    /**
     * Waits for the next message box, picks node in its node list (unless null), clicks its button (UIManager key) and
     * waits until it closes; returns its message.
     */
    private static String answer(String node, String buttonKey) throws Exception {
        JDialog d = optionPane();
        if (node != null) {
            onEdt(() -> {
                // The value must equal an entry of the list, or nothing is selected; false means
                // the list is not scrolled to it.
                component(d, JList.class).setSelectedValue(node, false);
                return null;
            });
        }
        // The message is read before the click, because the box closes after it.
        String text = message(d);
        click(d, UIManager.getString(buttonKey, d.getLocale()));
        waitFor("the message box to close", () -> !d.isShowing(), 10000);
        return text;
    }
}
