/*
 * Adapts a ClusterObject hierarchy to Swing's TreeModel by passing child lookups and counts to the
 * objects themselves. A node is a leaf exactly when it has no children. Listeners are held in an
 * EventListenerList, and edits passed to valueForPathChanged have no effect.
 */
package prilalor.ui;

import java.io.Serializable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import prilalor.main.ClusterObject;

public class ClusterTreeModel implements TreeModel, Serializable {

    private static final long serialVersionUID = 9012738279827227694L;
    protected ClusterObject root;
    protected EventListenerList listenerList = new EventListenerList();

    public ClusterTreeModel(ClusterObject root) {
        super();
        this.root = root;
    }

    public void setRoot(ClusterObject root) {
        ClusterObject oldRoot = this.root;
        this.root = root;
    }

    @Override
    public Object getRoot() {
        return root;
    }

    @Override
    public Object getChild(Object parent, int index) {
        // Every node handed to this model must be a ClusterObject, or these casts throw
        // ClassCastException.
        return ((ClusterObject) parent).getChildAt(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return ((ClusterObject) parent).getChildCount();
    }

    @Override
    public boolean isLeaf(Object node) {
        return ((ClusterObject) node).getChildCount() == 0;
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        // Either argument being null gives -1, as the TreeModel contract requires.
        if (parent == null || child == null) {
            return -1;
        }

        return ((ClusterObject) parent).getIndexOfChild((ClusterObject) child);
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
        // Listeners are keyed by TreeModelListener.class, so removal must use the same key.
        listenerList.add(TreeModelListener.class, l);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

}
