/*
 * Shows and edits the settings of an application resource in a Swing form. A grid of labels, text
 * fields, password fields and check boxes is laid out inside the inherited uniquePanel, and the
 * inherited commonPanel is placed above it. Every input starts read-only. updateComponent fills
 * the inputs from an ApplicationResource, and setEditable4Modify unlocks them, keeping several
 * locked when isUnixResource() is true. setChecker registers validators on the inputs.
 * getResourceForAdd and getResourceForModify read the inputs back into a new ApplicationResource.
 * The "is agent" check box controls whether the agent timeout field and its label are enabled,
 * both when clicked and when a resource is loaded.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;

import prilalor.main.ApplicationResource;
import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.Resource;
import prilalor.util.CENV;
import prilalor.util.ComponentValidator;
import prilalor.util.I18N;
import prilalor.util.MaxMinNumberValidator;
import prilalor.util.NoneEmptyValidator;

public class ApplicationResourceInfoViewPanel extends ResourceInfoViewPanel {
	private static final long serialVersionUID = 2721037213202217997L;
	
	/**
	 * Relies on the superclass constructor having already created uniquePanel and commonPanel,
	 * because initComponents uses uniquePanel at once. The tooltip is set afterwards because the
	 * application name field only exists once initComponents has run.
	 */
	public ApplicationResourceInfoViewPanel() {
		super();
		initComponents();
		jTextFieldApplicationName.setToolTipText(I18N.getString("ApplicationResourceInfoViewPanel.Please_use_the_absolute_path"));
	}

	/**
	 * Builds a grid of six columns (0 to 5) and four rows (0 to 3); add order does not matter
	 * because gridx and gridy fix each cell. Row 0 holds the application name, the user name, the
	 * agent box (column 4) and the hide-window box (column 5). Row 1 holds the current directory,
	 * the domain and the agent timeout. Row 2 holds the command line, the password and the retyped
	 * password. Row 3 holds the monitored processes field, spanning columns 1 to 4, and the
	 * sanity-check box in column 5.
	 */
	private void initComponents() {
		// appPanel is only another reference to the superclass's uniquePanel, so every component
		// added here lands in that inherited panel.
		appPanel = uniquePanel;
		jLabelApplicationName = new javax.swing.JLabel();
		jTextFieldApplicationName = new javax.swing.JTextField();
		jCheckBoxHideWindow = new javax.swing.JCheckBox();
		jCheckBoxIsAgent = new javax.swing.JCheckBox();
		jLabelCurrentDirectory = new javax.swing.JLabel();
		jTextFieldCurrentDirectory = new javax.swing.JTextField();
		jLabelCommandLine = new javax.swing.JLabel();
		jTextFieldCommandLine = new javax.swing.JTextField();
		jLabelUserName = new javax.swing.JLabel();
		jTextFieldUserName = new javax.swing.JTextField();
		jLabelDomain = new javax.swing.JLabel();
		jTextFieldDomain = new javax.swing.JTextField();
		jLabelPassword = new javax.swing.JLabel();
		jPasswordField = new javax.swing.JPasswordField();
		jLabelPasswordEx = new javax.swing.JLabel();
		jPasswordFieldEx = new javax.swing.JPasswordField();
		jLabelAgentTimeout = new javax.swing.JLabel();
		jTextFieldAgentTimeout = new javax.swing.JTextField();
		jLabelMonProc = new javax.swing.JLabel();
		jTextFieldMonProc = new javax.swing.JTextField();
		jCheckBoxIgnoreSantiyCheck = new javax.swing.JCheckBox();
		// praentPanel refers to the inherited commonPanel; it is added to the north of this panel
		// at the end of initComponents.
		praentPanel = commonPanel;

		// Replaces any layout the superclass set, so that only the two BorderLayout regions used
		// below (CENTER and NORTH) are filled.
		setLayout(new java.awt.BorderLayout());

		appPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(I18N
						.getString("ApplicationResourceInfoViewPanel.Application_Properties")));
		appPanel.setLayout(new java.awt.GridBagLayout());

		
		jLabelApplicationName.setText(I18N
				.getString("ApplicationResourceInfoViewPanel.ApplicationName"));
		// Every label is anchored EAST so its text sits right-aligned against the field in the
		// next column; all cells use a 2-pixel inset on each side.
		java.awt.GridBagConstraints gridBagConstraint76 = new java.awt.GridBagConstraints();
		gridBagConstraint76.gridx = 0;
		gridBagConstraint76.gridy = 0;
		gridBagConstraint76.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraint76.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jLabelApplicationName, gridBagConstraint76);

		// Fixing the minimum and preferred size at 150x21 stops GridBagLayout from shrinking the
		// field to its text width when space is short.
		jTextFieldApplicationName.setColumns(12);
		jTextFieldApplicationName.setEditable(false);
		jTextFieldApplicationName.setMinimumSize(new java.awt.Dimension(150, 21));
		jTextFieldApplicationName.setPreferredSize(new java.awt.Dimension(150, 21));
		java.awt.GridBagConstraints gridBagConstraint73 = new java.awt.GridBagConstraints();
		gridBagConstraint73.gridx = 1;
		gridBagConstraint73.gridy = 0;
		gridBagConstraint73.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// Extra width is shared by column weight: column 1 has 2.0, columns 3 and 5 have 1.0 and
		// the rest 0. Column 1 therefore gets half of any spare width, and columns 3 and 5 a
		// quarter each.
		gridBagConstraint73.weightx = 2.0;
		gridBagConstraint73.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jTextFieldApplicationName, gridBagConstraint73);

		jCheckBoxHideWindow.setText(I18N
				.getString("ApplicationResourceInfoViewPanel.HideWindow"));
		// Stays disabled until setEditable4Modify enables it, and it is enabled there only when
		// isUnixResource() is false.
		jCheckBoxHideWindow.setEnabled(false);
		java.awt.GridBagConstraints gridBagConstraint8 = new java.awt.GridBagConstraints();
		gridBagConstraint8.gridx = 5;
		gridBagConstraint8.gridy = 0;
		gridBagConstraint8.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraint8.weightx = 1.0;
		gridBagConstraint8.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jCheckBoxHideWindow, gridBagConstraint8);

		jCheckBoxIsAgent.setText(I18N
				.getString("ApplicationResourceInfoViewPanel.IsAgent"));
		jCheckBoxIsAgent.setEnabled(false);
		// Keeps the timeout field and its label in step with the box when the user clicks it.
		// setSelected in updateComponent fires no ActionEvent, so that method repeats the same
		// sync itself.
		jCheckBoxIsAgent.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jCheckBoxIsAgentActionPerformed(evt);
					}
				});

		java.awt.GridBagConstraints gridBagConstraint7 = new java.awt.GridBagConstraints();
		gridBagConstraint7.gridx = 4;
		gridBagConstraint7.gridy = 0;
		gridBagConstraint7.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraint7.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jCheckBoxIsAgent, gridBagConstraint7);

		
		jLabelCurrentDirectory.setText(I18N
				.getString("ApplicationResourceInfoViewPanel.CurrentDirectory"));
		java.awt.GridBagConstraints gridBagConstraint72 = new java.awt.GridBagConstraints();
		gridBagConstraint72.gridx = 0;
		gridBagConstraint72.gridy = 1;
		gridBagConstraint72.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraint72.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jLabelCurrentDirectory, gridBagConstraint72);

		jTextFieldCurrentDirectory.setColumns(12);
		jTextFieldCurrentDirectory.setEditable(false);
		jTextFieldCurrentDirectory.setMinimumSize(new java.awt.Dimension(150, 21));
		jTextFieldCurrentDirectory.setPreferredSize(new java.awt.Dimension(150, 21));
		java.awt.GridBagConstraints gridBagConstraint711 = new java.awt.GridBagConstraints();
		gridBagConstraint711.gridx = 1;
		gridBagConstraint711.gridy = 1;
		gridBagConstraint711.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraint711.weightx = 2.0;
		gridBagConstraint711.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jTextFieldCurrentDirectory, gridBagConstraint711);

		
		jLabelCommandLine.setText(I18N
				.getString("ApplicationResourceInfoViewPanel.CommandLine"));
		java.awt.GridBagConstraints gridBagConstraint80 = new java.awt.GridBagConstraints();
		gridBagConstraint80.gridx = 0;
		gridBagConstraint80.gridy = 2;
		gridBagConstraint80.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraint80.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jLabelCommandLine, gridBagConstraint80);

		jTextFieldCommandLine.setColumns(12);
		jTextFieldCommandLine.setEditable(false);
		jTextFieldCommandLine.setMinimumSize(new java.awt.Dimension(150, 21));
		jTextFieldCommandLine.setPreferredSize(new java.awt.Dimension(150, 21));
		java.awt.GridBagConstraints gridBagConstraint712 = new java.awt.GridBagConstraints();
		gridBagConstraint712.gridx = 1;
		gridBagConstraint712.gridy = 2;
		gridBagConstraint712.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraint712.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraint712.weightx = 2.0;
		gridBagConstraint712.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jTextFieldCommandLine, gridBagConstraint712);

		
		// Although built after the command-line row, the user name goes in columns 2 and 3 of row
		// 0, beside the application name.
		jLabelUserName.setText(I18N
				.getString("ApplicationResourceInfoViewPanel.UserName"));
		java.awt.GridBagConstraints gridBagConstraint78 = new java.awt.GridBagConstraints();
		gridBagConstraint78.gridx = 2;
		gridBagConstraint78.gridy = 0;
		gridBagConstraint78.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraint78.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jLabelUserName, gridBagConstraint78);

		jTextFieldUserName.setEditable(false);
		jTextFieldUserName.setMinimumSize(new java.awt.Dimension(100, 21));
		jTextFieldUserName.setPreferredSize(new java.awt.Dimension(100, 21));
		java.awt.GridBagConstraints gridBagConstraint74 = new java.awt.GridBagConstraints();
		gridBagConstraint74.gridx = 3;
		gridBagConstraint74.gridy = 0;
		gridBagConstraint74.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraint74.weightx = 1.0;
		gridBagConstraint74.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jTextFieldUserName, gridBagConstraint74);

		
		jLabelDomain.setText(I18N
				.getString("ApplicationResourceInfoViewPanel.Domain"));
		java.awt.GridBagConstraints gridBagConstraint77 = new java.awt.GridBagConstraints();
		gridBagConstraint77.gridx = 2;
		gridBagConstraint77.gridy = 1;
		gridBagConstraint77.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraint77.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jLabelDomain, gridBagConstraint77);

		jTextFieldDomain.setEditable(false);
		jTextFieldDomain.setMinimumSize(new java.awt.Dimension(100, 21));
		jTextFieldDomain.setPreferredSize(new java.awt.Dimension(100, 21));
		java.awt.GridBagConstraints gridBagConstraint733 = new java.awt.GridBagConstraints();
		gridBagConstraint733.gridx = 3;
		gridBagConstraint733.gridy = 1;
		gridBagConstraint733.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraint733.weightx = 1.0;
		gridBagConstraint733.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jTextFieldDomain, gridBagConstraint733);

		
		jLabelPassword.setText(I18N
				.getString("ApplicationResourceInfoViewPanel.Password"));
		java.awt.GridBagConstraints gridBagConstraint79 = new java.awt.GridBagConstraints();
		gridBagConstraint79.gridx = 2;
		gridBagConstraint79.gridy = 2;
		gridBagConstraint79.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraint79.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jLabelPassword, gridBagConstraint79);

		jPasswordField.setEditable(false);
		jPasswordField.setMinimumSize(new java.awt.Dimension(100, 21));
		jPasswordField.setPreferredSize(new java.awt.Dimension(100, 21));
		java.awt.GridBagConstraints gridBagConstraint75 = new java.awt.GridBagConstraints();
		gridBagConstraint75.gridx = 3;
		gridBagConstraint75.gridy = 2;
		gridBagConstraint75.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraint75.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraint75.weightx = 1.0;
		gridBagConstraint75.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jPasswordField, gridBagConstraint75);

		
		jLabelPasswordEx.setText(I18N
				.getString("ApplicationResourceInfoViewPanel.RetypePassword"));
		java.awt.GridBagConstraints gridBagConstraint731 = new java.awt.GridBagConstraints();
		gridBagConstraint731.gridx = 4;
		gridBagConstraint731.gridy = 2;
		gridBagConstraint731.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraint731.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jLabelPasswordEx, gridBagConstraint731);

		jPasswordFieldEx.setEditable(false);
		jPasswordFieldEx.setMinimumSize(new java.awt.Dimension(100, 21));
		jPasswordFieldEx.setPreferredSize(new java.awt.Dimension(100, 21));
		java.awt.GridBagConstraints gridBagConstraint732 = new java.awt.GridBagConstraints();
		gridBagConstraint732.gridx = 5;
		gridBagConstraint732.gridy = 2;
		gridBagConstraint732.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraint732.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraint732.weightx = 1.0;
		gridBagConstraint732.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jPasswordFieldEx, gridBagConstraint732);

	
		
		
		jLabelAgentTimeout.setText(I18N
				.getString("ApplicationResourceInfoViewPanel.AgentTimeout"));
		java.awt.GridBagConstraints gridBagConstraint82 = new java.awt.GridBagConstraints();
		gridBagConstraint82.gridx = 4;
		gridBagConstraint82.gridy = 1;
		gridBagConstraint82.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraint82.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jLabelAgentTimeout, gridBagConstraint82);

		// The field starts both non-editable and disabled. setEditable4Modify only makes it
		// editable; whether it is enabled is decided by the agent box.
		jTextFieldAgentTimeout.setColumns(12);
		jTextFieldAgentTimeout.setEditable(false);
		jTextFieldAgentTimeout.setEnabled(false);
		jTextFieldAgentTimeout.setMinimumSize(new java.awt.Dimension(100, 21));
		jTextFieldAgentTimeout.setPreferredSize(new java.awt.Dimension(100, 21));
		java.awt.GridBagConstraints gridBagConstraint1 = new java.awt.GridBagConstraints();
		gridBagConstraint1.gridx = 5;
		gridBagConstraint1.gridy = 1;
		gridBagConstraint1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraint1.weightx = 1.0;
		gridBagConstraint1.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jTextFieldAgentTimeout, gridBagConstraint1);

		
		// The label and the field in row 3 carry weighty 1.0 while rows 0 to 2 carry none, so all
		// spare height goes to row 3. The NORTH-side anchors keep these items at the top of that
		// tall row.
		jLabelMonProc.setText(I18N
				.getString("ApplicationResourceInfoViewPanel.MonProcesss"));
		java.awt.GridBagConstraints gridBagConstraint81 = new java.awt.GridBagConstraints();
		gridBagConstraint81.gridx = 0;
		gridBagConstraint81.gridy = 3;
		gridBagConstraint81.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraint81.weighty = 1.0;
		gridBagConstraint81.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jLabelMonProc, gridBagConstraint81);

		jTextFieldMonProc.setColumns(12);
		jTextFieldMonProc.setEditable(false);
		jTextFieldMonProc.setMinimumSize(new java.awt.Dimension(150, 21));
		jTextFieldMonProc.setPreferredSize(new java.awt.Dimension(150, 21));
		java.awt.GridBagConstraints gridBagConstraint713 = new java.awt.GridBagConstraints();
		gridBagConstraint713.gridx = 1;
		gridBagConstraint713.gridy = 3;
		// Spans columns 1 to 4. Its weightx of 3.0 equals the 2.0 + 1.0 already on columns 1 and
		// 3, so it does not change how extra width is shared.
		gridBagConstraint713.gridwidth = 4;
		gridBagConstraint713.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraint713.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraint713.weightx = 3.0;
		gridBagConstraint713.weighty = 1.0;
		gridBagConstraint713.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jTextFieldMonProc, gridBagConstraint713);

		
		jCheckBoxIgnoreSantiyCheck.setText(I18N
				.getString("ApplicationResourceInfoViewPanel.IgnoreSanityCheck"));
		jCheckBoxIgnoreSantiyCheck.setEnabled(false);
		java.awt.GridBagConstraints gridBagConstraint = new java.awt.GridBagConstraints();
		gridBagConstraint.gridx = 5;
		gridBagConstraint.gridy = 3;
		gridBagConstraint.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraint.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraint.weighty = 1.0;
		gridBagConstraint.insets = new Insets(2, 2, 2, 2);
		appPanel.add(jCheckBoxIgnoreSantiyCheck, gridBagConstraint);

		add(appPanel, java.awt.BorderLayout.CENTER);


		add(praentPanel, java.awt.BorderLayout.NORTH);
	}

	/**
	 * Runs after Swing has toggled the box, so isSelected() gives the new state. Both the field
	 * and its label follow it.
	 */
	private void jCheckBoxIsAgentActionPerformed(java.awt.event.ActionEvent evt) {
        jTextFieldAgentTimeout.setEnabled(jCheckBoxIsAgent.isSelected());
        jLabelAgentTimeout.setEnabled(jCheckBoxIsAgent.isSelected());
    }
	
	/**
	 * Validates a pair of password fields together. It reports a mismatch first; only when both
	 * entries are equal does it check the length against CENV.MAXSIZE_USERPASSWORD.
	 */
	public static class PasswordChecker implements ComponentValidator{
		private JPasswordField _pwdField = null;
		private JPasswordField _pwdFieldEx = null;
		public PasswordChecker(JPasswordField pwdField, JPasswordField pwdFieldEx) {
			super();
			this._pwdField = pwdField;
			this._pwdFieldEx = pwdFieldEx;
		}

		/**
		 * Ignores obj and reads both fields directly, returning null when there is nothing to
		 * report. Because the test is >=, a password whose length equals CENV.MAXSIZE_USERPASSWORD
		 * is already rejected. The mismatch text is taken from the SMTPInfoViewPanel key in the
		 * I18N bundle.
		 */
		public String validate(Object obj) {
			String message = null;
			String str1 = new String(_pwdField.getPassword());			
			String str2 = new String(_pwdFieldEx.getPassword());
			if(str1.equals(str2)) {
				if(str1.length()>=CENV.MAXSIZE_USERPASSWORD) {
					message =  MessageFormat.format(I18N.getString("ApplicationResourceInfoViewPanel.Password_too_long"),new Object[] {Integer.valueOf(CENV.MAXSIZE_USERPASSWORD)}) ;
				}
			}else {
				message = I18N.getString("SMTPInfoViewPanel.Password_not_equal");
			}
			return message;
		}
		
	}

	/**
	 * Calls the superclass first, so its checkers are registered before those for the application
	 * fields.
	 */
	protected void setChecker() {
		super.setChecker();
		this.addComponentChecker(jTextFieldApplicationName, jLabelApplicationName, new NoneEmptyValidator());
		// The two password fields are linked in both directions, so each is registered against the
		// other.
		this.addLinkedComponents(jPasswordField, jPasswordFieldEx);
		this.addLinkedComponents(jPasswordFieldEx, jPasswordField);
		// Two checkers are built with the same pair of fields. Each field gets its own checker and
		// label, but both compute the same result from the pair.
		PasswordChecker pwdChecker = new PasswordChecker(jPasswordField, jPasswordFieldEx);
		PasswordChecker pwdExChecker = new PasswordChecker(jPasswordField, jPasswordFieldEx);
		this.addComponentChecker(jPasswordField, jLabelPassword, pwdChecker);
		this.addComponentChecker(jPasswordFieldEx, jLabelPasswordEx, pwdExChecker);
		// The upper bound 2147483647 is Integer.MAX_VALUE, the largest text that new Integer(...)
		// in getResourceForAdd and getResourceForModify can parse.
		this.addComponentChecker(jTextFieldAgentTimeout, jLabelAgentTimeout, new MaxMinNumberValidator(0L, 2147483647L));
	}
	/**
	 * The superclass fills its own inputs first. Objects that are not an ApplicationResource leave
	 * the application inputs as they were.
	 */
	protected void updateComponent(ClusterObject object, boolean isRootGroup) {
		super.updateComponent(object, isRootGroup);
		if (object instanceof ApplicationResource) {
			ApplicationResource tmpRes = (ApplicationResource) object;
			
			jTextFieldApplicationName.setText(tmpRes.getApplicationName());
			jTextFieldCommandLine.setText(tmpRes.getCommandLine());
			jTextFieldCurrentDirectory.setText(tmpRes.getCurrentDirectory());
			jTextFieldUserName.setText(tmpRes.getUserName());
			// The stored password is written into both password fields, so a resource that was
			// just loaded passes the PasswordChecker equality test.
			jPasswordField.setText(tmpRes.getPassword());
			jPasswordFieldEx.setText(tmpRes.getPassword());
			jTextFieldDomain.setText(tmpRes.getDomain());
			jCheckBoxIsAgent.setSelected(tmpRes.getIsAgent());
			// Repeats the click-handler sync, because setSelected on the previous line does not
			// trigger the action listener.
			jTextFieldAgentTimeout.setEnabled(jCheckBoxIsAgent.isSelected());
			jLabelAgentTimeout.setEnabled(jCheckBoxIsAgent.isSelected());
			jTextFieldMonProc.setText(tmpRes.getSpecifiedMonitorProcesses());
			jCheckBoxIgnoreSantiyCheck.setSelected(tmpRes.getIgnoreSanityCheck());
			// getAgentTimeout() must return a non-null value, since intValue() is called on it
			// directly; the number is shown as plain decimal text.
			jTextFieldAgentTimeout.setText((new Integer(tmpRes.getAgentTimeout().intValue())).toString());
			jCheckBoxHideWindow.setSelected(tmpRes.getHideWindow());
		}
	}

	/**
	 * Adds nothing to the superclass behaviour, so the application inputs keep their read-only
	 * state.
	 */
	protected void setEditable4Key() {
		super.setEditable4Key();
	}

	
	/**
	 * Unlocks the inputs for editing. When isUnixResource() is true, the current directory, both
	 * password fields, the domain and the hide-window box stay locked, and their labels are greyed
	 * out. The agent timeout field becomes editable, but it stays disabled unless the agent box is
	 * ticked.
	 */
	protected void setEditable4Modify() {
		super.setEditable4Modify();
		jTextFieldApplicationName.setEditable(true);
		jTextFieldCommandLine.setEditable(true);
		jTextFieldCurrentDirectory.setEditable(!isUnixResource());
		jTextFieldUserName.setEditable(true);
		jPasswordField.setEditable(!isUnixResource());
		jPasswordFieldEx.setEditable(!isUnixResource());
		jTextFieldDomain.setEditable(!isUnixResource());
		jCheckBoxIsAgent.setEnabled(true);
		jTextFieldMonProc.setEditable(true);
		jCheckBoxIgnoreSantiyCheck.setEnabled(true);
		jTextFieldAgentTimeout.setEditable(true);
		jCheckBoxHideWindow.setEnabled(!isUnixResource());
		// The agent timeout label is greyed out here even though its field stays editable; its
		// enabled state otherwise follows the agent box.
		if(isUnixResource()) {
			jLabelCurrentDirectory.setEnabled(false);
			jLabelAgentTimeout.setEnabled(false);
			jLabelDomain.setEnabled(false);
			jLabelPassword.setEnabled(false);
			jLabelPasswordEx.setEnabled(false);
		}
	}
	

	/**
	 * Prepares the form for a new resource under a parent. The cast throws ClassCastException if
	 * common is not a Group. The timeout field gets the text "30000" as its starting value.
	 */
	protected void updateWithParent(ClusterObject common) {
		super.updateWithParent(common);
		this._parent = (Group)common;
		jTextFieldAgentTimeout.setText("30000");
	}
	
	/**
	 * Builds a new ApplicationResource from the current input contents and ignores common. Text
	 * fields are trimmed, but the password is taken exactly as typed, and only the first password
	 * field is read; agreement with the second depends on PasswordChecker. The timeout text is not
	 * trimmed, so new Integer(...) throws NumberFormatException on text that is empty, padded or
	 * non-numeric.
	 */
	public Resource getResourceForAdd(Object common) {
		ApplicationResource applicationResource = new ApplicationResource();
		applicationResource.setType("Application");
		applicationResource.setApplicationName(jTextFieldApplicationName.getText().trim());
		applicationResource.setCommandLine(jTextFieldCommandLine.getText().trim());
		applicationResource.setCurrentDirectory(jTextFieldCurrentDirectory.getText().trim());
		applicationResource.setUserName(jTextFieldUserName.getText().trim());
		applicationResource.setPassword(new String(jPasswordField.getPassword()));
		applicationResource.setDomain(jTextFieldDomain.getText().trim());
		applicationResource.setIsAgent(jCheckBoxIsAgent.isSelected());
		applicationResource.setSpecifiedMonitorProcesses(jTextFieldMonProc.getText().trim());
		applicationResource.setIgnoreSanityCheck(jCheckBoxIgnoreSantiyCheck.isSelected());
		applicationResource.setHideWindow(jCheckBoxHideWindow.isSelected());
		applicationResource.setAgentTimeout(new Integer(jTextFieldAgentTimeout.getText()));
		return applicationResource;
	}

	/**
	 * Same steps as getResourceForAdd. It returns a fresh object rather than changing the resource
	 * shown, so the caller must apply it.
	 */
	public Resource getResourceForModify(Object common) {
		ApplicationResource applicationResource = new ApplicationResource();
		applicationResource.setType("Application");
		applicationResource.setApplicationName(jTextFieldApplicationName.getText().trim());
		applicationResource.setCommandLine(jTextFieldCommandLine.getText().trim());
		applicationResource.setCurrentDirectory(jTextFieldCurrentDirectory.getText().trim());
		applicationResource.setUserName(jTextFieldUserName.getText().trim());
		applicationResource.setPassword(new String(jPasswordField.getPassword()));
		applicationResource.setDomain(jTextFieldDomain.getText().trim());
		applicationResource.setIsAgent(jCheckBoxIsAgent.isSelected());
		applicationResource.setSpecifiedMonitorProcesses(jTextFieldMonProc.getText().trim());
		applicationResource.setIgnoreSanityCheck(jCheckBoxIgnoreSantiyCheck.isSelected());
		applicationResource.setHideWindow(jCheckBoxHideWindow.isSelected());
		applicationResource.setAgentTimeout(new Integer(jTextFieldAgentTimeout.getText()));
			
		return applicationResource;
	}

	/**
	 * Returns a new, empty Messages whatever the arguments, so this form adds no checks of its own
	 * beyond those registered in setChecker.
	 */
	public Messages getCheckMessagesForAdd(JDialog parent, Group common) {
		Messages messages = new Messages();
		return messages;
	}

	/**
	 * Like getCheckMessagesForAdd, returns an empty Messages without looking at parent or common.
	 */
	public Messages getCheckMessagesForModify(JDialog parent, Group common) {
		Messages messages = new Messages();
		return messages;
	}
	
	
	/**
	 * Same object as the inherited uniquePanel, assigned at the start of initComponents.
	 */
	private JPanel appPanel;
	public javax.swing.JCheckBox jCheckBoxHideWindow;
	public javax.swing.JCheckBox jCheckBoxIgnoreSantiyCheck;
	public javax.swing.JCheckBox jCheckBoxIsAgent;
	public javax.swing.JLabel jLabelAgentTimeout;
	public javax.swing.JLabel jLabelApplicationName;
	public javax.swing.JLabel jLabelCommandLine;
	public javax.swing.JLabel jLabelCurrentDirectory;
	private javax.swing.JLabel jLabelDomain;
	public javax.swing.JLabel jLabelMonProc;
	private javax.swing.JLabel jLabelPassword;
	private javax.swing.JLabel jLabelPasswordEx;
	private javax.swing.JLabel jLabelUserName;
	public javax.swing.JPasswordField jPasswordField;
	public javax.swing.JPasswordField jPasswordFieldEx;
	public javax.swing.JTextField jTextFieldAgentTimeout;
	public javax.swing.JTextField jTextFieldApplicationName;
	public javax.swing.JTextField jTextFieldCommandLine;
	public javax.swing.JTextField jTextFieldCurrentDirectory;
	public javax.swing.JTextField jTextFieldDomain;
	public javax.swing.JTextField jTextFieldMonProc;
	public javax.swing.JTextField jTextFieldUserName;
	/**
	 * Same object as the inherited commonPanel, assigned in initComponents and placed in the NORTH
	 * region.
	 */
	public JTabbedPane  praentPanel;

}
