// Stand-in for the cluster core, not the real core daemon: written from the console's calls (see the class comment).
package prilalor.stub;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfig;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.server.XmlRpcStreamServer;
import org.apache.xmlrpc.util.ThreadPool;
import org.apache.xmlrpc.webserver.WebServer;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Stand-in for the cluster core: NOT the real core daemon (which commands other machines and is not rebuilt),
 * only a plain XML-RPC server that answers the console's Wn*.GUI calls so that the console's code can run.
 * One process serves every node of one cluster, each node on its own loopback address (stubs/hosts) at the
 * RpcPort of the configuration. The configuration comes from stubs/&lt;name&gt;.xml, the raw inventory of the
 * nodes (shares, services, drives, disks) from stubs/&lt;name&gt;-inventory.xml. The nodes hold no licence.
 * Start: java -cp &lt;classes&gt;:&lt;xmlrpc, dom4j&gt; prilalor.stub.CoreStandIn windows|linux
 */
public final class CoreStandIn {

    private static final int FAULT_LICENSE = -506, FAULT_AUTH = -507;
    /** Event code of a mirror left waiting for its peer: the console lists the node's waiting mirrors again. */
    private static final int MIRROR_WAITING = 0x10008730;
    /** Percent a mirror operation advances per second. */
    private static final int PERCENT_PER_SECOND = 10;
    private static final long MIRROR_KB = 1024 * 1024;
    /** The calls a monitor user may make; every other call changes the cluster and needs admin. */
    private static final Set<String> READS = Set.of("WnGetConfigXML", "WnGetLicense", "WnListRawNIC", "WnListRawLink",
            "WnListRawResource", "WnListDisks", "WnGetMirrorStateInfo", "WnGetMirrorVersion", "WnListWaitingMirrors",
            "WnValidatePGRSupported", "WnAddClient", "WnDeleteClient", "WnSetPassword");
    private static final Set<String> INTS = Set.of("CurrentState", "ShareSubDirs", "DiskRunChkDsk", "IOFencingType",
            "S3PRType", "DiskType", "DiskIndex", "DiskPartStyle", "PartIndex", "FSUnitSize", "PartType", "PartStatus");
    private static final Set<String> LONGS = Set.of("DiskRawSize", "DiskSize", "PartOffset", "PartLength");
    private static final Set<String> BOOLS = Set.of("PartUsed", "Required", "Advanced");
    private static final Set<String> LISTS = Set.of("Parameters", "DiskParts");
    private static final ThreadLocal<InetAddress> PEER = new ThreadLocal<InetAddress>();

    /** The folder of the data files: stubs/ of the working directory, or the system property stubs.dir. */
    private static final String DIR = System.getProperty("stubs.dir", "stubs");

    private final CoreConfig cfg;
    private final Document inventory;
    private final List<WebServer> servers = new ArrayList<WebServer>();
    private final List<String> served = new ArrayList<String>();
    private final Map<String, String> passwords = new ConcurrentHashMap<String, String>(Map.of("admin", "", "monitor", ""));
    /** Registered consoles: client id -> callback URL. */
    private final Map<String, URL> clients = new ConcurrentHashMap<String, URL>();
    /** Running mirror operations: MirrorUID -> {kind, start millis, source (null for a verify)}. */
    private final Map<Integer, Object[]> progress = new ConcurrentHashMap<Integer, Object[]>();
    private final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "core-stand-in-events");
        t.setDaemon(true);
        return t;
    });

    private CoreStandIn(String dataName) throws IOException, DocumentException {
        cfg = new CoreConfig(new SAXReader().read(new File(DIR, dataName + ".xml")));
        inventory = new SAXReader().read(new File(DIR, dataName + "-inventory.xml"));
    }

    /** Loads stubs/&lt;dataName&gt;.xml and serves each of its nodes at the address stubs/hosts gives it. */
    public static CoreStandIn start(String dataName) throws IOException, DocumentException {
        CoreStandIn core = new CoreStandIn(dataName);
        Map<String, String> hosts = new HashMap<String, String>();
        for (String line : Files.readAllLines(new File(DIR, "hosts").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < f.length; i++) {
                hosts.put(f[i].toLowerCase(), f[0]);
            }
        }
        int port = CoreConfig.intVal(core.cfg.root().element("SystemConfig"), "RpcPort");
        try {
            for (Element node : core.nodes()) {
                String name = CoreConfig.val(node, "Name");
                core.serve(name, InetAddress.getByName(hosts.get(name.toLowerCase())), port);
            }
        } catch (IOException e) {
            core.stop();
            throw e;
        }
        return core;
    }

    public void stop() {
        for (WebServer ws : servers) {
            ws.shutdown();
        }
        events.shutdownNow();
    }

    /** The ids of the consoles registered (WnAddClient) and not unregistered (WnDeleteClient). */
    public Set<String> clients() {
        return clients.keySet();
    }

    public static void main(String[] args) throws Exception {
        CoreStandIn core = start(args.length > 0 ? args[0] : "windows");
        System.out.println("Core stand-in serving " + core.served);
        Thread.currentThread().join();
    }

    private void serve(final String node, InetAddress address, int port) throws IOException {
        WebServer ws = new WebServer(port, address) {
            @Override
            protected ThreadPool.Task newTask(WebServer w, XmlRpcStreamServer s, Socket socket) throws IOException {
                final ThreadPool.InterruptableTask task = (ThreadPool.InterruptableTask) super.newTask(w, s, socket);
                final InetAddress peer = socket.getInetAddress();
                return new ThreadPool.InterruptableTask() {
                    public void run() throws Throwable {
                        PEER.set(peer);
                        task.run();
                    }

                    public void shutdown() throws Throwable {
                        task.shutdown();
                    }
                };
            }
        };
        XmlRpcStreamServer server = ws.getXmlRpcServer();
        server.setHandlerMapping(method -> request -> handle(node, request));
        XmlRpcServerConfigImpl config = (XmlRpcServerConfigImpl) server.getConfig();
        config.setEnabledForExtensions(true);
        config.setContentLengthOptional(false);
        ws.start();
        servers.add(ws);
        served.add(node + " at " + address.getHostAddress() + ":" + port);
    }

    private Object handle(String node, XmlRpcRequest request) throws XmlRpcException {
        String m = request.getMethodName().replaceFirst("\\.GUI$", "");
        Object[] p = new Object[request.getParameterCount()];
        for (int i = 0; i < p.length; i++) {
            p[i] = request.getParameter(i);
        }
        XmlRpcHttpRequestConfig rc = (XmlRpcHttpRequestConfig) request.getConfig();
        String user = rc.getBasicUserName();
        String password = rc.getBasicPassword() == null ? "" : rc.getBasicPassword();
        if (user == null || !password.equals(passwords.get(user))) {
            throw new XmlRpcException(FAULT_AUTH, "Authentication failed");
        }
        if (!user.equals("admin") && !READS.contains(m)) {
            throw new XmlRpcException(FAULT_AUTH, "User " + user + " may not change the cluster");
        }
        List<String> ev = new ArrayList<String>();
        Object result = call(node, m, p, ev);
        for (String text : ev) {
            int code = text.contains(CoreConfig.WAITING) ? MIRROR_WAITING : 0;
            events.schedule(() -> notifyClients(text, code, node), 200, TimeUnit.MILLISECONDS);
        }
        return result;
    }

    private Object call(String node, String m, Object[] p, List<String> ev) throws XmlRpcException {
        if (CoreConfig.EDITS.contains(m)) {
            return cfg.edit(m, p, ev);
        }
        switch (m) {
            case "WnGetConfigXML":
                return cfg.xml();
            case "WnSetWriteAfterModify":
            case "WnVerifyAndWrite":
                return 0;
            case "WnRefreshPartInfo":
                return done(ev, "Partition information of node " + node + " refreshed");
            case "WnGetLicense":
                return license(node);
            case "WnSetLicense":
                return 1;
            case "WnListRawNIC":
            case "WnListRawLink":
                throw new XmlRpcException(FAULT_LICENSE, "Node " + node + " holds no valid licence");
            case "WnListRawResource":
                return inventory(node, String.valueOf(p[0]));
            case "WnListDisks":
                return inventory(node, "Disks");
            case "WnValidatePGRSupported":
                return p[1];
            case "WnGetMirrorVersion":
                return 88;
            case "WnGetMirrorStateInfo":
                return mirrorState(node, (Integer) p[0]);
            case "WnRebuildMirror":
            case "WnSyncMirror":
            case "WnVerifyMirror":
                return startMirror(m.substring(2, m.length() - 6), p, ev);
            case "WnAbortMirrorProgress":
                return percent((Integer) p[1]) < 100 && progress.remove(p[1]) != null
                        ? done(ev, "Mirror " + p[0] + " operation aborted") : 1;
            case "WnModifyMirrorConfig": {
                Element r = mirror((Integer) p[1]);
                if (r == null) {
                    return 1;
                }
                cfg.modifyMirror(r, (Object[]) p[2], (Object[]) p[3]);
                return done(ev, "Configuration of mirror " + p[0] + " changed");
            }
            case "WnListWaitingMirrors":
                return waitingMirrors();
            case "WnForceMirrorOnline": {
                Element r = mirror((Integer) p[1]);
                if (r == null || CoreConfig.intVal(r, "CurrentState") != 5) {
                    return 1;
                }
                cfg.setResourceState(r, CoreConfig.R_ONLINE);
                return done(ev, "Mirror " + p[0] + " forced online");
            }
            case "WnSetPassword":
                if (!passwords.containsKey(p[0]) || !passwords.get(p[0]).equals(p[1])) {
                    return 1;
                }
                passwords.put((String) p[0], (String) p[2]);
                return done(ev, "Password of user " + p[0] + " changed");
            case "WnAddClient":
                try {
                    InetAddress peer = PEER.get() != null ? PEER.get() : InetAddress.getLoopbackAddress();
                    clients.put((String) p[1], new URL("http", peer.getHostAddress(), (Integer) p[0], "/RPC2"));
                } catch (IOException e) {
                    return -1;
                }
                return 0;
            case "WnDeleteClient":
                clients.remove(p[1]);
                return 0;
            default:
                throw new XmlRpcException(-32601, "No such method " + m);
        }
    }

    private static int done(List<String> ev, String text) {
        ev.add(text);
        return CoreConfig.OK;
    }

    /** An expired licence, on every node, whose HostID keeps the console's special-build check quiet. */
    private static Map<String, Object> license(String node) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("HostID", "HOSTID-" + node.toUpperCase() + "-21");
        m.put("SN", "NONE");
        m.put("MaxNode", "2");
        m.put("Vendor", "Core stand-in");
        m.put("Type", "3");
        m.put("IssueDate", new Date(1577836800000L));
        m.put("ExpiringDate", new Date(1609372800000L));
        return m;
    }

    /** A section of the node's inventory (or of Node name="*"), as Object[] of structs. */
    private Object[] inventory(String node, String section) {
        Element sec = null;
        for (Element n : CoreConfig.elements(inventory.getRootElement(), "Node")) {
            Element s = n.element(section);
            if (s != null && (node.equals(n.attributeValue("name")) || sec == null && "*".equals(n.attributeValue("name")))) {
                sec = s;
            }
        }
        List<Element> items = CoreConfig.elements(sec, "Item");
        Object[] list = new Object[items.size()];
        for (int i = 0; i < list.length; i++) {
            @SuppressWarnings("unchecked")
            Map<String, Object> item = (Map<String, Object>) read(items.get(i), "Item");
            if (!section.equals("Disks")) {
                Map<String, Object> raw = CoreConfig.resourceDefaults();
                raw.put("ID", "raw-" + section + "-" + i);
                raw.put("Type", section);
                raw.putAll(item);
                item = raw;
            }
            list[i] = item;
        }
        return list;
    }

    /** An inventory value: Item lists as Object[], Entry lists as maps, elements with children as structs. */
    private static Object read(Element e, String key) {
        List<Element> children = CoreConfig.elements(e, null);
        String text = e.getTextTrim();
        if (!children.isEmpty() && children.get(0).getName().equals("Item") || LISTS.contains(key)) {
            Object[] a = new Object[children.size()];
            for (int i = 0; i < a.length; i++) {
                a[i] = read(children.get(i), "Item");
            }
            return a;
        } else if (!children.isEmpty()) {
            Map<String, Object> m = new HashMap<String, Object>();
            for (Element c : children) {
                m.put(c.getName().equals("Entry") ? c.attributeValue("key") : c.getName(),
                        c.getName().equals("Entry") ? c.getText() : read(c, c.getName()));
            }
            return m;
        }
        return INTS.contains(key) ? Integer.valueOf(text) : LONGS.contains(key) ? Long.valueOf(text)
                : BOOLS.contains(key) ? Boolean.valueOf(text) : e.getText();
    }

    private List<Element> nodes() {
        synchronized (cfg) {
            List<Element> nodes = new ArrayList<Element>();
            for (Element c : CoreConfig.elements(cfg.root().element("Clusters"), "Cluster")) {
                nodes.addAll(CoreConfig.elements(c.element("Nodes"), "Node"));
            }
            return nodes;
        }
    }

    /** The mirror of that MirrorUID, or null. */
    private Element mirror(int uid) {
        for (Element r : cfg.mirrors()) {
            if (CoreConfig.intVal(r, "MirrorUID") == uid) {
                return r;
            }
        }
        return null;
    }

    private Object[] waitingMirrors() {
        List<Object> list = new ArrayList<Object>();
        for (Element r : cfg.mirrors()) {
            if (CoreConfig.intVal(r, "CurrentState") == 5) {
                Map<String, Object> m = new HashMap<String, Object>();
                m.put("CurrentOwner", CoreConfig.val(r.getParent().getParent(), "CurrentOwner"));
                m.put("Name", CoreConfig.val(r, "Name"));
                m.put("MirrorUID", CoreConfig.intVal(r, "MirrorUID"));
                long now = System.currentTimeMillis();
                m.put("MirrorWaitingMs", now - cfg.waitingSince.getOrDefault(r, now));
                list.add(m);
            }
        }
        return list.toArray();
    }

    /**
     * WnRebuildMirror/WnSyncMirror {name, uid, source disk signature, its partition index} (Windows) or {name, uid,
     * source node, 0} (Unix), WnVerifyMirror {name, uid, cleanup}: starts an operation that advances with time.
     */
    private int startMirror(String kind, Object[] p, List<String> ev) {
        int uid = (Integer) p[1];
        Element r = mirror(uid);
        if (r == null || percent(uid) < 100) {
            return 1;
        }
        String source = kind.equals("Verify") ? null : "UnixMirror".equals(r.attributeValue("type")) ? (String) p[2] : p[2] + "/" + p[3];
        progress.put(uid, new Object[]{kind, System.currentTimeMillis(), source});
        return done(ev, kind + " of mirror " + p[0] + " started");
    }

    /** The percent done of the mirror's operation; 100 when none runs (a finished one is dropped). */
    private int percent(int uid) {
        Object[] op = progress.get(uid);
        if (op == null) {
            return 100;
        }
        long pct = 1 + (System.currentTimeMillis() - (Long) op[1]) * PERCENT_PER_SECOND / 1000;
        if (pct >= 100) {
            progress.remove(uid);
        }
        return (int) Math.min(100, pct);
    }

    /** WnGetMirrorStateInfo {uid}: Integer 0 for no such mirror, else the Windows struct or the DRBD one. */
    private Object mirrorState(String node, int uid) {
        Element r = mirror(uid);
        if (r == null) {
            return 0;
        }
        int pct = percent(uid);
        Object[] op = progress.get(uid);
        String kind = op == null ? "" : (String) op[0];
        String source = op == null ? null : (String) op[2];
        Map<String, Object> m = new HashMap<String, Object>();
        synchronized (cfg) {
            Element g = r.getParent().getParent();
            if ("UnixMirror".equals(r.attributeValue("type"))) {
                boolean primary = node.equals(CoreConfig.val(g, "CurrentOwner")) && CoreConfig.intVal(r, "CurrentState") == CoreConfig.R_ONLINE;
                boolean sync = kind.equals("Rebuild") || kind.equals("Sync");
                boolean syncSource = sync && node.equalsIgnoreCase(source);
                String left = String.valueOf(MIRROR_KB * (100 - pct) / 100);
                m.put("CONNECT_STATE", sync ? (syncSource ? "SyncSource" : "SyncTarget") : kind.equals("Verify") ? (primary ? "VerifyS" : "VerifyT") : "Connected");
                m.put("ROLE_THIS", primary ? "Primary" : "Secondary");
                m.put("ROLE_PAIR", primary || CoreConfig.intVal(r, "CurrentState") != CoreConfig.R_ONLINE ? "Secondary" : "Primary");
                m.put("DISK_STATE_THIS", sync && !syncSource ? "Inconsistent" : "UpToDate");
                m.put("DISK_STATE_PAIR", sync && syncSource ? "Inconsistent" : "UpToDate");
                m.put("OUT_OF_SYNC", sync ? left : "0");
                m.put("DISK_READ", "2048");
                m.put("DISK_WRITE", "4096");
                m.put("NET_RECEIVE", primary ? "0" : "4096");
                m.put("NET_SEND", primary ? "4096" : "0");
                if (op != null) {
                    String prefix = sync ? "SYNC_" : "VERIFY_";
                    m.put(prefix + "PERCENT", pct + ".0");
                    m.put(prefix + "UNIT", "K");
                    m.put(prefix + "REMAIN", left);
                    m.put(prefix + "TOTAL", String.valueOf(MIRROR_KB));
                }
                return m;
            }
            long size = Long.parseLong(CoreConfig.val(r, "MirrorSize"));
            int memberState = kind.equals("Rebuild") ? 3 : kind.equals("Sync") ? 2 : kind.equals("Verify") ? 4 : 0;
            m.put("Type", 0);
            m.put("SetState", kind.equals("Rebuild") ? 4 : kind.equals("Sync") ? 3 : kind.equals("Verify") ? 5 : CoreConfig.intVal(r, "MirrorState"));
            m.put("DirtySize", op == null ? 0L : size * (100 - pct) / 100);
            m.put("SyncedSize", op == null ? size : size * pct / 100);
            m.put("CopiedSize", op == null ? size : size * pct / 100);
            m.put("WriteRate", 4096);
            m.put("ReadRate", 2048);
            m.put("IoQueueDepth", 0);
            m.put("SyncResult", 0);
            m.put("Percent", op == null ? 0 : pct);
            m.put("VerifyDiffSize", 0L);
            List<Object> members = new ArrayList<Object>();
            for (Element item : CoreConfig.elements(r.element("MirrorMembers"), "Item")) {
                Map<String, Object> mm = new HashMap<String, Object>();
                String member = CoreConfig.val(item, "DiskSignature") + "/" + CoreConfig.intVal(item, "PartIndex");
                // the members other than the chosen source are regenerated; a verify checks the target
                boolean target = source == null ? CoreConfig.intVal(item, "MemberRole") == 2 : !source.equals(member);
                mm.put("State", target ? memberState : 0);
                mm.put("DiskSignature", CoreConfig.val(item, "DiskSignature"));
                mm.put("PartIndex", CoreConfig.intVal(item, "PartIndex"));
                members.add(mm);
            }
            m.put("MirrorMembers", members.toArray());
        }
        return m;
    }

    /** EventXmlRpcMethod.addEvent(text, code, level 6 = information, UTC wall-clock time, source node) to each console. */
    private void notifyClients(String text, int code, String node) {
        for (URL url : clients.values()) {
            try {
                XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
                config.setServerURL(url);
                config.setTimeZone(TimeZone.getTimeZone("UTC"));
                config.setConnectionTimeout(2000);
                config.setReplyTimeout(5000);
                XmlRpcClient client = new XmlRpcClient();
                client.setConfig(config);
                client.execute("EventXmlRpcMethod.addEvent", new Object[]{text, code, 6, new Date(), node});
            } catch (Exception e) {
                // a console that does not answer misses the event
            }
        }
    }
}
