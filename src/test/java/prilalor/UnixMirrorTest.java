/*
 * Exercises the console's Unix mirror functions on the linux data. It adds a mirror resource to a
 * group, changes its sync rate, and starts a sync, a verify and a full rebuild while watching the
 * states the resource's view shows. Changes that another admin console would make go straight to
 * lnxnode1's core through rpc, and each step then polls the console's tree or widgets until they
 * reflect the change. fill opens the add dialog and sets every input in one event-thread call.
 * nicRoles switches lnxnode2's NIC roles between the two cases the add test needs.
 */
package prilalor;

import static org.junit.Assert.assertEquals;
import static prilalor.ConsoleHarness.*;
import static prilalor.MirrorTest.close;
import static prilalor.MirrorTest.closeMessage;
import static prilalor.MirrorTest.field;
import static prilalor.MirrorTest.format;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import prilalor.main.Group;
import prilalor.main.NIC;
import prilalor.main.UnixMirrorResource;
import prilalor.ui.AddResourceDialog;
import prilalor.ui.ModifyResourceDialog;
import prilalor.ui.SyncRebuildMirrorDialog;
import prilalor.ui.InfoViewPanel.MirrorUnixPanel;
import prilalor.ui.InfoViewPanel.MirrorUnixPartPanel;
import prilalor.ui.InfoViewPanel.UnixMirrorHostMapPanel;
import prilalor.ui.InfoViewPanel.UnixMirrorResourceInfoViewPanel;
import prilalor.util.I18N;

/** J16, J20 on the Unix (DRBD) mirror of the mirror OEM, on a Linux cluster. */
public class UnixMirrorTest {

    @BeforeClass
    public static void startConsole() throws Exception {
        start("linux", "EterneMirrorHA-Console.jar", "lnxcluster[lnxnode1/lnxnode2]");
    }

    @Test
    public void addAndModifyUnixMirror() throws Exception {
        // grp3 (offline) becomes a mirror group, the only kind that takes a mirror
        rpc("lnxnode1", "WnSetGroup", "lnxcluster", "grp3", new Object[] { "IsMirror" }, new Object[] { 1 });
        // The change is made at the core, not in the console, so the test waits until the tree's
        // grp3 shows it.
        waitFor("grp3 a mirror group", () -> find(Group.class, "grp3").isMirror() == 1, 20000);
        // while lnxnode2's NICs serve only clients, it has no address for the mirror
        nicRoles(2, 2);
        // With no NIC of lnxnode2 usable, OK is refused with a message naming that host, and the
        // dialog is closed without adding anything.
        AddResourceDialog noAddress = fill();
        click(noAddress, I18N.getString("WtFunctionPanel.OK"));
        closeMessage(format("MirrorUnixPartPanel.Please_select_IP_for_host_{0}", "lnxnode2"));
        close(noAddress, I18N.getString("WtFunctionPanel.Close"));
        // With these roles, the same inputs from fill are accepted.
        nicRoles(3, 1);
        AddResourceDialog d = fill();
        click(d, I18N.getString("WtFunctionPanel.OK"));
        // The resource appears only after the core has created it and the console has read it
        // back.
        waitFor("mirror2 in the tree", () -> find(UnixMirrorResource.class, "mirror2") != null, 30000);
        UnixMirrorResource m = find(UnixMirrorResource.class, "mirror2");
        assertEquals("/mnt/mirror2", m.getMountpoint());
        assertEquals(1, (int) m.getMirrorUID()); // the first DRBD minor mirror1 does not use
        // The host map gives each host's id, and that id names the host's disk and device keys in
        // the mirror's configuration. Both hosts get /dev/sdc1, and the device number matches the
        // UID 1 checked above.
        for (String host : new String[] { "lnxnode1", "lnxnode2" }) {
            String id = m.getMirrorHostMap().get(host);
            assertEquals("/dev/sdc1", m.getMirrorConfigItem(UnixMirrorResource.getMirrorDiskKey("mirror2", id)));
            assertEquals("/dev/drbd1", m.getMirrorConfigItem(UnixMirrorResource.getMirrorMirrorUIDKey("mirror2", id)));
        }

        // modify its sync rate (the Unix mirror's configuration is the resource's own)
        select(UnixMirrorResource.class, "mirror2");
        menu("MODIFY_RESOURCE");
        ModifyResourceDialog md = window(ModifyResourceDialog.class);
        onEdt(() -> {
            UnixMirrorResourceInfoViewPanel c = component(md, UnixMirrorResourceInfoViewPanel.class);
            // The typed rate goes through validateComponents, as leaving the field would, before
            // OK is clicked.
            JTextField rate = field(component(md, MirrorUnixPanel.class), "jTextFieldSyncerRate");
            rate.setText("30000");
            c.validateComponents(rate);
            return null;
        });
        click(md, I18N.getString("WtFunctionPanel.OK"));
        // The rate is read from the tree's object, so it has gone through the core and back.
        waitFor("the new rate in the tree", () -> find(UnixMirrorResource.class, "mirror2").getMirrorSyncerRate() == 30000, 20000);
    }

    @Test
    public void syncVerifyRebuildUnixMirror() throws Exception {
        select(UnixMirrorResource.class, "mirror1");
        // This is the view showing for the selected mirror1. Its real-time tab holds the state
        // fields that text() reads below.
        MirrorUnixPanel view = onEdt(() -> component(ui(), MirrorUnixPanel.class));
        onEdt(() -> {
            ((JTabbedPane) field(view, "jTabbedPaneCfgAndRealInfo")).setSelectedIndex(1); // its real-time tab
            return null;
        });
        // sync from the owner; DRBD does not verify meanwhile
        menu("FAST_SYNC_MIRROR");
        // The success message must be closed before the next menu item is clicked.
        click(window(SyncRebuildMirrorDialog.class), I18N.getString("PromptyPasswordDialog.OK"));
        closeMessage(format("MainUI.Sync_mirror_{0}_start_success", "mirror1"));
        waitFor("SyncSource shown with progress", () -> text(view, "jTextFieldConnectState").equals("SyncSource")
                && !text(view, "jTextFieldSyncPercent").isEmpty(), 10000);
        // A verify asked for during the sync is refused with a message. It is tried again only
        // once the state is back to Connected.
        menu("VERIFY_MIRROR");
        closeMessage(I18N.getString("MirrorResource.Cannot_verify_for_mirror_state"));
        waitFor("the sync done", () -> text(view, "jTextFieldConnectState").equals("Connected"), 20000);
        // verify, once connected
        menu("VERIFY_MIRROR");
        // Unlike sync, verify first asks a yes/no question naming the resource.
        JDialog confirm = optionPane();
        assertEquals(format("MainUI.Are_you_sure_to_verify_mirror_resource_{0}?", "mirror1"), message(confirm));
        close(confirm, UIManager.getString("OptionPane.yesButtonText"));
        closeMessage(format("MainUI.Verify_mirror_{0}_start_success", "mirror1"));
        waitFor("VerifyS shown with progress", () -> text(view, "jTextFieldConnectState").equals("VerifyS")
                && !text(view, "jTextFieldVerifyPercent").isEmpty(), 10000);
        waitFor("the verify done", () -> text(view, "jTextFieldConnectState").equals("Connected"), 20000);
        // full rebuild from the owner
        menu("FULL_REBUILD_MIRROR");
        click(window(SyncRebuildMirrorDialog.class), I18N.getString("PromptyPasswordDialog.OK"));
        closeMessage(format("MainUI.Rebuild_mirror_{0}_start_success", "mirror1"));
        // A full rebuild also shows SyncSource, but with the disk pair Inconsistent, which sets it
        // apart from the fast sync above.
        waitFor("SyncSource shown", () -> text(view, "jTextFieldConnectState").equals("SyncSource")
                && text(view, "jTextFieldDiskPair").equals("Inconsistent"), 10000);
    }

    /** Opens Add Mirror on grp3 and fills it for mirror2 on /dev/sdc1 of both hosts. */
    private static AddResourceDialog fill() throws Exception {
        // The tree selection decides which group the add dialog is for.
        select(Group.class, "grp3");
        menu("ADD_MIRROR_RESOURCE");
        AddResourceDialog d = window(AddResourceDialog.class);
        // Inputs are set only after the progress bar hides, once the panel has been filled.
        waitFor("the panel filled", () -> !component(d, JProgressBar.class).isVisible(), 20000);
        onEdt(() -> {
            UnixMirrorResourceInfoViewPanel c = component(d, UnixMirrorResourceInfoViewPanel.class);
            MirrorUnixPanel p = component(d, MirrorUnixPanel.class);
            c.jTextFieldName.setText("mirror2");
            JTextField mountpoint = field(p, "jTextFieldMountpoint");
            JTextField fsType = field(p, "jTextFieldFSType");
            mountpoint.setText("/mnt/mirror2");
            fsType.setText("ext4");
            // Every host's part panel gets the same disk, which the test later finds under both
            // hosts' keys.
            for (MirrorUnixPartPanel host : all(p, MirrorUnixPartPanel.class)) {
                ((JComboBox<?>) field(host, "jComboBoxDisk")).setSelectedItem("/dev/sdc1");
            }
            c.validateComponents(c.jTextFieldName); // as leaving the fields does
            c.validateComponents(mountpoint);
            c.validateComponents(fsType);
            // Only the first host map panel's host name is changed.
            JTextField host = field(all(p, UnixMirrorHostMapPanel.class).get(0), "jTextFieldHost");
            host.setText("lnx-node1"); // lnxnode1's host name, with a hyphen
            c.validateComponents(host);
            return null;
        });
        return d;
    }

    /** Sets the roles of lnxnode2's two NICs at the core and waits for the console to show them. */
    private static void nicRoles(int role0, int role1) throws Exception {
        // Each NIC is named by its MAC address and NIC name, and Role is the only attribute set.
        rpc("lnxnode1", "WnSetNIC", "lnxcluster", "lnxnode2", "52:54:00:00:03:02", "NIC_lnxnode2_0", new Object[] { "Role" }, new Object[] { role0 });
        rpc("lnxnode1", "WnSetNIC", "lnxcluster", "lnxnode2", "52:54:00:00:04:02", "NIC_lnxnode2_1", new Object[] { "Role" }, new Object[] { role1 });
        // The wait compares each NIC's role ordinal with the number sent to the core, so the two
        // must match for the wait to end.
        waitFor("the NIC roles", () -> find(NIC.class, "NIC_lnxnode2_0").getRole().ordinal() == role0
                && find(NIC.class, "NIC_lnxnode2_1").getRole().ordinal() == role1, 20000);
    }

    /**
     * Returns the text of the component that field gives for name on o; the cast fails if that
     * component is not a JTextField.
     */
    private static String text(Object o, String name) {
        return ((JTextField) field(o, name)).getText();
    }
}
