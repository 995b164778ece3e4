package prilalor.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.main.Group;
import prilalor.main.Node;

/**
 * Some utilities for related GUI processing
 *
 */
public class MyComponentUtil {
    /**
     * Clusters holding more than this many nodes keep their groups and nodes collapsed when the
     * tree is expanded.
     */
    private final static int MAX_EXPAND_TREE_NODES = 8;

    private static String IMG_ROOT = "/prilalor/img/";
    private static String ImagePathRoot;
    static {
        // Icons come from the OEM icon folder. cluster.png is the probe: if it is absent, the
        // whole folder is replaced by the default one.
        ImagePathRoot = IMG_ROOT + OEM.getOEMID().getIconPath() + "/";
        if (MyComponentUtil.class.getResource(ImagePathRoot + "cluster.png") == null) {
            String defIconPath = OEM.getDefaultIconPath(OEM.getOEMID().isMirror());
            MyLogger.log(Level.SEVERE, "Cannot found oem img in " + ImagePathRoot +
                    ", using the default: " + defIconPath);
            ImagePathRoot = IMG_ROOT + defIconPath + "/";
        }
    }

    /**
     * Icon cache keyed by the file name passed to createImageIcon, not the full path. Failed
     * lookups are never stored.
     */
    private static Hashtable<String, ImageIcon> imgs = new Hashtable<String, ImageIcon>(200);

    /**
     * Add JComponent to the JComponent.Using GridBagConstraints.
     *
     * @param jc     The JComponent to be added.
     * @param jc_add The JComponent which will add to main Component.
     * @param c      Constraints
     * @param x      x location.
     * @param y      y location.
     * @param xcells Cells to fill.
     * @param ycells Cells to fill.
     * @param wx     X weight.
     * @param wy     Y Weight.
     */
    public static void addCompToGradBayLayout(JComponent jc,
                                              Component jc_add, GridBagConstraints c, int x, int y, int xcells,
                                              int ycells, int wx, int wy) {
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = xcells;
        c.gridheight = ycells;
        c.weightx = wx;
        c.weighty = wy;
        jc.add(jc_add, c);
    }

    /**
     * Add JComponent to the JComponent.Using GridBagConstraints.
     *
     * @param jc     The JComponent to be added.
     * @param jc_add The JComponent which will add to main Component.
     * @param c      Constraints
     * @param x      x location.
     * @param y      y location.
     * @param xcells Cells to fill.
     * @param ycells Cells to fill.
     */
    public static void addCompToGradBayLayout(JComponent jc, Component jc_add,
                                              GridBagConstraints c, int x, int y, int xcells, int ycells) {
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = xcells;
        c.gridheight = ycells;
        jc.add(jc_add, c);
    }

    /**
     * Find the same node even in sub-nodes recursively.
     *
     * @param node
     * @param m_root
     * @return Same node
     */
    private static ClusterObject getSameNode(ClusterObject node, ClusterObject m_root) {
        // Depth-first search below m_root for a node of the same class and name. A candidate whose
        // parent name differs from node's parent name is never taken, only searched below. Returns
        // null when nothing matches or node is null.
        if (node == null)
            return null;

        ClusterObject jd = null;
        for (int i = 0; i < m_root.getChildCount(); i++) {
            jd = m_root.getChildAt(i);
            if (jd == null)
                continue;
            if (!jd.getClass().getName().equals(node.getClass().getName())) {
                jd = getSameNode(node, jd);
                if (jd != null)
                    break;
            } else if (node.getParent() != null && node.getParent().getName() != null
                    && jd.getParent() != null
                    && !node.getParent().getName().equals(jd.getParent().getName())) {
                jd = getSameNode(node, jd);
                if (jd != null)
                    break;
            } else if (jd != null && node.getName().equals(jd.getName())) {
                break;
            } else {
                jd = getSameNode(node, jd);
                if (jd != null)
                    break;
            }
        }
        return jd;
    }

    /**
     * Build the path of the nodes under sel_node that match the nodes of tp.
     *
     * @param tp
     * @param sel_node
     */
    public static TreePath findSelectedNodePath(TreePath tp, ClusterObject sel_node) {
        // Rebuilds tp against the tree under sel_node. The result starts with sel_node, followed
        // by the match for each element of tp. Elements without a match are dropped, so the result
        // may be shorter than tp. Every element of tp must be a ClusterObject.
        Object[] path_name = null;
        List<ClusterObject> list = new ArrayList<ClusterObject>();
        if (tp == null)
            return null;
        path_name = tp.getPath();

        list.add(sel_node);
        for (Object obj : path_name) {
            ClusterObject jd = getSameNode((ClusterObject) obj, sel_node);
            if (jd != null)
                list.add(jd);
        }
        tp = new TreePath(list.toArray());

        return tp;
    }

    public static void expandAllClusterObjectTree(JTree tree, TreePath sel_tp, List<String> list) {
        // Expands everything under sel_tp except the paths in list, which are collapsed. When
        // sel_tp ends at the ClusterRoot, the group and node paths of large clusters are first
        // added to list, once each, so list is modified.
        if (null != sel_tp && sel_tp.getLastPathComponent() instanceof ClusterRoot) {
            ClusterRoot root = (ClusterRoot) sel_tp.getLastPathComponent();
            for (int i = 0; i < root.getChildCount(); i++) {
                // Every child of the root is expected to be a Cluster.
                Cluster cl = (Cluster) root.getChildAt(i);
                if (cl.getNodeCount() > MAX_EXPAND_TREE_NODES) {
                    TreePath clTP = sel_tp.pathByAddingChild(cl);
                    for (int j = 0; j < cl.getChildCount(); j++) {
                        ClusterObject clusterobj = (ClusterObject) cl.getChildAt(j);
                        if (clusterobj instanceof Group || clusterobj instanceof Node) {
                            // Entries are TreePath.toString() values. expandAllClusterObjectTreeEx
                            // compares against strings built the same way, so both must keep the
                            // same form.
                            String objStr = clTP.pathByAddingChild(clusterobj).toString();
                            if (!list.contains(objStr)) {
                                list.add(objStr);
                            }
                        }
                    }
                }
            }
        }
        expandAllClusterObjectTreeEx(tree, sel_tp, list);
    }

    private static void expandAllClusterObjectTreeEx(JTree tree, TreePath tpath, List<String> list) {
        // Children are handled before the path itself, so a listed path is collapsed after its
        // descendants have been expanded.
        ClusterObject co = (ClusterObject) tpath.getLastPathComponent();
        if (co.getChildCount() >= 0) {
            for (int i = 0; i < co.getChildCount(); i++) {
                expandAllClusterObjectTreeEx(tree, tpath.pathByAddingChild(co.getChildAt(i)), list);
            }
        }

        if (list.contains(tpath.toString())) {
            tree.collapsePath(tpath);
        } else {
            tree.expandPath(tpath);
        }
    }

    /**
     * Get collapsed nodes. MUST USE this method after expanding all tree nodes.
     *
     * @param tree
     */
    public static void getClloaspedNodeList(JTree tree, List<String> list) {
        // Only rows currently visible are scanned, which is why the tree has to be fully expanded
        // first. Leaves also report collapsed, so nodes without children are skipped.
        for (int i = 0; i < tree.getRowCount(); i++) {
            if (tree.isCollapsed(i)) {
                TreePath tp = tree.getPathForRow(i);
                ClusterObject co = (ClusterObject) tp.getLastPathComponent();
                if (co.getChildCount() > 0) {
                    list.add(tp.toString());
                }
            }
        }
    }

    /**
     * Get image icon by its file name, cached after the first load.
     *
     * @param filename
     * @return ImageIcon
     */
    public static ImageIcon createImageIcon(String filename) {
        ImageIcon icon = imgs.get(filename);
        if (icon != null)
            return icon;

        String path = ImagePathRoot + filename;
        URL imgURL = MyComponentUtil.class.getResource(path);
        // A missing resource returns null without caching, so the lookup is repeated on every
        // call.
        if (imgURL == null)
            return null;
        icon = new ImageIcon(imgURL);
        imgs.put(filename, icon);
        return icon;
    }

    public static ImageIcon getSpecialForImage() {
        // Not cached: the resource is looked up on every call, and specialImage is overwritten,
        // with null when it is missing.
        String path = IMG_ROOT + OEM.special_mark + ".gif";
        URL imgURL = MyComponentUtil.class.getResource(path);
        if (imgURL == null) {
            System.err.println("Resource not found: " + path);
            specialImage = null;
        } else {
            specialImage = new ImageIcon(imgURL);
        }

        return specialImage;
    }

    private static ImageIcon specialImage = null;

    /**
     * Disable comp and all components in it.
     *
     * @param comp
     */
    public static void disableComponent(Component comp) {
        // Disables comp first, then every descendant recursively.
        comp.setEnabled(false);
        if (comp instanceof Container) {
            Component[] cmps = ((Container) comp).getComponents();
            for (int i = 0; i < cmps.length; i++) {
                disableComponent(cmps[i]);
            }
        }
    }

    /**
     * Enable comp and all of comp's parents.
     *
     * @param level
     * @param comp
     */
    public static void enableComponent(int level, Component comp) {
        // Ancestors are enabled top-down before comp itself; the children of comp are left as they
        // are. level grows by one per step up and has no other effect.
        Container c = comp.getParent();
        if (c != null) {
            enableComponent(level + 1, c);
        }
        comp.setEnabled(true);

    }
}
