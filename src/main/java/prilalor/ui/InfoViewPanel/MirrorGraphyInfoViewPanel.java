/*
 * Draws a diagram of cluster nodes, the disks inside each node and the partitions inside each disk
 * as nested JGraph cells, with mirrored partitions marked by color and joined by edges.
 * updateComponent builds a fixed sample tree of Node, Disk and Partition objects and passes it to
 * updateDepGraph. updateDepGraph clears the model, places every cell through the create methods
 * into one shared attribute map, then inserts the cells in one step. createPartitionCell fills
 * mirror_parts as it goes, and updateDepGraph reads it afterwards to add the edges, so the edges
 * can only be built once every partition has been placed. The nested renderer and view classes
 * paint vertices as rounded rectangles.
 */
package prilalor.ui.InfoViewPanel;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.hierarchical.JGraphHierarchicalLayout;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.VertexRenderer;
import org.jgraph.graph.VertexView;

import prilalor.main.ClusterObject;

public class MirrorGraphyInfoViewPanel extends InfoViewPanel {
	private static final long serialVersionUID = 2981837753262252286L;

	private static final Color GRAY_COLOR  = new Color(0xd2d4d3);
	private static final Color LIGHT_COLOR = new Color(0xe7e7ff);
	private static final Color DEEP_GREEN_COLOR
	                             = new Color(0x99f797);
	/**
	 * Static, so the next mirror color carries over between calls and between panel instances;
	 * updateDepGraph does not reset it.
	 */
	private static int part_color_idx = 0;
	/**
	 * Cycled in order of first sight, so a fourth distinct mirror name gets the same color as the
	 * first.
	 */
	private static final Color[] PART_COLORS = new Color[] {
		DEEP_GREEN_COLOR.darker(), DEEP_GREEN_COLOR, DEEP_GREEN_COLOR.brighter(),
	};
	
	private static final Dimension DEFAULT_SIZE = new Dimension(530, 320);
	/**
	 * Used both as the label inset inside group cells and, doubled to 44, as the x and y step from
	 * a parent cell to its children.
	 */
	private static int label_inset = 22;

	/**
	 * Maps a mirror name to the partition cells carrying it, in the order they were placed. It is
	 * filled by createPartitionCell and read by updateDepGraph.
	 */
	private Hashtable<String, ArrayList<DefaultGraphCell>> mirror_parts
	             = new Hashtable<String, ArrayList<DefaultGraphCell>>();

	private JPanel jPanelDepGraph;
    private GraphModel model = new DefaultGraphModel();
    /**
     * The view cache shares the model with the graph, so model inserts and removals show up in the
     * displayed graph.
     */
    private GraphLayoutCache Layout = new GraphLayoutCache(model, new DefaultCellViewFactory());
	private JGraph graph = new JGraph(model, Layout);
    
	/** Creates new form MirrorGraphyInfoViewPanel */
	public MirrorGraphyInfoViewPanel() {
		initComponents();
		initDepGraph();
	}

	/**
	 * A JPanel uses FlowLayout by default, so the graph added later keeps its preferred size at
	 * the top of this panel instead of stretching.
	 */
	private void initComponents() {
		jPanelDepGraph = new javax.swing.JPanel();

		setLayout(new java.awt.BorderLayout());

		add(jPanelDepGraph, java.awt.BorderLayout.PAGE_START);

	}

	protected void setChecker() {  }

	/**
	 * Ignores both arguments and shows a fixed sample of three nodes. It has three mirror pairs:
	 * m1 on na_d1_p2 and nb_d0_p0, m2 on na_d2_p0 and nc_d6_p7, and m3 on nb_d0_p1 and nc_d1_p1.
	 * An empty m_name marks a partition outside any mirror.
	 */
	protected void updateComponent(ClusterObject object,boolean Yes) {
		ArrayList<Node> nodes = new ArrayList<Node>();
		Node node;
		Disk disk;
		Partition partition;

		node = new Node();
		node.name = "na";
		disk = new Disk();
		disk.name = "na_d1";
		partition = new Partition();
		partition.name = "na_d1_p0";
		partition.m_name = "";
		disk.partitions.add(partition);
		partition = new Partition();
		partition.name = "na_d1_p1";
		partition.m_name = "";
		disk.partitions.add(partition);
		partition = new Partition();
		partition.name = "na_d1_p2";
		partition.m_name = "m1";
		disk.partitions.add(partition);
		node.disks.add(disk);
		disk = new Disk();
		disk.name = "na_d2";
		partition = new Partition();
		partition.name = "na_d2_p0";
		partition.m_name = "m2";
		disk.partitions.add(partition);
		node.disks.add(disk);
		nodes.add(node);

		node = new Node();
		node.name = "nb";
		disk = new Disk();
		disk.name = "nb_d0";
		partition = new Partition();
		partition.name = "nb_d0_p1";
		partition.m_name = "m3";
		disk.partitions.add(partition);
		partition = new Partition();
		partition.name = "nb_d0_p0";
		partition.m_name = "m1";
		disk.partitions.add(partition);
		node.disks.add(disk);
		nodes.add(node);

		node = new Node();
		node.name = "nc";
		disk = new Disk();
		disk.name = "nc_d6";
		partition = new Partition();
		partition.name = "nc_d6_p0";
		partition.m_name = "";
		disk.partitions.add(partition);
		partition = new Partition();
		partition.name = "nc_d6_p1";
		partition.m_name = "";
		disk.partitions.add(partition);
		partition = new Partition();
		partition.name = "nc_d6_p2";
		partition.m_name = "";
		disk.partitions.add(partition);
		partition = new Partition();
		partition.name = "nc_d6_p3";
		partition.m_name = "";
		disk.partitions.add(partition);
		partition = new Partition();
		partition.name = "nc_d6_p4";
		partition.m_name = "";
		disk.partitions.add(partition);
		partition = new Partition();
		partition.name = "nc_d6_p5";
		partition.m_name = "";
		disk.partitions.add(partition);
		partition = new Partition();
		partition.name = "nc_d6_p6";
		partition.m_name = "";
		disk.partitions.add(partition);
		partition = new Partition();
		partition.name = "nc_d6_p7";
		partition.m_name = "m2";
		disk.partitions.add(partition);
		node.disks.add(disk);
		disk = new Disk();
		disk.name = "nc_d1";
		partition = new Partition();
		partition.name = "nc_d1_p0";
		partition.m_name = "";
		disk.partitions.add(partition);
		partition = new Partition();
		partition.name = "nc_d1_p1";
		partition.m_name = "m3";
		disk.partitions.add(partition);
		node.disks.add(disk);
		nodes.add(node);

		// Each mirror name above occurs exactly twice, so each one gets an edge.
		updateDepGraph(nodes);
	}

	protected void setEditable4Key() {}

	protected void setEditable4Modify() {}

	protected void updateWithParent(ClusterObject object) {}

	/**
	 * Must run after initComponents, which creates the panel the graph is added to.
	 */
	private void initDepGraph() {
		jPanelDepGraph.add(graph);
	}

	/**
	 * Builds a 90 by 30 group cell titled with the node name. Its disks become children, so the
	 * bounds given here are only the starting box.
	 */
	private DefaultGraphCell createNodeCell(Map nested, Node node,
			                                int x, int y) {
		DefaultGraphCell cell = new DefaultGraphCell(node.name);
		AttributeMap attr = new AttributeMap();

		GraphConstants.setBounds(attr, attr.createRect(x, y, 90, 30));
		GraphConstants.setBackground(attr, LIGHT_COLOR);
		GraphConstants.setForeground(attr, Color.black);
		if (GraphConstants.DEFAULTFONT != null)
			GraphConstants.setFont(attr, GraphConstants.DEFAULTFONT.deriveFont(Font.BOLD, 12));
		GraphConstants.setOpaque(attr, true);
		GraphConstants.setBorder(attr,
		   BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK),
		                                   node.name,
		                                   TitledBorder.CENTER,
		                                   TitledBorder.BELOW_TOP));
		GraphConstants.setGroupOpaque(attr, true);
		GraphConstants.setInset(attr, label_inset);
		GraphConstants.setVerticalAlignment(attr, javax.swing.SwingConstants.TOP);
		nested.put(cell, attr);

		return cell;
	}

	private DefaultGraphCell createDiskCell(Map nested, Disk disk,
			                                int x, int y) {
		DefaultGraphCell cell = new DefaultGraphCell(disk.name);
		AttributeMap attr = new AttributeMap();

		GraphConstants.setBounds(attr, attr.createRect(x, y, 90, 30));
		GraphConstants.setBackground(attr, LIGHT_COLOR);
		GraphConstants.setForeground(attr, Color.black);
		if (GraphConstants.DEFAULTFONT != null)
			GraphConstants.setFont(attr, GraphConstants.DEFAULTFONT.deriveFont(Font.BOLD, 12));
		GraphConstants.setOpaque(attr, true);
		GraphConstants.setBorder(attr,
		   BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK),
		                                   disk.name,
		                                   TitledBorder.CENTER,
		                                   TitledBorder.BELOW_TOP));
		GraphConstants.setGroupOpaque(attr, true);
		GraphConstants.setInset(attr, label_inset);
		GraphConstants.setVerticalAlignment(attr, javax.swing.SwingConstants.TOP);
		nested.put(cell, attr);

		return cell;
	}

	/**
	 * Partition cells are leaves with one port, which is the end point that mirror edges attach
	 * to. The cell is recorded in mirror_parts under its mirror name. A null m_name would throw a
	 * NullPointerException at length().
	 */
	private DefaultGraphCell createPartitionCell(Map nested,
			                                     Partition partition,
			                                     int x, int y) {
		DefaultGraphCell cell = new DefaultGraphCell(partition.name);
		AttributeMap attr = new AttributeMap();

		GraphConstants.setBounds(attr, attr.createRect(x, y, 90, 30));
		GraphConstants.setForeground(attr, Color.black);
		if (GraphConstants.DEFAULTFONT != null)
			GraphConstants.setFont(attr, GraphConstants.DEFAULTFONT.deriveFont(Font.BOLD, 12));
		GraphConstants.setOpaque(attr, true);
		GraphConstants.setBorder(attr, BorderFactory.createLineBorder(Color.BLACK));
		GraphConstants.setVerticalAlignment(attr, javax.swing.SwingConstants.TOP);

		// partitions of the same mirror share one color
		Color bg_color = GRAY_COLOR;
		if (partition.m_name.length() != 0) {
			ArrayList<DefaultGraphCell> cells = mirror_parts.get(partition.m_name);
			// The first partition of a mirror takes the next palette color. With the sample data,
			// m1 gets the darker green, m2 the base green and m3 the brighter one.
			if (cells == null) {
				cells = new ArrayList<DefaultGraphCell>();
				mirror_parts.put(partition.m_name, cells);
				bg_color = PART_COLORS[part_color_idx];
				part_color_idx = (part_color_idx + 1) % PART_COLORS.length;
			} else {
				// Reads the color back from the first cell's attributes. This only works because
				// each earlier cell was put into nested before this call.
				bg_color = GraphConstants.getBackground((Map) nested.get(cells.get(0)));
			}

			cells.add(cell);
		}
		GraphConstants.setBackground(attr, bg_color);
		// The port is added as the cell's first child; createMirrorEdge relies on this through
		// getChildAt(0).
		cell.addPort();

		nested.put(cell, attr);

		return cell;
	}

	/**
	 * Returns null unless the mirror has exactly two partitions, so a mirror with one partition,
	 * or with three or more, gets no edge.
	 */
	private DefaultEdge createMirrorEdge(Map nested, ConnectionSet cs,
			                             ArrayList<DefaultGraphCell> cells) {
		if (cells.size() != 2)
			return null;

		DefaultEdge edge = new DefaultEdge("mirror");
		AttributeMap attr = new AttributeMap();

		GraphConstants.setLineStyle(attr, GraphConstants.STYLE_BEZIER);
		GraphConstants.setLineBegin(attr, GraphConstants.ARROW_CLASSIC);
		GraphConstants.setLineEnd(attr, GraphConstants.ARROW_CLASSIC);
		GraphConstants.setBeginSize(attr, 10);
		GraphConstants.setEndSize(attr, 10);
		if (GraphConstants.DEFAULTFONT != null)
			GraphConstants.setFont(attr, GraphConstants.DEFAULTFONT.deriveFont(10));

		// Connects the two partition ports, so both ends of the edge follow the partitions.
		cs.connect(edge, cells.get(0).getChildAt(0), cells.get(1).getChildAt(0));
		nested.put(edge, attr);

		// Routing goes on the edge's own attribute map, while the line width is set on attr after
		// the put. That still takes effect, because nested holds a reference to the same map
		// object.
		GraphConstants.setRouting(edge.getAttributes(),
				  GraphConstants.ROUTING_SIMPLE);
		GraphConstants.setLineWidth(attr, 2.0f);

		return edge;
	}

	/**
	 * Rebuilds the whole diagram from the node list. Nodes sit in columns 200 apart and alternate
	 * between y 0 and y 300. For example, node 0 is at (0,0), node 1 at (200,300) and node 2 at
	 * (400,0).
	 */
	private void updateDepGraph(ArrayList<Node> nodes) {
		graph.setBackground(getBackground());
		// Cleared before placement so old mirror groupings from an earlier call cannot produce
		// edges.
		mirror_parts.clear();
		// Removes every old cell first, so repeated calls replace the diagram instead of adding to
		// it.
		graph.getModel().remove(DefaultGraphModel.getAll(graph.getModel()));
		Hashtable nested = new Hashtable();
		ConnectionSet cs = new ConnectionSet();
		ArrayList cells = new ArrayList(nodes.size());

		for (int i = 0; i < nodes.size(); i ++) {
			int node_x = i * 200;
			int node_y = (i % 2) * 300;
			// vertical offset of the next disk, taken from the last partition placed
			int offset_y = 40;

			Node node = nodes.get(i);
			DefaultGraphCell nodeCell = createNodeCell(nested, node,
			                                           node_x, node_y);
			cells.add(nodeCell);
			for (int j = 0; j < node.disks.size(); j ++) {
				// For node 0, the first disk lands at (44,84) and its partitions at x 88, y 128,
				// 168 and 208. The second disk then starts at y 0+208+44=252.
				int disk_x = node_x + label_inset * 2;
				int disk_y = node_y + offset_y + label_inset * 2;
				Disk disk = node.disks.get(j);

				DefaultGraphCell diskCell = createDiskCell(nested, disk,
				                                           disk_x, disk_y);
				nodeCell.add(diskCell);

				for (int k = 0; k < disk.partitions.size(); k ++) {
					int partition_x = disk_x + label_inset * 2;
					int partition_y = disk_y + k * 40 + label_inset * 2;
					Partition partition = disk.partitions.get(k);

					DefaultGraphCell partitionCell = createPartitionCell(nested, partition,
							                                             partition_x, partition_y);
					diskCell.add(partitionCell);
					// Only a disk that has partitions moves offset_y. A disk without partitions
					// would leave the next disk at the same y.
					offset_y = partition_y;
				}
			}
		}

		// Runs after all nodes are placed, when each mirror's list of cells is complete.
		for (String key : mirror_parts.keySet()) {
			DefaultEdge edge = createMirrorEdge(nested, cs, mirror_parts.get(key));
			if (edge != null)
				cells.add(edge);
		}

		Object[] cpar = cells.toArray(new Object[0]);
		// Only node cells and edges are passed as roots. Disks and partitions go in as their
		// children, with their attributes in nested and their connections in cs.
		graph.getModel().insert(cpar, nested, cs, null, null);
	}

	/**
	 * Runs a hierarchical layout over the selected cells, skipping cells inside groups, then
	 * writes the computed bounds into each cell view and into the layout cache.
	 */
	private void layoutDepGraph() {
		JGraphHierarchicalLayout layout = new JGraphHierarchicalLayout();
		JGraphFacade facade = new JGraphFacade(graph, graph.getSelectionCells());
		facade.setIgnoresUnconnectedCells(false);
		facade.setIgnoresCellsInGroups(true);
		facade.setIgnoresHiddenCells(true);
		facade.setDirected(true);
		facade.resetControlPoints();
		layout.run(facade);

		// Produces a map from cell to new attributes, including bounds, for the cells the layout
		// moved.
		Map nestedMap = facade.createNestedMap(true, true);

		if (nestedMap != null) {
			Iterator it = nestedMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				Object key = entry.getKey();
				Rectangle2D rect = GraphConstants.getBounds((Map) entry.getValue());

				if (rect != null) {
					Rectangle2D rect_d = graph.getCellBounds(key);

					if (rect_d != null && rect != null) {
						// Changes the view bounds in place, then updates the view so it redraws at
						// the new position before the cache edit.
						rect_d.setFrame(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

						CellView dcv = graph.getGraphLayoutCache().getMapping(key, false);
						if (dcv != null)
							dcv.update(graph.getGraphLayoutCache());
					}
				}
			}
		}
		// Commits the layout's attributes to the cache in one edit.
		graph.getGraphLayoutCache().edit(nestedMap, null, null, null);
		graph.requestFocus();
	}

	/**
	 * Opens the panel in a frame for manual viewing; the null object reaches the panel's update
	 * path.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		frame.setLayout(new java.awt.BorderLayout());
		MirrorGraphyInfoViewPanel graph = new MirrorGraphyInfoViewPanel();
		frame.getContentPane().add(graph, java.awt.BorderLayout.CENTER);
		graph.updatePanel4Show(null, false);
		frame.pack();
		frame.setVisible(true);
	}

    /**
     * Paints a vertex as a rounded rectangle instead of the default square box. For a
     * 30-pixel-high cell the preferred width grows by 6.
     */
    public static class ActivityRenderer extends VertexRenderer
    {
        /**
         * Returns the preferred size, widened by a fifth of its height to
         * leave room for the rounded corners.
         */
        public Dimension getPreferredSize()
        {
            Dimension d = super.getPreferredSize();
            d.width += d.height / 5;
            return d;
        }

        /**
         * Paints the vertex as a rounded rectangle on the graphics object.
         * @param	g	The graphics object to paint the vertex on.
         */
        public void paint(Graphics g)
        {
            int borderWidth = this.borderWidth;
            Graphics2D g2 = (Graphics2D) g;
            Dimension size = getSize();
            boolean tmp = selected;
            // The arc is computed from the size minus the border, so the corners fit inside the
            // stroke.
            int arcSize = JGraphRoundRectView.getArcSize(
                    size.width - borderWidth,size.height - borderWidth);
            // An opaque cell is filled first, with a gradient from background to gradientColor
            // when one is set outside preview. The cell is then marked non-opaque so super.paint
            // does not fill a square over the rounded shape.
            if (super.isOpaque()) {
            	g.setColor(super.getBackground());
                if (gradientColor != null && !preview) {
                    setOpaque(false);
                    g2.setPaint(new GradientPaint(0, 0, getBackground(),
                            getWidth(), getHeight(), gradientColor, true));
                }
 
                g.fillRoundRect(borderWidth/2, borderWidth/2, size.width
                        - (int) (borderWidth * 1.5), size.height
                        - (int) (borderWidth * 1.5), arcSize, arcSize);
            }
            // Clears the border and the selection flag so the base class paints only the label and
            // icon. The finally block puts the selection flag back even if painting throws,
            // because the selection outline below needs it.
            try
            {
                setBorder(null);
                setOpaque(false);
                selected = false;
                super.paint(g);
            }
            finally
            {
                selected = tmp;
            }
            // Draws the border on the same rounded outline as the fill, with the same inset.
            if (bordercolor != null) {
                g.setColor(bordercolor);
                g2.setStroke(new BasicStroke(borderWidth));
                g.drawRoundRect(borderWidth/2, borderWidth/2, size.width
                        - (int) (borderWidth * 1.5), size.height
                        - (int) (borderWidth * 1.5), arcSize, arcSize);
            }
            // The selection outline is drawn last so it sits on top of the border.
            if (selected) {
                g2.setStroke(GraphConstants.SELECTION_STROKE);
                g.setColor(highlightColor);
                g.drawRoundRect(borderWidth / 2, borderWidth / 2, size.width
                        - (int) (borderWidth * 1.5), size.height
                        - (int) (borderWidth * 1.5), arcSize, arcSize);
            }
        }
    }

    /**
     * A vertex view whose renderer is the rounded-rectangle renderer.
     */
    public static class JGraphRoundRectView extends VertexView
    {
        /**
         * One static renderer shared by every view of this type, which holds per-paint state only
         * while a cell is being painted.
         */
        public static transient ActivityRenderer renderer = new ActivityRenderer();

        public JGraphRoundRectView()
        {
            super();
        }

        public JGraphRoundRectView(Object cell)
        {
            super(cell);
        }

        /**
         * Uses a fifth of the longer side, capped at half the shorter side. For 90 by 30, 90/5=18
         * is capped to 30/2=15. For 50 by 50, the result is 50/5=10.
         */
        public static int getArcSize(int w, int h)
        {
            int arcSize;
            if (w <= h)
            {
                arcSize = h/5;
                if (arcSize > w/2)
                {
                    arcSize = w/2;
                }
            }
            else
            {
                arcSize = w/5;
                if (arcSize > h/2)
                {
                    arcSize = h/2;
                }
            }

            return arcSize;
        }

        /**
         * Returns the shared rounded rectangle renderer.
         */
        public CellViewRenderer getRenderer()
        {
            return renderer;
        }
    }

	/**
	 * Plain holders for the sample tree. They are inner, non-static classes, so they can only be
	 * created from an instance of the panel.
	 */
	private class Node {
		public String name;
		public ArrayList<Disk> disks = new ArrayList<Disk>(0);
	}

	private class Disk {
		public String name;
		public ArrayList<Partition> partitions = new ArrayList<Partition>(0);
	}

	/**
	 * m_name is the mirror this partition belongs to, or an empty string if it belongs to none.
	 */
	private class Partition {
		public String name;
		public String m_name;
	}
}
