/*
 * Stores a DRBD mirror's settings in the inherited property map through typed getters and setters,
 * and builds drbd.conf statement keys from a resource name and a host id. The flat items are a
 * sorted map. They can be rebuilt into a tree of sections and statements and printed as indented
 * drbd.conf text or as a compact form. The parser turns either text back into a tree, and
 * toFlatItems flattens it again. Live state is read from the owner host over XML-RPC and mapped to
 * the ConnectState enum. The can* checks use that state and return a localized refusal message, or
 * null to allow the action.
 */
package prilalor.main;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import prilalor.ui.InfoViewPanel.UnixMirrorResourceInfoViewPanel;
import prilalor.util.CENV;
import prilalor.util.I18N;
import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * A DRBD mirror of a Linux group. Its DRBD configuration is kept as flat items: each key is the
 * path of a drbd.conf statement, the section headers and the statement name joined by '{'
 * (e.g. "resource r0{on node1{device"), and each value is the rest of the statement.
 */
public class UnixMirrorResource extends Resource {

    private static final long serialVersionUID = 1L;
    /**
     * The property names this class adds; the static block appends them after Resource's names.
     */
    private static final String[] setPropNames = {"Mountpoint", "MountOptions", "FSType",
        "MirrorWaitingMs", "MirrorUID", "IsAdvanced", "MirrorHostMap", "MirrorConfigItems"};
    private static final String[] setPropNamesEx;
    private static final ArrayList<String> setPropNamesArray;
    private static final ArrayList<String> writablePropNames;
    // A DRBD rate: digits and an optional K/M/G unit (K when none).
    private static final Pattern ratePattern = Pattern.compile("([0-9]+)\\s*([kKmMgG]?)");

    static {
        // Base names come first, then this class's names. writablePropNames also adds Name and
        // Type, so those two are writable but are not part of getSetPropNames.
        setPropNamesArray = new ArrayList<String>(Arrays.asList(Resource.setPropNames));
        setPropNamesArray.addAll(Arrays.asList(setPropNames));
        setPropNamesEx = setPropNamesArray.toArray(new String[0]);
        writablePropNames = new ArrayList<String>(setPropNamesArray);
        writablePropNames.add("Name");
        writablePropNames.add("Type");
    }

    public UnixMirrorResource() {
    }

    /**
     * parent is a field inherited from the superclass; this class does not declare it.
     */
    public UnixMirrorResource(Group parent) {
        this();
        this.parent = parent;
    }

    @Override
    public String getNodeString() {
        // A resource with no name, or an empty one, shows its mountpoint in the tree.
        String name = getName();
        if (name != null && !name.equals("")) {
            return name;
        }
        return getMountpoint();
    }

    @Override
    public Class getViewInfoPanelClass() {
        return UnixMirrorResourceInfoViewPanel.class;
    }

    @Override
    public void update(ClusterObject source) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getMountpoint() {
        return (String) get("Mountpoint");
    }

    public void setMountpoint(String mountpoint) {
        put("Mountpoint", mountpoint);
    }

    public String getMountOptions() {
        return (String) get("MountOptions");
    }

    public void setMountOptions(String options) {
        put("MountOptions", options);
    }

    public String getFsType() {
        return (String) get("FSType");
    }

    public void setFsType(String fstype) {
        put("FSType", fstype);
    }

    public Integer getMirrorWaitingMs() {
        return (Integer) get("MirrorWaitingMs");
    }

    public void setMirrorWaitingMs(int ms) {
        put("MirrorWaitingMs", ms);
    }

    /** The DRBD minor number (the N of /dev/drbdN). */
    public Integer getMirrorUID() {
        return (Integer) get("MirrorUID");
    }

    public void setMirrorUID(int uid) {
        put("MirrorUID", uid);
    }

    /** True when the configuration is edited as drbd.conf text instead of the normal fields. */
    public boolean isAdvanced() {
        // An unset flag reads as false.
        Boolean ret = (Boolean) get("IsAdvanced");
        return ret != null && ret.booleanValue();
    }

    public void setIsAdvanced(boolean advanced) {
        put("IsAdvanced", advanced);
    }

    /** Cluster host name -> the DRBD host name of its "on" section. */
    public UnixMirrorHostMap getMirrorHostMap() {
        // Created and stored on first read, so this never returns null.
        UnixMirrorHostMap map = (UnixMirrorHostMap) get("MirrorHostMap");
        if (map == null) {
            map = new UnixMirrorHostMap();
            setMirrorHostMap(map);
        }
        return map;
    }

    public void setMirrorHostMap(UnixMirrorHostMap map) {
        put("MirrorHostMap", map);
    }

    public UnixMirrorFlatItem getMirrorConfigItems() {
        // Created and stored on first read, like the host map, so this never returns null.
        UnixMirrorFlatItem items = (UnixMirrorFlatItem) get("MirrorConfigItems");
        if (items == null) {
            items = new UnixMirrorFlatItem();
            setMirrorConfigItems(items);
        }
        return items;
    }

    public void setMirrorConfigItems(UnixMirrorFlatItem items) {
        put("MirrorConfigItems", items);
    }

    public String getMirrorConfigItem(String key) {
        // Returns null when the key has no item.
        return getMirrorConfigItems().get(key);
    }

    public void addMirrorConfigItem(String key, String value) {
        getMirrorConfigItems().put(key, value);
    }

    public Protocol getMirrorProtocol() {
        // Reads "resource <name>{protocol". A missing or unknown value falls back to Synchronous
        // through Protocol.getProtocol.
        return Protocol.getProtocol(getMirrorConfigItem(getMirrorProtocolKey(getName())));
    }

    public MirrorResource.SBPolicy getMirrorSBPolicy() {
        // Reads only the after-sb-0pri statement of this resource's net section; after-sb-1pri is
        // not read here.
        return MirrorResource.SBPolicy.getSBPolicy(getMirrorConfigItem(getMirrorPolicyKey(getName())));
    }

    /** The syncer rate in K (bytes per second), as the rate field shows and writes it back. */
    public Integer getMirrorSyncerRate() {
        String rate = getMirrorConfigItem(getMirrorSyncRateKey(getName()));
        if (rate != null) {
            // The whole trimmed value must match, so "10.5M" or "40 MB" fall through to the
            // default.
            Matcher match = ratePattern.matcher(rate.trim());
            if (match.matches()) {
                long value = Long.parseLong(match.group(1));
                // A lowercase unit is upper-cased first. K or no unit leaves the number as it is,
                // e.g. "100" stays 100.
                String unit = match.group(2).toUpperCase();
                // Example: "40M" is 40 * 1024 = 40960 K.
                if (unit.equals("M")) {
                    value *= 1024;
                } else if (unit.equals("G")) {
                    value *= 1024 * 1024;
                }
                // Capped before the int cast, e.g. "3000G" is 3000 * 1048576 = 3145728000, which
                // becomes 2147483647.
                return (int) Math.min(value, Integer.MAX_VALUE);
            }
        }
        // Used when the statement is missing or does not match the pattern.
        return CENV.DEF_UNIX_MIRROR_SYNC;
    }

    public static String getMirrorUsageCountKey() {
        // The global section's usage-count statement; it is the same for every resource.
        return "global{usage-count";
    }

    public static String getMirrorProtocolKey(String name) {
        // Example: for "r0" the key is "resource r0{protocol".
        return getResourceKey(name) + "protocol";
    }

    public static String getMirrorPolicyKey(String name) {
        return getResourceKey(name) + "net{after-sb-0pri";
    }

    /**
     * Same path as getMirrorPolicyKey but for after-sb-1pri, the other split-brain statement of
     * the net section.
     */
    public static String getMirrorPolicyKeyX(String name) {
        return getResourceKey(name) + "net{after-sb-1pri";
    }

    public static String getMirrorSyncRateKey(String name) {
        return getResourceKey(name) + "syncer{rate";
    }

    public static String getMirrorVerifyAlgKey(String name) {
        return getResourceKey(name) + "syncer{verify-alg";
    }

    public static String getMirrorMirrorUIDKey(String name, String hostId) {
        // Example: ("r0", "node1") gives "resource r0{on node1{device".
        return getHostKey(name, hostId) + "device";
    }

    public static String getMirrorDiskKey(String name, String hostId) {
        return getHostKey(name, hostId) + "disk";
    }

    public static String getMirrorAddressKey(String name, String hostId) {
        return getHostKey(name, hostId) + "address";
    }

    public static String getMirrorMetaKey(String name, String hostId) {
        return getHostKey(name, hostId) + "meta-disk";
    }

    /**
     * Ends in '{' so that a statement name or a nested header can be appended directly.
     */
    private static String getResourceKey(String name) {
        return "resource " + name + "{";
    }

    private static String getHostKey(String name, String hostId) {
        return getResourceKey(name) + "on " + hostId + "{";
    }

    @Override
    public String[] getSetPropNames() {
        // Returns the same static array to every caller, so callers must not change it.
        return setPropNamesEx;
    }

    @Override
    public List<String> getWritablePropNames() {
        return writablePropNames;
    }

    @Override
    public Icon getIcon() {
        return MirrorResource.getMirrorIcon(getCurrentState());
    }

    @Override
    public String getCurrentOwner() {
        return MirrorResource.getMirrorOwner(this);
    }

    /**
     * The raw DRBD state of the owner: String values under CONNECT_STATE, ROLE_THIS/PAIR,
     * DISK_STATE_THIS/PAIR, OUT_OF_SYNC, DISK_READ/WRITE, NET_RECEIVE/SEND, SYNC_* and VERIFY_*.
     */
    public MirrorSetState getMirrorSetState() {

        String owner = getCurrentOwner();

        // The state is read from the host that currently owns the mirror, not from the local one.
        int hostIndex = WtXmlRpcClient.getHostIndex(owner, true);
        MirrorSetState ret = null;
        // Any exception from the call is swallowed, and the method returns null. Callers treat
        // null as "state could not be read".
        try {
            ret = WtXmlRpcClient.getUnixMirrorSetState(hostIndex, this.getMirrorUID());
        } catch (Exception ex) {
        }
        return ret;
    }

    // the DRBD connection state of the owner, null when it can't be read
    private ConnectState getConnectState() {
        MirrorSetState setState = getMirrorSetState();
        // A missing or unrecognised CONNECT_STATE gives ConnectState.Unknown, not null. Null comes
        // only when the whole state could not be read.
        return setState == null ? null : ConnectState.getConnectState((String) setState.get("CONNECT_STATE"));
    }

    /**
     * Returns null to allow a rebuild, or a localized message to refuse it. The state's display
     * text is added to mirrorStates for the caller to show. When the state cannot be read, nothing
     * is added and the rebuild is allowed.
     */
    public String canRebuildMirror(ArrayList<String> mirrorStates) {
        ConnectState state = getConnectState();
        if (state == null) {
            return null;
        }
        mirrorStates.add(state.toString());
        return state.isInProgress() ? I18N.getString("MirrorResource.Cannot_rebuild_for_mirror_state") : null;
    }

    /**
     * A state that cannot be read allows the verify. Any state that was read but is not Connected
     * refuses it, Unknown included.
     */
    public String canVerifyMirror() {
        ConnectState state = getConnectState();
        // DRBD verifies online only, between two connected nodes.
        return state == null || state == ConnectState.Connected ? null
                : I18N.getString("MirrorResource.Cannot_verify_for_mirror_state");
    }

    /**
     * Refuses only while a resync or a verify is in progress, e.g. SyncSource. StandAlone, Unknown
     * and an unreadable state all allow it.
     */
    public String canSyncMirror() {
        ConnectState state = getConnectState();
        return state != null && state.isInProgress() ? I18N.getString("MirrorResource.Cannot_sync_for_mirror_state") : null;
    }

    @Override
    public String toString() {
        // Always shows the mountpoint, even for a named resource, whereas getNodeString prefers
        // the name.
        return getMountpoint();
    }

    /** DRBD connection states ("cs:" of /proc/drbd). */
    public static enum ConnectState {

        /**
         * The colour is used for display. inProgress is set only for the StartingSync, WFBitMap,
         * WFSyncUUID, Sync, Verify and PausedSync states, and canRebuildMirror and canSyncMirror
         * refuse in those states.
         */
        StandAlone(Color.RED, false),
        Disconnecting(Color.YELLOW, false),
        Unconnected(Color.YELLOW, false),
        Timeout(Color.RED, false),
        BrokenPipe(Color.RED, false),
        NetworkFailure(Color.RED, false),
        ProtocolError(Color.RED, false),
        TearDown(Color.YELLOW, false),
        WFConnection(Color.YELLOW, false),
        WFReportParams(Color.YELLOW, false),
        Connected(Color.WHITE, false),
        StartingSyncS(Color.YELLOW, true),
        StartingSyncT(Color.YELLOW, true),
        WFBitMapS(Color.YELLOW, true),
        WFBitMapT(Color.YELLOW, true),
        WFSyncUUID(Color.YELLOW, true),
        SyncSource(Color.YELLOW, true),
        SyncTarget(Color.YELLOW, true),
        VerifyS(Color.YELLOW, true),
        VerifyT(Color.YELLOW, true),
        PausedSyncS(Color.YELLOW, true),
        PausedSyncT(Color.YELLOW, true),
        Ahead(Color.YELLOW, false),
        Behind(Color.YELLOW, false),
        Unknown(Color.YELLOW, false);
        private Color color;
        private boolean inProgress;

        private ConnectState(Color color, boolean inProgress) {
            this.color = color;
            this.inProgress = inProgress;
        }

        public Color getColor() {
            return color;
        }

        /** A resync or an online verify is running or about to run. */
        public boolean isInProgress() {
            return inProgress;
        }

        @Override
        public String toString() {
            // Only Unknown is localized; every other state shows its DRBD name as it is.
            return this == Unknown ? I18N.getString("MirrorUnixPanel.UNKNOWN") : name();
        }

        public final static ConnectState getConnectState(String define) {
            // Matches the constant name exactly, case included. Any other string, or null, gives
            // Unknown.
            for (ConnectState state : ConnectState.values()) {
                if (state.name().equals(define)) {
                    return state;
                }
            }
            return Unknown;
        }
    }

    /** DRBD disk states ("ds:" of /proc/drbd). */
    public static enum DiskState {

        Diskless(Color.RED),
        Attaching(Color.YELLOW),
        Failed(Color.RED),
        Negotiating(Color.YELLOW),
        Inconsistent(Color.YELLOW),
        Outdated(Color.RED),
        /**
         * The disk state DRBD reports when the peer's disk is unknown; getDiskState also falls
         * back to it.
         */
        DUnknown(Color.YELLOW),
        Consistent(Color.YELLOW),
        UpToDate(Color.WHITE);
        private Color color;

        private DiskState(Color color) {
            this.color = color;
        }

        public Color getColor() {
            return color;
        }

        public final static DiskState getDiskState(String define) {
            // Exact, case-sensitive name match. An unmatched or null string gives DUnknown.
            for (DiskState state : DiskState.values()) {
                if (state.name().equals(define)) {
                    return state;
                }
            }
            return DUnknown;
        }
    }

    /** DRBD roles ("ro:" of /proc/drbd). */
    public static enum Role {

        Primary(Color.WHITE),
        Secondary(Color.WHITE),
        Unknown(Color.YELLOW);
        private Color color;

        private Role(Color color) {
            this.color = color;
        }

        public Color getColor() {
            return color;
        }

        @Override
        public String toString() {
            return this == Unknown ? I18N.getString("MirrorUnixPanel.UNKNOWN") : name();
        }

        public final static Role getRole(String define) {
            // Exact, case-sensitive name match. An unmatched or null string gives Unknown.
            for (Role role : Role.values()) {
                if (role.name().equals(define)) {
                    return role;
                }
            }
            return Unknown;
        }
    }

    /** DRBD replication protocols. */
    public static enum Protocol {

        /**
         * define is the letter written in drbd.conf. The description is localized once, when the
         * enum class is initialized.
         */
        Asynchronous("A", I18N.getString("MirrorResource.Asynchronous")),
        SemiSynchronous("B", I18N.getString("MirrorResource.SemiSynchronous")),
        Synchronous("C", I18N.getString("MirrorResource.Synchronous"));
        private String define;
        private String descript;

        private Protocol(String define, String desc) {
            this.define = define;
            this.descript = desc;
        }

        @Override
        public String toString() {
            return this.descript;
        }

        public String getDefine() {
            return this.define;
        }

        /** C (DRBD's default) when the define is none of A, B and C. */
        public final static Protocol getProtocol(String define) {
            for (Protocol protocol : Protocol.values()) {
                // Ignores case and surrounding blanks, so " c " matches Synchronous. A null define
                // never matches, so it falls to the default.
                if (protocol.define.equalsIgnoreCase(define == null ? null : define.trim())) {
                    return protocol;
                }
            }
            return Synchronous;
        }
    }

    /** Cluster host name -> DRBD host name, in the order of the host panels. */
    public static class UnixMirrorHostMap extends LinkedHashMap<String, String> {

        private static final long serialVersionUID = 1L;

        /** The XML-RPC form: "host1=id1;host2=id2". */
        @Override
        public String toString() {
            // Keeps insertion order, e.g. entries node1->a then node2->b print "node1=a;node2=b".
            // No separator comes before the first entry.
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : entrySet()) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
            return sb.toString();
        }
    }

    /** The DRBD configuration as flat items: statement path (joined by '{') -> statement value. */
    public static class UnixMirrorFlatItem extends TreeMap<String, String> {

        private static final long serialVersionUID = 1L;

        /** The XML-RPC form: an array of {key, value} pairs. */
        public Object[] toArray() {
            // Each element is an Object[] of key and value. TreeMap iterates keys in sorted order,
            // so the array is sorted by key.
            Object[] array = new Object[size()];
            int i = 0;
            for (Map.Entry<String, String> entry : entrySet()) {
                array[i++] = new Object[]{entry.getKey(), entry.getValue()};
            }
            return array;
        }

        /** The compact config: drbd.conf syntax without layout, read by UnixMirrorTreeItem.parseCompactConfig. */
        @Override
        public String toString() {
            // Each key is split on '{', e.g. "resource r0{on node1{device" becomes [resource r0,
            // on node1, device]. The last part is the statement, and the earlier parts are nested
            // sections.
            UnixMirrorTreeItem root = new UnixMirrorTreeItem(null, null, true);
            for (Map.Entry<String, String> entry : entrySet()) {
                // Sections are created in the order their keys are first met in sorted order, so
                // the printed section order follows key order.
                root.put(entry.getKey().split("\\{"), entry.getValue());
            }
            StringBuilder sb = new StringBuilder();
            // A null indent gives the compact form, e.g. {"global{usage-count"="no", "resource
            // r0{protocol"="C"} prints "global{usage-count no;}resource r0{protocol C;}".
            root.printChildren(sb, null);
            return sb.toString();
        }
    }

    /**
     * A section of drbd.conf ("resource r0", "on node1", ...) or a statement in it ("protocol C").
     * The root item has no name and holds the top-level sections and statements.
     */
    public static class UnixMirrorTreeItem {

        private static final String INDENT = "    ";
        /**
         * For a section, the header words joined by one space, e.g. "on node1". For a statement,
         * its first word.
         */
        private final String name;
        /**
         * The statement's words after the name, joined by single spaces. It is null for sections
         * and for the root.
         */
        private String value;
        // null for a statement
        private final ArrayList<UnixMirrorTreeItem> children;

        /**
         * Only a section gets a child list. The tree methods that walk or add children must be
         * called on a section.
         */
        private UnixMirrorTreeItem(String name, String value, boolean section) {
            this.name = name;
            this.value = value;
            this.children = section ? new ArrayList<UnixMirrorTreeItem>() : null;
        }

        /** Parses drbd.conf text; a RuntimeException carries the message for the user when it is not valid. */
        public static UnixMirrorTreeItem parseNormalConfig(String drbdConfText) {
            return parse(drbdConfText);
        }

        /** Parses the compact config of UnixMirrorFlatItem.toString(): the same syntax, without layout. */
        public static UnixMirrorTreeItem parseCompactConfig(String compactConfig) {
            return parse(compactConfig);
        }

        /** The drbd.conf text of the items under this one, one statement a line. */
        public String toConfig() {
            StringBuilder sb = new StringBuilder();
            // Starts with no indent, and each nested section adds four spaces, e.g. "resource r0
            // {\n    protocol C;\n}\n".
            printChildren(sb, "");
            return sb.toString();
        }

        /** Adds the statements under this item to out, keyed by their section path joined by '{'. */
        public void toFlatItems(UnixMirrorFlatItem out) {
            toFlatItems(out, "");
        }

        private void toFlatItems(UnixMirrorFlatItem out, String prefix) {
            // The prefix grows by the section name and '{' at each level. A section with no
            // statements adds no item, so empty sections are lost when flattened.
            for (UnixMirrorTreeItem child : children) {
                if (child.children == null) {
                    out.put(prefix + child.name, child.value);
                } else {
                    child.toFlatItems(out, prefix + child.name + "{");
                }
            }
        }

        // indent null prints the compact form
        private void printChildren(StringBuilder sb, String indent) {
            for (UnixMirrorTreeItem child : children) {
                child.print(sb, indent);
            }
        }

        private void print(StringBuilder sb, String indent) {
            boolean compact = indent == null;
            if (!compact) {
                sb.append(indent);
            }
            sb.append(name);
            if (children == null) {
                // A statement with a null or empty value prints as its bare name followed by ';'.
                if (value != null && value.length() > 0) {
                    sb.append(' ').append(value);
                }
                sb.append(compact ? ";" : ";\n");
            } else {
                sb.append(compact ? "{" : " {\n");
                printChildren(sb, compact ? null : indent + INDENT);
                if (!compact) {
                    sb.append(indent);
                }
                sb.append(compact ? "}" : "}\n");
            }
        }

        /**
         * Finds or creates a section for every path part but the last, then sets the last part as
         * a statement. A one-part path puts the statement directly in this item.
         */
        private void put(String[] path, String itemValue) {
            UnixMirrorTreeItem section = this;
            for (int i = 0; i < path.length - 1; i++) {
                section = section.getSection(path[i]);
            }
            section.setStatement(path[path.length - 1], itemValue);
        }

        private UnixMirrorTreeItem getSection(String sectionName) {
            for (UnixMirrorTreeItem child : children) {
                // Only sections match, so a statement and a section with the same name stay
                // separate. A repeated header reuses the first section, so its contents merge into
                // one.
                if (child.children != null && child.name.equals(sectionName)) {
                    return child;
                }
            }
            UnixMirrorTreeItem section = new UnixMirrorTreeItem(sectionName, null, true);
            children.add(section);
            return section;
        }

        private void setStatement(String statementName, String statementValue) {
            for (UnixMirrorTreeItem child : children) {
                // A repeated statement name in the same section overwrites the earlier value
                // instead of adding a second statement.
                if (child.children == null && child.name.equals(statementName)) {
                    child.value = statementValue;
                    return;
                }
            }
            children.add(new UnixMirrorTreeItem(statementName, statementValue, false));
        }

        // Words are separated by blanks and ended by ';' (a statement: name and value) or '{' (a section header).
        // '#' starts a comment up to the end of the line; a quoted string is one word, kept with its quotes.
        private static UnixMirrorTreeItem parse(String text) {
            UnixMirrorTreeItem root = new UnixMirrorTreeItem(null, null, true);
            // The top of the stack is the section being filled. The root stays at the bottom, so a
            // '}' with only the root open is an error.
            ArrayList<UnixMirrorTreeItem> stack = new ArrayList<UnixMirrorTreeItem>();
            stack.add(root);
            // Holds the words of the statement or header being read. They are cleared at each ';'
            // or '{'.
            ArrayList<String> words = new ArrayList<String>();
            // Counts newlines only for error messages.
            int line = 1;
            int i = 0;
            int n = text.length();
            while (i < n) {
                char c = text.charAt(i);
                UnixMirrorTreeItem current = stack.get(stack.size() - 1);
                if (c == '\n') {
                    line++;
                    i++;
                } else if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '#') {
                    // Stops at the newline without consuming it, so the next step still counts the
                    // line.
                    while (i < n && text.charAt(i) != '\n') {
                        i++;
                    }
                } else if (c == ';') {
                    // A lone ';' with no words is ignored.
                    if (!words.isEmpty()) {
                        // Runs of blanks collapse, e.g. "a  b   c;" gives name "a" and value "b
                        // c".
                        current.setStatement(words.get(0), String.join(" ", words.subList(1, words.size())));
                        words.clear();
                    }
                    i++;
                } else if (c == '{') {
                    // A '{' needs at least one header word before it.
                    if (words.isEmpty()) {
                        throw configError("UnixMirrorResource.Config_unexpected_{0}_at_line_{1}", "{", line);
                    }
                    // Example: "on  node1 {" opens section "on node1". A header already open at
                    // this level is reused.
                    stack.add(current.getSection(String.join(" ", words)));
                    words.clear();
                    i++;
                } else if (c == '}') {
                    // Words still pending at '}' mean the last statement has no ';'.
                    if (!words.isEmpty()) {
                        throw configError("UnixMirrorResource.Config_missing_{0}_at_line_{1}", ";", line);
                    }
                    if (stack.size() == 1) {
                        throw configError("UnixMirrorResource.Config_unexpected_{0}_at_line_{1}", "}", line);
                    }
                    stack.remove(stack.size() - 1);
                    i++;
                } else {
                    // Reads one word up to a blank, ';', '{' or '}'. Inside quotes those
                    // characters do not end the word.
                    int start = i;
                    while (i < n) {
                        c = text.charAt(i);
                        if (c == '"') {
                            i++;
                            while (i < n && text.charAt(i) != '"' && text.charAt(i) != '\n') {
                                // A backslash skips the next character, so an escaped quote does
                                // not close the string.
                                i += text.charAt(i) == '\\' ? 2 : 1;
                            }
                            // Reached when the text ends or a newline comes before the closing
                            // quote.
                            if (i >= n || text.charAt(i) != '"') {
                                throw new RuntimeException(MessageFormat.format(I18N.getString(
                                        "UnixMirrorResource.Config_unclosed_quote_at_line_{0}"), String.valueOf(line)));
                            }
                        } else if (Character.isWhitespace(c) || c == ';' || c == '{' || c == '}') {
                            break;
                        }
                        i++;
                    }
                    // The word keeps its quotes and escapes as written, e.g. "a b" with its quotes
                    // is one word of five characters.
                    words.add(text.substring(start, i));
                }
            }
            // At the end of the text, pending words mean a missing ';' and open sections mean a
            // missing '}'. In both cases the line is the last line.
            if (!words.isEmpty()) {
                throw configError("UnixMirrorResource.Config_missing_{0}_at_line_{1}", ";", line);
            }
            if (stack.size() > 1) {
                throw configError("UnixMirrorResource.Config_missing_{0}_at_line_{1}", "}", line);
            }
            return root;
        }

        private static RuntimeException configError(String key, String token, int line) {
            // The token fills {0} and the line fills {1}. The line is passed as a String so
            // MessageFormat does not group its digits, e.g. 1200 does not become 1,200.
            return new RuntimeException(MessageFormat.format(I18N.getString(key), token, String.valueOf(line)));
        }
    }
}
