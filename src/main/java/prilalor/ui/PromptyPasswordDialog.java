/*
 * Prompts for one cluster user's password. On OK it hands the password to WtXmlRpcClient for that
 * user, and a Cancel leaves the public password field null. The user is the cur_user of the
 * cluster's WtPropertiesManager entry when the cluster is registered, otherwise
 * ClusterProperties.USER_ADMIN. For a registered cluster OK also sets the entry's cur_pass and
 * passes the password, or null, to setClusterPassword according to the check-box. The box starts
 * ticked when a password for that user is already stored. Callers read password once the dialog
 * has closed.
 */
package prilalor.ui;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;

import prilalor.util.ClusterProperties;
import prilalor.util.I18N;
import prilalor.util.WtPropertiesManager;
import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * Asks for the password of a cluster after the core refused the current one, and applies it to
 * the next calls to the core.
 */
@SuppressWarnings("serial")
public class PromptyPasswordDialog extends WtDialog {

	/** the entered password, null when cancelled */
	public String password = null;

	private String _clusterName;
	/** the cluster is stored in WtPropertiesManager: update its entry on OK */
	private boolean _registered;
	/**
	 * User whose password is asked for. It is fixed in init before the prompt text is built from
	 * it.
	 */
	private String _user;

	/**
	 * @param registered the cluster is stored in WtPropertiesManager (user = its cur_user), else the user is "admin"
	 * @param retryCount how many entered passwords were refused before, > 0 shows a hint
	 */
	public PromptyPasswordDialog(Frame parent, boolean modal, String clusterName, boolean registered, int retryCount) {
		super(parent, modal);
		// Both constructors differ only in the parent's type; all setup is shared in init.
		init(clusterName, registered, retryCount);
	}

	public PromptyPasswordDialog(Dialog parent, boolean modal, String clusterName, boolean registered, int retryCount) {
		super(parent, modal);
		init(clusterName, registered, retryCount);
	}

	private void init(String clusterName, boolean registered, int retryCount) {
		_clusterName = clusterName;
		_registered = registered;
		// Defaults to admin and is replaced below only for a registered cluster.
		_user = ClusterProperties.USER_ADMIN;
		// Components must exist before the registered branch sets the check-box and before the
		// labels below get their text.
		initComponents();
		if (_registered) {
			ClusterProperties cp = WtPropertiesManager.getInstance().getCluster(_clusterName);
			_user = cp.cur_user;
			// Pre-ticks Save password when a password is already stored for this user: admin_pass
			// is checked for the admin user and monitor_pass for any other user. For example,
			// cur_user admin with admin_pass set ticks the box.
			jCheckBoxSavePassword.setSelected(ClusterProperties.USER_ADMIN.equals(_user) ? cp.admin_pass != null
					: cp.monitor_pass != null);
		}
		setTitle(MessageFormat.format(I18N.getString("PromptyPasswordDialog.Title"), _clusterName));
		jLabelPrompt.setText(MessageFormat.format(I18N.getString("PromptyPasswordDialog.Enter_password_of_user_{0}"), _user));
		// Hidden on the first prompt (retryCount 0) and shown from the first retry on, e.g.
		// retryCount 1 after one refused password.
		jLabelHint.setVisible(retryCount > 0);
		// Enter in the password field presses OK.
		getRootPane().setDefaultButton(jButtonOK);
	}

	private void initComponents() {
		jLabelPrompt = new javax.swing.JLabel();
		jLabelHint = new javax.swing.JLabel();
		jPasswordField = new javax.swing.JPasswordField();
		jCheckBoxSavePassword = new javax.swing.JCheckBox();
		jButtonOK = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();

		// Closing with the window button disposes without running either handler, so password
		// keeps its initial null, the same result as Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jLabelHint.setForeground(Color.RED);
		jLabelHint.setText(I18N.getString("PromptyPasswordDialog.Wrong_password"));

		jCheckBoxSavePassword.setText(I18N.getString("PromptyPasswordDialog.Save_password"));

		jButtonOK.setText(I18N.getString("PromptyPasswordDialog.OK"));
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOKActionPerformed(evt);
			}
		});

		jButtonCancel.setText(I18N.getString("PromptyPasswordDialog.Cancel"));
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		// The password field grows from a 320 pixel preferred width to fill the row. The check-box
		// sits on the left, and a stretching gap pushes OK and Cancel to the right.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
		        layout.createSequentialGroup().addContainerGap().addGroup(
		                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		                        .addComponent(jLabelPrompt)
		                        .addComponent(jLabelHint)
		                        .addComponent(jPasswordField, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
		                        .addGroup(layout.createSequentialGroup().addComponent(jCheckBoxSavePassword).addPreferredGap(
		                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		                                .addComponent(jButtonOK).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
		                                .addComponent(jButtonCancel))).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
		        layout.createSequentialGroup().addContainerGap().addComponent(jLabelPrompt).addPreferredGap(
		                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelHint).addPreferredGap(
		                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jPasswordField,
		                javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
		                        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jCheckBoxSavePassword)
		                                .addComponent(jButtonOK).addComponent(jButtonCancel)).addContainerGap()));

		pack();
	}

	private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
		// getPassword returns a char array, which is copied into a String for the public field and
		// the XML-RPC client. An empty field gives an empty string rather than null, so callers
		// can still tell OK from Cancel.
		password = new String(jPasswordField.getPassword());
		// This runs before the registered check, so an unregistered cluster also gets the password
		// for the next calls.
		WtXmlRpcClient.setClientPassword(_user, password);
		if (_registered) {
			WtPropertiesManager manager = WtPropertiesManager.getInstance();
			// cur_pass is set whatever the check-box says. Only the value passed to
			// setClusterPassword depends on the box, and it is null when the box is unticked.
			manager.getCluster(_clusterName).cur_pass = password;
			manager.setClusterPassword(_clusterName, _user, jCheckBoxSavePassword.isSelected() ? password : null);
		}
		dispose();
	}

	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		// Cancel reports null, the value callers test for.
		password = null;
		dispose();
	}

	public javax.swing.JCheckBox jCheckBoxSavePassword;
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonOK;
	private javax.swing.JLabel jLabelHint;
	private javax.swing.JLabel jLabelPrompt;
	private javax.swing.JPasswordField jPasswordField;
}
