/*
 * Describes one disk partition through public fields and notifies Observers when its detail flag
 * or mirror role changes. Two partitions are equal when offset and length match, and the shared
 * comparator orders partitions by offset.
 */
package prilalor.main;

import java.util.Comparator;
import java.util.Observable;

import prilalor.util.MyUtil;

public class Partition extends Observable {

    public int index = 0;       //索引
    public String mountpoint = "";
    public String fsType = "";     //文件系统类型
    public int type = 0;             //主分区，扩展分区，逻辑分区
    public int status = 0;           //状态
    public int fsUnitSize = 0;      //硬件扇区大小
    public long offset = 0L;         //偏移地址
    public long length = 0L;        //分区大小
    public boolean used = false;   //当前是否使用
    public Disk disk;         //所属硬盘
    private boolean detail_me = false;
    /**
     * Role starts as NOTUSE until setRole changes it.
     */
    private MirrorResource.MirrorMember.MemberRole role = MirrorResource.MirrorMember.MemberRole.NOTUSE;
    public static PartitionComparator comparator = new PartitionComparator();

    public boolean isDetailMe() {
        return detail_me;
    }

    public void setDetailMe(boolean detail_me) {
        // Observers are notified only on an actual change, with this partition passed as the
        // argument; setting the same value again is silent.
        if (this.detail_me != detail_me) {
            this.detail_me = detail_me;
            setChanged();
            notifyObservers(this);
        }
    }

    public MirrorResource.MirrorMember.MemberRole getRole() {
        return role;
    }

    public void setRole(MirrorResource.MirrorMember.MemberRole role) {
        if (this.role != role) {
            this.role = role;
            setChanged();
            notifyObservers(this);
        }
    }

    /**
     * 根据大小,返回合适的字符串大小
     */
    public String getStringSize() {

        return MyUtil.size2XB(length);
    }

    @Override
    public String toString() {

        return "Part@" + Integer.toHexString(hashCode()) + "#" + index + " size:" + length + "(" + getStringSize() + ") offset:" + offset;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Partition) {
            Partition tmp = (Partition) obj;
            // Only offset and length count; index, disk, type and observer state are ignored, so
            // two partitions with matching offset and length on different disks compare equal.
            return offset == tmp.offset && length == tmp.length;
        }
        return false;
    }

    /**
     * 分区偏移地址比较器
     *
     */
    private static class PartitionComparator implements Comparator<Partition> {

        @Override
        public int compare(Partition p1, Partition p2) {
            // Orders by offset ascending and nothing else; equal offsets compare as 0 whatever the
            // lengths. Comparing directly, rather than subtracting, keeps large long offsets from
            // overflowing an int result.
            if (p1.offset == p2.offset) {
                return 0;
            } else if (p1.offset > p2.offset) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
