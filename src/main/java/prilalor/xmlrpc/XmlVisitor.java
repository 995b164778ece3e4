package prilalor.xmlrpc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;

import org.dom4j.Element;
import org.dom4j.VisitorSupport;

import prilalor.main.ApplicationResource;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.main.FileShareResource;
import prilalor.main.Group;
import prilalor.main.GroupConstraint;
import prilalor.main.GroupSetConstraint;
import prilalor.main.IpAddrResource;
import prilalor.main.Link;
import prilalor.main.MirrorResource;
import prilalor.main.NIC;
import prilalor.main.NetworkNameResource;
import prilalor.main.Node;
import prilalor.main.Notify;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.Resource;
import prilalor.main.ResourceSetConstraint;
import prilalor.main.SMTP;
import prilalor.main.ServiceResource;
import prilalor.main.SystemConfig;
import prilalor.main.UnixMirrorResource;
import prilalor.main.WtEvent;
import prilalor.util.MyLogger;

/**
 * Builds the ClusterRoot from the configuration XML (WnGetConfigXML).
 * dom4j visits the elements top-down; each element is mapped to the object it fills:
 * an object element (Cluster, Node, Resource...) creates its object and attaches it to its owner,
 * a container (Nodes, Groups...) passes its owner on, any other element is a key of its owner:
 * a list of Item, a map of Entry, or a scalar typed by TYPES (String when not listed).
 * ResourceRef and GroupRef are resolved by Name in getClusterRoot().
 */
public class XmlVisitor extends VisitorSupport {

    /** Key -> value of the non-String keys; "Class.Key" overrides "Key" for that class. */
    private static final Map<String, Function<String, Object>> TYPES = new HashMap<String, Function<String, Object>>();
    /** Keys whose value is a list of Item or a map of Entry. */
    private static final Map<String, Supplier<Object>> COLLECTIONS = new HashMap<String, Supplier<Object>>();
    /** Resource type -> constructor. */
    private static final Map<String, Supplier<Resource>> RESOURCES = new HashMap<String, Supplier<Resource>>();
    /** Elements that only group the objects of their owner. */
    private static final Set<String> CONTAINERS = Set.of("Notifies", "Clusters", "Nodes", "NICs", "Links",
            "DiskParts", "Groups", "Resources", "Constraints");

    /**
     * A later registration of the same key replaces the earlier one.
     */
    private static void type(Function<String, Object> f, String... keys) {
        for (String key : keys) {
            TYPES.put(key, f);
        }
    }

    static {
        // Non-numeric text in these keys throws NumberFormatException out of visit. Only trimmed,
        // non-blank text reaches the parser.
        type(Integer::valueOf, "UdpPort", "RpcPort", "UseLogFile", "LogLevel", "HeartBeatMs", "DeadTimeMs",
                "DeadPingMs", "InitialDeadTimeMs", "WarnTimeMs", "HbState", "Speed", "Mtu", "AdapterIndex",
                "NTEContext", "AutoOnline", "FastFailover", "IsMirror", "FailoverThreshold", "FailoverPeriod",
                "AutoFailback", "FailbackWindowStart", "FailbackWindowEnd", "IsAlivePollInterval",
                "LooksAlivePollInterval", "RestartThreshold", "RestartPeriod", "RetryPeriodOnFailure",
                "PendingTimeout", "FailureCount", "PreStartTimeout", "PreStopTimeout", "PostStartTimeout",
                "PostStopTimeout", "CheckerTimeout", "UpdateDNS", "ShareSubDirs", "AgentTimeout", "DiskRunChkDsk",
                "FSUnitSize", "MirrorSyncerRate", "MirrorUID", "MirrorWaitingMs", "PartIndex", "MemberState",
                "MemberRole", "TargetAuthType");
        type(Long::valueOf, "Feature", "ConfigTime", "StatusSeqno", "LocalLastUpdate", "DiskRawSize",
                "MirrorSize", "PartOffset", "PartLength");
        type(Boolean::valueOf, "HidePreStartWindow", "HidePreStopWindow", "HidePostStartWindow",
                "HidePostStopWindow", "IsAgent", "HideWindow", "IgnoreSanityCheck", "Required", "Advanced",
                "MirrorBalancedRead", "MirrorLocalFailover", "IsMultiArray", "ExportTarget", "IsAdvanced");
        // The text is milliseconds since the epoch, e.g. "1000" is one second after it.
        type(s -> new Date(Long.parseLong(s)), "LastUpdate", "FirstFailureTime", "LastFailureTime");
        // These "Class.Key" entries override the plain key only for that owner class. Status under
        // a Node is a NodeState, while under any other owner it is a NetworkState.
        type(s -> Node.NodeState.getNodeState(Integer.parseInt(s)), "Node.Status");
        type(s -> NIC.NetworkState.getNetworkState(Integer.parseInt(s)), "Status");
        type(s -> NIC.NetworkRole.getRole(Integer.parseInt(s)), "Role");
        type(s -> Group.GroupState.getGroupState(Integer.parseInt(s)), "Group.CurrentState");
        type(s -> Resource.ResourceState.getResourceState(Integer.parseInt(s)), "CurrentState");
        type(s -> WtEvent.Priority.getPriority(Integer.parseInt(s)), "Level");
        // These two take the text itself, not an int code.
        type(Notify.NotifyType::getNotifyType, "NotifyType");
        type(SMTP.AuthMethod::getAuthMethod, "AuthMethod");
        type(s -> Resource.IOFencingType.getType(Integer.parseInt(s)), "IOFencingType");
        type(s -> Resource.S3PRType.getType(Integer.parseInt(s)), "S3PRType");
        type(s -> PhysicalDriveResource.DiskType.getType(Integer.parseInt(s)), "DiskType");
        type(s -> MirrorResource.Protocol.getProtocol(Integer.parseInt(s)), "MirrorProtocol");
        type(s -> MirrorResource.SBPolicy.getSBPolicy(Integer.parseInt(s)), "MirrorSBPolicy");
        type(s -> MirrorResource.VerifyAlgo.getVerifyAlgo(Integer.parseInt(s)), "MirrorVerifyAlgo");
        type(s -> MirrorResource.MirrorState.getMirrorState(Integer.parseInt(s)), "MirrorState");

        // Item children are cast to List and Entry children to Map, so each supplier here must
        // return the matching type, or visit throws ClassCastException.
        for (String key : new String[]{"PreferredNodes", "Networks", "Parameters", "MirrorMembers"}) {
            COLLECTIONS.put(key, Vector::new);
        }
        COLLECTIONS.put("Descriptions", HashMap::new);
        COLLECTIONS.put("MirrorHostMap", UnixMirrorResource.UnixMirrorHostMap::new);
        COLLECTIONS.put("MirrorConfigItems", UnixMirrorResource.UnixMirrorFlatItem::new);

        RESOURCES.put(Resource.IP_ADDRESS, IpAddrResource::new);
        RESOURCES.put(Resource.NETWORK_NAME, NetworkNameResource::new);
        RESOURCES.put(Resource.FILE_SHARE, FileShareResource::new);
        RESOURCES.put(Resource.APPLICATION, ApplicationResource::new);
        RESOURCES.put(Resource.SERVICE, ServiceResource::new);
        // Both service types build the same class.
        RESOURCES.put(Resource.UNIX_SERVICE, ServiceResource::new);
        RESOURCES.put(Resource.PHYSICAL_DRIVE, PhysicalDriveResource::new);
        RESOURCES.put(Resource.MIRROR_VOLUME, MirrorResource::new);
        RESOURCES.put(Resource.UNIX_MIRROR, UnixMirrorResource::new);
    }

    /** The owner of the elements to skip (the content of an unknown resource type). */
    private static final Object SKIP = new Object();
    /** The object each visited element fills; the children of an element not in it are skipped. */
    private final Map<Element, Object> owners = new IdentityHashMap<Element, Object>();
    /** The reference resolutions, run once the whole tree is read. */
    private final List<Runnable> refs = new ArrayList<Runnable>();
    /**
     * These hold the latest Cluster and GroupConstraint created. Since elements are visited
     * top-down, that is the one enclosing the ref being queued.
     */
    private ClusterRoot root;
    private Cluster cluster;
    private GroupConstraint groupConstraint;

    /**
     * Call only after the whole document is visited. Refs are cleared so a second call does not
     * add the same resources or groups twice. Returns null if no document was visited.
     */
    public ClusterRoot getClusterRoot() {
        for (Runnable ref : refs) {
            ref.run();
        }
        refs.clear();
        return root;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void visit(Element e) {
        String name = e.getName();
        // The element without a parent is the document root; it becomes a fresh ClusterRoot.
        if (e.getParent() == null) {
            root = new ClusterRoot();
            owners.put(e, root);
            return;
        }
        // Owner is null when the parent was never registered (a scalar, Entry, leaf Item or ref),
        // so all deeper elements of those are ignored. Under SKIP, the children return here and
        // their own children then find no owner.
        Object owner = owners.get(e.getParent());
        Object obj = null;
        if (owner == null || owner == SKIP) {
            return;
        } else if (CONTAINERS.contains(name)) {
            // A container passes its owner on, so a Node under Nodes is added to the Cluster.
            obj = owner;
        } else if (name.equals("Item") && owner instanceof Node) {
            ((Node) owner).addDiskPart(e.getTextTrim());
        } else if (name.equals("Item")) {
            if (e.elements().isEmpty()) {
                ((List<Object>) owner).add(e.getText());
            } else {
                // An Item with child elements becomes the owner of those children, which are then
                // read as its keys.
                obj = e.getParent().getName().equals("MirrorMembers")
                        ? new MirrorResource.MirrorMember() : new HashMap<String, Object>();
                ((List<Object>) owner).add(obj);
            }
        } else if (name.equals("Entry")) {
            ((Map<String, Object>) owner).put(e.attributeValue("key"), e.getText());
        } else if (name.equals("ResourceRef") || name.equals("GroupRef")) {
            // Resolved only once the whole tree is read, so a ref does not depend on where its
            // target or its Name appears in the document.
            addRef(owner, e.getTextTrim());
        } else if ((obj = create(name, owner, e)) != null) {
            if (obj instanceof ClusterObject) {
                // Absent id or type attributes leave those keys unset. A Notify never gets Type
                // from the attribute.
                putAttribute((ClusterObject) obj, "ID", e.attributeValue("id"));
                if (!(obj instanceof Notify)) {
                    putAttribute((ClusterObject) obj, "Type", e.attributeValue("type"));
                }
            }
        } else if (COLLECTIONS.containsKey(name)) {
            obj = COLLECTIONS.get(name).get();
            ((Map<String, Object>) owner).put(name, obj);
        } else {
            // The lookup uses the owner's runtime simple name, so a key meant for one resource
            // type must name the subclass (e.g. "IpAddrResource.Key"), not "Resource.Key". An Item
            // map owner is looked up as "HashMap".
            Function<String, Object> f = TYPES.get(owner.getClass().getSimpleName() + "." + name);
            if (f == null) {
                f = TYPES.get(name);
            }
            String text = e.getText();
            // A key that TYPES does not list is stored as its untrimmed text, even when blank. A
            // listed key with blank text is not stored at all, so "<Mtu> </Mtu>" leaves Mtu unset
            // rather than failing in Integer.valueOf.
            if (f == null) {
                ((Map<String, Object>) owner).put(name, text);
            } else if (!text.trim().isEmpty()) {
                ((Map<String, Object>) owner).put(name, f.apply(text.trim()));
            }
        }
        // Only registered elements can own children.
        if (obj != null) {
            owners.put(e, obj);
        }
    }

    /** Creates the object of an object element and attaches it to its owner; null for other elements. */
    private Object create(String name, Object owner, Element e) {
        // Each owner cast throws ClassCastException when an object element sits under an owner of
        // another kind.
        switch (name) {
            case "SystemConfig":
                // SystemConfig and SMTP fill the objects their owner already has; no new object is
                // made.
                return ((ClusterRoot) owner).getSystemConfig();
            case "SMTP":
                return ((SystemConfig) owner).getSMTP();
            case "Notify":
                Notify notify = new Notify();
                ((SystemConfig) owner).addNotify(notify);
                return notify;
            case "Cluster":
                cluster = new Cluster();
                ((ClusterRoot) owner).addCluster(cluster);
                return cluster;
            case "Node":
                Node node = new Node();
                ((Cluster) owner).addNode(node);
                return node;
            case "NIC":
                NIC nic = new NIC();
                ((Node) owner).addNIC(nic);
                return nic;
            case "Link":
                Link link = new Link();
                ((NIC) owner).addLink(link);
                return link;
            case "Group":
                Group group = new Group();
                ((Cluster) owner).addGroup(group);
                return group;
            case "Resource":
                Supplier<Resource> newResource = RESOURCES.get(e.attributeValue("type"));
                if (newResource == null) {
                    MyLogger.log(Level.WARNING, "XmlVisitor: skip resource of unknown type " + e.attributeValue("type"));
                    // SKIP makes visit ignore the whole content of this resource.
                    return SKIP;
                }
                Resource resource = newResource.get();
                ((Group) owner).addResource(resource);
                return resource;
            case "ISCSITarget":
                MirrorResource.ISCSITarget target = new MirrorResource.ISCSITarget();
                ((MirrorResource.MirrorMember) owner).setISCSITarget(target);
                return target;
            case "GroupConstraint":
                groupConstraint = new GroupConstraint();
                groupConstraint.setId(e.attributeValue("id"));
                // Boolean.valueOf gives false when the attribute is absent.
                groupConstraint.setSequential(Boolean.valueOf(e.attributeValue("sequential")));
                ((Cluster) owner).addGroupConstraint(groupConstraint);
                return groupConstraint;
            case "ResourceSet":
                ResourceSetConstraint resourceSet = new ResourceSetConstraint();
                resourceSet.setId(e.attributeValue("id"));
                resourceSet.setSequential(Boolean.valueOf(e.attributeValue("sequential")));
                ((GroupConstraint) owner).addResourceSetConstraint(resourceSet);
                return resourceSet;
            case "GroupSetConstraint":
                GroupSetConstraint groupSet = new GroupSetConstraint();
                groupSet.setId(e.attributeValue("id"));
                groupSet.setSequential(Boolean.valueOf(e.attributeValue("sequential")));
                ((Cluster) owner).addGroupSetConstraint(groupSet);
                return groupSet;
            default:
                return null;
        }
    }

    private static void putAttribute(ClusterObject obj, String key, String value) {
        if (value != null) {
            obj.put(key, value);
        }
    }

    /** Queues the resolution of a ResourceRef (a resource of the constraint's group) or a GroupRef, by Name. */
    private void addRef(Object constraint, String refName) {
        // Captured now, so refs resolve against the cluster they were read in, even if another
        // Cluster element follows.
        final Cluster c = cluster;
        // The owner picks the resolution, not the element name: any ref under a ResourceSet is a
        // resource, and any other is cast to GroupSetConstraint when getClusterRoot runs.
        if (constraint instanceof ResourceSetConstraint) {
            // The resource is looked up in the group whose Name equals the enclosing
            // GroupConstraint's id.
            final String groupName = groupConstraint.getId();
            refs.add(() -> {
                Group g = byName(c.getGroups(), groupName);
                Resource r = g == null ? null : byName(g.getResources(), refName);
                if (r != null) {
                    ((ResourceSetConstraint) constraint).addResources(r);
                }
            });
        } else {
            refs.add(() -> {
                Group g = byName(c.getGroups(), refName);
                if (g != null) {
                    ((GroupSetConstraint) constraint).addGroups(g);
                }
            });
        }
    }

    /**
     * First match wins; null when none has that Name.
     */
    private static <T extends ClusterObject> T byName(Collection<T> objects, String name) {
        for (T o : objects) {
            if (name.equals(o.getName())) {
                return o;
            }
        }
        return null;
    }
}
