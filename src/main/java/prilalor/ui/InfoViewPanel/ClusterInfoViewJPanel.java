/*
 * Shows one cluster's settings (name, description, four millisecond timings, UDP and RPC ports and
 * a node-count spinner) as read-only fields and switches parts of them to editable for the create
 * and modify modes of the InfoViewPanel base. The constructor builds the spinner model, lays out
 * the widgets and then hides or locks the node-count and port controls. updateComponent copies
 * values from an existing Cluster, and updateWithParent fills fixed defaults for a new one.
 * setEditable4Key and setEditable4Modify then unlock fields, and setChecker attaches the
 * validators that check what the user typed.
 */
package prilalor.ui.InfoViewPanel;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.util.CENV;
import prilalor.util.ComponentValidator;
import prilalor.util.I18N;
import prilalor.util.LogicalAndValidator;
import prilalor.util.MaxMinNumberValidator;
import prilalor.util.NoneEmptyValidator;
import prilalor.util.OEM;

/**
 * 显示Cluster的面板
 * 
 */
public class ClusterInfoViewJPanel extends InfoViewPanel {
	private static final long serialVersionUID = -583413896834592229L;
	public JLabel jLabelDeadTimeMs;
	public JLabel jLabelDescrption;
	public JLabel jLabelHeartBeatMs;
	public JLabel jLabelInitialDeadTimeMs;
	public JLabel jLabelName;
	private JLabel jLabelNodeNum;
	public JLabel jLabelRpcPort;
	public JLabel jLabelUdpPort;
	public JLabel jLabelWarnTimeMs;
	public JSpinner jSpinnerNodeNum;
	public JTextField jTextFieldDeadTimeMs;
	public JTextField jTextFieldDescription;
	public JTextField jTextFieldHeartBeatMs;
	public JTextField jTextFieldInitialDeadTimeMs;
	public JTextField jTextFieldName;
	public JTextField jTextFieldRpcPort;
	public JTextField jTextFieldUdpPort;
	public JTextField jTextFieldWarnTimeMs;
	/**
	 * Spinner bounds for the node count: starts at 2, never below 2, at most
	 * CENV.MAX_SUPPORT_NODE, step 1.
	 */
	private SpinnerNumberModel NodeNumModel;

	public ClusterInfoViewJPanel() {
		// Must be built before initComponents, which installs this model on the spinner; if the
		// order were swapped, setModel would receive null.
		this.NodeNumModel = new SpinnerNumberModel(2, 2, CENV.MAX_SUPPORT_NODE, 1);
		initComponents();
		// The node-count controls stay hidden until setEditable4Key shows them for a multi-node
		// OEM.
		this.jSpinnerNodeNum.setVisible(false);
		this.jLabelNodeNum.setVisible(false);
		this.jTextFieldRpcPort.setEditable(false);
		// The port fields are also disabled, not just read-only; setEditable4Modify later makes
		// them editable but does not enable them again.
		this.jTextFieldRpcPort.setEnabled(false);
		this.jTextFieldUdpPort.setEditable(false);
		this.jTextFieldUdpPort.setEnabled(false);

	}

	private void initComponents() {
		this.jLabelName = new JLabel();
		this.jTextFieldName = new JTextField();
		this.jLabelDescrption = new JLabel();
		this.jLabelDeadTimeMs = new JLabel();
		this.jTextFieldDescription = new JTextField();
		this.jLabelHeartBeatMs = new JLabel();
		this.jTextFieldHeartBeatMs = new JTextField();
		this.jTextFieldDeadTimeMs = new JTextField();
		this.jLabelWarnTimeMs = new JLabel();
		this.jLabelInitialDeadTimeMs = new JLabel();
		this.jTextFieldInitialDeadTimeMs = new JTextField();
		this.jTextFieldWarnTimeMs = new JTextField();
		this.jTextFieldUdpPort = new JTextField();
		this.jTextFieldRpcPort = new JTextField();
		this.jLabelUdpPort = new JLabel();
		this.jLabelRpcPort = new JLabel();
		this.jSpinnerNodeNum = new JSpinner();
		this.jLabelNodeNum = new JLabel();

		// Every label text comes from I18N under a "ClusterInfoViewJPanel." key, so renaming a key
		// here needs the same key in the resource bundles.
		this.jLabelName.setText(I18N.getString("ClusterInfoViewJPanel.Name"));

		// Every field starts non-editable; the setEditable4* methods are the only places that
		// unlock them.
		this.jTextFieldName.setColumns(6);
		this.jTextFieldName.setEditable(false);

		this.jLabelDescrption.setText(I18N
				.getString("ClusterInfoViewJPanel.Description"));

		this.jLabelDeadTimeMs.setText(I18N
				.getString("ClusterInfoViewJPanel.DeadTimeMs"));

		this.jTextFieldDescription.setColumns(6);
		this.jTextFieldDescription.setEditable(false);

		this.jLabelHeartBeatMs.setText(I18N
				.getString("ClusterInfoViewJPanel.HeartBeatMs"));

		this.jTextFieldHeartBeatMs.setColumns(6);
		this.jTextFieldHeartBeatMs.setEditable(false);

		this.jTextFieldDeadTimeMs.setColumns(6);
		this.jTextFieldDeadTimeMs.setEditable(false);

		this.jLabelWarnTimeMs.setText(I18N
				.getString("ClusterInfoViewJPanel.WarnTimeMs"));

		this.jLabelInitialDeadTimeMs.setText(I18N
				.getString("ClusterInfoViewJPanel.InitialDeadTimeMs"));

		this.jTextFieldInitialDeadTimeMs.setColumns(6);
		this.jTextFieldInitialDeadTimeMs.setEditable(false);

		this.jTextFieldWarnTimeMs.setColumns(6);
		this.jTextFieldWarnTimeMs.setEditable(false);

		this.jTextFieldUdpPort.setColumns(6);
		this.jTextFieldUdpPort.setEditable(false);

		this.jTextFieldRpcPort.setColumns(6);
		this.jTextFieldRpcPort.setEditable(false);

		this.jLabelUdpPort.setText(I18N
				.getString("ClusterInfoViewJPanel.UdpPort"));

		this.jLabelRpcPort.setText(I18N
				.getString("ClusterInfoViewJPanel.RpcPort"));

		this.jSpinnerNodeNum.setModel(this.NodeNumModel);
		// The "#" pattern displays the count as a plain integer with no grouping or decimals.
		this.jSpinnerNodeNum.setEditor(new JSpinner.NumberEditor(
				this.jSpinnerNodeNum, "#"));
		// Disabled until setEditable4Key enables it, so viewing an existing cluster never changes
		// the count.
		this.jSpinnerNodeNum.setEnabled(false);

		this.jLabelNodeNum.setText(I18N
				.getString("ClusterInfoViewJPanel.Node_Number"));

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Horizontal layout: a trailing-aligned column of five labels, then the left fields
		// (preferred width 157); a 10-pixel gap; the right labels, and the right fields (preferred
		// 156). The description field spans both field columns with a preferred width of 393. In
		// each addComponent, -1 is GroupLayout.DEFAULT_SIZE and 32767 is Short.MAX_VALUE, so the
		// fields stretch as the panel widens.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addComponent(
								this.jLabelName, GroupLayout.Alignment.TRAILING)
								.addComponent(this.jLabelHeartBeatMs,
										GroupLayout.Alignment.TRAILING)
								.addComponent(this.jLabelInitialDeadTimeMs,
										GroupLayout.Alignment.TRAILING)
								.addComponent(this.jLabelUdpPort,
										GroupLayout.Alignment.TRAILING)
								.addComponent(
										this.jLabelDescrption,
										GroupLayout.Alignment.TRAILING))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addGroup(
												layout
														.createSequentialGroup()
														.addGroup(
																layout
																		.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																		.addComponent(
																				this.jTextFieldUdpPort,
																				-1,
																				157,
																				32767)
																		.addComponent(
																				this.jTextFieldInitialDeadTimeMs,
																				-1,
																				157,
																				32767)
																		.addComponent(
																				this.jTextFieldHeartBeatMs,
																				-1,
																				157,
																				32767)
																		.addComponent(
																				this.jTextFieldName,
																				-1,
																				157,
																				32767))
														.addGap(10, 10, 10)
														.addGroup(
																layout
																		.createParallelGroup(
																				GroupLayout.Alignment.TRAILING)
																		.addComponent(
																				this.jLabelWarnTimeMs)
																		.addComponent(
																				this.jLabelDeadTimeMs)
																		.addComponent(
																				this.jLabelRpcPort)
																		.addComponent(
																				this.jLabelNodeNum))
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														.addGroup(
																layout
																		.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																		.addComponent(
																				this.jTextFieldWarnTimeMs,
																				-1,
																				156,
																				32767)
																		.addComponent(
																				this.jTextFieldDeadTimeMs,
																				GroupLayout.Alignment.TRAILING,
																				-1,
																				156,
																				32767)
																		.addComponent(
																				this.jTextFieldRpcPort,
																				GroupLayout.Alignment.TRAILING,
																				-1,
																				156,
																				32767)
																		.addComponent(
																				this.jSpinnerNodeNum,
																				-1,
																				156,
																				32767)))
										.addComponent(
												this.jTextFieldDescription, -1,
												393, 32767)).addContainerGap()));
		// Vertical layout: five baseline-aligned rows (name with node count, heartbeat with warn
		// time, initial dead time with dead time, UDP with RPC port, then description). The triple
		// -2, -1, -2 pins a field to its preferred height, and the initial-dead-time field has a
		// preferred height of 21.
		layout
				.setVerticalGroup(layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								layout.createSequentialGroup().addContainerGap()
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabelName)
														.addComponent(
																this.jTextFieldName,
																-2, -1, -2)
														.addComponent(
																this.jSpinnerNodeNum,
																-2, -1, -2)
														.addComponent(
																this.jLabelNodeNum))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabelHeartBeatMs)
														.addComponent(
																this.jTextFieldHeartBeatMs,
																-2, -1, -2)
														.addComponent(
																this.jTextFieldWarnTimeMs,
																-2, -1, -2)
														.addComponent(
																this.jLabelWarnTimeMs,
																-1, -1, 32767))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jTextFieldInitialDeadTimeMs,
																-2, 21, -2)
														.addComponent(
																this.jLabelInitialDeadTimeMs)
														.addComponent(
																this.jTextFieldDeadTimeMs,
																-2, -1, -2)
														.addComponent(
																this.jLabelDeadTimeMs))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabelUdpPort)
														.addComponent(
																this.jTextFieldUdpPort,
																-2, -1, -2)
														.addComponent(
																this.jTextFieldRpcPort,
																-2, -1, -2)
														.addComponent(
																this.jLabelRpcPort))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												layout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																this.jLabelDescrption)
														.addComponent(
																this.jTextFieldDescription,
																-2, -1, -2))
										.addContainerGap()));
	}

	protected void setChecker() {
		// A name passes only if the NoneEmptyValidator and the NotSpecialCharValidator both accept
		// it.
		ComponentValidator noneEmptyValidate = new LogicalAndValidator(
				new NoneEmptyValidator(), new NotSpecialCharValidator());

		addComponentChecker(this.jTextFieldName, this.jLabelName,
				noneEmptyValidate);

		// Each timing and port field must parse as a number from 0 to 2147483647, the largest int
		// value; only the range is checked, not how the timings relate to each other.
		addComponentChecker(this.jTextFieldHeartBeatMs, this.jLabelHeartBeatMs,
				new MaxMinNumberValidator(0L, 2147483647L));

		addComponentChecker(this.jTextFieldInitialDeadTimeMs,
				this.jLabelInitialDeadTimeMs, new MaxMinNumberValidator(0L,
						2147483647L));

		addComponentChecker(this.jTextFieldDeadTimeMs, this.jLabelDeadTimeMs,
				new MaxMinNumberValidator(0L, 2147483647L));

		addComponentChecker(this.jTextFieldWarnTimeMs, this.jLabelWarnTimeMs,
				new MaxMinNumberValidator(0L, 2147483647L));

		addComponentChecker(this.jTextFieldRpcPort, this.jLabelRpcPort,
				new MaxMinNumberValidator(0L, 2147483647L));

		addComponentChecker(this.jTextFieldUdpPort, this.jLabelUdpPort,
				new MaxMinNumberValidator(0L, 2147483647L));
	}

	/**
	 * Only a Cluster fills the fields; any other target leaves whatever text was there before. The
	 * isEdit flag is not read here.
	 */
	protected void updateComponent(ClusterObject target, boolean isEdit) {
		if ((target instanceof Cluster)) {
			Cluster c = (Cluster) target;
			this.jTextFieldName.setText(c.getName());
			this.jTextFieldDescription.setText(c.getDescription());
			// Each timing is converted through intValue and printed as a decimal string, for
			// example a heartbeat of 2000 shows "2000".
			this.jTextFieldHeartBeatMs.setText(new Long(c.getHeartBeatMs()
					.intValue()).toString());
			this.jTextFieldDeadTimeMs.setText(new Long(c.getDeadTimeMs()
					.intValue()).toString());
			this.jTextFieldInitialDeadTimeMs.setText(new Long(c
					.getInitialDeadTimeMs().intValue()).toString());
			this.jTextFieldWarnTimeMs.setText(new Long(c.getWarnTimeMs()
					.intValue()).toString());
			// The ports come from the parent's system config, so the cluster's parent must be a
			// ClusterRoot or the cast throws ClassCastException.
			this.jTextFieldUdpPort
					.setText(new Integer(((ClusterRoot) c.getParent())
							.getSystemConfig().getUdpPort().intValue())
							.toString());
			this.jTextFieldRpcPort
					.setText(new Integer(((ClusterRoot) c.getParent())
							.getSystemConfig().getRpcPort().intValue())
							.toString());
		}
	}

	/**
	 * Every field except the name is unlocked here; the name stays read-only because
	 * setEditable4Key is the only method that makes it editable.
	 */
	protected void setEditable4Modify() {
		this.jTextFieldInitialDeadTimeMs.setEditable(true);
		this.jTextFieldDeadTimeMs.setEditable(true);
		this.jTextFieldDescription.setEditable(true);
		this.jTextFieldHeartBeatMs.setEditable(true);
		this.jTextFieldWarnTimeMs.setEditable(true);
		this.jTextFieldRpcPort.setEditable(true);
		this.jTextFieldUdpPort.setEditable(true);
	}

	/**
	 * Fills fixed defaults for a cluster being created; the target is not read. The name is left
	 * empty, so the name checker rejects the form until one is typed.
	 */
	protected void updateWithParent(ClusterObject target) {
		this.jTextFieldName.setText("");
		this.jTextFieldDescription.setText("");
		this.jTextFieldHeartBeatMs.setText("2000");
		this.jTextFieldDeadTimeMs.setText("6000");
		this.jTextFieldInitialDeadTimeMs.setText("30000");
		this.jTextFieldWarnTimeMs.setText("4000");
		this.jTextFieldUdpPort.setText("17570");
		this.jTextFieldRpcPort.setText("17550");
	}

	/**
	 * The key mode is the only one that lets the name be typed; the node-count spinner is shown
	 * and enabled only when the OEM id reports multi-node support.
	 */
	protected void setEditable4Key() {
		this.jTextFieldName.setEditable(true);
		if (OEM.getOEMID().isMultiNode()) {
			this.jLabelNodeNum.setVisible(true);
			this.jSpinnerNodeNum.setEnabled(true);
			this.jSpinnerNodeNum.setVisible(true);
		}
	}

	/**
	 * Rejects text containing '.' or '='. It returns null when the value is acceptable, including
	 * when it is not a String, and otherwise returns an error message.
	 */
	public static class NotSpecialCharValidator implements ComponentValidator {
		public String validate(Object component) {
			String bandwidthUpperStr = null;
			if ((component instanceof String)) {
				String str = (String) component;

				if ((str.indexOf('.') > -1) || (str.indexOf('=') > -1)) {
					bandwidthUpperStr = "Cluster name cannot contain special char . =";
				}

			}

			return bandwidthUpperStr;
		}
	}
}
