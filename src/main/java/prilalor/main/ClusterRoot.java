/*
 * Serves as the top node of a tree of clusters, holding the child clusters in a vector together
 * with one SystemConfig built around this root. Observer registration and notification are
 * forwarded to an embedded Observable. The tree navigation methods all index the same clusters
 * vector. The clear method tears the whole tree down recursively unless keepMe is set. Command
 * generation and update are not supported at this level, and the root reports itself as not
 * deletable.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Icon;

import prilalor.util.MyComponentUtil;

public class ClusterRoot extends ClusterObject {

    private static final long serialVersionUID = 1L;
    /**
     * The anonymous subclass calls setChanged before delegating, because Observable only notifies
     * observers while its changed flag is set. Observable's no-argument notifyObservers routes
     * through notifyObservers(null), so both wrappers below pass through this override.
     */
    private Observable obs = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };

    public synchronized void addObserver(Observer o) {
        obs.addObserver(o);
    }

    public synchronized void deleteObserver(Observer o) {
        obs.deleteObserver(o);
    }

    public void notifyObservers() {
        obs.notifyObservers();
    }

    public void notifyObservers(Object arg) {
        obs.notifyObservers(arg);
    }

    public synchronized void deleteObservers() {
        obs.deleteObservers();
    }

    public synchronized boolean hasChanged() {
        return obs.hasChanged();
    }

    public synchronized int countObservers() {
        return obs.countObservers();
    }
    /**
     * Holds the children in insertion order; getCluster, getChildAt and getIndexOfChild all use
     * indices into this one vector.
     */
    private Vector<Cluster> clusters;
    private SystemConfig sysCfg;
    protected boolean keepMe = false;

    public ClusterRoot() {
        // The vector starts at capacity 0 and grows by one slot whenever it is full.
        clusters = new Vector<Cluster>(0, 1);
        // The config is constructed with this root as its argument, so it is created alongside the
        // root.
        sysCfg = new SystemConfig(this);
    }

    public void buildResourceDepend() {
        for (Cluster cluster : clusters) {
            cluster.buildResourceDepend();
        }
    }

    public void addCluster(Cluster aCluster) {
        clusters.add(aCluster);
        // The parent link is set after the add, so the added cluster points back to this root.
        aCluster.setParent(this);
    }

    public void deleteCluster(Cluster aCluster) {
        clusters.remove(aCluster);
    }

    public void RemoveAllCluster() {
        clusters.clear();
    }

    public int getClusterCount() {
        return clusters.size();
    }

    public Vector<Cluster> getClusters() {
        return clusters;
    }

    public Cluster getCluster(int idx) {
        return clusters.get(idx);
    }

    public SystemConfig getSystemConfig() {
        return sysCfg;
    }

    @Override
    public void update(ClusterObject newCfg) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getChildCount() {
        return clusters.size();
    }

    @Override
    public ClusterObject getChildAt(int childIndex) {
        return clusters.elementAt(childIndex);
    }

    @Override
    public int getIndexOfChild(ClusterObject child) {
        return clusters.indexOf(child);
    }

    @Override
    public String toString() {
        return "ClusterRoot";
    }

    @Override
    public synchronized void clear() {
        // When keepMe is true, clear returns at once and leaves the observers, clusters and config
        // in place.
        if (keepMe) {
            return;
        }
        super.clear();
        parent = null;
        if (obs != null) {
            obs.deleteObservers();
        }
        obs = null;
        // Each cluster is cleared before the vector is emptied, so teardown reaches the whole
        // tree. The null checks let clear run again after an earlier call has nulled these fields.
        if (clusters != null) {
            for (Cluster cluster : clusters) {
                cluster.clear();
            }
            clusters.clear();
        }
        clusters = null;
        if (sysCfg != null) {
            sysCfg.clear();
        }
        sysCfg = null;
    }
    /**
     * With no settable property names, the writable list built from this array is empty, and both
     * are shared by every instance.
     */
    private static final String[] setPropNames = new String[0];
    private static final ArrayList<String> writablePropNames = new ArrayList<String>(Arrays.asList(setPropNames));
    public int NodeCount = 2;

    @Override
    public String[] getSetPropNames() {
        return setPropNames;
    }

    @Override
    public Object[] getKeyProps() {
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
        throw new UnsupportedOperationException("Not supported setCommand yet.");
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    @Override
    public Icon getIcon() {
        return MyComponentUtil.createImageIcon("service.png");
    }

    @Override
    public boolean equals(Object other) {
        if (!super.equals(other)) {
            return false;
        }
        ClusterRoot otherRoot = (ClusterRoot) other;
        // This check is reached only after the superclass comparison passes. Vector.equals
        // compares the clusters element by element in order, so the same clusters in a different
        // order make the roots unequal.
        if (clusters.equals(otherRoot.getClusters())) {
            return true;
        }
        return false;
    }
}
