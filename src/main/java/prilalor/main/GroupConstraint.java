/*
 * Holds a group-level constraint made of an id, a sequential flag and an ordered list of
 * resource-set constraints changed through add and remove. The flag is a Boolean object, so it
 * stays null until setSequential is called.
 */
package prilalor.main;

import java.util.Vector;

public class GroupConstraint implements Constraint{

    private String id;
    private Boolean sequential;
    private Vector<ResourceSetConstraint> resourceSetConstraints = new Vector<ResourceSetConstraint>(0, 1);

    public Boolean getSequential() {
        return sequential;
    }

    public void setSequential(Boolean seq) {
        this.sequential = seq;
    }

    public Vector<ResourceSetConstraint> getResourceSetConstraint(){
        return resourceSetConstraints;
    }

    public void addResourceSetConstraint(ResourceSetConstraint resourceSetConstraint){
        resourceSetConstraints.add(resourceSetConstraint);
    }

    public void removeResourceSetConstraint(ResourceSetConstraint resourceSetConstraint){
        resourceSetConstraints.remove(resourceSetConstraint);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Clears every resource-set constraint and then drops the list, so add, remove and
     * getResourceSetConstraint must not be used afterwards.
     */
    public synchronized void clear() {
        for(ResourceSetConstraint rsc : resourceSetConstraints){
            rsc.clear();
        }
        resourceSetConstraints.clear();
        resourceSetConstraints = null;
    }
}
