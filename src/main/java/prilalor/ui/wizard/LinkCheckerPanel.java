/*
 * Shows one node's links in a four-column table inside a titled border, with a check-box editor in
 * the last column. A parent passes the node's NIC list and link list to updateWithParent. For each
 * link it finds the first NIC with the same adapter index and copies that NIC's name onto the
 * link. It adds a row only when that NIC's role is internal use or internal-and-client. Rows build
 * up across calls, so callers run clearTable before filling the table again.
 */
package prilalor.ui.wizard;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import prilalor.main.ClusterObject;
import prilalor.main.Link;
import prilalor.main.NIC;
import prilalor.ui.LinkTableModel;
import prilalor.ui.NoScrollTable;
import prilalor.util.I18N;

public class LinkCheckerPanel extends JPanel
{
    
	private static final long serialVersionUID = 1L;
	/**
	 * The title starts empty and is set per node by the container that owns this panel.
	 */
	public TitledBorder border = new TitledBorder("");
	private JLabel jLabelPad;
    public JScrollPane jScrollPane;
    public JTable jTable;
    public LayoutManager layoutManager;
    
    private static final String[] columnNames = 
    {I18N.getString("LinkCheckerPanel.Device"),I18N.getString("LinkCheckerPanel.NICName"),
    	I18N.getString("LinkCheckerPanel.IP_Address"),I18N.getString("LinkCheckerPanel.As_HeartBeat")};

    public LinkTableModel linkTableModel = new LinkTableModel(columnNames, 0);

    public LinkCheckerPanel()
    {
        initComponents();
        JCheckBox temp = new JCheckBox();
        // Column 3 is the heartbeat column, filled from the link's "Selected" value, and it is
        // edited through a check box.
        jTable.getColumnModel().getColumn(3).setCellEditor(
                new DefaultCellEditor(temp));
    }
    
    private void initComponents()
    {
        jLabelPad = new JLabel();
        jScrollPane = new JScrollPane();
        jTable = new NoScrollTable();

        this.setBorder(border);
        setLayout(new BorderLayout());
        add(jLabelPad, BorderLayout.NORTH);

        // Saved so that a container which sets another layout on this panel can put this
        // BorderLayout back.
        layoutManager = getLayout();

        jTable.setModel(linkTableModel);

        jScrollPane.setViewportView(jTable);

        add(jScrollPane, BorderLayout.CENTER);
    }
    
    protected void updateWithParent(ClusterObject node, Vector<NIC> nicRoleTableModel, Vector<Link> linkTableModel)
	{
    	fillTables(node, nicRoleTableModel, linkTableModel);
	}

	private void fillTables(ClusterObject node, Vector<NIC> nicRoleTableModel, Vector<Link> linkTableModel)
	{
		for(Link link : linkTableModel)
		{
			for(NIC nic : nicRoleTableModel)
			{
				if(!link.getAdapterIndex().equals(nic.getAdapterIndex()))
				{
					continue;
				}
				// The name is written onto the caller's Link object even when the row is filtered
				// out below.
				link.setNICName(nic.getName());
				// Only links on internal NICs are listed
				if(nic.getRole() == NIC.NetworkRole.NetworkRoleInternalAndClient ||
					nic.getRole() == NIC.NetworkRole.NetworkRoleInternalUse)
				{
					Vector<Object> row = new Vector<Object>();
					row.add(link.getDevice());
					row.add(link.getNICName());
					// The IP-address column holds the Link object itself, so the cell shows
					// whatever the table renders for a Link.
					row.add(link);
					row.add(link.get("Selected"));
					this.linkTableModel.addRow(row);
				}
				// Stops at the first NIC whose adapter index matches, whether or not it was
				// listed; a link with no matching NIC gets no name and no row.
				break;
			}
		}
		
	}
	
	public void clearTable()
	{
		
		// Removing from the last row down keeps the indexes of rows still to be removed from
		// shifting.
		for(int i = linkTableModel.getRowCount()-1; i>=0; i--)
		{
			linkTableModel.removeRow(i);
		}
	}
}
