package prilalor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

import org.junit.Assert;

import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.stub.CoreStandIn;
import prilalor.ui.ClusterObjectTransferable;
import prilalor.ui.MainUI;
import prilalor.util.I18N;

/**
 * Starts the core stand-in and the console as prilalor.Main does, and drives the console's screen as a user would:
 * menu items, tree selection, dialogs and their buttons. Each test class runs in its own JVM.
 */
public class ConsoleHarness {

    public static CoreStandIn core;
    /** The exceptions no one caught, on the event thread or elsewhere, since start. */
    public static final java.util.List<Throwable> uncaught = new java.util.Vector<Throwable>();
    /** The components repainted from a thread other than the event thread, since start. */
    public static final java.util.List<Component> offEdt = new java.util.Vector<Component>();

    /** Starts the stand-in with its data (windows, linux) and the console with the OEM jar name and cluster. */
    public static MainUI start(String data, String oem, String clusterFullName) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            uncaught.add(e);
            e.printStackTrace();
        });
        javax.swing.RepaintManager.setCurrentManager(new javax.swing.RepaintManager() {
            @Override
            public void addDirtyRegion(javax.swing.JComponent c, int x, int y, int w, int h) {
                if (!SwingUtilities.isEventDispatchThread()) {
                    offEdt.add(c);
                }
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        core = CoreStandIn.start(data);
        // each test class keeps its console files (console.conf, event log, saved files) in a folder of its own
        System.setProperty("CENV.LOCAL_DIR_BASE",
                java.nio.file.Files.createTempDirectory(java.nio.file.Paths.get("").toAbsolutePath(), "console") + "/");
        Main.main(new String[] { oem, clusterFullName });
        // the stored cluster shows first; the core's configuration (with its groups) follows
        waitFor("the cluster in the tree", () -> cluster() != null && cluster().getGroupCount() > 0, 30000);
        return ui();
    }

    /** Calls the core of that node as another admin console would (the stand-in starts with empty passwords). */
    public static Object rpc(String node, String method, Object... params) throws Exception {
        return rpcAs("admin", "", node, method, params);
    }

    /** A change made at winnode1's core by another admin console: it must succeed. */
    public static void change(String method, Object... params) throws Exception {
        Assert.assertEquals(method, 0, rpc("winnode1", method, params));
    }

    public static Object rpcAs(String user, String password, String node, String method, Object... params)
            throws Exception {
        XmlRpcClientConfigImpl c = new XmlRpcClientConfigImpl();
        c.setServerURL(new java.net.URL("http://" + node + ":17550/WALNUT-RPC2"));
        c.setEnabledForExtensions(true);
        c.setBasicUserName(user);
        c.setBasicPassword(password);
        XmlRpcClient rpc = new XmlRpcClient();
        rpc.setConfig(c);
        return rpc.execute(method + ".GUI", params);
    }

    public static MainUI ui() {
        return Main.getMainUI();
    }

    public static ClusterRoot root() {
        MainUI ui = ui();
        if (ui == null || ui.tree == null || ui.tree.getModel() == null) {
            return null;
        }
        Object r = ui.tree.getModel().getRoot();
        return r instanceof ClusterRoot ? (ClusterRoot) r : null;
    }

    public static Cluster cluster() {
        ClusterRoot r = root();
        return r == null || r.getClusterCount() == 0 ? null : r.getCluster(0);
    }

    /** The object of that name (and class) in the console's current tree, or null. */
    public static <T extends ClusterObject> T find(Class<T> c, String name) {
        ClusterRoot r = root();
        return r == null ? null : find(r, c, name);
    }

    private static <T extends ClusterObject> T find(ClusterObject o, Class<T> c, String name) {
        if (c.isInstance(o) && name.equals(o.getName())) {
            return c.cast(o);
        }
        int n = ui().tree.getModel().getChildCount(o);
        for (int i = 0; i < n; i++) {
            T f = find((ClusterObject) ui().tree.getModel().getChild(o, i), c, name);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Waits for the object to be in the tree and selects it, as a click on it does. */
    public static <T extends ClusterObject> T select(Class<T> c, String name) throws Exception {
        // found and selected in one step on the event thread: the monitor may replace the model in between
        waitFor(name + " selected", () -> {
            try {
                return onEdt(() -> {
                    T o = find(c, name);
                    if (o != null) {
                        ui().tree.setSelectionPath(pathOf(o));
                    }
                    return o != null;
                });
            } catch (Exception e) {
                return false;
            }
        }, 20000);
        return find(c, name);
    }

    public static TreePath pathOf(ClusterObject o) {
        java.util.LinkedList<Object> l = new java.util.LinkedList<Object>();
        for (Object p = o; p != null; p = ((ClusterObject) p).getParent()) {
            l.addFirst(p);
            if (p instanceof ClusterRoot) {
                break;
            }
        }
        return new TreePath(l.toArray());
    }

    /** Clicks the menu bar item whose text is the Bundle text of key, later on the event thread. */
    public static void menu(String key) throws Exception {
        String text = I18N.getString(key);
        AbstractButton b = onEdt(() -> findItem(ui().getJMenuBar(), text));
        if (b == null) {
            throw new AssertionError("no menu item " + text);
        }
        waitFor(text + " enabled", () -> b.isEnabled(), 10000);
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    /** The menu bar item whose text is the Bundle text of key (e.g. to see whether it is enabled), or null. */
    public static AbstractButton menuItem(String key) throws Exception {
        String text = I18N.getString(key);
        return onEdt(() -> findItem(ui().getJMenuBar(), text));
    }

    private static AbstractButton findItem(MenuElement e, String text) {
        if (e instanceof JMenuItem && !(e instanceof JMenu) && text.equals(((JMenuItem) e).getText())) {
            return (JMenuItem) e;
        }
        for (MenuElement s : e.getSubElements()) {
            AbstractButton b = findItem(s, text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** Right-clicks the selected object in the tree and clicks the item of its pop-up menu whose text is the Bundle text of key. */
    public static void popup(String key) throws Exception {
        String text = I18N.getString(key);
        AbstractButton b = onEdt(() -> {
            JTree t = ui().tree;
            Rectangle r = t.getPathBounds(t.getSelectionPath());
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_MASK,
                    r.x + r.width / 2, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3));
            MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
            return shown.length == 0 ? null : findItem(shown[0], text);
        });
        if (b == null) {
            throw new AssertionError("no pop-up item " + text);
        }
        waitFor(text + " enabled", () -> b.isEnabled(), 10000);
        SwingUtilities.invokeLater(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            b.doClick();
        });
    }

    /** Waits for a pop-up menu to show (e.g. the toolbar Add button's) and clicks its item whose text is the Bundle text of key. */
    public static void popupItem(String key) throws Exception {
        String text = I18N.getString(key);
        AtomicReference<AbstractButton> b = new AtomicReference<AbstractButton>();
        waitFor("a pop-up item " + text, () -> {
            MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
            b.set(shown.length == 0 ? null : findItem(shown[0], text));
            return b.get() != null && b.get().isEnabled();
        }, 10000);
        SwingUtilities.invokeLater(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            b.get().doClick();
        });
    }

    /** Clicks the toolbar button of the action whose name is the Bundle text of key, later on the event thread. */
    public static void toolbar(String key) throws Exception {
        String text = I18N.getString(key);
        AbstractButton b = onEdt(() -> {
            for (Component x : component(ui().getContentPane(), JToolBar.class).getComponents()) {
                if (x instanceof AbstractButton && ((AbstractButton) x).getAction() != null
                        && text.equals(((AbstractButton) x).getAction().getValue(Action.NAME))) {
                    return (AbstractButton) x;
                }
            }
            return null;
        });
        if (b == null) {
            throw new AssertionError("no toolbar button " + text);
        }
        waitFor(text + " enabled", () -> b.isEnabled(), 10000);
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    /**
     * Drags dragged onto target in the tree as Swing's drag-and-drop does: the tree's drop target gets the drag entering
     * over target's row, then the drop, both carrying dragged's ClusterObjectTransferable; later on the event thread,
     * with the objects of the same path in the tree as it is then.
     */
    public static void drop(ClusterObject dragged, ClusterObject target) {
        SwingUtilities.invokeLater(() -> {
            JTree t = ui().tree;
            Rectangle r = t.getPathBounds(current(target));
            Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
            Transferable data = new ClusterObjectTransferable(current(dragged));
            DropTarget dt = t.getDropTarget();
            DropTargetContext dtc = dt.getDropTargetContext();
            int move = DnDConstants.ACTION_MOVE;
            dt.dragEnter(new DropTargetDragEvent(dtc, p, move, move) {
                public Transferable getTransferable() {
                    return data;
                }

                public DataFlavor[] getCurrentDataFlavors() {
                    return data.getTransferDataFlavors();
                }

                public boolean isDataFlavorSupported(DataFlavor f) {
                    return data.isDataFlavorSupported(f);
                }
            });
            dt.drop(new DropTargetDropEvent(dtc, p, move, move) {
                public Transferable getTransferable() {
                    return data;
                }

                public DataFlavor[] getCurrentDataFlavors() {
                    return data.getTransferDataFlavors();
                }

                public boolean isDataFlavorSupported(DataFlavor f) {
                    return data.isDataFlavorSupported(f);
                }
            });
        });
    }

    /** The path in the console's current tree whose objects have the classes and names of those of o's path. */
    private static TreePath current(ClusterObject o) {
        Object[] p = pathOf(o).getPath();
        Object[] q = new Object[p.length];
        q[0] = root();
        for (int i = 1; i < p.length; i++) {
            for (int k = 0; k < ui().tree.getModel().getChildCount(q[i - 1]); k++) {
                ClusterObject c = (ClusterObject) ui().tree.getModel().getChild(q[i - 1], k);
                if (c.getClass() == p[i].getClass() && c.getName().equals(((ClusterObject) p[i]).getName())) {
                    q[i] = c;
                }
            }
        }
        return new TreePath(q);
    }

    /** A showing window that passes the test, or null. */
    public static Window showing(java.util.function.Predicate<Window> test) {
        for (Window x : Window.getWindows()) {
            if (x.isShowing() && test.test(x)) {
                return x;
            }
        }
        return null;
    }

    /** Waits for a showing window that passes the test. */
    public static Window waitForWindow(String what, java.util.function.Predicate<Window> test) throws Exception {
        AtomicReference<Window> w = new AtomicReference<Window>();
        waitFor(what, () -> {
            w.set(showing(test));
            return w.get() != null;
        }, 20000);
        return w.get();
    }

    /** Waits for a showing window of that class. */
    public static <T extends Window> T window(Class<T> c) throws Exception {
        return c.cast(waitForWindow("a " + c.getSimpleName(), c::isInstance));
    }

    /** Waits for a message or confirm box (JOptionPane). */
    public static JDialog optionPane() throws Exception {
        return (JDialog) waitForWindow("a message box", x -> x instanceof JDialog && component((JDialog) x, JOptionPane.class) != null);
    }

    public static String message(JDialog d) {
        return String.valueOf(component(d, JOptionPane.class).getMessage());
    }

    /** Waits for a file chooser, types path as its file name and clicks its approve button (Save, Open). */
    public static void fileChooser(String path) throws Exception {
        javax.swing.JFileChooser c = component((JDialog) waitForWindow("a file chooser",
                x -> x instanceof JDialog && component((JDialog) x, javax.swing.JFileChooser.class) != null),
                javax.swing.JFileChooser.class);
        String approve = onEdt(() -> {
            component(c, javax.swing.JTextField.class).setText(path);
            return c.getUI().getApproveButtonText(c);
        });
        click(c, approve);
    }

    /** Clicks the button of the window whose text is given. */
    public static void click(Container c, String text) throws Exception {
        AbstractButton b = onEdt(() -> button(c, text));
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        waitFor(text + " enabled", () -> b.isEnabled(), 10000);
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    public static AbstractButton button(Container c, String text) {
        for (Component x : c.getComponents()) {
            if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText())) {
                return (AbstractButton) x;
            }
            if (x instanceof Container) {
                AbstractButton b = button((Container) x, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Waits for a message box, clicks its button of that text and waits until it closes; returns its message. */
    public static String answer(String button) throws Exception {
        JDialog d = optionPane();
        String m = message(d);
        click(d, button);
        waitFor("the message box closed", () -> !d.isShowing(), 10000);
        return m;
    }

    /** The components of that type in the container, in depth-first order. */
    public static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> l = new ArrayList<T>();
        for (Component x : c.getComponents()) {
            if (type.isInstance(x)) {
                l.add(type.cast(x));
            } else if (x instanceof Container) {
                l.addAll(all((Container) x, type));
            }
        }
        return l;
    }

    /** Whether the container or one of its components was repainted off the event thread. */
    public static boolean changedOffEdt(Container c) {
        return offEdt.stream().anyMatch(x -> SwingUtilities.isDescendingFrom(x, c));
    }

    /** Whether a label showing in the container has that text. */
    public static boolean hasLabel(Container c, String text) {
        for (Component x : c.getComponents()) {
            if (x instanceof JLabel && x.isShowing() && text.equals(((JLabel) x).getText())
                    || x instanceof Container && hasLabel((Container) x, text)) {
                return true;
            }
        }
        return false;
    }

    public static <T extends JComponent> T component(Container c, Class<T> type) {
        for (Component x : c.getComponents()) {
            if (type.isInstance(x)) {
                return type.cast(x);
            }
            if (x instanceof Container) {
                T t = component((Container) x, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<T>();
        AtomicReference<Exception> e = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception ex) {
                e.set(ex);
            }
        });
        if (e.get() != null) {
            throw e.get();
        }
        return r.get();
    }

    public static void waitFor(String what, BooleanSupplier s, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            try {
                if (s.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException ex) {
                // the model is being replaced: try again
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
