/*
 * Shows one disk's partitions as a strip of buttons above a grid of read-only partition fields,
 * with a role combo and one tab per iSCSI host. The constructor fills the strip through
 * MirrorDiskThumbPanel.update and registers this panel as the buttons' UI listener, so a partition
 * button's property change arrives in propertyChange. That handler records the selected partition
 * on the strip, clears the detail flag on every other button and copies the partition's values
 * into the fields. The remaining methods walk the host tabs to check input, build or patch
 * MirrorMember entries for a partition, and switch the panel to editable mode.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import prilalor.main.Disk;
import prilalor.main.MirrorResource.ISCSITarget;
import prilalor.main.MirrorResource.MirrorMember;
import prilalor.main.MirrorResource.MirrorMember.MemberRole;
import prilalor.main.Partition;
import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;
import prilalor.util.MyUtil;

public class MirrorDiskPanel extends JPanel implements PropertyChangeListener {
	private static final long serialVersionUID = 1936065488798639595L;
	/**
	 * One icon shared by every host tab this class creates.
	 */
	private final static ImageIcon HOST_ICON = MyComponentUtil
			.createImageIcon("mirror_part_host.png");

	/**
	 * Keeps the default label text and colours and adds the role's own icon, but only when the
	 * value is a MemberRole and the default component is a JLabel; any other value renders as
	 * plain text.
	 */
	public static class RoleComboBoxRender extends DefaultListCellRenderer {
		private static final long serialVersionUID = 2381211431255749247L;

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			Component rc = super.getListCellRendererComponent(list, value,
					index, isSelected, cellHasFocus);
			if (value instanceof MemberRole) {
				if (rc instanceof JLabel) {
					((JLabel) rc).setIcon(((MemberRole) value).getIcon());
				}
			}
			return rc;
		}
	}

	/**
	 * Creates new form MirrorDiskPanel
	 */
	public MirrorDiskPanel(Disk disk, Vector<ISCSITarget> targets,
			MirrorWindowsPanel panel, boolean exported) {
		// Must run first: every component field is null until initComponents creates it, and the
		// next lines use the combo, the strip and the tab pane.
		initComponents();
		// Role changes are reported as action events to the window panel passed in, not handled
		// here.
		jComboBoxRole.addActionListener(panel);

		((MirrorDiskThumbPanel) jPanelParts).update(disk, null, panel, this);

		// Adds one tab per target in vector order, titled with its host name; getHostsName reads
		// these titles back. With an empty vector there are no tabs, so the member methods change
		// nothing and getCheckMessage returns false.
		for (ISCSITarget t : targets) {
			MirrorHostPanel mhp = new MirrorHostPanel(t, disk.diskName,
					exported, panel.container.showOnly);
			jTabbedPaneHosts.addTab(t.hostName, HOST_ICON, mhp,
					MessageFormat.format(
							I18N.getString("MirrorDiskPanel.Host_{0}"),
							t.hostName));
		}
		jComboBoxRole.setRenderer(new RoleComboBoxRender());
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		jPanelParts = new MirrorDiskThumbPanel();
		jPanel1 = new JPanel();
		jLabelPartIndex = new JLabel();
		jTextFieldPartIndex = new JTextField();
		jLabelPartOffset = new JLabel();
		jTextFieldPartOffset = new JTextField();
		jLabelPartLength = new JLabel();
		jTextFieldPartLength = new JTextField();
		jLabelRole = new JLabel();
		jComboBoxRole = new JComboBox<MemberRole>();
		jLabelFSUnitSize = new JLabel();
		jTextFieldFSUnitSize = new JTextField();
		jLabelFSType = new JLabel();
		jTextFieldFSType = new JTextField();
		jTabbedPaneHosts = new JTabbedPane();

		// This null layout does not last, because update, called from the constructor, installs a
		// GridBagLayout on the strip.
		jPanelParts.setLayout(null);

		// Column 0 holds labels and column 1 holds fields, in rows 0 to 5: role, index, FS unit
		// size, offset, FS type, length. Column 2 holds the host tabs spanning all six rows.
		jPanel1.setLayout(new GridBagLayout());

		jLabelPartIndex.setText(I18N.getString("MirrorDiskPanel.PartIndex")); // NOI18N
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabelPartIndex, gridBagConstraints);

		jTextFieldPartIndex.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jTextFieldPartIndex, gridBagConstraints);

		jLabelPartOffset.setText(I18N.getString("MirrorDiskPanel.PartOffset")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabelPartOffset, gridBagConstraints);

		jTextFieldPartOffset.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jTextFieldPartOffset, gridBagConstraints);

		jLabelPartLength.setText(I18N.getString("MirrorDiskPanel.PartLength")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabelPartLength, gridBagConstraints);

		jTextFieldPartLength.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jTextFieldPartLength, gridBagConstraints);

		jLabelRole.setText(I18N.getString("MirrorDiskPanel.Role")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabelRole, gridBagConstraints);

		jComboBoxRole.setModel(roleComboBoxModel);
		// Stays disabled, so the role is display-only until setEditable4Modify enables it.
		jComboBoxRole.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jComboBoxRole, gridBagConstraints);

		jLabelFSUnitSize.setText(I18N.getString("MirrorDiskPanel.FSUnitSize")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabelFSUnitSize, gridBagConstraints);

		jTextFieldFSUnitSize.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jTextFieldFSUnitSize, gridBagConstraints);

		jLabelFSType.setText(I18N.getString("MirrorDiskPanel.FSType")); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabelFSType, gridBagConstraints);

		jTextFieldFSType.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jTextFieldFSType, gridBagConstraints);

		jTabbedPaneHosts.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// A weight of 2.0 against 1.0 for the field column gives the host tabs twice the share of
		// any extra width.
		gridBagConstraints.weightx = 2.0;
		gridBagConstraints.insets = new Insets(0, 0, 2, 0);
		jPanel1.add(jTabbedPaneHosts, gridBagConstraints);

		// Both children sit in parallel groups: the strip is pinned to 32 pixels at the top, and a
		// 33-pixel gap pushes the field grid just below it so the two don't overlap.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jPanelParts,
				GroupLayout.DEFAULT_SIZE, 522, Short.MAX_VALUE).addGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 522,
								Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addComponent(jPanelParts,
						GroupLayout.PREFERRED_SIZE, 32,
						GroupLayout.PREFERRED_SIZE).addContainerGap(162,
						Short.MAX_VALUE)).addGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								layout.createSequentialGroup().addGap(33, 33, 33)
										.addComponent(jPanel1,
												GroupLayout.DEFAULT_SIZE, 161,
												Short.MAX_VALUE))));

	}// </editor-fold>

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only events whose new value is a partition configuration button are handled; any other
		// property change is ignored.
		Object newV = evt.getNewValue();
		if (newV instanceof MirrorResourcePartConfButton) {
			MirrorResourcePartConfButton mrpcb = (MirrorResourcePartConfButton) newV;
			MirrorDiskThumbPanel parent = (MirrorDiskThumbPanel) this.jPanelParts;
			// Stored on the strip so that getSelectedPart, and callers using it, see the most
			// recent choice.
			parent.selected_part = mrpcb.part;
			int count = parent.getComponentCount();
			// Clears the detail flag on every other button so at most one partition stays marked;
			// SelectPart relies on that mark to decide whether a selection already exists.
			for (int i = 0; i < count; i++) {
				Object o = parent.getComponent(i);
				if (o instanceof MirrorResourcePartConfButton && o != mrpcb) {
					((MirrorResourcePartConfButton) o).part.setDetailMe(
							false);
				}
			}
			jTextFieldPartIndex.setText(Integer.toString(mrpcb.part.index));
			// Length and offset are shown through MyUtil.size2XB, while index and unit size are
			// shown as plain decimal numbers.
			jTextFieldPartLength.setText(MyUtil.size2XB(mrpcb.part.length));
			jTextFieldPartOffset.setText(MyUtil.size2XB(mrpcb.part.offset));
			// Selects the partition's role among the three entries of roleComboBoxModel.
			jComboBoxRole.setSelectedItem(mrpcb.part.getRole());
			jTextFieldFSType.setText(mrpcb.part.fsType);
			jTextFieldFSUnitSize.setText(Integer.toString(mrpcb.part.fsUnitSize));
		}
	}

	public Partition getSelectedPart() {
		return ((MirrorDiskThumbPanel) jPanelParts).selected_part;
	}

	public Disk getDisk() {
		return ((MirrorDiskThumbPanel) jPanelParts)._disk;
	}

	/**
	 * Keeps an existing choice if any button's partition is already marked for detail; otherwise
	 * it clicks the first button whose partition is not used. If every partition is used or the
	 * strip has no buttons, nothing happens.
	 */
	public void SelectPart() {
		MirrorResourcePartConfButton first_select_btn = null;
		boolean found = false;
		int count = jPanelParts.getComponentCount();
		for (int i = 0; i < count; i++) {
			Object o = jPanelParts.getComponent(i);
			if (o instanceof MirrorResourcePartConfButton) {
				MirrorResourcePartConfButton mrpcb = (MirrorResourcePartConfButton) o;
				if (mrpcb.part.isDetailMe()) {
					found = true;
					break;
				} else {
					if (first_select_btn == null)
						if (!mrpcb.part.used)
							first_select_btn = mrpcb;
				}
			}
		}

		// The found check is needed because unused buttons that come before the marked one may
		// already have set first_select_btn before the loop breaks.
		if (first_select_btn == null || found)
			return;

		first_select_btn.doClick();
	}

	/**
	 * Asks each host tab in order and stops at the first one whose check returns true; it returns
	 * false when no host reports or there are no tabs.
	 */
	public boolean getCheckMessage(ResourceInfoViewPanel.Messages msg) {
		int count = jTabbedPaneHosts.getTabCount();
		for (int i = 0; i < count; i++) {
			Object o = jTabbedPaneHosts.getComponentAt(i);
			if (o instanceof MirrorHostPanel) {
				MirrorHostPanel mhp = (MirrorHostPanel) o;
				if (mhp.getCheckMessage(msg))
					return true;
			}
		}
		return false;
	}

	/**
	 * Appends one Healthy member per host tab for the given partition. Every member shares the
	 * disk signature, index, offset, length and role, and only the host name and iSCSI target
	 * differ. For example, two host tabs add two members, and nothing already in the vector is
	 * removed.
	 */
	public void getMirrorMembersForAdd(Vector<HashMap> members, Partition part) {
		int count = jTabbedPaneHosts.getTabCount();
		for (int i = 0; i < count; i++) {
			Object o = jTabbedPaneHosts.getComponentAt(i);
			if (o instanceof MirrorHostPanel) {
				MirrorHostPanel mhp = (MirrorHostPanel) o;
				MirrorMember m = new MirrorMember();
				m.setDiskSignature(part.disk.signature);
				m.setPartIndex(part.index);
				m.setPartOffset(part.offset);
				m.setPartLength(part.length);
				m.setMemberRole(part.getRole());
				m.setMemberState(MirrorMember.MemberState.Healthy);
				m.setMemberName(mhp.hostName);
				m.setDiskName(part.disk.diskName);
				m.setISCSITarget(mhp.getMirrorTargetForAdd());
				members.add(m);
			}
		}
	}

	/**
	 * For each host tab, finds the first existing member with that host's name and the same disk
	 * signature, length and offset (the index is not compared). It updates the role and copies
	 * five target settings onto the member's existing target object; members that don't match stay
	 * as they are and none are added.
	 */
	public void getMirrorMembersForModify(Vector<HashMap> members, Partition part) {
		int count = jTabbedPaneHosts.getTabCount();
		for (int i = 0; i < count; i++) {
			Object o = jTabbedPaneHosts.getComponentAt(i);
			if (o instanceof MirrorHostPanel) {
				MirrorHostPanel mhp = (MirrorHostPanel) o;
				for (Iterator iterator = members.iterator(); iterator.hasNext();) {
					Object obj = (Object) iterator.next();
					if (obj instanceof MirrorMember) {
						MirrorMember m = (MirrorMember) obj;
						if (mhp.hostName.equals(m.getMemberName())) {
							if (part.disk.signature.equals(m
									.getDiskSignature())
									&& part.length == m.getPartLength()
									&& part.offset == m.getPartOffset()) {
								m.setMemberRole(part.getRole());

								ISCSITarget t = mhp.getMirrorTargetForAdd();
								m.getISCSITarget().setExportTarget(
										t.isExportTarget());
								m.getISCSITarget().setTargetUser(
										t.getTargetUser());
								m.getISCSITarget().setTargetCIDRAddress(
										t.getTargetCIDRAddress());
								m.getISCSITarget().setTargetAuthType(
										t.getTargetAuthType());
								m.getISCSITarget().setTargetWhiteList(
										t.getTargetWhiteList());
								// Stops after the first match, so at most one member per host is
								// updated.
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Walks the tab pane's child components rather than its tab indices; each tab's content is one
	 * of those children, so every host panel is reached.
	 */
	public void setEditable4Modify() {
		jComboBoxRole.setEnabled(true);
		int count = jTabbedPaneHosts.getComponentCount();
		for (int i = 0; i < count; i++) {
			Object o = jTabbedPaneHosts.getComponent(i);
			if (o instanceof MirrorHostPanel) {
				((MirrorHostPanel) o).setEditable4Modify();
			}
		}
	}

	/**
	 * Passes the same flag to every host panel.
	 */
	public void setDHDA(boolean dhda) {
		int count = jTabbedPaneHosts.getComponentCount();
		for (int i = 0; i < count; i++) {
			Object o = jTabbedPaneHosts.getComponent(i);
			if (o instanceof MirrorHostPanel) {
				((MirrorHostPanel) o).setDHDA(dhda);
			}
		}
	}

	/**
	 * The fixed order NOTUSE, SOURCE, TARGET is the order shown in the combo.
	 */
	private final DefaultComboBoxModel roleComboBoxModel = new DefaultComboBoxModel<MemberRole>(
			new MemberRole[] { MemberRole.NOTUSE, MemberRole.SOURCE,
					MemberRole.TARGET });
	// Variables declaration
	public JComboBox jComboBoxRole;
	private JLabel jLabelFSType;
	private JLabel jLabelFSUnitSize;
	private JLabel jLabelPartIndex;
	private JLabel jLabelPartLength;
	private JLabel jLabelPartOffset;
	public JLabel jLabelRole;
	private JPanel jPanel1;
	private JPanel jPanelParts;
	public JTabbedPane jTabbedPaneHosts;
	public JTextField jTextFieldFSType;
	public JTextField jTextFieldFSUnitSize;
	public JTextField jTextFieldPartIndex;
	public JTextField jTextFieldPartLength;
	public JTextField jTextFieldPartOffset;

	// End of variables declaration

	public ArrayList<String> getHostsName() {
		// Returns the tab titles, which are the target host names in the order the constructor
		// added them.
		ArrayList<String> list = new ArrayList<String>(
				jTabbedPaneHosts.getTabCount());
		for (int i = 0; i < jTabbedPaneHosts.getTabCount(); i++) {
			list.add(jTabbedPaneHosts.getTitleAt(i));
		}
		return list;
	}
}
