/*
 * Swing panel for the SMTP settings of a SystemConfig: server, sender, user name, password with a
 * retyped copy, and an auth-method combo offering NONE and AUTH. All inputs start read-only.
 * setEditable4Modify makes them editable, and the combo handler then makes user name and passwords
 * editable only when AUTH is selected. setChecker registers validators: the server must be
 * non-empty, the sender must pass an email check, the user name check is conditioned on the combo,
 * and the two passwords must match unless NONE is selected. updateComponent fills every field from
 * the configuration's SMTP object.
 */
package prilalor.ui.InfoViewPanel;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;

import prilalor.main.ClusterObject;
import prilalor.main.SMTP;
import prilalor.main.SMTP.AuthMethod;
import prilalor.main.SystemConfig;
import prilalor.util.ComponentValidator;
import prilalor.util.EmailValidator;
import prilalor.util.I18N;
import prilalor.util.NoneEmptyValidator;
import prilalor.util.ReferenceComboxConditionValidator;

public class SMTPInfoViewPanel extends InfoViewPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Order matters: index 0 is NONE and index 1 is AUTH. SMTPAuthMethodChecker accepts an Integer
     * 0, which matches the NONE entry.
     */
    private final DefaultComboBoxModel smtpAuthMethodModel = new DefaultComboBoxModel(new AuthMethod[]
            { AuthMethod.NONE, AuthMethod.AUTH });

    /**
     * Returns null for an Integer 0 and a localized warning for any other Integer. Any non-Integer
     * value, including null, gets a fixed English message instead.
     */
    public static class SMTPAuthMethodChecker implements ComponentValidator {

        @Override
        public String validate(Object value) {
            String warnMessage = null;
            if (value instanceof Integer) {
                if (((Integer) value).intValue() == 0) {
                    return null;
                }

                warnMessage = I18N.getString("SMTPInfoViewPanel.AuthMethod_should_been_NONE");
            } else {
                warnMessage = "Not support validator type";
            }

            return warnMessage;
        }
    }

    /**
     * Ignores the value argument and reads the combo and both password fields directly, so both
     * password fields can share the same rule.
     */
    public static class SMTPPasswordChecker implements ComponentValidator {
        private JComboBox _jComboBoxAuthMethod;
        private JPasswordField _pwdField;
        private JPasswordField _pwdFieldEx;

        public SMTPPasswordChecker(JComboBox authMethodCmb, JPasswordField pwdField, JPasswordField pwdFieldEx) {
            this._jComboBoxAuthMethod = authMethodCmb;
            this._pwdField = pwdField;
            this._pwdFieldEx = pwdFieldEx;
        }

        @Override
        public String validate(Object value) {

            // With NONE selected the passwords are not used, so any contents pass.
            if (AuthMethod.NONE == _jComboBoxAuthMethod.getSelectedItem()) {
                return null;
            }
            String warnMessage = null;
            // getPassword returns char arrays; converting them to Strings lets equals compare the
            // contents. Example: "abc" against "abd" yields the warning, while two empty fields
            // are equal and pass.
            String pwd0 = new String(_pwdField.getPassword());
            String pwd1 = new String(_pwdFieldEx.getPassword());

            if (pwd0.equals(pwd1)) {
                return null;
            }

            return I18N.getString("SMTPInfoViewPanel.Password_not_equal");
        }
    }

    public SMTPInfoViewPanel() {
        initComponents();
    }

    private void initComponents() {

        jLabelSMTPServer = new javax.swing.JLabel();
        jLabelUserName = new javax.swing.JLabel();
        jLabelSender = new javax.swing.JLabel();
        jLabelAuthMethod = new javax.swing.JLabel();
        jLabelPassword = new javax.swing.JLabel();
        jTextFieldSMTPServer = new javax.swing.JTextField();
        jTextFieldSender = new javax.swing.JTextField();
        jTextFieldUserName = new javax.swing.JTextField();
        jPasswordField = new javax.swing.JPasswordField();
        jLabelPasswordEx = new javax.swing.JLabel();
        jPasswordFieldEx = new javax.swing.JPasswordField();
        jComboBoxAuthMethod = new javax.swing.JComboBox();

        jLabelSMTPServer.setText(I18N.getString("SMTPInfoViewPanel.SMTP_Server"));

        jLabelUserName.setText(I18N.getString("SMTPInfoViewPanel.User_Name"));

        jLabelSender.setText(I18N.getString("SMTPInfoViewPanel.Sender"));

        jLabelAuthMethod.setText(I18N.getString("SMTPInfoViewPanel.Auth_Method"));

        jLabelPassword.setText(I18N.getString("SMTPInfoViewPanel.Password"));

        jTextFieldSMTPServer.setEditable(false);

        jTextFieldSender.setEditable(false);

        jTextFieldUserName.setEditable(false);

        jPasswordField.setEditable(false);

        jLabelPasswordEx.setText(I18N.getString("SMTPInfoViewPanel.Retype_Password"));

        jPasswordFieldEx.setEditable(false);

        jComboBoxAuthMethod.setModel(smtpAuthMethodModel);
        jComboBoxAuthMethod.setEnabled(false);
        // Fires on every selection change, including the programmatic setSelectedItem in
        // updateComponent.
        jComboBoxAuthMethod.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxAuthMethodActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        layout.createSequentialGroup().addContainerGap().addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelSMTPServer,
                                        GroupLayout.Alignment.TRAILING).addComponent(jLabelAuthMethod, GroupLayout.Alignment.TRAILING).addComponent(
                                                jLabelPassword, GroupLayout.Alignment.TRAILING)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTextFieldSMTPServer,
                                        GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE).addComponent(jPasswordField,
                                                GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)
                                        .addComponent(jComboBoxAuthMethod, 0, 163, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelSender,
                                        GroupLayout.Alignment.TRAILING).addComponent(jLabelUserName, GroupLayout.Alignment.TRAILING).addComponent(
                                                jLabelPasswordEx, GroupLayout.Alignment.TRAILING)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTextFieldUserName, GroupLayout.DEFAULT_SIZE, 163,
                                        Short.MAX_VALUE).addComponent(jPasswordFieldEx, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE).addComponent(
                                                jTextFieldSender, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE)).addContainerGap()));

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addGroup(
                        layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelSMTPServer).addComponent(jTextFieldSMTPServer,
                                GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE).addComponent(jLabelSender).addComponent(jTextFieldSender,
                                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelAuthMethod).addComponent(jLabelUserName).addComponent(
                                jTextFieldUserName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE).addComponent(jComboBoxAuthMethod, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelPassword).addComponent(jLabelPasswordEx).addComponent(
                                jPasswordFieldEx, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE).addComponent(jPasswordField, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(
                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    /**
     * enabled is true when NONE is selected, and the password and user fields get its inverse. The
     * edit-state changes happen only while the server field is editable, which is true only after
     * setEditable4Modify. Example: in modify mode, choosing AUTH makes the three fields editable
     * and choosing NONE locks them; in view mode nothing changes. evt is not read, which is why
     * setEditable4Modify can pass null.
     */
    private void jComboBoxAuthMethodActionPerformed(java.awt.event.ActionEvent evt) {

        boolean enabled = (AuthMethod.NONE == jComboBoxAuthMethod.getSelectedItem());
        if (jTextFieldSMTPServer.isEditable()) {
            jPasswordField.setEditable(!enabled);
            jPasswordFieldEx.setEditable(!enabled);
            jTextFieldUserName.setEditable(!enabled);
            // Runs the inherited first-round check after the edit state changes, so the checks see
            // the new auth method.
            firstRoundCheck(true);
        }
    }

    public javax.swing.JComboBox jComboBoxAuthMethod;
    private javax.swing.JLabel jLabelAuthMethod;
    private javax.swing.JLabel jLabelPassword;
    private javax.swing.JLabel jLabelPasswordEx;
    private javax.swing.JLabel jLabelSMTPServer;
    private javax.swing.JLabel jLabelSender;
    private javax.swing.JLabel jLabelUserName;
    public javax.swing.JPasswordField jPasswordField;
    public javax.swing.JPasswordField jPasswordFieldEx;
    public javax.swing.JTextField jTextFieldSMTPServer;
    public javax.swing.JTextField jTextFieldSender;
    public javax.swing.JTextField jTextFieldUserName;

    @Override
    protected void setChecker() {
        addComponentChecker(jTextFieldSMTPServer, jLabelSMTPServer, new NoneEmptyValidator());

        addComponentChecker(jTextFieldSender, jLabelSender, new EmailValidator());

        // Wraps SMTPAuthMethodChecker and a non-empty check around the combo. How the two are
        // combined is decided inside ReferenceComboxConditionValidator.
        ReferenceComboxConditionValidator userNameChecker = new ReferenceComboxConditionValidator(jComboBoxAuthMethod,
                new SMTPAuthMethodChecker(), new NoneEmptyValidator());
        addComponentChecker(jTextFieldUserName, jLabelUserName, userNameChecker);

        // Linked in both directions because each password field's check reads the other field's
        // contents.
        addLinkedComponents(jPasswordField, jPasswordFieldEx);
        addLinkedComponents(jPasswordFieldEx, jPasswordField);

        // Two instances with identical inputs, one per field; each therefore gives the same
        // verdict for the pair.
        SMTPPasswordChecker passwordChecker0 = new SMTPPasswordChecker(jComboBoxAuthMethod, jPasswordField, jPasswordFieldEx);
        SMTPPasswordChecker passwordChecker1 = new SMTPPasswordChecker(jComboBoxAuthMethod, jPasswordField, jPasswordFieldEx);
        addComponentChecker(jPasswordField, jLabelPassword, passwordChecker0);
        addComponentChecker(jPasswordFieldEx, jLabelPasswordEx, passwordChecker1);
    }

    /**
     * Acts only for a SystemConfig parent; any other object leaves the fields unchanged, and
     * isCBPane is ignored. The combo is set first, which fires the handler before the text fields
     * are filled. The stored password goes into both fields, so the match check passes until the
     * user edits one of them.
     */
    @Override
    protected void updateComponent(ClusterObject parentObject, boolean isCBPane) {
        if (parentObject instanceof SystemConfig) {
            SystemConfig systemConfig = (SystemConfig) parentObject;
            SMTP smtp = systemConfig.getSMTP();

            jComboBoxAuthMethod.setSelectedItem(smtp.getAuthMethod());
            jTextFieldSMTPServer.setText(smtp.getServer());
            jTextFieldSender.setText(smtp.getSender());
            jTextFieldUserName.setText(smtp.getUser());
            jPasswordField.setText(smtp.getPassword());
            jPasswordFieldEx.setText(smtp.getPassword());

        }
    }

    /**
     * Everything is opened first. The handler is then called because it acts only while the server
     * field is editable, and it narrows user name and password editing to the current auth method;
     * reversing these steps would leave those fields editable under NONE.
     */
    @Override
    protected void setEditable4Modify() {

        jComboBoxAuthMethod.setEnabled(true);

        jTextFieldSMTPServer.setEditable(true);
        jTextFieldSender.setEditable(true);
        jTextFieldUserName.setEditable(true);
        jPasswordField.setEditable(true);
        jPasswordFieldEx.setEditable(true);

        jComboBoxAuthMethodActionPerformed(null);
    }

    /**
     * This hook and updateWithParent do nothing for this panel.
     */
    @Override
    protected void setEditable4Key() {
    }

    @Override
    protected void updateWithParent(ClusterObject parendObject) {
    }
}
