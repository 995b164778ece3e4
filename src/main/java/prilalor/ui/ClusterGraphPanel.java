/*
 * Draws the nodes of the first cluster in a ClusterRoot as NodeGraphPanel tiles on a
 * GridBagLayout. update keeps a list of tiles sized to the node count and refreshes every tile on
 * each call. It rebuilds the grid only when the count differs from the last call. Static helpers
 * map a node count and index to a grid cell, a tile width in columns, and the side on which that
 * tile lays out its groups. They cover two to eight nodes, and larger clusters are drawn with no
 * tiles. With exactly two nodes a LineJPanel sits between the tiles, and main prints the computed
 * layouts.
 */
package prilalor.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.Border;

import prilalor.main.Cluster;
import prilalor.main.ClusterRoot;
import prilalor.main.Node;
import prilalor.util.MyComponentUtil;

/**
 * 该面板本身的layout为GridBagLayout
 *
 *
 */
public class ClusterGraphPanel extends JPanel {

    private static final long serialVersionUID = 6767070624520165547L;
    /**
     * Put on the panel when tiles first appear and removed when a cluster grows past
     * MAX_SHOW_NODES.
     */
    private Border border = BorderFactory.createEtchedBorder();
    /**
     * Tile i always shows cluster node i. The list's size before an update is how update detects a
     * change in node count.
     */
    private Vector<NodeGraphPanel> ngps = new Vector(2, 2);
    /**
     * Placed only for two-node clusters, in column 1 between tile 0 at column 0 and tile 1 at
     * column 2.
     */
    private LineJPanel linePanel = new LineJPanel(Color.WHITE);

    /**
     * Tiles per row for the 2-, 4- and 8-node layouts. The 6-node layout uses one fewer, so 3 per
     * row.
     */
    private static final int MAX_NODE_PERLINE = 4;
    private static final int MAX_SHOW_NODES = 8;

    public ClusterGraphPanel() {
        super();

        super.setBackground(new Color(255, 255, 255));
        super.setBorder(null);

        super.setAlignmentX(Component.CENTER_ALIGNMENT);
        super.setAlignmentY(Component.TOP_ALIGNMENT);
        super.setLayout(new GridBagLayout());
    }

    /*
    注意：layout_xy[1] 由上往下递增
    规律：
    total_nodes ｜ 布局___  nodes_per_line
    2 ｜ 两个集群单独一排  2
    3__｜ 第一个单独第一行，后两个第二行__2
    4_ ｜ 一排4个  4
    5__｜ 第一排2个，第二排3个_3__
    6_ ｜ 每组竖排，每排3个 3
    7__｜ 每组竖排，左边4个，右边3个 4
    8_ ｜ 每组竖排，每排4个 4
     */
    private static boolean getGroupLayLeft(int total_nodes, int idx) {
        // True when tile idx lays its groups out on the left. For 8 nodes, idx % 4 < 2 puts
        // indexes 0,1,4,5 on the left and 2,3,6,7 on the right. For 6 nodes, idx % 3 < 2 puts
        // 0,1,3,4 on the left. Any other count defaults to left.
        switch (total_nodes) {
            case 2:
                return idx == 0;
            case 3:
                return idx == 0 || idx == 1;
            case 4:
                return idx < 2;
            case 5:
                return idx == 0 || idx == 2 || idx == 3;
            case 6:
                //以树形方式组织，每排3个
                return (idx % (6 / 2)) < 2;
            case 7:
                return idx == 0 || idx == 1 || idx == 3 || idx == 4;
            case 8:
                return (idx % (8 / 2)) < 2;
            default:
                return true;
        }
    }

    private static int getNodeWidth(int total_nodes) {
        // Grid columns each tile spans. 5 and 7 nodes use 3 columns to build the 12- and 16-column
        // grids noted below. Counts outside 2..8 give -1.
        switch (total_nodes) {
            case 2:
                return 1;
            case 3:
                return 1;
            case 4:
                return 1;
            case 5:
                return 3;
            case 6:
                return 1;
            case 7:
                return 3;
            case 8:
                return 1;
            default:
                return -1;
        }
    }

    private static int getOddNodeFirstOffset(int total_nodes) {
        // Column shift of the shorter first row for odd counts, which centres it over the second
        // row. For 5 nodes the first row starts at column 2 and spans 2..9, under a second row
        // spanning 0..11.
        if (total_nodes == 3) {
            return 1;
        } else
        {
            return 2;
        }
    }

    //return int[2] { x, y }
    // 对于7节点，以16个布局
    // 对于5节点，以12个布局
    private static int[] nodeLayoutXY(int total_nodes, int idx) {
        int x = 0;
        int y = 0;
        // Integer half of the count. For odd counts the first row gets this smaller half, so for 7
        // nodes it holds 3 and the second row holds 4.
        int nodes_each_line = (total_nodes / 2);

        switch (total_nodes) {
            case 2:
                // For two nodes x is 0 and 2, leaving column 1 for the line panel.
                x = (idx % MAX_NODE_PERLINE) * (getNodeWidth(total_nodes) + 1);
                y = (idx / MAX_NODE_PERLINE);
                break;

            case 3:
                x = (idx < nodes_each_line
                        ? (getOddNodeFirstOffset(total_nodes) + idx * (getNodeWidth(total_nodes) + 1))
                        : ((idx - nodes_each_line) * (getNodeWidth(total_nodes) + 1)));
                y = (idx < nodes_each_line ? 0 : 1);
                break;

            case 4:
                x = (idx % MAX_NODE_PERLINE) * (getNodeWidth(total_nodes) + 1);
                y = (idx / MAX_NODE_PERLINE);
                break;

            case 5:
                x = (idx < nodes_each_line
                        ? (getOddNodeFirstOffset(total_nodes) + idx * (getNodeWidth(total_nodes) + 1))
                        : ((idx - nodes_each_line) * (getNodeWidth(total_nodes) + 1)));
                y = (idx < nodes_each_line ? 0 : 1);
                break;

            case 6:
                //以树形方式组织，每排3个
                x = (idx % (MAX_NODE_PERLINE - 1)) * 2;
                y = (idx / (MAX_NODE_PERLINE - 1));
                break;

            case 7:
                // For seven nodes, with width 3 and offset 2, row 0 gets x = 2, 6, 10 and row 1
                // gets x = 0, 4, 8, 12.
                x = (idx < nodes_each_line
                        ? (getOddNodeFirstOffset(total_nodes) + idx * (getNodeWidth(total_nodes) + 1))
                        : ((idx - nodes_each_line) * (getNodeWidth(total_nodes) + 1)));
                y = (idx < nodes_each_line ? 0 : 1);
                break;

            case 8:
                // For eight nodes, x = 0, 2, 4, 6 on rows 0 and 1.
                x = (idx % MAX_NODE_PERLINE) * (getNodeWidth(total_nodes) + 1);
                y = (idx / MAX_NODE_PERLINE);
                break;
        }

        // Counts not handled above place every tile at (0,0).
        return (new int[]{x, y});
    }

    public void update(ClusterRoot clusterRoot) {
        // Clears the tiles along with the components, so the next non-empty update starts from
        // zero and rebuilds the grid.
        if (clusterRoot == null || clusterRoot.getClusterCount() < 1) {
            super.removeAll();
            ngps.clear();

            super.invalidate();
            return;
        }

        //目前只有一组集群
        Cluster cluster = clusterRoot.getCluster(0);

        // Tile count from the previous call. It is compared after the list is resized to decide
        // whether the grid must be rebuilt.
        int ngps_size = ngps.size();

        int total_nodes = cluster.getNodeCount();
        if (total_nodes > MAX_SHOW_NODES) {
            // More than MAX_SHOW_NODES is handled as zero nodes, so every tile is removed.
            total_nodes = 0;
            if (ngps_size != 0) {
                super.setBorder(null);
            }
        } else {
            if (ngps_size == 0) {
                super.setBorder(border);
            }
        }

        //下面这段代码的功能是对内存中的NodeGraphPanel对象的增加和裁减,仅仅是内存的操作
        int basic_nodes = Math.min(total_nodes, ngps.size());

        if (total_nodes > ngps.size()) {
            //添加
            for (int i = ngps.size(); i < total_nodes; i++) {
                NodeGraphPanel ngp = new NodeGraphPanel();
                ngps.add(ngp);
            }
        } else if (total_nodes < ngps.size()) {
            for (int i = ngps.size() - 1; i >= basic_nodes; i--) {
                super.remove(ngps.elementAt(i));
                ngps.remove(i);
            }
        }

        for (int idx = 0; idx < total_nodes; idx++) {
            Node node = cluster.getNode(idx);

            NodeGraphPanel ngp = (NodeGraphPanel) ngps.elementAt(idx);
            // Every tile is refreshed on each call, even when the grid placement is kept.
            ngp.update(cluster, node, getGroupLayLeft(total_nodes, idx));
        }

        // The grid is rebuilt only when the node count changed. Otherwise the tiles stay in their
        // existing cells.
        if (ngps_size != total_nodes) {
            super.removeAll();

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.insets.bottom = 2;
            gbc.insets.top = 2;
            gbc.insets.left = 2;
            gbc.insets.right = 2;
            gbc.weightx = 0;
            gbc.weighty = 0;

            int[] prev_layout_xy = new int[]{0, 0};
            int node_width = getNodeWidth(total_nodes);
            // Width of the spacer between neighbouring tiles: 50 for 4 or 8 nodes and 80 for the
            // other counts.
            int width_each_node = ((total_nodes % 4 == 0) ? 50 : 80);

            for (int i = 0; i < total_nodes; i++) {
                NodeGraphPanel ngp = ngps.elementAt(i);
                int[] layout_xy = nodeLayoutXY(total_nodes, i);

                // Adds a spacer only when this tile follows the previous one on the same row with
                // exactly one free column between them, and puts it in that column. For 8 nodes,
                // tile 1 at x=2 after x=0 gives a spacer in column 1. For 5 nodes, x=4 after x=0
                // with width 3 gives one in column 3. Two-node layouts skip this because the line
                // panel uses that column.
                if (total_nodes != 2 && prev_layout_xy[1] == layout_xy[1] && layout_xy[0] == (prev_layout_xy[0] + 1 + node_width)) {
                    MyComponentUtil.addCompToGradBayLayout(this,
                            javax.swing.Box.createRigidArea(new Dimension(width_each_node, 0)),
                            gbc,
                            prev_layout_xy[0] + node_width,
                            layout_xy[1],
                            1,
                            1);
                }

                MyComponentUtil.addCompToGradBayLayout(this, ngp, gbc, layout_xy[0], layout_xy[1], node_width, 1);

                prev_layout_xy = layout_xy;
            }

            if (total_nodes == 2) {
                MyComponentUtil.addCompToGradBayLayout(this, linePanel, gbc, 1, 0, 1, 1);
            } else {
                super.remove(linePanel);
            }
        }

        if (total_nodes == 2) {
            // The line panel is refreshed on every two-node update, including when the grid was
            // not rebuilt.
            linePanel.update(clusterRoot);
        }

        super.invalidate();
    }

    public static void main(String[] args) {
        // Prints each count's cells and then its left/right sides so the tables above can be
        // checked by eye.
        for (int i = 2; i <= 8; i++) {
            System.out.println("TOTAL = " + i);

            for (int j = 0; j < i; j++) {
                int[] layout_xy = nodeLayoutXY(i, j);
                System.out.println("\tIdx#" + j + " => [" + layout_xy[0] + ", " + layout_xy[1] + "]");
            }

            System.out.println();
        }

        System.out.println();

        for (int i = 2; i <= 8; i++) {
            System.out.println("TOTAL = " + i);

            for (int j = 0; j < i; j++) {
                boolean toLeft = getGroupLayLeft(i, j);
                System.out.println("\tIdx#" + j + " => [" + (toLeft ? "LEFT" : "RIGHT") + "]");
            }

            System.out.println();
        }
    }
}
