package prilalor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.stub.CoreStandIn;
import prilalor.ui.MainUI;
import prilalor.util.I18N;

/**
 * Starts the core stand-in and the console as prilalor.Main does, and drives the console's screen as a user would:
 * menu items, tree selection, dialogs and their buttons. Each test class runs in its own JVM.
 */
public class ConsoleHarness {

    public static CoreStandIn core;

    /** Starts the stand-in with its data (windows, linux) and the console with the OEM jar name and cluster. */
    public static MainUI start(String data, String oem, String clusterFullName) throws Exception {
        core = CoreStandIn.start(data);
        Main.main(new String[] { oem, clusterFullName });
        waitFor("the cluster in the tree", () -> cluster() != null && cluster().getNodeCount() > 0, 30000);
        return ui();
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
        waitFor(name + " in the tree", () -> find(c, name) != null, 20000);
        onEdt(() -> {
            T o = find(c, name);
            ui().tree.setSelectionPath(pathOf(o));
            return null;
        });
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

    /** Waits for a showing window of that class. */
    public static <T extends Window> T window(Class<T> c) throws Exception {
        AtomicReference<T> w = new AtomicReference<T>();
        waitFor("a " + c.getSimpleName(), () -> {
            for (Window x : Window.getWindows()) {
                if (c.isInstance(x) && x.isShowing()) {
                    w.set(c.cast(x));
                    return true;
                }
            }
            return false;
        }, 20000);
        return w.get();
    }

    /** Waits for a message or confirm box (JOptionPane), returns its message text. */
    public static JDialog optionPane() throws Exception {
        AtomicReference<JDialog> w = new AtomicReference<JDialog>();
        waitFor("a message box", () -> {
            for (Window x : Window.getWindows()) {
                if (x instanceof JDialog && x.isShowing() && component((JDialog) x, JOptionPane.class) != null) {
                    w.set((JDialog) x);
                    return true;
                }
            }
            return false;
        }, 20000);
        return w.get();
    }

    public static String message(JDialog d) {
        return String.valueOf(component(d, JOptionPane.class).getMessage());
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
