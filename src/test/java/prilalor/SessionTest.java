package prilalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static prilalor.ConsoleHarness.*;

import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.xmlrpc.XmlRpcException;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import prilalor.main.Cluster;
import prilalor.main.Group;
import prilalor.ui.InfoViewPanel.SetPasswordInfoViewPanel;
import prilalor.ui.LogonDialog;
import prilalor.ui.SetPasswordDialog;
import prilalor.util.CENV;
import prilalor.util.I18N;
import prilalor.util.WtPropertiesManager;

/** J2 log on and off, J6 set a password, J27 exit; in this order, as exit ends the console. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionTest {

    @BeforeClass
    public static void startConsole() throws Exception {
        start("windows", "EterneMirrorHA-Console.jar", "wincluster[winnode1/winnode2]");
    }

    @Test
    public void job02LogoffThenLogonAsMonitorThenAsAdmin() throws Exception {
        // Registration has to be seen first; otherwise the empty client list checked after logoff
        // would prove nothing.
        waitFor("the console registered", () -> !core.clients().isEmpty(), 20000);
        select(Cluster.class, "wincluster");
        menu("LOGOFF");
        click(optionPane(), UIManager.getString("OptionPane.yesButtonText"));
        // Both sides must agree: the console has dropped its cluster and the core lists no client.
        waitFor("the cluster gone", () -> cluster() == null && core.clients().isEmpty(), 20000);

        // as monitor: the cluster shows, the changes are not offered
        logon("monitor", "");
        select(Group.class, "grp1");
        assertFalse(menuItem("MODIFY_GROUP").isEnabled());
        select(Cluster.class, "wincluster");
        assertFalse(menuItem("MODIFY_CLUSTER").isEnabled());
        // The title ends with the logged-on user in parentheses, which is how the session's role
        // is checked here.
        assertTrue(ui().getTitle(), ui().getTitle().endsWith("monitor)"));

        // a monitor logs on again as the admin of the same cluster, with the saved password
        logon("admin", null);
        select(Cluster.class, "wincluster");
        AbstractButton modify = menuItem("MODIFY_CLUSTER");
        // The same menu item is read again on each try, because its enabled state and the title
        // may change only after the logon wait in the helper has already passed.
        waitFor("the admin's actions", () -> modify.isEnabled() && ui().getTitle().endsWith("admin)"), 20000);
    }

    /** File > Logon as user, with password (null: the one the dialog shows); waits for the cluster. */
    private static void logon(String user, String password) throws Exception {
        menu("LOGON");
        LogonDialog d = window(LogonDialog.class);
        onEdt(() -> {
            // A user name not in the combo's list would leave the earlier selection, so the names
            // used here must be ones the dialog offers.
            d.jComboBoxUserName.setSelectedItem(user);
            if (password != null) {
                d.jPasswordField.setText(password);
            }
            return null;
        });
        click(d, I18N.getString("OK"));
        // All three must hold: the tree is rebuilt (grp1 is back), the stored cluster properties
        // name this user as current, and the core has registered the console again.
        waitFor("the cluster as " + user, () -> find(Group.class, "grp1") != null
                && user.equals(WtPropertiesManager.getInstance().getCluster("wincluster").cur_user)
                && !core.clients().isEmpty(), 20000);
    }

    @Test
    public void job06SetPasswordReachesTheCore() throws Exception {
        // a wrong old password is refused and said so; the right one changes the monitor's password at the core
        SetPasswordDialog d = setPassword("monitor", "wrong", "mon2");
        JDialog m = optionPane();
        // The message is compared in full, so it depends on the console's wording and on the old
        // password it echoes.
        assertEquals("Set Password failed for old password wrong", message(m));
        click(m, UIManager.getString("OptionPane.okButtonText"));
        // The dialog must be gone before setPassword opens another, so that window() finds the new
        // one.
        waitFor("the dialog closed", () -> !d.isShowing(), 10000);
        // The monitor logged on with the empty password in job02, so "" is the right old password.
        setPassword("monitor", "", "mon2");
        m = optionPane();
        assertEquals("Set Password is success", message(m));
        click(m, UIManager.getString("OptionPane.okButtonText"));

        // A successful call returns the configuration as a String; a refused one throws instead.
        assertTrue(coreCall("monitor", "mon2") instanceof String);
        try {
            coreCall("monitor", "");
            throw new AssertionError("the old password still works");
        } catch (XmlRpcException e) {
            // The refusal has to be an authentication error, not some other failure of the call.
            assertEquals(CENV.XML_AUTH_ERROR, e.code);
        }
        // the admin who set it stays the admin
        select(Group.class, "grp1");
        // The title is checked after the cluster is selected again, so a stale title from before
        // the password change does not count.
        select(Cluster.class, "wincluster");
        assertTrue(ui().getTitle(), ui().getTitle().endsWith("admin)"));
    }

    /**
     * The new password goes into both the new field and its confirmation field; the dialog is
     * returned so the caller can wait for it to close after a refusal.
     */
    private static SetPasswordDialog setPassword(String user, String oldPassword, String newPassword) throws Exception {
        select(Cluster.class, "wincluster");
        menu("SET_PASSWORD");
        SetPasswordDialog d = window(SetPasswordDialog.class);
        onEdt(() -> {
            SetPasswordInfoViewPanel p = component(d, SetPasswordInfoViewPanel.class);
            p.jComboBoxUserName.setSelectedItem(user);
            p.jPasswordFieldOld.setText(oldPassword);
            p.jPasswordField.setText(newPassword);
            p.jPasswordFieldEx.setText(newPassword);
            return null;
        });
        click(d, I18N.getString("WtFunctionPanel.OK"));
        return d;
    }

    /** A call to the core as user with password, as another console would make it. */
    private static Object coreCall(String user, String password) throws Exception {
        // The call goes straight to winnode1's core, outside the console's own session.
        return rpcAs(user, password, "winnode1", "WnGetConfigXML", true);
    }

    @Test
    public void job27ExitUnregistersFromTheCores() throws Exception {
        waitFor("the console registered", () -> !core.clients().isEmpty(), 20000);
        // -1 is a status System.exit is not called with here, so reading 0 shows that exit(0)
        // really happened.
        AtomicInteger status = new AtomicInteger(-1);
        // The empty checkPermission allows everything else, including the setSecurityManager(null)
        // in the finally block; only checkExit interferes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int s) {
                status.set(s);
                // Throwing keeps the JVM, and with it the test runner, alive after the console
                // calls System.exit.
                throw new SecurityException("System.exit(" + s + ") stopped by the test");
            }
        });
        try {
            menu("EXIT_CONFIG");
            waitFor("System.exit(0)", () -> status.get() == 0, 20000);
            // Exit must unregister the console from the core before it calls System.exit.
            assertTrue(core.clients().isEmpty());
            assertFalse(ui().isDisplayable());

            // closing the window exits the same way
            status.set(-1);
            // The event is posted to the event thread so the test thread can go on to the wait.
            SwingUtilities.invokeLater(() -> ui().dispatchEvent(new WindowEvent(ui(), WindowEvent.WINDOW_CLOSING)));
            waitFor("System.exit(0) on close", () -> status.get() == 0, 20000);
        } finally {
            // Removing the manager keeps later tests in this JVM from having their exits blocked.
            System.setSecurityManager(null);
        }
    }
}
