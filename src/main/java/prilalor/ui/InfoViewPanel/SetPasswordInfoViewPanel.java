/*
 * Builds a Swing form for changing a cluster password: a user-name selector offering monitor and
 * admin, plus fields for the old password, the new password and its retype. The superclass drives
 * it through hooks. setChecker ties the two new-password fields to each other and attaches a
 * matching check to both, and updateComponent looks up the current cluster user to decide whether
 * the selector may be changed. The input fields are public, so code outside the panel can read the
 * entered values directly.
 */
package prilalor.ui.InfoViewPanel;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;

import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.util.ClusterProperties;
import prilalor.util.ComponentValidator;
import prilalor.util.I18N;
import prilalor.util.WtPropertiesManager;

public class SetPasswordInfoViewPanel extends InfoViewPanel {
	/**
	 * Reports a mismatch between the new password and its retype. The validated content argument
	 * is ignored and both fields are read directly on every call, so the same result comes back
	 * whichever field triggered the check.
	 */
	public static class SetPasswordChecker implements ComponentValidator {

		private JPasswordField pwdField, pwdFieldEx;

		public SetPasswordChecker(JPasswordField pwdField,
				JPasswordField pwdFieldEx) {
			this.pwdField = pwdField;
			this.pwdFieldEx = pwdFieldEx;

		}

		@Override
		public String validate(Object content) {
			String message = null;
			// Both char arrays are copied into Strings so equals compares contents. For example,
			// "abc" and "abc" pass and return null, meaning no error, while "abc" and "abd" fall
			// through to the localized mismatch message. Two empty fields also count as equal.
			if (new String(pwdField.getPassword()).equals(new String(pwdFieldEx
					.getPassword()))) {
				return null;
			}

			message = I18N.getString("SetPasswordViewPanel.Password_not_equal");

			return message;
		}

	}

	private static final long serialVersionUID = 1L;

	private JLabel jLabelPassword;
	private JLabel jLabelPasswordEx;
	public JPasswordField jPasswordField;
	public JPasswordField jPasswordFieldEx;
	public JPasswordField jPasswordFieldOld;
	private JLabel jLabelOldPassword;
	private JLabel jLabelUserName;
	public JComboBox jComboBoxUserName;
	/**
	 * These are fixed choices, and updateComponent selects "monitor" by name, so that entry must
	 * stay in this model for the non-admin case.
	 */
	private final DefaultComboBoxModel UserNameComboBoxModel = new DefaultComboBoxModel(
			new String[] { "monitor", "admin" });

	public SetPasswordInfoViewPanel() {
		initComponents();

	}

	private void initComponents() {

		jLabelPassword = new JLabel();
		jLabelPasswordEx = new JLabel();
		jPasswordField = new JPasswordField();
		jPasswordFieldEx = new JPasswordField();
		jLabelOldPassword = new JLabel();
		jPasswordFieldOld = new JPasswordField();
		jLabelUserName = new JLabel();
		jComboBoxUserName = new JComboBox();

		jLabelPassword.setText(I18N
				.getString("SetPasswordViewPanel.Password"));

		jLabelPasswordEx.setText(I18N
				.getString("SetPasswordViewPanel.Retype_Password"));

		jLabelOldPassword.setText(I18N
				.getString("SetPasswordViewPanel.Old_Password"));

		jLabelUserName.setText(I18N
				.getString("SetPasswordViewPanel.UserName"));
		jComboBoxUserName.setModel(UserNameComboBoxModel);

		// Two columns: labels right-aligned in the first, and inputs in the second with a
		// preferred width of 267 that may stretch without limit as the panel widens.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGap(10, 10, 10)
						.addGroup(
								layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addComponent(jLabelPasswordEx,
												GroupLayout.Alignment.TRAILING)
										.addComponent(jLabelPassword,
												GroupLayout.Alignment.TRAILING)
										.addComponent(jLabelOldPassword,
												GroupLayout.Alignment.TRAILING)
										.addComponent(jLabelUserName,
												GroupLayout.Alignment.TRAILING))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addComponent(jComboBoxUserName,
												0, 267, Short.MAX_VALUE)
										.addComponent(jPasswordFieldOld,
												GroupLayout.DEFAULT_SIZE,
												267, Short.MAX_VALUE)
										.addComponent(jPasswordField,
												GroupLayout.DEFAULT_SIZE,
												267, Short.MAX_VALUE)
										.addComponent(jPasswordFieldEx,
												GroupLayout.DEFAULT_SIZE,
												267, Short.MAX_VALUE))
						.addContainerGap()));
		// Four baseline-aligned rows from top to bottom: user name, old password, new password,
		// retype. The final gap, up to Short.MAX_VALUE, takes any extra height so the rows stay
		// packed at the top.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE).addComponent(
								jComboBoxUserName,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addComponent(
								jLabelUserName)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addGroup(
						layout
								.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
								.addComponent(jPasswordFieldOld,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabelOldPassword))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
										.addComponent(jLabelPassword)
										.addComponent(jPasswordField,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
										.addComponent(jLabelPasswordEx)
										.addComponent(jPasswordFieldEx,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));

	}

	@Override
	protected void setChecker() {
		// Each new-password field is linked to the other in both directions, because editing
		// either one changes whether the pair matches.
		super.addLinkedComponents(jPasswordField, jPasswordFieldEx);
		super.addLinkedComponents(jPasswordFieldEx, jPasswordField);
		// Two separate checker instances with identical fields, one per registered component; each
		// compares the same pair.
		SetPasswordChecker checker = new SetPasswordChecker(jPasswordField,
				jPasswordFieldEx);
		SetPasswordChecker checkerex = new SetPasswordChecker(jPasswordField,
				jPasswordFieldEx);
		super.addComponentChecker(jPasswordField, jLabelPassword, checker);
		super
				.addComponentChecker(jPasswordFieldEx, jLabelPasswordEx,
						checkerex);
	}

	@Override
	protected void setEditable4Modify() {

	}

	@Override
	protected void setEditable4Key() {

	}

	@Override
	protected void updateComponent(ClusterObject object, boolean isEditable) {
		// The cast is unchecked, so object must be a Cluster. The properties lookup by its name
		// may return null, which the branch below treats the same as a non-admin user.
		ClusterProperties properties = WtPropertiesManager.getInstance()
				.getCluster(((Cluster) object).getName());
		// only an admin may pick which user's password to change
		if(properties!=null&&"admin".equals(properties.cur_user)) {
			jComboBoxUserName.setEnabled(true);
		}else{
			// Disabling alone would leave an earlier admin choice selected, so the selection is
			// also reset to monitor.
			jComboBoxUserName.setEnabled(false);
			jComboBoxUserName.setSelectedItem("monitor");
		}
	}

	@Override
	protected void updateWithParent(ClusterObject parentsGroup) {

	}

}
