package prilalor;

import static org.junit.Assert.assertEquals;
import static prilalor.ConsoleHarness.*;

import java.util.Hashtable;

import org.junit.Test;

import prilalor.main.Group;
import prilalor.ui.LogonDialog;
import prilalor.util.CENV;
import prilalor.util.I18N;
import prilalor.util.OEM;
import prilalor.util.WtPropertiesManager;

/**
 * J1: a start without a cluster argument on the default cluster stored by an earlier start without a saved password:
 * Log On offers that cluster, and OK connects to it.
 */
public class DefaultClusterStartTest {

    @Test
    public void startOffersTheStoredDefaultCluster() throws Exception {
        core = prilalor.stub.CoreStandIn.start("linux");
        // A fresh local directory holds only the properties written below, not a cluster stored by
        // another run.
        System.setProperty("CENV.LOCAL_DIR_BASE",
                java.nio.file.Files.createTempDirectory(java.nio.file.Paths.get("").toAbsolutePath(), "console") + "/");
        OEM.setOEM(OEM.OEMID.ETERNE_DN_M);
        CENV.initEnv();
        // what the earlier start with lnxcluster[lnxnode1/lnxnode2], logged on as admin without "Save password", stored
        Hashtable<String, String> nodes = new Hashtable<String, String>();
        nodes.put("LNXNODE1", "17550");
        nodes.put("LNXNODE2", "17550");
        WtPropertiesManager pm = WtPropertiesManager.getInstance();
        // The null argument is the password, because the earlier start did not save it.
        pm.updataCluster("lnxcluster", nodes, "admin", null);
        pm.setDefaultCluster("lnxcluster");
        // The stored properties are read back as a new start would read them.
        pm.ReloadProperties();

        // Only the jar name is passed, with no cluster argument, so Log On has to fall back to the
        // stored default.
        Main.main(new String[] { "EterneMirrorHA-Console.jar" });
        LogonDialog d = window(LogonDialog.class);
        // The combo box lists clusters by their full name, not by "lnxcluster".
        assertEquals(pm.getCluster("lnxcluster").getClusterFullName(), onEdt(() -> d.jComboBoxCluster.getSelectedItem()));
        click(d, I18N.getString("OK"));
        waitFor("the stored cluster", () -> cluster() != null && find(Group.class, "grp1") != null, 30000);
        assertEquals("lnxcluster", cluster().getName());
    }
}
