/*
 * Models a cluster resource group as a property map, keyed by names such as CurrentOwner,
 * PreferredNodes and IsMirror, plus an ordered list of member resources that also act as its tree
 * children. Typed getters and setters read and write that map, and the preferred-node list is
 * created on first access and returned live. Move and SetOwner send their XML-RPC call to the host
 * of the current owner, or to the target node's host when the owner has none. The canXxx checks
 * return a localized refusal message or null, and buildDAG sorts the member resources into
 * dependency levels.
 */
package prilalor.main;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.Icon;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.main.MirrorResource.MirrorMember;
import prilalor.main.MirrorResource.MirrorMember.MemberRole;
import prilalor.main.MirrorResource.MirrorState;
import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;
import prilalor.util.MyLogger;
import prilalor.xmlrpc.WtXmlRpcClient;

public class Group extends OnOffLineClusterObject {

    private static final long serialVersionUID = 1L;
    private Vector<Resource> resources;
    /**
     * Flag value meaning off; FastFailover and IsMirror count as set whenever they differ from it.
     */
    private final static int NI = 0;

    public enum GroupState {

        GroupStateUnknown(0, "Unknown"),
        GroupOnline(1, "Online"),
        GroupOffline(2, "Offline"),
        GroupFailed(3, "Failed"),
        GroupPartialOnline(4, "Partial Online"),
        GroupOnlinePending(5, "Online Pending"),
        GroupOfflinePending(6, "Offline Pending");
        private int index;
        private String descript;

        private GroupState(int i, String des) {
            index = i;
            this.descript = des;
        }

        @Override
        public String toString() {
            return descript;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Linear search over the codes; a code with no match, such as 9, yields GroupStateUnknown
         * rather than null.
         */
        public static final GroupState getGroupState(int state) {
            GroupState[] states = GroupState.values();
            for (GroupState s : states) {
                if (s.index == state) {
                    return s;
                }
            }
            return GroupStateUnknown;
        }
    }

    public enum GroupType {

        /**
         * Display texts are looked up through I18N once, when the enum class is initialized, not
         * on each toString call.
         */
        GroupTypeMirror(0, I18N.getString("GroupInfoViewPanel.Mirror")),
        GroupTypeNormal(1, I18N.getString("GroupInfoViewPanel.Normal")),
        GroupTypeFastFailover(2, I18N.getString("GroupInfoViewPanel.FastFailover"));
        private int index;
        private String descript;

        private GroupType(int i, String des) {
            index = i;
            this.descript = des;
        }

        @Override
        public String toString() {
            return descript;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Unmatched codes fall back to GroupTypeNormal, not to an unknown value.
         */
        public static final GroupType getGroupType(int state) {
            GroupType[] states = GroupType.values();
            for (GroupType s : states) {
                if (s.index == state) {
                    return s;
                }
            }
            return GroupTypeNormal;
        }
    }
    /**
     * Property names returned by getSetPropNames; the array itself is returned, so every caller
     * shares it.
     */
    private static final String[] setPropNames = {
        "Description",
        "AutoOnline",
        "FailoverThreshold",
        "FailoverPeriod",
        "AutoFailback",
        "FailbackWindowStart",
        "FailbackWindowEnd",
        "CurrentOwner",
        "PreferredNodes",
        "FastFailover",
        "IsMirror",
    };
    /**
     * Writable names are the settable ones plus Name and CurrentState, which the static block
     * appends once at class load.
     */
    private static final ArrayList<String> writablePropNames = new ArrayList<String>(Arrays.asList(setPropNames));
    static {
        writablePropNames.add("Name");
        writablePropNames.add("CurrentState");    
    }

    public Group() {
        super();
        resources = new Vector<Resource>(0, 1);
        // IsMirror starts at 0 so that isMirror, getGroupType and the canXxx checks find an
        // Integer on a new group.
        setMirror(0);
    }

    public Group(Cluster parent) {
        this();
        this.parent = parent;
    }

    public void addPreferredOwner(String owner){
        getPreferredNodes().add(owner);
    }

    public void removePreferredOwner(String owner){
        getPreferredNodes().remove(owner);
    }

    /**
     * Returns the stored Vector itself. When the property is missing or has another type, an empty
     * Vector is stored first, so add and remove through the returned list persist in the group.
     */
    public Vector<String> getPreferredNodes(){
        Object owners = get("PreferredNodes");
        if(owners instanceof Vector){
            return (Vector<String>) owners;
        }else{
            Vector<String> preferredOwners = new Vector<String>();
            put("PreferredNodes", preferredOwners);
            return preferredOwners;
        }
    }

    public boolean isPreferredNode(String node){
        return getPreferredNodes().contains(node);
    }
    
     /**
     * 返回结点名称是否在组候选结点列表中
     * @param owner
     * @return
     */
    public boolean isNodePreferred(String owner){
        return getPreferredNodes().contains(owner);
    }
    
    /**
     * 返回组候选结点中的第i个结点名称
     * @param i
     * @return
     */
    public String getPreferredNodeName(int i){
        Vector<String> nodes = getPreferredNodes();
        if(nodes.isEmpty()){
            return null;
        }
        // The index wraps around the list size: with three nodes, i = 4 gives the node at position
        // 1.
        return nodes.get(i % nodes.size());
    }
    
    /**
     * 返回组候选结点中第i个结点索引
     * @param i
     * @return
     */
    public int getPreferredNodeIndex(int i){
        // A negative i asks for no particular position. The active host is used when it is itself
        // a preferred node; otherwise the first preferred node is used.
        if(i < 0){
            String activeHost = WtXmlRpcClient.getActiveHost();
            if(isPreferredNode(activeHost)){
                return WtXmlRpcClient.getHostIndex(activeHost);
            }
            return getPreferredNodeIndex(0);
        }
        return WtXmlRpcClient.getHostIndex(getPreferredNodeName(i));
    }
    
    /**
     * True when any preferred node other than the current owner is known to the parent cluster and
     * reports NodeUp; false when there is no parent cluster.
     */
    public boolean haveOtherOnlinePreferredNode(){
        Cluster cluster = (Cluster) this.getParent();
        if (cluster == null) {
            return false;
        }

        // Works on a copy so that removing the owner leaves the stored preferred-node list
        // unchanged.
        Vector<String> preferredNodes = new Vector<String>(this.getPreferredNodes());
        preferredNodes.remove(getCurrentOwner());
        for (String node : preferredNodes) {
            Node nodeObj = cluster.getNode(node);
            if (nodeObj != null && nodeObj.getStatus() == Node.NodeState.NodeUp) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String[] getSetPropNames() {
        return setPropNames;
    }

    /**
     * 添加资源
     * @param resource 新资源
     */
    public void addResource(Resource resource) {
        // The parent link is set here and cleared in deleteResource, so the back reference stays
        // in step with membership.
        resources.add(resource);
        resource.setParent(this);
    }

    public void deleteResource(Resource resource) {
        resources.remove(resource);
        resource.setParent(null);
    }

    public int getResourceCount() {
        return resources.size();
    }

    /**
     * 返回组中的资源数组
     * @return 资源数组
     */
    public Vector<Resource> getResources() {
        // The internal Vector is returned, not a copy, so changes made through it skip addResource
        // and the parent link.
        return resources;
    }

    /**
     * 根据索引返回组中的资源
     * @param index 资源索引
     * @return 资源
     */
    public Resource getResource(int index) {
        return resources.get(index);
    }

    public int addDependency(Constraint dependency) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int removeDependency(Constraint dependency) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int canResourceBeDependent(Constraint dependency) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Vector<Resource> getAllDependencyResource() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void update(ClusterObject resource) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Integer getAutoOnline() {
        return (Integer) get("AutoOnline");
    }

    public void setAutoOnline(int accept) {
        put("AutoOnline", accept);
    }

    public Integer getFastFailover() {
        return (Integer) get("FastFailover");
    }

    public void setFastFailover(int accept) {
        put("FastFailover", accept);
    }

    public Integer isMirror(){
        return (Integer) get("IsMirror");
    }

    public void setMirror(int isMirror){
        put("IsMirror", isMirror);
    }

    /**
     * FastFailover is tested before IsMirror, so a group with both flags nonzero reports
     * GroupTypeFastFailover; only when both equal NI is it Normal.
     */
    public GroupType getGroupType(){
        if(this.getFastFailover() != NI){
            return GroupType.GroupTypeFastFailover;
        }else if(this.isMirror() != NI){
            return GroupType.GroupTypeMirror;
        }else{
            return GroupType.GroupTypeNormal;
        }
    }

    /**
     * The state is stored as a GroupState object, not as its integer code.
     */
    public GroupState getCurrentState() {
        return (GroupState) get("CurrentState");
    }

    public void setCurrentState(GroupState state) {
        put("CurrentState", state);
    }

    public Integer getFailoverThreshold() {
        return (Integer) get("FailoverThreshold");
    }

    public void setFailoverThreshold(int failoverThreshold) {
        put("FailoverThreshold", failoverThreshold);
    }

    public Integer getFailoverPeriod() {
        return (Integer) get("FailoverPeriod");
    }

    public void setFailoverPeriod(int failoverPeriod) {
        put("FailoverPeriod", failoverPeriod);
    }

    public Integer getAutoFailback() {
        return (Integer) get("AutoFailback");
    }

    public void setAutoFailback(int autoFailback) {
        put("AutoFailback", autoFailback);
    }

    public Integer getFailbackWindowStart() {
        return (Integer) get("FailbackWindowStart");
    }

    public void setFailbackWindowStart(int failbackWindowStart) {
        put("FailbackWindowStart", failbackWindowStart);
    }

    public Integer getFailbackWindowEnd() {
        return (Integer) get("FailbackWindowEnd");
    }

    public void setFailbackWindowEnd(int failbackWindowEnd) {
        put("FailbackWindowEnd", failbackWindowEnd);
    }

    @Override
    public String getCurrentOwner() {
        return (String) get("CurrentOwner");
    }

    public void setCurrentOwner(String currentOwner) {
        put("CurrentOwner", currentOwner);
    }

    /**
     * 根据名称返回组中资源
     * @param name 资源名称
     */
    protected Resource getResource(String name) {
        for (Resource resource : resources) {
            if (resource.getName().equals(name)) {
                return resource;
            }
        }
        return null;
    }

    /**
     * Resources serve as the tree children in insertion order, so child index i matches
     * getResource(i).
     */
    @Override
    public int getChildCount() {
        return resources.size();
    }

    @Override
    public ClusterObject getChildAt(int index) {
        return resources.elementAt(index);
    }

    @Override
    public int getIndexOfChild(ClusterObject child) {
        return resources.indexOf(child);
    }

    /**
     * Command names, one for each of the add, delete, set, online and offline operations.
     */
    @Override
    public String addCommand() {
        return "WnAddGroup";
    }

    @Override
    public String deleteCommand() {
        return "WnDeleteGroup";
    }

    @Override
    public String setCommand() {
        return "WnSetGroup";
    }

    @Override
    public String onlineCommand() {
        return "WnOnlineGroup";
    }

    @Override
    public String offlineCommand() {
        return "WnOfflineGroup";
    }

    public int Move(String toNode) throws XmlRpcException { //组转移
        int hostIndex = WtXmlRpcClient.getHostIndex(getCurrentOwner());
        if (hostIndex == -1) { //该组没有所有者，使用目标结点
            hostIndex = WtXmlRpcClient.getHostIndex(toNode);
        }
        // Arguments go as target node, then group name, and the Integer result of the remote call
        // is returned unboxed.
        return (Integer) WtXmlRpcClient.execute("WnMoveToNode", new Object[]{toNode, getName()}, false, hostIndex, false,12000L);
    }

    public int SetOwner(String node) throws XmlRpcException {
        int hostIndex = WtXmlRpcClient.getHostIndex(getCurrentOwner());
        if (hostIndex == -1) { //该组没有所有者，使用目标结点
            hostIndex = WtXmlRpcClient.getHostIndex(node);
        }
        // SetOwner needs the parent to be a Cluster, because the cluster name is sent along with
        // the group name and the new owner.
        String cluster=((Cluster)getParent()).getName();
        return (Integer) WtXmlRpcClient.execute("WnSetGroupCurrentOwner", new Object[]{cluster,getName(),node}, false, hostIndex);
    }

    @Override
    public synchronized void clear() {
        super.clear();
        parent = null;
        if (resources != null) {
            for (Resource resource : resources) {
                resource.clear();
            }
            resources.clear();
        }
        resources = null;
        if(dag != null){
            dag.clear();
        }
        dag = null;
    }

    /**
     * Cached operating-system type of the group's first preferred node. getPreferredNodeOsType
     * fills it on first use and nothing resets it, so later changes to the preferred nodes do not
     * change it.
     */
    private String os = null;
    private void getPreferredNodeOsType(){
        String firstNode = getPreferredNodeName(0);
        Cluster cluster = (Cluster) getParent();
        if(cluster != null){
            // When the first preferred node is not found in the cluster, the cluster's node at
            // index 0 is used instead.
            Node node = cluster.getNode(firstNode);
            if(node == null){
                node = cluster.getNode(0);
            }
            os = node.getOsType();
        }
    }

    /**
     * Each isXxx check loads the cached type on its first call. Without a parent cluster the type
     * stays null and this check answers false.
     */
    public boolean isUnix(){
        if(os == null){
            getPreferredNodeOsType();
        }
        if(os != null){
            return Node.isUnix(os);
        }
        return false;
    }

    public boolean isLinux(){
        if(os == null){
            getPreferredNodeOsType();
        }
        if(os != null){
            return Node.isLinux(os);
        }
        return false;
    }

    public boolean isSolaris(){
        if(os == null){
            getPreferredNodeOsType();
        }
        if(os != null){
            return Node.isSolaris(os);
        }
        return false;
    }

    public boolean isWindows(){
        if(os == null){
            getPreferredNodeOsType();
        }
        if(os != null){
            return Node.isWindows(os);
        }
        // Unlike the other checks, an unknown OS type counts as Windows.
        return true;
    }

    @Override
    public boolean isDeletable(){
        // A group may be deleted only when it holds no resources.
        return getResources().isEmpty();
    }

    public Node getNode(String node){
        if(parent instanceof Cluster){
            return ((Cluster)parent).getNode(node);
        }
        return null;
    }

    /**
     * Asks each preferred node in list order and returns the first positive version. A failing
     * call is logged and the next node is tried; 0 means no node gave a version.
     */
    public int getDrbdVersion(){
        for(int i = 0; i < getPreferredNodes().size(); i ++){
            int host = getPreferredNodeIndex(i);
            try{
                int version = WtXmlRpcClient.getDrbdVersion(getPreferredNodeName(i),host);
                if(version > 0){
                    return version;
                }
            }catch (XmlRpcException ex) {
                MyLogger.log(Level.SEVERE, "Try to get unix mirror version throws exception: "+ex);
            }
        }
        return 0;
    }

    /**
     * Shows the name and owner; for example, a group named db with no owner prints db(N/A).
     */
    public String toString() {
        String owner = getCurrentOwner();
        if(owner == null || owner.isEmpty()){
            owner = "N/A";
        }
        return getName()+"("+owner+")";
    }

    @Override
    public boolean equals(Object obj) {
        // Besides the base comparison, both groups must hold equal resources in the same order,
        // since Vector equality compares element by element.
        boolean equals = super.equals(obj);
        if (equals) {
            //两个group名称相同,所有者相同,但是组中的资源可能完全不相同
            Group temp = (Group) obj;
            if (!resources.equals(temp.getResources())) {
                return false;
            }
        }
        return equals;
    }

    public Icon getSelectIcon(GroupState selected) {
        // The prefix follows the same precedence as getGroupType, and each state adds a suffix.
        // For example, a failed mirror group gets mirrorgroup-fault.png and an online one gets
        // mirrorgroup.png.
        String prefix = "resourcegroup";
        if(this.getFastFailover() != NI){
            prefix = "fastgroup";
        }else if(this.isMirror() != NI){
            prefix = "mirrorgroup";
        }
        switch (selected) {
            case GroupStateUnknown:
                return MyComponentUtil.createImageIcon(prefix+"-unknown.png");
            case GroupOnline:
                return MyComponentUtil.createImageIcon(prefix+".png");
            case GroupOffline:
                return MyComponentUtil.createImageIcon(prefix+"-down.png");
            case GroupFailed:
                return MyComponentUtil.createImageIcon(prefix+"-fault.png");
            case GroupPartialOnline:
                return MyComponentUtil.createImageIcon(prefix+"-partial-online.png");
            case GroupOnlinePending:
                return MyComponentUtil.createImageIcon(prefix+"-online-pending.png");
            case GroupOfflinePending:
                return MyComponentUtil.createImageIcon(prefix+"-offline-pending.png");
            default:
                return MyComponentUtil.createImageIcon(prefix+"-unknown.png");
        }
    }

    public Icon getIcon() {
        return getSelectIcon(getCurrentState());
    }

    @Override
    public Object[] getKeyProps() {
        // The key is the pair of cluster name and group name; a group whose parent is not a
        // Cluster has no key and throws.
        if(parent instanceof Cluster){
            return new Object[] {parent.getName(),getName()};
        }else{
            throw new UnsupportedOperationException("ResourceGroup paraent is not a Cluster.");
        }
    }

    @Override
    public List<String> getWritablePropNames() {
        // The shared static list is returned, not a copy.
        return writablePropNames;
    }

    private void printResourceAdjoin(){
        Vector<Resource> resources = new Vector<Resource>(0, 10);
        resources.addAll(getResources());
        System.out.println("-------------------------------------------------------");
        for(Resource fresource : resources){
            System.out.println(fresource+"'s dagNParent="+fresource.dagNParent);
            for(Resource resource : fresource.dagChilds){
                System.out.println("\t"+resource.getName());
            }
        }
    }

    /**
     * Dependency levels filled by buildDAG. Level 0 holds the resources with no DAG parent, and
     * level k holds those whose last remaining parent sat in level k-1.
     */
    public ArrayList<ArrayList<Resource>> dag = new ArrayList<ArrayList<Resource>>();
    /**
     * Breadth-first topological sort that consumes each resource's dagNParent counter, taking one
     * off for every parent reached. The counts must be set before the call, and they are left at
     * zero for every resource placed. New levels are appended after any levels already in dag.
     */
    public void buildDAG(){
        Vector<Resource> resources = new Vector<Resource>(0, 10);
        resources.addAll(getResources());
        //dagNParent表示资源的父节点个数
        ArrayList<Resource> zeroResources = new ArrayList<Resource>();
        //找出所有0系数点
        for(Resource resource : resources){
            if(resource.dagNParent == 0){
                zeroResources.add(resource);
            }
        }
        dag.add(zeroResources);
        //广度优先拓扑排序
        while(zeroResources.size() != 0){
            ArrayList<Resource> tempResources = new ArrayList<Resource>();
            for(Resource resource : zeroResources){
                for(Resource child : resource.dagChilds){
                    child.dagNParent --;
                    if(child.dagNParent == 0){
                        tempResources.add(child);
                    }
                }
            }
            dag.add(tempResources);
            zeroResources = tempResources;

        }
    }

    /**
     * Same check as haveOtherOnlinePreferredNode, except that the current owner counts too.
     */
    public boolean haveOnlinePreferredNode() {
        Cluster cluster = (Cluster) this.getParent();
        if (cluster == null) {
            return false;
        }

        Vector<String> preferredNodes = new Vector<String>(this.getPreferredNodes());
        for (String node : preferredNodes) {
            Node nodeObj = cluster.getNode(node);
            if (nodeObj != null && nodeObj.getStatus() == Node.NodeState.NodeUp) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a localized refusal message, or null when the owner may be set.
     */
    public String canSetGroupOwner(){
        //Group状态必须为离线
        if(this.getCurrentState() != GroupState.GroupOffline){
            return MessageFormat.format(I18N.getString("Group.Cannot_Set_Owner_for_group_{0}_is_not_offline"), this.getName());
        }

        if(this.isMirror() != 0){
            //镜像组中镜像资源不能处在同步和校验状态
            Vector<Resource> resources = this.getResources();
            for(Resource resource : resources){
                if(resource instanceof MirrorResource){
                    MirrorResource mResource = (MirrorResource) resource;
                    if(mResource.isMirrorInProgress()){
                        return MessageFormat.format(I18N.getString("Group.Cannot_Set_Owner_of_group_{0}_for_its_resource_{1}_have_operation"),
                                                    this.getName(),mResource.getName());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null means the move may go ahead; mirror resources with no reported set state are skipped.
     */
    public String canMoveGroup(){
        if(this.isMirror() != 0){
            //镜像组中镜像要处于如OK状态才能进行移动
            Vector<Resource> resources = this.getResources();
            for(Resource resource : resources){
                if(resource instanceof MirrorResource){
                    MirrorResource mResource = (MirrorResource) resource;
                    MirrorSetState mState = mResource.getMirrorSetState();
                    if(mState != null){
                        //不是OK，Disabled，Orphan, Uninitialize状态
                        MirrorState state = mState.getSetState();
                        if( state!= MirrorState.EtStateOk &&
                            state != MirrorState.EtDisabled &&
                            state != MirrorState.EtHasOrphan &&
                            state != MirrorState.EtUninitialized){
                            return MessageFormat.format(I18N.getString("Group.Cannot_move_group_{0}_for_mirror_{1}_have_progress"),this.getName(),mResource.getName());
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null allows bringing the group online on toNode. In a mirror group, an uninitialized mirror
     * requires toNode to be one of its SOURCE members, and the message lists them comma-separated,
     * such as n1,n2. A mirror that is initializing, verifying or regenerating requires toNode to
     * be the current owner.
     */
    public String canOnlineGroup(String toNode){
        if(this.isMirror() != 0){
            String owner = this.getCurrentOwner();
            //镜像组中如处在uninitialize状态，将只能在source结点上加载
            Vector<Resource> resources = this.getResources();
            for(Resource resource : resources){
                if(resource instanceof MirrorResource){
                    MirrorResource mResource = (MirrorResource) resource;
                    MirrorSetState mState = mResource.getMirrorSetState();
                    if(mState != null){
                        MirrorState state = mState.getSetState();
                        if(state == MirrorState.EtUninitialized){
                            boolean isMatch = false;
                            MemberRole role = MemberRole.SOURCE;
                            ArrayList<MirrorMember> mMembers = mResource.getMembers(role);
                            StringBuffer members = new StringBuffer();
                            for(MirrorMember mMember : mMembers){
                                String mMemberName = mMember.getMemberName();
                                if(members.length() != 0){
                                    members.append(",");
                                }
                                members.append(mMemberName);
                                if(mMemberName.equals(toNode)){
                                    isMatch = true;
                                }
                            }
                            if(!isMatch){
                                return MessageFormat.format(I18N.getString("Group.Cannot_online_the_{0}_on_{1}_for_uninit_mirror_{2}_source_is_{3}"),
                                                            this.getName(),toNode,mResource.getName(), members);
                            }
                            // Once the source check passes, the loop goes on to check the
                            // remaining resources.
                            continue;
                        }else if(state == MirrorState.EtInitializing || state == MirrorState.EtVerifying || state == MirrorState.EtRegenerating){
                            //正在同步或者校验中，只能在正在运行的结点上加载
                            if(!owner.equals(toNode)){
                                return MessageFormat.format(I18N.getString("Group.Cannot_online_the_{0}_on_{1}_for_mirror_{2}_operate_in_{3}"),
                                                            this.getName(),toNode,mResource.getName(), owner);
                            }
                        }
                    }
                }else if(resource instanceof MirrorResource){
                    MirrorResource mResource = (MirrorResource) resource;
                    MirrorSetState mState = mResource.getMirrorSetState();
                    if(mState != null){

                    }
                }
            }
        }
        return null;
    }
}
