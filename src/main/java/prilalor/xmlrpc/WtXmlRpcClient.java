/*
 * Keeps a process-wide table of cluster nodes and sends XML-RPC calls to them, picking a working
 * node and turning the replies into the program's own objects. The parallel vectors hosts and
 * urls, the url2Client map and the active index head form shared static state, guarded by
 * ClientCmdMutexLock. Password changes take ResourceMonitor.mutexMonitorLock before that lock.
 * Every remote call goes through execute, which adds the ".GUI" suffix, skips nodes whose port
 * refuses a TCP connection, and can move head to the node that answered. At least one host must be
 * set through setHost, updateCluster or updateClusterURL before any call.
 */
package prilalor.xmlrpc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xmlrpc.XmlRpcConfig;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.client.TimingOutCallback;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcClientException;
import org.apache.xmlrpc.client.XmlRpcSun15HttpTransport;
import org.apache.xmlrpc.client.XmlRpcSun15HttpTransportFactory;
import org.apache.xmlrpc.client.XmlRpcTransport;

import prilalor.main.Cluster;
import prilalor.main.Disk;
import prilalor.main.FileShareResource;
import prilalor.main.IPAddressMask;
import prilalor.main.License;
import prilalor.main.Link;
import prilalor.main.MirrorResource;
import prilalor.main.MirrorSetState;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.main.Partition;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.Resource;
import prilalor.main.ResourceMonitor;
import prilalor.main.ServiceResource;
import prilalor.ui.MirrorWaitingDialog;
import prilalor.util.CENV;
import prilalor.util.ClusterProperties;
import prilalor.util.MyLogger;
import prilalor.util.WtPropertiesManager;

@SuppressWarnings("unchecked")
public class WtXmlRpcClient {
	
	/**
	 * The connection timeout is 1 s and the reply timeout is 60 s; the constructor applies both to
	 * each per-node config. A synchronous call made by execute with timeout 0 is bounded by the 60
	 * s reply timeout.
	 */
	private static final int XML_RPC_CON_TIMEOUT = 1 * 1000;
	private static final int XML_RPC_REPLY_TIMEOUT = 60 * 1000;
	
	/**
	 * Timeouts in milliseconds for callers of execute: 12 s, 30 s, 2 min and 3 min. The
	 * five-argument execute uses the 30 s value.
	 */
	public static final int DEFAULT_VERY_SHORT_TIMEOUT = 12 * 1000;
	public static final int DEFAULT_SHORT_TIMEOUT = 30 * 1000;
	public static final int DEFAULT_MIDDLE_TIMEOUT = 2 * 60 * 1000;
	public static final int DEFAULT_LONG_TIMEOUT = 3 * 60 * 1000;

	/**
	 * Sent with the local callback port in WnAddClient and WnDeleteClient, so a node can tell
	 * which running console is registering or leaving.
	 */
	private static String CLIENT_ID = ManagementFactory.getRuntimeMXBean().getName();
	
	/**
	 * execute holds this lock for the whole remote call, including the wait for a reply. A slow
	 * node therefore blocks every other caller of this class until the node answers or times out.
	 */
	private static Object ClientCmdMutexLock = new Object();
	
	/**
	 * setNoClient resets this flag to true; nothing else here reads or writes it.
	 */
	public static boolean canWizard = true;
	
	/* non-static member <<< */
	private XmlRpcClient client;
	/**
	 * Kept as a field so that later credential changes can edit it and apply it again with
	 * client.setConfig.
	 */
	private XmlRpcClientConfigImpl config;
	/* non-static member >>> */
	
	
	/* static member <<< */
	private static int head;
	/**
	 * hosts and urls are parallel, so index i in both describes the same node. Every nodeidx or
	 * hostidx parameter, and head, indexes both vectors. hosts holds resolved, upper-cased names.
	 */
	private static Vector <String> hosts;
	private static Vector <URL> urls;
	/**
	 * URLs added with pending=true. updateClusterURL never removes them, and while this vector is
	 * non-empty execute never switches head.
	 */
	private static Vector <URL> pendingUrls;
	/**
	 * One client per URL; the constructor inserts itself here. getNodeCount and isNoClient count
	 * this map, not hosts.
	 */
	private static Hashtable <URL, WtXmlRpcClient> url2Client;
	/**
	 * Maps a host name to the time in ms of its last failed registration. registerClient skips
	 * that host until CENV.REG_FAIL_INTERVAL has passed, unless it is forced.
	 */
	private static Hashtable <String, Long> regFailHosts;
	/* static member >>> */
	
	private static long seqno = 0;
	
	static {
		head = 0;
		hosts = new Vector <String> (0);
		urls = new Vector <URL> (0);
		pendingUrls = new Vector <URL> (0);
		url2Client = new Hashtable <URL, WtXmlRpcClient> ();
		regFailHosts = new Hashtable <String, Long> ();
	}
	
	/**
	 * Adds a "protocol-version" header, set from CENV.PROT_VER, to every request after the
	 * standard headers written by super.
	 */
	private static class WtHttpTransport extends XmlRpcSun15HttpTransport {
	    public WtHttpTransport(XmlRpcClient client) {
	        super(client);
	    }

	    @Override
	    protected void initHttpHeaders(XmlRpcRequest req) throws XmlRpcClientException {
	        super.initHttpHeaders(req);
	        setRequestHeader("protocol-version", CENV.PROT_VER);
	    }
	}
	
	/**
	 * Replaces the library's default transport so that each request goes through WtHttpTransport.
	 */
	private static class WtHttpTransportFactory extends XmlRpcSun15HttpTransportFactory {
		private Proxy proxy;
		
        public WtHttpTransportFactory(XmlRpcClient pClient) {
			super(pClient);
		}
        
        public void setProxy(String pProxyUrl, int pProxyPort) {
        	super.setProxy(pProxyUrl, pProxyPort);
        }
        
        public void setProxy(Proxy pProxy) {
        	super.setProxy(pProxy);
        }
        
        /**
         * Builds a new transport for each request and passes on the factory's SSL socket factory.
         */
        public XmlRpcTransport getTransport() {
            XmlRpcSun15HttpTransport result = new WtHttpTransport(getClient());
            result.setSSLSocketFactory(getSSLSocketFactory());
            result.setProxy(proxy);
            return result;
        }
    }
	
	/**
	 * Creating the client is also how it gets registered: getWtXmlRpcClient depends on this side
	 * effect of new. No credentials are set here; setHost, setClientPassword or
	 * setNewClientPassword set them later.
	 */
	private WtXmlRpcClient(URL serverURL) {
		client = new XmlRpcClient();
		config = new XmlRpcClientConfigImpl();
		config.setServerURL(serverURL);
		config.setEnabledForExtensions(true); 	// support nil
		config.setConnectionTimeout(XML_RPC_CON_TIMEOUT);
		config.setReplyTimeout(XML_RPC_REPLY_TIMEOUT);
		client.setConfig(config);
		client.setTransportFactory(new WtHttpTransportFactory(client));
		url2Client.put(serverURL, this);
	}
	
	/**
	 * Creates the client for a URL on first use and returns null only for a null URL.
	 */
	private static WtXmlRpcClient getWtXmlRpcClient(URL url) {
		if (url == null) 
			return null;
		
		if (null == url2Client.get(url))
			new WtXmlRpcClient(url);
		
		return url2Client.get(url);
	}
	
	/**
	 * idx must be inside urls; callers in this class pass an index already reduced modulo
	 * hosts.size().
	 */
	private static WtXmlRpcClient getWtXmlRpcClient(int idx) {
		return getWtXmlRpcClient(urls.get(idx));
	}
	
	public static int getHostIndex(String hostname) {
		return getHostIndex(hostname, false);
	}
					
	public static int getHostIndex(String hostname, boolean fallback) {
		int hostIdx = hosts.indexOf(hostname);
		if (hostIdx != -1)
			return hostIdx;
		hostIdx = hosts.indexOf(ip2HostName(hostname));
		if (hostIdx < 0 && fallback) 
			hostIdx = getActiveHostIndex();
		return hostIdx;
	}
	
	/**
	 * The index wraps modulo the host count, so counters that run past the end still map to a
	 * host. Example: with 3 hosts, i=4 gives host 1. An empty table throws ArithmeticException.
	 */
	public static String getHostName(int i) {
		synchronized (ClientCmdMutexLock) {
			return hosts.get(i % hosts.size());
		}
	}
	
	public static String getActiveHost() {
		return getHostName(head);
	}
	
	public static int getActiveHostIndex() {
		return head;
	}
	
	/**
	 * head is never negative, so an unknown name (index -1) gives false.
	 */
	public static boolean isActiveHost(String hostname) {
		return getHostIndex(hostname) == head;
	}
	
	/**
	 * Unknown names are ignored. Unlike hostSwitch, this does not register the client with the new
	 * active node.
	 */
	public static void setActiveHost(String hostname) {
		int idx = getHostIndex(hostname);
		if (idx >= 0) {
			if (head != idx) 
				head = idx;
		}
	}
	
    /**
     * The host part is upper-cased, and URLs are compared by string in urlIndex, so every URL must
     * be built here for comparisons to match.
     */
    private static URL createURL (String hostname, String port) throws MalformedURLException {
		return new URL("http://" + hostname.toUpperCase() + ":" + port + "/WALNUT-RPC2");
	}
    
    /**
     * Once the vector is empty, execute can switch head again and updateClusterURL can drop those
     * URLs.
     */
    public static void clearPendingURLs() {
    	pendingUrls.clear();
    }
	
    /**
     * If hi is below the current size, the slot is replaced; otherwise the entry goes to the end.
     * Callers must therefore pass consecutive indices from 0, as updateCluster does, for hi to
     * name the new slot. hosts gets the resolved name, while the URL uses the name as given.
     */
    public static void setHost (int hi, String hostname, String port, boolean pending, String username, String password) throws MalformedURLException {
    	synchronized (ClientCmdMutexLock) {
	    	String host = ip2HostName(hostname);
	    	URL server_url = createURL(hostname, port);
    	
			if (hosts.size() > hi) {
				hosts.set(hi, host);
				urls.set(hi, server_url);
			} else {
				hosts.add(host);
				urls.add(server_url);
			}
			
			if (pending) 
				pendingUrls.add(server_url);
			
			// Applies the credentials to this node's config right away; a null password is stored
			// as "".
			WtXmlRpcClient wclient = getWtXmlRpcClient(hi);
			if (wclient != null) {
				if (null == password)
					password = "";
				wclient.config.setBasicUserName(username);
				wclient.config.setBasicPassword(password);
				wclient.client.setConfig(wclient.config);
			}
    	}
    }
    
	/**
	 * Makes urls match the nodes of the cluster. The first pass inserts each missing node URL at
	 * the node's position n, shifting later entries. The second pass removes every URL that is
	 * neither a cluster node nor pending.
	 */
	public static void updateClusterURL(Cluster cluster, String port) {
		synchronized (ClientCmdMutexLock) {
			// Collects the URLs of every cluster node that formed a valid URL; the second pass
			// keeps only these.
			Vector <URL> serverUrls = new Vector <URL> (2);
			for (int n = 0; n < cluster.getNodeCount(); n++) {
				String hostname = cluster.getNode(n).getName();
				URL serverURL;
				try {
					serverURL = createURL(hostname, port);
				} catch (MalformedURLException e) {
					MyLogger.log(Level.SEVERE, WtXmlRpcClient.class.getName(), "updateClusterURL", null, e);
					continue;
				}
				serverUrls.add(serverURL);
				if (-1 == urlIndex(urls, serverURL)) {
					String host = ip2HostName(hostname);
					hosts.add(n, host);
					urls.add(n, serverURL);
					// Called only to create the client. It has no credentials until
					// setClientPassword or setNewClientPassword runs.
					getWtXmlRpcClient(n);
					Logger.getLogger("WtXmlRpcClient").log(Level.INFO, "Add new URL " + serverURL.toString());
					
				}
			}
	
			// The walk goes backwards so a removal never shifts an entry still to be visited.
			// Example: urls [A,B,C] with cluster nodes [A,C] visits C at 2, then removes B at 1.
			for (int idx = urls.size() - 1; idx >= 0; idx--) {
				URL url = urls.get(idx);
				if (-1 == urlIndex(serverUrls, url) && 
					-1 == urlIndex(pendingUrls, url)) {
					// The node is unregistered while idx still points at it; any failure is
					// ignored so the entry is still removed.
					try {
						unRegisterClient(idx);
					} catch (Exception e) {					
					}
					hosts.remove(idx);
					// urls.remove returns the removed URL, which is then used as the key to drop
					// its client as well.
					url2Client.remove(urls.remove(idx));
					MyLogger.log(Level.SEVERE, WtXmlRpcClient.class.getName(), "updateClusterURL", 
							"Remove exist URL " + url.toString(), null);
				}
			}
		}
	}
	
	/**
	 * Compares string forms instead of using URL.equals, which can resolve host names over the
	 * network.
	 */
	private static int urlIndex(Vector <URL> list, URL url) {
		for (int i = 0; i < list.size(); i++) {
			URL u1element = list.get(i);
			if (url.toString().equals(u1element.toString()))
				return i;
		}
		return -1;
	}
	
	/**
	 * The URL and its client are removed by URL position, but the host is removed by name. If the
	 * removed index was at or before head, head goes back to 0. Example: head 2 and removed index
	 * 1 give head 0.
	 */
	public static void deleteURL(String hostname, String port) throws MalformedURLException {
    	synchronized (ClientCmdMutexLock) {
			String host = ip2HostName(hostname);
	    	URL server_url = createURL(hostname, port);
	    	int idx = urlIndex(urls, server_url);
			if (idx >= 0)
				url2Client.remove(urls.remove(idx));
			hosts.remove(host);
			if (idx >= head)
				head = 0;
    	}
    }
	
	/**
	 * Clears hosts, urls, clients and head, but leaves pendingUrls and regFailHosts as they are.
	 */
	public static void setNoClient() {
    	synchronized (ClientCmdMutexLock) {
	    	hosts.clear();
	    	urls.clear();
	    	url2Client.clear();
			canWizard = true;
			head = 0;
    	}
    }
	
	public static boolean isNoClient() {
		return url2Client.isEmpty();
	}
	
	public static int getNodeCount() {
		return url2Client.size();
	}

	/**
	 * Reverse-resolves the address through InetAddress, which can block on DNS while the caller
	 * holds the lock. On UnknownHostException the input is kept. The result is upper-cased to
	 * match the form stored in hosts.
	 */
	private static String ip2HostName(String ipAddr) {
		String name = ipAddr;
		try {
			name = InetAddress.getByName(ipAddr).getHostName();
		} catch (UnknownHostException uhe) {
		}
		if (null == name)
			return null;
		return name.toUpperCase();
	}
	
	private static URL getURL(int hostidx) {
		return urls.get(hostidx);
	}
	
	/**
	 * Reached from execute, which already holds the lock; the lock is re-entrant. registerClient
	 * calls execute in single-node form with check false, so this registration cannot switch hosts
	 * again. Registration errors are swallowed.
	 */
	private static void hostSwitch(int idx, boolean noRegister) {
		synchronized (ClientCmdMutexLock) {
			head = idx % hosts.size();
			if (!noRegister) {
				try {
					registerClient(head);
				} catch (XmlRpcException e) {
				}
			}
		}
	}
	
	/**
	 * Takes the monitor lock and then the client lock, the same order setClientPassword uses. The
	 * call is a broadcast that starts at head, so the first live node to accept it applies the
	 * change. Any reply that is not an Integer, and any XmlRpcException, is reported as
	 * ERROR_WN_INVALID_PARAMETER.
	 */
	public static int configPassword(String clusterName, String username, String oldpass, String newpass) {
		synchronized (ResourceMonitor.mutexMonitorLock ) {
			synchronized (ClientCmdMutexLock) {
				try {
					Object params[] = {username, oldpass, newpass};
					Object result = execute("WnSetPassword", params, true, -1);
					if (!(result instanceof Integer)) {
						return ERROR_WN_INVALID_PARAMETER;
					} else {
						int errorCode = ((Integer) result).intValue();
						if (errorCode == ERROR_WN_SUCCESS) {
							// only the console's own user (an admin may set the monitor's password)
							if (username.equals(getClientUsername()))
								setClientPassword(username, newpass);
							// The stored cluster password for the role is updated only if one was
							// already saved, so a password that was never saved stays unsaved.
							WtPropertiesManager manager = WtPropertiesManager.getInstance();
							ClusterProperties properties = manager.getCluster(clusterName);
							if (username.equals("admin")) {
								if (properties.admin_pass != null)
									manager.setClusterPassword(clusterName, username, newpass);
							} else {
								if (properties.monitor_pass != null)
									manager.setClusterPassword(clusterName, username, newpass);
							}
						} else if (((Integer)result).intValue() == 1) {
							
						}
						return ((Integer)result).intValue();
					}
				} catch (XmlRpcException xe) {
					return ERROR_WN_INVALID_PARAMETER;
				}
			}
		}
	}
	
	/**
	 * Applies one set of credentials to every host slot, creating clients where needed; null
	 * becomes "".
	 */
	public static void setClientPassword(String username, String password) {
		synchronized (ResourceMonitor.mutexMonitorLock ) {
			synchronized (ClientCmdMutexLock) {
				for (int i = 0; i < hosts.size(); ++i) {
					WtXmlRpcClient wclient = getWtXmlRpcClient(i);
					if (wclient != null) {
						if (null == password)
							password = "";
						wclient.config.setBasicUserName(username);
						wclient.config.setBasicPassword(password);
						wclient.client.setConfig(wclient.config);
					}
				}
			}
		}
	}
	
	/**
	 * Copies credentials to slot newHost from the first earlier slot, among 0 to newHost-1, whose
	 * password is not null. Example: slot 0 has a null password and slot 1 has one, so slot 1's
	 * user name and password are copied. The search runs without locks. If no earlier slot has a
	 * password, nothing is applied.
	 */
	public static void setNewClientPassword(int newHost) {
		String password = null;
		String username = "admin";
		for (int i = 0; i < newHost; ++i) {
			WtXmlRpcClient wclient = getWtXmlRpcClient(i);
			if (wclient != null) {
				password = wclient.config.getBasicPassword();
				username = wclient.config.getBasicUserName();
				if (password != null)
					break;
			}
		}
		
		if (newHost < hosts.size() && password != null) {
			synchronized (ResourceMonitor.mutexMonitorLock ) {
				synchronized (ClientCmdMutexLock) {
					WtXmlRpcClient wclient = getWtXmlRpcClient(newHost);
					if (wclient != null) {
						wclient.config.setBasicUserName(username);
						wclient.config.setBasicPassword(password);
						wclient.client.setConfig(wclient.config);
					}		
				}
			}
		}
	}
	
	/**
	 * Reads the user name from slot 0; "monitor" is returned only when no host is listed.
	 */
	public static String getClientUsername() {
		String username = "monitor";
		if (hosts.size() > 0) {
			WtXmlRpcClient wclient = getWtXmlRpcClient(0);
			if (wclient != null) {
				username = wclient.config.getBasicUserName();
			}
		}
		return username;
	}
	
	/**
	 * Reads the password from slot 0; "" is returned only when no host is listed.
	 */
	public static String getClientPassword() {
		String password = "";
		if (hosts.size() > 0) {
			WtXmlRpcClient wclient = getWtXmlRpcClient(0);
			if (wclient != null) {
				password = wclient.config.getBasicPassword();
			}
		}
		return password;
	}
	
	/**
	 * The map goes from host name to port. Slots are assigned from 0 in the Hashtable's key order,
	 * which is unspecified. i++ runs before setHost, so the index still advances when a host
	 * fails.
	 */
	public static void updateCluster(Hashtable <String, String> connnections, String username, String password) {
		int i = 0;
		String[] nodes = connnections.keySet().toArray(new String[0]);
		for (String hostname: nodes) {
			try {
				setHost(i++, hostname, connnections.get(hostname), false, username, password);
			} catch (Exception e) {
				MyLogger.log(Level.SEVERE, "SetHost(" + hostname + ", " + username +
						" report exception: " + e);
			}
		}
	}
    
    /**
     * Checks only that a TCP connect to the URL's host and port succeeds within
     * CENV.CORE_ALIVE_TIMEOUT. execute runs this before every attempt, so each call to a node
     * costs one extra connection.
     */
    public boolean isAlive() {
    	URL url = config.getServerURL();
        String host = url.getHost();
        int port = url.getPort();

        Socket s = null;
        try {
            s = new Socket();
            s.setKeepAlive(false);
            s.setReuseAddress(true);
            s.setTcpNoDelay(true);
            s.connect(new InetSocketAddress(host, port), CENV.CORE_ALIVE_TIMEOUT);
            s.close();
            return true;
       
        } catch (Exception e) {
            MyLogger.log(Level.INFO, host + ":" + port + " is not alive for " + e);
            return false;
        }
	}

	public static final int WNCTL_CONFIG_REQUEST = 4;

	/**
	 * check follows broadcast, and timeout 0 makes the call synchronous, bounded by the config's
	 * 60 s reply timeout.
	 */
	public static Object execute(String method, Object[] params, boolean broadcast, int nodeidx) throws XmlRpcException {
		synchronized (ClientCmdMutexLock) {
			return execute(method, params, broadcast, nodeidx, broadcast, 0);
		}
	}
	
	/**
	 * Same as the full form, with the call waiting at most DEFAULT_SHORT_TIMEOUT (30 s) for a
	 * reply.
	 */
	public static Object execute(String method, Object[] params, boolean broadcast, int nodeidx, boolean check) throws XmlRpcException {
		synchronized (ClientCmdMutexLock) {
			return execute(method, params, broadcast, nodeidx, check, DEFAULT_SHORT_TIMEOUT);
		}
	}
	
	public static Object execute(String method, Object[] params, boolean broadcast, int nodeidx, boolean check, long timeout) throws XmlRpcException {
		synchronized (ClientCmdMutexLock) {
			// Callers pass bare method names, and the suffix is added here. Later comparisons,
			// such as the WnGetConfigXML check, use the suffixed name.
			String execMethod = method + ".GUI";
			
			// -1 means the current active host.
			if (nodeidx == -1)
				nodeidx = head;
			
			// A broadcast tries each host once, starting at nodeidx and wrapping; otherwise only
			// nodeidx is tried. Example: with 3 hosts, nodeidx 2 and broadcast, i runs 2, 3, 4,
			// which are hosts 2, 0, 1.
			int i = nodeidx;
			int iEnd =  nodeidx + hosts.size();
			if (!broadcast)
				iEnd = nodeidx + 1;
			for ( ; i < iEnd; i++) {
				WtXmlRpcClient wclient = getWtXmlRpcClient(i % hosts.size());
				if (wclient == null || !wclient.isAlive())
					continue;
				XmlRpcClient client = wclient.client;
				try {
					Object result = null;
					
					// A positive timeout switches to an async call that waits on a
					// TimingOutCallback. TimeoutException is an XmlRpcException, so after logging
					// and rethrowing it reaches the outer handler, and a broadcast moves on to the
					// next node.
					if (timeout <= 0) {
						result = client.execute (execMethod, params);
					} else {
						TimingOutCallback callback = new TimingOutCallback (timeout);
				
						client.executeAsync (execMethod, params, callback);
						try {
							result = callback.waitForResponse ();
						} catch (TimingOutCallback.TimeoutException e) {
							MyLogger.log(Level.SEVERE, WtXmlRpcClient.class.getName(), "execute", 
									"Method " + execMethod + " timeout in URL " + wclient.config.getServerURL(), e);
							throw e;
						} catch (Throwable e) {
							// A Throwable that is not an XmlRpcException is swallowed here, so the
							// call returns null to its caller.
							if (e instanceof InterruptedException) {
								e.printStackTrace();
							}
							// other failures leave the result empty
							if (e instanceof XmlRpcException) {
								throw (XmlRpcException) e;
							}
						} finally {
							callback = null;
						}
					}
					
					// i is the loop counter, not the wrapped index. Any success with i other than
					// 0 moves head to i modulo the host count when check is set and no URL is
					// pending. Example: 3 hosts, nodeidx 2, success at i=3 gives head 0; success
					// at head itself re-registers with the same node. Add-client and delete-client
					// calls pass noRegister so the switch does not send another WnAddClient.
					if (i != 0 && check) {
						if (pendingUrls.size() == 0) {
							hostSwitch(i, execMethod.equals("WnAddClient.GUI") || execMethod.equals("WnDeleteClient.GUI"));
						}
					}
					
					// When the flag is set, each config reply is written as UTF-8 to
					// xml/<seqno>.<HOST>.xml, overwriting any file of that name. The xml directory
					// is relative to the working directory, and any write failure is ignored.
					if (CENV.LOG_CORE_CONFIG_XML && execMethod.equals("WnGetConfigXML.GUI")) {
						try {
							StringBuffer sbFileName = new StringBuffer("xml");
							sbFileName.append(File.separatorChar).append(seqno++);
							sbFileName.append(".").append(getHostName(i)).append(".xml");
							OutputStreamWriter out = new OutputStreamWriter (new FileOutputStream(sbFileName.toString(), false), "UTF-8");
							out.write((String)result);
							out.write("\n\n");
							out.close();
						} catch (Exception e) {
							
						}
					}
					return result;
				} catch (XmlRpcException xe) {
					// Authentication, license and protocol errors stop the loop and reach the
					// caller, even in a broadcast. Other errors are logged when their code is not
					// 0, and the next node is tried.
					if (xe.code == CENV.XML_AUTH_ERROR || 
						xe.code == CENV.XML_LICENSE_ERROR ||
						xe.code == CENV.XML_PROT_ERROR)
						throw xe;
					if (xe.code != 0) {
						XmlRpcConfig obj = client.getConfig();
						String urlstr = null;
						if (obj instanceof XmlRpcClientConfigImpl ) {
							urlstr = ((XmlRpcClientConfigImpl)obj).getServerURL().toString();
						}
						MyLogger.log(Level.SEVERE, WtXmlRpcClient.class.getName(), "execute", urlstr, xe);
					}
				}
			}
			
			// Reached only when no node returned a result. A single-node failure names the index
			// after -1 has been resolved to head.
			if (broadcast)
				throw new XmlRpcException(0, "All node(s) are down.");
			throw new XmlRpcException(0, "Node#" + nodeidx + " is down.");
		}
	}
	
	/**
	 * The flag is sent to the server as the single parameter, and the reply is expected to be a
	 * String.
	 */
	public static String getConfigRequest(boolean bMinimized, boolean bBroadcast, int nodeidx) throws XmlRpcException {
		return (String) execute ("WnGetConfigXML", new Object[] {new Boolean(bMinimized)}, bBroadcast, nodeidx);
	}

	public static int configWriteAfterModify(String config) throws XmlRpcException {
		return configWriteAfterModify (config, false);
	}

	/**
	 * bBroadcast is sent to the server as a parameter; the RPC itself goes only to head.
	 */
	public static int configWriteAfterModify(String config, boolean bBroadcast) throws XmlRpcException {
		return setWriteAfterModify (config, bBroadcast, head);
	}

	public static int setWriteAfterModify(String config, int nodeidx) throws XmlRpcException {
		return setWriteAfterModify (config, false, nodeidx);
	}

	/**
	 * 0 means success. -1 is also what configPassword returns for local failures such as a reply
	 * that is not an Integer.
	 */
	public static final int ERROR_WN_SUCCESS = 0;
	public static final int ERROR_WN_INVALID_PARAMETER = -1;
	public static final int ERROR_WN_IO_PENDING = 2;
	
	public static final int ERROR_WN_CIRCULAR_DEPENDENCY = 4352;
	public static final int ERROR_WN_DEPENDENCY_ALREADY_EXISTS = 4353;
	public static final int ERROR_WN_RESOURCE_ONLINE = 4354;
	public static final int ERROR_WN_DAG_BUILD = 4355;
	public static final int ERROR_WN_RESOURCE_NOT_OFFLINE = 4356;
	public static final int ERROR_WN_RESOURCE_NOT_ONLINE = 4357;
	
	/**
	 * -1 maps to head here, which is the same thing execute would do. The reply must be an
	 * Integer.
	 */
	public static int setWriteAfterModify(String config, boolean bBroadcast, int hostidx) throws XmlRpcException {
		Object params[] = { config, new Boolean(bBroadcast) };
		
		if (hostidx == -1) {
			hostidx = head;
			System.out.println("Using nodeidx = " + hostidx);
		}
		return ((Integer) execute ("WnSetWriteAfterModify", params, false, hostidx)).intValue();
	}

	public static int veriryAndWriteConfig() throws XmlRpcException {
		return veriryAndWriteConfig(head);
	}

	/**
	 * Sent to one node with no parameters; the reply must be an Integer.
	 */
	public static int veriryAndWriteConfig(int hostidx) throws XmlRpcException {
		return ((Integer) execute ("WnVerifyAndWrite", new Object[] { }, false, hostidx)).intValue();
	}

	public static Vector<Link> getRawLinks(int hostidx) throws XmlRpcException  {
		Object result = execute ("WnListRawLink", new Object[] { }, false, hostidx);

		Vector<Link> linklist = new Vector<Link>();
		for (Object anarray : (Object[]) result) {
			Link link = new Link();
			HashMap<String, Object> lists = (HashMap<String, Object>) anarray;
			link.setDescription((String) lists.get("Description"));
			link.setId((String) lists.get("ID"));
			link.setName((String) lists.get("Address"));
			link.setDevice((String) lists.get("Device"));
			link.setNICName((String) lists.get("NICName"));
			link.setNetmask((String) lists.get("Netmask"));
			link.setAddress((String) lists.get("Address"));
			link.setType((String) lists.get("Type"));
			link.setNetContext((Integer) lists.get("NTEContext"));
			link.setAdapterIndex((Integer) lists.get("AdapterIndex"));
			link.setLastUpdate((Date)lists.get("LastUpdate"));
			link.setStatus(NIC.NetworkState.getNetworkState((Integer) lists.get("Status")));
			if (!link.getAddress().equals("0.0.0.0"))
				linklist.add(link);
		}
		return linklist;
	}
	
	/**
	 * The reply must be a single map; each field is copied by key.
	 */
	public static License getLicense(int hostidx) throws XmlRpcException  {
		HashMap<String, Object> lists = (HashMap<String, Object>)execute ("WnGetLicense", new Object[] { }, false, hostidx);
		License license = new License();
		license.setHostID((String) lists.get("HostID"));
		license.setSN((String) lists.get("SN"));
		license.setIssueDate((Date) lists.get("IssueDate"));
		license.setMaxNode((String) lists.get("MaxNode"));
		license.setExpiringDate((Date) lists.get("ExpiringDate"));
		license.setVendor((String) lists.get("Vendor"));
		license.setType((String) lists.get("Type"));
		return license;
	}
	
	/**
	 * Returns the node's raw reply without reading it.
	 */
	public static Object setLicense(int hostidx, String key) throws XmlRpcException  {
		Object params[] = { key };
		return execute ("WnSetLicense", params, false, hostidx);
	}

	/**
	 * Every NIC gets the role NetworkRoleInternalAndClient, whatever the node reports. After that,
	 * unnamed NICs get names.
	 */
	public static Vector <NIC> getRawNICs(int hostidx, String node) throws XmlRpcException  {
		Object result = execute ("WnListRawNIC", new Object[] { }, false, hostidx);

		Vector <NIC> niclist = new Vector <NIC> ();
		for (Object anarray : (Object[]) result) {
			NIC nic = new NIC ();
			HashMap <String, Object> lists = (HashMap <String, Object>) anarray;
			nic.setDescription((String) lists.get("Description"));
			nic.setId((String) lists.get("ID"));
			nic.setName((String) lists.get("Name"));
			nic.setDevice((String) lists.get("Device"));
			nic.setRole(NIC.NetworkRole.NetworkRoleInternalAndClient);
			nic.setSpeed((Integer) lists.get("Speed"));
			nic.setPhysicalAddress((String) lists.get("PhysicalAddress"));
			nic.setAdapterIndex((Integer) lists.get("AdapterIndex"));
			nic.setLastUpdate((Date) lists.get("LastUpdate"));
			nic.setStatus(NIC.NetworkState.getNetworkState((Integer) lists.get("Status")));
			nic.setMtu((Integer)lists.get("Mtu"));
			niclist.add(nic);
		}
		
		// Numbers k already used by names of the form NIC_<node>_<k> are reserved. Each unnamed
		// NIC, in order, takes the lowest free number. Example: names [NIC_N1_0, "", NIC_N1_2,
		// null] reserve 0 and 2, so the blanks become NIC_N1_1 and NIC_N1_3. A suffix that is not
		// numeric makes parseInt throw.
		String prefix = "NIC_" + node + "_";
		int plen =  prefix.length();
		ArrayList<Integer> excluded = new ArrayList<Integer>(2);
		for (NIC nic : niclist) {
			String name = nic.getName();
			if (name != null && !"".equals(name) && name.startsWith(prefix)) {
				excluded.add(Integer.parseInt(name.substring(plen)));
			}
		}
		
		int idx = 0;
		for (NIC nic : niclist) {
			String name = nic.getName();
			if (name == null || "".equals(name)) {
				while (excluded.contains(idx)) idx++;
				nic.setName(prefix + idx);
				excluded.add(idx++);
			}
		}
		return niclist;
	}

	/**
	 * Returns the type chosen by the node. A reply that is not an Integer, and any
	 * XmlRpcException, both give NONE.
	 */
	public static Resource.IOFencingType getDiskIOFencingType(String nodeName, Resource.IOFencingType type,
			Resource.S3PRType s3prType, boolean formatAtOnce, int hostidx) {
		Object params[] = { nodeName, new Integer(type.getIndex()), new Integer(s3prType.getIndex()),
				new Boolean(formatAtOnce) };
		try {
			Object result = execute("WnValidatePGRSupported", params, false, hostidx);
			if (result instanceof Integer) {
				return Resource.IOFencingType.getType((Integer) result);
			}
			return Resource.IOFencingType.NONE;
		} catch (XmlRpcException xe) {
			return Resource.IOFencingType.NONE;
		}
	}
	
	/**
	 * An empty-string reply means no resources. The type string, compared case-insensitively,
	 * picks the subclass, and elements of any other type are skipped.
	 */
	public static Vector <Resource> getRawResource(String type, int hostidx) throws XmlRpcException  {
		Object result = execute ("WnListRawResource", new Object[] { type }, false, hostidx);

		Vector<Resource> reslist = new Vector<Resource>();
		if (result.equals(""))
			return reslist;
		
		for (Object anarray : (Object[]) result) {
			HashMap<String, Object> lists = (HashMap<String, Object>) anarray;
			Resource resource = null;

			if (type.equalsIgnoreCase("FileShare"))
				resource = new FileShareResource();
			else if (type.equalsIgnoreCase("Service") || type.equalsIgnoreCase("UnixService"))
				resource = new ServiceResource();
			else if (type.equalsIgnoreCase("PhysicalDrive"))
				resource = new PhysicalDriveResource();

			if (resource != null) {
				resource.setId((String) lists.get("ID"));
				resource.setName((String) lists.get("Name"));
				resource.setDescription((String) lists.get("Description"));
				resource.setType((String) lists.get("Type"));
				resource.setCurrentState(Resource.ResourceState.getResourceState((Integer) lists.get("CurrentState")));
				resource.setIsAlivePollInterval((Integer) lists.get("IsAlivePollInterval"));
				resource.setLooksAlivePollInterval((Integer) lists.get("LooksAlivePollInterval"));
				resource.setRestartThreshold((Integer) lists.get("RestartThreshold"));
				resource.setRestartPeriod((Integer) lists.get("RestartPeriod"));
				resource.setRetryPeriodOnFailure((Integer) lists.get("RetryPeriodOnFailure"));
				resource.setPendingTimeout((Integer) lists.get("PendingTimeout"));
				resource.setFailureCount((Integer) lists.get("FailureCount"));
				resource.setFirstFailureTime((Date) lists.get("FirstFailureTime"));
				resource.setLastFailureTime((Date) lists.get("LastFailureTime"));

				resource.setPreStartScript((String) lists.get("PreStartScript"));
				resource.setPreStartParamters((String) lists.get("PreStartParameters"));
				resource.setHidePreStartWindow((Boolean) lists.get("HidePreStartWindow"));
				resource.setPreStartTimeout((Integer) lists.get("PreStartTimeout"));

				resource.setPreStopScript((String) lists.get("PreStopScript"));
				resource.setPreStopParamters((String) lists.get("PreStopParameters"));
				resource.setHidePreStopWindow((Boolean) lists.get("HidePreStopWindow"));
				resource.setPreStopTimeout((Integer) lists.get("PreStopTimeout"));

				resource.setPostStartScript((String) lists.get("PostStartScript"));
				resource.setPostStartParamters((String) lists.get("PostStartParameters"));
				resource.setHidePostStartWindow((Boolean) lists.get("HidePostStartWindow"));
				resource.setPostStartTimeout((Integer) lists.get("PostStartTimeout"));

				resource.setPostStopScript((String) lists.get("PostStopScript"));
				resource.setPostStopParamters((String) lists.get("PostStopParameters"));
				resource.setHidePostStopWindow((Boolean) lists.get("HidePostStopWindow"));
				resource.setPostStopTimeout((Integer) lists.get("PostStopTimeout"));

				resource.setCheckerParamters((String) lists.get("CheckerParameters"));
				resource.setCheckerScript((String) lists.get("CheckerScript"));
				resource.setCheckerTimeout((Integer) lists.get("CheckerTimeout"));

				if (type.equalsIgnoreCase("FileShare")) {
					((FileShareResource)resource).setShareName((String) lists.get("ShareName"));
					((FileShareResource)resource).setShareSubDirs((Integer) lists.get("ShareSubDirs"));
					((FileShareResource)resource).setShareDirectory((String) lists.get("ShareDirectory"));
				} else if (type.equalsIgnoreCase("Service") || type.equalsIgnoreCase("UnixService")) {
					((ServiceResource)resource).setType((String) lists.get("Type"));
					((ServiceResource)resource).setServiceName((String) lists.get("ServiceName"));
					((ServiceResource)resource).setStartupParameters((String) lists.get("StartupParameters"));
					((ServiceResource)resource).setScript((String) lists.get("Script"));
					// Parameters may be missing or not an array; in either case no parameters are
					// added.
					Object parameters = lists.get("Parameters");
					if (parameters instanceof Object[]) {
						for (Object para : (Object[]) parameters) {
							HashMap<String, Object> maps = (HashMap<String, Object>) para;
							((ServiceResource)resource).addParameters(maps);
						}
					}
				} else if (type.equalsIgnoreCase("PhysicalDrive")) {
					((PhysicalDriveResource)resource).setDevice((String) lists.get("Device"));
					((PhysicalDriveResource)resource).setMountpoint((String) lists.get("Mountpoint"));
					((PhysicalDriveResource)resource).setFsType((String) lists.get("FSType"));
					((PhysicalDriveResource)resource).setDiskUniqueIds((String) lists.get("DiskUniqueIds"));
					((PhysicalDriveResource)resource).setDiskRunChkDsk((Integer) lists.get("DiskRunChkDsk"));
					((PhysicalDriveResource)resource).setSCSIAddress((String) lists.get("ScsiAddress"));
					((PhysicalDriveResource)resource).setIOFencingType(Resource.IOFencingType.getType((Integer) lists.get("IOFencingType")));
					((PhysicalDriveResource)resource).setS3PRType(Resource.S3PRType.getType((Integer)lists.get("S3PRType")));
					((PhysicalDriveResource)resource).setDiskRawSize((Long)lists.get("DiskRawSize"));
					((PhysicalDriveResource)resource).setDiskType(PhysicalDriveResource.DiskType.getType((Integer)lists.get("DiskType")));
					((PhysicalDriveResource)resource).setDiskGroupName((String)lists.get("DiskGroupName"));
				}
				
				reslist.add(resource);
			}
		}
		return reslist;
	}

    /**
     * An empty-string reply gives an empty list; otherwise the list is sorted with
     * WaitingMirror.comparator.
     */
    public static Vector <MirrorWaitingDialog.WaitingMirror> getWaitingMirrorList(String type, int hostidx) throws XmlRpcException  {
		Object result = execute ("WnListWaitingMirrors", new Object[] { }, false, hostidx);
		
		Vector <MirrorWaitingDialog.WaitingMirror> list = new Vector <MirrorWaitingDialog.WaitingMirror>();
		if (result.equals(""))
			return list;
		
		for (Object anarray : (Object[]) result) {
			HashMap<String, Object> lists = (HashMap<String, Object>) anarray;
			MirrorWaitingDialog.WaitingMirror mirror = new MirrorWaitingDialog.WaitingMirror();
			mirror.nodeName = (String)lists.get("CurrentOwner");
			mirror.mirrorName = (String)lists.get("Name");
			mirror.mirrorUID = (Integer)lists.get("MirrorUID");
			mirror.waitingTime = (Long)lists.get("MirrorWaitingMs");
                        
			list.add(mirror);
		}
                
        Collections.sort(list, MirrorWaitingDialog.WaitingMirror.comparator);
		return list;
	}
    
   /**
    * True only when the node replies with the Integer 0.
    */
   public static boolean ForceMirrorOnline(String mirrorName, int hostidx, String master, int mirrorUID) throws XmlRpcException {
		Object result = execute ("WnForceMirrorOnline", new Object[] { master, mirrorUID }, false, hostidx);
		if (result instanceof Integer)
			return ((Integer) result).intValue() == 0;
		return false;
   }

	/**
	 * Each disk's partitions come from its DiskParts array. Each partition is linked back to its
	 * disk, and the list is sorted with Partition.comparator.
	 */
	public static Vector<Disk> getDisks(String type, int hostidx) throws XmlRpcException  {
		Object result = execute ("WnListDisks", new Object[] { }, false, hostidx);
		
		Vector <Disk> dlist = new Vector <Disk> ();
		if (result.equals(""))
			return dlist;
		
		for (Object anarray : (Object[]) result) {
			HashMap<String, Object> dlists = (HashMap<String, Object>) anarray;
			Disk disk = new Disk();
			disk.diskName = (String)dlists.get("Name");
			disk.signature = (String) dlists.get("DiskSignature");
			disk.index = (Integer) dlists.get("DiskIndex");
			disk.size = ((Long)dlists.get("DiskSize")).longValue();
			disk.setPartStyle(Disk.PartitionStyle.getPartitionScheme ((Integer) dlists.get("DiskPartStyle")));
			Object[] plists = (Object[])dlists.get("DiskParts");
			
			for (Object pp: plists) {
				HashMap<String, Object> maps = (HashMap<String, Object>) pp;
				Partition part = new Partition();
				part.index = (Integer) maps.get("PartIndex");
				part.mountpoint = (String) maps.get("Mountpoint");
				part.fsType = (String) maps.get("FSType");
				part.fsUnitSize = (Integer) maps.get("FSUnitSize");
				part.type = (Integer) maps.get("PartType");
				part.status = (Integer) maps.get("PartStatus");
				part.offset = ((Long) maps.get("PartOffset")).longValue();
				part.length = ((Long) maps.get("PartLength")).longValue();
				part.used = (Boolean) maps.get("PartUsed");
				part.disk = disk;
				disk.Parts.add(part);
			}
			Collections.sort(disk.Parts, Partition.comparator);
			
			dlist.add(disk);
		}
		return dlist;
	}
	
	/**
	 * An Integer reply means there is no state, so null is returned. Otherwise every entry of the
	 * map is copied as it is, unlike getMirrorSetState, which reads named fields.
	 */
	public static MirrorSetState getUnixMirrorSetState(int hostidx, int mirrorUid) throws XmlRpcException {
		Object result = execute ("WnGetMirrorStateInfo", new Object[] { mirrorUid }, false, hostidx);
	
		if (result instanceof Integer) 
			return null;
		
		HashMap<String, Object> lists = (HashMap<String, Object>) result;
		MirrorSetState state = new MirrorSetState();
		for (String key: lists.keySet()) {
			state.put(key, lists.get(key));
		}
		
		return state;
	}
		
    /**
     * Converts the named fields and then each MirrorMembers entry; an Integer reply returns null.
     */
    public static MirrorSetState getMirrorSetState(int hostidx, int mirrorUid) throws XmlRpcException {
        Object result = execute ("WnGetMirrorStateInfo", new Object[] { mirrorUid }, false, hostidx);

        if (result instanceof Integer) 
        	return null;
        
        HashMap<String, Object> lists = (HashMap<String, Object>) result;
        MirrorSetState state = new MirrorSetState();
        state.setType((Integer)lists.get("Type"));
        state.setSetState(MirrorResource.MirrorState.getMirrorState((Integer)lists.get("SetState")));
        state.setDirtySize((Long)lists.get("DirtySize"));
        state.setSyncedSize((Long)lists.get("SyncedSize"));
        state.setCopiedSize((Long)lists.get("CopiedSize"));
        state.setWriteRate((Integer)lists.get("WriteRate"));
        state.setReadRate((Integer)lists.get("ReadRate"));
        state.setIoQueueDepth((Integer)lists.get("IoQueueDepth"));
        state.setSyncResult((Integer)lists.get("SyncResult"));
        state.setPercent((Integer)lists.get("Percent"));
        state.setVerifyDiffSize((Long)lists.get("VerifyDiffSize"));
        
        for (Object pp: (Object[])lists.get("MirrorMembers")) {
            HashMap<String, Object> maps = (HashMap<String, Object>) pp;
            MirrorSetState.MirrorMemberState member = new MirrorSetState.MirrorMemberState();
            member.setMemberState(MirrorResource.MirrorMember.MemberState.getMemberState((Integer)maps.get("State")));
            member.setDiskSignature((String)maps.get("DiskSignature"));
            member.setPartIndex((Integer)maps.get("PartIndex"));
            state.members.add(member);
        }
        return state;
    }
    
    /**
     * Returns the node's Integer reply, or 0 for any other reply.
     */
    public static int getDrbdVersion(String type, int hostidx) throws XmlRpcException  {
        Object result =  execute("WnGetMirrorVersion", new Object[] { }, false, hostidx);
        
        if (result instanceof Integer) 
        	return ((Integer) result).intValue();
        return 0;
    }
    
    /**
     * This and the following mirror calls return true only when the node replies ERROR_WN_SUCCESS.
     */
    public static boolean rebuildMirror(int hostidx, String mirrorName, int mirrorUID, String memberName, int dirtySize) throws XmlRpcException {
        Object result;
        result = execute ("WnRebuildMirror", new Object[] { mirrorName, mirrorUID, memberName, dirtySize }, false, hostidx);
        if (result instanceof Integer) 
            return ((Integer) result).intValue() == ERROR_WN_SUCCESS;
        return false;
    }
    
    public static boolean verifyMirror(int hostidx, String mirrorName, int mirrorUID, boolean cleanup) throws XmlRpcException {
        Object result;
        result = execute ("WnVerifyMirror", new Object[] { mirrorName, mirrorUID, cleanup }, false, hostidx);
        if (result instanceof Integer) 
            return ((Integer) result).intValue() == ERROR_WN_SUCCESS;
        return false;
    }
     
    public static boolean modifyMirror(int hostidx, String mirrorName, int mirrorUID, String keys[], Object values[]) throws XmlRpcException {
        Object result;
        result = execute ("WnModifyMirrorConfig", new Object[] { mirrorName, mirrorUID, keys, values }, false, hostidx);
        if (result instanceof Integer) 
            return ((Integer) result).intValue() == ERROR_WN_SUCCESS;
        return false;
    }
    
    public static boolean syncMirror(int hostidx, String mirrorName, int mirrorUID, String memberName, int dirtySize) throws XmlRpcException {
        Object result;
        result = execute ("WnSyncMirror", new Object[] { mirrorName, mirrorUID, memberName, dirtySize }, false, hostidx);
        if (result instanceof Integer) 
            return ((Integer) result).intValue() == ERROR_WN_SUCCESS;
        return false;
    }
    
    /**
     * Returns the node's code, or -1 when the reply is not an Integer.
     */
    public static int abortMirrorProgress(int hostidx, String mirrorName, int mirrorUID) throws XmlRpcException {
        Object result;
        result = execute ("WnAbortMirrorProgress", new Object[] { mirrorName, mirrorUID }, false, hostidx);
        if (result instanceof Integer) 
            return ((Integer) result).intValue();
        return -1;
    }
    
    /**
     * Built from the local Node model without any RPC: only NICs with an internal role add their
     * links. A null node gives an empty vector.
     */
    public static Vector <IPAddressMask> getIPAddressMasks(Node n) {
        Vector <IPAddressMask> v = new Vector <IPAddressMask> ();
        
        if (n != null) {
            for (NIC nic : n.getNICs()) {
            	NIC.NetworkRole role = nic.getRole();
                if (role == NIC.NetworkRole.NetworkRoleInternalAndClient ||
                    role == NIC.NetworkRole.NetworkRoleInternalUse) {
                    for (Link link : nic.getLinks()) 
                        v.add (new IPAddressMask(link.getAddress(), link.getNetmask()));
                }
            }
        }
        return v;
    }
       
    public static Vector <IPAddressMask> getIPAddressMasksRemotely(int hostidx) throws XmlRpcException {
        Object result = execute ("WnListRawLink", new Object[] { }, false, hostidx);
        Vector <IPAddressMask> v = new Vector <IPAddressMask> ();
        
        if (result.equals(""))
            return v;
        
        for (Object anarray : (Object[]) result) {
            HashMap <String, Object> lists = (HashMap <String, Object>) anarray;
            String address = (String)lists.get("Address");
            if (address.equals("0.0.0.0"))
                continue;
            v.add (new IPAddressMask(address, (String)lists.get("Netmask")));
        }
        return v;
    }
    
	/**
	 * Registers with every host from head onward, ignoring the failure back-off.
	 */
	public static boolean forceRegisterClient() throws XmlRpcException {
		return registerClient(-1, true);
	}
	
	public static boolean registerClient() throws XmlRpcException {
		return registerClient(-1);
	}
	
	public static boolean registerClient(int task) throws XmlRpcException {
		return registerClient(task, false);
	}
	
	/**
	 * Sends the local callback server's port and CLIENT_ID. With task -1 it tries every host once,
	 * starting at head and wrapping; otherwise only task is tried. Only an authentication error
	 * reaches the caller; any other failure records the time, and true is returned.
	 */
	private static boolean registerClient(int task, boolean force) throws XmlRpcException {
	    Object params[] = { new Integer (WtXmlRpcServer.getInstance().getPort()), CLIENT_ID };
		int start = WtXmlRpcClient.head;
		int end = start + (urls.size());
		if (task != -1) {
			start = task;
			end = start + 1;
		}
		Long now = System.currentTimeMillis();
		for (int idx = start; idx < end; idx++) {
			String host = hosts.get(idx % hosts.size());
			Long ts = regFailHosts.get(host);
			if (ts != null) {
				// Example: a host that failed 1 s ago, with a longer interval, is skipped unless
				// force is set. Once the interval has passed, its entry is cleared and
				// registration is tried again.
				if ((now - ts) < CENV.REG_FAIL_INTERVAL) {
					if (!force)
						continue;
				} else
					regFailHosts.remove(host);
			}
			try {
	    		execute("WnAddClient", params, false, idx % hosts.size());
			} catch (XmlRpcException xe) {
				if (xe.code == CENV.XML_AUTH_ERROR) 
					throw xe;
				else 
					regFailHosts.put(host, now);
			}
		}
		return true;
	}
	
	public static boolean unRegisterClient() throws XmlRpcException {
		return unRegisterClient(-1);
	}
	
	/**
	 * Uses the same host range as registerClient but stops at the first failure. Since execute
	 * throws for a node that is down, one unreachable host makes the result false and leaves later
	 * hosts untried.
	 */
	public static boolean unRegisterClient(int task) throws XmlRpcException {
	    Object params[] = { new Integer (WtXmlRpcServer.getInstance().getPort()), CLIENT_ID };
		int start = WtXmlRpcClient.head;
		int end = start + (urls.size());
		if (task != -1) {
			start = task;
			end = start + 1;
		}
		
		for (int idx = start; idx < end; idx++) {
			try {
				execute("WnDeleteClient", params, false, idx % hosts.size());
			} catch (Exception xe) {
				return false;
			}
		}
		return true;		
	}
}
