/*
 * Models a mirrored-volume cluster resource as a typed view over named properties read and written
 * through the inherited get and put, with nested map types for mirror members and iSCSI targets,
 * and enums that turn integer codes into localized labels. The property name lists are built once
 * in the static initializer and returned by getSetPropNames and getWritablePropNames.
 * getCurrentOwner picks an up preferred node when the group's owner is down. That owner decides
 * which host is asked over XML-RPC for the live mirror set state, which the can*Mirror checks and
 * isMirrorInProgress read to return null when allowed or a localized refusal message. Each check
 * sends its own query, so two checks in a row can see different states.
 */
package prilalor.main;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import prilalor.ui.InfoViewPanel.MirrorResourceInfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;
import prilalor.util.MyUtil;
import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * Each getter casts the stored value to the type its setter stores, so a value put under the same
 * key with another type makes that getter throw ClassCastException.
 */
public class MirrorResource extends Resource {

    private static final long serialVersionUID = 1L;
    /**
     * Mirror-specific names, appended after the base Resource names. MirrorState has accessors but
     * is not listed, so it is in neither the set nor the writable name lists.
     */
    private static final String[] setPropNames = {"Mountpoint", "FSType", "MirrorSize",
        "FSUnitSize", "MirrorSyncerRate", "MirrorBalancedRead", "MirrorProtocol", "MirrorSBPolicy",
        "MirrorUID", "MirrorMembers", "MirrorLocalFailover", "IOFencingType", "S3PRType",
        "MirrorWaitingMs", "MirrorVerifyAlgo", "IsMultiArray"};
    /**
     * Base names first, then the mirror names above, in that order; getSetPropNames returns this
     * one shared array.
     */
    private static final String[] setPropNamesEx;
    private static final ArrayList<String> setPropNamesArray;
    private static final ArrayList<String> writablePropNames;

    static {
        // The base list is copied first so that adding the mirror names does not change
        // Resource.setPropNames.
        setPropNamesArray = new ArrayList<String>(Arrays.asList(Resource.setPropNames));
        setPropNamesArray.addAll(Arrays.asList(setPropNames));
        setPropNamesEx = setPropNamesArray.toArray(new String[0]);
        // Writable names are every set name plus Name and Type. The copy keeps these two out of
        // setPropNamesEx.
        writablePropNames = new ArrayList<String>(setPropNamesArray);
        writablePropNames.add("Name");
        writablePropNames.add("Type");
    }

    public MirrorResource() {
    }

    @Override
    public String getNodeString() {
        // An empty or null name falls back to the mount point: name "" with mount point "/data"
        // yields "/data".
        String name = getName();
        if (name != null && !name.equals("")) {
            return name;
        }
        return getMountpoint();
    }

    @Override
    public Class getViewInfoPanelClass() {
        return MirrorResourceInfoViewPanel.class;
    }

    /**
     * Delegates to the no-argument constructor, then records the owning group in the inherited
     * parent field.
     */
    public MirrorResource(Group parent) {
        this();
        this.parent = parent;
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

    public String getFsType() {
        return (String) get("FSType");
    }

    public void setFsType(String fstype) {
        put("FSType", fstype);
    }

    public Integer getFSUnitSize() {
        return (Integer) get("FSUnitSize");
    }

    /**
     * The int argument is autoboxed to Integer, which matches the cast in getFSUnitSize. The other
     * primitive setters below follow the same pattern.
     */
    public void setFSUnitSize(int fsUnitSize) {
        put("FSUnitSize", fsUnitSize);
    }

    public Integer getMirrorSyncerRate() {
        return (Integer) get("MirrorSyncerRate");
    }

    public void setMirrorSyncerRate(int mirrorSyncerRate) {
        put("MirrorSyncerRate", mirrorSyncerRate);
    }

    public Boolean getMirrorBalancedRead() {
        return (Boolean) get("MirrorBalancedRead");
    }

    public void setMirrorBalancedRead(boolean balanced) {
        put("MirrorBalancedRead", balanced);
    }

    public Boolean getMirrorLocalFailover() {
        return (Boolean) get("MirrorLocalFailover");
    }

    public void setMirrorLocalFailover(boolean failover) {
        put("MirrorLocalFailover", failover);
    }

    public Integer getMirrorUID() {
        return (Integer) get("MirrorUID");
    }

    public void setMirrorUID(int uid) {
        put("MirrorUID", uid);
    }

    /**
     * Stored as Long by setMirrorSize; an Integer put under this key by other code fails the cast.
     */
    public Long getMirrorSize() {
        return (Long) get("MirrorSize");
    }

    public void setMirrorSize(long size) {
        put("MirrorSize", size);
    }

    public Protocol getMirrorProtocol() {
        return (Protocol) get("MirrorProtocol");
    }

    public void setMirrorProtocol(Protocol protocol) {
        put("MirrorProtocol", protocol);
    }

    public SBPolicy getMirrorSBPolicy() {
        return (SBPolicy) get("MirrorSBPolicy");
    }

    public void setMirrorSBPolicy(SBPolicy sbPolicy) {
        put("MirrorSBPolicy", sbPolicy);
    }

    public Integer getMirrorWaitingMs() {
        return (Integer) get("MirrorWaitingMs");
    }

    public void setMirrorWaitingMs(int ms) {
        put("MirrorWaitingMs", ms);
    }

    public VerifyAlgo getMirrorVerifyAlgo() {
        return (VerifyAlgo) get("MirrorVerifyAlgo");
    }

    public void setMirrorVerifyAlgo(VerifyAlgo verifyAlgo) {
        put("MirrorVerifyAlgo", verifyAlgo);
    }

    public MirrorState getMirrorState() {
        return (MirrorState) get("MirrorState");
    }

    public void setMirrorState(MirrorState state) {
        put("MirrorState", state);
    }

    public void setIOFencingType(IOFencingType type) {
        put("IOFencingType", type);
    }

    public IOFencingType getIOFencingType() {
        return (IOFencingType) get("IOFencingType");
    }

    public void setS3PRType(S3PRType type) {
        put("S3PRType", type);
    }

    public S3PRType getS3PRType() {
        return (S3PRType) get("S3PRType");
    }

    public void setIsMultiArray(boolean isMultiArray) {
        put("IsMultiArray", isMultiArray);
    }

    public Boolean getIsMultiArray() {
        // An unset flag reads as false instead of null, so callers can unbox the result directly.
        Boolean ret = (Boolean) get("IsMultiArray");
        if (ret == null) {
            return Boolean.FALSE;
        }
        return ret;
    }

    public Vector<HashMap> getMirrorMembers() {
        // A missing list is created empty and stored, so members added through the returned vector
        // land in the property and later calls see them.
        Vector vt = (Vector) get("MirrorMembers");
        if (vt == null) {
            vt = new Vector(0);
            setMirrorMembers(vt);
        }
        return vt;
    }

    public void setMirrorMembers(Vector<HashMap> map) {
        put("MirrorMembers", map);
    }

    /**
     * Goes through getMirrorMembers so the first add also creates and stores the list.
     */
    public void addMirrorMember(HashMap member) {
        getMirrorMembers().add(member);
    }

    public int getMirrorMemberCount() {
        return getMirrorMembers().size();
    }

    /**
     * Vector.get throws ArrayIndexOutOfBoundsException when i is outside 0 to count minus 1.
     */
    public HashMap getMirrorMember(int i) {
        return getMirrorMembers().get(i);
    }

    public ArrayList<MirrorMember> getMembers(MirrorMember.MemberRole role) {
        ArrayList<MirrorMember> retList = new ArrayList<MirrorMember>(2);
        // The list is typed as HashMap, so only entries that are actually MirrorMember instances
        // are considered. Plain maps are skipped even if they hold a MemberRole key.
        for (HashMap object : getMirrorMembers()) {
            if (object instanceof MirrorMember) {
                MirrorMember member = (MirrorMember) object;
                // getMemberRole unboxes the stored Integer, so a MirrorMember without a MemberRole
                // entry throws NullPointerException here.
                if (member.getMemberRole() == role) {
                    retList.add(member);
                }
            }
        }
        return retList;
    }

    @Override
    public String[] getSetPropNames() {
        return setPropNamesEx;
    }

    @Override
    public List<String> getWritablePropNames() {
        // Returns the shared static list itself, so a caller that modifies it changes the writable
        // names for every MirrorResource.
        return writablePropNames;
    }

    @Override
    public Icon getIcon() {
        // The icon follows getCurrentState, so callers redraw it when the resource state changes.
        return getMirrorIcon(getCurrentState());
    }

    // the icon of a mirror (Windows or Unix) in that state
    static Icon getMirrorIcon(ResourceState state) {

        // A null state throws NullPointerException at this enum switch. Any state not listed here
        // falls through to the unknown icon below.
        switch (state) {
            case ResourceStateUnknown:
                return MyComponentUtil.createImageIcon("mirror-unknown.png");
            case ResourceFailed:
                return MyComponentUtil.createImageIcon("mirror-fault.png");
            case ResourceOffline:
                return MyComponentUtil.createImageIcon("mirror-down.png");
            case ResourceOnline:
                return MyComponentUtil.createImageIcon("mirror.png");
            case ResourceInitializing:
                return MyComponentUtil.createImageIcon("mirror-init.png");
            case ResourceOnlinePending:
                return MyComponentUtil.createImageIcon("mirror-online-pending.png");
            case ResourceOfflinePending:
                return MyComponentUtil.createImageIcon("mirror-offline-pending.png");
        }

        // Default is using unknown icon.
        return MyComponentUtil.createImageIcon("mirror-unknown.png");
    }

    @Override
    public String getCurrentOwner() {
        return getMirrorOwner(this);
    }

    // the owner of a mirror (Windows or Unix): an up preferred node when the current owner is down
    static String getMirrorOwner(Resource mirror) {

        // Starts from the group's recorded owner and only replaces it when that node is missing
        // from the cluster or reports NodeDown.
        Group group = mirror.getGroup();
        Cluster cluster = mirror.getCluster();

        String currentOwner = group.getCurrentOwner();

        Node node = cluster.getNode(currentOwner);

        // A node name the cluster does not know is treated the same as a down node.
        if (node == null || node.getStatus() == Node.NodeState.NodeDown) {
            String onlineNode = null;

            // Preferred nodes are tried in list order, and the first one that is known and not
            // down wins. With owner n1 down, preferred list [n1, n2, n3] and n2 down, the loop
            // skips n1, rejects n2 and returns n3.
            for (String nodeName : group.getPreferredNodes()) {
                if (!nodeName.equals(currentOwner)) {
                    node = cluster.getNode(nodeName);
                    if (node != null && node.getStatus() != Node.NodeState.NodeDown) {
                        // this is a recommend owner, when the current owner is down.
                        onlineNode = nodeName;
                        break;
                    }
                }
            }
            // When no preferred node is up, the original owner is returned even though it is down.
            if (onlineNode != null) {
                currentOwner = onlineNode;
            }
        }

        return currentOwner;
    }

    public MirrorSetState getMirrorSetState() {

        String owner = getCurrentOwner();

        // The effective owner, not always the group's recorded owner, decides which host is
        // queried for the mirror state.
        int hostIndex = WtXmlRpcClient.getHostIndex(owner, true);
        MirrorSetState ret = null;
        // Any exception from the remote call leaves ret null, so callers get null both when the
        // query fails and when the client returns none.
        try {
            ret = WtXmlRpcClient.getMirrorSetState(hostIndex, this.getMirrorUID());
        } catch (Exception ex) {
        }
        return ret;
    }

    public String canRebuildMirror(ArrayList<MirrorState> mirrorStates) {

        MirrorSetState setState = getMirrorSetState();

        // Without a readable state the rebuild is not refused; null means allowed.
        if (setState == null) {
            return null;
        }

        // The state is appended before it is checked, so the caller's list collects the state of
        // every mirror that answered, including refused ones.
        mirrorStates.add(setState.getSetState());

        // Rebuild is allowed only from EtStateOk, EtDisabled or EtUninitialized; for example
        // EtHasOrphan or EtVerifying yields the refusal message.
        if (setState.getSetState() != MirrorState.EtStateOk && setState.getSetState() != MirrorState.EtDisabled && setState.getSetState() != MirrorState.EtUninitialized) {
            return I18N.getString("MirrorResource.Cannot_rebuild_for_mirror_state");
        }

        return null;
    }

    public String canVerifyMirror() {

        MirrorSetState setState = getMirrorSetState();

        if (setState == null) {
            return null;
        }

        // Verify is allowed only from EtStateOk or EtDisabled, unlike rebuild, which also accepts
        // EtUninitialized. A failed query still returns null above.
        if (setState.getSetState() != MirrorState.EtStateOk && setState.getSetState() != MirrorState.EtDisabled) {
            return I18N.getString("MirrorResource.Cannot_verify_for_mirror_state");
        }

        return null;
    }

    public String canSyncMirror() {

        MirrorSetState setState = getMirrorSetState();

        if (setState == null) {
            return null;
        }

        // Same state rule as canVerifyMirror, with its own message and its own remote query.
        if (setState.getSetState() != MirrorState.EtStateOk && setState.getSetState() != MirrorState.EtDisabled) {
            return I18N.getString("MirrorResource.Cannot_sync_for_mirror_state");
        }

        return null;
    }

    public String canDeleteMirror() {
        // Delete and modify are refused only while a regenerate, initialize or verify is running;
        // every other state, or no state at all, allows them.
        if (isMirrorInProgress()) {
            return I18N.getString("MirrorResource.Cannot_delete_for_mirror_have_progress");
        }
        return null;
    }

    public String canModifyMirror() {
        if (isMirrorInProgress()) {
            return I18N.getString("MirrorResource.Cannot_modify_for_mirror_have_progress");
        }
        return null;
    }

    public boolean isMirrorInProgress() {

        MirrorSetState setState = getMirrorSetState();

        // An unreadable state counts as not in progress. EtHasOrphan, EtDisabled and
        // EtUninitialized also return false.
        if (setState != null
                && (setState.getSetState() == MirrorState.EtRegenerating
                || setState.getSetState() == MirrorState.EtInitializing
                || setState.getSetState() == MirrorState.EtVerifying)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Unlike getNodeString, always shows the mount point and ignores the name, and yields null
        // when no mount point is set.
        return getMountpoint();
    }

    /**
     * iSCSI export settings held as map entries under fixed keys, with typed accessors like the
     * enclosing resource.
     */
    public static class ISCSITarget extends HashMap<String, Object> {

        private static final long serialVersionUID = -576330223276983457L;
        public static final String TARGET_USER = "ETERNE_USER";
        /**
         * These three are plain fields, not map entries, so the map's own operations such as
         * copying entries do not carry them.
         */
        public String hostName;
        public Vector<IPAddressMask> rawIps = null;
        public Vector<WhiteName> rawWls = null;

        public Boolean isExportTarget() {
            return (Boolean) get("ExportTarget");
        }

        public void setExportTarget(boolean isExport) {
            put("ExportTarget", isExport);
        }

        public String getTargetName() {
            return (String) get("TargetName");
        }

        public void setTargetName(String TargetName) {
            put("TargetName", TargetName);
        }

        public String getTargetCIDRAddress() {
            return (String) get("TargetCIDRAddress");
        }

        public void setTargetCIDRAddress(String TargetCIDRAddress) {
            put("TargetCIDRAddress", TargetCIDRAddress);
        }

        public Long getPartOffset() {
            return (Long) get("PartOffset");
        }

        public void setPartOffset(Long PartOffset) {
            put("PartOffset", PartOffset);
        }

        public Long getPartLength() {
            return (Long) get("PartLength");
        }

        public void setPartLength(Long PartLength) {
            put("PartLength", PartLength);
        }

        public String getTargetUser() {
            return (String) get("TargetUser");
        }

        public void setTargetUser(String TargetUser) {
            put("TargetUser", TargetUser);
        }

        public String getTargetSharedSecret() {
            return (String) get("TargetSharedSecret");
        }

        public void setTargetWhiteList(String TargetWhiteList) {
            put("TargetWhiteList", TargetWhiteList);
        }

        public String getTargetWhiteList() {
            return (String) get("TargetWhiteList");
        }

        public void setTargetSharedSecret(String TargetSharedSecret) {
            put("TargetSharedSecret", TargetSharedSecret);
        }

        public AuthType getTargetAuthType() {
            // The auth type is stored as its integer index. A missing entry makes the unboxing
            // throw NullPointerException, and an unknown index reads as AuthNone.
            return AuthType.getAuthType((Integer) get("TargetAuthType"));
        }

        public void setTargetAuthType(AuthType TargetAuthType) {
            // Stores the index rather than the enum, so the map holds only an Integer under this
            // key.
            put("TargetAuthType", TargetAuthType.index);
        }

        /**
         * Each constant pairs a fixed integer code with a label looked up through I18N when the
         * enum class is initialized. toString returns that label.
         */
        public static enum AuthType {

            AuthNone(0, I18N.getString("AuthType.AuthNone")),
            AuthCHAP(1, I18N.getString("AuthType.AuthCHAP")),
            AuthKerberos(2, I18N.getString("AuthType.AuthKerberos")),
            AuthSRP(3, I18N.getString("AuthType.AuthSRP"));
            private int index;
            private String descript;

            private AuthType(int i, String desc) {
                this.index = i;
                this.descript = desc;
            }

            @Override
            public String toString() {
                return this.descript;
            }

            public int getIndex() {
                return index;
            }

            /**
             * Linear search by code; an unmatched code such as 7 returns AuthNone rather than
             * null.
             */
            public final static AuthType getAuthType(int index) {
                for (AuthType a : AuthType.values()) {
                    if (a.index == index) {
                        return a;
                    }
                }
                return AuthNone;
            }
        }

        /**
         * A white-list entry whose display text is just its name. defaultAllow defaults to true,
         * but the only constructor always sets it from its argument.
         */
        public static class WhiteName {

            public String name;
            public boolean defaultAllow = true;

            public WhiteName(String name, boolean defaultAllow) {
                this.name = name;
                this.defaultAllow = defaultAllow;
            }

            @Override
            public String toString() {
                return name;
            }
        }
    }

    /**
     * One mirror member, a disk partition on a named node, stored as map entries. Role and state
     * are kept as integer indexes like the auth type.
     */
    public static class MirrorMember extends HashMap<String, Object> {

        private static final long serialVersionUID = -3063164511853698146L;

        public String getMemberName() {
            return (String) get("MemberName");
        }

        public void setMemberName(String MemberName) {
            put("MemberName", MemberName);
        }

        public String getDiskSignature() {
            return (String) get("DiskSignature");
        }

        public void setDiskSignature(String DiskSignature) {
            put("DiskSignature", DiskSignature);
        }

        public String getDiskName() {
            return (String) get("DiskName");
        }

        public void setDiskName(String DiskName) {
            put("DiskName", DiskName);
        }

        public Integer getPartIndex() {
            return (Integer) get("PartIndex");
        }

        public void setPartIndex(Integer PartIndex) {
            put("PartIndex", PartIndex);
        }

        public Long getPartOffset() {
            return (Long) get("PartOffset");
        }

        public void setPartOffset(Long PartOffset) {
            put("PartOffset", PartOffset);
        }

        public Long getPartLength() {
            return (Long) get("PartLength");
        }

        public void setPartLength(Long PartLength) {
            put("PartLength", PartLength);
        }

        public MemberState getMemberState() {
            // Unboxes the stored index, so a member without MemberState throws
            // NullPointerException. An unknown index reads as Healthy.
            return MemberState.getMemberState((Integer) get("MemberState"));
        }

        public void setMemberState(MemberState memberState) {
            put("MemberState", memberState.index);
        }

        public MemberRole getMemberRole() {
            // An unknown role index reads as NOTUSE; a missing entry throws NullPointerException
            // on unboxing.
            return MemberRole.getMemberRole((Integer) get("MemberRole"));
        }

        public void setMemberRole(MemberRole memberRole) {
            put("MemberRole", memberRole.index);
        }

        public ISCSITarget getISCSITarget() {
            return (ISCSITarget) get("ISCSITarget");
        }

        public void setISCSITarget(ISCSITarget ISCSITarget) {
            put("ISCSITarget", ISCSITarget);
        }

        @Override
        public String toString() {
            // Builds text such as "Disk d1 Part 2(size=..., offset=4096) @(n1)". PartLength must
            // be set, because longValue is called on it. The other null values just print as
            // "null".
            return "Disk " + getDiskName() + " Part " + getPartIndex()
                    + "(size=" + MyUtil.size2XB(getPartLength().longValue())
                    + ", offset=" + getPartOffset()
                    + ") @(" + getMemberName() + ")";
        }

        /**
         * Roles are stored by index: 0 not used, 1 source and 2 target, each with a localized
         * label.
         */
        public static enum MemberRole {

            NOTUSE(0, I18N.getString("MemberRole.NotUse")),
            SOURCE(1, I18N.getString("MemberRole.Source")),
            TARGET(2, I18N.getString("MemberRole.Target"));
            /**
             * Icons are loaded once when the enum is initialized and shared by every caller of
             * getIcon.
             */
            private final static ImageIcon SOURCE_ICON;
            private final static ImageIcon TARGET_ICON;
            private final static ImageIcon FREE_ICON;

            static {
                String SourceIcon = "mirror_part_source.png";
                String TargetIcon = "mirror_part_target.png";
                String FreeIcon = "mirror_part_free.png";
                SOURCE_ICON = MyComponentUtil.createImageIcon(SourceIcon);
                TARGET_ICON = MyComponentUtil.createImageIcon(TargetIcon);
                FREE_ICON = MyComponentUtil.createImageIcon(FreeIcon);
            }
            private int index;
            private String descript;

            private MemberRole(int i, String desc) {
                this.index = i;
                this.descript = desc;
            }

            @Override
            public String toString() {
                return this.descript;
            }

            public int getIndex() {
                return index;
            }

            public ImageIcon getIcon() {
                // Switches on the numeric index, with NOTUSE and any other index both giving the
                // free icon.
                switch (index) {
                    case 0:
                    default:
                        return FREE_ICON;
                    case 1:
                        return SOURCE_ICON;
                    case 2:
                        return TARGET_ICON;
                }
            }

            /**
             * Any index other than 0, 1 or 2 falls back to NOTUSE.
             */
            public final static MemberRole getMemberRole(int index) {
                for (MemberRole role : MemberRole.values()) {
                    if (role.index == index) {
                        return role;
                    }
                }

                return NOTUSE;
            }
        }

        public static enum MemberState {

            Healthy(0, I18N.getString("MemberState.Healthy")),
            Orphaned(1, I18N.getString("MemberState.Orphaned")),
            Regenerating(2, I18N.getString("MemberState.Regenerating")),
            Initializing(3, I18N.getString("MemberState.Initializing")),
            Verifying(4, I18N.getString("MemberState.Verifying")),
            SyncRedundantCopy(5, I18N.getString("MemberState.SyncRedundantCopy")),
            SplitBrain(6, I18N.getString("MemberState.SplitBrain")),
            UnRelated(7, I18N.getString("MemberState.UnRelated")),
            InConsistent(8, I18N.getString("MemberState.InConsistent"));
            private int index;
            private String descript;

            private MemberState(int i, String desc) {
                this.index = i;
                this.descript = desc;
            }

            @Override
            public String toString() {
                return this.descript;
            }

            public int getIndex() {
                return index;
            }

            /**
             * Error-like states give red, transitional ones yellow, and Healthy white. A null
             * state throws NullPointerException at the switch.
             */
            public final static Color getColor(MemberState state) {
                switch (state) {
                    case Orphaned:
                    case SplitBrain:
                    case UnRelated:
                    case InConsistent:
                        return Color.RED;
                    case Regenerating:
                    case Initializing:
                    case Verifying:
                    case SyncRedundantCopy:
                        return Color.YELLOW;
                    case Healthy:
                    default:
                        return Color.WHITE;
                }
            }

            /**
             * An unmatched index falls back to Healthy, so an unknown code displays as a healthy
             * member.
             */
            public final static MemberState getMemberState(int index) {
                for (MemberState role : MemberState.values()) {
                    if (role.index == index) {
                        return role;
                    }
                }
                return Healthy;
            }
        }
    }

    /**
     * States of the whole mirror set, with codes 0 to 6. The can*Mirror checks and
     * isMirrorInProgress test these values.
     */
    public static enum MirrorState {

        EtStateOk(0, I18N.getString("MirrorResource.StateOk")),
        EtHasOrphan(1, I18N.getString("MirrorResource.HasOrphan")),
        EtDisabled(2, I18N.getString("MirrorResource.Disabled")),
        EtRegenerating(3, I18N.getString("MirrorResource.Regenerating")),
        EtInitializing(4, I18N.getString("MirrorResource.Initializing")),
        EtVerifying(5, I18N.getString("MirrorResource.Verifying")),
        EtUninitialized(6, I18N.getString("MirrorResource.Uninitialized"));
        private int index;
        private String descript;

        private MirrorState(int i, String desc) {
            this.index = i;
            this.descript = desc;
        }

        @Override
        public String toString() {
            return this.descript;
        }

        public int getIndex() {
            return index;
        }

        /**
         * An unmatched code returns EtStateOk, so a state code outside 0 to 6 passes the rebuild,
         * verify and sync checks.
         */
        public final static MirrorState getMirrorState(int index) {
            for (MirrorState state : MirrorState.values()) {
                if (state.index == index) {
                    return state;
                }
            }

            return EtStateOk;
        }
    }

    /**
     * Labels are fixed text, not I18N lookups, so they display the same in every locale.
     */
    public static enum VerifyAlgo {

        NONE(0, "NONE"),
        MD5(1, "MD5");
        private int index;
        private String descript;

        private VerifyAlgo(int i, String desc) {
            this.index = i;
            this.descript = desc;
        }

        @Override
        public String toString() {
            return this.descript;
        }

        public int getIndex() {
            return index;
        }

        public final static VerifyAlgo getVerifyAlgo(int index) {
            for (VerifyAlgo algo : VerifyAlgo.values()) {
                if (algo.index == index) {
                    return algo;
                }
            }

            return NONE;
        }
    }

    /**
     * Codes start at 1, so code 0 has no constant of its own.
     */
    public static enum Protocol {

        Asynchronous(1, I18N.getString("MirrorResource.Asynchronous")),
        SemiSynchronous(2, I18N.getString("MirrorResource.SemiSynchronous")),
        Synchronous(3, I18N.getString("MirrorResource.Synchronous"));
        private int index;
        private String descript;

        private Protocol(int i, String desc) {
            this.index = i;
            this.descript = desc;
        }

        @Override
        public String toString() {
            return this.descript;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Unmatched codes, including 0, fall back to Asynchronous.
         */
        public final static Protocol getProtocol(int index) {
            for (Protocol protocol : Protocol.values()) {
                if (protocol.index == index) {
                    return protocol;
                }
            }

            return Asynchronous;
        }
    }

    /**
     * Each policy carries a numeric code, a fixed token in define and a localized label in
     * descript. toString shows the label, and getDefine returns the token.
     */
    public static enum SBPolicy {

        ASB_DISCONNECT(0, "disconnect", I18N.getString("MirrorResource.DisConnect")),
        ASB_DISCARD_YOUNGER_PRI(1, "discard-younger-primary", I18N.getString("MirrorResource.Discard_Younger_Pri")),
        ASB_DISCARD_OLDER_PRI(2, "discard-older-primary", I18N.getString("MirrorResource.Discard_Older_Pri")),
        ASB_DISCARD_ZERO_CHG(3, "discard-zero-changes", I18N.getString("MirrorResource.Discard_Zero_Change")),
        ASB_DISCARD_LEAST_CHG(4, "discard-least-changes", I18N.getString("MirrorResource.Discard_Least_Change")),
        ASB_DISCARD_LOCAL(5, "discard-local", I18N.getString("MirrorResource.Discard_Local")),
        ASB_DISCARD_REMOTE(6, "discard-remote", I18N.getString("MirrorResource.Discard_Remote")),
        ASB_CONSENSUS(7, "consensus", I18N.getString("MirrorResource.Consensus")),
        ASB_DISCARD_SECONDARY(8, "discard-secondary", I18N.getString("MirrorResource.Discard_Secondary")),
        ASB_CALL_HELPER(9, "call-helper", I18N.getString("MirrorResource.Call_Helper")),
        ASB_VIOLENTLY(10, "violently", I18N.getString("MirrorResource.Violently"));
        private int index;
        private String define;
        private String descript;

        private SBPolicy(int i, String define, String desc) {
            this.index = i;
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

        public int getIndex() {
            return index;
        }

        /**
         * Lookup by numeric code; codes outside 0 to 10 give ASB_DISCONNECT.
         */
        public final static SBPolicy getSBPolicy(int index) {
            for (SBPolicy policy : SBPolicy.values()) {
                if (policy.index == index) {
                    return policy;
                }
            }

            return ASB_DISCONNECT;
        }

        /**
         * Lookup by exact, case-sensitive token. A null or unknown token matches nothing and gives
         * ASB_DISCONNECT, because equals(null) is false.
         */
        public final static SBPolicy getSBPolicy(String define) {
            for (SBPolicy policy : SBPolicy.values()) {
                if (policy.define.equals(define)) {
                    return policy;
                }
            }
            return ASB_DISCONNECT;
        }
    }
}
