/*
 * Shows a network interface's name, description, state, device, MAC address and role in read-only
 * fields, and, when an interface is being added under a node, also offers a combo of raw
 * interfaces fetched over XML-RPC. updateComponent fills the fields from an existing NIC and hides
 * the raw-link row. updateWithParent shows that row, loads the node's raw interfaces minus those
 * whose MAC the node already has, and displays the first one. Picking another raw link refills the
 * fields through the same updatet4Link path, and setEditable4Modify and setEditable4Key each
 * unlock only the controls their mode allows.
 */
package prilalor.ui.InfoViewPanel;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.main.ClusterObject;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * Panel to display network interface.
 * @see prilalor.main.Node
 * @see prilalor.main.NIC
 *
 */
public class NICInfoViewPanel extends InfoViewPanel {
	private static final long serialVersionUID = 1L;

	/*
	 * Define combox for network role
	 */
	private static final Object[] ROLES = new Object[]{
			NIC.NetworkRole.NetworkRoleInternalUse,
			NIC.NetworkRole.NetworkRoleClientAccess,
			NIC.NetworkRole.NetworkRoleInternalAndClient
	};
	/**
	 * Label for the raw-link combo; updatet4Link and updateWithParent always hide or show the two
	 * together.
	 */
	public JLabel jLabelAva;
	public JLabel jLabelCurrentState;
	public JLabel jLabelDescrption;
	public JLabel jLabelDevice;
	public JLabel jLabelName;
	public JLabel jLabelPhysicalAddress;
	public JLabel jLabelRole;
	public JTextField jTextFieldCurrentState;
	public JTextField jTextFieldDescription;
	public JTextField jTextFieldDevice;
	public JTextField jTextFieldName;
	public JTextField jTextFieldPhysicalAddress;
	/** ComboBox for raw links. */
	public JComboBox jComboBoxRawLinks;
	/** Combox for network role. */
	public JComboBox jComboBoxRole;

	/** Create new form NICInfoViewPanel. */
	public NICInfoViewPanel() {
		initComponents();
		// The model is set only after initComponents has created the combo; it holds the three
		// NetworkRole values in ROLES, so updatet4Link's setSelectedItem(nic.getRole()) selects
		// something only when the role equals one of them.
		jComboBoxRole.setModel(new DefaultComboBoxModel(ROLES));
	}

	/** Initialize UI components. */
	private void initComponents() {
		jLabelName = new javax.swing.JLabel();
		jTextFieldName = new javax.swing.JTextField();
		jLabelDescrption = new javax.swing.JLabel();
		jTextFieldDescription = new javax.swing.JTextField();
		jTextFieldCurrentState = new javax.swing.JTextField();
		jLabelCurrentState = new javax.swing.JLabel();
		jLabelRole = new javax.swing.JLabel();
		jLabelDevice = new javax.swing.JLabel();
		jTextFieldDevice = new javax.swing.JTextField();
		jLabelPhysicalAddress = new javax.swing.JLabel();
		jTextFieldPhysicalAddress = new javax.swing.JTextField();
		jComboBoxRole = new JComboBox();
		jLabelAva = new javax.swing.JLabel();
		jComboBoxRawLinks = new javax.swing.JComboBox();
		jLabelName.setText(I18N.getString("NICInfoViewPanel.Name")); // NOI18N
		jTextFieldName.setColumns(10);
		// Every text field starts read-only and both combos start disabled; the setEditable4
		// methods later unlock specific controls.
		jTextFieldName.setEditable(false);
		jLabelDescrption.setText(I18N.getString("NICInfoViewPanel.Description")); // NOI18N
		jTextFieldDescription.setColumns(10);
		jTextFieldDescription.setEditable(false);
		jTextFieldCurrentState.setColumns(10);
		jTextFieldCurrentState.setEditable(false);
		jLabelCurrentState.setText(I18N.getString("NICInfoViewPanel.CurrentState")); // NOI18N
		jLabelRole.setText(I18N.getString("NICInfoViewPanel.Role")); // NOI18N
		jLabelDevice.setText(I18N.getString("NICInfoViewPanel.Device")); // NOI18N
		jTextFieldDevice.setColumns(30);
		jTextFieldDevice.setEditable(false);
		jLabelPhysicalAddress.setText(I18N.getString("NICInfoViewPanel.MAC")); // NOI18N
		jTextFieldPhysicalAddress.setColumns(10);
		jTextFieldPhysicalAddress.setEditable(false);
		jComboBoxRole.setEnabled(false);
		jLabelAva.setText(I18N.getString("NICInfoViewPanel.Available")); // NOI18N
		jComboBoxRawLinks.setEnabled(false);
		// A change of raw link is what refreshes the fields while adding; the handler filters the
		// event kind.
		jComboBoxRawLinks.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jComboBoxRawLinksItemStateChanged(evt);
			}
		});
		// Labels sit right-aligned in a left column, the name and state fields share a row band
		// with the description and role pair, MAC and device span the full width, and the raw-link
		// row sits at the bottom.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addContainerGap()
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(jLabelPhysicalAddress, GroupLayout.Alignment.TRAILING)
												.addComponent(jLabelDevice, GroupLayout.Alignment.TRAILING)
												.addComponent(jLabelCurrentState, GroupLayout.Alignment.TRAILING)
												.addComponent(jLabelName, GroupLayout.Alignment.TRAILING))
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addGroup(layout.createSequentialGroup()
																.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																		.addComponent(jTextFieldCurrentState, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
																		.addComponent(jTextFieldName, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE))
																		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
																				.addComponent(jLabelDescrption)
																				.addComponent(jLabelRole))
																				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																						.addComponent(jComboBoxRole, 0, 171, Short.MAX_VALUE)
																						.addComponent(jTextFieldDescription, GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE)))
																						.addComponent(jTextFieldPhysicalAddress, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
																						.addComponent(jTextFieldDevice, GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)))
																						.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
																								.addGap(28, 28, 28)
																								.addComponent(jLabelAva)
																								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																								.addComponent(jComboBoxRawLinks, 0, 415, Short.MAX_VALUE)))
																								.addContainerGap())
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER, false)
								.addComponent(jLabelName)
								.addComponent(jTextFieldDescription, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
								.addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabelDescrption))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER, false)
										.addComponent(jLabelCurrentState)
										.addComponent(jComboBoxRole, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
										.addComponent(jTextFieldCurrentState, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabelRole))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(jLabelPhysicalAddress)
												.addComponent(jTextFieldPhysicalAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(jLabelDevice)
														.addComponent(jTextFieldDevice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
																.addComponent(jComboBoxRawLinks, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.addComponent(jLabelAva))
																.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
	}

	/**
	 * Respond to choiceing raw link by updating information for display.
	 * @param evt the event 
	 */
	private void jComboBoxRawLinksItemStateChanged(java.awt.event.ItemEvent evt) {
		// A selection change delivers a DESELECTED event for the old item and a SELECTED event for
		// the new one; acting only on SELECTED refreshes once, with the new item. The cast holds
		// because the model is the vector of NICs built in updateWithParent.
		if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			updatet4Link((NIC) jComboBoxRawLinks.getSelectedItem(), true);
		}
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#setChecker()
	 */
	@Override
	protected void setChecker() {
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#updateComponent(prilalor.main.ClusterObject, boolean)
	 */
	@Override
	protected void updateComponent(ClusterObject co, boolean parentUpdated) {
		// An existing interface is being shown, so false is passed and the raw-link row gets
		// hidden.
		updatet4Link(co, false);
	}

	/**
	 * Update fields for display of network interface.
	 * @param co Information of node with a type derived from ClusterObject
	 * @param linkRaw If the information displays in the children list of parent
	 * 					component
	 */
	private void updatet4Link(ClusterObject co, boolean linkRaw) {
		// Anything that is not a NIC, null included, leaves every field as it was.
		if (co instanceof NIC) {
			NIC nic = (NIC) co;
			jComboBoxRole.setSelectedItem(nic.getRole());
			jTextFieldName.setText(nic.getName());
			jTextFieldDescription.setText(nic.getDescription());
			jTextFieldCurrentState.setText(nic.getStatusStr());
			jTextFieldDevice.setText(nic.getDevice());
			jTextFieldPhysicalAddress.setText(nic.getPhysicalAddress());
			// The row is hidden only for an existing interface; with linkRaw true its visibility
			// stays as updateWithParent set it.
			if (!linkRaw) {
				jLabelAva.setVisible(false);
				jComboBoxRawLinks.setVisible(false);
			}
		}
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#setEditable4Modify()
	 */
	@Override
	protected void setEditable4Modify() {
		// In modify mode only the description and role can change; name, state, device and MAC
		// stay read-only.
		jTextFieldDescription.setEditable(true);
		jComboBoxRole.setEnabled(true);
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#updateWithParent(prilalor.main.ClusterObject)
	 */
	@Override
	protected void updateWithParent(ClusterObject parent) {
		jLabelAva.setVisible(true);
		jComboBoxRawLinks.setVisible(true);
		jTextFieldName.setEditable(true);
		// Starts empty so that if the parent is not a Node, or the remote call throws, the combo
		// still gets an empty model and no interface is shown.
		Vector raws = new Vector(0, 1);
		try {
			if (parent instanceof Node) {
				Node np = (Node) parent;
				// The node name is used both to look up the host index and as the second argument.
				raws = WtXmlRpcClient.getRawNICs(WtXmlRpcClient.getHostIndex(np.getName()), np.getName());
				for (int i = 0; i < np.getNICs().size(); i++) {
					NIC nic = np.getNIC(i);
					// Walks backwards so remove(p) never shifts an index still to be visited.
					// Example: raw MACs [A, B, C] and the node owns B: p=2 keeps C, p=1 removes B,
					// p=0 keeps A, leaving [A, C].
					for (int p = raws.size() - 1; p >= 0; p--) {
						NIC raw = (NIC) raws.get(p);
						if (nic.getPhysicalAddress().equals(raw.getPhysicalAddress())) {
							raws.remove(p);
						}
					}
				}
			}
		} catch (XmlRpcException xre) {
			// The failure is only logged; if getRawNICs threw, raws is still the empty vector.
			MyLogger.log(java.util.logging.Level.SEVERE, "Try to add NIC throws exception: " + xre);
		}
		jComboBoxRawLinks.setModel(new DefaultComboBoxModel(raws));
		if (!raws.isEmpty()) {
			// A DefaultComboBoxModel built from a non-empty vector already selects its first
			// element, so no item event is guaranteed here; the fields are therefore filled
			// explicitly.
			jComboBoxRawLinks.setSelectedIndex(0);
			updatet4Link((ClusterObject) raws.elementAt(0), true);
		}
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#setEditable4Key()
	 */
	@Override
	protected void setEditable4Key() {
		// For a new key the name becomes editable and the raw-link combo is enabled so a raw
		// interface can be chosen.
		jTextFieldName.setEditable(true);
		jComboBoxRawLinks.setEnabled(true);
	}
}
