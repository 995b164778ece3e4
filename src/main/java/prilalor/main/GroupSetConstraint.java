/*
 * Holds a constraint over a set of groups: an id, a sequential flag and groups added one at a
 * time. clear() ends the object's use: it clears each group, then empties the list and drops it.
 */
package prilalor.main;

import java.util.Vector;

// 组集合约束
public class GroupSetConstraint implements Constraint {

    private String id;
    private Boolean sequential;
    private Vector<Group> groups = new Vector<Group>();

    public void setId(String id) {
        this.id = id;
    }

    public void setSequential(Boolean sequential) {
        this.sequential = sequential;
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
