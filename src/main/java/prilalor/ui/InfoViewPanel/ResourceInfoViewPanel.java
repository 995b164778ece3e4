/*
 * Builds the shared Swing view for one cluster resource. A free center area is left for
 * subclass-specific controls, and above it sits a tab pane of common properties: basic settings,
 * start scripts with a checker, and stop scripts. Values flow into the fields through
 * updateComponent or updateWithParent, and back out through getCommomResourceProperties, which
 * trims the text fields, parses the numeric ones and writes them into a Resource. Every input
 * starts read-only; setEditable4Key and setEditable4Modify open it up, and setChecker pairs inputs
 * with validators. The parent group stored by the fill methods decides, through a cached lookup,
 * whether the hide-window check boxes may be enabled.
 */
package prilalor.ui.InfoViewPanel;

import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.Resource;
import prilalor.util.I18N;
import prilalor.util.LogicalOrValidator;
import prilalor.util.MaxMinNumberValidator;
import prilalor.util.NoneEmptyValidator;
import prilalor.util.ReferenceNumberValidator;

/**
 * Subclasses fill uniquePanel with their own controls and implement the four abstract methods that
 * build a Resource and produce check messages. This class handles only the properties that every
 * resource shares.
 */
public abstract class ResourceInfoViewPanel extends InfoViewPanel {

	private static final long serialVersionUID = -385513095009093869L;

	/**
	 * Cached host type of the parent group: -1 not yet looked up, 0 UNIX, 1 anything else,
	 * including no parent. Only isUnixResource writes it, and nothing resets it, so the first
	 * lookup's answer holds for the life of this panel.
	 */
	private int resHostType = -1;//-1 unsure, 0 UNIX, 1 WIN
	
	/**
	 * First tab: a three-row GridBag grid holding name, current state and description plus the
	 * polling, restart and pending-timeout numbers.
	 */
	protected javax.swing.JPanel basicPanel;
	/**
	 * Tab pane holding the basic, start and stop tabs in that order (indexes 0, 1, 2). It sits in
	 * the NORTH slot of this panel's BorderLayout, with its tabs drawn along the bottom edge.
	 */
	public javax.swing.JTabbedPane commonPanel;
	public javax.swing.JCheckBox jCheckBoxHidePostStartWindow;
	public javax.swing.JCheckBox jCheckBoxHidePostStopWindow;
	public javax.swing.JCheckBox jCheckBoxHidePreStartWindow;
	public javax.swing.JCheckBox jCheckBoxHidePreStopWindow;
	protected javax.swing.JLabel jLabelCheckerParameters;
	protected javax.swing.JLabel jLabelCheckerScript;

	protected javax.swing.JLabel jLabelCheckerTimeout;
	private javax.swing.JLabel jLabelCurrentState;
	private javax.swing.JLabel jLabelDescrption;
	private javax.swing.JLabel jLabelIsAlivePollInterval;

	private javax.swing.JLabel jLabelLooksAlivePollInterval;

	public javax.swing.JLabel jLabelName;
	private javax.swing.JLabel jLabelPendingTimeout;
	private javax.swing.JLabel jLabelPostStartParameters;
	private javax.swing.JLabel jLabelPostStartScript;
	private javax.swing.JLabel jLabelPostStartTimeout;
	private javax.swing.JLabel jLabelPostStopParameters;
	private javax.swing.JLabel jLabelPostStopScript;
	private javax.swing.JLabel jLabelPostStopTimeout;
	private javax.swing.JLabel jLabelPreStartParameters;
	private javax.swing.JLabel jLabelPreStartScript;
	private javax.swing.JLabel jLabelPreStartTimeout;
	private javax.swing.JLabel jLabelPreStopParameters;
	private javax.swing.JLabel jLabelPreStopScript;
	private javax.swing.JLabel jLabelPreStopTimeout;
	private javax.swing.JLabel jLabelRestartPeriod;
	private javax.swing.JLabel jLabelRestartThreshold;
	private javax.swing.JLabel jLabelRetryPeriodOnFailure;

	/**
	 * Stop tab content: a pre-stop row and a post-stop row, each with script, parameters, timeout
	 * and a hide-window box.
	 */
	private javax.swing.JPanel jPanel1;
	/**
	 * Start tab content: a pre-start row, a post-start row and a checker row.
	 */
	private javax.swing.JPanel jPanelStart;
	public javax.swing.JTextField jTextFieldCheckerParameters;
	public javax.swing.JTextField jTextFieldCheckerScript;
	public javax.swing.JTextField jTextFieldCheckerTimeout;
	public javax.swing.JTextField jTextFieldCurrentState;
	public javax.swing.JTextField jTextFieldDescription;
	public javax.swing.JTextField jTextFieldIsAlivePollInterval;
	public javax.swing.JTextField jTextFieldLooksAlivePollInterval;
	public javax.swing.JTextField jTextFieldName;
	public javax.swing.JTextField jTextFieldPendingTimeout;
	public javax.swing.JTextField jTextFieldPostStartParameters;
	public javax.swing.JTextField jTextFieldPostStartScript;
	public javax.swing.JTextField jTextFieldPostStartTimeout;
	public javax.swing.JTextField jTextFieldPostStopParameters;
	public javax.swing.JTextField jTextFieldPostStopScript;
	public javax.swing.JTextField jTextFieldPostStopTimeout;
	public javax.swing.JTextField jTextFieldPreStartParameters;
	public javax.swing.JTextField jTextFieldPreStartScript;
	public javax.swing.JTextField jTextFieldPreStartTimeout;
	public javax.swing.JTextField jTextFieldPreStopParameters;
	public javax.swing.JTextField jTextFieldPreStopScript;
	public javax.swing.JTextField jTextFieldPreStopTimeout;
	public javax.swing.JTextField jTextFieldRestartPeriod;
	public javax.swing.JTextField jTextFieldRestartThreshold;
	public javax.swing.JTextField jTextFieldRetryPeriodOnFailure;

	/**
	 * Area in the center of this panel, left for subclasses to fill. Its GroupLayout gives it a
	 * preferred size of 892 by 156 with no minimum and no maximum.
	 */
	protected javax.swing.JPanel uniquePanel;
	/**
	 * Group of the shown resource. updateComponent takes it from the resource, and
	 * updateWithParent takes it from the chosen parent when adding. isUnixResourceEx reads it. It
	 * stays null until one of the two fill methods has run.
	 */
	protected Group _parent;

	/**
	 * Builds all widgets, then hides the retry-period label and field. The hide calls must come
	 * after initComponents because both fields are still null before it runs. A hidden field still
	 * takes part in the fill, read and check methods, so the -1 that updateWithParent writes
	 * reaches the Resource unchanged.
	 */
	public ResourceInfoViewPanel() {
		super();
		initComponents();

		jLabelRetryPeriodOnFailure.setVisible(false);
		jTextFieldRetryPeriodOnFailure.setVisible(false);
	}

	/**
	 * Creates every widget and lays them out. Every text field is made 12 columns wide and
	 * read-only, and every hide-window box starts checked and disabled. Later methods change only
	 * text, editability and enabled state, never the layout. All label and tab texts come from
	 * I18N keys under ResourceInfoViewPanel.
	 */
	private void initComponents() // GEN-BEGIN:initComponents
	{
		// All widgets are created before any layout code runs, so the layout blocks below can
		// refer to any widget regardless of the order in which they are placed.
		uniquePanel = new javax.swing.JPanel();
		commonPanel = new javax.swing.JTabbedPane();
		basicPanel = new javax.swing.JPanel();
		jLabelName = new javax.swing.JLabel();
		jTextFieldName = new javax.swing.JTextField();
		jLabelRestartThreshold = new javax.swing.JLabel();
		jTextFieldRestartThreshold = new javax.swing.JTextField();
		jLabelRetryPeriodOnFailure = new javax.swing.JLabel();
		jTextFieldRetryPeriodOnFailure = new javax.swing.JTextField();
		jLabelCurrentState = new javax.swing.JLabel();
		jTextFieldCurrentState = new javax.swing.JTextField();
		jLabelRestartPeriod = new javax.swing.JLabel();
		jTextFieldRestartPeriod = new javax.swing.JTextField();
		jLabelIsAlivePollInterval = new javax.swing.JLabel();
		jTextFieldIsAlivePollInterval = new javax.swing.JTextField();
		jLabelDescrption = new javax.swing.JLabel();
		jTextFieldDescription = new javax.swing.JTextField();
		jLabelPendingTimeout = new javax.swing.JLabel();
		jTextFieldPendingTimeout = new javax.swing.JTextField();
		jLabelLooksAlivePollInterval = new javax.swing.JLabel();
		jTextFieldLooksAlivePollInterval = new javax.swing.JTextField();
		jPanelStart = new javax.swing.JPanel();
		jLabelPreStartScript = new javax.swing.JLabel();
		jTextFieldPreStartScript = new javax.swing.JTextField();
		jLabelPreStartParameters = new javax.swing.JLabel();
		jTextFieldPreStartParameters = new javax.swing.JTextField();
		jLabelPreStartTimeout = new javax.swing.JLabel();
		jTextFieldPreStartTimeout = new javax.swing.JTextField();
		jCheckBoxHidePreStartWindow = new javax.swing.JCheckBox();
		jTextFieldPostStartScript = new javax.swing.JTextField();
		jLabelPostStartParameters = new javax.swing.JLabel();
		jTextFieldPostStartParameters = new javax.swing.JTextField();
		jLabelPostStartTimeout = new javax.swing.JLabel();
		jTextFieldPostStartTimeout = new javax.swing.JTextField();
		jCheckBoxHidePostStartWindow = new javax.swing.JCheckBox();
		jLabelCheckerScript = new javax.swing.JLabel();
		jTextFieldCheckerScript = new javax.swing.JTextField();
		jLabelCheckerParameters = new javax.swing.JLabel();
		jTextFieldCheckerParameters = new javax.swing.JTextField();
		jLabelCheckerTimeout = new javax.swing.JLabel();
		jTextFieldCheckerTimeout = new javax.swing.JTextField();
		jLabelPostStartScript = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		jLabelPreStopScript = new javax.swing.JLabel();
		jTextFieldPreStopScript = new javax.swing.JTextField();
		jLabelPreStopParameters = new javax.swing.JLabel();
		jTextFieldPreStopParameters = new javax.swing.JTextField();
		jLabelPreStopTimeout = new javax.swing.JLabel();
		jTextFieldPreStopTimeout = new javax.swing.JTextField();
		jCheckBoxHidePreStopWindow = new javax.swing.JCheckBox();
		jCheckBoxHidePostStopWindow = new javax.swing.JCheckBox();
		jTextFieldPostStopTimeout = new javax.swing.JTextField();
		jLabelPostStopTimeout = new javax.swing.JLabel();
		jTextFieldPostStopParameters = new javax.swing.JTextField();
		jLabelPostStopParameters = new javax.swing.JLabel();
		jTextFieldPostStopScript = new javax.swing.JTextField();
		jLabelPostStopScript = new javax.swing.JLabel();

		setLayout(new java.awt.BorderLayout());

		javax.swing.GroupLayout uniquePanelLayout = new javax.swing.GroupLayout(
				uniquePanel);
		uniquePanel.setLayout(uniquePanelLayout);
		// A gap with minimum 0, preferred 892 and maximum Short.MAX_VALUE. The empty panel
		// therefore asks for 892 pixels of width but can shrink to nothing or stretch with the
		// window. The vertical group does the same with a preferred height of 156.
		uniquePanelLayout.setHorizontalGroup(uniquePanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 892,
				Short.MAX_VALUE));
		uniquePanelLayout.setVerticalGroup(uniquePanelLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 156,
				Short.MAX_VALUE));

		// In CENTER, uniquePanel takes whatever space the NORTH tab pane leaves over.
		add(uniquePanel, java.awt.BorderLayout.CENTER);

		commonPanel.setTabPlacement(javax.swing.SwingConstants.BOTTOM);
		// Constraints in this tab set only gridy, so gridx stays RELATIVE and each add lands in
		// the next free column of its row. Adding label then field three times per row gives six
		// cells per row. Reordering these add calls moves the cells.
		basicPanel.setLayout(new java.awt.GridBagLayout());

		jLabelName.setText(I18N.getString("ResourceInfoViewPanel.Name"));
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		// Row 0: name, restart threshold, retry period.
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jLabelName, gridBagConstraints1);

		jTextFieldName.setColumns(12);
		jTextFieldName.setEditable(false);
		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// The name column, shared below by current state and description, gets weightx 2, and the
		// other two field columns get 1. Extra width is split 2:1:1, so 400 spare pixels give the
		// field columns about 200, 100 and 100. Label columns have weight 0 and keep their natural
		// width.
		gridBagConstraints2.weightx = 2.0;
		gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jTextFieldName, gridBagConstraints2);

		jLabelRestartThreshold.setText(I18N.getString(
				"ResourceInfoViewPanel.RestartThreshold"));
		java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints3.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jLabelRestartThreshold, gridBagConstraints3);

		jTextFieldRestartThreshold.setColumns(12);
		jTextFieldRestartThreshold.setEditable(false);
		java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jTextFieldRestartThreshold, gridBagConstraints4);

		// This pair fills the last two cells of row 0. The constructor hides it, and GridBagLayout
		// skips invisible components, so those cells stay blank while rows 1 and 2 still use
		// columns 4 and 5.
		jLabelRetryPeriodOnFailure.setText(I18N.getString(
				"ResourceInfoViewPanel.RetryPeriodOnFailure"));
		java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints5.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jLabelRetryPeriodOnFailure, gridBagConstraints5);

		jTextFieldRetryPeriodOnFailure.setColumns(12);
		jTextFieldRetryPeriodOnFailure.setEditable(false);
		java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.weightx = 1.0;
		gridBagConstraints6.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jTextFieldRetryPeriodOnFailure, gridBagConstraints6);

		jLabelCurrentState.setText(I18N.getString(
				"ResourceInfoViewPanel.CurrentState"));
		java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
		// Row 1: current state, restart period, is-alive poll interval.
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints7.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jLabelCurrentState, gridBagConstraints7);

		jTextFieldCurrentState.setColumns(12);
		// Current state only displays a value. No method in this class makes it editable, and
		// getCommomResourceProperties never reads it back.
		jTextFieldCurrentState.setEditable(false);
		java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
		gridBagConstraints8.gridy = 1;
		gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.weightx = 2.0;
		gridBagConstraints8.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jTextFieldCurrentState, gridBagConstraints8);

		jLabelRestartPeriod.setText(I18N.getString(
				"ResourceInfoViewPanel.RestartPeriod"));
		java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
		gridBagConstraints9.gridy = 1;
		gridBagConstraints9.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints9.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jLabelRestartPeriod, gridBagConstraints9);

		jTextFieldRestartPeriod.setColumns(12);
		jTextFieldRestartPeriod.setEditable(false);
		java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
		gridBagConstraints10.gridy = 1;
		gridBagConstraints10.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints10.weightx = 1.0;
		gridBagConstraints10.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jTextFieldRestartPeriod, gridBagConstraints10);

		jLabelIsAlivePollInterval.setText(I18N.getString(
				"ResourceInfoViewPanel.IsAlivePollInterval"));
		java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints11.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jLabelIsAlivePollInterval, gridBagConstraints11);

		jTextFieldIsAlivePollInterval.setColumns(12);
		jTextFieldIsAlivePollInterval.setEditable(false);
		java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
		gridBagConstraints12.gridy = 1;
		gridBagConstraints12.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.weightx = 1.0;
		gridBagConstraints12.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jTextFieldIsAlivePollInterval, gridBagConstraints12);

		jLabelDescrption.setText(I18N.getString(
				"ResourceInfoViewPanel.Description"));
		java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
		// Row 2: description, pending timeout, looks-alive poll interval. In this row, labels
		// anchor NORTHEAST and fields anchor NORTH with weighty 1. All spare height in the tab
		// therefore goes below row 2, and every row stays packed at the top.
		gridBagConstraints13.gridy = 2;
		gridBagConstraints13.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints13.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jLabelDescrption, gridBagConstraints13);

		jTextFieldDescription.setColumns(12);
		jTextFieldDescription.setEditable(false);
		java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
		gridBagConstraints14.gridy = 2;
		gridBagConstraints14.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints14.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints14.weightx = 2.0;
		gridBagConstraints14.weighty = 1.0;
		gridBagConstraints14.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jTextFieldDescription, gridBagConstraints14);

		jLabelPendingTimeout.setText(I18N.getString(
				"ResourceInfoViewPanel.PendingTimeout"));
		java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
		gridBagConstraints15.gridy = 2;
		gridBagConstraints15.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints15.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jLabelPendingTimeout, gridBagConstraints15);

		jTextFieldPendingTimeout.setColumns(12);
		jTextFieldPendingTimeout.setEditable(false);
		java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
		gridBagConstraints16.gridy = 2;
		gridBagConstraints16.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints16.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints16.weightx = 1.0;
		gridBagConstraints16.weighty = 1.0;
		gridBagConstraints16.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jTextFieldPendingTimeout, gridBagConstraints16);

		jLabelLooksAlivePollInterval.setText(I18N.getString(
				"ResourceInfoViewPanel.LooksAlivePollInterval"));
		java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
		gridBagConstraints17.gridy = 2;
		gridBagConstraints17.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints17.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jLabelLooksAlivePollInterval, gridBagConstraints17);

		jTextFieldLooksAlivePollInterval.setColumns(12);
		jTextFieldLooksAlivePollInterval.setEditable(false);
		java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
		gridBagConstraints18.gridy = 2;
		gridBagConstraints18.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints18.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints18.weightx = 1.0;
		gridBagConstraints18.weighty = 1.0;
		gridBagConstraints18.insets = new java.awt.Insets(2, 2, 2, 2);
		basicPanel.add(jTextFieldLooksAlivePollInterval, gridBagConstraints18);

		// The basic tab is added first, so it is the one shown when the panel opens.
		commonPanel.addTab(I18N.getString(
				"ResourceInfoViewPanel.Basic_Resource_Properties"), basicPanel);

		// This grid uses explicit gridx 0 to 6: label, script, label, parameters, label, timeout,
		// hide box. Rows 0 and 1 hold pre-start and post-start, and row 4 holds the checker. Rows
		// 2 and 3 contain nothing, and GridBagLayout gives empty rows zero height, so the checker
		// row sits directly under post-start.
		jPanelStart.setLayout(new java.awt.GridBagLayout());

		jLabelPreStartScript.setText(I18N.getString(
				"ResourceInfoViewPanel.PreStartScript"));
		java.awt.GridBagConstraints gridBagConstraints315 = new java.awt.GridBagConstraints();
		gridBagConstraints315.gridx = 0;
		gridBagConstraints315.gridy = 0;
		gridBagConstraints315.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints315.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jLabelPreStartScript, gridBagConstraints315);

		jTextFieldPreStartScript.setColumns(12);
		jTextFieldPreStartScript.setEditable(false);
		// A minimum and preferred width of 150 for script fields, and 100 for parameter and
		// timeout fields, overrides the width the 12 columns would give. When the tab is narrower
		// than preferred, the layout falls back to these minimums rather than collapsing the
		// field.
		jTextFieldPreStartScript.setMinimumSize(new java.awt.Dimension(150, 21));
		jTextFieldPreStartScript.setPreferredSize(new java.awt.Dimension(150,
				21));
		java.awt.GridBagConstraints gridBagConstraints3151 = new java.awt.GridBagConstraints();
		gridBagConstraints3151.gridx = 1;
		gridBagConstraints3151.gridy = 0;
		gridBagConstraints3151.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// Script columns weigh 4 against 1 for the parameter and timeout columns. With 600 spare
		// pixels, the script field gets about 400 and the other two about 100 each.
		gridBagConstraints3151.weightx = 4.0D;
		gridBagConstraints3151.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jTextFieldPreStartScript, gridBagConstraints3151);

		jLabelPreStartParameters.setText(I18N
				.getString("ResourceInfoViewPanel.Parameters"));
		java.awt.GridBagConstraints gridBagConstraints316 = new java.awt.GridBagConstraints();
		gridBagConstraints316.gridx = 2;
		gridBagConstraints316.gridy = 0;
		gridBagConstraints316.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints316.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jLabelPreStartParameters, gridBagConstraints316);

		jTextFieldPreStartParameters.setColumns(12);
		jTextFieldPreStartParameters.setEditable(false);
		jTextFieldPreStartParameters.setMinimumSize(new java.awt.Dimension(100,
				21));
		jTextFieldPreStartParameters.setPreferredSize(new java.awt.Dimension(
				100, 21));
		java.awt.GridBagConstraints gridBagConstraints3161 = new java.awt.GridBagConstraints();
		gridBagConstraints3161.gridx = 3;
		gridBagConstraints3161.gridy = 0;
		gridBagConstraints3161.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints3161.weightx = 1.0D;
		gridBagConstraints3161.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jTextFieldPreStartParameters, gridBagConstraints3161);

		jLabelPreStartTimeout.setText(I18N
				.getString("ResourceInfoViewPanel.Timeout"));
		java.awt.GridBagConstraints gridBagConstraints317 = new java.awt.GridBagConstraints();
		gridBagConstraints317.gridx = 4;
		gridBagConstraints317.gridy = 0;
		gridBagConstraints317.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints317.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jLabelPreStartTimeout, gridBagConstraints317);

		jTextFieldPreStartTimeout.setColumns(12);
		jTextFieldPreStartTimeout.setEditable(false);
		jTextFieldPreStartTimeout.setMinimumSize(new java.awt.Dimension(100, 21));
		jTextFieldPreStartTimeout.setPreferredSize(new java.awt.Dimension(100,
				21));
		java.awt.GridBagConstraints gridBagConstraints3171 = new java.awt.GridBagConstraints();
		gridBagConstraints3171.gridx = 5;
		gridBagConstraints3171.gridy = 0;
		gridBagConstraints3171.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints3171.weightx = 1.0D;
		gridBagConstraints3171.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jTextFieldPreStartTimeout, gridBagConstraints3171);

		// Checked and disabled at start. updateComponent overwrites the checked state from the
		// resource, and setEditable4Modify enables the box only for a non-UNIX group.
		jCheckBoxHidePreStartWindow.setSelected(true);
		jCheckBoxHidePreStartWindow.setText(I18N
				.getString("ResourceInfoViewPanel.HideWindow"));
		jCheckBoxHidePreStartWindow.setEnabled(false);
		java.awt.GridBagConstraints gridBagConstraints318 = new java.awt.GridBagConstraints();
		gridBagConstraints318.gridx = 6;
		gridBagConstraints318.gridy = 0;
		gridBagConstraints318.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints318.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jCheckBoxHidePreStartWindow, gridBagConstraints318);

		// PostStart row
		jTextFieldPostStartScript.setColumns(12);
		// The post-start field is placed at column 1 of row 1. Its label is added further down,
		// after the checker row.
		jTextFieldPostStartScript.setEditable(false);
		jTextFieldPostStartScript
				.setMinimumSize(new java.awt.Dimension(150, 21));
		jTextFieldPostStartScript
				.setPreferredSize(new java.awt.Dimension(150, 21));
		java.awt.GridBagConstraints gridBagConstraints3251 = new java.awt.GridBagConstraints();
		gridBagConstraints3251.gridx = 1;
		gridBagConstraints3251.gridy = 1;
		gridBagConstraints3251.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints3251.weightx = 4.0D;
		gridBagConstraints3251.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jTextFieldPostStartScript, gridBagConstraints3251);

		jLabelPostStartParameters.setText(I18N
				.getString("ResourceInfoViewPanel.Parameters"));
		java.awt.GridBagConstraints gridBagConstraints326 = new java.awt.GridBagConstraints();
		gridBagConstraints326.gridx = 2;
		gridBagConstraints326.gridy = 1;
		gridBagConstraints326.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints326.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jLabelPostStartParameters, gridBagConstraints326);

		jTextFieldPostStartParameters.setColumns(12);
		jTextFieldPostStartParameters.setEditable(false);
		jTextFieldPostStartParameters.setMinimumSize(new java.awt.Dimension(100,
				21));
		jTextFieldPostStartParameters.setPreferredSize(new java.awt.Dimension(
				100, 21));
		java.awt.GridBagConstraints gridBagConstraints3261 = new java.awt.GridBagConstraints();
		gridBagConstraints3261.gridx = 3;
		gridBagConstraints3261.gridy = 1;
		gridBagConstraints3261.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints3261.weightx = 1.0D;
		gridBagConstraints3261.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jTextFieldPostStartParameters, gridBagConstraints3261);

		jLabelPostStartTimeout.setText(I18N
				.getString("ResourceInfoViewPanel.Timeout"));
		java.awt.GridBagConstraints gridBagConstraints327 = new java.awt.GridBagConstraints();
		gridBagConstraints327.gridx = 4;
		gridBagConstraints327.gridy = 1;
		gridBagConstraints327.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints327.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jLabelPostStartTimeout, gridBagConstraints327);

		jTextFieldPostStartTimeout.setColumns(12);
		jTextFieldPostStartTimeout.setEditable(false);
		jTextFieldPostStartTimeout.setMinimumSize(new java.awt.Dimension(100,
				21));
		jTextFieldPostStartTimeout.setPreferredSize(new java.awt.Dimension(100,
				21));
		java.awt.GridBagConstraints gridBagConstraints3271 = new java.awt.GridBagConstraints();
		gridBagConstraints3271.gridx = 5;
		gridBagConstraints3271.gridy = 1;
		gridBagConstraints3271.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints3271.weightx = 1.0D;
		gridBagConstraints3271.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jTextFieldPostStartTimeout, gridBagConstraints3271);

		jCheckBoxHidePostStartWindow.setSelected(true);
		jCheckBoxHidePostStartWindow.setText(I18N
				.getString("ResourceInfoViewPanel.HideWindow"));
		jCheckBoxHidePostStartWindow.setEnabled(false);
		java.awt.GridBagConstraints gridBagConstraints328 = new java.awt.GridBagConstraints();
		gridBagConstraints328.gridx = 6;
		gridBagConstraints328.gridy = 1;
		gridBagConstraints328.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints328.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jCheckBoxHidePostStartWindow, gridBagConstraints328);

		// checker script row
		jLabelCheckerScript.setText(I18N
				.getString("ResourceInfoViewPanel.CheckerScript"));
		// The checker row has script, parameters and timeout but no hide-window box, so column 6
		// stays empty in row 4.
		java.awt.GridBagConstraints gridBagConstraints3151s = new java.awt.GridBagConstraints();
		gridBagConstraints3151s.gridx = 0;
		gridBagConstraints3151s.gridy = 4;
		gridBagConstraints3151s.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints3151s.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jLabelCheckerScript, gridBagConstraints3151s);

		jTextFieldCheckerScript.setColumns(12);
		jTextFieldCheckerScript.setEditable(false);
		jTextFieldCheckerScript.setMinimumSize(new java.awt.Dimension(150, 21));
		jTextFieldCheckerScript.setPreferredSize(new java.awt.Dimension(150, 21));
		java.awt.GridBagConstraints gridBagConstraints3151ss = new java.awt.GridBagConstraints();
		gridBagConstraints3151ss.gridx = 1;
		gridBagConstraints3151ss.gridy = 4;
		gridBagConstraints3151ss.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints3151ss.weightx = 4.0D;
		gridBagConstraints3151ss.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jTextFieldCheckerScript, gridBagConstraints3151ss);

		jLabelCheckerParameters.setText(I18N
				.getString("ResourceInfoViewPanel.Parameters"));
		java.awt.GridBagConstraints gridBagConstraints316s = new java.awt.GridBagConstraints();
		gridBagConstraints316s.gridx = 2;
		gridBagConstraints316s.gridy = 4;
		gridBagConstraints316s.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints316s.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jLabelCheckerParameters, gridBagConstraints316s);

		jTextFieldCheckerParameters.setColumns(12);
		jTextFieldCheckerParameters.setEditable(false);
		jTextFieldCheckerParameters.setMinimumSize(new java.awt.Dimension(100, 21));
		jTextFieldCheckerParameters.setPreferredSize(new java.awt.Dimension(100, 21));
		java.awt.GridBagConstraints gridBagConstraints3161s = new java.awt.GridBagConstraints();
		gridBagConstraints3161s.gridx = 3;
		gridBagConstraints3161s.gridy = 4;
		gridBagConstraints3161s.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints3161s.weightx = 1.0D;
		gridBagConstraints3161s.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jTextFieldCheckerParameters, gridBagConstraints3161s);

		jLabelCheckerTimeout.setText(I18N
				.getString("ResourceInfoViewPanel.Timeout"));
		java.awt.GridBagConstraints gridBagConstraints317s = new java.awt.GridBagConstraints();
		gridBagConstraints317s.gridx = 4;
		gridBagConstraints317s.gridy = 4;
		gridBagConstraints317s.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints317s.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jLabelCheckerTimeout, gridBagConstraints317s);

		jTextFieldCheckerTimeout.setColumns(12);
		jTextFieldCheckerTimeout.setEditable(false);
		jTextFieldCheckerTimeout.setMinimumSize(new java.awt.Dimension(100, 21));
		jTextFieldCheckerTimeout.setPreferredSize(new java.awt.Dimension(100, 21));
		java.awt.GridBagConstraints gridBagConstraints3171s = new java.awt.GridBagConstraints();
		gridBagConstraints3171s.gridx = 5;
		gridBagConstraints3171s.gridy = 4;
		gridBagConstraints3171s.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints3171s.weightx = 1.0D;
		gridBagConstraints3171s.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jTextFieldCheckerTimeout, gridBagConstraints3171s);

		// second line for PostStart
		jLabelPostStartScript.setText(I18N
				.getString("ResourceInfoViewPanel.PostStartScript"));
		// This label is added after the checker row, but its explicit gridx 0 and gridy 1 still
		// put it at the start of the post-start row. In this tab the add order does not decide
		// placement, unlike the basic tab.
		java.awt.GridBagConstraints gridBagConstraints325 = new java.awt.GridBagConstraints();
		gridBagConstraints325.gridx = 0;
		gridBagConstraints325.gridy = 1;
		gridBagConstraints325.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints325.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanelStart.add(jLabelPostStartScript, gridBagConstraints325);

		// The start tab becomes index 1 of commonPanel.
		commonPanel.addTab(I18N.getString("ResourceInfoViewPanel.StartProperties"),
				jPanelStart);

		// The stop tab uses the same seven-column scheme with rows 0 and 1. Its post-stop row is
		// added from right to left, which the explicit gridx values make harmless.
		jPanel1.setLayout(new java.awt.GridBagLayout());

		jLabelPreStopScript.setText(I18N
				.getString("ResourceInfoViewPanel.PreStopScript"));
		// Row 0: pre-stop script, parameters, timeout and hide box.
		java.awt.GridBagConstraints gridBagConstraints3152 = new java.awt.GridBagConstraints();
		gridBagConstraints3152.gridx = 0;
		gridBagConstraints3152.gridy = 0;
		gridBagConstraints3152.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints3152.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabelPreStopScript, gridBagConstraints3152);

		jTextFieldPreStopScript.setColumns(12);
		jTextFieldPreStopScript.setEditable(false);
		jTextFieldPreStopScript.setMinimumSize(new java.awt.Dimension(150, 21));
		jTextFieldPreStopScript.setPreferredSize(new java.awt.Dimension(150, 21));
		java.awt.GridBagConstraints gridBagConstraints31512 = new java.awt.GridBagConstraints();
		gridBagConstraints31512.gridx = 1;
		gridBagConstraints31512.gridy = 0;
		gridBagConstraints31512.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints31512.weightx = 4.0D;
		gridBagConstraints31512.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jTextFieldPreStopScript, gridBagConstraints31512);

		jLabelPreStopParameters.setText(I18N
				.getString("ResourceInfoViewPanel.Parameters"));
		java.awt.GridBagConstraints gridBagConstraints3162 = new java.awt.GridBagConstraints();
		gridBagConstraints3162.gridx = 2;
		gridBagConstraints3162.gridy = 0;
		gridBagConstraints3162.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints3162.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabelPreStopParameters, gridBagConstraints3162);

		jTextFieldPreStopParameters.setColumns(12);
		jTextFieldPreStopParameters.setEditable(false);
		jTextFieldPreStopParameters.setMinimumSize(new java.awt.Dimension(100, 21));
		jTextFieldPreStopParameters.setPreferredSize(new java.awt.Dimension(100, 21));
		java.awt.GridBagConstraints gridBagConstraints31612 = new java.awt.GridBagConstraints();
		gridBagConstraints31612.gridx = 3;
		gridBagConstraints31612.gridy = 0;
		gridBagConstraints31612.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints31612.weightx = 1.0D;
		gridBagConstraints31612.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jTextFieldPreStopParameters, gridBagConstraints31612);

		jLabelPreStopTimeout.setText(I18N
				.getString("ResourceInfoViewPanel.Timeout"));
		java.awt.GridBagConstraints gridBagConstraints3172 = new java.awt.GridBagConstraints();
		gridBagConstraints3172.gridx = 4;
		gridBagConstraints3172.gridy = 0;
		gridBagConstraints3172.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints3172.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabelPreStopTimeout, gridBagConstraints3172);

		jTextFieldPreStopTimeout.setColumns(12);
		jTextFieldPreStopTimeout.setEditable(false);
		jTextFieldPreStopTimeout.setMinimumSize(new java.awt.Dimension(100, 21));
		jTextFieldPreStopTimeout.setPreferredSize(new java.awt.Dimension(100, 21));
		java.awt.GridBagConstraints gridBagConstraints31712 = new java.awt.GridBagConstraints();
		gridBagConstraints31712.gridx = 5;
		gridBagConstraints31712.gridy = 0;
		gridBagConstraints31712.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints31712.weightx = 1.0D;
		gridBagConstraints31712.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jTextFieldPreStopTimeout, gridBagConstraints31712);

		jCheckBoxHidePreStopWindow.setSelected(true);
		jCheckBoxHidePreStopWindow.setText(I18N
				.getString("ResourceInfoViewPanel.HideWindow"));
		jCheckBoxHidePreStopWindow.setEnabled(false); // by default it's disabled
		java.awt.GridBagConstraints gridBagConstraints3182 = new java.awt.GridBagConstraints();
		gridBagConstraints3182.gridx = 6;
		gridBagConstraints3182.gridy = 0;
		gridBagConstraints3182.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints3182.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jCheckBoxHidePreStopWindow, gridBagConstraints3182);

		jCheckBoxHidePostStopWindow.setSelected(true);
		jCheckBoxHidePostStopWindow.setText(I18N
				.getString("ResourceInfoViewPanel.HideWindow"));
		jCheckBoxHidePostStopWindow.setEnabled(false); // by default it's disabled
		java.awt.GridBagConstraints gridBagConstraints3283 = new java.awt.GridBagConstraints();
		gridBagConstraints3283.gridx = 6;
		gridBagConstraints3283.gridy = 1;
		gridBagConstraints3283.anchor = java.awt.GridBagConstraints.NORTHWEST;
		// Only this box carries weighty, so row 1 of the stop tab receives all spare height. The
		// NORTH anchors on the other row-1 labels and fields keep them at the top of that tall row
		// instead of centred in it.
		gridBagConstraints3283.weighty = 1.0D;
		gridBagConstraints3283.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jCheckBoxHidePostStopWindow, gridBagConstraints3283);

		// Row 1, from column 6 down to column 0: hide box, timeout field, timeout label,
		// parameters, parameters label, script, script label.
		jTextFieldPostStopTimeout.setColumns(12);
		jTextFieldPostStopTimeout.setEditable(false);
		jTextFieldPostStopTimeout.setMinimumSize(new java.awt.Dimension(100, 21));
		jTextFieldPostStopTimeout.setPreferredSize(new java.awt.Dimension(100, 21));
		java.awt.GridBagConstraints gridBagConstraints3273 = new java.awt.GridBagConstraints();
		gridBagConstraints3273.gridx = 5;
		gridBagConstraints3273.gridy = 1;
		gridBagConstraints3273.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints3273.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints3273.weightx = 1.0D;
		gridBagConstraints3273.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jTextFieldPostStopTimeout, gridBagConstraints3273);

		jLabelPostStopTimeout.setText(I18N
				.getString("ResourceInfoViewPanel.Timeout"));
		java.awt.GridBagConstraints gridBagConstraints3283s = new java.awt.GridBagConstraints();
		gridBagConstraints3283s.gridx = 4;
		gridBagConstraints3283s.gridy = 1;
		gridBagConstraints3283s.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints3283s.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabelPostStopTimeout, gridBagConstraints3283s);

		jTextFieldPostStopParameters.setColumns(12);
		jTextFieldPostStopParameters.setEditable(false);
		jTextFieldPostStopParameters.setMinimumSize(new java.awt.Dimension(100, 21));
		jTextFieldPostStopParameters.setPreferredSize(new java.awt.Dimension(100, 21));
		java.awt.GridBagConstraints gridBagConstraints3263 = new java.awt.GridBagConstraints();
		gridBagConstraints3263.gridx = 3;
		gridBagConstraints3263.gridy = 1;
		gridBagConstraints3263.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints3263.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints3263.weightx = 1.0D;
		gridBagConstraints3263.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jTextFieldPostStopParameters, gridBagConstraints3263);

		jLabelPostStopParameters.setText(I18N
				.getString("ResourceInfoViewPanel.Parameters"));
		java.awt.GridBagConstraints gridBagConstraints3263s = new java.awt.GridBagConstraints();
		gridBagConstraints3263s.gridx = 2;
		gridBagConstraints3263s.gridy = 1;
		gridBagConstraints3263s.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints3263s.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabelPostStopParameters, gridBagConstraints3263s);

		jTextFieldPostStopScript.setColumns(12);
		jTextFieldPostStopScript.setEditable(false);
		jTextFieldPostStopScript.setMinimumSize(new java.awt.Dimension(150, 21));
		jTextFieldPostStopScript.setPreferredSize(new java.awt.Dimension(150, 21));
		java.awt.GridBagConstraints gridBagConstraints32512 = new java.awt.GridBagConstraints();
		gridBagConstraints32512.gridx = 1;
		gridBagConstraints32512.gridy = 1;
		gridBagConstraints32512.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints32512.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints32512.weightx = 4.0D;
		gridBagConstraints32512.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jTextFieldPostStopScript, gridBagConstraints32512);

		jLabelPostStopScript.setText(I18N
				.getString("ResourceInfoViewPanel.PostStopScript"));
		java.awt.GridBagConstraints gridBagConstraints3252 = new java.awt.GridBagConstraints();
		gridBagConstraints3252.gridx = 0;
		gridBagConstraints3252.gridy = 1;
		gridBagConstraints3252.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints3252.insets = new java.awt.Insets(2, 2, 2, 2);
		jPanel1.add(jLabelPostStopScript, gridBagConstraints3252);

		// The stop tab becomes index 2 of commonPanel.
		commonPanel.addTab(I18N.getString("ResourceInfoViewPanel.StopProperties"),
				jPanel1);

		// Placed NORTH, the tab pane keeps its preferred height, and uniquePanel in CENTER takes
		// the rest.
		add(commonPanel, java.awt.BorderLayout.NORTH);

	}

	// GEN-END:initComponents
    protected void setChecker()
    {
    	// Registers a validator for each input that is checked, passing the field together with
    	// its label to addComponentChecker. Bounds by argument: 100L to Integer.MAX_VALUE for both
    	// poll intervals and the pending timeout; 0 to Integer.MAX_VALUE for restart threshold,
    	// restart period and the five script timeouts. Description, current state and every script
    	// and parameter field get no validator here. The name field uses NoneEmptyValidator.
    	addComponentChecker(jTextFieldName, jLabelName, new NoneEmptyValidator());
		addComponentChecker(jTextFieldIsAlivePollInterval,
				jLabelIsAlivePollInterval, new MaxMinNumberValidator(100L,
						Integer.MAX_VALUE));
		addComponentChecker(jTextFieldLooksAlivePollInterval,
				jLabelLooksAlivePollInterval, new MaxMinNumberValidator(100L,
						Integer.MAX_VALUE));
		addComponentChecker(jTextFieldRestartThreshold, jLabelRestartThreshold,
				new MaxMinNumberValidator(0L,Integer.MAX_VALUE));
		addComponentChecker(jTextFieldRestartPeriod, jLabelRestartPeriod,
				new MaxMinNumberValidator(0L,Integer.MAX_VALUE));
		// The retry field gets a combined validator. One branch is a ReferenceNumberValidator tied
		// to the restart-period field. The other is a range validator whose two bounds are both
		// -1, matching the -1 that updateWithParent writes into this hidden field.
		// LogicalOrValidator joins the two.
		ReferenceNumberValidator IgnoreValidator ;
		IgnoreValidator = new ReferenceNumberValidator(jTextFieldRestartPeriod, false, Integer.MAX_VALUE); 
		MaxMinNumberValidator HiddenValidator;
		HiddenValidator = new MaxMinNumberValidator(-1L,-1L);
		LogicalOrValidator LogicalIgnoreOrHiddenValidator;
		LogicalIgnoreOrHiddenValidator = new LogicalOrValidator(IgnoreValidator,HiddenValidator);
		addComponentChecker(jTextFieldRetryPeriodOnFailure, jLabelRetryPeriodOnFailure, LogicalIgnoreOrHiddenValidator);
		addComponentChecker(jTextFieldPendingTimeout, jLabelPendingTimeout,
				new MaxMinNumberValidator(100L,Integer.MAX_VALUE));
		addComponentChecker(jTextFieldPreStartTimeout, jLabelPreStartTimeout,
				new MaxMinNumberValidator(0,Integer.MAX_VALUE));
		addComponentChecker(jTextFieldPreStopTimeout, jLabelPreStopTimeout,
				new MaxMinNumberValidator(0,Integer.MAX_VALUE));
		addComponentChecker(jTextFieldPostStartTimeout, jLabelPostStartTimeout,
				new MaxMinNumberValidator(0,Integer.MAX_VALUE));
		addComponentChecker(jTextFieldPostStopTimeout, jLabelPostStopTimeout,
				new MaxMinNumberValidator(0,Integer.MAX_VALUE));
		addComponentChecker(jTextFieldCheckerTimeout, jLabelCheckerTimeout,
				new MaxMinNumberValidator(0,Integer.MAX_VALUE));
    }
    
    /** 
	 * update display components with cluster object.
	 * 
	 * @param clusterObj object to be displayed
	 */
	protected void updateComponent(ClusterObject clusterObj, boolean revert) {
		// Any object that is not a Resource, including null, leaves every field and _parent as
		// they were. The revert flag is not read here. For a Resource, every field is overwritten,
		// and _parent becomes the resource's group, which isUnixResource consults if it has not
		// cached an answer yet.
		if (clusterObj instanceof Resource) {
			final Resource resource = (Resource) clusterObj;
			_parent = resource.getGroup();
			
			jTextFieldName.setText(resource.getName());			
			jTextFieldDescription.setText(resource.getDescription());
			// The state text is the current state's own toString result. The getter must not
			// return null here.
			jTextFieldCurrentState
					.setText(resource.getCurrentState().toString());
			
			// Each numeric getter must return a non-null number. Its intValue is boxed again and
			// turned into decimal text, so a pending timeout of 180000 shows as "180000". Values
			// wider than int are cut to their int value before display.
			jTextFieldIsAlivePollInterval.setText((new Integer(resource
					.getIsAlivePollInterval().intValue())).toString());
			jTextFieldLooksAlivePollInterval.setText((new Integer(resource
					.getLooksAlivePollInterval().intValue())).toString());
			jTextFieldRestartThreshold.setText((new Integer(resource
					.getRestartThreshold().intValue())).toString());
			jTextFieldRestartPeriod.setText((new Integer(resource
					.getRestartPeriod().intValue())).toString());
			jTextFieldRetryPeriodOnFailure.setText((new Integer(resource
					.getRetryPeriodOnFailure().intValue())).toString());
			jTextFieldPendingTimeout.setText((new Integer(resource
					.getPendingTimeout().intValue())).toString());
			// Script and parameter text is shown as the resource holds it. It is trimmed only when
			// read back in getCommomResourceProperties.
			jTextFieldPreStartParameters.setText(resource.getPreStartParamters());
			jTextFieldPreStartScript.setText(resource.getPreStartScript());
			jTextFieldPreStartTimeout.setText((new Integer(resource.getPreStartTimeout().intValue())).toString());
			jTextFieldPreStopParameters.setText(resource.getPreStopParamters());
			jTextFieldPreStopScript.setText(resource.getPreStopScript());
			
			jTextFieldPreStopTimeout.setText((new Integer(resource.getPreStopTimeout().intValue())).toString());
			// Hide-window boxes take their checked state from the resource but stay disabled until
			// setEditable4Modify runs.
			jCheckBoxHidePreStartWindow.setSelected(resource.getHidePreStartWindow());
			jCheckBoxHidePreStopWindow.setSelected(resource.getHidePreStopWindow());
			jTextFieldPostStartParameters.setText(resource.getPostStartParamters());
			jTextFieldPostStartScript.setText(resource.getPostStartScript());
			jTextFieldPostStartTimeout.setText((new Integer(resource.getPostStartTimeout().intValue())).toString());
			jTextFieldPostStopParameters.setText(resource.getPostStopParamters());
			jTextFieldPostStopScript.setText(resource.getPostStopScript());
			jTextFieldPostStopTimeout.setText((new Integer(resource.getPostStopTimeout().intValue())).toString());
			jCheckBoxHidePostStartWindow.setSelected(resource.getHidePostStartWindow());
			jCheckBoxHidePostStopWindow.setSelected(resource.getHidePostStopWindow());
			
			// Checker script, parameters and timeout fill row 4 of the start tab, in the same way
			// as the pre and post rows.
			jTextFieldCheckerParameters.setText(resource.getCheckerParamters());
			jTextFieldCheckerScript.setText(resource.getCheckerScript());			
			jTextFieldCheckerTimeout.setText((new Integer(resource.getCheckerTimeout().intValue())).toString());
		}
	}

	/**
	 * make display components editable for modifying a resource.
	 */
	protected void setEditable4Modify() {

		// Opens every input except name and current state. Name opens only through
		// setEditable4Key, so calling this alone leaves the key fixed. Order relative to
		// updateComponent does not matter for the text fields, but it does matter for the check
		// boxes below.
		jTextFieldDescription.setEditable(true);		
		jTextFieldIsAlivePollInterval.setEditable(true);
		jTextFieldLooksAlivePollInterval.setEditable(true);
		jTextFieldRestartThreshold.setEditable(true);
		jTextFieldRestartPeriod.setEditable(true);
		jTextFieldRetryPeriodOnFailure.setEditable(true);
		jTextFieldPendingTimeout.setEditable(true);
		
		jTextFieldPreStartParameters.setEditable(true);
		jTextFieldPreStartScript.setEditable(true);
		jTextFieldPreStartTimeout.setEditable(true);
		jTextFieldPreStopParameters.setEditable(true);
		jTextFieldPreStopScript.setEditable(true);
		jTextFieldPreStopTimeout.setEditable(true);
		// Each box is enabled only when isUnixResource is false. The first of these calls fixes
		// the cached host type, so _parent must already be set by updateComponent or
		// updateWithParent. If it is not, the missing parent counts as non-UNIX, and that answer
		// stays for every later call.
		jCheckBoxHidePreStartWindow.setEnabled(!isUnixResource()); //if UNIX hide property is disabled
		jCheckBoxHidePreStopWindow.setEnabled(!isUnixResource());
		
		jTextFieldPostStartParameters.setEditable(true);
		jTextFieldPostStartScript.setEditable(true);
		jTextFieldPostStartTimeout.setEditable(true);
		jTextFieldPostStopParameters.setEditable(true);
		jTextFieldPostStopScript.setEditable(true);
		jTextFieldPostStopTimeout.setEditable(true);
		jCheckBoxHidePostStartWindow.setEnabled(!isUnixResource());
		jCheckBoxHidePostStopWindow.setEnabled(!isUnixResource());

		// The checker fields become editable along with the start and stop script fields.
		jTextFieldCheckerParameters.setEditable(true);
		jTextFieldCheckerScript.setEditable(true);
		jTextFieldCheckerTimeout.setEditable(true);
	}

	/**
	 * remember the parent group and fill in default values.
	 * 
	 * @param parentObj parent cluster object.
	 */
	protected void updateWithParent(ClusterObject parentObj) {
		// Casts without a check, so a parent that is not a Group throws ClassCastException, while
		// null is accepted and leaves _parent null. Only the numeric fields receive defaults.
		// Name, description, scripts, parameters and the check boxes keep whatever they held, so a
		// fresh panel keeps its boxes checked.
		_parent = (Group) parentObj;
		
		// Each default falls inside its setChecker bounds: 60000, 5000 and 180000 are all at least
		// 100; 900000 and 3 are at least 0; the five script timeouts of 60000 are at least 0; and
		// the retry period of -1 matches the -1 range.
		jTextFieldIsAlivePollInterval.setText("60000");
		jTextFieldLooksAlivePollInterval.setText("5000");
		jTextFieldPendingTimeout.setText("180000");
		jTextFieldRestartPeriod.setText("900000");
		jTextFieldRestartThreshold.setText("3");
		jTextFieldRetryPeriodOnFailure.setText("-1");
		jTextFieldPreStartTimeout.setText("60000");
		jTextFieldPreStopTimeout.setText("60000");
		jTextFieldPostStartTimeout.setText("60000");
		jTextFieldPostStopTimeout.setText("60000");
		jTextFieldCheckerTimeout.setText("60000");
	}

	/**
	 * fill the common resource properties from display components.
	 * 
	 * @param res Resource to receive the values
	 */
	public void getCommomResourceProperties(Resource res) {

		// Copies every input into res in one pass. Text inputs are trimmed before storing. Numeric
		// inputs are parsed by new Integer without trimming, so an empty field or text such as "
		// 5" throws NumberFormatException partway through, after earlier setters have already
		// changed res. Callers need every numeric field to hold a plain integer before calling.
		res.setName(jTextFieldName.getText().trim());
		res.setDescription(jTextFieldDescription.getText().trim());
		res.setIsAlivePollInterval(new Integer(jTextFieldIsAlivePollInterval
				.getText()));
		res.setLooksAlivePollInterval(new Integer(
				jTextFieldLooksAlivePollInterval.getText()));
		res.setRestartThreshold(new Integer(jTextFieldRestartThreshold
				.getText()));
		res.setRestartPeriod(new Integer(jTextFieldRestartPeriod.getText()));
		// The retry field is read even though it is hidden. After updateWithParent it carries -1;
		// after updateComponent it carries the resource's own value.
		res.setRetryPeriodOnFailure(new Integer(jTextFieldRetryPeriodOnFailure
				.getText()));
		res.setPendingTimeout(new Integer(jTextFieldPendingTimeout.getText()));

		res.setPreStartParamters(jTextFieldPreStartParameters.getText().trim());
		res.setPreStopParamters(jTextFieldPreStopParameters.getText().trim());
		res.setPreStartScript(jTextFieldPreStartScript.getText().trim());
		res.setPreStopScript(jTextFieldPreStopScript.getText().trim());
		res.setPreStartTimeout(new Integer(jTextFieldPreStartTimeout.getText()));
		res.setPreStopTimeout(new Integer(jTextFieldPreStopTimeout.getText()));
		// Check box state is read whether or not the box is enabled. For a UNIX group the boxes
		// stay disabled, so res gets the value loaded by updateComponent, or true for a new
		// resource on a fresh panel.
		res.setHidePreStartWindow(jCheckBoxHidePreStartWindow.isSelected());
		res.setHidePreStopWindow(jCheckBoxHidePreStopWindow.isSelected());

		res.setPostStartParamters(jTextFieldPostStartParameters.getText().trim());
		res.setPostStopParamters(jTextFieldPostStopParameters.getText().trim());
		res.setPostStartScript(jTextFieldPostStartScript.getText().trim());
		res.setPostStopScript(jTextFieldPostStopScript.getText().trim());
		res.setPostStartTimeout(new Integer(jTextFieldPostStartTimeout.getText()));
		res.setPostStopTimeout(new Integer(jTextFieldPostStopTimeout.getText()));
		res.setHidePostStartWindow(jCheckBoxHidePostStartWindow.isSelected());
		res.setHidePostStopWindow(jCheckBoxHidePostStopWindow.isSelected());

		// The checker values are written last. A bad checker timeout therefore throws only after
		// every other property has already been set on res.
		res.setCheckerParamters(jTextFieldCheckerParameters.getText().trim());
		res.setCheckerScript(jTextFieldCheckerScript.getText().trim());
		res.setCheckerTimeout(new Integer(jTextFieldCheckerTimeout.getText()));
	}

	/**
	 * obtain a new resource from this panel.
	 */
	public abstract Resource getResourceForAdd(Object usedResourceObjs);
	
	/**
	 * obtain a modified resource from this panel.
	 */
	public abstract Resource getResourceForModify(Object usedResouceObjs);
	
	/** 
	 * get check messages for adding a new resource.
	 *
	 * @param dialog parent of this panel
	 * @param selectGp selected group
	 */
	public abstract Messages getCheckMessagesForAdd(
			final javax.swing.JDialog dialog, Group selectGp);
	
	/** 
	 * get check messages for modifying a resource.
	 *
	 * @param dialog parent of this panel
	 * @param selectGp selected group
	 */
	public abstract Messages getCheckMessagesForModify(
			final javax.swing.JDialog dialog, Group selectGp);
	
	/** 
	 * make the key field editable.
	 */
	protected void setEditable4Key() {
		// Opens only the name field. Together with setEditable4Modify it makes every input except
		// current state editable, which is the state needed for a new resource.
		jTextFieldName.setEditable(true);
	}
	
	/**
	 * whether resource is for UNIX server; the answer is cached
	 * after the first call.
	 * 
	 * @return true if the parent group is on UNIX
	 */
	public boolean isUnixResource() {
	 // The first call asks isUnixResourceEx and stores 0 for UNIX or 1 otherwise. Later calls
	 // answer from resHostType alone. Example: a first call while _parent is a UNIX group stores 0
	 // and returns true, and a later call still returns true even after _parent has changed to a
	 // non-UNIX group.
	 if(resHostType >= 0){
		 return (resHostType == 0);
	 }else{
		 // A false answer, including one given because _parent was null, is stored as 1 and never
		 // asked again.
		 resHostType = isUnixResourceEx()? 0:1;
	 	 return (resHostType == 0);
	 }
	}
	
	/**
	 * whether the parent group is on a UNIX server
	 * 
	 * @return true if the parent group is on UNIX, false if not or no parent
	 */
	private boolean isUnixResourceEx() {
		// With no parent known, the group counts as not UNIX. The caller caches that as 1, so the
		// hide-window boxes become enabled.
		if (_parent != null) {
	return _parent.isUnix();
		} else {
	return false;
		}
	}

	/**
	 * Result holder for the check methods. Error, warning and information each start as null until
	 * a check method assigns text to them.
	 */
	public static class Messages{
		public String error = null;
		public String warning = null;
		public String information = null;
	}
}
