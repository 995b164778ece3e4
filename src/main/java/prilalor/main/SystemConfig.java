/*
 * Holds the cluster-wide system settings. Ports and logging options live in the inherited property
 * map under fixed keys, while notification targets and the SMTP settings are kept as separate
 * child objects. A feature bitmask is stored under Feature and set to the 1.x set by the
 * constructor, and isSupportFeature reads it to decide which optional capabilities count as
 * available. The object is a leaf with no tree children; it cannot be added or deleted and is
 * written back only through the WnSetSystem set command. clear tears down the notifies and SMTP
 * and nulls both references, so the object must not be used after that call.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

public class SystemConfig extends ClusterObject {

	private static final long serialVersionUID = 1L;
	//FEATURE标志
    private static final long FEATURE_IP_ADDRESS = 0x00000001;
    private static final long FEATURE_PHYSICAL_DRIVE = 0x00000002;
    private static final long FEATURE_APPLICATION = 0x00000004;
    private static final long FEATURE_SERVICE = 0x00000008;
    private static final long FEATURE_NETWORK_NAME = 0x00000010;
    private static final long FEATURE_FILE_SHARE = 0x00000020;
    /**
     * The mirror bit is the only flag outside the default 1.x set, which ORs the six flags above
     * into 0x3F.
     */
    private static final long FEATURE_MIRROR_VOLUME = 0x00000040;
    
    /**
     * 1.x版本的FEATURE定义
     */
    private static final Long FEATURE_FOR_1_X = FEATURE_IP_ADDRESS | FEATURE_PHYSICAL_DRIVE | FEATURE_APPLICATION
            | FEATURE_SERVICE | FEATURE_NETWORK_NAME | FEATURE_FILE_SHARE;
    /**
     * Starts with zero capacity and grows one slot at a time. Each Notify added through addNotify
     * is reparented to this config.
     */
    private Vector<Notify> notifys = new Vector<Notify>(0, 1);
    /**
     * Created eagerly with this config as owner, so getSMTP returns non-null until clear runs.
     */
    private SMTP smtp = new SMTP(this);
    private final static String setPropNames[] = {"UdpPort", "RpcPort", "LogFile", "UseLogFile", "LogLevel", "MaxLogSize"};
    /**
     * Only the six settable names are writable. Feature is changed through setFeature and appears
     * in neither list.
     */
    private static final ArrayList<String> writablePropNames = new ArrayList<String>(Arrays.asList(setPropNames));


    public SystemConfig() {
        super();
        //使用1.x 的FEATURE值作为默认。
        setFeature(FEATURE_FOR_1_X);
    }

    public SystemConfig(ClusterRoot parent) {
        // Runs the default constructor first, so the feature mask is already set when the parent
        // is attached.
        this();
        this.parent = parent;
    }

    @Override
    public void update(ClusterObject clusterObject) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addNotify(Notify notify) {
        // Appends first and then sets the parent. deleteNode removes by equals and leaves the
        // removed notify's parent unchanged.
        this.getNotifys().add(notify);
        notify.setParent(this);
    }

    public void deleteNode(Notify notify) {
        this.getNotifys().remove(notify);
    }

    public int getNotifyCount() {
        return notifys.size();
    }

    public Vector<Notify> getNotifys() {
        return notifys;
    }

    public Notify getNotify(int index) {
        return notifys.get(index);
    }

    public SMTP getSMTP() {
        return smtp;
    }

    public Integer getUdpPort() {
        return (Integer) get("UdpPort");
    }

    public void setUdpPort(int port) {
        put("UdpPort", port);
    }

    public Integer getRpcPort() {
        return (Integer) get("RpcPort");
    }

    public void setRpcPort(int port) {
        put("RpcPort", port);
    }

    public String getLogFile() {
        return (String) get("LogFile");
    }

    public void setLogFile(String LogFile) {
        put("LogFile", LogFile);
    }

    public Integer getUseLogFile() {
        return (Integer) get("UseLogFile");
    }

    public void setUseLogFile(int UseLogFile) {
        put("UseLogFile", UseLogFile);
    }

    public Integer getLogLevel() {
        return (Integer) get("LogLevel");
    }

    public void setLogLevel(int LogLevel) {
        put("LogLevel", LogLevel);
    }

    public String getMaxLogSize() {
        return (String) get("MaxLogSize");
    }

    public void setMaxLogSize(String MaxLogSize) {
        put("MaxLogSize", MaxLogSize);
    }

    public Long getFeature() {
        return (Long) get("Feature");
    }

    public void setFeature(long Feature) {
        put("Feature", Feature);
    }
    
    
    /**
     * 是否支持Feature中定义的某一项功能
     * @param Feature
     * @param support
     * @return 
     */
    public static boolean isSupportFeature(long Feature, long support){
        // Every bit in support must be set. With Feature 0x3F, asking for 0x41 gives 0x01, which
        // is not equal to 0x41, so the result is false.
        return (Feature & support) == support;
    }
    
    
    /**
     * 是否支持mask中定义的指定功能
     * @param support
     * @return 
     */
    public boolean isSupportFeature(long support){
        Long Feature = getFeature();
        // A missing Feature entry falls back to the 1.x set rather than to zero.
        if(Feature == null){
            Feature = FEATURE_FOR_1_X;
        }
        return  isSupportFeature(Feature, support);
    }
    
    /**
     * 是否支持镜像功能，具体的来源目前由FEATURE标志定义
     * @return 
     */
    public boolean isSupportMirrorFeature(){
        // False under the default mask, since 0x3F lacks the 0x40 bit.
        return isSupportFeature(FEATURE_MIRROR_VOLUME);
    }

    @Override
    public synchronized void clear() {
        super.clear();
        this.parent = null;
        // Each notify is cleared before the vector is emptied. The vector and smtp are then
        // nulled, so count and getter calls made afterwards see null.
        if (this.notifys != null) {
            for (Notify notify : notifys) {
                notify.clear();
            }
            this.notifys.clear();
        }
        this.notifys = null;

        if (this.smtp != null) {
            smtp.clear();
        }
        this.smtp = null;
    }

    @Override
    public String[] getSetPropNames() {
        return setPropNames;
    }

    @Override
    public Object[] getKeyProps() {
        // Returns an empty array, so no property is reported as a key for this object.
        return new Object[0];
    }

    @Override
    public List<String> getWritablePropNames() {
        return writablePropNames;
    }

    @Override
    public String addCommand() {
        throw new UnsupportedOperationException("Not supported addCommand yet.");
    }

    @Override
    public String deleteCommand() {
        throw new UnsupportedOperationException("Not supported deleteCommand yet.");
    }

    @Override
    public String setCommand() {
        // Only the set command exists. The add and delete commands throw.
        return "WnSetSystem";
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public ClusterObject getChildAt(int index) {
        return null;
    }

    @Override
    public int getIndexOfChild(ClusterObject obj) {
        return -1;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // The inherited comparison runs first, and a false result returns without casting. Only
        // after it passes are the notify lists compared element by element, followed by the SMTP
        // settings.
        boolean ret = super.equals(o);
        if (ret) {
            SystemConfig systemConfig = (SystemConfig) o;
            if (!this.notifys.equals(systemConfig.getNotifys())) {
                return false;
            }
            return this.smtp.equals(systemConfig.getSMTP());
        }
        return ret;
    }
    
    
}
