/*
 * Swing panel that shows and edits an IP address resource: an address field, a netmask field, and
 * a table of network interfaces from the parent group's preferred nodes. Each row of the table can
 * be ticked to bind it. updateComponent loads a resource and fills the table: bound interfaces
 * come first in their stored order, then the unbound ones. setEditable4Modify unlocks the fields,
 * the table and the Up/Down buttons, which reorder rows in place. getResourceForAdd and
 * getResourceForModify build a new resource from the fields and the ticked rows through
 * getNetworkDevices, whose coverage result is also the check in getCheckMessagesForAdd.
 */
package prilalor.ui.InfoViewPanel;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.main.Resource;
import prilalor.ui.NetworkDeviceTableModel;
import prilalor.util.I18N;
import prilalor.util.IPAddressValidator;
import prilalor.util.NetmaskValidator;
import prilalor.util.SubnetUtils;

public class IpAddrResourceInfoViewPanel extends ResourceInfoViewPanel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The column order is a contract with the code below: index 0 is the Boolean bound flag, 1 the
	 * host, 2 the NIC name, 3 the MAC and 4 the device. fillNetworkDevices writes rows in this
	 * order, and getNetworkDevices and setTableColumeWidth read them by index.
	 */
	private static final String[] columnNames = {I18N.getString("IpAddrResourceInfoViewPanel.Binded"),
									I18N.getString("IpAddrResourceInfoViewPanel.Host"),
									I18N.getString("IpAddrResourceInfoViewPanel.NIC_Name"),
									I18N.getString("IpAddrResourceInfoViewPanel.MAC"),
									I18N.getString("IpAddrResourceInfoViewPanel.Device_Name")
									};
	/**
	 * Shared by the table, the selection listener, the row moves, the fill and clean methods and
	 * getNetworkDevices. Each row is a 5-element Vector built in fillNetworkDevices.
	 */
	private DefaultTableModel networkDeviceTableModel = new NetworkDeviceTableModel(columnNames, 0);

	/**
	 * The IPv4/IPv6 radio buttons are hidden. Their selection is still set in code, from the
	 * loaded address in updateComponent, and it is read by the validators and by the netmask
	 * conversion.
	 */
	public IpAddrResourceInfoViewPanel() {
		
		initComponents();
		
		this.jRadioButtonIPV4.setVisible(false);
		this.jRadioButtonIPV6.setVisible(false);
		
		this.jTableNetworkDevices.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				// Ignores the events fired while a selection is still changing, so the buttons are
				// recomputed once for the final row.
				if(event.getValueIsAdjusting()) {
					return ;
				}
				
				int rowCount = networkDeviceTableModel.getRowCount();
				int selectedRow = jTableNetworkDevices.getSelectedRow();

				// Up needs a selected row that is not the first, because the move inserts at
				// selectedRow - 1. Down needs a row below the selected one. With 3 rows: row 2
				// gives Up on and Down off (3 > 3 is false), row 0 gives Up off and Down on, and
				// no selection (-1) gives both off.
				boolean upEnabled = (selectedRow > 0) ; //up enable
				boolean downEnabled = (selectedRow >= 0) && (rowCount > 1) && (rowCount > selectedRow + 1); //down Enable
				
				jButtonUp.setEnabled(upEnabled);
				jButtonDown.setEnabled(downEnabled);
			}
		});
	}
	
	/** This method is called from within the constructor to
	 * initialize the panel.
	 */
	private void initComponents() {

	      this.buttonGroupIP = new javax.swing.ButtonGroup();
	      // Reuses the inherited panel rather than creating one; the titled border and GroupLayout
	      // below are applied to it.
	      this.ipAddressPanel = uniquePanel;
	      this.jLabelBindDevice = new javax.swing.JLabel();
	      this.jLabelIPAddress = new javax.swing.JLabel();
	      this.jTextFieldIPAddress = new javax.swing.JTextField();
	      this.jLabelNetmask = new javax.swing.JLabel();
	      this.jTextFieldNetmask = new javax.swing.JTextField();
	      this.jScrollPane1 = new javax.swing.JScrollPane();
	      this.jTableNetworkDevices = new javax.swing.JTable();
	      this.jButtonUp = new javax.swing.JButton();
	      this.jButtonDown = new javax.swing.JButton();
	      this.jRadioButtonIPV6 = new javax.swing.JRadioButton();
	      this.jRadioButtonIPV4 = new javax.swing.JRadioButton();
	      // The inherited common panel is placed at NORTH, above the IP-specific panel, at the end
	      // of this method.
	      this.praentPanel = commonPanel;

	      setLayout(new java.awt.BorderLayout());

	      this.ipAddressPanel.setBorder(javax.swing.BorderFactory.createTitledBorder((I18N.getString("IpAddrResourceInfoViewPanel.IP_Address_Properties"))));

	      this.jLabelBindDevice.setText(I18N.getString("IpAddrResourceInfoViewPanel.BindDevice"));

	      this.jLabelIPAddress.setText(I18N.getString("IpAddrResourceInfoViewPanel.IPAddress"));

	      jTextFieldIPAddress.setColumns(12);
	      // Both text fields start read-only and become editable only in setEditable4Modify.
	      jTextFieldIPAddress.setEditable(false);

	      jLabelNetmask.setText((I18N.getString("IpAddrResourceInfoViewPanel.Netmask")));

	      this.jTextFieldNetmask.setColumns(12);	
	      this.jTextFieldNetmask.setEditable(false);
	      
	      this.jTableNetworkDevices.setModel(networkDeviceTableModel);
	      this.jTableNetworkDevices.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
	      // While disabled, the table takes no clicks or selection, so the bound check boxes
	      // cannot change until setEditable4Modify enables it.
	      this.jTableNetworkDevices.setEnabled(false);
	      this.jScrollPane1.setViewportView(jTableNetworkDevices);

	      // Must run after setModel, because JTable builds its columns from the model at that
	      // point; before it there would be no columns to size.
	      setTableColumeWidth();

	      // The Up and Down buttons start hidden and disabled. setEditable4Modify makes them
	      // visible, and the selection listener sets whether they are enabled.
	      this.jButtonUp.setText("Up"); // NOI18N
	      this.jButtonUp.setEnabled(false);
	      this.jButtonUp.setVisible(false);
	      this.jButtonUp.addActionListener(new java.awt.event.ActionListener() {
	          public void actionPerformed(java.awt.event.ActionEvent evt) {
	              jButtonUpActionPerformed(evt);
	          }
	      });

	      this.jButtonDown.setText("Down"); // NOI18N
	      this.jButtonDown.setEnabled(false);
	      this.jButtonDown.setVisible(false);
	      this.jButtonDown.addActionListener(new java.awt.event.ActionListener() {
	          public void actionPerformed(java.awt.event.ActionEvent evt) {
	              jButtonDownActionPerformed(evt);
	          }
	      });
	      
	      this.buttonGroupIP.add(jRadioButtonIPV6);
	      jRadioButtonIPV6.setText(I18N.getString("IpAddrResourceInfoViewPanel.IPV6"));
	      jRadioButtonIPV6.setEnabled(false);
	      this.buttonGroupIP.add(jRadioButtonIPV4);
	      // Both buttons share buttonGroupIP, so selecting one clears the other. IPv4 is the
	      // default until a loaded address turns out to be IPv6.
	      jRadioButtonIPV4.setSelected(true);
	      jRadioButtonIPV4.setText(I18N.getString("IpAddrResourceInfoViewPanel.IPV4"));
	      jRadioButtonIPV4.setEnabled(false);

	      javax.swing.GroupLayout ipAddressPanelLayout = new javax.swing.GroupLayout(ipAddressPanel);
	      ipAddressPanel.setLayout(ipAddressPanelLayout);
	      ipAddressPanelLayout.setHorizontalGroup(
	          ipAddressPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	          .addGroup(ipAddressPanelLayout.createSequentialGroup()
		     		.addContainerGap()
		               .addGroup(ipAddressPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		          		.addGroup(ipAddressPanelLayout.createSequentialGroup()
		               		.addComponent(jRadioButtonIPV4)
		               		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		               		.addComponent(jRadioButtonIPV6)
		               		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		               		.addComponent(jLabelIPAddress)
		               		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		               		.addComponent(jTextFieldIPAddress, javax.swing.GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE)
		               		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		               		.addComponent(jLabelNetmask)
		               		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		               		.addComponent(jTextFieldNetmask, javax.swing.GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE))
		               .addGroup(ipAddressPanelLayout.createSequentialGroup()
		                   .addGroup(ipAddressPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		                       .addComponent(jLabelBindDevice)
		                       .addGroup(ipAddressPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
		                          .addComponent(jButtonUp, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                          .addComponent(jButtonDown, javax.swing.GroupLayout.Alignment.LEADING)))
		                   .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		                   .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE)))
		          .addContainerGap())
		      );
		      ipAddressPanelLayout.setVerticalGroup(
		      	ipAddressPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		      	.addGroup(ipAddressPanelLayout.createSequentialGroup()
		          	.addContainerGap()
		          	.addGroup(ipAddressPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
		          		.addComponent(jRadioButtonIPV4)
		          		.addComponent(jRadioButtonIPV6)	
		          		.addComponent(jLabelIPAddress)
		          		.addComponent(jTextFieldIPAddress, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		          		.addComponent(jLabelNetmask)
		          		.addComponent(jTextFieldNetmask, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		          	.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		          	.addGroup(ipAddressPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
		               .addGroup(ipAddressPanelLayout.createSequentialGroup()
		                   .addComponent(jLabelBindDevice)
		                   .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		                   .addComponent(jButtonUp)
		                   .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		                   .addComponent(jButtonDown))
		               .addGroup(ipAddressPanelLayout.createSequentialGroup()
		                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 1, Short.MAX_VALUE)
		                  .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)))
		          	.addGap(18, 18, 18))
		      );

		      add(ipAddressPanel, java.awt.BorderLayout.CENTER);
		      add(praentPanel, java.awt.BorderLayout.NORTH);
	}
	
	            
	private void jButtonUpActionPerformed(java.awt.event.ActionEvent evt) {                                          
		int selectedRow = this.jTableNetworkDevices.getSelectedRow();
		
		Vector columnDatas = this.networkDeviceTableModel.getDataVector();

		// Takes the selected row out and puts it back one index higher, swapping it with the row
		// above. Example: rows [A,B,C] with row 2 selected give [A,C,B].
		columnDatas.add(selectedRow - 1, columnDatas.remove(selectedRow));
		
		// The data vector is changed directly, so no table-model event is fired; updateUI forces
		// the table to redraw.
		this.jTableNetworkDevices.updateUI();
	}                                         
       
	private void jButtonDownActionPerformed(java.awt.event.ActionEvent evt) {                                            
		int selectedRow = this.jTableNetworkDevices.getSelectedRow();
		
		Vector columnDatas = this.networkDeviceTableModel.getDataVector();

		// Mirrors the Up move; it relies on Down being enabled only when a row exists below.
		// Example: [A,B,C] with row 0 selected: removing A leaves [B,C], and inserting at 1 gives
		// [B,A,C].
		columnDatas.add(selectedRow + 1, columnDatas.remove(selectedRow));
		
		this.jTableNetworkDevices.updateUI();
	}        
	
	/**
	 * Appends one MAC/Device map per ticked row, in table order, to the caller's vector, which is
	 * not cleared first. This is how the Up/Down order becomes the stored order. It returns true
	 * only when the set of hosts with a ticked row equals the set of preferred node names.
	 * Example: preferred {n1,n2} with ticks only on n1 gives false; two ticked NICs on n1 plus one
	 * on n2 gives true, because duplicate hosts collapse in the set. An empty table with no
	 * preferred nodes gives true.
	 */
	public boolean getNetworkDevices(Vector<HashMap<String, String>> networkDevices) {
		HashSet<String> usedBindedNodes = new HashSet<String>();
		for(int row = 0; row < networkDeviceTableModel.getRowCount(); row++) {
			// Rows whose flag is false add neither a map nor their host, so a node with only
			// unticked NICs makes the result false.
			Boolean binded = (Boolean)networkDeviceTableModel.getValueAt(row, 0);
			
			if(!binded.booleanValue()) {
				continue;
			}
			
			// The NIC name in column 2 is shown but not stored in the map.
			String host = ((String)networkDeviceTableModel.getValueAt(row, 1)).trim();
			String mac = ((String)networkDeviceTableModel.getValueAt(row, 3)).trim();
			String deteced_device = ((String)networkDeviceTableModel.getValueAt(row, 4)).trim();

			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("MAC", mac);
			hm.put("Device", deteced_device);
			
			networkDevices.add(hm);
			
			usedBindedNodes.add(host);
		}
		
		HashSet<String> preferredNodes = new HashSet<String>(_parent.getPreferredNodes());
		
		return usedBindedNodes.equals(preferredNodes);
	}
	
	protected void setChecker() {
		super.setChecker();
		
		// Both validators receive the IPv6 radio button, so the check applied to each field
		// follows the current IP version.
		this.addComponentChecker(jTextFieldIPAddress, jLabelIPAddress, new IPAddressValidator(jRadioButtonIPV6));
		this.addComponentChecker(jTextFieldNetmask, jLabelNetmask, new NetmaskValidator(jRadioButtonIPV6));
	}
	
	protected void updateComponent(ClusterObject object, boolean editable) {
		super.updateComponent(object, editable);
		
		// The table is cleared before the type test, so loading an object that is not an
		// IpAddrResource leaves the table empty instead of showing stale rows.
		this.cleanTableModel();
		
		if(object instanceof IpAddrResource) {
			IpAddrResource res = (IpAddrResource)object;
			
			this.jTextFieldIPAddress.setText(res.getIPAddress());		
			this.jTextFieldNetmask.setText(res.getNetmask());
			
			// The resource's stored networks decide which rows come out ticked and in what order.
			fillNetworkDevices(res.getNetworks());
			
			InetAddress addr = null;
			try {
				// InetAddress.getByName may perform a name lookup for a text that is not a literal
				// address. Any failure leaves addr null, which is not an Inet6Address, so IPv4
				// stays selected.
				addr = InetAddress.getByName(res.getIPAddress());
			} catch (Exception e) {
				addr = null;
			}

			this.jRadioButtonIPV6.setSelected(addr instanceof Inet6Address);
		}
	}
	
	private void cleanTableModel() {
		// Removes rows from last to first, so each index is still valid after the earlier removals
		// shift rows.
		for(int index = networkDeviceTableModel.getRowCount() - 1; index >=0; index--) {
			networkDeviceTableModel.removeRow(index);
		}	
	}
	
	private void setTableColumeWidth() {
		javax.swing.table.TableColumn column = null;

		Vector<Vector<String>> columnDatas = null; 

		// Widths are assigned by column index. Any column past index 3 gets 300, which here is
		// only the device column.
		for (int i = 0; i < this.jTableNetworkDevices.getColumnModel().getColumnCount(); i++){
			column = this.jTableNetworkDevices.getColumnModel().getColumn(i);

			if (i == 0) {
				column.setPreferredWidth(30);
			} else if (i == 1) {
				column.setPreferredWidth(100);
			} else if (i == 2) {
				  column.setPreferredWidth(120);
			} else if (i == 3) {
				  column.setPreferredWidth(120);
			} else {
				  column.setPreferredWidth(300);
			}
		}
	}
	
	protected void setEditable4Modify()  {
		super.setEditable4Modify();

		this.jTextFieldIPAddress.setEditable(true);
		this.jTextFieldNetmask.setEditable(true);
		
		// Enabling the table makes the bound check boxes and row selection active; the selection
		// listener then drives the now-visible Up/Down buttons.
		this.jTableNetworkDevices.setEnabled(true);
		this.jButtonUp.setVisible(true);
		this.jButtonDown.setVisible(true);
	}
	
	protected void updateWithParent(ClusterObject object) {
		super.updateWithParent(object);
		
		// Passing null lists every eligible NIC as unbound. The table is not cleared here, so rows
		// are appended to whatever it holds.
		fillNetworkDevices(null);
		
		// always set IPV4 opt
		this.jRadioButtonIPV4.setSelected(true);
	}
	
	/**
	 * Only NICs that are on a preferred node and have role InternalAndClient or ClientAccess are
	 * listed. The cast assumes the parent's parent is a Cluster. Example: stored [{MAC:m2}] and
	 * node n1 with NICs m1 and m2 give the rows [true, m2] then [false, m1]. A stored MAC that
	 * matches no eligible NIC adds no row, and one that matches two NICs adds two.
	 */
	private void fillNetworkDevices(Vector<HashMap<String, String>> networkDevices)  {
		Vector nodes = ((Cluster) _parent.getParent()).getNodes();
		Vector preferredNodes = _parent.getPreferredNodes();

		// Replacing null with an empty vector lets both passes run unchanged. The first pass then
		// adds nothing, and the second adds every eligible NIC.
		if(null == networkDevices) {
			networkDevices = new Vector<HashMap<String, String>>(0);
		}
		
		// bound devices first, in their stored order
		for(HashMap<String, String> hm : networkDevices) {
			for(Node node : (Vector<Node>) nodes) {
				if(!preferredNodes.contains(node.getName())) {
					continue;
				}
				
				for(NIC nic : node.getNICs()) {
					NIC.NetworkRole role = nic.getRole();
					
					if(role == NIC.NetworkRole.NetworkRoleInternalAndClient || role == NIC.NetworkRole.NetworkRoleClientAccess) {
						if(hm.get("MAC").equals(nic.getPhysicalAddress())) {
							Vector rowData = new Vector();
							
							rowData.add(new Boolean(true));
							rowData.add(node.getName());
							rowData.add(nic.getName());
					
							rowData.add(nic.getPhysicalAddress());
							String deteced_device = hm.get("Device");
							// An empty stored device name falls back to the device reported by the
							// NIC itself.
							if (deteced_device.isEmpty()){
								deteced_device = nic.getDevice(); //dettctedDevice
							}
							rowData.add(deteced_device);
							
							this.networkDeviceTableModel.addRow(rowData);
						}
					}
				}
			}
		}
		
		// then the remaining unbound devices
		for(Node node : (Vector<Node>) nodes) {
			if(!preferredNodes.contains(node.getName())) {
				continue;
			}
			
			for(NIC nic : node.getNICs()) {
				NIC.NetworkRole role = nic.getRole();
				
				if(role == NIC.NetworkRole.NetworkRoleInternalAndClient || role == NIC.NetworkRole.NetworkRoleClientAccess) {
					// A NIC counts as bound if any stored map has its MAC. Only NICs with no match
					// get an unticked row, so no NIC appears twice across the two passes.
					boolean found = false;
					
					for(HashMap<String, String> hm : networkDevices) {
						if(hm.get("MAC").equals(nic.getPhysicalAddress())) {
							found = true;
							break;
						}
					}
					
					if(!found) {
						Vector rowData = new Vector();
						
						rowData.add(new Boolean(false));
						rowData.add(node.getName());
						rowData.add(nic.getName());
				
						rowData.add(nic.getPhysicalAddress());
						rowData.add(nic.getDevice());//dettctedDevice
						
						this.networkDeviceTableModel.addRow(rowData);		
					}
				}
			}
		}
		
	}
	
	/**
	 * Adds nothing beyond the inherited behaviour.
	 */
	protected void setEditable4Key() {
		super.setEditable4Key();

	}
	
	public Resource getResourceForAdd(Object parent) {
		IpAddrResource ipAddress = new IpAddrResource();
		
		ipAddress.setType("IPAddress");
		
		ipAddress.setIPAddress(this.jTextFieldIPAddress.getText().trim());
		// The trimmed netmask text and the IPv6 flag are passed to SubnetUtils.getSubnetmask, so
		// the stored netmask follows the selected IP version.
		ipAddress.setNetmask(SubnetUtils.getSubnetmask(this.jTextFieldNetmask.getText().trim(), jRadioButtonIPV6.isSelected()));

		Vector<HashMap<String, String>> networkDevices = new Vector<HashMap<String, String>>();
		
		// The coverage result is ignored here. Binding every preferred node is enforced separately
		// by getCheckMessagesForAdd.
		this.getNetworkDevices(networkDevices);
		
		for(HashMap<String, String> networkDevice : networkDevices) {
			ipAddress.addNetwork(networkDevice);
		}

		return ipAddress;
	}
	
	/**
	 * Follows the same steps as getResourceForAdd and returns a new resource built only from what
	 * the panel currently shows.
	 */
	public Resource getResourceForModify(Object originResource) {
		IpAddrResource ipAddress = new IpAddrResource();
		
		ipAddress.setType("IPAddress");

		ipAddress.setIPAddress(this.jTextFieldIPAddress.getText().trim());
		ipAddress.setNetmask(SubnetUtils.getSubnetmask(this.jTextFieldNetmask.getText().trim(), jRadioButtonIPV6.isSelected()));
		ipAddress.getNetworks().clear();
		
		Vector<HashMap<String, String>> networkDevices = new Vector<HashMap<String, String>>();
		
		this.getNetworkDevices(networkDevices);
		
		for(HashMap<String, String> networkDevice : networkDevices) {
			ipAddress.addNetwork(networkDevice);
		}

		return ipAddress;
	}	
	
	public Messages getCheckMessagesForAdd(JDialog dlg, Group cplGrp) {
		Messages msg = new Messages();
		
		// A throwaway vector is passed because only the coverage result is needed. Without an
		// error, the returned Messages is left as constructed.
		if(!this.getNetworkDevices(new Vector<HashMap<String, String>>())) {
			msg.error = I18N.getString("ResourceDialog.No_binding_nic_devices_for_each_node");
			return msg;
		}
		
		return msg;
	}

	public Messages getCheckMessagesForModify(JDialog dlg, Group cplGrp) {
		// Modification is validated with exactly the same binding rule as adding.
		return getCheckMessagesForAdd(dlg, cplGrp);
	}
	    
	     // Variables declaration
	public javax.swing.JButton jButtonDown;
	public javax.swing.JButton jButtonUp;
	private javax.swing.JLabel jLabelIPAddress;
	private javax.swing.JLabel jLabelBindDevice;
	public javax.swing.JTextField jTextFieldIPAddress;
	private javax.swing.JLabel jLabelNetmask;
	public javax.swing.JTextField jTextFieldNetmask;
	private javax.swing.JScrollPane jScrollPane1;
	/**
	 * Its model is networkDeviceTableModel, which the Up/Down handlers edit through its data
	 * vector.
	 */
	public javax.swing.JTable jTableNetworkDevices;
	private javax.swing.JPanel ipAddressPanel;
	/**
	 * Holds the inherited common panel shown at the top of the layout.
	 */
	public javax.swing.JTabbedPane praentPanel;
	private javax.swing.ButtonGroup buttonGroupIP;
	public javax.swing.JRadioButton jRadioButtonIPV4;
	/**
	 * Although hidden, its selected state is the IP-version flag read by both validators and by
	 * the netmask conversion.
	 */
	public javax.swing.JRadioButton jRadioButtonIPV6;
}
