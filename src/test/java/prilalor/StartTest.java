package prilalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static prilalor.ConsoleHarness.*;

import javax.swing.JPasswordField;

import org.junit.Test;

import prilalor.main.Group;
import prilalor.main.Node;
import prilalor.ui.PromptyPasswordDialog;
import prilalor.util.WtPropertiesManager;

/** J1: the start connects to the cluster named on the command line, and asks for the password the core wants. */
public class StartTest {

    /**
     * Changing the password first is what makes the core refuse the empty one, so the start has to
     * show the password dialog.
     */
    @Test
    public void startConnectsAndAsksForThePasswordWhenTheCoreRefusesIt() throws Exception {
        // the core's admin password is no longer the empty one the command line stores
        core = prilalor.stub.CoreStandIn.start("windows");
        // The password change must return 0, or the core would still accept the empty password and
        // no dialog would appear.
        assertEquals(0, rpc("winnode1", "WnSetPassword", "admin", "", "secret"));

        Main.main(new String[] { "EterneCluster-DN-Console.jar", "wincluster[winnode1/winnode2]" });
        PromptyPasswordDialog p = window(PromptyPasswordDialog.class);
        onEdt(() -> {
            component(p, JPasswordField.class).setText("secret");
            return null;
        });
        // The click comes after the text is set on the event thread, so the dialog reads the typed
        // password.
        click(p, I18N("PromptyPasswordDialog.OK"));

        waitFor("the cluster", () -> cluster() != null && "wincluster".equals(cluster().getName())
                && find(Group.class, "grp1") != null, 30000);
        assertEquals(2, cluster().getNodeCount());
        assertEquals(Node.NodeState.NodeUp, find(Node.class, "winnode1").getStatus());
        assertNotNull(ui().getJMenuBar());
        assertTrue(ui().isShowing());
        // Once the connection succeeds, the cluster named on the command line becomes the stored
        // default.
        assertEquals("wincluster", WtPropertiesManager.getInstance().getDefaultClusterName(true));
    }

    static String I18N(String key) {
        return prilalor.util.I18N.getString(key);
    }
}
