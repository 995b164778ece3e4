/*
 * Shows a modal logon form where the user picks or types a cluster, picks the monitor or admin
 * account and enters a password, then leaves those choices in public fields for the caller to read
 * after the dialog closes. The constructor builds the widgets and takes the current user and
 * cluster from the given ClusterProperties. init then fills the cluster list from
 * WtPropertiesManager and preselects entries. Changing either combo box calls loadPassword, which
 * fills the password field and the save box from the stored properties of the chosen cluster. OK
 * copies the choices into the result fields, and Cancel sets them to null.
 */
package prilalor.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import prilalor.util.ClusterProperties;
import prilalor.util.I18N;
import prilalor.util.WtPropertiesManager;

public class LogonDialog extends WtDialog {
	private static final long serialVersionUID = 5654466266833292137L;

	/** Creates new form LogonDialog
	 * @param properties */
	public LogonDialog(java.awt.Frame parent, ClusterProperties properties) {
		// Modal, so a caller that shows this dialog blocks until OK, Cancel or closing the window
		// disposes it. It can then read selectedClusterFn, selectedUser, selectedPass and
		// savePass.
		super(parent, true);
		// initComponents must run before init, because init sets the models and selections of the
		// combo boxes that initComponents creates.
		initComponents();
		this._cp = properties;
		// A null properties object leaves the current user and cluster null. init then lists
		// clusters with an empty argument and preselects the first cluster and the admin account.
		if (_cp != null) {
			_currentUser = _cp.cur_user;
			_currentCluster = _cp.clusterName;
		}
		init();
	}

	/**
	 * Account and cluster name of the existing session, read from the ClusterProperties passed to
	 * the constructor; null when none was given.
	 */
	private String _currentUser = null;
	private String _currentCluster = null;
	/**
	 * True when the existing session's user is monitor and its cluster is in the list. While that
	 * same cluster is selected, the account box stays locked to admin.
	 */
	private boolean cur_cluster_is_monitor = false;

	private void init() {
		// 选项中给出所有的集群配置
		WtPropertiesManager wt_manager = WtPropertiesManager.getInstance();
		Hashtable<String, String> hashtable = null;
		// Only an admin session with a known cluster passes that cluster name to
		// getAllClusterNameMap; every other case passes an empty string.
		if ("admin".equals(_currentUser) && _currentCluster != null) {
			hashtable = wt_manager.getAllClusterNameMap(_currentCluster);
		} else {
			hashtable = wt_manager.getAllClusterNameMap("");
		}
		// The map's keys are cluster names and its values are the entries shown in the box.
		// Hashtable has no fixed order, so the list follows the table's iteration order.
		Vector<String> vector = new Vector<String>(hashtable.values());
		jComboBoxCluster.setModel(new javax.swing.DefaultComboBoxModel<String>(vector));
		// Each setSelectedItem or setSelectedIndex below fires the combo box's action listener,
		// which calls loadPassword. This keeps the password field in step with the preselected
		// cluster and account.
		if (_currentCluster != null && hashtable.containsKey(_currentCluster)) {
			jComboBoxCluster.setSelectedItem(hashtable.get(_currentCluster));
			// When the session's cluster is listed, admin is preselected. A monitor session also
			// disables the account box, so only admin can be used for that cluster.
			cur_cluster_is_monitor = "monitor".equals(_currentUser);
			jComboBoxUserName.setSelectedItem("admin");
			jComboBoxUserName.setEnabled(!cur_cluster_is_monitor);
		} else {
			// An empty map leaves the cluster box with nothing selected.
			if (hashtable.size() > 0) {
				jComboBoxCluster.setSelectedIndex(0);
			}
			// Index 1 of UserNameComboxModel is admin, since the model holds monitor then admin.
			jComboBoxUserName.setSelectedIndex(1);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jLabelUserName = new javax.swing.JLabel();
		jComboBoxUserName = new javax.swing.JComboBox<String>();
		jLabelPassword = new javax.swing.JLabel();
		jPasswordField = new javax.swing.JPasswordField();
		jButtonOK = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();
		jCheckBoxSavePassword = new javax.swing.JCheckBox();
		jLabelCluster = new javax.swing.JLabel();
		jComboBoxCluster = new javax.swing.JComboBox<String>();
		jLabelTip = new javax.swing.JLabel();

		// Closing the window disposes it without touching the result fields, so the caller sees
		// the same null results as after Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(I18N.getString("LogonDialog.Logon"));

		jLabelUserName.setText(I18N.getString("LogonDialog.UserName"));

		jComboBoxUserName.setModel(this.UserNameComboxModel);
		jComboBoxUserName.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jComboBoxUserNameActionPerformed(evt);
			}
		});

		jLabelPassword.setText(I18N.getString("LogonDialog.Password"));

		jButtonOK.setText(I18N.getString("OK"));
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOKActionPerformed(evt);
			}
		});

		jButtonCancel.setText(I18N.getString("Cancel"));
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		jCheckBoxSavePassword.setText(I18N.getString("LogonDialog.Save_password"));

		jLabelCluster.setText(I18N.getString("LogonDialog.Cluster"));
		jLabelCluster.setToolTipText(I18N.getString("MainUI.Select_or_input_cluster"));

		// Editable, so the user may type a cluster entry that is not in the list. The typed text
		// then becomes the selected item that loadPassword and OK read.
		jComboBoxCluster.setEditable(true);
		// The cluster box shares the two account entries only until init replaces its model with
		// the cluster list.
		jComboBoxCluster.setModel(this.UserNameComboxModel);
		jComboBoxCluster.setToolTipText(I18N.getString("MainUI.Select_or_input_cluster_tip"));
		jComboBoxCluster.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jComboBoxClusterActionPerformed(evt);
			}
		});

		jLabelTip.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabelTip.setText(I18N.getString("MainUI.Select_or_input_cluster"));
		jLabelTip.setToolTipText(I18N.getString("MainUI.Select_or_input_cluster_tip"));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
		        layout.createSequentialGroup().addContainerGap().addGroup(
		                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabelTip,
		                        javax.swing.GroupLayout.DEFAULT_SIZE, 624, Short.MAX_VALUE).addGroup(
		                                layout.createSequentialGroup().addGroup(
		                                        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		                                                .addComponent(jLabelUserName, javax.swing.GroupLayout.Alignment.TRAILING)
		                                                .addComponent(jLabelPassword, javax.swing.GroupLayout.Alignment.TRAILING).addComponent(
		                                                        jLabelCluster, javax.swing.GroupLayout.Alignment.TRAILING)).addPreferredGap(
		                                        javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
		                                        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jComboBoxCluster,
		                                                0, 566, Short.MAX_VALUE).addComponent(jComboBoxUserName, 0, 566, Short.MAX_VALUE).addComponent(
		                                                jPasswordField, javax.swing.GroupLayout.DEFAULT_SIZE, 566, Short.MAX_VALUE))).addGroup(
		                                        javax.swing.GroupLayout.Alignment.TRAILING,
		                                        layout.createSequentialGroup().addComponent(jCheckBoxSavePassword).addPreferredGap(
		                                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jButtonOK).addPreferredGap(
		                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jButtonCancel))).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
		        layout.createSequentialGroup().addContainerGap().addComponent(jLabelTip).addPreferredGap(
		                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
		                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabelCluster).addComponent(jComboBoxCluster,
		                        javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
		                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
		                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabelUserName).addComponent(jComboBoxUserName,
		                        javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
		                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
		                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabelPassword).addComponent(jPasswordField,
		                        javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(
		                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
		                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jButtonCancel).addComponent(jButtonOK).addComponent(
		                        jCheckBoxSavePassword)).addContainerGap(
		                javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonOKActionPerformed
		// The cluster is stored as the shown or typed entry, not converted back to a map key.
		selectedClusterFn = (String) jComboBoxCluster.getSelectedItem();
		selectedUser = (String) jComboBoxUserName.getSelectedItem();
		// getPassword returns a char array, which is turned into a String here for selectedPass.
		selectedPass = new String(jPasswordField.getPassword());
		savePass = jCheckBoxSavePassword.isSelected();
		dispose();
	}// GEN-LAST:event_jButtonOKActionPerformed

	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonCancelActionPerformed
		// Null results mark a cancelled logon; savePass keeps whatever value it held before.
		selectedClusterFn = null;
		selectedUser = null;
		selectedPass = null;
		dispose();
	}// GEN-LAST:event_jButtonCancelActionPerformed

	private void jComboBoxClusterActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jComboBoxClusterActionPerformed
		boolean is_readonly = false;
		// parseClusterFullName splits the shown or typed entry, and its first part is compared
		// with the session's cluster name.
		String inputText = (String) jComboBoxCluster.getSelectedItem();
		// Only a monitor session can lock the account box. When the chosen cluster is the
		// session's own, the account is forced to admin and the box is disabled; picking any other
		// cluster enables it again.
		if (cur_cluster_is_monitor) {
			String[] s = ClusterProperties.parseClusterFullName(inputText);
			if (s.length > 0 && s[0].equals(_currentCluster)) {
				is_readonly = true;
			}
		}
		jComboBoxUserName.setEnabled(!is_readonly);
		if (is_readonly) {
			jComboBoxUserName.setSelectedItem("admin");
		}
		// Runs after the account is forced to admin, so the password loaded is the admin one.
		loadPassword();
	}// GEN-LAST:event_jComboBoxClusterActionPerformed

	private void jComboBoxUserNameActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jComboBoxUserNameActionPerformed
		loadPassword();
	}// GEN-LAST:event_jComboBoxUserNameActionPerformed

	/**
	 * Looks up the stored ClusterProperties for the cluster named by the first part of the cluster
	 * entry, then puts the password saved for the chosen account into the field. For example,
	 * account admin on a cluster with admin_pass set fills the field and ticks the save box. An
	 * unknown cluster, an empty parse result, or any account other than admin or monitor clears
	 * the field and unticks the box.
	 */
	private void loadPassword() {
		String inputText = (String) jComboBoxCluster.getSelectedItem();
		String[] s = ClusterProperties.parseClusterFullName(inputText);
		String clusterName = s.length > 0 ? s[0] : null;
		String userName = (String) jComboBoxUserName.getSelectedItem();
		ClusterProperties cp = WtPropertiesManager.getInstance().getCluster(clusterName);
		String password = null;
		if (cp != null) {
			if ("admin".equals(userName)) {
				password = cp.admin_pass;
			} else if ("monitor".equals(userName)) {
				password = cp.monitor_pass;
			}
		}
		jPasswordField.setText(password);
		// The save box is ticked exactly when a stored password was found.
		jCheckBoxSavePassword.setSelected(password != null);
	}

	public javax.swing.JButton jButtonCancel;
	public javax.swing.JButton jButtonOK;
	public javax.swing.JCheckBox jCheckBoxSavePassword;
	public javax.swing.JComboBox<String> jComboBoxCluster;
	public javax.swing.JComboBox<String> jComboBoxUserName;
	private javax.swing.JLabel jLabelCluster;
	private javax.swing.JLabel jLabelPassword;
	private javax.swing.JLabel jLabelTip;
	private javax.swing.JLabel jLabelUserName;
	public javax.swing.JPasswordField jPasswordField;

	/**
	 * Results read by the caller after the dialog is disposed: the cluster entry as shown, the
	 * account, the password, and whether to save it.
	 */
	public String selectedClusterFn = null;
	public String selectedUser = null;
	public String selectedPass = null;
	public boolean savePass = false;
	private ClusterProperties _cp = null;
	/**
	 * Order matters, because init selects index 1 to mean admin.
	 */
	private final DefaultComboBoxModel<String> UserNameComboxModel = new javax.swing.DefaultComboBoxModel<String>(new String[] { "monitor", "admin" });

}
