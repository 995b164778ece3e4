/*
 * Holds one notification setting as four named properties (type, target, level and community),
 * stored through the inherited get and put calls and exposed with typed accessors. getKeyProps
 * turns those values into the plain strings and numbers that identify the entry. addCommand,
 * deleteCommand and setCommand supply the command names used with them. The object is a leaf with
 * no children or icon, and getType, setType and update throw instead of working. isWorkGroupOnNode
 * searches the parent's groups only when the parent is a Cluster.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import prilalor.util.I18N;

/**
 * 通知资源
 *
 */
public class Notify extends ClusterObject {

    private static final long serialVersionUID = 1L;
    /**
     * Property names this object sets; the same names, copied into a list, are also reported as
     * the writable ones.
     */
    private static final String[] setPropNames = new String[]{
        "NotifyType", "Target", "Level", "Community"
    };
    private static final ArrayList<String> writablePropNames =
        new ArrayList<String>(Arrays.asList(setPropNames));

    public Notify() {
        super();
    }

    public Notify(SystemConfig systemConfig) {
        this();
        parent = systemConfig;
    }

    @Override
    public void update(ClusterObject clusterObject) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * 获取事件级别
     */
    public WtEvent.Priority getLevel() {
        return (WtEvent.Priority) get("Level");
    }

    /**
     * 设置事件级别
     */
    public void setLevel(WtEvent.Priority level) {
        put("Level", level);
    }

    /**
     * 获取目标
     */
    public String getTarget() {
        return (String) get("Target");
    }

    /**
     * 设置目标
     */
    public void setTarget(String target) {
        put("Target", target);
    }

    /**
     * 获取Community
     */
    public String getCommunity() {
        String community = (String) get("Community");
        // A missing Community reads as an empty string, so toString and getKeyProps never get null
        // here.
        if (community == null) {
            community = "";
        }
        return community;
    }

    /**
     * 设置Community
     */
    public void setCommunity(String community) {
        put("Community", community);
    }

    public NotifyType getNotifyType() {
        return (NotifyType) get("NotifyType");
    }

    public void setNotifyType(NotifyType notifyType) {
        put("NotifyType", notifyType);
    }

    @Override
    public String getType() {
        // Type is not a property of this object; getType prints the stack trace to standard error
        // and then throws, so no caller can use its result.
        UnsupportedOperationException ex = new UnsupportedOperationException("Notify do not support GetType method");
        ex.printStackTrace(System.err);
        throw ex;
    }

    @Override
    public void setType(String type) {
        UnsupportedOperationException ex = new UnsupportedOperationException("Notify do not support SetType method");
        ex.printStackTrace(System.err);
        throw ex;
    }

    @Override
    public synchronized void clear() {
        super.clear();
        // Clearing also drops the parent link, so isWorkGroupOnNode returns false until a parent
        // is set again.
        parent = null;
    }

    @Override
    public String[] getSetPropNames() {
        return setPropNames;
    }

    @Override
    public Object[] getKeyProps() {
        // Key order is type define, target, level index, then community; e.g. an EMAIL notify at a
        // level whose index is 2 gives {"EMAIL", target, 2, community}. NotifyType and Level must
        // both be set, or dereferencing them throws a NullPointerException.
        return new Object[]{getNotifyType().getDefine(), getTarget(), getLevel().getIndex(), getCommunity()};
    }

    @Override
    public List<String> getWritablePropNames() {
        return writablePropNames;
    }

    @Override
    public String addCommand() {
        return "WnAddNotify";
    }

    @Override
    public String deleteCommand() {
        return "WnDeleteNotify";
    }

    @Override
    public String setCommand() {
        return "WnSetNotify";
    }

    @Override
    public boolean isDeletable() {
        return true;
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
    public int getIndexOfChild(ClusterObject child) {
        return -1;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public String toString() {
        return "NotifyType: " + getNotifyType() + " Level: " + getLevel() + " Target: " + getTarget() + " Community: " + getCommunity();
    }

    /**
     * 判断当前节点是否有工作
     */
    public boolean isWorkGroupOnNode() {

        boolean rt = false;
        // Only a Cluster parent is searched; any other parent, or none, yields false.
        if (parent instanceof Cluster) {
            Cluster cluster = (Cluster) parent;
            for (Group group : cluster.getGroups()) {

                // Offline groups are skipped, and so are groups whose preferred nodes do not
                // include this object's name. The first group that passes both checks ends the
                // loop with true.
                if (group.getCurrentState() == Group.GroupState.GroupOffline) {
                    continue;
                } else if (!group.getPreferredNodes().contains(getName())) {
                    continue;
                }
                rt = true;
                break;
            }
        }

        return rt;
    }

    public static enum NotifyType {

        /**
         * define is the fixed code used in the key properties; descript is the localized label
         * that toString shows.
         */
        EMAIL(0, "EMAIL", I18N.getString("Notify.EMAIL")),
        CUSTOM(1, "CUSTOM", I18N.getString("Notify.CUSTOM")),
        SNMP(2, "SNMP", I18N.getString("Notify.SNMP"));

        private int index;
        private String define;
        private String descript;

        private NotifyType(int index, String define, String descript) {
            this.index = index;
            this.define = define;
            this.descript = descript;
        }

        @Override
        public String toString() {
            return descript;
        }

        public String getDefine() {
            return define;
        }

        public int getIndex() {
            return index;
        }

        public static final NotifyType getNotifyType(String define) {
            for (NotifyType s : NotifyType.values()) {
                if (s.define.equals(define)) {
                    return s;
                }
            }
            // Any define that matches no constant, including null, falls back to SNMP; e.g.
            // "CUSTOM" gives CUSTOM, while "SMS" gives SNMP.
            return SNMP;
        }
    }
}
