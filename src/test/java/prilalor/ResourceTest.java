package prilalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static prilalor.ConsoleHarness.*;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import prilalor.main.ApplicationResource;
import prilalor.main.FileShareResource;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.NetworkNameResource;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.Resource;
import prilalor.main.ServiceResource;
import prilalor.ui.AddResourceDialog;
import prilalor.ui.ModifyResourceDialog;
import prilalor.ui.MoveResourceDialog;
import prilalor.ui.ResourceDependenceDialog;
import prilalor.ui.InfoViewPanel.ApplicationResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.FileShareResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.IpAddrResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.NetworkNameResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.PhysicalDriveResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.ResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.ServiceResourceInfoViewPanel;
import prilalor.util.I18N;

/**
 * J16-J19 on the Windows cluster of a mirror OEM: resources of grp3 (offline, empty) and of grp1, which the class
 * takes offline at the core first. Each test works on its own resources.
 */
public class ResourceTest {

    @BeforeClass
    public static void startWithGroup1Offline() throws Exception {
        start("windows", "EterneMirrorHA-Console.jar", "wincluster[winnode1/winnode2]");
        // grp1 goes offline at the core before any test. Its state reaches the console
        // asynchronously, hence the wait.
        change("WnOfflineGroup", "wincluster", "grp1");
        waitFor("grp1 offline", () -> find(Group.class, "grp1").getCurrentState() == Group.GroupState.GroupOffline, 20000);
    }

    /** J16: one resource of each Windows type, through the Resource menu, the group pop-up and the toolbar. */
    @Test
    public void resourceAddOfEachType() throws Exception {
        select(Group.class, "grp3");
        menu("ADD_IP_RESOURCE");
        add(IpAddrResourceInfoViewPanel.class, "ipA", p -> {
            p.jTextFieldName.setText("ipA");
            p.jTextFieldIPAddress.setText("winnode2"); // a node's name, not an address: OK stays disabled
            p.jTextFieldNetmask.setText("255.255.255.0");
            for (int i = 0; i < p.jTableNetworkDevices.getRowCount(); i++) {
                p.jTableNetworkDevices.setValueAt(true, i, 0);
            }
            // Re-checking the fields makes OK reflect the node name typed as the address.
            p.firstRoundCheck(true);
            assertFalse(button(p.getRootPane(), I18N.getString("WtFunctionPanel.OK")).isEnabled());
            // A valid address replaces the node name; add() re-checks the fields once this fill
            // returns.
            p.jTextFieldIPAddress.setText("192.168.10.101");
        });
        popup("ADD_NET_RESOURCE");
        add(NetworkNameResourceInfoViewPanel.class, "nnA", p -> p.jTextFieldNetworkName.setText("VSA"));
        // The toolbar's Add button opens a pop-up, from which popupItem picks the resource type.
        toolbar("ADD_BUTTON");
        popupItem("ADD_SHARE_RESOURCE");
        // Index 1 must exist in the list the core supplied; the assertion below expects it to be
        // "docs".
        add(FileShareResourceInfoViewPanel.class, "shareA", p -> p.jComboBoxShareName.setSelectedIndex(1));
        menu("ADD_APP_RESOURCE");
        add(ApplicationResourceInfoViewPanel.class, "appA", p -> {
            p.jTextFieldApplicationName.setText("calc");
            p.jTextFieldCommandLine.setText("C:\\Windows\\calc.exe");
        });
        popup("ADD_SVR_RESOURCE");
        // Index 2 is expected to be W32Time and, for diskA, index 1 is expected to be G:.
        add(ServiceResourceInfoViewPanel.class, "svcA", p -> p.jComboBoxServiceName.setSelectedIndex(2));
        toolbar("ADD_BUTTON");
        popupItem("ADD_PD_RESOURCE");
        add(PhysicalDriveResourceInfoViewPanel.class, "diskA", p -> p.jComboBoxDevice.setSelectedIndex(1));

        assertEquals("192.168.10.101", find(IpAddrResource.class, "ipA").getIPAddress());
        NetworkNameResource nn = find(NetworkNameResource.class, "nnA");
        assertEquals("VSA", nn.getNetworkName());
        // A resource's children are the resources it depends on. nnA depends on ipA without the
        // test asking for it.
        assertEquals("ipA", nn.getChildAt(0).getName());
        assertEquals("docs", find(FileShareResource.class, "shareA").getShareName());
        assertEquals("C:\\Windows\\calc.exe", find(ApplicationResource.class, "appA").getCommandLine());
        assertEquals("W32Time", find(ServiceResource.class, "svcA").getServiceName());
        assertEquals("G:", find(PhysicalDriveResource.class, "diskA").getMountpoint());
        // All six land in grp3 whether added by menu, pop-up or toolbar; grp3 stays selected
        // throughout.
        for (String r : new String[] { "ipA", "nnA", "shareA", "appA", "svcA", "diskA" }) {
            assertEquals("grp3", find(Resource.class, r).getGroup().getName());
        }
    }

    /**
     * J17: app1, an agent, modified (Resource menu), share1 deleted (pop-up); svc1 goes online at the core while the user confirms
     * its deletion, so the core refuses it (4354) and the user is told; then its failures are ignored.
     */
    @Test
    public void resourceModifyDeleteIgnore() throws Exception {
        // IsAgent is set at the core first, so the modify panel opens with the agent timeout
        // enabled.
        rpc("winnode1", "WnSetResource", "wincluster", "grp1", "app1", "Application", new Object[] { "IsAgent" }, new Object[] { true });
        waitFor("app1 an agent", () -> find(ApplicationResource.class, "app1").getIsAgent(), 20000);
        select(ApplicationResource.class, "app1");
        menu("MODIFY_RESOURCE");
        ModifyResourceDialog m = window(ModifyResourceDialog.class);
        onEdt(() -> {
            ApplicationResourceInfoViewPanel p = component(m, ApplicationResourceInfoViewPanel.class);
            assertTrue(p.jTextFieldAgentTimeout.isEnabled()); // an agent's timeout can be changed
            p.jTextFieldCommandLine.setText("C:\\Windows\\write.exe");
            return null;
        });
        click(m, I18N.getString("WtFunctionPanel.OK"));
        waitFor("app1 modified", () -> "C:\\Windows\\write.exe".equals(find(ApplicationResource.class, "app1").getCommandLine()), 20000);

        select(FileShareResource.class, "share1");
        popup("DELETE_RESOURCE");
        yes();
        waitFor("share1 deleted", () -> find(FileShareResource.class, "share1") == null, 20000);

        // Two failures give Ignore something to reset; the later wait expects 0.
        rpc("winnode1", "WnSetResource", "wincluster", "grp1", "svc1", "Service", new Object[] { "FailureCount" }, new Object[] { 2 });
        waitFor("svc1 failed twice", () -> find(ServiceResource.class, "svc1").getFailureCount() == 2, 20000);
        select(ServiceResource.class, "svc1");
        menu("DELETE_RESOURCE");
        // This only waits for the confirmation to show, so svc1 goes online while the user is
        // still being asked.
        optionPane();
        rpc("winnode1", "WnOnlineResource", "wincluster", "grp1", "svc1", "Service", "winnode1");
        // The console must see svc1 online before Yes is clicked; otherwise the refusal would not
        // be certain.
        waitFor("svc1 online", () -> find(ServiceResource.class, "svc1").getCurrentState() == Resource.ResourceState.ResourceOnline, 20000);
        yes();
        // The second yes() answers the refusal, which has only OK, and returns its message.
        assertEquals(MessageFormat.format(I18N.getString("MainUI.Resource_{0}_is_still_working,_cannt_delete_the_resource"), "svc1"), yes());
        assertNotNull(find(ServiceResource.class, "svc1"));

        // svc1 is still selected, so Ignore acts on it.
        menu("IGNORE_RESOURCE");
        yes();
        waitFor("the failures of svc1 ignored", () -> find(ServiceResource.class, "svc1").getFailureCount() == 0, 20000);
        // svc1 is taken offline again, back to the state this class set up for grp1.
        rpc("winnode1", "WnOfflineResource", "wincluster", "grp1", "svc1", "Service");
    }

    /**
     * J18: disk1 made dependent on ip1 (Resource > Depends on); nn1's dependency on ip1, shown under nn1, deleted
     * (Resource > Delete dependency), then made again by dragging ip1 onto nn1.
     */
    @Test
    public void resourceDependencyAddDelete() throws Exception {
        select(PhysicalDriveResource.class, "disk1");
        menu("DEPENDS_ON_RESOURCE");
        ResourceDependenceDialog d = window(ResourceDependenceDialog.class);
        List<String> names = new ArrayList<String>(), shown = new ArrayList<String>();
        onEdt(() -> {
            JTable t = component(d, JTable.class);
            for (int i = 0; i < t.getRowCount(); i++) {
                names.add(((Resource) t.getValueAt(i, 1)).getName());
                // prepareRenderer yields the text as drawn; comparing it with the names checks
                // that each row shows the resource's own name.
                shown.add(((JLabel) t.prepareRenderer(t.getCellRenderer(i, 1), i, 1)).getText());
            }
            return null;
        });
        assertTrue(names.toString(), names.contains("svc1")); // a service, shown under its name, not its service's
        assertEquals(names, shown);
        onEdt(() -> {
            JTable t = component(d, JTable.class);
            for (int i = 0; i < t.getRowCount(); i++) {
                // Only ip1's box in column 0 ends up ticked; every other row is unticked.
                t.setValueAt("ip1".equals(((Resource) t.getValueAt(i, 1)).getName()), i, 0);
            }
            return null;
        });
        click(d, I18N.getString("WtFunctionPanel.OK"));
        waitFor("disk1 depends on ip1", () -> dependencies("disk1").equals("[ip1]"), 20000);

        onEdt(() -> {
            NetworkNameResource nn = find(NetworkNameResource.class, "nn1");
            // The dependency is the first child of nn1 in the tree. Selecting that path makes
            // Delete dependency act on ip1.
            ui().tree.setSelectionPath(pathOf(nn).pathByAddingChild(nn.getChildAt(0)));
            return null;
        });
        menu("DELETE_DEPEND");
        yes();
        waitFor("nn1 no longer depends on ip1", () -> dependencies("nn1").equals("[]"), 20000);

        // Dropping one resource on another asks for a confirmation before making the dependency.
        drop(find(IpAddrResource.class, "ip1"), find(NetworkNameResource.class, "nn1"));
        yes();
        waitFor("nn1 depends on ip1 again", () -> dependencies("nn1").equals("[ip1]"), 20000);
    }

    /**
     * J19: disk1 dropped on grp3 is refused while grp3 is fast-failover, offered once it is normal (then cancelled);
     * app1 dragged from grp1 onto grp3 and the move confirmed (MoveResourceDialog) is in grp3.
     */
    @Test
    public void resourceMoveToAnotherGroup() throws Exception {
        // Each test works on its own resources, so this only waits until both are in the tree.
        waitFor("app1 and grp3", () -> find(ApplicationResource.class, "app1") != null && find(Group.class, "grp3") != null, 20000);
        // Fast failover 1 comes first, then 0. This leaves a move dialog open for the cancel below
        // and leaves grp3 normal for app1's move.
        for (int fastFailover : new int[] { 1, 0 }) {
            change("WnSetGroup", "wincluster", "grp3", new Object[] { "FastFailover" }, new Object[] { fastFailover });
            waitFor("grp3's type", () -> find(Group.class, "grp3").getFastFailover() == fastFailover, 20000);
            drop(find(PhysicalDriveResource.class, "disk1"), find(Group.class, "grp3"));
            assertEquals(fastFailover == 0, onEdt(() -> showing(MoveResourceDialog.class::isInstance) != null));
        }
        // Cancelling leaves disk1 in its own group.
        click(window(MoveResourceDialog.class), I18N.getString("Cancel"));
        waitFor("the move cancelled", () -> showing(MoveResourceDialog.class::isInstance) == null, 10000);
        drop(find(ApplicationResource.class, "app1"), find(Group.class, "grp3"));
        MoveResourceDialog d = window(MoveResourceDialog.class);
        click(d, I18N.getString("OK"));
        waitFor("app1 in grp3", () -> "grp3".equals(find(ApplicationResource.class, "app1").getGroup().getName()), 20000);
    }

    /** The names of the resources shown under that resource: those it depends on. */
    private static String dependencies(String resource) {
        // The resource must be in the tree; the children's order gives the list's order, e.g.
        // "[ip1]".
        Resource r = find(Resource.class, resource);
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < r.getChildCount(); i++) {
            l.add(r.getChildAt(i).getName());
        }
        return l.toString();
    }

    /** Waits for the add dialog with that panel to be filled from the core, fills it and clicks OK. */
    private static <P extends ResourceInfoViewPanel> void add(Class<P> panel, String name, Consumer<P> fill) throws Exception {
        AddResourceDialog d = window(AddResourceDialog.class);
        // The panel and a hidden progress bar together mean the core's data has arrived; the
        // dialog must contain a JProgressBar.
        waitFor("the dialog filled", () -> component(d, panel) != null && !component(d, JProgressBar.class).isVisible(), 20000);
        onEdt(() -> {
            P p = component(d, panel);
            fill.accept(p);
            // The name is set after fill, so it wins over any name the fill typed.
            p.jTextFieldName.setText(name);
            p.firstRoundCheck(true);
            return null;
        });
        click(d, I18N.getString("WtFunctionPanel.OK"));
        // The dialog must have closed and the resource must have reached the tree.
        waitFor(name + " in the tree", () -> !d.isShowing() && find(Resource.class, name) != null, 20000);
    }

    /** Clicks Yes, or OK where the box has no Yes, on the message box showing; returns its message. */
    private static String yes() throws Exception {
        String yes = UIManager.getString("OptionPane.yesButtonText");
        // button() gives null when the box has no Yes, so OK is clicked instead.
        return answer(button(optionPane(), yes) != null ? yes : UIManager.getString("OptionPane.okButtonText"));
    }
}
