/*
 * Shows one node's license fields read-only and takes a new license key. The constructor builds
 * the rows, fills them from the given License and makes Close the default button. Register sends
 * the trimmed key to the node's host over XML-RPC. On a success code it clears the key and refills
 * the fields from the license read back from the host. In every case except a blank key it reports
 * the result in a message box.
 */
package prilalor.ui;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import prilalor.main.License;
import prilalor.main.Node;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * Shows the license of a node and registers a new license key on it.
 */
public class LicenseDialog extends WtDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * The node whose license is shown. Its name picks the XML-RPC host and fills the title and
     * messages.
     */
    private Node _node;

    private JPanel jPanelLicense;
    private JTextField jTextFieldHostID;
    private JTextField jTextFieldSN;
    private JTextField jTextFieldIssueDate;
    private JTextField jTextFieldExpiringDate;
    private JTextField jTextFieldMaxNode;
    private JTextField jTextFieldVendor;
    private JTextField jTextFieldLicenseKey;
    private JButton jButtonRegister;
    private JButton jButtonClose;

    public LicenseDialog(Frame parent, Node node, License license)
    {
        super(parent, true);
        _node = node;
        // Must come before updateComponent, which writes to the text fields that initComponents
        // creates.
        initComponents();
        updateComponent(license);
        // Pressing Enter closes the dialog instead of registering.
        getRootPane().setDefaultButton(jButtonClose);
    }

    /**
     * Puts a right-aligned label in column 0 and a field in column 1 of the given row. Only the
     * field stretches when the dialog widens (weightx 1).
     */
    private JTextField addRow(int row, String label, boolean editable)
    {
        JTextField field = new JTextField(24);
        field.setEditable(editable);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(2, 2, 2, 2);
        jPanelLicense.add(new JLabel(label), c);
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = row;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(2, 2, 2, 2);
        jPanelLicense.add(field, c);
        return field;
    }

    private void initComponents()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(MessageFormat.format(I18N.getString("LicenseDialog.License_of_Node_{0}"), _node.getName()));

        jPanelLicense = new JPanel(new GridBagLayout());
        jPanelLicense.setBorder(BorderFactory.createEtchedBorder());
        // Rows 0 to 5 are display-only; only the license key in row 6 can be typed in.
        jTextFieldHostID = addRow(0, I18N.getString("LicenseApplyJDialog.HostID"), false);
        jTextFieldSN = addRow(1, I18N.getString("LicenseDialog.SN"), false);
        jTextFieldIssueDate = addRow(2, I18N.getString("LicenseDialog.IssueDate"), false);
        jTextFieldExpiringDate = addRow(3, I18N.getString("LicenseDialog.ExpiringDate"), false);
        jTextFieldMaxNode = addRow(4, I18N.getString("LicenseDialog.MaxNode"), false);
        jTextFieldVendor = addRow(5, I18N.getString("LicenseDialog.Vendor"), false);
        jTextFieldLicenseKey = addRow(6, I18N.getString("LicenseDialog.LicenseKey"), true);

        jButtonRegister = new JButton(I18N.getString("LicenseDialog.Register"));
        jButtonRegister.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonRegisterActionPerformed(evt);
            }
        });
        jButtonClose = new JButton(I18N.getString("WtFunctionPanel.Close"));
        jButtonClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        // The buttons sit right-aligned in one row below the panel and are aligned on their
        // baselines.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanelLicense)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonRegister)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonClose)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jPanelLicense)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonRegister)
                        .addComponent(jButtonClose)));
        // Sizes the dialog to its preferred layout, using the 24-column width of the fields.
        pack();
    }

    private void updateComponent(License license)
    {
        // Overwrites every display field except the key, so the license must be non-null.
        jTextFieldHostID.setText(license.getHostID());
        jTextFieldSN.setText(license.getSN());
        jTextFieldIssueDate.setText(license.getIssueDateStr());
        jTextFieldExpiringDate.setText(license.getExpiringDateStr());
        jTextFieldMaxNode.setText(license.getMaxNode());
        jTextFieldVendor.setText(license.getVendor());
    }

    private void jButtonRegisterActionPerformed(java.awt.event.ActionEvent evt)
    {
        String key = jTextFieldLicenseKey.getText().trim();
        // A blank or whitespace-only key does nothing and shows no message.
        if (key.length() == 0)
            return;

        int hostIndex = WtXmlRpcClient.getHostIndex(_node.getName());
        // Starts with the failure message. It switches only when the result is an Integer equal to
        // the success code, so a thrown exception, a non-Integer result or any other code reports
        // failure.
        String format = I18N.getString("LicenseDialog.Register_license_on_node_{0}_failed");
        try
        {
            Object result = WtXmlRpcClient.setLicense(hostIndex, key);
            if (result instanceof Integer
                    && ((Integer) result).intValue() == WtXmlRpcClient.ERROR_WN_SUCCESS)
            {
                format = I18N.getString("LicenseDialog.Register_license_on_node_{0}_success");
                jTextFieldLicenseKey.setText("");
                // The fields are refilled from the license the host now returns, not from the key
                // that was typed.
                updateComponent(WtXmlRpcClient.getLicense(hostIndex));
            }
        }
        catch (Exception ex)
        {
            // The exception is only logged; the message box below still shows.
            MyLogger.log(Level.SEVERE, "Register license throws exception: " + ex);
        }
        // The node name fills {0} of whichever message was chosen.
        JOptionPane.showMessageDialog(this, MessageFormat.format(format, _node.getName()));
    }
}
