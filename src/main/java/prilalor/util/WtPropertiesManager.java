package prilalor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

import prilalor.main.Cluster;
import prilalor.main.SystemConfig;

/**
 * The clusters known by the console, kept in CENV.LOCAL_DIR_BASE + CENV.CONFIG_FILE_NAME.
 * <pre>
 * default=CLU
 * clusters=CLU,CLU2
 * cluster.CLU.nodes=H1:17550,H2:17550
 * cluster.CLU.admin_pass=...     (only when saved)
 * cluster.CLU.monitor_pass=...   (only when saved)
 * </pre>
 * The user logged on now (ClusterProperties.cur_user) is kept in memory only.
 */
public class WtPropertiesManager {

    private static final String KEY_DEFAULT = "default";
    private static final String KEY_CLUSTERS = "clusters";
    private static final String KEY_CLUSTER = "cluster.";

    private static WtPropertiesManager instance = null;

    private String defaultCluster = null;

    private final LinkedHashMap<String, ClusterProperties> clusters = new LinkedHashMap<String, ClusterProperties>();

    private WtPropertiesManager() {
	load();
    }

    public static synchronized WtPropertiesManager getInstance() {
	if (instance == null) {
	    instance = new WtPropertiesManager();
	}
	return instance;
    }

    private static String getConfigFile() {
	return CENV.LOCAL_DIR_BASE + CENV.CONFIG_FILE_NAME;
    }

    /**
     * @return the cached entry (the same object each time), or null if the cluster is unknown
     */
    public synchronized ClusterProperties getCluster(String name) {
	return clusters.get(name);
    }

    /**
     * @param firstIfNone
     *            fall back to the first stored cluster when no default is set
     */
    public synchronized String getDefaultClusterName(boolean firstIfNone) {
	if (defaultCluster != null && clusters.containsKey(defaultCluster)) {
	    return defaultCluster;
	}
	if (firstIfNone && !clusters.isEmpty()) {
	    return clusters.keySet().iterator().next();
	}
	return null;
    }

    public synchronized void setDefaultCluster(String name) {
	defaultCluster = name;
	save();
    }

    public synchronized Vector<String> getAllClusterNames() {
	return new Vector<String>(clusters.keySet());
    }

    /**
     * @param exclude
     *            the cluster to leave out ("" leaves nothing out)
     * @return clusterName -> CLUSTERNAME[HOST1/HOST2]
     */
    public synchronized Hashtable<String, String> getAllClusterNameMap(String exclude) {
	Hashtable<String, String> map = new Hashtable<String, String>();
	for (ClusterProperties cp : clusters.values()) {
	    if (!cp.clusterName.equals(exclude)) {
		map.put(cp.clusterName, cp.getClusterFullName());
	    }
	}
	return map;
    }

    /**
     * Create or replace the nodes of a cluster and set its current user.
     *
     * @param pass
     *            the password to save for the user, null to not save one
     */
    public synchronized ClusterProperties updataCluster(String name, Hashtable<String, String> node2port,
	    String user, String pass) {
	ClusterProperties cp = clusters.get(name);
	if (cp == null) {
	    cp = new ClusterProperties();
	    cp.clusterName = name;
	    clusters.put(name, cp);
	}
	cp.node2port = node2port;
	cp.nNode = node2port.size();
	cp.cur_user = user;
	setPassword(cp, user, pass);
	save();
	return cp;
    }

    /**
     * Take the node names and the RPC port of a polled cluster into its entry.
     */
    public synchronized void updataCluster(ClusterProperties cp, Cluster cluster, SystemConfig sysConfig) {
	boolean changed = false;
	if (cp == null) {
	    cp = new ClusterProperties();
	    cp.clusterName = cluster.getName();
	    clusters.put(cp.clusterName, cp);
	    changed = true;
	}
	String port = sysConfig.getRpcPort().toString();
	Hashtable<String, String> nodes = new Hashtable<String, String>();
	for (int i = 0; i < cluster.getNodeCount(); i++) {
	    nodes.put(cluster.getNode(i).getName(), port);
	}
	if (!nodes.equals(cp.node2port)) {
	    cp.node2port = nodes;
	    cp.nNode = nodes.size();
	    changed = true;
	}
	if (changed) {
	    save();
	}
    }

    /**
     * @param pass
     *            the password to save for the user, null to forget it
     */
    public synchronized void setClusterPassword(String cluster, String user, String pass) {
	setPassword(clusters.get(cluster), user, pass);
	save();
    }

    private static void setPassword(ClusterProperties cp, String user, String pass) {
	if (ClusterProperties.USER_ADMIN.equals(user)) {
	    cp.admin_pass = pass;
	} else if (ClusterProperties.USER_MONITOR.equals(user)) {
	    cp.monitor_pass = pass;
	}
	cp.save_pass = cp.admin_pass != null || cp.monitor_pass != null;
    }

    public synchronized boolean clearProperties() {
	boolean ok = MyUtil.emptyfile(new File(getConfigFile()));
	if (ok) {
	    clusters.clear();
	    defaultCluster = null;
	}
	return ok;
    }

    public synchronized void ReloadProperties() {
	clusters.clear();
	defaultCluster = null;
	load();
    }

    public synchronized boolean rstoreProperties(File src) {
	return MyUtil.copy(src.getPath(), getConfigFile());
    }

    public synchronized boolean backupProperties(File dst) {
	return MyUtil.copy(getConfigFile(), dst.getPath());
    }

    private void load() {
	Properties props = new Properties();
	try (FileInputStream in = new FileInputStream(getConfigFile())) {
	    props.load(in);
	} catch (FileNotFoundException e) {
	    return;
	} catch (IOException e) {
	    MyLogger.log(Level.WARNING, "WtPropertiesManager: can not read " + getConfigFile() + ": " + e);
	}
	String def = props.getProperty(KEY_DEFAULT, "");
	defaultCluster = def.length() > 0 ? def : null;
	for (String name : props.getProperty(KEY_CLUSTERS, "").split(",")) {
	    if (name.length() == 0) {
		continue;
	    }
	    String prefix = KEY_CLUSTER + name + ".";
	    ClusterProperties cp = new ClusterProperties();
	    cp.clusterName = name;
	    // insert backwards: a Hashtable puts a new entry at the head of its bucket,
	    // so it then iterates the nodes in the stored order
	    String[] nodes = props.getProperty(prefix + "nodes", "").split(",");
	    for (int i = nodes.length - 1; i >= 0; i--) {
		int colon = nodes[i].lastIndexOf(':');
		if (colon > 0) {
		    cp.node2port.put(nodes[i].substring(0, colon), nodes[i].substring(colon + 1));
		}
	    }
	    cp.nNode = cp.node2port.size();
	    cp.admin_pass = props.getProperty(prefix + "admin_pass");
	    cp.monitor_pass = props.getProperty(prefix + "monitor_pass");
	    cp.save_pass = cp.admin_pass != null || cp.monitor_pass != null;
	    clusters.put(name, cp);
	}
    }

    private void save() {
	Properties props = new Properties();
	props.setProperty(KEY_DEFAULT, defaultCluster != null ? defaultCluster : "");
	props.setProperty(KEY_CLUSTERS, String.join(",", clusters.keySet()));
	for (ClusterProperties cp : clusters.values()) {
	    String prefix = KEY_CLUSTER + cp.clusterName + ".";
	    ArrayList<String> nodes = new ArrayList<String>();
	    for (String node : cp.node2port.keySet()) {
		nodes.add(node + ":" + cp.node2port.get(node));
	    }
	    props.setProperty(prefix + "nodes", String.join(",", nodes));
	    if (cp.admin_pass != null) {
		props.setProperty(prefix + "admin_pass", cp.admin_pass);
	    }
	    if (cp.monitor_pass != null) {
		props.setProperty(prefix + "monitor_pass", cp.monitor_pass);
	    }
	}
	File file = new File(getConfigFile());
	try (FileOutputStream out = new FileOutputStream(file)) {
	    // it may hold saved passwords: only its owner reads it
	    file.setReadable(false, false);
	    file.setReadable(true, true);
	    props.store(out, "Console configuration");
	} catch (IOException e) {
	    MyLogger.log(Level.WARNING, "WtPropertiesManager: can not write " + getConfigFile() + ": " + e);
	}
    }
}
