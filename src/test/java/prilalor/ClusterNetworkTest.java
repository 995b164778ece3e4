/*
 * Exercises cluster properties, SMTP settings, notification targets, NICs and heartbeat links on
 * the Windows cluster through the console's dialogs and menus. Each test sets fields on the event
 * thread via onEdt, clicks a button, and then polls the console's model (cluster(), root(), find)
 * with waitFor until the change appears, allowing 20000 per wait. All tests share one console that
 * is started once, and several of them change core state with change(). Links removed that way
 * stay removed unless the test puts them back, as nicBoundToAnIPResourceIsNotDeleted does in its
 * finally block.
 */
package prilalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static prilalor.ConsoleHarness.*;


import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import prilalor.main.Link;
import prilalor.main.NIC;
import prilalor.main.Notify;
import prilalor.main.WtEvent.Priority;
import prilalor.ui.AddLinkDialog;
import prilalor.ui.AddNICDialog;
import prilalor.ui.ModifyClusterDialog;
import prilalor.ui.ModifyLinkDialog;
import prilalor.ui.ModifyNICDialog;
import prilalor.ui.NotifyManageDialog;
import prilalor.ui.SMTPSettingDialog;
import prilalor.ui.InfoViewPanel.ClusterInfoViewJPanel;
import prilalor.ui.InfoViewPanel.LinkInfoViewPanel;
import prilalor.ui.InfoViewPanel.NICInfoViewPanel;
import prilalor.ui.InfoViewPanel.NotifiesInfoViewPanel;
import prilalor.ui.InfoViewPanel.SMTPInfoViewPanel;
import prilalor.util.I18N;

/** J4, J7, J8, J12, J13 on the Windows cluster: cluster properties, SMTP, notification targets, NICs, heartbeat links. */
public class ClusterNetworkTest {

    /**
     * The same OK label is looked up by every dialog of this class.
     */
    static final String OK = I18N.getString("WtFunctionPanel.OK");

    @BeforeClass
    public static void startConsole() throws Exception {
        start("windows", "EterneMirrorHA-Console.jar", "wincluster[winnode1/winnode2]");
    }

    @Test
    public void clusterModify() throws Exception {
        select(prilalor.main.Cluster.class, "wincluster");
        menu("MODIFY_CLUSTER");
        ModifyClusterDialog d = window(ModifyClusterDialog.class);
        onEdt(() -> {
            ClusterInfoViewJPanel p = component(d, ClusterInfoViewJPanel.class);
            p.jTextFieldDescription.setText("Modified cluster");
            p.jTextFieldHeartBeatMs.setText("1500");
            return null;
        });
        click(d, OK);
        // Both new values must be visible together before the wait ends, so a half-applied change
        // keeps polling.
        waitFor("the modified cluster", () -> "Modified cluster".equals(cluster().getDescription())
                && cluster().getHeartBeatMs() == 1500, 20000);
    }

    @Test
    public void smtpSettings() throws Exception {
        select(prilalor.main.Cluster.class, "wincluster");
        menu("SMTP_SETTING");
        SMTPSettingDialog d = window(SMTPSettingDialog.class);
        onEdt(() -> {
            SMTPInfoViewPanel p = component(d, SMTPInfoViewPanel.class);
            p.jTextFieldSMTPServer.setText("mail.example.org");
            p.jTextFieldSender.setText("cluster@example.org");
            return null;
        });
        click(d, OK);
        waitFor("the new SMTP settings", () -> "mail.example.org".equals(root().getSystemConfig().getSMTP().getServer())
                && "cluster@example.org".equals(root().getSystemConfig().getSMTP().getSender()), 20000);
    }

    @Test
    public void notifyAddModifyDelete() throws Exception {
        // add ops@ at warning level
        NotifiesInfoViewPanel p = notifyDialog();
        // This first run only adds ops@. Its dialog is closed with OK so the new target reaches
        // the core before the second dialog is opened.
        addNotify(p, "ops@example.com", Priority.PRIO_WARNING);
        click(window(NotifyManageDialog.class), OK);
        waitFor("ops@ added", () -> notify("ops@example.com") != null, 20000);

        // modify ops@ to error level (its row is replaced) and delete admin@
        p = notifyDialog();
        // A target is modified by deleting its row and adding it again at the new level. The test
        // then deletes admin@, which must already be configured when the test starts.
        deleteNotifyRow(p, "ops@example.com");
        deleteNotifyRow(p, "admin@example.com");
        addNotify(p, "ops@example.com", Priority.PRIO_ERROR);
        click(window(NotifyManageDialog.class), OK);
        waitFor("ops@ modified, admin@ deleted", () -> notify("admin@example.com") == null
                && notify("ops@example.com") != null && notify("ops@example.com").getLevel() == Priority.PRIO_ERROR, 20000);
        // With admin@ deleted and ops@ replaced, exactly one target remains. Any other target
        // configured beforehand would make this count fail.
        assertEquals(1, root().getSystemConfig().getNotifys().size());
    }

    @Test
    public void nicAddModifyDelete() throws Exception {
        // add: the unlicensed node lists no raw NIC (-506), so the dialog offers none
        select(prilalor.main.Node.class, "winnode2");
        menu("ADD_NIC");
        AddNICDialog a = window(AddNICDialog.class);
        // The -506 answer leaves no raw NIC to offer, so the dialog shows the no-free-NIC label
        // and keeps OK disabled.
        assertTrue(hasLabel(a, I18N.getString("AddNICDialog.No_free_NIC_available")));
        assertFalse(button(a, OK).isEnabled());
        click(a, I18N.getString("WtFunctionPanel.Close"));

        select(NIC.class, "NIC_winnode2_1");
        menu("MODIFY_NIC");
        ModifyNICDialog m = window(ModifyNICDialog.class);
        onEdt(() -> {
            component(m, NICInfoViewPanel.class).jTextFieldDescription.setText("backup heartbeat");
            return null;
        });
        click(m, OK);
        waitFor("the NIC description", () -> "backup heartbeat".equals(find(NIC.class, "NIC_winnode2_1").getDescription()), 20000);

        // a NIC with links cannot be deleted: delete its link first
        assertFalse(menuItem("DELETE_NIC").isEnabled());
        select(Link.class, "10.10.10.2");
        menu("DELETE_LINK");
        confirm();
        waitFor("its link deleted", () -> find(Link.class, "10.10.10.2") == null, 20000);
        select(NIC.class, "NIC_winnode2_1");
        // The pop-up menu is used here, while the menu bar is used elsewhere, so both ways into
        // DELETE_NIC are exercised.
        popup("DELETE_NIC");
        confirm();
        waitFor("the NIC deleted", () -> find(NIC.class, "NIC_winnode2_1") == null, 20000);

        // the node's only NIC is refused once it has no link (its link dropped at the core)
        change("WnDeleteLink", "wincluster", "winnode2", "192.168.10.2", "192.168.10.2");
        waitFor("the link gone", () -> find(Link.class, "192.168.10.2") == null, 20000);
        select(NIC.class, "NIC_winnode2_0");
        menu("DELETE_NIC");
        JDialog e = optionPane();
        assertEquals(java.text.MessageFormat.format(
                I18N.getString("MainUI.Cannot_delete_NIC_for_its_the_only_one_of_Node_{0}"), "winnode2"), message(e));
        click(e, UIManager.getString("OptionPane.okButtonText"));
        // Refusing the deletion must leave the NIC in the model.
        assertNotNull(find(NIC.class, "NIC_winnode2_0"));
    }

    @Test
    public void linkAddModifyDelete() throws Exception {
        select(Link.class, "10.10.10.1");
        menu("MODIFY_LINK");
        ModifyLinkDialog m = window(ModifyLinkDialog.class);
        onEdt(() -> {
            component(m, LinkInfoViewPanel.class).jTextFieldDescription.setText("private heartbeat");
            return null;
        });
        click(m, OK);
        waitFor("the link description", () -> "private heartbeat".equals(find(Link.class, "10.10.10.1").getDescription()), 20000);

        select(Link.class, "10.10.10.1");
        // The link's description is changed first and the link is then deleted, leaving
        // NIC_winnode1_1 with no link for the add step below.
        popup("DELETE_LINK");
        confirm();
        waitFor("the link deleted", () -> find(Link.class, "10.10.10.1") == null, 20000);

        // add on the NIC left without link: the unlicensed node lists no raw link (-506)
        select(NIC.class, "NIC_winnode1_1");
        menu("ADD_LINK");
        AddLinkDialog a = window(AddLinkDialog.class);
        assertTrue(hasLabel(a, I18N.getString("AddLinkDialog.No_free_Link_available")));
        assertFalse(button(a, OK).isEnabled());
        click(a, I18N.getString("WtFunctionPanel.Close"));

        // the node's only link cannot be deleted
        select(Link.class, "192.168.10.1");
        assertFalse(menuItem("DELETE_LINK").isEnabled());
    }

    /** deleteNICPreCheck: a NIC that an online IP address resource is bound to alone is refused, with the resource named. */
    @Test
    public void nicBoundToAnIPResourceIsNotDeleted() throws Exception {
        // NIC_winnode1_0 carries ip1 on winnode1; drop its link at the core so that the NIC may be chosen for deletion
        change("WnDeleteLink", "wincluster", "winnode1", "192.168.10.1", "192.168.10.1");
        try {
            waitFor("the link gone", () -> find(Link.class, "192.168.10.1") == null, 20000);
            select(NIC.class, "NIC_winnode1_0");
            menu("DELETE_NIC");
            JDialog e = optionPane();
            // The message is an array of label, label, list, label. Each part is checked by
            // position, and the list's first entry names the resource with its address.
            Object[] msg = (Object[]) component(e, javax.swing.JOptionPane.class).getMessage();
            assertEquals(java.text.MessageFormat.format(I18N.getString("MainUI.Cannot_delete_nic_{0}_for_following_reason"),
                    "NIC_winnode1_0"), ((JLabel) msg[0]).getText());
            assertEquals(I18N.getString("MainUI.Exist_only_binding_IP_address_resource"), ((JLabel) msg[1]).getText());
            assertEquals("ip1[192.168.10.100]", ((javax.swing.JList<?>) msg[2]).getModel().getElementAt(0));
            assertEquals(I18N.getString("MainUI.Exist_online_and_binding_IP_address_resource"), ((JLabel) msg[3]).getText());
            click(e, UIManager.getString("OptionPane.okButtonText"));
            assertNotNull(find(NIC.class, "NIC_winnode1_0"));
        } finally {
            // The link is added back even if an assertion failed, so later tests still find
            // 192.168.10.1.
            change("WnAddLink", "wincluster", "winnode1", "192.168.10.1", "192.168.10.1");
            waitFor("the link back", () -> find(Link.class, "192.168.10.1") != null, 20000);
        }
    }

    private static NotifiesInfoViewPanel notifyDialog() throws Exception {
        select(prilalor.main.Cluster.class, "wincluster");
        menu("NOTIFY_MANAGE");
        return component(window(NotifyManageDialog.class), NotifiesInfoViewPanel.class);
    }

    /** Fills in a target as the user does (the check runs when the field loses focus) and clicks Add. */
    private static void addNotify(NotifiesInfoViewPanel p, String target, Priority level) throws Exception {
        onEdt(() -> {
            p.jComboBoxType.setSelectedItem(Notify.NotifyType.EMAIL);
            p.jComboBoxLevel.setSelectedItem(level);
            p.jTextFieldTarget.setText(target);
            p.validateComponents(p.jTextFieldTarget);
            return null;
        });
        click(p, I18N.getString("NotifiesInfoViewPanel.Add"));
        // Clicking Add only lists the target in the table; nothing reaches the core until the
        // dialog's OK.
        waitFor(target + " listed", () -> row(p, target) >= 0, 10000);
    }

    private static void deleteNotifyRow(NotifiesInfoViewPanel p, String target) throws Exception {
        onEdt(() -> {
            // Both ends of the interval come from row(), so exactly the target's row is selected;
            // row() returning -1 would make this call fail.
            p.jTableNotify.setRowSelectionInterval(row(p, target), row(p, target));
            return null;
        });
        click(p, I18N.getString("NotifiesInfoViewPanel.Delete"));
        waitFor(target + " unlisted", () -> row(p, target) < 0, 10000);
    }

    /**
     * Looks for the target in column 1 of the table and returns its index, or -1 when no row holds
     * it; callers wait on the sign of the result.
     */
    private static int row(NotifiesInfoViewPanel p, String target) {
        for (int i = 0; i < p.jTableNotify.getRowCount(); i++) {
            if (target.equals(p.jTableNotify.getValueAt(i, 1))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first configured notification whose target matches, or null when none does; this
     * null is what the deletion wait checks for.
     */
    private static Notify notify(String target) {
        for (Notify n : root().getSystemConfig().getNotifys()) {
            if (target.equals(n.getTarget())) {
                return n;
            }
        }
        return null;
    }

    /** Answers Yes to the confirm box. */
    private static void confirm() throws Exception {
        answer(UIManager.getString("OptionPane.yesButtonText"));
    }
}
