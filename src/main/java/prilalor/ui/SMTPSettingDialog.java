/*
 * Edits the SMTP settings of a SystemConfig through an SMTPInfoViewPanel filled from that
 * configuration. On OK a new SMTP is built from the panel's fields and compared with the
 * configuration's current SMTP. setMe is called only when they differ, and a failure there is
 * logged and makes OK return false.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.BoxLayout;

import prilalor.main.SMTP;
import prilalor.main.SystemConfig;
import prilalor.ui.InfoViewPanel.SMTPInfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyLogger;

/**
 * The <code>SMTPSettingDialog</code> class lets you modify the SMTP settings
 * of the <code>SystemConfig</code> object.
 */
public class SMTPSettingDialog extends WtComponentDialog
{
    private static final long serialVersionUID = 1L;

    private SystemConfig _systemConfig = null;

    public SMTPSettingDialog(Frame parent, boolean modal,
            SystemConfig systemConfig)
    {
        // Passes true rather than the modal parameter, so the dialog is always modal.
        super(parent, true, SMTPInfoViewPanel.class);

        _systemConfig = systemConfig;

        setTitle(I18N.getString("SMTPSettingDialog.SMTP_Setting"));

        horizontalLine1.setPreferredSize(new Dimension(300, 2));

        getContentPane().setLayout(
                new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(componentPanel);
        getContentPane().add(horizontalLine1);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(funcPanel);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(Box.createHorizontalStrut(350));

        componentPanel.updatePanel4Show(systemConfig, true);
    }

    protected boolean okbtn_Clicked(ActionEvent evt)
    {
        SMTPInfoViewPanel componentPanel = (SMTPInfoViewPanel) this.componentPanel;

        SMTP newSMTP = new SMTP(_systemConfig);
        // Server, user and sender are trimmed but the password is not, so spaces inside or around
        // a password are kept.
        newSMTP.setServer(componentPanel.jTextFieldSMTPServer.getText().trim());
        newSMTP.setAuthMethod((SMTP.AuthMethod) componentPanel.jComboBoxAuthMethod
                .getSelectedItem());
        newSMTP.setUser(componentPanel.jTextFieldUserName.getText().trim());
        newSMTP.setPassword(new String(componentPanel.jPasswordField
                .getPassword()));
        newSMTP.setSender(componentPanel.jTextFieldSender.getText().trim());

        // When the settings are unchanged (equals called with true as its second argument), OK
        // succeeds without calling setMe.
        if (newSMTP.equals(_systemConfig.getSMTP(), true))
            return true; // Null Modify
        try
        {
            newSMTP.setMe();
        }
        catch (Exception ex)
        {
            // Only the exception's string form is logged, and returning false reports the failure
            // to the caller of okbtn_Clicked.
            MyLogger.log(Level.SEVERE, "Set SMTP throws exception: " + ex);
            return false;
        }
        return true;
    }
}
