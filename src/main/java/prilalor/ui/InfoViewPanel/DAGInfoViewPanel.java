/*
 * Draws a Group's resource dependencies as a read-only JGraph picture. A JGraphT graph backed by a
 * DirectedAcyclicGraph feeds a JGraphModelAdapter, which feeds the JGraph component.
 * updateDepGraph rebuilds the picture on each call: it clears the old vertices, adds one vertex
 * per resource in the group's levels, adds the dependency edges, places vertices on a level grid
 * and then runs a hierarchical layout. The vgn list mirrors the vertices so they can be found
 * again by resource name.
 */
package prilalor.ui.InfoViewPanel;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.hierarchical.JGraphHierarchicalLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgrapht.DirectedGraph;
import org.jgrapht.Graph;
import org.jgrapht.experimental.dag.DirectedAcyclicGraph;
import org.jgrapht.ext.JGraphModelAdapter;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.DefaultListenableGraph;

import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.Resource;

public class DAGInfoViewPanel extends InfoViewPanel {

	private static final long serialVersionUID = 2981837753262252286L;
	private static final Dimension DEFAULT_SIZE = new Dimension(530, 320);
	private JPanel jPanelDepGraph;
	/**
	 * The initializers run in field order: the graph, then the adapter listening to it, then the
	 * JGraph showing the adapter, so vertices added to g appear in jgraph.
	 */
	private Graph<GraphNode, BarEgde> g = new ListenableDirectedMultigraph(
			BarEgde.class);
	private JGraphModelAdapter<GraphNode, BarEgde> jgAdapter = new JGraphModelAdapter(
			this.g);
	private JGraph jgraph = new JGraph(this.jgAdapter);
	/**
	 * Holds every GraphNode created since the last clean; getGraphNode searches it by name.
	 */
	private Vector<GraphNode> vgn = new Vector();

	public static class BarEgde extends DefaultEdge {
		private static final long serialVersionUID = -7654459014432048282L;

		/**
		 * An empty string makes edges draw with no label, since the adapter uses toString for cell
		 * text.
		 */
		public String toString() {
			return "";
		}

	}

	private static class GraphNode {
		private Icon _icon;
		private String _text;

		public GraphNode(Resource r) {
			this._icon = r.getIcon();
			this._text = r.getName();
		}

		/**
		 * The resource name serves both as the vertex label and as the lookup key in getGraphNode.
		 */
		public String toString() {
			return this._text;
		}

		public Icon getIcon() {
			return this._icon;
		}

		public void clear() {
			this._icon = null;
			this._text = null;
		}
	}

	@SuppressWarnings("unused")
	private static class ListenableDirectedMultigraph<V, E> extends
			DefaultListenableGraph<V, E> implements DirectedGraph<V, E> {
		private static final long serialVersionUID = 1L;

		ListenableDirectedMultigraph(Class<E> edgeClass) {
			super(new DirectedAcyclicGraph(edgeClass));
		}
	}

	/** Creates new form DAGInfoViewPanel */
	public DAGInfoViewPanel() {
		// Must run before initDepGraph, which adds the graph component to jPanelDepGraph.
		initComponents();

		initDepGraph();
	}

	private void initComponents() {// GEN-BEGIN:initComponents
		this.jPanelDepGraph = new JPanel();

		setLayout(new BorderLayout());

		// "First" is the BorderLayout top position, so the graph panel takes its preferred height
		// at the top.
		add(this.jPanelDepGraph, "First");

	}

	// GEN-END:initComponents

	protected void setChecker() {
	}

	protected void updateComponent(ClusterObject target, boolean isEdit) {
		if ((target instanceof Group)) {
			Group g = (Group) target;
			updateDepGraph(g);
		}
	}

	protected void setEditable4Modify() {
	}

	protected void updateWithParent(ClusterObject target) {
	}

	protected void setEditable4Key() {
	}

	private void initDepGraph() {
		this.jgraph.setDragEnabled(false);
		this.jgraph.setDropEnabled(false);
		this.jgraph.setEdgeLabelsMovable(false);
		this.jgraph.setEditable(false);
		this.jgraph.setConnectable(false);
		this.jgraph.setDisconnectable(false);
		// Together these settings make the picture view-only: no dragging, editing, connecting or
		// selection.
		this.jgraph.setEnabled(false);
		this.jPanelDepGraph.add(this.jgraph);
	}

	private void cleanDepGraph(Group g) {

		Set vs = this.g.vertexSet();
		@SuppressWarnings("unchecked")
		ArrayList gnlst = new ArrayList(vs);

		// The vertices are copied into a list first so removal does not iterate the graph's own
		// vertex set while it changes; removing them also drops their edges.
		this.g.removeAllVertices(gnlst);

		Iterator it = this.vgn.iterator();
		while (it.hasNext()) {
			GraphNode gn = (GraphNode) it.next();
			gn.clear();
		}
		this.vgn.clear();
	}

	/**
	 * Returns the first node whose label equals the resource name, or creates a new one and
	 * records it. With duplicate names the first match wins.
	 */
	private GraphNode getGraphNode(Resource r) {
		Iterator it = this.vgn.iterator();
		while (it.hasNext()) {
			GraphNode gn = (GraphNode) it.next();
			if (gn.toString().equals(r.getName())) {
				return gn;
			}
		}

		GraphNode gn = new GraphNode(r);
		this.vgn.add(gn);
		return gn;
	}

	private void updateDepGraph(Group g) {
		cleanDepGraph(g);

		// The graph takes the panel's background so it blends in.
		this.jgraph.setBackground(getBackground());

		ArrayList<ArrayList<Resource>> dl = g.dag;
		// A group without dag levels ends with an empty graph, because the clean step has already
		// run.
		if (dl == null) {
			return;
		}

		Iterator it = dl.iterator();
		 

		while (it.hasNext()) {
			ArrayList<Resource> dl0 = (ArrayList) it.next();
			Iterator resIt = dl0.iterator();
			while (resIt.hasNext()) {
				Resource r = (Resource) resIt.next();

				GraphNode gn = new GraphNode(r);
				this.vgn.add(gn);
				this.g.addVertex(gn);
			}
		}

		Vector vr = new Vector(0, 10);
		vr.addAll(g.getResources());

		it = vr.iterator();
		while (it.hasNext()) {
			Resource r = (Resource) it.next();
			Iterator childIt = r.dagChilds.iterator();
			while (childIt.hasNext()) {
				Resource dr = (Resource) childIt.next();
				// Each edge runs from a child in dagChilds to the resource that lists it.
				this.g.addEdge(getGraphNode(dr), getGraphNode(r));
			}
		}

		for (int i = 0; i < dl.size(); i++) {
			ArrayList<Resource> dl0 = (ArrayList) dl.get(i);
			for (int j = 0; j < dl0.size(); j++) {
				Resource r = (Resource) dl0.get(j);
				// Level i goes to column x = i*300, and entry j goes down by 60, with odd levels
				// shifted down 33; for example i=1, j=2 gives (300, 153).
				positionVertexAt(getGraphNode(r), i * 300, j * 60 + i % 2 * 33);
			}

		}

		layoutDepGraph();
	}

	private void layoutDepGraph() {
		JGraphHierarchicalLayout layout = new JGraphHierarchicalLayout();
		JGraphFacade graphFacade = new JGraphFacade(this.jgraph,
				this.jgraph.getSelectionCells());

		// Unconnected vertices are left out of the hierarchical layout, so they keep the grid
		// positions set above.
		graphFacade.setIgnoresUnconnectedCells(true);

		graphFacade.setIgnoresCellsInGroups(true);

		graphFacade.setIgnoresHiddenCells(true);

		graphFacade.setDirected(true);

		graphFacade.resetControlPoints();

		layout.run(graphFacade);

		// Copies each laid-out bound onto the cell's current bounds and refreshes its view, then
		// applies the whole nested map through the layout cache edit.
		Map nested = graphFacade.createNestedMap(true, true);
		if (nested != null) {
			Iterator it = nested.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				Object cell = entry.getKey();

				Map attrMap = (Map) entry.getValue();

				Rectangle2D bounds = GraphConstants.getBounds(attrMap);
				if (bounds != null) {
					Rectangle2D cellBounds = this.jgraph.getCellBounds(cell);
					if ((cellBounds != null) && (bounds != null)) {
						cellBounds.setFrame(bounds.getX(), bounds.getY(),
								bounds.getWidth(), bounds.getHeight());

						CellView view = this.jgraph.getGraphLayoutCache()
								.getMapping(cell, false);
						if (view != null) {
							view.update(this.jgraph.getGraphLayoutCache());
						}
					}
				}
			}
		}

		this.jgraph.getGraphLayoutCache().edit(nested, null, null, null);

		this.jgraph.requestFocus();
	}

	private void positionVertexAt(GraphNode vertex, int x, int y) {
		DefaultGraphCell cell = this.jgAdapter.getVertexCell(vertex);
		AttributeMap attr = cell.getAttributes();
		// The current width and height are kept; only the position changes.
		Rectangle2D bounds = GraphConstants.getBounds(attr);

		GraphConstants.setIcon(attr, vertex.getIcon());

		GraphConstants.setResize(attr, true);

		GraphConstants.setAutoSize(attr, true);

		GraphConstants.setVerticalAlignment(attr, 0);

		// 0 and 10 are SwingConstants.CENTER and LEADING, and 11 is TRAILING, so the text sits to
		// the right of the icon.
		GraphConstants.setHorizontalAlignment(attr, 10);

		GraphConstants.setVerticalTextPosition(attr, 0);

		GraphConstants.setHorizontalTextPosition(attr, 11);

		GraphConstants.setBounds(attr, new Rectangle2D.Double(x, y, bounds
				.getWidth(), bounds.getHeight()));

		AttributeMap cellAttr = new AttributeMap();
		cellAttr.put(cell, attr);
		// The attributes are committed through the adapter so the JGraph model and view pick up
		// the change.
		this.jgAdapter.edit(cellAttr, null, null, null);
	}
}
