/*
 * Named group of resources with an optional sequential flag, kept in insertion order. clear()
 * clears each member resource, empties the list and sets it to null, after which getResources
 * returns null and addResources or removeResources throws NullPointerException.
 */
package prilalor.main;

import java.util.Vector;

public class ResourceSetConstraint implements Constraint {

    private String id;
    private Boolean sequential;
    private Vector<Resource> resources = new Vector<Resource>();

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

    public Vector<Resource> getResources() {
        return resources;
    }

    public void addResources(Resource r) {
        resources.add(r);
    }

    public void removeResources(Resource r) {
        resources.remove(r);
    }

    @Override
    public boolean equals(Object obj) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public synchronized void clear() {
        for (Resource r : resources) {
            r.clear();
        }
        resources.clear();
        resources = null;
    }
}
