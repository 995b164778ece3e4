/*
 * Single background poller that repeatedly fetches the cluster configuration from the server,
 * parses it into a ClusterRoot and passes it to Observable observers. Between polls it waits up to
 * timeout seconds in one-second steps. addWakeupSourceNode cuts that wait short and counts which
 * host asked for wakeups most often, so the next poll is sent to that host's index. The wakeup
 * counters are static and guarded by the nodes lock. Each poll runs while holding
 * mutexMonitorLock.
 */
package prilalor.main;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Observable;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.Main;
import prilalor.util.CENV;
import prilalor.util.MyLogger;
import prilalor.util.WtPropertiesManager;
import prilalor.xmlrpc.WtXmlRpcClient;
import prilalor.xmlrpc.XmlParse;

public class ResourceMonitor extends Observable implements Runnable {

    /**
     * Wakeup counts per host since the last poll. The map also serves as the lock for maxSource
     * and sourceNode.
     */
    private static final HashMap<String, Integer> nodes = new HashMap<String, Integer>();

    private static int maxSource = 0;
    private static String sourceNode = null;
    /**
     * Counts polls that returned a reply since the last re-registration of the client.
     */
    private int reg_times = 0;
    /**
     * Number of one-second sleep steps between polls.
     */
    private static int timeout = CENV.SLEEP_TIME_INTERVAL;
    private static ClusterRoot newClusterObj;
    private static XmlParse xparse = new XmlParse();
    private static String xmlStr = null;
    /**
     * Held for the whole of runOnce, so other code that synchronizes on it cannot overlap a poll.
     */
    public static final Object mutexMonitorLock = new Object();
    private static ResourceMonitor resourceMonitor = new ResourceMonitor();
    public static boolean canSleep = true;

    private ResourceMonitor() {
    }

    public static ResourceMonitor getInstance() {
        return resourceMonitor;
    }

    @Override
    public void run() {
        // Never ends. An interrupt only cuts the current one-second step short, and the loop
        // carries on.
        while (true) {
            synchronized (mutexMonitorLock) {
                this.runOnce();
            }
            canSleep = true;
            // sleep in one-second steps so a wakeup request can cut the wait short
            for (int i = 0; i < timeout && canSleep; i++) {
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException iex) {
                }
            }
        }
    }

    /**
     * When a client exists, it fetches the configuration. A null reply, or an XmlRpcException with
     * the protocol error code, returns early without notifying observers. On the auth error code,
     * nothing is substituted and observers get null. Other failures before a reply arrives fall
     * back to the default cluster from local properties. Without a client, observers are notified
     * with null.
     */
    private void runOnce() {
        if (!WtXmlRpcClient.isNoClient()) {
            boolean hasException = false;
            boolean authException = false;
            try {
                int fIdx = -1;
                xmlStr = null;
                synchronized (nodes) {
                    // Turns the most frequent wakeup host into a host index, then resets all
                    // counters so the next round of wakeups starts from zero.
                    if (sourceNode != null) {
                        fIdx = WtXmlRpcClient.getHostIndex(sourceNode);
                        // reset wakeup source node
                        {
                            nodes.clear();
                            maxSource = 0;
                            sourceNode = null;
                        }
                    }

                    if (fIdx < 0) {
                        if (sourceNode != null) {
                            System.out.println("Cannot found host idx for " + sourceNode);
                        }
                        fIdx = -1;
                    }
                }
                xmlStr = WtXmlRpcClient.getConfigRequest(true, true, fIdx);
                if (xmlStr == null) {
                    return;
                }
                xmlStr = xmlStr.replace("lt;/", "</");
                // With REG_TIME_INTERVAL = 3, replies 1 to 4 raise reg_times to 4 and reply 5
                // re-registers. So registration happens every REG_TIME_INTERVAL + 2 replies.
                if (reg_times > CENV.REG_TIME_INTERVAL) {
                    WtXmlRpcClient.registerClient();
                    reg_times = 0;
                } else {
                    reg_times++;
                }
            } catch (Exception ex) {
                MyLogger.log(Level.SEVERE, getClass().getName(), "runOnce", "ResourceMonitor catch exception", ex);
                if (ex instanceof XmlRpcException) {
                    if (((XmlRpcException) ex).code == CENV.XML_AUTH_ERROR) {
                        authException = true;
                    } else if (((XmlRpcException) ex).code == CENV.XML_PROT_ERROR) {
                        hasException = true;
                        Main.getMainUI().manageCluster(null, false, false, (XmlRpcException) ex);
                        return;
                    }
                }
            }
            if (xmlStr != null) {
                try {
                    // The reply is encoded as UTF-8, which every Java platform must support, so
                    // the catch below does not fire in practice.
                    newClusterObj = xparse.getClusterRoot(new ByteArrayInputStream(xmlStr.getBytes("UTF-8")));
                } catch (UnsupportedEncodingException ex) {
                }
            } else if (!authException) {
                WtPropertiesManager man = WtPropertiesManager.getInstance();
                String defClusterName = man.getDefaultClusterName(true);
                if (defClusterName != null) {
                    newClusterObj = WtDefaulClusterRoot.getClusterRoot(man.getCluster(defClusterName));
                }
            }
        } else { // isNoClient()
            setChanged();
            newClusterObj = null;
        }
        // Local properties and the RPC URL are updated before observers see the new tree.
        // setChanged is required, or notifyObservers would do nothing. Resetting the field keeps a
        // stale tree from being sent on a later poll.
        updateLocalClusterInfo();
        setChanged();
        notifyObservers(newClusterObj);
        newClusterObj = null;
    }

    /**
     * update cluster object local properties
     */
    private static void updateLocalClusterInfo() {

        // Only the first cluster in the reply is used to update stored properties and the RPC URL.
        if (newClusterObj != null && newClusterObj.getClusterCount() > 0) {
            Cluster cluster = newClusterObj.getCluster(0);
            if (cluster != null) {
                SystemConfig sysConfig = newClusterObj.getSystemConfig();
                WtPropertiesManager conf = WtPropertiesManager.getInstance();
                conf.updataCluster(conf.getCluster(cluster.getName()), cluster, sysConfig);
                WtXmlRpcClient.updateClusterURL(cluster, sysConfig.getRpcPort().toString());
            }
        }
    }

    /**
     * Null and "CONSOLE" are not counted, but they still end the current wait. The host is
     * replaced only on a strictly greater count: with the calls A, B, A the counts are A=2 and B=1
     * and A is chosen; with A, B, A stays chosen because B only ties.
     */
    public static void addWakeupSourceNode(String host) {
        if (host != null && !"CONSOLE".equals(host)) {
            synchronized (nodes) {
                Integer cnt = nodes.get(host);
                Integer newCnt;
                if (cnt == null) {
                    newCnt = 1;
                } else {
                    newCnt = cnt +1;
                }
                nodes.put(host, newCnt);
                if (newCnt > maxSource) {
                    maxSource = newCnt;
                    sourceNode = host;
                }
            }
        }
        canSleep = false;
    }
}
