/*
 * Shows a network link's name, description, state, IP address and netmask in read-only fields, and
 * can offer a combo box of raw links that a host reports over XML-RPC. updateComponent fills the
 * fields from a Link and hides the combo box. updateWithParent takes a NIC and asks the NIC's host
 * for its raw NICs and raw links. It keeps only the links on that NIC's adapter that are not
 * already attached to it, tags each with whether its subnet is already known to the cluster, and
 * loads them into the combo box. Choosing an entry refills the fields and leaves the box visible.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.event.ItemEvent;
import java.util.HashSet;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.Link;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.util.SubnetUtils;
import prilalor.util.SubnetUtils.SubnetInfo;
import prilalor.xmlrpc.WtXmlRpcClient;

public class LinkInfoViewPanel extends InfoViewPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Key that updateWithParent puts on each offered raw link, mapped to a Boolean that is true
	 * when the link's network address is in the cluster's subnet set.
	 */
	public static String SAME_SUBNET = "SAME_SUBNET";
	/**
	 * Creates new form LinkInfoViewPanel
	 */
	public LinkInfoViewPanel() {
		initComponents();
	}

	/**
	 * Every text field starts read-only and the combo box starts disabled; setEditable4Key and
	 * setEditable4Modify unlock them later. Horizontally, the name/state and IP/netmask pairs
	 * share the top rows, while description and combo box span the full width.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initComponents() {

		jLabelName = new JLabel();
		jTextFieldName = new JTextField();
		jLabelDescrption = new JLabel();
		jTextFieldDescription = new JTextField();
		jTextFieldCurrentState = new JTextField();
		jLabelCurrentState = new JLabel();
		jTextFieldIPAddress = new JTextField();
		jLabelIPAddress = new JLabel();
		jTextFieldNetmask = new JTextField();
		jLabelNetmask = new JLabel();
		jLabelAva = new JLabel();
		jComboBoxRawLinks = new JComboBox();

		jLabelName.setText(I18N.getString("LinkInfoViewPanel.Name")); // NOI18N

		jTextFieldName.setColumns(10);
		jTextFieldName.setEditable(false);

		jLabelDescrption.setText(I18N.getString("LinkInfoViewPanel.Description")); // NOI18N

		jTextFieldDescription.setColumns(10);
		jTextFieldDescription.setEditable(false);

		jTextFieldCurrentState.setColumns(10);
		jTextFieldCurrentState.setEditable(false);

		jLabelCurrentState.setText(I18N.getString("LinkInfoViewPanel.CurrentState")); // NOI18N

		jTextFieldIPAddress.setColumns(10);
		jTextFieldIPAddress.setEditable(false);

		jLabelIPAddress.setText(I18N.getString("LinkInfoViewPanel.IPAddress")); // NOI18N

		jTextFieldNetmask.setColumns(10);
		jTextFieldNetmask.setEditable(false);

		jLabelNetmask.setText(I18N.getString("LinkInfoViewPanel.Netmask")); // NOI18N

		jLabelAva.setText(I18N.getString("LinkInfoViewPanel.Available")); // NOI18N

		jComboBoxRawLinks.setEnabled(false);
		// Swing sends DESELECTED for the old item and then SELECTED for the new one on each
		// change.
		jComboBoxRawLinks.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jComboBoxRawLinksItemStateChanged(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabelCurrentState, Alignment.TRAILING)
								.addComponent(jLabelName, Alignment.TRAILING)
								.addComponent(jLabelDescrption, Alignment.TRAILING)
								.addComponent(jLabelAva, Alignment.TRAILING))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup(Alignment.LEADING)
												.addComponent(jTextFieldName, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
												.addComponent(jTextFieldCurrentState, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
										)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup(Alignment.TRAILING)
												.addComponent(jLabelIPAddress)
												.addComponent(jLabelNetmask)
										)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(layout.createParallelGroup(Alignment.TRAILING)
												.addComponent(jTextFieldNetmask, GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
												.addComponent(jTextFieldIPAddress, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
										)
								)
								.addComponent(jTextFieldDescription, GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)
								.addComponent(jComboBoxRawLinks, 0, 408, Short.MAX_VALUE)
						)
						.addContainerGap())
				);
		// Rows from top to bottom: name and IP, state and netmask, description, then combo box;
		// the last gap absorbs any extra height.
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(Alignment.CENTER, false)
								.addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jTextFieldIPAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabelName)
								.addComponent(jLabelIPAddress)
						)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jTextFieldCurrentState, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabelCurrentState)
								.addComponent(jTextFieldNetmask, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabelNetmask)
						)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jTextFieldDescription, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabelDescrption)
						)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jComboBoxRawLinks, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabelAva))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						)
				);
	}

	private void jComboBoxRawLinksItemStateChanged(java.awt.event.ItemEvent evt) {
		// Acting only on SELECTED avoids a second refill for the item being left; passing true
		// keeps the combo box and its label visible.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			updatet4Link((Link) jComboBoxRawLinks.getSelectedItem(), true);
		}
	}

	@Override
	protected void setChecker() {
	}

	@Override
	protected void updateComponent(ClusterObject node, boolean fromRawLink) {
		// The fromRawLink argument is not used; passing false always hides the combo box and its
		// label.
		updatet4Link(node, false);
	}

	private void updatet4Link(ClusterObject node, boolean fromRawLink) {
		// For any object that is not a Link, the fields keep their previous contents.
		if (node instanceof Link) {
			Link link = (Link) node;
			jTextFieldName.setText(link.getName());
			jTextFieldDescription.setText(link.getDescription());
			jTextFieldCurrentState.setText(link.getStatusStr());
			jTextFieldIPAddress.setText(link.getAddress());
			jTextFieldNetmask.setText(link.getNetmask());
			
			// This branch only hides the combo box; only updateWithParent shows it again.
			if (!fromRawLink) {
				jLabelAva.setVisible(false);
				jComboBoxRawLinks.setVisible(false);
			}
		}
	}

	@Override
	protected void setEditable4Modify() {
		jTextFieldDescription.setEditable(true);
	}

	@Override
	protected void updateWithParent(ClusterObject node) {
		// The box is shown first, so it stays visible even when the list ends up empty or the
		// query fails.
		jLabelAva.setVisible(true);
		jComboBoxRawLinks.setVisible(true);
		// If the node is not a NIC, or the query throws before the raw links arrive, the combo box
		// gets this empty model.
		Vector links = new Vector(0, 1);
		try {
			if (node instanceof NIC) {
				NIC nic = (NIC) node;
				// The NIC must sit under a Node inside a Cluster; other parents make these casts
				// throw, and only XmlRpcException is caught below.
				Node parent = (Node) nic.getParent();
				Cluster cluster = (Cluster) parent.getParent();
				HashSet subnets = new HashSet();
				// The set is handed to the cluster and later checked against each offered link's
				// network address.
				cluster.getExistingSubnet(subnets);
				
				// Raw links are matched by adapter index, so the local NIC first takes the index
				// of the host NIC with the same physical address. If none matches, it keeps its
				// current index.
				Vector rawNICs = WtXmlRpcClient.getRawNICs(WtXmlRpcClient.getHostIndex(parent.getName()), parent.getName());
				for (int i = 0; i < rawNICs.size(); i++) {
					NIC rawNIC = (NIC) rawNICs.get(i);
					if (nic.getPhysicalAddress().equals(rawNIC.getPhysicalAddress())) {
						nic.setAdapterIndex(rawNIC.getAdapterIndex());
						break;
					}
				}
				
				links = WtXmlRpcClient.getRawLinks(WtXmlRpcClient.getHostIndex(parent.getName()));
				// Walk backwards so removals don't shift the entries still to be visited
				for (int i = links.size() - 1; i >= 0; i--) {
					Link rawLink = (Link) links.get(i);
					MyLogger.log(Level.INFO, "updateWithParent: NIC:" + nic.getAdapterIndex() + " link:" + rawLink.getAdapterIndex());
					if (nic.getAdapterIndex().equals(rawLink.getAdapterIndex())) {
						boolean existing = false;
						for (int j = 0; j < nic.getLinks().size(); j++) {
							Link link = nic.getLink(j);
							if (link.getAddress().equals(rawLink.getAddress())) {
								existing = true;
								links.remove(i);
								break;
							}
						}

						if (!existing) {
                                                    rawLink.setNICName(nic.getName());
                                                    SubnetInfo subnetInfo = new SubnetUtils(rawLink.getAddress(), rawLink.getNetmask()).getInfo();
                                                    rawLink.put(SAME_SUBNET, subnets.contains(subnetInfo.getNetworkAddress()));                                                    
						}
					} else {
						links.remove(i);
					}
				}
				
			}
		} catch (XmlRpcException e) {
			MyLogger.log(Level.SEVERE, "Try to add Link throws exception: " + e);
		}
		// The model is built over the filtered vector and preselects its first element.
		jComboBoxRawLinks.setModel(new DefaultComboBoxModel(links));

		// Because of that preselection, setSelectedIndex(0) fires no SELECTED event, so the fields
		// are filled explicitly from the first link.
		if (!links.isEmpty()) {
			jComboBoxRawLinks.setSelectedIndex(0);
			updatet4Link((ClusterObject) links.elementAt(0), true);
		}
	}

	@Override
	protected void setEditable4Key() {
		// The key mode lets the user rename the link and choose which raw link to use.
		jTextFieldName.setEditable(true);
		jComboBoxRawLinks.setEnabled(true);
	}

	/**
	 * The components are public fields, so code outside the panel can reach them directly.
	 */
	public JComboBox jComboBoxRawLinks;
	public JLabel jLabelAva;
	public JLabel jLabelCurrentState;
	public JLabel jLabelDescrption;
	public JLabel jLabelIPAddress;
	public JLabel jLabelName;
	public JLabel jLabelNetmask;
	public JTextField jTextFieldCurrentState;
	public JTextField jTextFieldDescription;
	public JTextField jTextFieldIPAddress;
	public JTextField jTextFieldName;
	public JTextField jTextFieldNetmask;

}
