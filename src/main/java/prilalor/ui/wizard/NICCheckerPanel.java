/*
 * Shows one node's NICs in a four-column table of device, MAC, role and name, with a combo-box
 * editor in the role column. updateWithParent appends one row per NIC in list order, with no
 * filtering. clearTable empties the model, so a refill must clear first or the rows repeat. The
 * public border and layoutManager let a container set a title for each node and restore the
 * BorderLayout.
 */
package prilalor.ui.wizard;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import prilalor.main.ClusterObject;
import prilalor.main.NIC;
import prilalor.ui.NICRoleTableModel;
import prilalor.ui.NoScrollTable;
import prilalor.util.I18N;

public class NICCheckerPanel extends JPanel
{
    
	private static final long serialVersionUID = 1L;
	public TitledBorder border = new TitledBorder("");
	private JLabel jLabelPad;
    public JScrollPane jScrollPane;
    public JTable jTable;
    public LayoutManager layoutManager;
    
    private static final String[] columnNames = 
    {I18N.getString("NICCheckerPanel.Device"),I18N.getString("NICCheckerPanel.MAC"),I18N.getString("NICCheckerPanel.Role"),I18N.getString("NICCheckerPanel.Name")};
    
    public NICRoleTableModel nicRoleTableModel = new NICRoleTableModel(
            columnNames, 0);

    public NICCheckerPanel()
    {
        initComponents();
        // Role edits choose from these four NIC.NetworkRole values, listed in this order.
        JComboBox temp = new JComboBox();
        temp.addItem(NIC.NetworkRole.NetworkRoleNone);
        temp.addItem(NIC.NetworkRole.NetworkRoleInternalUse);
        temp.addItem(NIC.NetworkRole.NetworkRoleClientAccess);
        temp.addItem(NIC.NetworkRole.NetworkRoleInternalAndClient);
        jTable.getColumnModel().getColumn(2).setCellEditor(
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

        // Kept so that a container which sets another layout on this panel can restore this
        // BorderLayout.
        layoutManager = getLayout();

        jTable.setModel(nicRoleTableModel);

        jScrollPane.setViewportView(jTable);

        add(jScrollPane, BorderLayout.CENTER);
    }
    
    protected void updateWithParent(ClusterObject node, Vector<NIC> nicRoleTableModel)
	{
		fillTables(node, nicRoleTableModel);
	}

	private void fillTables(ClusterObject node, Vector<NIC> nicRoleTableModel)
	{
		for(NIC nic : nicRoleTableModel)
		{
				Vector<Object> row = new Vector<Object>();
				row.add(nic.getDevice());
				row.add(nic.getPhysicalAddress());
				// The role is stored as the enum value itself, the same kind of item the combo-box
				// editor offers.
				row.add(nic.getRole());
				row.add(nic.getName());
				this.nicRoleTableModel.addRow(row);
				
		}
		
	}
	public void clearTable()
	{
		
		// Removing from the last row down keeps the indexes of the remaining rows from shifting.
		for(int i = nicRoleTableModel.getRowCount()-1; i>=0; i--)
		{
			nicRoleTableModel.removeRow(i);
		}
	}
}
