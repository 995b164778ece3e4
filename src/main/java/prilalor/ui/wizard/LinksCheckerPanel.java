/*
 * Stacks one LinkCheckerPanel per supported node in a vertical scroll area that never scrolls
 * sideways, and fills them from either a cluster root or a single node. update4Add fills the
 * sub-panels from per-node NIC and link lists and records nodeCount. It shows and enables only the
 * first nodeCount sub-panels, then runs the checker hooks and firstRoundCheck. updatePanel4Show
 * clears the tables first, because filling appends rows and would otherwise repeat them. Entry i
 * of each outer list must describe node i of the cluster, since the lists are read by position.
 */
package prilalor.ui.wizard;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.main.Link;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.util.CENV;
import prilalor.util.I18N;

public class LinksCheckerPanel extends WtCheckerPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * The number passed here is only the initial capacity; the constructor adds
	 * CENV.MAX_SUPPORT_NODE sub-panels, one per node slot, in display order.
	 */
	public Vector<LinkCheckerPanel> panels = new Vector<LinkCheckerPanel>(
            CENV.MAX_SUPPORT_NODE);
    private JPanel jPanelContainer;
    private JScrollPane jScrollPane1;
    
	/**
	 * The count of sub-panels in use, set by updateWithParent; sub-panels at this index and above
	 * are hidden and disabled.
	 */
	private int nodeCount;

    public LinksCheckerPanel()
    {
        initComponents();
			
        for (int i = 0; i < CENV.MAX_SUPPORT_NODE; i++)
        {
            addPanel();
        }
    }

    private void addPanel()
    {
        LinkCheckerPanel panel = new LinkCheckerPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(
                Alignment.LEADING).addGap(0, 684, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 37, Short.MAX_VALUE));
        // This puts back the sub-panel's saved BorderLayout and replaces the GroupLayout set just
        // above, so the gap sizes do not govern the final layout.
        panel.setLayout(panel.layoutManager);
        jPanelContainer.add(panel);
        panels.add(panel);
    }

    private void initComponents()
    {

    	jScrollPane1 = new JScrollPane();
        jPanelContainer = new JPanel();
        
        jScrollPane1.setBorder(null);
        jScrollPane1
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jPanelContainer.setLayout(new BoxLayout(jPanelContainer,
                BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(jPanelContainer);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(
                Alignment.LEADING).addComponent(jScrollPane1,
                GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 210,
                        Short.MAX_VALUE));
    }
    
	@Override
	protected void setChecker(){	}
	
	public void update4Add(ClusterObject node, Vector<Vector<NIC>> nicRoleTableModel, Vector<Vector<Link>> linkTableModel){		
		// Must run first: it sets nodeCount, which the visibility loop and setEditable4Modify both
		// read.
		updateWithParent(node, nicRoleTableModel, linkTableModel);
		for (int i = 0; i < panels.size(); i++)
		{
			LinkCheckerPanel panel = panels.get(i);
			// With nodeCount 2, for example, sub-panels 0 and 1 show and every later one is
			// hidden.
			boolean visible = i < nodeCount;
			panel.setVisible(visible);
		}
		
		setEditable4Modify();
		setEditable4Other();
		setChecker();	
        firstRoundCheck();
	
	}
	protected void setEditable4Modify()
    {
        for (int i = 0; i < panels.size(); i++)
        {
        	LinkCheckerPanel panel = panels.get(i);
            panel.jTable.setEnabled(i < nodeCount);
        }
    }
	protected void updateWithParent(ClusterObject node, Vector<Vector<NIC>> nicRoleTableModel, Vector<Vector<Link>> linkTableModel)
	{	
		if(node instanceof ClusterRoot){
			ClusterRoot cr = (ClusterRoot)node;
			Cluster cluster = cr.getCluster(0);
			// NodeCount must not exceed the number of sub-panels or the size of either list, or
			// get(i) throws.
			nodeCount = cr.NodeCount;
			
			for(int i = 0; i < nodeCount; i++){
				panels.get(i).updateWithParent(node, nicRoleTableModel.get(i), linkTableModel.get(i));
				// The title is filled with the index as text and the name of cluster node i; for i
				// = 0 that is "0" and the first node's name.
				panels.get(i).border.setTitle(MessageFormat.format(I18N
						.getString("LinksCheckerPanel.Config_Links_for_Node#{0}_{1}"),//$NON-NLS-1$
						String.valueOf(i),
						String.valueOf(cluster.getNode(i).getName())));//$NON-NLS-1$
			}	
	    }else if(node instanceof Node)
	    {
	    	// A lone node uses only sub-panel 0 and entry 0 of each list; any other kind of node
	    	// leaves nodeCount and the tables unchanged.
	    	nodeCount = 1;
			panels.get(0).updateWithParent(node, nicRoleTableModel.get(0), linkTableModel.get(0));
			panels.get(0).border.setTitle(MessageFormat.format(I18N
					.getString("LinksCheckerPanel.Config_Links_for_Node#0_{0}"),//$NON-NLS-1$
					String.valueOf(((Node)node).getName())));//$NON-NLS-1$
	    }	
	}
	
	public void updatePanel4Show(ClusterObject node, Vector<Vector<NIC>> nicRoleTableModel, Vector<Vector<Link>> linkTableModel)
	{   
		// Clears one sub-panel per NIC list. This must happen before update4Add, because filling
		// only appends rows.
		for(int i = 0; i < nicRoleTableModel.size(); i++){
			LinkCheckerPanel panel = panels.get(i);
			panel.clearTable();
		}
		update4Add(node, nicRoleTableModel, linkTableModel);
	}
	protected void setEditable4Other(){};
}
