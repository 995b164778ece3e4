/*
 * Adds network-name controls to the shared resource panel: a combo of the group's IP address
 * resources and a network name field held to upper case. updateComponent fills both from an
 * existing resource, while updateWithParent fills the combo from the parent group and selects its
 * first address. getResourceForAdd and getResourceForModify build a fresh NetworkNameResource from
 * the selected address and the trimmed name. The name is upper-cased as it is typed and again on
 * focus loss, and setChecker registers a validator on it.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.NetworkNameResource;
import prilalor.main.Resource;
import prilalor.ui.IPAddressResComboxRender;
import prilalor.util.I18N;
import prilalor.util.UpCharactorValidator;

/**
 * Panel to display a network name resource.
 * @see prilalor.main.Group
 * @see prilalor.main.IpAddrResource
 * @see prilalor.main.NetworkNameResource
 *
 */
public class NetworkNameResourceInfoViewPanel extends ResourceInfoViewPanel {
	private static final long serialVersionUID = 1L;
	private JLabel jLabelIPAddress;
	private JLabel jLabelNetworkName;
	public JComboBox jComboBoxIPAddress;
	public JTextField jTextFieldNetworkName;
	private JPanel networkNamePanel;
	public JTabbedPane praentPanel;

	/** Create new form NetworkNameResourceInfoViewPanel. */
	public NetworkNameResourceInfoViewPanel() {
		initComponents();
	}

	/** Initialize UI componenets. */
	private void initComponents() {
		// uniquePanel and commonPanel come from the superclass; this class lays out its own
		// controls inside uniquePanel and places commonPanel above it.
		networkNamePanel = uniquePanel;
		jLabelIPAddress = new javax.swing.JLabel();
		jLabelNetworkName = new javax.swing.JLabel();
		jTextFieldNetworkName = new javax.swing.JTextField();
		jComboBoxIPAddress = new javax.swing.JComboBox();
		praentPanel = commonPanel;
		this.setLayout(new BorderLayout());
		networkNamePanel.setBorder(BorderFactory.createTitledBorder(I18N.getString("NetworkNameResourceInfoViewPanel.NetworkName_Properties"))); // NOI18N
		jLabelIPAddress.setLabelFor(jComboBoxIPAddress);
		jLabelIPAddress.setText(I18N.getString("NetworkNameResourceInfoViewPanel.IPAddress")); // NOI18N
		jLabelNetworkName.setLabelFor(jTextFieldNetworkName);
		jLabelNetworkName.setText(I18N.getString("NetworkNameResourceInfoViewPanel.NetworkName")); // NOI18N
		jTextFieldNetworkName.setColumns(12);
		jTextFieldNetworkName.setEditable(false);
		jTextFieldNetworkName.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusLost(java.awt.event.FocusEvent evt) {
				jTextFieldNetworkNameFocusLost(evt);
			}
		});
		jTextFieldNetworkName.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				jTextFieldNetworkNameKeyTyped(evt);
			}
		});
		jComboBoxIPAddress.setModel(new javax.swing.DefaultComboBoxModel());
		jComboBoxIPAddress.setEnabled(false);
		// Items are IpAddrResource objects, so a custom renderer decides how each appears in the
		// list.
		jComboBoxIPAddress.setRenderer(new IPAddressResComboxRender());
		GroupLayout networkNamePanelLayout = new GroupLayout(networkNamePanel);
		networkNamePanel.setLayout(networkNamePanelLayout);
		networkNamePanelLayout.setHorizontalGroup(
				networkNamePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(networkNamePanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabelIPAddress)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jComboBoxIPAddress, 0, 151, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabelNetworkName)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jTextFieldNetworkName, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
						.addContainerGap())
		);
		networkNamePanelLayout.setVerticalGroup(
				networkNamePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(networkNamePanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(networkNamePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabelNetworkName)
								.addComponent(jTextFieldNetworkName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jComboBoxIPAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabelIPAddress))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		add(networkNamePanel, BorderLayout.CENTER);
		// BorderLayout puts the common resource part on top and the network name part below it.
		add(praentPanel, BorderLayout.NORTH);
	}

	/**
	 * Respond to focus lost event to change text of network name to upper case.
	 * @param evt the event
	 */
	private void jTextFieldNetworkNameFocusLost(java.awt.event.FocusEvent evt) {
		// Catches text that never went through keyTyped, such as pasted text.
		jTextFieldNetworkName.setText(jTextFieldNetworkName.getText().toUpperCase());
	}

	/**
	 * Respond to event to ensure that only upper case characters can
	 * be inputed.
	 * @param evt the event
	 */
	private void jTextFieldNetworkNameKeyTyped(java.awt.event.KeyEvent evt) {
		char c = evt.getKeyChar();
		// Typing 'a' inserts 'A'; characters that are not lower case letters pass unchanged.
		if (Character.isLowerCase(c)) {
			evt.setKeyChar(Character.toUpperCase(c));
		}
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#setChecker()
	 */
	@Override
	protected void setChecker() {
		super.setChecker();
		// The superclass checks run first and are kept; this one adds the upper-case rule for the
		// name field.
		addComponentChecker(jTextFieldNetworkName, jLabelNetworkName, new UpCharactorValidator());
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#updateComponent(prilalor.main.ClusterObject, boolean)
	 */
	@Override
	protected void updateComponent(ClusterObject co, boolean ParentUpdated) {
		// The base fields are filled first; the combo is then rebuilt from the resource's own
		// group before the name is set.
		super.updateComponent(co, ParentUpdated);
		if (co instanceof NetworkNameResource) {
			NetworkNameResource nnr = (NetworkNameResource) co;
			updateIPAddress(nnr.getGroup(), nnr);
			jTextFieldNetworkName.setText(nnr.getNetworkName());
		}
	}

	/**
	 * Update the IP address combox.
	 * @param group The group the resource belongs to
	 * @param nnr The network name resource 
	 */
	private void updateIPAddress(Group group, NetworkNameResource nnr) {
		// Every item in the group's resource vector is cast to Resource; only IpAddrResource
		// entries reach the combo.
		Vector v = group.getResources();
		jComboBoxIPAddress.removeAllItems();
		boolean validIpAddr = false;
		IpAddrResource ipa = null;
		for (Iterator i = v.iterator(); i.hasNext();) {
			Resource r = (Resource) i.next();
			if (r instanceof IpAddrResource) {
				// Matching compares IP address strings; with nnr null, as from updateWithParent,
				// nothing matches. If several resources share the address, the last one wins.
				if (nnr != null && ((IpAddrResource) r).getIPAddress().equals(nnr.getIPAddress())) {
					ipa = (IpAddrResource) r;
				}
				jComboBoxIPAddress.addItem(r);
				validIpAddr = true;
			}
		}
		if (ipa != null) {
			jComboBoxIPAddress.setSelectedItem(ipa);
		} else if (validIpAddr) {
			// With no match the first address is selected; with no IP resources at all nothing is
			// selected, which getCheckMessagesForAdd reports.
			jComboBoxIPAddress.setSelectedIndex(0);
		}
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.ResourceInfoViewPanel#setEditable4Modify()
	 */
	@Override
	protected void setEditable4Modify() {
		super.setEditable4Modify();
		jComboBoxIPAddress.setEnabled(true);
		jTextFieldNetworkName.setEditable(true);
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#updateWithParent(prilalor.main.ClusterObject)
	 */
	@Override
	protected void updateWithParent(ClusterObject parent) {
		super.updateWithParent(parent);
		// Passes the inherited _parent field, typed Group, rather than the parameter, with no
		// resource to match.
		updateIPAddress(_parent, null);
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#setEditable4Key()
	 */
	@Override
	protected void setEditable4Key() {
		super.setEditable4Key();
		jComboBoxIPAddress.setEnabled(true);
		jTextFieldNetworkName.setEditable(true);
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#getResourceForAdd(java.lang.Object)
	 */
	@Override
	public Resource getResourceForAdd(Object listener) {
		NetworkNameResource nnr = new NetworkNameResource();
		nnr.setType("NetworkName");
		// The address is copied from the selected IpAddrResource and trimmed;
		// getCheckMessagesForAdd is where an empty selection is reported.
		nnr.setIPAddress(((IpAddrResource) jComboBoxIPAddress.getSelectedItem()).getIPAddress().trim());
		nnr.setNetworkName(jTextFieldNetworkName.getText().trim());
		return nnr;
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#getResourceForModify(java.lang.Object)
	 */
	@Override
	public Resource getResourceForModify(Object listener) {
		// Built the same way as for add: a new object holding only type, address and name, not a
		// changed copy of the shown resource.
		NetworkNameResource nnr = new NetworkNameResource();
		nnr.setType("NetworkName");
		nnr.setIPAddress(((IpAddrResource) jComboBoxIPAddress.getSelectedItem()).getIPAddress().trim());
		nnr.setNetworkName(jTextFieldNetworkName.getText().trim());
		return nnr;
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#getCheckMessagesForAdd(javax.swing.JDialog, prilalor.main.Group)
	 */
	@Override
	public Messages getCheckMessagesForAdd(JDialog parent, Group group) {
		Messages msgs = new Messages();
		IpAddrResource ipa = (IpAddrResource) jComboBoxIPAddress.getSelectedItem();
		// The only check made here is that an address is selected; the name's form is left to the
		// validator added in setChecker.
		if (ipa == null) {
			msgs.error = I18N.getString("AddResourceDialog.No_IPAddress_selected");
		}
		return msgs;
	}

	/**
	 * @see prilalor.ui.InfoViewPanel.InfoViewPanel#getCheckMessagesForModify(javax.swing.JDialog, prilalor.main.Group)
	 */
	@Override
	public Messages getCheckMessagesForModify(JDialog parent, Group group) {
		// Modify adds no checks of its own and always returns empty messages.
		return new Messages();
	}
}
