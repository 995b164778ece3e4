/*
 * Checks the Help menu on a console started with another jar name than the group tests. Contents
 * must open a JavaHelp viewer on its home page. Through About, Support must list the console's
 * files and collect them into one zip in the console's local folder, whose entries must include
 * every listed file.
 */
package prilalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static prilalor.ConsoleHarness.*;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.help.JHelp;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import prilalor.ui.AboutJDialog;
import prilalor.ui.SupportDialog;
import prilalor.util.CENV;
import prilalor.util.I18N;

/** J26: Help > Contents, About, and the support information collected into a zip, on the default OEM. */
public class HelpAboutTest {

    @BeforeClass
    public static void startConsole() throws Exception {
        start("windows", "EterneCluster-DN-Console.jar", "wincluster[winnode1/winnode2]");
    }

    @Test
    public void helpContentsOpensTheHomePage() throws Exception {
        menu("CONTENTS");
        // The viewer is found as any window whose content pane holds a JHelp, whatever its window
        // class is.
        Window viewer = waitForWindow("the help viewer", w -> w instanceof javax.swing.RootPaneContainer
                && component(((javax.swing.RootPaneContainer) w).getContentPane(), JHelp.class) != null);
        JHelp help = component(((javax.swing.RootPaneContainer) viewer).getContentPane(), JHelp.class);
        // The current ID stays null until the home page has loaded.
        waitFor("the home page", () -> help.getModel().getCurrentID() != null, 10000);
        assertEquals("top", help.getModel().getCurrentID().id);
        assertTrue(help.getModel().getCurrentURL().toString().endsWith("top.html"));
        // Disposed on the event thread, so a later test does not find this viewer still showing.
        onEdt(() -> {
            viewer.dispose();
            return null;
        });
    }

    @Test
    public void aboutSupportCollectsTheConsoleFilesIntoAZip() throws Exception {
        // Rounded down to the whole second, e.g. 1700000000123 ms becomes 1700000000000, so a zip
        // whose time the file system keeps only to the second is not missed.
        long start = System.currentTimeMillis() / 1000 * 1000;
        menu("ABOUT_CLUSTER");
        AboutJDialog about = window(AboutJDialog.class);
        click(about, I18N.getString("AboutJDialog.Support"));
        // this machine is no node of the cluster: the user is asked whether to go on
        JDialog ask = optionPane();
        assertEquals(I18N.getString("AboutJDialog.Support_Run_Only_Cluster_Member"), message(ask));
        click(ask, UIManager.getString("OptionPane.yesButtonText"));

        SupportDialog support = window(SupportDialog.class);
        List<String> files = onEdt(() -> {
            List<String> l = new ArrayList<String>();
            JTable t = component(support, JTable.class);
            for (int i = 0; i < t.getRowCount(); i++) {
                // Column 1 holds a path; only the file name is kept, to compare with the zip's
                // entry names.
                l.add(new File(String.valueOf(t.getValueAt(i, 1))).getName());
            }
            return l;
        });
        assertTrue(files.toString(), files.containsAll(List.of("console.conf", "eventlog.txt")));
        click(support, I18N.getString("AboutJDialog.OK"));
        JDialog done = doneMessage();
        assertEquals(I18N.getString("SupportDialog.Collect_Success"), message(done));
        click(done, UIManager.getString("OptionPane.okButtonText"));
        waitFor("About closed", () -> !about.isShowing() && !support.isShowing(), 10000);

        // The zip's name starts with the host name and a dot; only files changed since start
        // count, and exactly one must be there.
        File[] zips = new File(CENV.LOCAL_DIR_BASE).listFiles(f -> f.getName().startsWith(CENV.HOSTNAME + ".")
                && f.getName().endsWith(".zip") && f.lastModified() >= start);
        assertEquals(1, zips.length);
        zips[0].deleteOnExit();
        List<String> entries = new ArrayList<String>();
        try (ZipFile z = new ZipFile(zips[0])) {
            for (ZipEntry e : Collections.list(z.entries())) {
                // Entry names are cut to their last part, so folders inside the zip do not matter.
                entries.add(new File(e.getName()).getName());
            }
        }
        assertTrue(entries.toString(), entries.containsAll(files));
    }

    /** The message box that ends the collection (the progress box is a JOptionPane too). */
    private static JDialog doneMessage() throws Exception {
        // The progress box is passed over. A failure box only has to start with the failure text,
        // so the assertion that follows reports the failure at once and does not wait for a
        // timeout.
        return (JDialog) waitForWindow("the end of the collection", x -> x instanceof JDialog
                && component((JDialog) x, JOptionPane.class) != null
                && (message((JDialog) x).equals(I18N.getString("SupportDialog.Collect_Success"))
                        || message((JDialog) x).startsWith(I18N.getString("SupportDialog.Collect_Fail"))));
    }
}
