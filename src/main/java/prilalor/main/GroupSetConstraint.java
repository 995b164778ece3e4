package prilalor.main;

import java.util.Vector;

// 组集合约束
public class GroupSetConstraint implements Constraint {

    private String id;
    private Boolean sequential;
    private Vector<Group> groups = new Vector<Group>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getSequential() {
        return sequential;
    }

    public void setSequential(Boolean sequential) {
        this.sequential = sequential;
    }

    public Vector<Group> getGroups() {
        return groups;
    }

    public void addGroups(Group g) {
        groups.add(g);
    }

    @Override
    public boolean equals(Object obj) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public synchronized void clear() {
        for (Group g : groups) {
            g.clear();
        }
        groups.clear();
        groups = null;
    }
}
