/*
 * Holds the state of a mirror set as a HashMap from string keys to values, with typed getters and
 * setters that each read or write one fixed key. The set's members are kept separately in the
 * members vector as MirrorMemberState maps, which store disk signature, partition index and member
 * state the same way. Primitive getters unbox what they read, so each key must have been set with
 * the matching boxed type before its getter is called.
 */
package prilalor.main;

import java.util.HashMap;
import java.util.Vector;

public class MirrorSetState extends HashMap<String/*key*/, Object/*value*/>{

    private static final long serialVersionUID = 1L;

    public int getType() {
        // Unboxing a missing key throws NullPointerException, and the same holds for every getter
        // here that returns int or long.
        return (Integer) this.get("Type");
    }

    public void setType(Integer value) {
        this.put("Type",value);
    }

    public prilalor.main.MirrorResource.MirrorState getSetState() {
        return (prilalor.main.MirrorResource.MirrorState)this.get("SetState");
    }
    
    public void   setSetState(prilalor.main.MirrorResource.MirrorState iRole) {
        this.put("SetState",iRole);
    }

    public long getDirtySize() {
        // The value is cast to Long before unboxing, so this throws ClassCastException if the key
        // holds another type, as can happen through a direct put on the map.
        return  (Long) this.get("DirtySize");
    }

    public void setDirtySize(Long DirtySize) {
        this.put("DirtySize",DirtySize);
    }

    public long getSyncedSize() {
        return (Long) this.get("SyncedSize");
    }

    public void setSyncedSize(Long SyncedSize) {
        this.put("SyncedSize",SyncedSize);
    }

    public long getCopiedSize() {
        return (Long) this.get("CopiedSize");
    }

    public void setCopiedSize(Long CopiedSize) {
        this.put("CopiedSize",CopiedSize);
    }

    public int getWriteRate() {
        return (Integer) this.get("WriteRate");
    }

    public void setWriteRate(Integer WriteRate) {
        this.put("WriteRate",WriteRate);
    }

    public int getReadRate() {
        return(Integer) this.get("ReadRate");
    }

    public void setReadRate(Integer ReadRate) {
        this.put("ReadRate",ReadRate);
    }

    public int getIoQueueDepth() {
        return (Integer) this.get("IoQueueDepth");
    }

    public void setIoQueueDepth(Integer iIoQueueDepths) {
        this.put("IoQueueDepth",iIoQueueDepths);
    }
    
    public int getSyncResult() {
        return (Integer) this.get("SyncResult");
    }
    
    public void setSyncResult(Integer SyncResult) {
        this.put("SyncResult",SyncResult);
    }
    
    public int getPercent() {
        return (Integer) this.get("Percent");
    }

    public void setPercent(Integer iPercent) {
        this.put("Percent", iPercent);
    }
    
    public long getVerifyDiffSize() {
        return (Long) this.get("VerifyDiffSize");
    }

    public void setVerifyDiffSize(Long iDiffSize) {
        this.put("VerifyDiffSize",iDiffSize);
    }

    /**
     * Public and sized at first for two members; these members live in this field and are not
     * entries of the map itself.
     */
    public Vector<MirrorMemberState> members = new Vector<MirrorSetState.MirrorMemberState>(2);

    public static class MirrorMemberState extends HashMap<String/*key*/, Object/*value*/>{

        private static final long serialVersionUID = -3063164511853698149L;

        public String getDiskSignature() {
            return (String)this.get("DiskSignature");
        }

        public void setDiskSignature(String iDiskSignature) {
            this.put("DiskSignature",iDiskSignature);
        }

        public Integer getPartIndex() {
            return (Integer) this.get("PartIndex");
        }

        public void setPartIndex(Integer iPartIndex) {
            this.put("PartIndex",iPartIndex);
        }

        public prilalor.main.MirrorResource.MirrorMember.MemberState getMemberState() {

            // The member state is stored as its integer index rather than as the enum, so reading
            // it converts back through MemberState.getMemberState.
            return prilalor.main.MirrorResource.MirrorMember.MemberState.getMemberState((Integer)this.get("MemberState"));
        }

        public void setMemberState(prilalor.main.MirrorResource.MirrorMember.MemberState iMemberState) {
            // Only getIndex() is stored, so passing a null state throws NullPointerException here.
            this.put("MemberState",iMemberState.getIndex());
        }
    }

}
