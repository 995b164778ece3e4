/*
 * Drives the console through its menus to back up, clear and restore the stored cluster list, and
 * to save one cluster's configuration as XML. Each step checks the files on disk against the
 * console's state or the core's own answer. One console is started for the whole class, and the
 * tests use the static ConsoleHarness helpers, which act on the event thread and poll with
 * waitFor. The client test ends with wincluster back in the tree, and the cluster test selects it
 * there.
 */
package prilalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static prilalor.ConsoleHarness.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.text.MessageFormat;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import prilalor.main.Cluster;
import prilalor.main.Group;
import prilalor.ui.LogonDialog;
import prilalor.util.CENV;
import prilalor.util.I18N;
import prilalor.util.WtPropertiesManager;

/** J24 client configuration backup, clear, restore; J25 cluster configuration saved to a file. */
public class ClientConfigTest {

    @BeforeClass
    public static void startConsole() throws Exception {
        start("windows", "EterneMirrorHA-Console.jar", "wincluster[winnode1/winnode2]");
    }

    @Test
    public void clientConfigBackupClearRestore() throws Exception {
        File conf = new File(CENV.LOCAL_DIR_BASE + CENV.CONFIG_FILE_NAME);
        File backup = new File(CENV.LOCAL_DIR_BASE + "client.properties");
        AbstractButton restore = menuItem("RESTORE_CLIENT_CONFIG");
        // An enabled Restore item is taken as the sign that the console is logged on as admin.
        waitFor("connected as admin", () -> restore.isEnabled(), 20000);
        // the stored clusters hold the saved password: no one but the user reads them
        Set<PosixFilePermission> perms = Files.getPosixFilePermissions(conf.toPath());
        // save() leaves the file readable by its owner only. getPosixFilePermissions throws
        // UnsupportedOperationException on a file system without POSIX attributes.
        assertFalse(perms.toString(), perms.contains(PosixFilePermission.GROUP_READ) || perms.contains(PosixFilePermission.OTHERS_READ));
        menu("BACKUP_CLIENT_CONFIG");
        // Only "client" is typed, and the message names client.properties, so the console adds the
        // extension. The copy must match the live file byte for byte.
        fileChooser(CENV.LOCAL_DIR_BASE + "client");
        ok("MainUI.The_client_configuration_is_saved_in_{0}", "client.properties");
        assertArrayEquals(Files.readAllBytes(conf.toPath()), Files.readAllBytes(backup.toPath()));

        menu("CLEAR_CLIENT_CONFIG");
        click(optionPane(), UIManager.getString("OptionPane.yesButtonText"));
        // Clearing empties the file and the cached clusters, so both the tree and the manager's
        // name list end up empty.
        waitFor("the cluster gone", () -> cluster() == null, 20000);
        assertTrue(WtPropertiesManager.getInstance().getAllClusterNames().isEmpty());

        // restore is for an admin: log on by the cluster's full name, then restore; a file without the cluster
        // connected now ends in Log On with the restored cluster
        logon("wincluster[winnode1/winnode2]");
        File other = new File(CENV.LOCAL_DIR_BASE + "other.properties");
        // The colon is escaped for the properties format. load() splits the node entry at its last
        // colon into LNXNODE1 and port 17550. The file sets no default and no passwords.
        Files.write(other.toPath(), "clusters=lnxcluster\ncluster.lnxcluster.nodes=LNXNODE1\\:17550\n".getBytes("UTF-8"));
        menu("RESTORE_CLIENT_CONFIG");
        fileChooser(other.getPath());
        LogonDialog l = window(LogonDialog.class);
        assertEquals("lnxcluster[LNXNODE1]", onEdt(() -> l.jComboBoxCluster.getSelectedItem()));
        click(l, I18N.getString("Cancel"));
        logon("wincluster[winnode1/winnode2]");
        menu("RESTORE_CLIENT_CONFIG");
        fileChooser(backup.getPath());
        LogonDialog d = window(LogonDialog.class);
        assertArrayEquals(Files.readAllBytes(backup.toPath()), Files.readAllBytes(conf.toPath()));
        // The backup holds admin_pass with an empty value, taken from the log-on. getProperty
        // returns "" rather than null, so the password still counts as saved.
        assertEquals("", WtPropertiesManager.getInstance().getCluster("wincluster").admin_pass);
        click(d, I18N.getString("OK"));
        waitFor("the cluster again", () -> find(Group.class, "grp1") != null, 20000);
    }

    /**
     * grp1 showing proves that the log-on worked and that the core's configuration reached the
     * tree.
     */
    private static void logon(String clusterFullName) throws Exception {
        menu("LOGON");
        LogonDialog d = window(LogonDialog.class);
        onEdt(() -> {
            d.jComboBoxCluster.setSelectedItem(clusterFullName);
            d.jComboBoxUserName.setSelectedItem("admin");
            return null;
        });
        click(d, I18N.getString("OK"));
        waitFor("the cluster", () -> find(Group.class, "grp1") != null, 20000);
    }

    /** The message box says the Bundle text of key with the file name; click OK. */
    private static void ok(String key, String file) throws Exception {
        assertEquals(MessageFormat.format(I18N.getString(key), file), answer(UIManager.getString("OptionPane.okButtonText")));
    }

    @Test
    public void clusterConfigSavedToFile() throws Exception {
        select(Cluster.class, "wincluster");
        menu("BACKUP_CLUSTER_CONFIG");
        // "cluster" is typed, and the console saves cluster.xml. Its content must equal the XML
        // that the core returns to a monitor with an empty password; rpcAs adds ".GUI" to the
        // method name.
        fileChooser(CENV.LOCAL_DIR_BASE + "cluster");
        ok("MainUI.The_cluster_configuration_is_saved_in_{0}", "cluster.xml");

        assertEquals(rpcAs("monitor", "", "winnode1", "WnGetConfigXML", true),
                new String(Files.readAllBytes(new File(CENV.LOCAL_DIR_BASE + "cluster.xml").toPath()), "UTF-8"));
    }
}
