/*
 * JUnit tests that start the console once against a Windows two-node cluster and drive its Swing
 * UI the way a user would. One test changes groups at the core and checks that the tree and the
 * cluster graph follow them. Another test selects each kind of cluster object and checks the info
 * panels, the mirror's real-time view and the heartbeat line. A third test covers the event list:
 * showing, copying and deleting events. The private helpers read the UI's components and the
 * events table, doing so on the event thread where the tests call them through onEdt.
 */
package prilalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static prilalor.ConsoleHarness.*;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphModel;
import org.junit.BeforeClass;
import org.junit.Test;

import prilalor.main.ApplicationResource;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.FileShareResource;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.Link;
import prilalor.main.MirrorResource;
import prilalor.main.NIC;
import prilalor.main.NetworkNameResource;
import prilalor.main.Node;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.ServiceResource;
import prilalor.main.WtEvent;
import prilalor.ui.ClusterGraphPanel;
import prilalor.ui.ComponentGraphButton;
import prilalor.ui.EventDialog;
import prilalor.ui.EventTableModel;
import prilalor.ui.InfoPanel;
import prilalor.ui.LineJPanel;
import prilalor.ui.NodeGraphPanel;
import prilalor.ui.InfoViewPanel.ApplicationResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.ClusterInfoViewJPanel;
import prilalor.ui.InfoViewPanel.DAGInfoViewPanel;
import prilalor.ui.InfoViewPanel.FileShareResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.GroupInfoViewPanel;
import prilalor.ui.InfoViewPanel.IpAddrResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.LinkInfoViewPanel;
import prilalor.ui.InfoViewPanel.MirrorRealTimeInfoViewPanel;
import prilalor.ui.InfoViewPanel.MirrorResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.NICInfoViewPanel;
import prilalor.ui.InfoViewPanel.NetworkNameResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.NodeInfoViewPanel;
import prilalor.ui.InfoViewPanel.NotifiesInfoViewPanel;
import prilalor.ui.InfoViewPanel.PhysicalDriveResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.SMTPInfoViewPanel;
import prilalor.ui.InfoViewPanel.ServiceResourceInfoViewPanel;
import prilalor.util.I18N;

/** J5 following the cluster, J22 views of the selected object, J23 events, on the Windows data of the mirror OEM. */
public class ViewsEventsTest {

    @BeforeClass
    public static void startConsole() throws Exception {
        start("windows", "EterneMirrorHA-Console.jar", "wincluster[winnode1/winnode2]");
    }

    @Test
    public void followChangesMadeByOthersAndRefresh() throws Exception {
        // Moves grp3 at the core; the next two waits accept only once both the tree model and the
        // graph have picked up the new owner.
        change("WnOnlineGroup", "wincluster", "grp3", "winnode2");
        waitFor("grp3 online at winnode2 in the tree", () -> find(Group.class, "grp3").getCurrentState() == Group.GroupState.GroupOnline
                && "winnode2".equals(find(Group.class, "grp3").getCurrentOwner()), 20000);
        waitFor("grp3 at winnode2 in the cluster graph", () -> groupsInGraph("winnode2").contains("grp3")
                && !groupsInGraph("winnode1").contains("grp3"), 10000);

        // no event from the core this time: only Cluster > Refresh brings the change before the next poll (5 s)
        String id = ManagementFactory.getRuntimeMXBean().getName();
        // Unregisters this process, keyed by its runtime name, as a client of the core, so the
        // offline change below reaches the console only by polling or by Refresh.
        change("WnDeleteClient", 0, id);
        try {
            change("WnOfflineGroup", "wincluster", "grp3");
            menu("REFRESH");
            // The 3000 limit is shorter than the 5 s poll period named above, so only the Refresh
            // can meet it in time.
            waitFor("grp3 offline after Refresh", () -> find(Group.class, "grp3").getCurrentState() == Group.GroupState.GroupOffline, 3000);
        } finally {
            // Re-registers with the console's XML-RPC port in finally, so the later tests still
            // receive pushed events even if the wait above fails.
            change("WnAddClient", prilalor.xmlrpc.WtXmlRpcServer.getInstance().getPort(), id);
        }
    }

    @Test
    public void viewsOfEachSelectedObject() throws Exception {
        InfoPanel info = component(ui().getContentPane(), InfoPanel.class);
        view(info, Cluster.class, "wincluster", ClusterInfoViewJPanel.class, SMTPInfoViewPanel.class, NotifiesInfoViewPanel.class);
        view(info, Node.class, "winnode1", NodeInfoViewPanel.class);
        view(info, NIC.class, "NIC_winnode1_0", NICInfoViewPanel.class);
        view(info, Link.class, "192.168.10.1", LinkInfoViewPanel.class);
        view(info, Group.class, "grp1", GroupInfoViewPanel.class, DAGInfoViewPanel.class);
        // the dependency graph: the six resources of grp1, nn1 depends on ip1
        JGraph dag = component(component(info, DAGInfoViewPanel.class), JGraph.class);
        // Counts the edges among the graph's roots on the event thread; the vertices are the
        // remaining roots.
        int edges = onEdt(() -> {
            int n = 0;
            for (Object cell : DefaultGraphModel.getRoots(dag.getModel())) {
                n += dag.getModel().isEdge(cell) ? 1 : 0;
            }
            return n;
        });
        // Seven roots are the six resource vertices plus the one edge from nn1 to ip1, so 6 + 1 =
        // 7.
        assertEquals(7, DefaultGraphModel.getRoots(dag.getModel()).length);
        assertEquals(1, edges);
        view(info, IpAddrResource.class, "ip1", IpAddrResourceInfoViewPanel.class);
        view(info, NetworkNameResource.class, "nn1", NetworkNameResourceInfoViewPanel.class);
        view(info, FileShareResource.class, "share1", FileShareResourceInfoViewPanel.class);
        view(info, ApplicationResource.class, "app1", ApplicationResourceInfoViewPanel.class);
        view(info, ServiceResource.class, "svc1", ServiceResourceInfoViewPanel.class);
        view(info, PhysicalDriveResource.class, "disk1", PhysicalDriveResourceInfoViewPanel.class);
        // Emptied so that the changedOffEdt check below judges only the changes made after the
        // console was built on the main thread.
        offEdt.clear(); // the console is built on the main thread
        view(info, MirrorResource.class, "mirror1", MirrorResourceInfoViewPanel.class, MirrorRealTimeInfoViewPanel.class);
        // the real-time view polls the mirror's state: its two members and the write rate (4096 B/s)
        MirrorRealTimeInfoViewPanel rt = component(info, MirrorRealTimeInfoViewPanel.class);
        // The list's contains tests whole field texts, so one text component must read exactly
        // "4".
        waitFor("the mirror's members in the real-time view", () -> component(rt, JTable.class).getRowCount() == 2
                && texts(rt).contains("4"), 10000);
        // on the event thread only; a member gone at the core leaves the table
        assertFalse(changedOffEdt(rt));
        // Rewrites mirror1 with only its first member, taken from the core's configuration XML;
        // that XML needs a MirrorMembers element holding at least one Item.
        String xml = rpc("winnode1", "WnGetConfigXML").toString();
        int members = xml.indexOf("<MirrorMembers>") + "<MirrorMembers>".length();
        // Cuts from just after the opening MirrorMembers tag to the end of the first closing Item
        // tag, giving one Item element to parse.
        Element first = DocumentHelper.parseText(xml.substring(members, xml.indexOf("</Item>", members) + "</Item>".length())).getRootElement();
        // The property list and the value list line up by position: MirrorMembers gets an array
        // holding a single member struct.
        rpc("winnode1", "WnSetResource", "wincluster", "grp2", "mirror1", "MirrorVolume", new Object[] { "MirrorMembers" },
                new Object[] { new Object[] { struct(first) } });
        waitFor("one member in the real-time view", () -> component(rt, JTable.class).getRowCount() == 1, 10000);

        // the cluster graph: both nodes with the groups they own, the heartbeat line green (all links up)
        waitFor("grp1 at winnode1, grp2 at winnode2 in the graph", () -> groupsInGraph("winnode1").contains("grp1")
                && groupsInGraph("winnode2").contains("grp2"), 10000);
        LineJPanel line = component(component(ui().getContentPane(), ClusterGraphPanel.class), LineJPanel.class);
        // Paints the heartbeat line into an off-screen image and samples the pixel at x = 1, half
        // the height down, masking off the alpha byte.
        int rgb = onEdt(() -> {
            BufferedImage img = new BufferedImage(line.getWidth(), line.getHeight(), BufferedImage.TYPE_INT_RGB);
            line.paint(img.getGraphics());
            return img.getRGB(1, line.getHeight() / 2) & 0xFFFFFF;
        });
        // 0x00A000 is the green asserted for the all-links-up case.
        assertEquals(0x00A000, rgb);
        // a click on a group of the graph selects it in the tree
        onEdt(() -> {
            // findFirst().get() throws if no grp2 button is in the graph.
            all(component(ui().getContentPane(), ClusterGraphPanel.class), ComponentGraphButton.class).stream()
                    .filter(b -> b.getText().equals("grp2")).findFirst().get().doClick();
            return null;
        });
        assertEquals("grp2", ((ClusterObject) ui().tree.getLastSelectedPathComponent()).getName());
        // Checked last, so that any exception thrown during the steps above is caught.
        assertTrue("exceptions on the event thread: " + uncaught, uncaught.isEmpty());
    }

    @Test
    public void eventsPushedListedShownCopiedDeleted() throws Exception {
        // The events table is found among all tables by its model type.
        JTable table = onEdt(() -> all(ui().getContentPane(), JTable.class).stream()
                .filter(t -> t.getModel() instanceof EventTableModel).findFirst().get());
        change("WnAddGroup", "wincluster", "grpEvents");
        waitFor("the core's event in the list", () -> row(table, "Group grpEvents created") >= 0, 20000);
        // row() gives an index into the model's data vector, and that same index selects the table
        // row, so model and view order are treated as one.
        WtEvent ev = onEdt(() -> (WtEvent) ((EventTableModel) table.getModel()).getDataVector().get(row(table, "Group grpEvents created")));
        assertEquals("winnode1", ev.getNodeSource());

        // details on double-click
        onEdt(() -> {
            int r = row(table, "Group grpEvents created");
            table.setRowSelectionInterval(r, r);
            // A synthetic double-click (click count 2) at x = 5, two pixels below the row's top
            // edge, so the point falls inside row r.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON1_MASK,
                    5, table.getCellRect(r, 0, true).y + 2, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        EventDialog d = window(EventDialog.class);
        assertEquals("Group grpEvents created", component(d, JTextArea.class).getText());
        click(d, I18N.getString("EventDialog.OK"));
        waitFor("the event dialog closed", () -> !d.isShowing(), 10000);

        // copy one, copy all
        eventPopup(table, "COPY_EVENT");
        // A single copied event is its toString followed by one newline.
        waitFor("the event on the clipboard", () -> (ev + "\n").equals(clipboard()), 10000);
        eventPopup(table, "COPY_ALL_EVENTS");
        // The expected text for Copy All is every event in the model's order, each ending in a
        // newline.
        String all = onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (Object e : ((EventTableModel) table.getModel()).getDataVector()) {
                b.append(e).append("\n");
            }
            return b.toString();
        });
        assertTrue(all.contains(ev + "\n"));
        waitFor("all events on the clipboard", () -> all.equals(clipboard()), 10000);

        // delete, saved to a file first
        File saved = new File(prilalor.util.CENV.LOCAL_DIR_BASE + "saved-events.txt");
        // Deletion asks for a confirmation and then offers a file chooser, where the path of the
        // saved file is typed.
        eventPopup(table, "DELETE_EVENT");
        click(optionPane(), UIManager.getString("OptionPane.yesButtonText"));
        fileChooser(saved.getPath());
        waitFor("the event list emptied", () -> table.getRowCount() == 0, 10000);
        // The saved file, read as UTF-8, must still hold the deleted event's message.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("Group grpEvents created"));
    }

    /** Selects the object in the tree, waits for the info panel to show its panels; the first one shows its name. */
    @SafeVarargs
    static void view(InfoPanel info, Class<? extends ClusterObject> c, String name, Class<? extends JComponent>... panels)
            throws Exception {
        // Selecting in the tree drives the info panel; each panel class is then awaited in turn,
        // for up to 10000 each.
        select(c, name);
        for (Class<? extends JComponent> p : panels) {
            waitFor(p.getSimpleName() + " for " + name, () -> component(info, p) != null, 10000);
        }
        // panels[0] needs at least one panel class; the name must be the whole text of one of its
        // text components.
        waitFor(name + " in " + panels[0].getSimpleName(), () -> texts(component(info, panels[0])).contains(name), 10000);
    }

    /** An element of the core's configuration as the struct a console sends. */
    private static Object struct(Element e) {
        // Leaf elements become their text; any other element becomes a map keyed by child name,
        // recursively. A later child with a repeated name overwrites the earlier one.
        if (e.elements().isEmpty()) {
            return e.getText();
        }
        Map<String, Object> m = new HashMap<String, Object>();
        for (Object c : e.elements()) {
            m.put(((Element) c).getName(), struct((Element) c));
        }
        return m;
    }

    /**
     * Collects the text of every text component under c, in the order all returns them.
     */
    static List<String> texts(Container c) {
        return all(c, JTextComponent.class).stream().map(JTextComponent::getText).collect(Collectors.toList());
    }

    /** The groups shown at the node in the cluster graph (a node's panel holds its button first, then its groups'). */
    private static List<String> groupsInGraph(String node) {
        // Returns an empty list when no node panel's first button carries the name; b.get(0)
        // throws if a node panel holds no button.
        for (NodeGraphPanel n : all(component(ui().getContentPane(), ClusterGraphPanel.class), NodeGraphPanel.class)) {
            List<ComponentGraphButton> b = all(n, ComponentGraphButton.class);
            if (b.get(0).getText().equals(node)) {
                return b.subList(1, b.size()).stream().map(ComponentGraphButton::getText).collect(Collectors.toList());
            }
        }
        return List.of();
    }

    /**
     * Index of the first event whose message equals msg, or -1 if none matches.
     */
    private static int row(JTable t, String msg) {
        Vector<?> rows = ((EventTableModel) t.getModel()).getDataVector();
        for (int i = 0; i < rows.size(); i++) {
            if (msg.equals(((WtEvent) rows.get(i)).getMsg())) {
                return i;
            }
        }
        return -1;
    }

    /** Right-clicks the event of the core in the list and clicks the pop-up item whose text is the Bundle text of key. */
    private static void eventPopup(JTable t, String key) throws Exception {
        String text = I18N.getString(key);
        AbstractButton b = onEdt(() -> {
            // Falls back to row 0 when the core's event is not in the list, so a right-click
            // always hits some row.
            int r = Math.max(0, row(t, "Group grpEvents created"));
            t.setRowSelectionInterval(r, r);
            // Right-click with the popup-trigger flag set, at the same in-row point used for the
            // double-click.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON3_MASK,
                    5, t.getCellRect(r, 0, true).y + 2, 1, true, MouseEvent.BUTTON3));
            // The first element of the selected path is the popup just opened; null is returned if
            // no item has the text.
            for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements()) {
                if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
                    return (JMenuItem) e;
                }
            }
            return null;
        });
        // Queued rather than run and awaited, so a dialog the item opens, such as the delete
        // confirmation, does not block the test thread. The menu is cleared before the click.
        SwingUtilities.invokeLater(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            b.doClick();
        });
    }

    private static String clipboard() {
        try {
            // Any failure, such as non-text content, yields an empty string, so a waitFor on the
            // clipboard keeps retrying instead of throwing.
            return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return "";
        }
    }
}
