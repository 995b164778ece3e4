/*
 * Starts the client. It reads an optional OEM id and cluster name from the command line, then sets
 * up the OEM and the local environment. After that it starts the XML-RPC server, sets the Swing
 * look and feel, builds the main window, and starts the event and resource monitor threads, in
 * that order. The window is held in a static field that both the queued event-thread task and the
 * event monitor read, so it must exist before either uses it. The test-style public methods print
 * to standard output, and three of them end the JVM.
 */
package prilalor;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import prilalor.main.WtEventMonitor;
import prilalor.ui.MainUI;
import prilalor.util.CENV;
import prilalor.util.ClusterProperties;
import prilalor.util.MyLogger;
import prilalor.util.MyUtil;
import prilalor.util.OEM;
import prilalor.util.WtPropertiesManager;
import prilalor.xmlrpc.WtXmlRpcServer;

/**
 * The Class Main.
 * 
 */
public class Main {
    private static final String SVNLastChangedDate =
            "$LastChangedDate: 2011-07-02 17:57:07 +0800 (星期六, 02 七月 2011) $";
    private static final String SVNDate =
            "$Date: 2011-07-02 17:57:07 +0800 (星期六, 02 七月 2011) $";
    private static final String SVNHeader =
            "$Header: svn+ssh://ci@svn.vendor.example/home/svn-repos/trunk/PrilaLor/src/prilalor/Main.java 7348 2011-07-02 09:57:07Z devuser $";
    /** The MainUI. */
    private static MainUI mainUI;
    /** The cluster to be connected, e.g. MyCluster[NODEA/NODEB] */
    private static String clusterFullName = null;
    /** The pattern of cluster full name */
    private static final Pattern clusterFNPattern = Pattern
            .compile("[a-zA-Z][a-zA-Z0-9_.-]*\\[[a-zA-Z][a-zA-Z0-9_.-]*(/[a-zA-Z][a-zA-Z0-9_.-]*)+\\]");
    /** test cases */
    private static final String[] tests = { " ", "[", "A", "A[]", "A[", "A[B", "A]", "A[B]",
            "A-A[B/C]", "A.A[B/C]", "A[B/C]", "A[B/C/D]", "A[B/C/D/E]", "A[B/C/]", "A[/C/D]",
            "123[E.D.C/A3/EW-_]", "A123[E.D.C/A3/EW-_]" };

    /**
     * Prints Match or Not Match for each sample. The pattern needs a name that starts with a
     * letter, followed by brackets holding at least two slash-separated names, each starting with
     * a letter. A[B/C] and A[B/C/D] match. A[B] fails because it has one name, A[B/C/] fails on
     * the empty last name, and 123[E.D.C/A3/EW-_] fails because it starts with a digit.
     */
    public static void testCFN() {
        for (int i = 0; i < tests.length; ++i) {
            if (clusterFNPattern.matcher(tests[i]).matches()) {
                System.out.println("Match " + tests[i]);
            } else {
                System.out.println("Not Match " + tests[i]);
            }
        }
    }

    /**
     * Arguments are positional. The cluster name in args[1] is only looked at when args[0] is also
     * given.
     */
    public static void main(String[] args) {
        // argument: [OEMID] [clusterfullname]
        // e.g. [ER] [MyCluster[NODEA/NODEB]]

        // setup ID for OEM
        OEM.OEMID oemid = OEM.OEMID.ETERNE_DN;
        if (args.length > 0) {
            oemid = OEM.OEMID.getOEMID(args[0]);
            // handle cluster full name argument, if any
            if (args.length > 1 && args[1].length() > 0
                    && clusterFNPattern.matcher(args[1]).matches()) {
                // An empty name or one that fails the pattern is dropped without notice, and
                // clusterFullName stays null so no cluster is added at startup.
                clusterFullName = args[1];
            }
        }
        // The OEM id must be set here, because startEventMonitor later reads OEM.getOEMID() to
        // decide whether to add the mirror observer.
        OEM.setOEM(oemid);

        // Initial client environment, e.g. creating needed folders
        CENV.initEnv();

        // Start client services:
        // Start XMLRPC server
        startXMLRPCServer();
        // Setup Look&Feel
        setupLAF();
        // Display ClientUI
        displayMainUI();
        // Start EventMonitor
        startEventMonitor();
        // Start ResourceMonitor
        startResourceMonitor();
    }

    /**
     * Start xml rpc server.
     */
    private static void startXMLRPCServer() {
        WtXmlRpcServer.getInstance().start();
    }

    /**
     * Setup look and feel.
     */
    private static void setupLAF() {
        try {
            // A failure, such as the class not being found, is logged as SEVERE and startup
            // carries on with the look and feel already in effect.
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (Exception e) {
            MyLogger.log(Level.SEVERE, "SetupLAF throws exception: " + e);
        }
    }

    /**
     * Builds and places the window on the calling thread, then queues the cluster setup and
     * connect step on the Swing event thread. invokeLater returns at once, so main goes on to
     * start the monitors while the task waits.
     */
    private static void displayMainUI() {
        mainUI = new MainUI();
        mainUI.LocateFrame();
        // display cluster command line argument, if any
        try {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // dynamically add cluster
                    if (clusterFullName != null) {
                        // The loop below treats index 0 as the cluster name and every later entry
                        // as a node name.
                        String[] names = ClusterProperties.parseClusterFullName(clusterFullName);
                        String clusterName = names[0];
                        Hashtable<String, String> targetSeverPairs = new Hashtable<String, String>();
                        for (int i = 1; i < names.length; ++i) {
                            // Node names are upper-cased before use as keys, so names that differ
                            // only by case collapse into one entry. Every node gets the same fixed
                            // value string.
                            targetSeverPairs.put(names[i].toUpperCase(), "17550");
                        }
                        WtPropertiesManager pm = WtPropertiesManager.getInstance();
                        // The cluster is stored, made the default and given credentials in this
                        // same task, ahead of the connect call that follows.
                        pm.updataCluster(clusterName, targetSeverPairs, "admin", "");
                        pm.setDefaultCluster(clusterName);
                        pm.setClusterPassword(clusterName, "admin", "");
                    }

                    // connect cluster (ask for password, if necessary)
                    mainUI.connectCluster(true, null);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Start event monitor.
     */
    private static void startEventMonitor() {
        // Both observers are registered before t.start(), so they are in place before the
        // monitor's run method begins.
        final WtEventMonitor eventMonitor = new WtEventMonitor();
        Thread t = new Thread(eventMonitor, "EventMonitorThread");
        eventMonitor.addObserver(mainUI);
        if (OEM.getOEMID().isMirror()) {
            eventMonitor.addObserver(mainUI.mwd);
        }
        t.start();
    }

    /**
     * Start resource monitor.
     */
    private static void startResourceMonitor() {
        MyUtil.startResourceMonitorThread();
    }

    /**
     * Returns null until displayMainUI has run.
     */
    public static MainUI getMainUI() {
        return mainUI;
    }

    /**
     * Fills a table with values of mixed types, prints each entry as its index, key and value,
     * then ends the JVM with status 1.
     */
    public static void hut() {
        // build keys
        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("A", new Integer(100));
        table.put("B", new Integer(10));
        table.put("C", new Integer(9));
        table.put("D", new Integer(79));
        table.put("E", new Long(600000l));
        table.put("F", new Long(4389));
        table.put("G", new Long(99999999));
        table.put("H", "HAHA");
        table.put("I", "abc");
        table.put("J", "XYZ");
        table.put("K", new Date());
        table.put("M", new Short((short) -1));
        table.put("N", new Character('a'));

        // Keys and values come from two separate views and are paired by position. This depends on
        // both views walking the table in the same order.
        String[] keys = table.keySet().toArray(new String[0]);
        Object[] values = table.values().toArray();
        for (int i = 0; i < keys.length; ++i) {
            System.out.println("#" + i + ": " + keys[i] + "\t\t" + values[i]);
        }
        System.exit(1);
    }

    /**
     * Test long in hash table.
     */
    public static void testLongInHashTable() {
        Hashtable<String, Object> table = new Hashtable<String, Object>();
        table.put("Long", new Long(1));
        table.put("Integer", new Integer(1));
        String[] keys = table.keySet().toArray(new String[0]);
        Object value = null;
        for (int i = 0; i < keys.length; ++i) {
            value = table.get(keys[i]);
            // Prints each value's runtime class. The entry stored as Long shows java.lang.Long and
            // the one stored as Integer shows java.lang.Integer, though both print as 1.
            System.out.println(keys[i] + "-> " + value + "(" + value.getClass().getName() + ")");
        }
        System.exit(1);
    }

    public static void testDecFormat() {
        String format = "";
        // Formats each number with an empty DecimalFormat pattern. The list reaches 9000000000 and
        // 10000000000 to cover values past the int range.
        DecimalFormat myFormatter = new DecimalFormat(format);

        long[] numbers = { 0, 1, 10, 200, 3000, 40000, 500000, 6000000, 70000000, 800000000,
                9000000000l, 10000000000l };
        for (long l : numbers) {
            String output = myFormatter.format(l);
            System.out.println(l + " " + format + " " + output);
        }
    }

    public static void test() {
        testDecFormat();
        // Runs only the DecimalFormat check, then ends the JVM with status 0.
        System.exit(0);
    }
}
