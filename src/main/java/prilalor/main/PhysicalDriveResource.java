/*
 * Represents a physical disk or volume resource inside a group. Device, mount point, file system,
 * SCSI address, disk identity, raw size, disk type, group name and fencing settings are stored as
 * named properties through the inherited get and put calls. Its property-name lists extend the
 * ones from Resource, and the static block builds them once for all instances. The tree label and
 * toString come from the mount point, the icon from the current resource state, and the info view
 * from a dedicated panel class. update is not supported and throws.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import prilalor.ui.InfoViewPanel.PhysicalDriveResourceInfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;

/**
 * 物理硬盘类
 *
 */
public class PhysicalDriveResource extends Resource {

    private static final long serialVersionUID = 1L;
    private static final String[] setPropNames = new String[]{"DiskRunChkDsk", "DiskUniqueIds", "FSType", "Mountpoint",
        "Device", "ScsiAddress", "IOFencingType", "DiskRawSize", "DiskType", "DiskGroupName", "S3PRType"
    };
    /**
     * Array form of the combined Resource and disk property names; getSetPropNames returns it.
     */
    private static final String[] setPropNamesEx;
    /**
     * This must be initialized before the static block below, which appends to it. Java runs
     * static initializers in textual order, so placing it after the block would leave it null
     * there.
     */
    private static final ArrayList<String> setPropNamesArray =
        new ArrayList<String>(Arrays.asList(Resource.setPropNames));
    private static final ArrayList<String> writablePropNames;

    static {
        // The combined list is Resource.setPropNames followed by this class's names.
        // writablePropNames copies it and adds Name and Type, so those two are writable but are
        // not in the set list.
        setPropNamesArray.addAll(Arrays.asList(setPropNames));
        setPropNamesEx = (String[]) setPropNamesArray.toArray(new String[0]);
        writablePropNames = new ArrayList<String>(setPropNamesArray);
        writablePropNames.add("Name");
        writablePropNames.add("Type");
    }

    public PhysicalDriveResource() {
    }

    @Override
    public String getNodeString() {
        String nodeStr = getName();
        // A resource with a null or empty name shows its mount point instead, which may itself be
        // null.
        if (nodeStr == null || nodeStr.equals("")) {
            nodeStr = getMountpoint();
        }
        return nodeStr;
    }

    @Override
    public Class getViewInfoPanelClass() {

        return PhysicalDriveResourceInfoViewPanel.class;
    }

    public PhysicalDriveResource(Group g) {
        this();
        parent = g;
    }

    @Override
    public void update(ClusterObject co) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * 获取盘符,分区名
     */
    public String getDevice() {
        return (String) get("Device");
    }

    /**
     * 设置盘符,分区名
     */
    public void setDevice(String device) {
        put("Device", device);
    }

    /**
     * 获取Mountpoint
     */
    public String getMountpoint() {
        return (String) get("Mountpoint");
    }

    /**
     * 设置Mountpoint
     */
    public void setMountpoint(String dir) {
        put("Mountpoint", dir);
    }

    /**
     * 获取文件系统类型
     */
    public String getFsType() {
        return (String) get("FSType");
    }

    /**
     * 设置文件系统类型
     */
    public void setFsType(String fsType) {
        put("FSType", fsType);
    }

    /**
     * 获取SCSICardAddress
     */
    public String getSCSIAddress() {
        return (String) get("ScsiAddress");
    }

    /**
     * 设置SCSICardAddress
     */
    public void setSCSIAddress(String scsiAddress) {
        put("ScsiAddress", scsiAddress);
    }

    /**
     * 获取磁盘唯一标识
     */
    public String getDiskUniqueIds() {
        return (String) get("DiskUniqueIds");
    }

    public void setDiskUniqueIds(String uniqueIds) {
        put("DiskUniqueIds", uniqueIds);
    }

    /**
     * Returns the boxed value, so it is null when the property was never set. The setter stores an
     * int autoboxed to Integer, which matches this cast.
     */
    public Integer getDiskRunChkDsk() {
        return (Integer) get("DiskRunChkDsk");
    }

    public void setDiskRunChkDsk(int chkdsk) {
        put("DiskRunChkDsk", chkdsk);
    }

    /**
     * The long is autoboxed to Long, which getDiskRawSize casts back.
     */
    public void setDiskRawSize(long size) {
        put("DiskRawSize", size);
    }

    public Long getDiskRawSize() {
        return (Long) get("DiskRawSize");
    }

    public void setDiskType(DiskType type) {
        put("DiskType", type);
    }

    public DiskType getDiskType() {
        return (DiskType) get("DiskType");
    }

    public void setDiskGroupName(String diskgroupname) {
        put("DiskGroupName", diskgroupname);

    }

    public String getDiskGroupName() {
        return (String) get("DiskGroupName");
    }

    public void setIOFencingType(Resource.IOFencingType type) {
        put("IOFencingType", type);
    }

    public Resource.IOFencingType getIOFencingType() {
        return (Resource.IOFencingType) get("IOFencingType");
    }

    public void setS3PRType(Resource.S3PRType type) {
        put("S3PRType", type);
    }

    public Resource.S3PRType getS3PRType() {
        return (Resource.S3PRType) get("S3PRType");
    }

    @Override
    public String[] getSetPropNames() {

        return setPropNamesEx;
    }

    @Override
    public List<String> getWritablePropNames() {

        return writablePropNames;
    }

    @Override
    public Icon getIcon() {

        // Each listed state maps to its own volume image; the unknown state and any state not
        // listed both use the unknown image.
        switch (getCurrentState()) {
            case ResourceStateUnknown: {
                return MyComponentUtil.createImageIcon("vol-unknown.png");
            }
            case ResourceFailed: {
                return MyComponentUtil.createImageIcon("vol-fault.png");
            }
            case ResourceOffline: {
                return MyComponentUtil.createImageIcon("vol-down.png");
            }
            case ResourceOnline: {
                return MyComponentUtil.createImageIcon("vol.png");
            }
            case ResourceInitializing: {
                return MyComponentUtil.createImageIcon("vol-init.png");
            }
            case ResourceOnlinePending: {
                return MyComponentUtil.createImageIcon("vol-online-pending.png");
            }
            case ResourceOfflinePending: {
                return MyComponentUtil.createImageIcon("vol-offline-pending.png");
            }
            default: {
                return MyComponentUtil.createImageIcon("vol-unknown.png");
            }
        }
    }

    @Override
    public String toString() {
        // The label is the mount point only, unlike getNodeString, which prefers the name.
        return getMountpoint();
    }

    public static enum DiskType {

        /**
         * index is the numeric code that getType matches; descript is the localized label that
         * toString returns.
         */
        BASIC_DISK(0, I18N.getString("PhysicalDriveResource.Basic_Disk")), DYNAMIC_DISK(1, I18N.getString("PhysicalDriveResource.Dynamic_Disk"));
        private int index;
        private String descript;

        private DiskType(int index, String descript) {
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

        public static final DiskType getType(int index) {
            for (DiskType t : DiskType.values()) {
                if (t.index == index) {
                    return t;
                }
            }
            // An index that matches no constant falls back to BASIC_DISK; e.g. 1 gives
            // DYNAMIC_DISK, while 5 gives BASIC_DISK.
            return BASIC_DISK;
        }
    }
}
