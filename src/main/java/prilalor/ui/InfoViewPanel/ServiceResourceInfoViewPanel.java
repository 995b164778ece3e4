/*
 * Swing panel for viewing, adding and modifying a service resource, built on
 * ResourceInfoViewPanel's shared panels and checker fields. The service combo box drives the view:
 * selecting an entry fills the startup-parameter field and, for a Unix resource, rebuilds the
 * parameter table from that service's parameter maps. The two filter checkboxes re-run the same
 * combo handler. updateWithParent loads candidate services over XML-RPC for adding, and
 * updateComponent shows one existing service. getResourceForAdd and getResourceForModify copy the
 * edited table values back into parameter maps, matched by the "Name" key.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.main.ClusterObject;
import prilalor.main.Resource;
import prilalor.main.ServiceResource;
import prilalor.ui.AddResourceDialog;
import prilalor.ui.ModifyResourceDialog;
import prilalor.ui.ToolTipTable;
import prilalor.ui.UnixServiceParamterTableModel;
import prilalor.ui.UnixSrvParameterTableCellRenderer;
import prilalor.ui.WtDialog;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.xmlrpc.WtXmlRpcClient;

public class ServiceResourceInfoViewPanel extends ResourceInfoViewPanel {

	private static final long serialVersionUID = 5587215216119693082L;

	/**
	 * Starts with the Unix parameter panel hidden; updateComponent and updateWithParent later
	 * re-run adjustAccordingServiceType with the real resource type.
	 */
	public ServiceResourceInfoViewPanel() {

		initComponents();

		adjustAccordingServiceType(false);

		((ToolTipTable) jTableParameters)
				.setToolTipMethod(new ToolTipTable.ToolTipInterface() {

					// The tooltip is the Description column (index 4) of the row under the mouse,
					// so long descriptions can be read without widening the table.
					public String getToolTipText(MouseEvent evt) {
						String s = null;
						java.awt.Point p = evt.getPoint();
						int rowIndex = jTableParameters.rowAtPoint(p);
						s = jTableParameters.getValueAt(rowIndex, 4).toString();
						return s;
					}
				});
		
		setParametersTableCellRenderer();
		
		// Popup triggering is checked on both press and release because Swing platforms differ on
		// which of the two events reports isPopupTrigger.
		MouseAdapter mouseListener = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger())
				{
					showMenu(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger())
				{
					showMenu(e);
				}
			}
		};
		jTableParameters.addMouseListener(mouseListener);
	}

	/**
	 * Does nothing in show-only mode, so the Edit item can only be reached while the resource may
	 * be changed. It selects the clicked row first so that jMenuItemEditActionPerformed acts on
	 * the row under the mouse.
	 */
	private void showMenu(MouseEvent e)
	{
		if (showOnly)
			return;
		int row = jTableParameters.rowAtPoint(e.getPoint());
		if (row >= 0)
		{
			jTableParameters.setRowSelectionInterval(row, row);
			jPopupMenuParmaters.show(e.getComponent(), e.getX(), e.getY());
		}
	}
	
	private void setParametersTableCellRenderer()
	{
		// A single renderer instance is shared by the Name, Value and Description columns; the
		// Required and Advanced columns keep the model's default rendering.
		UnixSrvParameterTableCellRenderer cellRenderer = new UnixSrvParameterTableCellRenderer();
		jTableParameters.getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
		jTableParameters.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
		jTableParameters.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
	}
	private void initComponents() {
		jPopupMenuParmaters = new javax.swing.JPopupMenu();
		jMenuItemEdit = new javax.swing.JMenuItem();
		// servicePanel and praentPanel reuse panels supplied by the superclass rather than new
		// ones, and end up in CENTER and NORTH of this BorderLayout.
		servicePanel = uniquePanel;
		jTextFieldStartupParameters = new javax.swing.JTextField();
		jLabelStartupParameters = new javax.swing.JLabel();
		jComboBoxServiceName = new javax.swing.JComboBox();
		jLabelServiceName = new javax.swing.JLabel();
		jPanelUnixService = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTableParameters = new ToolTipTable();
		jCheckBoxRequiredOnly = new JCheckBox();
		jCheckBoxAdvanced = new JCheckBox();
		praentPanel = commonPanel;
		
		jMenuItemEdit.setText(I18N.getString("ServiceResourceInfoViewPanel.Edit")); // NOI18N
		jMenuItemEdit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemEditActionPerformed(evt);
			}
		});
		jPopupMenuParmaters.add(jMenuItemEdit);

		setLayout(new java.awt.BorderLayout());

		servicePanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(I18N.getString("ServiceResourceInfoViewPanel.Service_Properties"))); // NOI18N

		jTextFieldStartupParameters.setColumns(12);
		jTextFieldStartupParameters.setEditable(false);

		jLabelStartupParameters.setText(I18N.getString("ServiceResourceInfoViewPanel.StartupParameters")); // NOI18N

		jComboBoxServiceName.setEnabled(false);
		jComboBoxServiceName
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jComboBoxServiceNameActionPerformed(evt);
					}
				});

		jLabelServiceName.setText(I18N.getString("ServiceResourceInfoViewPanel.ServiceName")); // NOI18N

		jPanelUnixService.setBorder(javax.swing.BorderFactory
				.createTitledBorder(I18N.getString("ServiceResourceInfoViewPanel.Unix_Service_Parameters"))); // NOI18N
		
		// The model is a field initializer, so it already exists here; column widths can only be
		// set after setModel has created the table's columns.
		jTableParameters.setModel(unixServiceParamterTableModel);
		// With auto-resize off, the preferred widths from setTableColumeWidth are kept as given
		// and the scroll pane scrolls horizontally instead of squeezing the 600-pixel Description
		// column.
		jTableParameters.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTableParameters.setEnabled(false);
		jScrollPane1.setViewportView(jTableParameters);
		setTableColumeWidth();
		
		// Required-only starts checked, so the first table shown lists only required parameters.
		jCheckBoxRequiredOnly.setSelected(true);
		jCheckBoxRequiredOnly.setText(I18N.getString("ServiceResourceInfoViewPanel.Only_Required")); // NOI18N
		jCheckBoxRequiredOnly.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jCheckBoxRequiredOnlyItemStateChanged(evt);
			}
		});

		jCheckBoxAdvanced.setText(I18N.getString("ServiceResourceInfoViewPanel.ShowAdvanced")); // NOI18N
		jCheckBoxAdvanced.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jCheckBoxAdvancedItemStateChanged(evt);
			}
		});
		
		javax.swing.GroupLayout jPanelUnixServiceLayout = new javax.swing.GroupLayout(
				jPanelUnixService);
		jPanelUnixService.setLayout(jPanelUnixServiceLayout);
		jPanelUnixServiceLayout.setHorizontalGroup(
			jPanelUnixServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanelUnixServiceLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanelUnixServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 471, Short.MAX_VALUE)
					.addGroup(jPanelUnixServiceLayout.createSequentialGroup()
						.addComponent(jCheckBoxRequiredOnly)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jCheckBoxAdvanced)
					)
				)
				.addContainerGap()
			)
		);
		jPanelUnixServiceLayout.setVerticalGroup(
				jPanelUnixServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanelUnixServiceLayout.createSequentialGroup()
					.addGroup(jPanelUnixServiceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(jCheckBoxRequiredOnly)
						.addComponent(jCheckBoxAdvanced)
					).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 144, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				)
		);

		javax.swing.GroupLayout servicePanelLayout = new javax.swing.GroupLayout(
				servicePanel);
		servicePanel.setLayout(servicePanelLayout);
		servicePanelLayout.setHorizontalGroup(
			servicePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(servicePanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(servicePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jPanelUnixService, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(servicePanelLayout.createSequentialGroup()
						.addComponent(jLabelServiceName)
						.addGap(10, 10, 10)
						.addComponent(jComboBoxServiceName, 0, 165, Short.MAX_VALUE)
						.addGap(12, 12, 12)
						.addComponent(jLabelStartupParameters)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jTextFieldStartupParameters, javax.swing.GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
					)
				)
				.addContainerGap()
			)
		);
		servicePanelLayout.setVerticalGroup(
			servicePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(servicePanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(servicePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jLabelServiceName)
					.addComponent(jTextFieldStartupParameters, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jComboBoxServiceName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabelStartupParameters)
				).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanelUnixService, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			)
		);

		servicePanelLayout.linkSize(javax.swing.SwingConstants.VERTICAL,
				new java.awt.Component[] { jComboBoxServiceName,
						jTextFieldStartupParameters });

		this.add(servicePanel, java.awt.BorderLayout.CENTER);
		this.add(praentPanel, java.awt.BorderLayout.NORTH);
	}

	/**
	 * Also called with a null event from both checkbox handlers, which is how toggling a filter
	 * re-filters the table. The startup field is filled for every resource type, but the table is
	 * rebuilt only for Unix.
	 */
	private void jComboBoxServiceNameActionPerformed(
			java.awt.event.ActionEvent evt) {

		ServiceResource service = (ServiceResource) jComboBoxServiceName
				.getSelectedItem();

		jTextFieldStartupParameters.setText(service.getStartupParameters());

		if (this.isUnixResource())
		{
			int srcRowCount;
			int selIndex;
			
			// An open cell editor is stopped first so its pending text is committed to the model
			// before the values are copied out below; otherwise the last edit would be lost.
			if (jTableParameters.isEditing())
			{
				jTableParameters.getCellEditor().stopCellEditing();
			}
			// update ServiceResource parameters value from unixServiceParamterTableModel
			srcRowCount = unixServiceParamterTableModel.getRowCount();
			for (int i = 0; i < srcRowCount; ++ i)
			{
				String paramName = (String)unixServiceParamterTableModel.getValueAt(i, 0);
				String paramValue = (String)unixServiceParamterTableModel.getValueAt(i, 3);
				for (selIndex = 0; selIndex < service.getParameterCount(); ++ selIndex)
				{
					HashMap<String, Object> parameter = service.getParameter(selIndex);
					if (paramName.equals(parameter.get("Name")))
					{
						parameter.put("Value", paramValue);
						break;
					}
				}
			}
			
			// Rows are rebuilt in three tiers: required parameters are added at once in service
			// order, then optional ones with a value, then optional ones with an empty value. For
			// example, A (required), B (optional, empty) and C (optional, "x") give A, C, B.
			unixServiceParamterTableModel.getDataVector().clear();
			Vector<Vector> vecVec = new Vector<Vector>();
			Vector<Vector> emptyVec = new Vector<Vector>();
			
			for (int i = 0; i < service.getParameterCount(); ++ i)
			{
				HashMap<String, Object> parameter = service.getParameter(i);
				boolean required = (Boolean)parameter.get("Required");
				boolean advanced = (Boolean)parameter.get("Advanced");
				// A parameter that is both required and advanced is still hidden while the
				// advanced box is unchecked.
				if (jCheckBoxRequiredOnly.isSelected() && !required)
				{
					continue;
				}
				if (!jCheckBoxAdvanced.isSelected() && advanced)
				{
					continue;
				}
				String paramValue = (String)parameter.get("Value");
				// Row layout must match columnNames: Name, Required, Advanced, Value, Description;
				// other methods read indexes 0, 1 and 3 from these rows.
				Vector row = new Vector();
				row.add(parameter.get("Name"));
				row.add(required);
				row.add(advanced);
				row.add(paramValue);
				row.add(service.getParameterDescription(i));

				if (required)
					unixServiceParamterTableModel.addRow(row);
				else
				{
					if (paramValue.isEmpty())
						emptyVec.add(row);
					else
						vecVec.add(row);
				}
			}
			for (Vector v : vecVec)
			{
				unixServiceParamterTableModel.addRow(v);
			}
			vecVec.clear();
			for (Vector v : emptyVec)
			{
				unixServiceParamterTableModel.addRow(v);
			}
			emptyVec.clear();
			
			// Forces the table to repaint after its data vector was cleared and refilled.
			jTableParameters.updateUI();
		}
	}

	private void jCheckBoxRequiredOnlyItemStateChanged(
			java.awt.event.ItemEvent evt) {
		jComboBoxServiceNameActionPerformed(null);
	}
	private void jCheckBoxAdvancedItemStateChanged(
			java.awt.event.ItemEvent evt) {
		jComboBoxServiceNameActionPerformed(null);
	}
	/**
	 * Starts editing the Value column (index 3) of the selected row; whether editing actually
	 * opens depends on the table model and the table being enabled.
	 */
	private void jMenuItemEditActionPerformed(java.awt.event.ActionEvent evt) {
		int row = jTableParameters.getSelectedRow();
		if (row >= 0)
			jTableParameters.editCellAt(row, 3);
	}

	@Override
	protected void setChecker() {
		super.setChecker();
	}

	@Override
	protected void updateComponent(ClusterObject clusterObject, boolean showOnly) {

		super.updateComponent(clusterObject, showOnly);

		if (clusterObject instanceof ServiceResource) {
			ServiceResource service = (ServiceResource) clusterObject;
			
			adjustAccordingServiceType(this.isUnixResource());
			Vector<ServiceResource> services = new Vector<ServiceResource>(0, 1);
			if (service.getServiceName() != null && !service.getServiceName().equals("")) {
				services.add(service);
			}
			
			unixServiceParamterTableModel.getDataVector().clear();
			
			jComboBoxServiceName.setModel(new javax.swing.DefaultComboBoxModel(
					services));
			// Selecting the first entry fires the combo's action listener, which fills the startup
			// field and the parameter table from this service.
			if (!services.isEmpty())
				jComboBoxServiceName.setSelectedIndex(0);
		}

	}

	@Override
	protected void setEditable4Modify() {
		// In modify mode the startup parameters and table values become editable, but the service
		// choice stays locked unless setEditable4Key enables it.
		super.setEditable4Modify();
		jTextFieldStartupParameters.setEditable(true);
		jTableParameters.setEnabled(true);
	}

	private void adjustAccordingServiceType(boolean isUnix)
	{
		// Unix services are configured through the parameter table, so the startup and checker
		// fields from the superclass are hidden, and shown again for other types.
		jPanelUnixService.setVisible(isUnix);
		jLabelStartupParameters.setVisible(!isUnix);
		jTextFieldStartupParameters.setVisible(!isUnix);
		jLabelCheckerParameters.setVisible(!isUnix);
		jTextFieldCheckerParameters.setVisible(!isUnix);
		jLabelCheckerScript.setVisible(!isUnix);
		jTextFieldCheckerScript.setVisible(!isUnix);
		jLabelCheckerTimeout.setVisible(!isUnix);
		jTextFieldCheckerTimeout.setVisible(!isUnix);
		if (isUnix)
		{
			// Walks up the parent chain to the first enclosing add or modify dialog and repacks
			// it, because showing the parameter panel changes the panel's preferred size. Nothing
			// is repacked when the panel is hidden.
			Component cmp = this;
			while ( (cmp = cmp.getParent()) != null)
			{
				if (cmp instanceof AddResourceDialog || cmp instanceof ModifyResourceDialog)
				{
					WtDialog dlg = (WtDialog)cmp;
					dlg.invalidate();
					dlg.pack();
					dlg.validate();
					break;
				}
			}
		}
	}
	@Override
	protected void updateWithParent(ClusterObject parent) {
		super.updateWithParent(parent);

		adjustAccordingServiceType(this.isUnixResource());
		
		prefNodeIdx = _parent.getPreferredNodeIndex(-1);
		Vector serviceList = new Vector(0, 1);
		try {
			serviceList = WtXmlRpcClient.getRawResource("Service", prefNodeIdx);
			// only not UNIX OS service, need to remove services already added
			if (!isUnixResource())
			{
				Vector<Resource> groupResources = _parent.getResources();
				for (Resource groupRes : groupResources) {
					if (groupRes instanceof ServiceResource) {
						// check if resource already exists
						for (Object obj : serviceList) {
							Resource res = (Resource) obj;
							if (((ServiceResource) groupRes).getServiceName()
									.equals(((ServiceResource) res)
											.getServiceName())) {
								serviceList.remove(res);
								break;
							}
						}
					}
				}
			}
		} catch (XmlRpcException ex) {
			MyLogger.log(Level.SEVERE, "Try to add Service Resource throws exception: " + ex);
		}
		
		// Case-insensitive sort by service name; any pair that is not two ServiceResources
		// compares as equal and keeps its order.
		java.util.Collections.sort(serviceList, new java.util.Comparator<Resource>() {
			 // --- overriding compare method according to name   
			public int compare(Resource r1, Resource r2) {
				if (r1 instanceof ServiceResource && r2 instanceof ServiceResource) {
					ServiceResource sr1 = (ServiceResource)r1;
					ServiceResource sr2 = (ServiceResource)r2;
					return sr1.getServiceName().compareToIgnoreCase(sr2.getServiceName());
				}
				return 0;
			}
		});
		jComboBoxServiceName.setModel(new javax.swing.DefaultComboBoxModel(serviceList));
		if (!serviceList.isEmpty())
			jComboBoxServiceName.setSelectedIndex(0);
	}

	private void setTableColumeWidth()
	{
		TableColumnModel cm = jTableParameters.getColumnModel();
		TableColumn tc;
		
		// Widths by index: Name 98, Required 35, Advanced 35, Value 155, and every later column
		// (Description) 600.
		for (int i = 0; i < jTableParameters.getColumnModel().getColumnCount(); ++i)
		{
			tc = cm.getColumn(i);
			if (i == 0)
			{
				tc.setPreferredWidth(98);
			}
			else if (i == 1)
			{
				tc.setPreferredWidth(35);
			}
			else if (i == 2)
			{
				tc.setPreferredWidth(35);
			}
			else if (i == 3)
			{
				tc.setPreferredWidth(155);
			}
			else
			{
				tc.setPreferredWidth(600);
			}
		}
	}
	@Override
	protected void setEditable4Key() {
		super.setEditable4Key();
		jComboBoxServiceName.setEnabled(true);
	}

	@Override
	public Resource getResourceForAdd(Object parent) {
		ServiceResource service = (ServiceResource) jComboBoxServiceName
				.getSelectedItem();
		if (service != null)
		{
			service.setStartupParameters(jTextFieldStartupParameters.getText()
					.trim());
			if (this.isUnixResource())
			{
				Vector<Vector> tableData = unixServiceParamterTableModel.getDataVector();
				Vector<HashMap> serviceParams = service.getParameters();
				// Only rows currently in the table are written here; values of filtered-out rows
				// were already saved into the maps by the combo handler.
				for (Vector row : tableData)
				{
					String paramName = (String)row.get(0);
					String paramValue = (String)row.get(3);
					for (HashMap mapStor : serviceParams)
					{
						if (paramName.equals(mapStor.get("Name")))
						{
							mapStor.put("Value", paramValue);
							break;
						}
					}
				}
			}
		}
		return service;
	}

	@Override
	public Resource getResourceForModify(Object parent) {

		ServiceResource resource = new ServiceResource();

		ServiceResource service = (ServiceResource) jComboBoxServiceName
				.getSelectedItem();
		if (service != null)
		{
			resource.setType(service.getType());
			resource.setServiceName(service.getServiceName().trim());
			resource.setStartupParameters(jTextFieldStartupParameters.getText()
					.trim());
			resource.setScript(service.getScript());
            if (this.isUnixResource())
            {
				Vector<Vector> tableData = unixServiceParamterTableModel.getDataVector();
				
				Vector<HashMap> serviceParams = resource.getParameters();
				
				// Each parameter map is copied into a new HashMap before the table values are
				// applied, so the selected service's own maps are not changed by a modify.
				for (HashMap mapStor : service.getParameters())
				{
					serviceParams.add(new HashMap(mapStor));
				}
				for (Vector row : tableData)
				{
					String paramName = (String)row.get(0);
					String paramValue = (String)row.get(3);
					for (HashMap mapStor : serviceParams)
					{
						if (paramName.equals(mapStor.get("Name")))
						{
							mapStor.put("Value", paramValue);
							break;
						}
					}
				}
            }
		}
		return resource;

	}

	@SuppressWarnings("unchecked")
	@Override
	public Messages getCheckMessagesForAdd(javax.swing.JDialog parentDialog,
			prilalor.main.Group parentObj) {

		ResourceInfoViewPanel.Messages messages = new ResourceInfoViewPanel.Messages();
		
		if (this.isUnixResource())
		{
			if (jTableParameters.isEditing())
			{
				jTableParameters.getCellEditor().stopCellEditing();
			}
			Vector<Vector> tableData = unixServiceParamterTableModel.getDataVector();
			for (Vector row : tableData)
			{
				boolean required = (Boolean)row.get(1);
				String paramValue = (String)row.get(3);
				if (required && paramValue.trim().equals(""))
				{
					messages.error = I18N.getString("ResourceDialog.RequiredParameterNoValue");
					break;
				}
			}
		}
		return messages;
	}

	@Override
	public Messages getCheckMessagesForModify(javax.swing.JDialog parentDialog,
			prilalor.main.Group parentObj) {

		// Add and modify apply the same required-parameter check.
		return getCheckMessagesForAdd(parentDialog, parentObj);
	}

	// Variables declaration - do not modify
	public javax.swing.JComboBox jComboBoxServiceName;
	public javax.swing.JLabel jLabelServiceName;
	public javax.swing.JLabel jLabelStartupParameters;
	private javax.swing.JMenuItem jMenuItemEdit;
	private javax.swing.JPopupMenu jPopupMenuParmaters;
	public javax.swing.JTextField jTextFieldStartupParameters;
	private javax.swing.JPanel servicePanel;
	private javax.swing.JPanel jPanelUnixService;
	private JScrollPane jScrollPane1;
	private JCheckBox jCheckBoxRequiredOnly;
	private JCheckBox jCheckBoxAdvanced;
	public JTable jTableParameters;
	public javax.swing.JTabbedPane praentPanel;
	/**
	 * Index of the node the service list was fetched from; set in updateWithParent.
	 */
	private int prefNodeIdx;
	
	/**
	 * Column order is a contract: rows built in jComboBoxServiceNameActionPerformed and every
	 * getDataVector reader use these indexes.
	 */
	private static final String[] columnNames = {
		I18N.getString("ServiceResourceInfoViewPanel.Name"),
		I18N.getString("ServiceResourceInfoViewPanel.Required"),
		I18N.getString("ServiceResourceInfoViewPanel.Advanced"),
		I18N.getString("ServiceResourceInfoViewPanel.Value"),
		I18N.getString("ServiceResourceInfoViewPanel.Description")};
    /**
     * Initialized at declaration, which runs before the constructor body, so initComponents can
     * install it on the table.
     */
    public DefaultTableModel unixServiceParamterTableModel = new UnixServiceParamterTableModel(columnNames, 0);
	// End of variables declaration
}
