/*
 * Abstract base for cluster resources, which keeps its settings in the inherited property store
 * under fixed key names and sends resource commands to the server over XML-RPC. Commands identify
 * the resource by cluster name, group name and its own name, found from its ancestors in the tree
 * of cluster objects, and each call returns the server's reply unboxed from Integer. Child
 * resources are held in two vectors that clear() empties and drops. Nested enums map integer codes
 * to states and display texts, and each lookup falls back to a fixed constant for codes it does
 * not know.
 */
package prilalor.main;

import java.util.Date;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.util.I18N;
import prilalor.xmlrpc.WtXmlRpcClient;

public abstract class Resource extends OnOffLineClusterObject {

    private static final long serialVersionUID = 1L;
    /**
     * Backs getChildCount, getChildAt and getIndexOfChild; it starts with capacity 0 and grows by
     * 5 slots at a time. It is null after clear().
     */
    protected Vector<Resource> childs = new Vector<Resource>(0, 5);
    protected int dagNParent = 0;
    /**
     * Second child list, public and separate from childs; clear() empties it and then sets it to
     * null.
     */
    public Vector<Resource> dagChilds = new Vector<Resource>(0, 5);

    /**
     * The arguments are cluster, current group, target group toGrp, this resource's name, then v.
     * The reply is cast to Integer and unboxed, so a reply of another type raises
     * ClassCastException and a null reply raises NullPointerException.
     */
    public int moveMe(boolean notify, int notify_index, long timeout, String toGrp, Vector<String> v) throws XmlRpcException {
        return (Integer) WtXmlRpcClient.execute("WnMoveResource", new Object[]{getCluster().getName(), getGroup().getName(), toGrp, getName(), v},
                notify, notify_index, notify, timeout);
    }

    /**
     * The call goes to the host that currently owns the group. If that owner has no host index
     * (-1), index 0 is used instead. The arguments are the four values from getKeyProps, and the
     * timeout argument is fixed at 12000L.
     */
    public int Ignore() throws XmlRpcException {
        int sIndex = WtXmlRpcClient.getHostIndex(this.getCurrentOwner());
        if (sIndex == -1) {
            sIndex = 0;
        }

        return (Integer) WtXmlRpcClient.execute("WnIgnoreResource", this.getKeyProps(), true, sIndex, false, 12000L);
    }

    public abstract Class getViewInfoPanelClass();

    /**
     * Starts from parent, not this, and climbs until it finds a Cluster. It returns null if no
     * ancestor is one, and then getKeyProps and moveMe throw NullPointerException.
     */
    public Cluster getCluster() {
        ClusterObject p = parent;
        while (p != null && !(p instanceof Cluster)) {
            p = p.parent;
        }
        return (Cluster) p;
    }

    /**
     * Same climb as getCluster but stops at the first Group ancestor. The owner, key props and
     * move command all depend on it being non-null.
     */
    public Group getGroup() {
        ClusterObject p = parent;
        while (p != null && !(p instanceof Group)) {
            p = p.parent;
        }
        return (Group) p;
    }

    /**
     * A resource has no owner of its own; it reports the owner of the group that contains it.
     */
    @Override
    public String getCurrentOwner() {
        return getGroup().getCurrentOwner();
    }

    @Override
    public int getChildCount() {
        return childs.size();
    }

    @Override
    public ClusterObject getChildAt(int i) {
        return childs.get(i);
    }

    @Override
    public int getIndexOfChild(ClusterObject obj) {
        return childs.indexOf(obj);
    }

    public int fail() throws XmlRpcException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Unlike getCluster and getGroup, this assumes the direct parent is the group and the
     * grandparent is the cluster. The depended-on resource, source, comes before this resource's
     * name, which is the reverse of setDependRelation.
     */
    public int deleteDependRelation(String source, boolean notify, int notify_index) throws XmlRpcException {
        Object[] objs = new Object[]{getParent().getParent().getName(), getParent().getName(), source, getName()};
        return (Integer) WtXmlRpcClient.execute(this.DeleteDependCommand(), objs, notify, notify_index);
    }

    /**
     * Argument order is cluster, group, this resource, then target, so this resource is given
     * first and the target second.
     */
    public int setDependRelation(String target, boolean notify, int notify_index) throws XmlRpcException {
        Object[] objs = new Object[]{getParent().getParent().getName(), getParent().getName(), getName(), target};
        return (Integer) WtXmlRpcClient.execute(this.DependResourceCommand(), objs, notify, notify_index);
    }

    // Resource common propertys
    protected static final String[] setPropNames = {"Description", "IsAlivePollInterval", "LooksAlivePollInterval", "RestartThreshold", "RestartPeriod",
        "RetryPeriodOnFailure", "PendingTimeout", "PreStartParameters", "PreStopParameters", "PreStartScript", "PreStopScript", "PreStartTimeout", "PreStopTimeout",
        "HidePreStartWindow", "HidePreStopWindow", "PostStartParameters", "PostStopParameters", "PostStartScript", "PostStopScript", "PostStartTimeout",
        "PostStopTimeout", "HidePostStartWindow", "HidePostStopWindow", "CheckerParameters", "CheckerScript", "CheckerTimeout"
    };

    /**
     * Fixed server command names returned for the generic add, delete, set, online and offline
     * operations declared in the superclass.
     */
    @Override
    public String addCommand() {
        return "WnAddResource";
    };

    @Override
    public String deleteCommand() {
        return "WnDeleteResource";
    };

    @Override
    public String setCommand() {
        return "WnSetResource";
    };

    @Override
    public String onlineCommand() {
        return "WnOnlineResource";
    }

    @Override
    public String offlineCommand() {
        return "WnOfflineResource";
    }

    /**
     * Command names for dependency edges, used only by setDependRelation and deleteDependRelation
     * in this class.
     */
    public String DependResourceCommand() {
        return "WnAddResourceDependence";
    };

    public String DeleteDependCommand() {
        return "WnDeleteResourceDependence";
    }

    /**
     * Deletion is refused only in the Initializing, Online and OnlinePending states. Offline,
     * Failed, OfflinePending and Unknown all allow it. If no CurrentState is stored, the first
     * equals call throws NullPointerException.
     */
    @Override
    public boolean isDeletable() {
        return !(getCurrentState().equals(ResourceState.ResourceInitializing) || getCurrentState().equals(ResourceState.ResourceOnline) || getCurrentState().equals(ResourceState.ResourceOnlinePending));
    }

    public ResourceState getCurrentState() {
        return (ResourceState) this.get("CurrentState");
    };

    public void setCurrentState(ResourceState value) {
        this.put("CurrentState", value);
    }

    /**
     * The numeric getters return the boxed Integer that is stored, so callers should check for
     * null before unboxing. The setters take a primitive int and autobox it.
     */
    public Integer getIsAlivePollInterval() {
        return (Integer) this.get("IsAlivePollInterval");
    }

    public void setIsAlivePollInterval(int value) {
        this.put("IsAlivePollInterval", value);
    }

    public Integer getLooksAlivePollInterval() {
        return (Integer) this.get("LooksAlivePollInterval");
    }

    public void setLooksAlivePollInterval(int value) {
        this.put("LooksAlivePollInterval", value);
    }

    public Integer getRestartThreshold() {
        return (Integer) this.get("RestartThreshold");
    }

    public void setRestartThreshold(int value) {
        this.put("RestartThreshold", value);
    }

    public Integer getRestartPeriod() {
        return (Integer) this.get("RestartPeriod");
    }

    public void setRestartPeriod(int value) {
        this.put("RestartPeriod", value);
    }

    public Integer getRetryPeriodOnFailure() {
        return (Integer) this.get("RetryPeriodOnFailure");
    }

    public void setRetryPeriodOnFailure(int value) {
        this.put("RetryPeriodOnFailure", value);
    }

    public Integer getPendingTimeout() {
        return (Integer) this.get("PendingTimeout");
    }

    public void setPendingTimeout(int value) {
        this.put("PendingTimeout", value);
    }

    /**
     * FailureCount, FirstFailureTime and LastFailureTime are not in setPropNames, unlike most of
     * the neighbouring keys.
     */
    public Integer getFailureCount() {
        return (Integer) this.get("FailureCount");
    }

    public void setFailureCount(int value) {
        this.put("FailureCount", value);
    }

    public Date getFirstFailureTime() {
        return (Date) this.get("FirstFailureTime");
    }

    public void setFirstFailureTime(java.util.Date value) {
        this.put("FirstFailureTime", value);
    }

    public Date getLastFailureTime() {
        return (Date) this.get("LastFailureTime");
    }

    public void setLastFailureTime(java.util.Date value) {
        this.put("LastFailureTime", value);
    }

    /**
     * Reads key "PreStartParameters", which is the spelling used in setPropNames, even though the
     * method name differs.
     */
    public String getPreStartParamters() {
        return (String) this.get("PreStartParameters");
    }

    public void setPreStartParamters(String value) {
        this.put("PreStartParameters", value);
    }

    public String getPreStopParamters() {
        return (String) this.get("PreStopParameters");
    }

    public void setPreStopParamters(String value) {
        this.put("PreStopParameters", value);
    }

    public String getPreStartScript() {
        return (String) this.get("PreStartScript");
    }

    public void setPreStartScript(String value) {
        this.put("PreStartScript", value);
    }

    public String getPreStopScript() {
        return (String) this.get("PreStopScript");
    }

    public void setPreStopScript(String value) {
        this.put("PreStopScript", value);
    }

    public Boolean getHidePreStartWindow() {
        return (Boolean) this.get("HidePreStartWindow");
    }

    public void setHidePreStartWindow(Boolean value) {
        this.put("HidePreStartWindow", value);
    }

    public Boolean getHidePreStopWindow() {
        return (Boolean) this.get("HidePreStopWindow");
    }

    public void setHidePreStopWindow(Boolean value) {
        this.put("HidePreStopWindow", value);
    }

    public Integer getPreStartTimeout() {
        return (Integer) this.get("PreStartTimeout");
    }

    public void setPreStartTimeout(int value) {
        this.put("PreStartTimeout", value);
    }

    public Integer getPreStopTimeout() {
        return (Integer) this.get("PreStopTimeout");
    }

    public void setPreStopTimeout(int value) {
        this.put("PreStopTimeout", value);
    }

    public String getPostStartParamters() {
        return (String) this.get("PostStartParameters");
    }

    public void setPostStartParamters(String value) {
        this.put("PostStartParameters", value);
    }

    public String getPostStopParamters() {
        return (String) this.get("PostStopParameters");
    }

    public void setPostStopParamters(String value) {
        this.put("PostStopParameters", value);
    }

    public String getPostStartScript() {
        return (String) this.get("PostStartScript");
    }

    public void setPostStartScript(String value) {
        this.put("PostStartScript", value);
    }

    public String getPostStopScript() {
        return (String) this.get("PostStopScript");
    }

    public void setPostStopScript(String value) {
        this.put("PostStopScript", value);
    }

    public Boolean getHidePostStartWindow() {
        return (Boolean) this.get("HidePostStartWindow");
    }

    public void setHidePostStartWindow(Boolean value) {
        this.put("HidePostStartWindow", value);
    }

    public Boolean getHidePostStopWindow() {
        return (Boolean) this.get("HidePostStopWindow");
    }

    public void setHidePostStopWindow(Boolean value) {
        this.put("HidePostStopWindow", value);
    }

    public Integer getPostStartTimeout() {
        return (Integer) this.get("PostStartTimeout");
    }

    public void setPostStartTimeout(int value) {
        this.put("PostStartTimeout", value);
    }

    public Integer getPostStopTimeout() {
        return (Integer) this.get("PostStopTimeout");
    }

    public void setPostStopTimeout(int value) {
        this.put("PostStopTimeout", value);
    }

    public String getCheckerParamters() {
        return (String) this.get("CheckerParameters");
    }

    public void setCheckerParamters(String value) {
        this.put("CheckerParameters", value);
    }

    public String getCheckerScript() {
        return (String) this.get("CheckerScript");
    }

    public void setCheckerScript(String value) {
        this.put("CheckerScript", value);
    }

    public Integer getCheckerTimeout() {
        return (Integer) this.get("CheckerTimeout");
    }

    public void setCheckerTimeout(int value) {
        this.put("CheckerTimeout", value);
    }

    /**
     * Synchronized on this resource. The lists are cleared before being nulled, so any other
     * holder of the same Vector also sees it empty. After this call, getChildCount and the other
     * child accessors throw NullPointerException.
     */
    @Override
    public synchronized void clear() {
        super.clear();
        this.parent = null;
        if (this.childs != null) {
            this.childs.clear();
        }
        this.childs = null;
        if (this.dagChilds != null) {
            this.dagChilds.clear();
        }
        this.dagChilds = null;
    }

    // Resource type constance
    public static final String PHYSICAL_DRIVE = "PhysicalDrive";
    public static final String IP_ADDRESS = "IPAddress";
    public static final String NETWORK_NAME = "NetworkName";
    public static final String SERVICE = "Service";
    public static final String UNIX_SERVICE = "UnixService";
    public static final String FILE_SHARE = "FileShare";
    public static final String APPLICATION = "Application";
    public static final String MIRROR_VOLUME = "MirrorVolume";
    public static final String UNIX_MIRROR = "UnixMirror";

    /**
     * Gives cluster, group, name and type in that order. Ignore passes this array unchanged as its
     * call arguments.
     */
    @Override
    public Object[] getKeyProps() {
        return new Object[]{getCluster().getName(), getGroup().getName(), getName(), getType()};
    }

    /**
     * Fencing modes with codes 0, 1 and 2. Their display text is read through I18N once, when the
     * enum is initialised, and toString returns it.
     */
    public static enum IOFencingType {

        NONE(0, I18N.getString("PhysicalDriveResource.Not_Use_Reservations")),
        SCSI2(1, I18N.getString("PhysicalDriveResource.SCSI-2_Reservations")),
        SCSI3(2, I18N.getString("PhysicalDriveResource.SCSI-3_Persistent_Reservations"));
        private int index;
        private String descript;

        IOFencingType(int index, String descript) {
            this.index = index;
            this.descript = descript;
        }

        @Override
        public String toString() {
            return descript;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Linear search over the codes. Unknown codes map to SCSI2, not NONE: getType(7) returns
         * SCSI2 and getType(0) returns NONE.
         */
        public static final IOFencingType getType(int index) {
            for (IOFencingType type : IOFencingType.values()) {
                if (type.index == index) {
                    return type;
                }
            }
            return SCSI2;
        };
    }

    /**
     * Reservation kinds with codes 5 and 6, not 0 and 1, so the index does not match the ordinal.
     */
    public static enum S3PRType {

        WRITE_EXCLUSIVE_REGISTRANTS(5, I18N.getString("PhysicalDriveResource.Write_Exclusive_Registrants")),
        EXCLUSIVE_ACCESS_REGISTRANTS(6, I18N.getString("PhysicalDriveResource.Exclusive_Access_Registrants"));
        private int index;
        private String descript;

        S3PRType(int index, String descript) {
            this.index = index;
            this.descript = descript;
        }

        @Override
        public String toString() {
            return descript;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Any code other than 5 or 6 falls back to EXCLUSIVE_ACCESS_REGISTRANTS; for example,
         * getType(0) returns it.
         */
        public static final S3PRType getType(int index) {
            for (S3PRType type : S3PRType.values()) {
                if (type.index == index) {
                    return type;
                }
            }
            return EXCLUSIVE_ACCESS_REGISTRANTS;
        }
    }

    /**
     * Resource states with codes 0 to 6, which here match the ordinals. toString gives the plain
     * English name.
     */
    public static enum ResourceState {

        ResourceStateUnknown(0, "Unknown"),
        ResourceInitializing(1, "Initializing"),
        ResourceOnline(2, "Online"),
        ResourceOffline(3, "Offline"),
        ResourceFailed(4, "Failed"),
        ResourceOnlinePending(5, "OnlinePending"),
        ResourceOfflinePending(6, "OfflinePending");
        private int index;
        private String descript;

        ResourceState(int index, String descript) {
            this.index = index;
            this.descript = descript;
        }

        @Override
        public String toString() {
            return descript;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Codes outside 0 to 6, for example -1 or 9, give ResourceStateUnknown rather than an
         * exception.
         */
        public static final ResourceState getResourceState(int index) {
            for (ResourceState state : ResourceState.values()) {
                if (state.index == index) {
                    return state;
                }
            }
            return ResourceStateUnknown;
        };
    }
}
