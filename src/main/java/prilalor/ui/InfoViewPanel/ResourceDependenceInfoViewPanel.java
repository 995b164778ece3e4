/*
 * Swing panel that shows one resource in a read-only text field and lists its siblings, the other
 * children of the same parent group, in a two-column table. The first column is a selection flag
 * and the second holds the resource, so the user can tick which siblings the shown resource should
 * depend on. update() stores the resource, shows its name and rebuilds the table through
 * GetTableValues. getDependens() then reads back the ticked rows. Siblings that are already
 * children of the shown resource are left out. In a fast-failover group, IP and network-name
 * siblings are hidden for other resource types, and an info label explains this.
 */
package prilalor.ui.InfoViewPanel;

import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.NetworkNameResource;
import prilalor.main.Resource;
import prilalor.ui.NetworkDeviceTableModel;
import prilalor.ui.ResourceDependentTableCellRenderer;
import prilalor.util.I18N;

public class ResourceDependenceInfoViewPanel extends InfoViewPanel
{

    private static final long serialVersionUID = 8067574325276423315L;
    private JTable TableResource;
    private JLabel jLabel1;
    private JLabel jLabel2;
    public JLabel jLabelInfo;
    private JScrollPane jScrollPane1;
    private JTextField jTextFieldResource;
    private DefaultTableModel ReSourcesTableModel;
    private Resource _Resource;
    /**
     * Built once when the class loads. Column 0 is the selection flag and column 1 the resource;
     * getDependens and setTableColumeWidth both rely on this order.
     */
    private final static String[] columnNames = {I18N.getString("ResourceDependenPanel.Select"), I18N.getString("ResourceDependenPanel.ResourceName")};

    /**
     * Creates new form ResourceDependenceInfoViewPanel
     */
    public ResourceDependenceInfoViewPanel()
    {
        // The model must exist before initComponents, which binds it to the table and sizes the
        // columns it defines.
        ReSourcesTableModel = new NetworkDeviceTableModel(columnNames, 0);
        this.initComponents();
        // Registered after initComponents because TableResource is created there. It applies to
        // columns whose class the model reports as Resource.
        TableResource.setDefaultRenderer(Resource.class, new ResourceDependentTableCellRenderer());


    }

    private void initComponents()
    {

        jLabel1 = new JLabel();
        jTextFieldResource = new JTextField();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        TableResource = new JTable();
        jLabelInfo = new JLabel();

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText(prilalor.util.I18N.getString("ResourceDependenPanel.Resource_Object"));

        jTextFieldResource.setEditable(false);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText(prilalor.util.I18N.getString("ResourceDependenPanel.Dependen_on"));

        TableResource.setModel(ReSourcesTableModel);
        jScrollPane1.setViewportView(TableResource);

        // Called after setModel, because the columns come from the model; with no model there
        // would be no columns to size.
        setTableColumeWidth();

        jLabelInfo.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelInfo.setFocusable(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jLabel2, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1, Alignment.TRAILING))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jTextFieldResource, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE))
                                .addContainerGap())
                        .addGroup(layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
                                .addContainerGap(10, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(jTextFieldResource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                                        .addComponent(jLabel2))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabelInfo))
        );
    }

    /**
     * Precondition: _Resource is set and its parent is a Group, otherwise the casts fail. Example:
     * group children A, B, C, shown resource A with child B; A is skipped as itself, B as an
     * existing child, so only C gets a row.
     */
    private void GetTableValues()
    {
        Group parent = (Group)_Resource.getParent();
        int i;
        int j;
        // Records whether any sibling was hidden for fast failover, so the label is set once after
        // the loop rather than per row.
        boolean bHideIpDepRes = false;
        jLabelInfo.setText("");
        // Clearing first keeps repeated update calls from stacking rows from earlier resources.
        this.ReSourcesTableModel.setRowCount(0);
        for (i = 0; i < parent.getChildCount(); i++)
        {
            Resource res = (Resource)parent.getChildAt(i);
            if (res == null || res == this._Resource)
            {
                continue;
            }
            boolean dependOnSelectedResource = false;
            // Linear identity scan of the shown resource's children; a match means the dependency
            // already exists and no row is offered.
            for (j = 0; j < _Resource.getChildCount(); j++)
            {
                if (_Resource.getChildAt(j) == res)
                {
                    dependOnSelectedResource = true;
                    break;
                }
            }
            if (!dependOnSelectedResource)
            {
                // Stays true unless the fast-failover rule below removes the sibling; only true
                // values produce a row.
                boolean filterSelfDep = true;
                // In a fast failover group, IP and network name resources are not offered as dependencies
                // of other resource types.
                if (!((this._Resource instanceof NetworkNameResource) || (this._Resource instanceof IpAddrResource)))
                {
                    // Any non-zero fast-failover value triggers the rule. Example: the shown
                    // resource is neither IP nor network name, the group value is 1 and the
                    // sibling is an IpAddrResource, so the sibling is skipped. If the shown
                    // resource is itself an IP resource, IP siblings stay listed.
                    if ((parent.getFastFailover() != 0) && ((res instanceof NetworkNameResource) || (res instanceof IpAddrResource)))
                    {
                        filterSelfDep = false;

                        bHideIpDepRes = true;
                    }
                }

                if (filterSelfDep)
                {
                    Vector<Object> row = new Vector<Object>();
                    // Every rebuild starts each row unticked, so earlier selections are discarded.
                    row.add(new Boolean(false));
                    row.add(res);
                    this.ReSourcesTableModel.addRow(row);
                }
            }

        }
        // The label is hidden unless something was filtered out, so it takes space only when there
        // is a message.
        if (bHideIpDepRes)
        {
            jLabelInfo.setVisible(true);
            jLabelInfo.setText(I18N.getString("ResourceDependenPanel.HIDE_IP_RES_FOR_FAST_FAILOVER_GROUP"));
        }
        else
        {
            jLabelInfo.setVisible(false);
        }
    }

    /**
     * Returns the ticked resources in table order, or an empty vector when none are ticked or the
     * table has no rows. The casts assume column 0 holds Boolean and column 1 holds Resource, as
     * GetTableValues builds them.
     */
    public Vector<Resource> getDependens()
    {
        Vector<Resource> dependens = new Vector<Resource>(0, 1);
        for (int i = 0; i < this.ReSourcesTableModel.getRowCount(); i++)
        {
            if (((Boolean)this.ReSourcesTableModel.getValueAt(i, 0)).booleanValue())
            {
                dependens.add((Resource)this.ReSourcesTableModel.getValueAt(i, 1));
            }
        }
        return dependens;
    }

    /**
     * Gives 30 pixels to the narrow checkbox column and 150 to the name column; any further
     * columns keep their default width.
     */
    private void setTableColumeWidth()
    {
        TableColumn tc = null;
        for (int i = 0; i < TableResource.getColumnModel().getColumnCount(); i++)
        {
            tc = TableResource.getColumnModel().getColumn(i);
            if (i == 0)
            {
                tc.setPreferredWidth(30);
            }
            else if (i == 1)
            {
                tc.setPreferredWidth(150);
            }
        }
    }

    /**
     * This hook and the three below do nothing for this panel; its contents change only through
     * update.
     */
    @Override
    protected void setEditable4Modify()
    {


    }

    @Override
    protected void setEditable4Key()
    {


    }

    @Override
    protected void updateWithParent(ClusterObject parent)
    {

    }

    @Override
    protected void setChecker()
    {

    }

    /**
     * isCBPane is ignored; both entry points behave the same.
     */
    public void updateComponent(ClusterObject clusterObj, boolean isCBPane)
    {
        this.update(clusterObj);
    }

    /**
     * _Resource must be assigned before GetTableValues runs, since that method reads it and its
     * parent.
     */
    public void update(ClusterObject clusterObj)
    {
        this._Resource = (Resource)clusterObj;
        this.jTextFieldResource.setText(clusterObj.getName());
        this.GetTableValues();
    }

}
