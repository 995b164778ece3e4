/*
 * A Swing form that shows one cluster group's settings: name, description, type, auto failback and
 * auto online flags, current owner and state, failback window, failover period and threshold, and
 * a table of preferred owner nodes. The fields start read-only. updateComponent fills them from a
 * Group, or fills only the owner choices and table from a Cluster. updateWithParent writes
 * defaults for a new group under a Cluster, and setEditable4Modify and setEditable4Key unlock
 * fields. The preferred-owner table model is shared by the fill methods, the row move buttons and
 * the validator built in setChecker, which all read or rewrite its row vector directly.
 */
package prilalor.ui.InfoViewPanel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.main.Group;
import prilalor.main.Node;
import prilalor.util.ComponentValidator;
import prilalor.util.EditableColumeTableModel;
import prilalor.util.I18N;
import prilalor.util.LogicalOrValidator;
import prilalor.util.MaxMinNumberValidator;
import prilalor.util.NoneEmptyValidator;
import prilalor.util.OEM;
import prilalor.util.YesNoComboBoxModel;

/**
 * 组信息查看界面
 */
public class GroupInfoViewPanel extends InfoViewPanel {

	private static final long serialVersionUID = 1L;
	public javax.swing.JButton jButtonDown;
	public javax.swing.JButton jButtonUp;
	public javax.swing.JComboBox jComboBoxAutoFailback;
	public javax.swing.JComboBox jComboBoxAutoOnline;
	public javax.swing.JComboBox jComboBoxCurrentOwner;
	public javax.swing.JComboBox jComboBoxGroupType;
	public javax.swing.JLabel jLabelAutoFailback;
	public javax.swing.JLabel jLabelAutoOnline;
	public javax.swing.JLabel jLabelCurrentOwner;
	public javax.swing.JLabel jLabelCurrentState;
	public javax.swing.JLabel jLabelDescrption;
	public javax.swing.JLabel jLabelFailbackWindowEnd;
	public javax.swing.JLabel jLabelFailbackWindowStart;
	public javax.swing.JLabel jLabelFailoverPeriod;
	public javax.swing.JLabel jLabelFailoverThreshold;
	public javax.swing.JLabel jLabelGroupType;
	public javax.swing.JLabel jLabelName;
	public javax.swing.JLabel jLabelPreferredOwner;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane1;
	public javax.swing.JTable jTablePreferredOwner;
	public javax.swing.JTextField jTextFieldCurrentState;
	public javax.swing.JTextField jTextFieldDescription;
	public javax.swing.JTextField jTextFieldFailbackWindowEnd;
	public javax.swing.JTextField jTextFieldFailbackWindowStart;
	public javax.swing.JTextField jTextFieldFailoverPeriod;
	public javax.swing.JTextField jTextFieldFailoverThreshold;
	public javax.swing.JTextField jTextFieldName;
	/**
	 * Column 0 holds a Boolean "enabled" flag and column 1 a node name. PreferredOwnerChecker and
	 * the row-building code in updateComponent and updateWithParent all depend on this order.
	 */
	private static final String[] columnNames =
      {I18N.getString("GroupInfoViewPanel.Enabled"), I18N.getString("GroupInfoViewPanel.NodeName")};
	/**
	 * The column index list handed to EditableColumeTableModel. The constructor puts only index 0,
	 * the enabled column, into it.
	 */
	private ArrayList<Integer> editableCols = new ArrayList<Integer>(1);
	/**
	 * This model is the single row store for the preferred-owner table. The fill methods clear its
	 * data vector and re-add rows, the up/down handlers reorder that vector in place, and the
	 * checker counts its checked rows.
	 */
	public DefaultTableModel preferredOwnerTableModel;

    /**
     * Points at one of the two final models below. setGroupTypeComboxModel chooses it per cluster
     * and installs it on the group-type combo.
     */
    private DefaultComboBoxModel groupTypeComboBoxModel;
    /**
     * The mirror variant offers every GroupType value. The normal variant below offers only
     * GroupTypeNormal and GroupTypeFastFailover. Both are shared instances, so a selection made in
     * one survives until it is set again.
     */
    private final DefaultComboBoxModel mirrorGroupTypeComboBoxModel = new DefaultComboBoxModel(Group.GroupType.values());
    private final DefaultComboBoxModel normalGroupTypeComboBoxModel = new DefaultComboBoxModel(new Group.GroupType[]{Group.GroupType.GroupTypeNormal, Group.GroupType.GroupTypeFastFailover});

	/*
	 *创建新的GroupInfoViewPanel
	 */
	public GroupInfoViewPanel() {
		// Index 0 is added before the list is handed to the table model, so the enabled column is
		// the one listed.
		editableCols.add(0);
		// The model must exist before initComponents runs, because initComponents installs it on
		// the table. JTable.setModel rejects null with IllegalArgumentException, and
		// setTableColumeWidth needs the model's columns.
		preferredOwnerTableModel = new EditableColumeTableModel(columnNames, editableCols, 0);
		initComponents();
		// Keeps the up/down buttons in step with the selected row. Example with 3 rows: selecting
		// row 0 gives up off and down on; row 2 gives up on and down off, since 3 > 3 fails; no
		// selection (-1) disables both.
		jTablePreferredOwner.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Skips the intermediate events fired while a selection is still being
					// dragged, so the buttons update once, for the final row.
					if (e.getValueIsAdjusting()) {
						return;
					}
					int rownum = preferredOwnerTableModel.getRowCount();
					int index = jTablePreferredOwner.getSelectedRow();

					boolean allowUp = (index > 0);
					boolean allowDown =
						(index >= 0) && (rownum > 1) && (rownum > index + 1);
					jButtonUp.setEnabled(allowUp);
					jButtonDown.setEnabled(allowDown);
				}
			});
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jLabelName = new javax.swing.JLabel();
		jTextFieldName = new javax.swing.JTextField();
		jLabelDescrption = new javax.swing.JLabel();
		jTextFieldDescription = new javax.swing.JTextField();
		jTextFieldFailoverPeriod = new javax.swing.JTextField();
		jLabelFailoverPeriod = new javax.swing.JLabel();
		jLabelCurrentState = new javax.swing.JLabel();
		jTextFieldCurrentState = new javax.swing.JTextField();
		jLabelFailoverThreshold = new javax.swing.JLabel();
		jTextFieldFailoverThreshold = new javax.swing.JTextField();
		jLabelAutoFailback = new javax.swing.JLabel();
		jLabelFailbackWindowStart = new javax.swing.JLabel();
		jLabelFailbackWindowEnd = new javax.swing.JLabel();
		jTextFieldFailbackWindowEnd = new javax.swing.JTextField();
		jTextFieldFailbackWindowStart = new javax.swing.JTextField();
		jLabelCurrentOwner = new javax.swing.JLabel();
		jComboBoxCurrentOwner = new javax.swing.JComboBox();
		jComboBoxAutoFailback = new javax.swing.JComboBox();
		jPanel2 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		jButtonUp = new javax.swing.JButton();
		jButtonDown = new javax.swing.JButton();
		jLabelPreferredOwner = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTablePreferredOwner = new javax.swing.JTable();
		jLabelAutoOnline = new javax.swing.JLabel();
		jComboBoxAutoOnline = new javax.swing.JComboBox();
		jLabelGroupType = new javax.swing.JLabel();
		jComboBoxGroupType = new javax.swing.JComboBox();

		jLabelName.setText(I18N.getString("GroupInfoViewPanel.Name")); // NOI18N

		// Every text field starts read-only and every combo starts disabled. Only
		// setEditable4Modify and setEditable4Key open them up.
		jTextFieldName.setColumns(12);
		jTextFieldName.setEditable(false);
		jLabelDescrption.setText(I18N.getString("GroupInfoViewPanel.Description")); // NOI18N

		jTextFieldDescription.setColumns(12);
		jTextFieldDescription.setEditable(false);
		jTextFieldFailoverPeriod.setColumns(12);
		jTextFieldFailoverPeriod.setEditable(false);
		jLabelFailoverPeriod.setText(I18N.getString("GroupInfoViewPanel.FailoverPeriod")); // NOI18N

		jLabelCurrentState.setText(I18N.getString("GroupInfoViewPanel.CurrentState")); // NOI18N

		jTextFieldCurrentState.setColumns(12);
		jTextFieldCurrentState.setEditable(false);
		jLabelFailoverThreshold.setText(I18N.getString("GroupInfoViewPanel.FailoverThreshold")); // NOI18N

		jTextFieldFailoverThreshold.setColumns(12);
		jTextFieldFailoverThreshold.setEditable(false);
		jLabelAutoFailback.setText(I18N.getString("GroupInfoViewPanel.AutoFailback")); // NOI18N

		jLabelFailbackWindowStart.setText(I18N.getString("GroupInfoViewPanel.FailbackWindowStart")); // NOI18N

		jLabelFailbackWindowEnd.setText(I18N.getString("GroupInfoViewPanel.FailbackWindowEnd")); // NOI18N

		jTextFieldFailbackWindowEnd.setColumns(12);
		jTextFieldFailbackWindowEnd.setEditable(false);
		jTextFieldFailbackWindowStart.setColumns(12);
		jTextFieldFailbackWindowStart.setEditable(false);
		jLabelCurrentOwner.setText(I18N.getString("GroupInfoViewPanel.CurrentOwner")); // NOI18N

		jComboBoxCurrentOwner.setEnabled(false);

		// The combo's selected index is read and written as an integer elsewhere: updateComponent
		// sets it from group.getAutoFailback(), and AutoFailbackChanged4View tests for index 1.
		// The model's item order must therefore match those integer values.
		jComboBoxAutoFailback.setModel(new YesNoComboBoxModel());
		jComboBoxAutoFailback.setEnabled(false);
		jPanel2.setLayout(new java.awt.BorderLayout());

		jPanel3.setPreferredSize(new java.awt.Dimension(122, 40));
		jButtonUp.setText(I18N.getString("GroupInfoViewPanel.Up")); // NOI18N

		// The move buttons start disabled and hidden. setEditable4Modify makes them visible, and
		// the selection listener decides whether each is enabled.
		jButtonUp.setEnabled(false);
		jButtonUp.setVisible(false);
		jButtonUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonUpActionPerformed(evt);
			}
		}); jButtonDown.setText(I18N.getString("GroupInfoViewPanel.Down")); // NOI18N

		jButtonDown.setEnabled(false);
		jButtonDown.setVisible(false);
		jButtonDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonDownActionPerformed(evt);
			}
		}); GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
			jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
					jPanel3Layout
						.createSequentialGroup()
						.addComponent(
							jButtonUp,
							GroupLayout.DEFAULT_SIZE,
							78,
							Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(
							jButtonDown,
							GroupLayout.DEFAULT_SIZE,
							90,
							Short.MAX_VALUE)));
		jPanel3Layout.setVerticalGroup(
			jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
					jPanel3Layout
						.createSequentialGroup()
						.addContainerGap(
							15,
							Short.MAX_VALUE)
						.addGroup(
							jPanel3Layout
								.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jButtonUp)
								.addComponent(jButtonDown))));
		// jPanel2 uses BorderLayout: the "preferred owner" label at the top, the scrolling table
		// in the centre and the button strip at the bottom.
		jPanel2.add(jPanel3, java.awt.BorderLayout.PAGE_END);

		jLabelPreferredOwner.setText(I18N.getString("GroupInfoViewPanel.Preferred_Owner")); // NOI18N

		jPanel2.add(jLabelPreferredOwner, java.awt.BorderLayout.PAGE_START);

		jTablePreferredOwner.setModel(preferredOwnerTableModel);
		// With auto-resize off, the preferred widths from setTableColumeWidth are kept as set, and
		// the scroll pane scrolls horizontally instead of squeezing the columns.
		jTablePreferredOwner.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		// A disabled table stops the checkboxes from being toggled in view mode.
		// setEditable4Modify re-enables it.
		jTablePreferredOwner.setEnabled(false);
		jScrollPane1.setViewportView(jTablePreferredOwner);
		// This must run after setModel, because it sizes the columns that the model created in the
		// table's column model.
		setTableColumeWidth();

		jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jLabelAutoOnline.setText(I18N.getString("GroupInfoViewPanel.AutoOnline")); // NOI18N

		jComboBoxAutoOnline.setModel(new YesNoComboBoxModel());
		jComboBoxAutoOnline.setEnabled(false);
		jLabelGroupType.setText(I18N.getString("GroupInfoViewPanel.GroupType")); // NOI18N

		jComboBoxGroupType.setEnabled(false);

		// Horizontally, two label/field column pairs sit side by side, the description field spans
		// both pairs with a preferred width of 385, and jPanel2 sits at a fixed width of 174 on
		// the right.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
					layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
							layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(jLabelCurrentState)
								.addComponent(jLabelAutoOnline)
								.addComponent(jLabelCurrentOwner)
								.addComponent(jLabelAutoFailback)
								.addComponent(jLabelName)
								.addComponent(jLabelDescrption))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
							layout
								.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addGroup(
									layout
										.createSequentialGroup()
										.addGroup(
											layout
												.createParallelGroup(
													GroupLayout.Alignment.LEADING)
												.addComponent(
													jComboBoxAutoFailback,
													0,
													130,
													Short.MAX_VALUE)
												.addComponent(
													jTextFieldName,
													GroupLayout.DEFAULT_SIZE,
													130,
													Short.MAX_VALUE)
												.addComponent(
													jTextFieldCurrentState,
													GroupLayout.DEFAULT_SIZE,
													130,
													Short.MAX_VALUE)
												.addComponent(
													jComboBoxAutoOnline,
													0,
													130,
													Short.MAX_VALUE)
												.addComponent(
													jComboBoxCurrentOwner,
													0,
													130,
													Short.MAX_VALUE))
										.addGap(8, 8, 8)
										.addGroup(
											layout
												.createParallelGroup(
													GroupLayout.Alignment.TRAILING)
												.addComponent(jLabelFailoverPeriod)
												.addComponent(jLabelFailbackWindowStart)
												.addComponent(jLabelFailbackWindowEnd)
												.addComponent(jLabelFailoverThreshold)
												.addComponent(jLabelGroupType))
										.addPreferredGap(
											LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
											layout
												.createParallelGroup(
													GroupLayout.Alignment.TRAILING)
												.addComponent(
													jTextFieldFailbackWindowEnd,
													GroupLayout.Alignment.LEADING,
													GroupLayout.DEFAULT_SIZE,
													129,
													Short.MAX_VALUE)
												.addComponent(
													jTextFieldFailoverThreshold,
													GroupLayout.Alignment.LEADING,
													GroupLayout.DEFAULT_SIZE,
													129,
													Short.MAX_VALUE)
												.addComponent(
													jTextFieldFailbackWindowStart,
													GroupLayout.DEFAULT_SIZE,
													129,
													Short.MAX_VALUE)
												.addComponent(
													jTextFieldFailoverPeriod,
													GroupLayout.DEFAULT_SIZE,
													129,
													Short.MAX_VALUE)
												.addComponent(
													jComboBoxGroupType,
													0,
													129,
													Short.MAX_VALUE)))
								.addComponent(
									jTextFieldDescription,
									GroupLayout.DEFAULT_SIZE,
									385,
									Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 174,
								GroupLayout.PREFERRED_SIZE)));

		// Vertically, jPanel2 is pinned to a height of 162 and runs beside six rows. Each row
		// aligns a label and its field on their text baselines, with the description row last.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
					layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
							layout
								.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(
									jPanel2,
									GroupLayout.PREFERRED_SIZE,
									162,
									GroupLayout.PREFERRED_SIZE)
								.addGroup(
									layout
										.createSequentialGroup()
										.addGroup(
											layout
												.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
												.addComponent(jLabelName)
												.addComponent(
													jTextFieldName,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE)
												.addComponent(
													jComboBoxGroupType,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabelGroupType))
										.addPreferredGap(
											LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
											layout
												.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
												.addComponent(jLabelAutoFailback)
												.addComponent(
													jComboBoxAutoFailback,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabelFailbackWindowStart)
												.addComponent(
													jTextFieldFailbackWindowStart,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
											LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
											layout
												.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
												.addComponent(jLabelCurrentOwner)
												.addComponent(
													jComboBoxCurrentOwner,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabelFailbackWindowEnd)
												.addComponent(
													jTextFieldFailbackWindowEnd,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
											LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
											layout
												.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
												.addComponent(jLabelAutoOnline)
												.addComponent(
													jComboBoxAutoOnline,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabelFailoverPeriod)
												.addComponent(
													jTextFieldFailoverPeriod,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
											LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
											layout
												.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
												.addComponent(jLabelCurrentState)
												.addComponent(
													jTextFieldCurrentState,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabelFailoverThreshold)
												.addComponent(
													jTextFieldFailoverThreshold,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
											LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
											layout
												.createParallelGroup(
													GroupLayout.Alignment.BASELINE)
												.addComponent(
													jTextFieldDescription,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabelDescrption)))).addContainerGap()));
	}

	/**
	 * Gives column 0 (the checkbox) a preferred width of 30 and every other column 110. For the
	 * two columns here that totals 140 pixels, inside the 174-pixel panel.
	 */
	private void setTableColumeWidth() {
		TableColumn tc = null;
		for (int i = 0; i
			< jTablePreferredOwner.getColumnModel().getColumnCount();
			i++) {
			tc = jTablePreferredOwner.getColumnModel().getColumn(i);
			if (i == 0) {
				tc.setPreferredWidth(30);
			} else
				tc.setPreferredWidth(110);
		}
	}

	/*
	 *重载组件校验函数
	 */
	protected void setChecker() {
		// Each call pairs an input component with the label that names it and a validator for its
		// content.
		addComponentChecker(jTextFieldName, jLabelName, new NoneEmptyValidator());
		// Two bound pairs joined by LogicalOrValidator: -1 to -1, which matches the "-1" default
		// written by updateWithParent, or 0 to 23.
		LogicalOrValidator oneValidator = new LogicalOrValidator(new MaxMinNumberValidator(-1L, -1L), new MaxMinNumberValidator(0L, 23L));
		addComponentChecker(jTextFieldFailbackWindowStart, jLabelFailbackWindowStart, oneValidator);
		// The end field gets its own validator instance, with the same bounds as the start field.
		LogicalOrValidator twoValidator = new LogicalOrValidator(new MaxMinNumberValidator(-1L, -1L), new MaxMinNumberValidator(0L, 23L));
		addComponentChecker(jTextFieldFailbackWindowEnd, jLabelFailbackWindowEnd, twoValidator);
		addComponentChecker(jTextFieldFailoverPeriod, jLabelFailoverPeriod, new MaxMinNumberValidator(0L, 23L));
		// The bounds here are 1 to 60. Note that updateWithParent's default for this field is the
		// node count plus one, so a 3-node cluster gets 4.
		addComponentChecker(jTextFieldFailoverThreshold, jLabelFailoverThreshold, new MaxMinNumberValidator(1L, 60L));
		// The table is checked as a whole, through its shared model, rather than by its text.
		addComponentChecker(jTablePreferredOwner, jLabelPreferredOwner, new PreferredOwnerChecker(preferredOwnerTableModel));
	}

	/** 校验组的备选节点时使用的类
	 */
	public static class PreferredOwnerChecker implements ComponentValidator {

		/**
		 * Keeps a reference to the live model rather than a snapshot, so checks and reorderings
		 * made after construction are what validate counts.
		 */
		private javax.swing.table.DefaultTableModel _tableModel;

		public PreferredOwnerChecker(DefaultTableModel model) {
			_tableModel = model;
		}

		/**
		 * Ignores its argument and reads column 0 of every row as a Boolean, so each row must hold
		 * a non-null Boolean there or the unboxing throws. Rows true, false, true give a count of
		 * 2 and return null (valid). An empty table or a single checked row returns the localized
		 * error message.
		 */
		public String validate(Object c) {
			boolean allowUp = false;
			int count = 0;
			for (int i = 0; i < _tableModel.getRowCount(); i++) {
				allowUp = ((Boolean) _tableModel.getValueAt(i, 0)).booleanValue();
				if (allowUp)
					count++;
			}
			if (count < 2) {
				return I18N.getString("GroupInfoViewPanel.Specify_at_least_two_preferred_owner");
			} else {
				return null;
			}
		}

	}

	/**
	 * Moves the selected row up by one by editing the data vector directly. Example: [A,B,C] with
	 * row 2 selected: removing C leaves [A,B], and inserting at 1 gives [A,C,B]. The selection
	 * listener only enables this button when the index is above 0, so m-1 is never negative.
	 */
	private void jButtonUpActionPerformed(java.awt.event.ActionEvent evt) {
		int m = jTablePreferredOwner.getSelectedRow();
		java.util.Vector v = preferredOwnerTableModel.getDataVector();
		Object temp = v.remove(m);
		v.add(m -1, temp);
		// Editing the vector directly fires no table model event, so updateUI is what forces the
		// table to redraw the new order.
		jTablePreferredOwner.updateUI();
	}

	/**
	 * Moves the selected row down by one. Example: [A,B,C] with row 0 selected: removing A leaves
	 * [B,C], and inserting at 1 gives [B,A,C]. The button is enabled only when m+1 is less than
	 * the row count, so the insert index never exceeds the shrunken vector's size.
	 */
	private void jButtonDownActionPerformed(java.awt.event.ActionEvent evt) {
		int m = jTablePreferredOwner.getSelectedRow();
		java.util.Vector v = preferredOwnerTableModel.getDataVector();
		Object temp = v.remove(m);
		v.add(m +1, temp);
		jTablePreferredOwner.updateUI();
	}


	/*
	 *更新表格各组件的值
	 */
	protected void updateComponent(ClusterObject co, boolean create) {
		ClusterRoot tlc = null;
		if (co instanceof Group) {
			Group group = (Group) co;
			Cluster cluster = (Cluster) group.getParent();
            setGroupTypeComboxModel(cluster);
			this.jComboBoxCurrentOwner.setModel(new DefaultComboBoxModel(cluster.getNodes()));
			// Clearing the vector directly fires no event. The addRow calls that follow do fire
			// insert events, and those refresh the table.
			preferredOwnerTableModel.getDataVector().clear();
			java.util.Vector vs = group.getPreferredNodes();
			// Preferred nodes come first, checked and in their stored order, which is the order
			// the up/down buttons edit. The cluster's remaining nodes follow, unchecked, matched
			// by name. Example: preferred [n2, n1] in a cluster of n1, n2, n3 gives rows
			// (true,n2), (true,n1), (false,n3).
			for (String pnode : (java.util.Vector<String>) vs) {
				Vector<Object> vo = new Vector<Object>(2);
				vo.add(true);
				vo.add(pnode);
				preferredOwnerTableModel.addRow(vo);
			}
			String tmpnode = "";
			for (int i = 0; i < cluster.getNodeCount(); i++) {
				tmpnode = cluster.getNode(i).getName();
				if (vs.contains(tmpnode)) {
					continue;
				}
				Vector<Object> vo = new Vector<Object>(2);
				vo.add(false);
				vo.add(tmpnode);
				preferredOwnerTableModel.addRow(vo);
			}
			jTextFieldName.setText(group.getName());
			jTextFieldDescription.setText(group.getDescription());
            // A non-editable JComboBox ignores an item that is not in its model. So a type that
            // the normal model lacks leaves the previous selection showing.
            jComboBoxGroupType.setSelectedItem(group.getGroupType());
			// The group's integer flags are used directly as combo indexes.
			jComboBoxAutoFailback.setSelectedIndex(group.getAutoFailback());
			jComboBoxAutoOnline.setSelectedIndex(group.getAutoOnline());
			// Each refresh puts these fields back to read-only, undoing any earlier
			// setEditable4Modify.
			jTextFieldFailbackWindowEnd.setEditable(false);
			jTextFieldFailbackWindowStart.setEditable(false);
			jTextFieldFailoverPeriod.setEditable(false);
			jTextFieldFailoverThreshold.setEditable(false);
			//取group的当前owner
			for (Node eachnode : ((Cluster) group.getParent()).getNodes()) {
				if (eachnode.toString().equals(group.getCurrentOwner())) {
					jComboBoxCurrentOwner.setSelectedItem(eachnode);
				}
			}
			jTextFieldCurrentState.setText(group.getCurrentState().toString());
			// Each value is reduced with intValue before being shown, so a fractional value would
			// be shown truncated and a null would throw.
			jTextFieldFailbackWindowEnd.setText(new Integer(group.getFailbackWindowEnd().intValue()).toString());
			jTextFieldFailbackWindowStart.setText(new Integer(group.getFailbackWindowStart().intValue()).toString());
			jTextFieldFailoverPeriod.setText(new Integer(group.getFailoverPeriod().intValue()).toString());
			jTextFieldFailoverThreshold.setText(new Integer(group.getFailoverThreshold().intValue()).toString());

		} else if (co instanceof Cluster) {
			Cluster cluster = (Cluster) co;
			tlc = (ClusterRoot) cluster.getParent();
            setGroupTypeComboxModel(cluster);
			this.jComboBoxCurrentOwner.setModel(new DefaultComboBoxModel(cluster.getNodes()));
			preferredOwnerTableModel.getDataVector().clear();
			for (Node pnode : cluster.getNodes()) {
				Vector<Object> vo = new Vector<Object>(2);
				// Every node is checked when there is no root parent or the root's NodeCount field
				// is 2. Otherwise all nodes start unchecked. In the 2-node case this satisfies the
				// checker's minimum of two at once.
				if ((tlc == null) || (tlc.NodeCount == 2)) {
					vo.add(true);
				} else {
					vo.add(false);
				}
				vo.add(pnode.getName());
				preferredOwnerTableModel.addRow(vo);
			}
		}
	}

	/**
	 * Index 1 of the auto failback combo enables the four failback and failover fields. Any other
	 * index, including -1 for no selection, disables them.
	 */
	protected void AutoFailbackChanged4View() {
		if (jComboBoxAutoFailback.getSelectedIndex() == 1) {
			jTextFieldFailbackWindowEnd.setEnabled(true);
			jTextFieldFailbackWindowStart.setEnabled(true);
			jTextFieldFailoverPeriod.setEnabled(true);
			jTextFieldFailoverThreshold.setEnabled(true);
		} else {
			jTextFieldFailbackWindowEnd.setEnabled(false);
			jTextFieldFailbackWindowStart.setEnabled(false);
			jTextFieldFailoverPeriod.setEnabled(false);
			jTextFieldFailoverThreshold.setEnabled(false);
		}
	}

	/**
	 * Opens the panel for editing an existing group. The name and current state stay read-only;
	 * the description, flags, numeric fields, table, move buttons and group type become editable.
	 */
	protected void setEditable4Modify() {
		jTextFieldCurrentState.setEditable(false);
		jTextFieldDescription.setEditable(true);
		jComboBoxAutoFailback.setEnabled(true);
		jComboBoxAutoOnline.setEnabled(true);

		jTextFieldFailbackWindowEnd.setEditable(true);
		jTextFieldFailbackWindowStart.setEditable(true);
		jTextFieldFailoverPeriod.setEditable(true);
		jTextFieldFailoverThreshold.setEditable(true);

		jButtonUp.setVisible(true);
		jButtonDown.setVisible(true);
		jTablePreferredOwner.setEnabled(true);

		jComboBoxGroupType.setEnabled(true);

	}

	/**
	 * Prepares defaults for a new group inside the given cluster. Failback window start and end
	 * are set to -1, and the failover period to 1. Any other object type leaves the panel
	 * untouched.
	 */
	protected void updateWithParent(ClusterObject co) {
		ClusterRoot tlc = null;

		if (co instanceof Cluster) {
			Cluster cluster = (Cluster) co;
			tlc = (ClusterRoot) cluster.getParent();
            setGroupTypeComboxModel(cluster);
			jComboBoxCurrentOwner.setModel(new DefaultComboBoxModel(cluster.getNodes()));
			jTextFieldName.setText("group");
			jTextFieldDescription.setText("");
			jComboBoxAutoOnline.setSelectedIndex(0);
			jTextFieldFailbackWindowEnd.setText("-1");
			jTextFieldFailbackWindowStart.setText("-1");
			jTextFieldFailoverPeriod.setText("1");
			int i = cluster.getNodeCount();
			// The default threshold is the cluster's node count plus one. For example, a 3-node
			// cluster gives "4".
			jTextFieldFailoverThreshold.setText(Integer.toString(i + 1));
			preferredOwnerTableModel.getDataVector().clear();
			for (Node pnode : cluster.getNodes()) {
				Vector<Object> vo = new Vector<Object>(2);
				// Unlike updateComponent's Cluster branch, this tests the cluster's own node
				// count. A 2-node cluster gets both nodes checked, and larger clusters start with
				// none checked.
				if ((tlc == null) || (cluster.getNodeCount() == 2)) {
					vo.add(true);
				} else {
					vo.add(false);
				}
				vo.add(pnode.getName());
				preferredOwnerTableModel.addRow(vo);
			}
		}
	}

	/**
	 * Sets new-group choices. Auto failback goes to index 0, which disables the failback fields
	 * through AutoFailbackChanged4View. Auto online goes to index 1, replacing the 0 set by
	 * updateWithParent if this runs after it. The name also becomes editable.
	 */
	protected void setEditable4Key() {
		jComboBoxAutoFailback.setSelectedIndex(0);
		jComboBoxAutoOnline.setSelectedIndex(1);
		jTextFieldName.setEditable(true);
		jTextFieldCurrentState.setText("Unknown");
	}

    /**
     * The full mirror type list is used only when the OEM ID reports mirror and the cluster's root
     * configuration supports the mirror feature. Every other case gets the two-type list. The
     * cluster's parent is cast to ClusterRoot for that second test.
     */
    private void setGroupTypeComboxModel(Cluster cluster){
        if(OEM.getOEMID().isMirror()){
            if(((ClusterRoot)cluster.getParent()).getSystemConfig().isSupportMirrorFeature()){
                groupTypeComboBoxModel = mirrorGroupTypeComboBoxModel;
            }else{
                groupTypeComboBoxModel = normalGroupTypeComboBoxModel;
            }
        }else{
            groupTypeComboBoxModel = normalGroupTypeComboBoxModel;
        }
        // Installing one of the shared models brings back whatever item was last selected in it,
        // until a caller sets the group type explicitly.
        this.jComboBoxGroupType.setModel(groupTypeComboBoxModel);
    }
}
