// Stand-in for the cluster core, not the real core daemon: written from the console's calls (see the class comment).
package prilalor.stub;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Stand-in for the cluster core (not the real core daemon): the configuration Document that the core keeps,
 * in the format of the console's XmlVisitor, and the changes that the console's Wn* calls make to it.
 * Each edit returns the core's result code (0 ok, -1 invalid parameter, 4352/4353 dependency errors,
 * 4354 still online) and adds the text of its event to the given list.
 */
final class CoreConfig {

    static final int OK = 0, INVALID = -1, CIRCULAR = 4352, EXISTS = 4353, ONLINE = 4354;

    /** Group states (GroupState) and resource states (ResourceState) as written in the XML. */
    static final int G_ONLINE = 1, G_OFFLINE = 2, G_PARTIAL = 4, R_ONLINE = 2, R_OFFLINE = 3, R_FAILED = 4;

    /** The event text of a mirror that came online on a node while its peer is down: it waits (OnlinePending, 5). */
    static final String WAITING = " is waiting for its peer on node ";

    /** Keys whose map value is written as Entry elements, not as child elements. */
    private static final List<String> ENTRY_MAPS = List.of("Descriptions", "MirrorHostMap", "MirrorConfigItems");

    /** Windows mirror ModifyMirrorConfig keys -> resource keys. */
    private static final Map<String, String> MIRROR_KEYS = Map.of("REPLICATE_PROTOCOL", "MirrorProtocol",
            "SPLIT_BRAIN_POLICY", "MirrorSBPolicy", "SYNCER_RATE", "MirrorSyncerRate", "BALANCED_READ", "MirrorBalancedRead");

    private final Document doc;
    private int seq = 100;
    /** Mirror resource -> the time it began to wait for its peer. */
    final Map<Element, Long> waitingSince = new ConcurrentHashMap<Element, Long>();

    CoreConfig(Document doc) {
        this.doc = doc;
        strip(doc.getRootElement());
    }

    synchronized String xml() {
        return doc.asXML();
    }

    Element root() {
        return doc.getRootElement();
    }

    /** The common keys of a new resource (also the base of the raw resources). */
    static Map<String, Object> resourceDefaults() {
        Map<String, Object> m = new HashMap<String, Object>();
        Object[] kv = {"Description", "", "CurrentState", R_OFFLINE, "IsAlivePollInterval", 60000,
            "LooksAlivePollInterval", 5000, "RestartThreshold", 3, "RestartPeriod", 900000, "RetryPeriodOnFailure", -1,
            "PendingTimeout", 180000, "FailureCount", 0, "FirstFailureTime", new Date(0), "LastFailureTime", new Date(0),
            "CheckerParameters", "", "CheckerScript", "", "CheckerTimeout", 0};
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        for (String step : new String[]{"PreStart", "PreStop", "PostStart", "PostStop"}) {
            m.put(step + "Parameters", "");
            m.put(step + "Script", "");
            m.put(step + "Timeout", 0);
            m.put("Hide" + step + "Window", true);
        }
        return m;
    }

    /** The Wn* calls that edit(..) handles. */
    static final Set<String> EDITS = Set.of("WnSetSystem", "WnSetSMTP", "WnAddNotify", "WnDeleteNotify", "WnSetNotify",
            "WnAddCluster", "WnDeleteCluster", "WnSetCluster", "WnAddNode", "WnDeleteNode", "WnSetNode", "WnAddNIC",
            "WnDeleteNIC", "WnSetNIC", "WnAddLink", "WnDeleteLink", "WnSetLink", "WnAddGroup", "WnDeleteGroup", "WnSetGroup",
            "WnOnlineGroup", "WnOfflineGroup", "WnMoveToNode", "WnSetGroupCurrentOwner", "WnAddResource", "WnDeleteResource",
            "WnSetResource", "WnOnlineResource", "WnOfflineResource", "WnIgnoreResource", "WnMoveResource",
            "WnAddResourceDependence", "WnDeleteResourceDependence");

    /** Applies one of the EDITS. */
    synchronized int edit(String m, Object[] p, List<String> ev) {
        Element sys = root().element("SystemConfig");
        Element clusters = root().element("Clusters");
        switch (m) {
            case "WnSetSystem":
                return set(sys, p, ev, "System settings changed");
            case "WnSetSMTP":
                return set(child(sys, "SMTP"), p, ev, "SMTP settings changed");
            case "WnAddNotify": {
                Element n = child(sys, "Notifies").addElement("Notify");
                String[] keys = {"NotifyType", "Target", "Level", "Community"};
                for (int i = 0; i < keys.length; i++) {
                    put(n, keys[i], p[i]);
                }
                return done(ev, "Notification target " + p[1] + " added");
            }
            case "WnDeleteNotify":
            case "WnSetNotify": {
                Element n = null;
                for (Element e : elements(child(sys, "Notifies"), "Notify")) {
                    if (String.valueOf(p[0]).equals(val(e, "NotifyType")) && String.valueOf(p[1]).equals(val(e, "Target"))) {
                        n = e;
                    }
                }
                if (n == null) {
                    return INVALID;
                }
                if (m.equals("WnSetNotify")) {
                    return set(n, p, ev, "Notification target " + p[1] + " changed");
                }
                n.detach();
                return done(ev, "Notification target " + p[1] + " deleted");
            }
            case "WnAddCluster": {
                if (find(clusters, "Cluster", p[0]) != null) {
                    return INVALID;
                }
                Element c = object(clusters, "Cluster", "cluster", p[0]);
                defaults(c, "Description", "", "Version", "1.0", "ConfigTime", System.currentTimeMillis(), "HeartBeatMs", 1000,
                        "DeadTimeMs", 10000, "DeadPingMs", 2000, "InitialDeadTimeMs", 30000, "WarnTimeMs", 5000);
                c.addElement("Nodes");
                c.addElement("Groups");
                c.addElement("Constraints");
                return done(ev, "Cluster " + p[0] + " created");
            }
            case "WnMoveToNode": {
                Element g = null;
                for (Element c : elements(clusters, "Cluster")) {
                    g = g != null ? g : find(c.element("Groups"), "Group", p[1]);
                }
                if (g == null || find(g.getParent().getParent().element("Nodes"), "Node", p[0]) == null) {
                    return INVALID;
                }
                put(g, "CurrentOwner", p[0]);
                return done(ev, "Group " + p[1] + " moved to node " + p[0]);
            }
            default:
                break;
        }
        Element c = p.length > 0 ? find(clusters, "Cluster", p[0]) : null;
        return c == null ? INVALID : clusterEdit(m, c, p, ev);
    }

    /** The changes addressed by a key whose first element is the cluster name. */
    private int clusterEdit(String m, Element c, Object[] p, List<String> ev) {
        Element nodes = c.element("Nodes");
        Element groups = c.element("Groups");
        switch (m) {
            case "WnSetCluster":
                return set(c, p, ev, "Cluster " + p[0] + " changed");
            case "WnDeleteCluster":
                for (Element g : elements(groups, "Group")) {
                    if (isOnline(g)) {
                        return ONLINE;
                    }
                }
                c.detach();
                return done(ev, "Cluster " + p[0] + " deleted");
            case "WnAddNode": {
                if (find(nodes, "Node", p[1]) != null) {
                    return INVALID;
                }
                List<Element> others = elements(nodes, "Node");
                String os = others.isEmpty() ? "WINDOWS" : val(others.get(0), "OsType");
                Element n = object(nodes, "Node", "member", p[1]);
                defaults(n, "Description", "", "Status", 3, "StatusSeqno", 0L, "HbState", 0, "OsType", os,
                        "OsInfo", "", "CpuInfo", "", "MemInfo", "0", "SevInfo", "", "VerInfo", "", "ProdInfo", "",
                        "ProtInfo", "3", "LocalLastUpdate", System.currentTimeMillis());
                n.addElement("DiskParts");
                n.addElement("NICs");
                return done(ev, "Node " + p[1] + " added");
            }
            default:
                break;
        }
        if (m.matches("Wn(Add|Delete|Set)(Node|NIC|Link)")) {
            Element n = find(nodes, "Node", p[1]);
            return n == null ? INVALID : nodeEdit(m, c, n, p, ev);
        }
        Element g = p.length > 1 ? find(groups, "Group", p[1]) : null;
        switch (m) {
            case "WnAddGroup":
                if (g != null) {
                    return INVALID;
                }
                g = object(groups, "Group", "group", p[1]);
                defaults(g, "Description", "", "CurrentState", G_OFFLINE, "CurrentOwner", "", "PreferredNodes", new Object[0],
                        "AutoOnline", 0, "FailoverThreshold", 10, "FailoverPeriod", 6, "AutoFailback", 0,
                        "FailbackWindowStart", -1, "FailbackWindowEnd", -1, "FastFailover", 0, "IsMirror", 0);
                g.addElement("Resources");
                return done(ev, "Group " + p[1] + " created");
            case "WnMoveResource":
                return moveResources(c, g, find(groups, "Group", p[2]), p, ev);
            default:
                break;
        }
        if (g == null) {
            return INVALID;
        }
        switch (m) {
            case "WnSetGroup":
                return set(g, p, ev, "Group " + p[1] + " changed");
            case "WnDeleteGroup":
                if (isOnline(g)) {
                    return ONLINE;
                }
                g.detach();
                remove(groupConstraint(c, p[1], false));
                for (Element gs : elements(c.element("Constraints"), "GroupSetConstraint")) {
                    for (Element ref : elements(gs, "GroupRef")) {
                        if (ref.getTextTrim().equals(p[1])) {
                            ref.detach();
                        }
                    }
                }
                return done(ev, "Group " + p[1] + " deleted");
            case "WnOnlineGroup":
                if (intVal(g, "CurrentState") == G_ONLINE) {
                    return ONLINE;
                }
                if (find(nodes, "Node", p[2]) == null) {
                    return INVALID;
                }
                put(g, "CurrentOwner", p[2]);
                put(g, "CurrentState", G_ONLINE);
                boolean peerDown = false;
                for (Element item : elements(g.element("PreferredNodes"), "Item")) {
                    Element peer = find(nodes, "Node", item.getTextTrim());
                    peerDown |= !item.getTextTrim().equals(p[2]) && peer != null && intVal(peer, "Status") != 2;
                }
                for (Element r : resources(g)) {
                    boolean waits = intVal(g, "IsMirror") != 0 && peerDown && r.attributeValue("type").matches("MirrorVolume|UnixMirror");
                    put(r, "CurrentState", waits ? 5 : R_ONLINE);
                    if (waits) {
                        waitingSince.put(r, System.currentTimeMillis());
                        ev.add("Mirror " + val(r, "Name") + WAITING + p[2]);
                    }
                }
                return done(ev, "Group " + p[1] + " is online on node " + p[2]);
            case "WnOfflineGroup":
                put(g, "CurrentState", G_OFFLINE);
                for (Element r : resources(g)) {
                    put(r, "CurrentState", R_OFFLINE);
                }
                return done(ev, "Group " + p[1] + " is offline");
            case "WnSetGroupCurrentOwner":
                if (isOnline(g)) {
                    return ONLINE;
                }
                put(g, "CurrentOwner", p[2]);
                return done(ev, "Owner of group " + p[1] + " set to node " + p[2]);
            case "WnAddResource": {
                if (find(g.element("Resources"), "Resource", p[2]) != null) {
                    return INVALID;
                }
                Element r = object(child(g, "Resources"), "Resource", String.valueOf(p[3]), p[2]);
                for (Map.Entry<String, Object> e : resourceDefaults().entrySet()) {
                    put(r, e.getKey(), e.getValue());
                }
                if ("MirrorVolume".equals(p[3])) {
                    put(r, "MirrorState", 0);
                    int uid = 0; // the core numbers a new Windows mirror: the next free MirrorUID
                    for (Element mirror : mirrors()) {
                        uid = Math.max(uid, intVal(mirror, "MirrorUID"));
                    }
                    put(r, "MirrorUID", uid + 1);
                }
                return done(ev, "Resource " + p[2] + " created in group " + p[1]);
            }
            case "WnAddResourceDependence":
            case "WnDeleteResourceDependence":
                return dependence(m, c, g, p, ev);
            default:
                break;
        }
        Element r = p.length > 2 ? find(g.element("Resources"), "Resource", p[2]) : null;
        if (r == null) {
            return INVALID;
        }
        switch (m) {
            case "WnSetResource": {
                String uid = val(r, "MirrorUID");
                int result = set(r, p, ev, "Resource " + p[2] + " changed");
                if ("MirrorVolume".equals(r.attributeValue("type")) && intVal(r, "MirrorUID") == 0) {
                    put(r, "MirrorUID", uid); // a set with 0 keeps the number the core gave
                }
                return result;
            }
            case "WnDeleteResource":
                if (isOnline(r)) {
                    return ONLINE;
                }
                r.detach();
                Element gc = groupConstraint(c, p[1], false);
                for (Element set : elements(gc, "ResourceSet")) {
                    if (refs(set).contains(p[2])) {
                        set.detach();
                    }
                }
                return done(ev, "Resource " + p[2] + " deleted");
            case "WnOnlineResource":
                if (find(nodes, "Node", p[4]) == null) {
                    return INVALID;
                }
                put(r, "CurrentState", R_ONLINE);
                if (!isOnline(g)) {
                    put(g, "CurrentOwner", p[4]);
                }
                groupState(g);
                return done(ev, "Resource " + p[2] + " is online on node " + val(g, "CurrentOwner"));
            case "WnOfflineResource":
                put(r, "CurrentState", R_OFFLINE);
                groupState(g);
                return done(ev, "Resource " + p[2] + " is offline");
            default: // WnIgnoreResource
                put(r, "FailureCount", 0);
                if (intVal(r, "CurrentState") == R_FAILED) {
                    put(r, "CurrentState", R_OFFLINE);
                }
                return done(ev, "Failure of resource " + p[2] + " ignored");
        }
    }

    private int nodeEdit(String m, Element c, Element n, Object[] p, List<String> ev) {
        switch (m) {
            case "WnSetNode":
                return set(n, p, ev, "Node " + p[1] + " changed");
            case "WnDeleteNode":
                for (Element g : elements(c.element("Groups"), "Group")) {
                    if (isOnline(g) && String.valueOf(p[1]).equals(val(g, "CurrentOwner"))) {
                        return ONLINE;
                    }
                }
                n.detach();
                for (Element g : elements(c.element("Groups"), "Group")) {
                    for (Element item : elements(g.element("PreferredNodes"), "Item")) {
                        if (item.getTextTrim().equals(p[1])) {
                            item.detach();
                        }
                    }
                    if (String.valueOf(p[1]).equals(val(g, "CurrentOwner"))) {
                        put(g, "CurrentOwner", "");
                    }
                }
                return done(ev, "Node " + p[1] + " deleted");
            case "WnAddNIC": {
                if (find(n.element("NICs"), "NIC", p[3]) != null) {
                    return INVALID;
                }
                Element nic = object(child(n, "NICs"), "NIC", null, p[3]);
                defaults(nic, "Description", "", "Device", "", "PhysicalAddress", p[2], "Role", 3, "Status", 3,
                        "Speed", 1000, "Mtu", 1500, "AdapterIndex", 0, "LastUpdate", new Date());
                nic.addElement("Links");
                return done(ev, "NIC " + p[3] + " added to node " + p[1]);
            }
            default:
                break;
        }
        Element nic = find(n.element("NICs"), "NIC", p[3]);
        Element link = null;
        for (Element e : elements(n.element("NICs"), "NIC")) {
            Element l = find(e.element("Links"), "Link", p[3]);
            link = l != null && String.valueOf(p[2]).equals(val(l, "Address")) ? l : link;
        }
        switch (m) {
            case "WnSetNIC":
                return nic == null ? INVALID : set(nic, p, ev, "NIC " + p[3] + " changed");
            case "WnDeleteNIC":
                return nic == null ? INVALID : remove(nic) + done(ev, "NIC " + p[3] + " deleted");
            case "WnAddLink": {
                List<Element> nics = elements(n.element("NICs"), "NIC");
                if (link != null || nics.isEmpty()) {
                    return INVALID;
                }
                Element owner = nics.get(0);
                link = object(child(owner, "Links"), "Link", null, p[3]);
                defaults(link, "Description", "", "Device", val(owner, "Device"), "Address", p[2], "Netmask", "255.255.255.0",
                        "NICName", val(owner, "Name"), "Status", 3, "AdapterIndex", intVal(owner, "AdapterIndex"),
                        "NTEContext", 0, "LastUpdate", new Date());
                return done(ev, "Link " + p[3] + " added to node " + p[1]);
            }
            case "WnSetLink": {
                if (link == null) {
                    return INVALID;
                }
                int r = set(link, p, ev, "Link " + p[3] + " changed");
                Element owner = find(n.element("NICs"), "NIC", val(link, "NICName"));
                if (owner != null && owner != link.getParent().getParent()) {
                    link.detach();
                    child(owner, "Links").add(link);
                    put(link, "Device", val(owner, "Device"));
                    put(link, "AdapterIndex", intVal(owner, "AdapterIndex"));
                }
                return r;
            }
            default: // WnDeleteLink
                return link == null ? INVALID : remove(link) + done(ev, "Link " + p[3] + " deleted");
        }
    }

    /** WnMoveResource {cluster, srcGroup, dstGroup, resource, names of the dependencies moved along}. */
    private int moveResources(Element c, Element src, Element dst, Object[] p, List<String> ev) {
        if (src == null || dst == null) {
            return INVALID;
        }
        List<Object> names = new ArrayList<Object>();
        names.add(p[3]);
        if (p.length > 4 && p[4] instanceof Object[]) {
            names.addAll(List.of((Object[]) p[4]));
        }
        for (Object name : names) {
            Element r = find(src.element("Resources"), "Resource", name);
            if (r != null) {
                r.detach();
                child(dst, "Resources").add(r);
                put(r, "CurrentState", intVal(dst, "CurrentState") == G_ONLINE ? R_ONLINE : R_OFFLINE);
            }
        }
        for (Element set : elements(groupConstraint(c, p[1], false), "ResourceSet")) {
            List<String> refs = refs(set);
            if (names.containsAll(refs)) {
                set.detach();
                groupConstraint(c, p[2], true).add(set);
            } else if (names.contains(refs.get(0)) || names.contains(refs.get(refs.size() - 1))) {
                set.detach();
            }
        }
        groupState(src);
        return done(ev, "Resource " + p[3] + " moved from group " + p[1] + " to group " + p[2]);
    }

    /** {cluster, group, dependent, dependency}: ResourceRef [0] is the dependency, [1] the dependent. */
    private int dependence(String m, Element c, Element g, Object[] p, List<String> ev) {
        Element gc = groupConstraint(c, p[1], m.startsWith("WnAdd"));
        Element existing = null;
        for (Element set : elements(gc, "ResourceSet")) {
            if (refs(set).equals(List.of(p[3], p[2]))) {
                existing = set;
            }
        }
        if (m.equals("WnDeleteResourceDependence")) {
            return existing == null ? INVALID
                    : remove(existing) + done(ev, "Resource " + p[2] + " no longer depends on " + p[3]);
        }
        if (find(g.element("Resources"), "Resource", p[2]) == null || find(g.element("Resources"), "Resource", p[3]) == null) {
            return INVALID;
        }
        if (existing != null) {
            return EXISTS;
        }
        if (p[2].equals(p[3]) || dependsOn(gc, String.valueOf(p[3]), String.valueOf(p[2]))) {
            return CIRCULAR;
        }
        Element set = gc.addElement("ResourceSet").addAttribute("id", p[2] + "-on-" + p[3]).addAttribute("sequential", "true");
        set.addElement("ResourceRef").setText(String.valueOf(p[3]));
        set.addElement("ResourceRef").setText(String.valueOf(p[2]));
        return done(ev, "Resource " + p[2] + " depends on " + p[3]);
    }

    /** True when resource a depends on resource b, directly or through others. */
    private boolean dependsOn(Element gc, String a, String b) {
        for (Element set : elements(gc, "ResourceSet")) {
            List<String> refs = refs(set);
            if (refs.size() == 2 && refs.get(1).equals(a) && (refs.get(0).equals(b) || dependsOn(gc, refs.get(0), b))) {
                return true;
            }
        }
        return false;
    }

    /** Applies the names/values that close a set call (ClusterObject.buildSetParamter). */
    private int set(Element e, Object[] p, List<String> ev, String text) {
        if (p.length < 2 || !(p[p.length - 2] instanceof Object[]) || !(p[p.length - 1] instanceof Object[])) {
            return INVALID;
        }
        Object[] names = (Object[]) p[p.length - 2];
        Object[] values = (Object[]) p[p.length - 1];
        for (int i = 0; i < names.length && i < values.length; i++) {
            if (values[i] != null) {
                put(e, String.valueOf(names[i]), values[i]);
            }
        }
        return done(ev, text);
    }

    /** WnModifyMirrorConfig on a mirror resource: Windows keys map to resource keys, Unix keys are config items. */
    synchronized void modifyMirror(Element r, Object[] keys, Object[] values) {
        for (int i = 0; i < keys.length && i < values.length; i++) {
            String key = String.valueOf(keys[i]);
            if ("UnixMirror".equals(r.attributeValue("type"))) {
                Element items = child(r, "MirrorConfigItems");
                Element entry = null;
                for (Element e : elements(items, "Entry")) {
                    entry = key.equals(e.attributeValue("key")) ? e : entry;
                }
                (entry != null ? entry : items.addElement("Entry").addAttribute("key", key)).setText(String.valueOf(values[i]));
            } else if (key.equals("BALANCED_READ")) {
                put(r, MIRROR_KEYS.get(key), !"0".equals(String.valueOf(values[i])));
            } else if (MIRROR_KEYS.containsKey(key)) {
                put(r, MIRROR_KEYS.get(key), values[i]);
            }
        }
        done(new ArrayList<String>(), null);
    }

    /** Sets a resource's state and its group's state from its resources. */
    synchronized void setResourceState(Element r, int state) {
        put(r, "CurrentState", state);
        groupState(r.getParent().getParent());
        done(new ArrayList<String>(), null);
    }

    private static void groupState(Element g) {
        int online = 0;
        List<Element> rs = resources(g);
        for (Element r : rs) {
            online += intVal(r, "CurrentState") == R_ONLINE ? 1 : 0;
        }
        if (!rs.isEmpty()) {
            put(g, "CurrentState", online == 0 ? G_OFFLINE : online == rs.size() ? G_ONLINE : G_PARTIAL);
        }
    }

    /** Online, partly online, pending or with a resource online: it is still working (4354). */
    private static boolean isOnline(Element e) {
        int s = intVal(e, "CurrentState");
        if (e.getName().equals("Resource")) {
            return s == 1 || s == R_ONLINE || s == 5;
        }
        for (Element r : resources(e)) {
            if (isOnline(r)) {
                return true;
            }
        }
        return s == G_ONLINE || s == G_PARTIAL || s == 5;
    }

    private int done(List<String> ev, String text) {
        long now = System.currentTimeMillis();
        root().addAttribute("TimeStamp", String.valueOf(now));
        for (Element c : elements(root().element("Clusters"), "Cluster")) {
            put(c, "ConfigTime", now);
        }
        if (text != null) {
            ev.add(text);
        }
        return OK;
    }

    private static int remove(Element e) {
        if (e != null) {
            e.detach();
        }
        return 0;
    }

    private Element groupConstraint(Element c, Object group, boolean create) {
        Element cons = child(c, "Constraints");
        for (Element gc : elements(cons, "GroupConstraint")) {
            if (String.valueOf(group).equals(gc.attributeValue("id"))) {
                return gc;
            }
        }
        return create ? cons.addElement("GroupConstraint").addAttribute("id", String.valueOf(group)).addAttribute("sequential", "true") : null;
    }

    private static List<String> refs(Element set) {
        List<String> refs = new ArrayList<String>();
        for (Element ref : elements(set, "ResourceRef")) {
            refs.add(ref.getTextTrim());
        }
        return refs;
    }

    /** A new object element with its id, type and Name. */
    private Element object(Element parent, String name, String type, Object objName) {
        Element e = parent.addElement(name).addAttribute("id", "x" + (++seq));
        if (type != null) {
            e.addAttribute("type", type);
        }
        put(e, "Name", objName);
        return e;
    }

    private static void defaults(Element e, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            put(e, (String) kv[i], kv[i + 1]);
        }
    }

    /** The MirrorVolume and UnixMirror resources of the configuration. */
    synchronized List<Element> mirrors() {
        List<Element> mirrors = new ArrayList<Element>();
        for (Element c : elements(root().element("Clusters"), "Cluster")) {
            for (Element g : elements(c.element("Groups"), "Group")) {
                for (Element r : resources(g)) {
                    if (r.attributeValue("type").matches("MirrorVolume|UnixMirror")) {
                        mirrors.add(r);
                    }
                }
            }
        }
        return mirrors;
    }

    static List<Element> resources(Element g) {
        return elements(g.element("Resources"), "Resource");
    }

    /** The child elements of that name (all of them for null); none for a null parent. */
    @SuppressWarnings("unchecked")
    static List<Element> elements(Element parent, String name) {
        return parent == null ? new ArrayList<Element>()
                : new ArrayList<Element>(name == null ? parent.elements() : parent.elements(name));
    }

    /** The child element of that name whose Name is name, or null. */
    static Element find(Element parent, String name, Object objName) {
        for (Element e : elements(parent, name)) {
            if (String.valueOf(objName).equals(val(e, "Name"))) {
                return e;
            }
        }
        return null;
    }

    static Element child(Element parent, String name) {
        Element e = parent.element(name);
        return e != null ? e : parent.addElement(name);
    }

    static String val(Element e, String key) {
        return e == null ? null : e.elementText(key);
    }

    static int intVal(Element e, String key) {
        String v = val(e, key);
        return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim());
    }

    /** Writes one key in the format XmlVisitor reads: scalars as text, arrays as Item or Entry lists, maps as children or Entry. */
    static void put(Element e, String key, Object v) {
        Element k = e.element(key);
        if (k == null) {
            k = e.addElement(key);
        } else {
            k.clearContent();
        }
        write(k, key, v);
    }

    @SuppressWarnings("unchecked")
    private static void write(Element k, String key, Object v) {
        if (v instanceof Object[]) {
            for (Object o : (Object[]) v) {
                if (key.equals("MirrorConfigItems") && o instanceof Object[]) {
                    Object[] kv = (Object[]) o;
                    k.addElement("Entry").addAttribute("key", String.valueOf(kv[0])).setText(text(kv[1]));
                } else if (o instanceof Map) {
                    write(k.addElement("Item"), "Item", o);
                } else {
                    k.addElement("Item").setText(text(o));
                }
            }
        } else if (v instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                if (ENTRY_MAPS.contains(key)) {
                    k.addElement("Entry").addAttribute("key", e.getKey()).setText(text(e.getValue()));
                } else if (e.getValue() != null) {
                    write(k.addElement(e.getKey()), e.getKey(), e.getValue());
                }
            }
        } else if (key.equals("MirrorHostMap")) {
            for (String pair : String.valueOf(v).split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    k.addElement("Entry").addAttribute("key", pair.substring(0, eq)).setText(pair.substring(eq + 1));
                }
            }
        } else {
            k.setText(text(v));
        }
    }

    private static String text(Object v) {
        return v instanceof Date ? String.valueOf(((Date) v).getTime()) : String.valueOf(v);
    }

    /** Drops the layout whitespace between elements, so that the XML sent holds only values. */
    @SuppressWarnings("unchecked")
    private static void strip(Element e) {
        if (!e.elements().isEmpty()) {
            for (Object o : new ArrayList<Object>(e.content())) {
                Node n = (Node) o;
                if (n.getNodeType() == Node.TEXT_NODE && n.getText().trim().isEmpty()) {
                    n.detach();
                }
            }
        }
        for (Element c : elements(e, null)) {
            strip(c);
        }
    }
}
