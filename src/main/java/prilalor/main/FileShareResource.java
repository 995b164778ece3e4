/*
 * Resource describing a shared directory, storing the share name, subdirectory setting and
 * directory path as map entries. Its static block builds the property lists that ClusterObject
 * uses for set commands and equality checks, and its icon follows the resource's current state.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import prilalor.ui.InfoViewPanel.FileShareResourceInfoViewPanel;
import prilalor.util.MyComponentUtil;

public class FileShareResource extends Resource {

    private static final long serialVersionUID = 1L;
    /**
     * Share-specific properties, appended after Resource's own set properties.
     */
    private static final String[] setPropNames = {"ShareName",
        "ShareSubDirs", "ShareDirectory"};
    private static final String[] setPropNamesEx;
    /**
     * Static initializers run in textual order, so this list already holds Resource's names when
     * the static block below appends to it.
     */
    private static final ArrayList<String> setPropNamesArray = new ArrayList<String>(Arrays.asList(Resource.setPropNames));
    private static final ArrayList<String> writablePropNames;

    static {
        setPropNamesArray.addAll(Arrays.asList(setPropNames));
        setPropNamesEx = setPropNamesArray.toArray(new String[0]);
        writablePropNames = new ArrayList<String>(setPropNamesArray);
        // Name and Type are added only to the writable list, not to setPropNamesEx.
        writablePropNames.add("Name");
        writablePropNames.add("Type");
    }

    public FileShareResource() {
    }

    /**
     * The tree label prefers a non-empty Name and otherwise shows the share directory, which is
     * null if that is unset too.
     */
    @Override
    public String getNodeString() {
        String name = getName();
        if ((name != null) && (!name.equals(""))) {
            return name;
        }
        return getShareDirectory();
    }

    @Override
    public Class getViewInfoPanelClass() {
        return FileShareResourceInfoViewPanel.class;
    }

    /**
     * Sets parent directly instead of calling setParent.
     */
    public FileShareResource(Group group) {
        this();
        this.parent = group;
    }

    @Override
    public void update(ClusterObject newCfg) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getShareName() {
        return (String) get("ShareName");
    }

    public void setShareName(String name) {
        put("ShareName", name);
    }

    /**
     * Casts to Integer, so a value of another type stored under ShareSubDirs raises
     * ClassCastException; returns null when unset.
     */
    public Integer getShareSubDirs() {
        return (Integer) get("ShareSubDirs");
    }

    public void setShareSubDirs(int subDirs) {
        put("ShareSubDirs", subDirs);
    }

    public String getShareDirectory() {
        return (String) get("ShareDirectory");
    }

    public void setShareDirectory(String directory) {
        put("ShareDirectory", directory);
    }

    @Override
    public String[] getSetPropNames() {
        return setPropNamesEx;
    }

    @Override
    public List<String> getWritablePropNames() {
        return writablePropNames;
    }

    /**
     * Picks a share icon from getCurrentState. Any state outside the seven listed falls back to
     * the unknown icon.
     */
    @Override
    public Icon getIcon() {
        switch (getCurrentState()) {
            case ResourceStateUnknown:
                return MyComponentUtil.createImageIcon("share-unknown.png");
            case ResourceFailed:
                return MyComponentUtil.createImageIcon("share-fault.png");
            case ResourceOffline:
                return MyComponentUtil.createImageIcon("share-down.png");
            case ResourceOnline:
                return MyComponentUtil.createImageIcon("share.png");
            case ResourceInitializing:
                return MyComponentUtil.createImageIcon("share-init.png");
            case ResourceOnlinePending:
                return MyComponentUtil.createImageIcon("share-online-pending.png");
            case ResourceOfflinePending:
                return MyComponentUtil.createImageIcon("share-offline-pending.png");
            default:
                return MyComponentUtil.createImageIcon("share-unknown.png");
        }
    }

    /**
     * Overrides ClusterObject's Name-based default and returns null when ShareName is unset.
     */
    @Override
    public String toString() {
        return getShareName();
    }
}
