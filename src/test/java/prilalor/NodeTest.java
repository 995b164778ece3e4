/*
 * Exercises node functions of the multi-node console against a two-node Windows cluster: deleting
 * a node, which the core refuses while the node owns an online group, changing a node's
 * description, setting the active node, viewing and registering a licence, and applying for a demo
 * licence. The tests act through menus, dialogs and message boxes, then check the console's node
 * objects and the core's configuration XML fetched with rpc. Dialog fields without their own
 * handles are found by walking the component tree, either depth-first in layout order or as the
 * component placed right after a label.
 */
package prilalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static prilalor.ConsoleHarness.*;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import prilalor.main.Node;
import prilalor.ui.AboutJDialog;
import prilalor.ui.InfoViewPanel.NodeInfoViewPanel;
import prilalor.ui.LicenseApplyJDialog;
import prilalor.ui.LicenseApplyProgressJDialog;
import prilalor.ui.LicenseDialog;
import prilalor.ui.ModifyNodeDialog;
import prilalor.util.I18N;
import prilalor.xmlrpc.WtXmlRpcClient;

/** J9 delete a node, J10 modify a node and set the active one, J11 a node's licence; multi-node OEM. */
public class NodeTest {

    @BeforeClass
    public static void startConsole() throws Exception {
        // Started once; all tests share this console and the core's state, including nodes added
        // or changed here.
        start("windows", "EterneCluster-MN-Console.jar", "wincluster[winnode1/winnode2]");
    }

    /** J9: the core refuses to delete a node that owns an online group ("still working"); once it owns none, it goes. */
    @Test
    public void deleteNodeRefusedWhileItOwnsAnOnlineGroup() throws Exception {
        // a third node, the current owner of grp3 although no preferred node of it: the console lets the user try
        assertEquals(0, rpc("winnode1", "WnAddNode", "wincluster", "lnxnode1"));
        assertEquals(0, rpc("winnode1", "WnOnlineGroup", "wincluster", "grp3", "lnxnode1"));
        select(Node.class, "lnxnode1");
        deleteSelectedNode();
        JDialog m = optionPane();
        assertEquals(MessageFormat.format(I18N.getString("MainUI.Node_{0}_is_still_working,_cannt_delete_the_node."),
                "lnxnode1"), message(m));
        click(m, UIManager.getString("OptionPane.okButtonText"));
        // After the refusal the node must still be in the core's configuration, not just in the
        // console.
        assertTrue(rpc("winnode1", "WnGetConfigXML").toString().contains("<Name>lnxnode1</Name>"));

        assertEquals(0, rpc("winnode1", "WnOfflineGroup", "wincluster", "grp3"));
        select(Node.class, "lnxnode1");
        deleteSelectedNode();
        waitFor("lnxnode1 gone from the tree", () -> find(Node.class, "lnxnode1") == null, 20000);
        assertFalse(rpc("winnode1", "WnGetConfigXML").toString().contains("<Name>lnxnode1</Name>"));
        // Once lnxnode1 is gone, only the cluster's two original nodes remain.
        assertEquals(2, cluster().getNodeCount());
    }

    /**
     * The confirmation text checked names lnxnode1, so this helper only serves that node; it waits
     * for the box to close so the next optionPane finds the core's answer, not this box.
     */
    private static void deleteSelectedNode() throws Exception {
        menu("DELETE_NODE");
        JDialog confirm = optionPane();
        assertEquals(MessageFormat.format(I18N.getString("MainUI.Are_you_sure_delete_the_node({0})"), "lnxnode1"),
                message(confirm));
        click(confirm, UIManager.getString("OptionPane.yesButtonText"));
        waitFor("the confirmation closed", () -> !confirm.isShowing(), 10000);
    }

    /** J10: the description typed in Modify Node reaches the core and shows; Set Active Node marks the node. */
    @Test
    public void modifyNodeAndSetActiveNode() throws Exception {
        select(Node.class, "winnode1");
        menu("MODIFY_NODE");
        ModifyNodeDialog d = window(ModifyNodeDialog.class);
        onEdt(() -> {
            // The description is typed on the event thread, as the panel is a Swing component of
            // the showing dialog.
            component(d, NodeInfoViewPanel.class).jTextFieldDescription.setText("first node");
            return null;
        });
        click(d, I18N.getString("WtFunctionPanel.OK"));
        // The console's node is polled first, then the core's configuration is checked to hold the
        // same text.
        waitFor("the new description in the console", () -> "first node".equals(find(Node.class, "winnode1").getDescription()), 20000);
        assertTrue(rpc("winnode1", "WnGetConfigXML").toString().contains("first node"));
        waitFor("the dialog closed", () -> !d.isShowing(), 10000);
        // Selecting the node again rebuilds the info view, which must now show the stored
        // description.
        select(Node.class, "winnode1");
        assertEquals("first node", onEdt(() -> component(ui(), NodeInfoViewPanel.class).jTextFieldDescription.getText()));

        Node n = select(Node.class, "winnode2");
        menu("SET_ACTIVE_NODE");
        waitFor("winnode2 active", () -> WtXmlRpcClient.isActiveHost("winnode2"), 10000);
        // The text the tree renders for the node; the active node's label ends in (*).
        String shown = onEdt(() -> ui().tree.convertValueToText(n, false, false, true, 0, false));
        assertTrue(shown, shown.endsWith("(*)"));
    }

    /**
     * J11: Node > License shows the node's expired licence; registering a key is refused by the core; About > Get Demo
     * License sends the filled form with both host IDs and shows the refusal (no licence server).
     */
    @Test
    public void licenseShownExpiredRegisterAndApplyRefused() throws Exception {
        select(Node.class, "winnode1");
        menu("LICENSE_MANAGE");
        LicenseDialog d = window(LicenseDialog.class);
        // The fields come back in depth-first layout order, so index 0 is the host ID, 3 the
        // expiry and 6 the key field.
        List<JTextField> f = onEdt(() -> textFields(d, new ArrayList<JTextField>()));
        assertEquals("HOSTID-WINNODE1-21", f.get(0).getText());
        assertTrue(f.get(3).getText(), f.get(3).getText().endsWith(" EXPIRED"));
        onEdt(() -> {
            f.get(6).setText("KEY-1234");
            return null;
        });
        // The core refuses the key, and the message box names the node it was sent to.
        click(d, I18N.getString("LicenseDialog.Register"));
        JDialog m = optionPane();
        assertEquals(MessageFormat.format(I18N.getString("LicenseDialog.Register_license_on_node_{0}_failed"), "winnode1"),
                message(m));
        click(m, UIManager.getString("OptionPane.okButtonText"));
        click(d, I18N.getString("WtFunctionPanel.Close"));
        waitFor("the licence dialog closed", () -> !d.isShowing(), 10000);

        // About > Get Demo License: the form lists the nodes' host IDs; nothing listens at ApplyDemoURL (localhost)
        menu("ABOUT_CLUSTER");
        click(window(AboutJDialog.class), I18N.getString("AboutJDialog.GetDemoLicense"));
        LicenseApplyJDialog a = window(LicenseApplyJDialog.class);
        JTable t = component(a, JTable.class);
        // The host ID table fills asynchronously; row 1 holds the second node.
        waitFor("both host IDs listed", () -> t.getRowCount() == 2, 10000);
        assertEquals("HOSTID-WINNODE2-21", t.getValueAt(1, 1));
        onEdt(() -> {
            // Each pair is a label's bundle key suffix and the text typed into the field placed
            // after that label.
            String[][] form = { { "Company", "Sample Corp." }, { "Project", "Pilot" }, { "Address", "1 Sample Road" },
                    { "Contact", "Lee" }, { "QQ/MSN", "10000000" }, { "Phone", "01055501234" },
                    { "Email", "lee@company.example" }, { "EmailAgain", "lee@company.example" } };
            for (String[] x : form) {
                ((JTextField) fieldOf(a, "LicenseApplyJDialog." + x[0])).setText(x[1]);
            }
            ((JComboBox<?>) fieldOf(a, "LicenseApplyJDialog.Business")).setSelectedItem("MySQL");
            return null;
        });
        click(a, I18N.getString("LicenseApplyJDialog.Apply"));
        LicenseApplyProgressJDialog p = window(LicenseApplyProgressJDialog.class);
        // The expected title is built from the refusal text with the exception's class name, since
        // nothing answers at the apply address.
        String refused = MessageFormat.format(I18N.getString("LicenseApplyPorgressJDialog.ApplyFail"),
                "java.net.ConnectException");
        // Only the start of the title is compared with the formatted refusal text.
        waitFor("the application refused", () -> p.getTitle().startsWith(refused), 20000);
        // The apply form has closed by the time the progress dialog shows the refusal.
        assertFalse(a.isShowing());
        click(p, I18N.getString("AboutJDialog.OK"));
        waitFor("the progress dialog closed", () -> !p.isShowing(), 10000);
    }

    /** The field next to the label of that Bundle key in its panel. */
    private static Component fieldOf(Container c, String labelKey) {
        // Searches depth-first for a label with the key's text and returns the component one index
        // after it in the same parent, so a field must be added right after its label; returns
        // null if no label matches.
        for (Component x : c.getComponents()) {
            if (x instanceof JLabel && I18N.getString(labelKey).equals(((JLabel) x).getText())) {
                return c.getComponent(c.getComponentZOrder(x) + 1);
            }
            // Every Swing component is a Container, so the search descends into all of them, not
            // only panels.
            Component f = x instanceof Container ? fieldOf((Container) x, labelKey) : null;
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Collects text fields depth-first in component order; a text field itself is not searched
     * further, while any other container is.
     */
    private static List<JTextField> textFields(Container c, List<JTextField> l) {
        for (Component x : c.getComponents()) {
            if (x instanceof JTextField) {
                l.add((JTextField) x);
            } else if (x instanceof Container) {
                textFields((Container) x, l);
            }
        }
        return l;
    }
}
