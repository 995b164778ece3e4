/*
 * Shows one iSCSI target's export settings for a mirrored disk in a Swing panel, and builds a new
 * target from what the user ticks. The constructor reads the target's comma-separated CIDR and
 * white-list strings, plus its raw candidate lists, into two two-column tables: an enabled flag
 * and the value object. The flag column decides what is validated by getCheckMessage and written
 * by getMirrorTargetForAdd. The export check box gates both tables through setExported, and
 * setDHDA forces export off while remembering the earlier choice in the exported field.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import prilalor.Main;
import prilalor.main.IPAddressMask;
import prilalor.main.MirrorResource.ISCSITarget;
import prilalor.util.EditableColumeTableModel;
import prilalor.util.I18N;
import prilalor.util.SubnetUtils;

public class MirrorHostPanel extends javax.swing.JPanel {
    private static final long serialVersionUID = 3262714536443093052L;
    /**
     * Starts as the target's export flag, and later holds the check box state saved by
     * setDHDA(true) so that setDHDA(false) can restore it.
     */
    private boolean exported = true;
    private javax.swing.JCheckBox jCheckBoxExport;
    public javax.swing.JComboBox jComboBoxAuthType;
    public javax.swing.JLabel jLabelAuthType;
    private javax.swing.JLabel jLabelTargetName;
    private javax.swing.JLabel jLabelTargetSharedSecret;
    private javax.swing.JLabel jLabelTargetUser;
    private javax.swing.JLabel jLabelWhiteList;
    private javax.swing.JPanel jPanelIPAddress;
    private javax.swing.JPanel jPanelWhiteList;
    private javax.swing.JScrollPane jScrollPaneIPAddress;
    private javax.swing.JScrollPane jScrollPaneWhiteList;
    private javax.swing.JTabbedPane jTabbedPane1;
    public javax.swing.JTable jTableIPAddress;
    public javax.swing.JTable jTableWhiteList;
    public javax.swing.JTextField jTextFieldTargetName;
    public javax.swing.JTextField jTextFieldTargetSharedSecret;
    public javax.swing.JTextField jTextFieldTargetUser;

    /**
     * Column 0 holds a Boolean enabled flag and column 1 the IPAddressMask object itself, which
     * later code casts back.
     */
    private static final String[] ipTableColNames = {
        I18N.getString("GroupInfoViewPanel.Enabled"),
        I18N.getString("MirrorHostPanel.IPAddress")};

    /**
     * The constructor replaces this instance before initComponents binds it to jTableIPAddress, so
     * the column list given here is not the one the table ends up using.
     */
    private DefaultTableModel ipMaskTableModel = new EditableColumeTableModel(ipTableColNames, new Integer[] {0}, 0);

    private static final String[] wlTableColNames = {
        I18N.getString("GroupInfoViewPanel.Enabled"),
        I18N.getString("MirrorHostPanel.HostName")};

    // [Enabled,rawtagetwhitelist]
    private DefaultTableModel whiteListTableModel = new EditableColumeTableModel(wlTableColNames, new Integer[] {0}, 0);

    /**
     * Copied from target.hostName as the constructor's last step.
     */
    public String hostName;
    // Disk name shown in the white list confirmation
    private String diskName;

    /**
     * Only these four types can be picked, and the combo box is disabled in initComponents, so it
     * only shows the target's value.
     */
    private final DefaultComboBoxModel authComboBoxModel = new DefaultComboBoxModel(
        new ISCSITarget.AuthType[] {
            ISCSITarget.AuthType.AuthNone,
            ISCSITarget.AuthType.AuthCHAP,
            ISCSITarget.AuthType.AuthKerberos,
            ISCSITarget.AuthType.AuthSRP});

    /**
     * The order matters: the table models are built first, initComponents then binds them, the
     * rows are filled, and finally the export state is applied to the already created widgets.
     */
    public MirrorHostPanel(ISCSITarget target, String diskName, boolean defaultAllow, boolean osusPartition) {
        ArrayList<Integer> readOnlyCols = new ArrayList<Integer>(1);
        // Column 0 (the enabled flag) goes into this list only when osusPartition is false; the
        // same rule is applied to the white-list model below.
        if (!osusPartition) readOnlyCols.add(0);
        this.ipMaskTableModel = new EditableColumeTableModel(ipTableColNames, readOnlyCols, 0);
        ArrayList<Integer> readOnlyCols0 = new ArrayList<Integer>(1);
        if (!osusPartition) readOnlyCols0.add(0);
        this.whiteListTableModel = new EditableColumeTableModel(wlTableColNames, readOnlyCols0, 0);
        this.diskName = diskName;
        // Must run after both models are assigned, because setModel in initComponents binds
        // whatever the fields hold at that moment.
        initComponents();
        Vector<IPAddressMask> ips4UI = new Vector<IPAddressMask>(1);
        String cidr = target.getTargetCIDRAddress();
        if (cidr != null) {
            // The CIDR string is comma separated; a null string adds no enabled rows at all.
            String[] cidrs = cidr.split(",");
            for (int i=0; i<cidrs.length; i++) {
                // Empty pieces, as from ",,", are skipped.
                if (cidrs[i].length() > 0) {
                    // If SubnetUtils or IPAddressMask throws for a piece, that piece is dropped
                    // without a row and the loop goes on.
                    try {
                        SubnetUtils su = new SubnetUtils(cidrs[i]);
                        IPAddressMask ip = new IPAddressMask(
                                su.getInfo().getAddress(), su.getInfo().getNetmask());
                        ips4UI.add(ip);
                        Vector<Object> row = new Vector<Object>();
                        row.add(Boolean.TRUE);
                        row.add(ip);
                        ipMaskTableModel.addRow(row);
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Raw addresses not already listed, as judged by IPAddressMask.equals, are added with the
        // flag off; e.g. a CIDR list of one subnet and rawIps of two subnets gives one ticked row
        // and one unticked row.
        if (target.rawIps != null) {
            for (IPAddressMask ip : target.rawIps) {
                if (!ips4UI.contains(ip)) {
                    Vector<Object> row = new Vector<Object>();
                    row.add(Boolean.FALSE);
                    row.add(ip);
                    ipMaskTableModel.addRow(row);
                }
            }
        }
        ips4UI.clear();
        Vector<String> wl4UI = new Vector<String>(1);
        String wl = target.getTargetWhiteList();
        if (wl != null) {
            // Names are upper-cased before splitting, so they are matched against rawWls names in
            // upper case and with a case-sensitive equals.
            String[] wls = wl.toUpperCase().split(",");
            for (int i=0; i<wls.length; ++i) {
                if (wls[i].length() > 0) {
                    try {
                        wl4UI.add(wls[i]);
                        Vector<Object> row = new Vector<Object>();
                        row.add(Boolean.TRUE);
                        ISCSITarget.WhiteName wn = null;
                        // With rawWls present but holding no equal name, wn stays null and the
                        // row's second cell is null.
                        if (target.rawWls != null) {
                            for (ISCSITarget.WhiteName tmp_wn : target.rawWls) {
                                if (tmp_wn.name.equals(wls[i])) {
                                    wn = tmp_wn;
                                    break;
                                }
                            }
                        } else wn = new ISCSITarget.WhiteName(wls[i], true);
                        row.add(wn);
                        whiteListTableModel.addRow(row);
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Raw names not in the current white list are appended after the listed ones.
        if (target.rawWls != null) {
            for (ISCSITarget.WhiteName wn : target.rawWls) {
                if (!wl4UI.contains(wn.name)) {
                    Vector<Object> row = new Vector<Object>();
                    // When defaultAllow is true the flag takes the entry's own defaultAllow value;
                    // otherwise the row starts unticked.
                    row.add(defaultAllow ? wn.defaultAllow : Boolean.FALSE);
                    row.add(wn);
                    whiteListTableModel.addRow(row);
                }
            }
        }
        wl4UI.clear();
        jTextFieldTargetName.setEnabled(target.isExportTarget());
        jTextFieldTargetName.setText(target.getTargetName());
        jTextFieldTargetUser.setText(target.getTargetUser());
        // Admins see the secret itself; others see one asterisk per character, so a 6-character
        // secret shows as "******".
        if (Main.getMainUI().isAdmin()) jTextFieldTargetSharedSecret.setText(target.getTargetSharedSecret());
        else {
            StringBuffer password = new StringBuffer();
            for (int i=0; i<target.getTargetSharedSecret().length(); i++) {
                password.append("*");
            }
            jTextFieldTargetSharedSecret.setText(password.toString());
        }
        jComboBoxAuthType.setSelectedItem(target.getTargetAuthType());
        // The saved state and the check box both start from the target.
        exported = target.isExportTarget();
        jCheckBoxExport.setSelected(exported);
        // Calls the handler directly so that the tables, which initComponents disabled, get
        // enabled when the target is exported.
        jCheckBoxExportActionPerformed(null);
        hostName = target.hostName;
    }

    /**
     * Sets widths only on the IP table: 30 pixels for the flag column and 110 for each other
     * column.
     */
    private void setTableColumeWidth() {
        TableColumn col = null;
        for (int i=0; i<jTableIPAddress.getColumnModel().getColumnCount(); i++) {
            col = jTableIPAddress.getColumnModel().getColumn(i);
            if (i == 0) col.setPreferredWidth(30);
            else
            col.setPreferredWidth(110);
        }
    }

    /**
     * Builds the widgets and places them on a GridBagLayout: the export check box in row 0 across
     * two columns, labels in column 0 with their fields in column 1 for rows 1 to 4, and the
     * tabbed tables in column 2.
     */
    private void initComponents() {
        jLabelTargetName = new javax.swing.JLabel();
        jTextFieldTargetName = new javax.swing.JTextField();
        jLabelTargetUser = new javax.swing.JLabel();
        jTextFieldTargetUser = new javax.swing.JTextField();
        jLabelTargetSharedSecret = new javax.swing.JLabel();
        jTextFieldTargetSharedSecret = new javax.swing.JTextField();
        jLabelAuthType = new javax.swing.JLabel();
        jComboBoxAuthType = new javax.swing.JComboBox();
        jCheckBoxExport = new javax.swing.JCheckBox();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanelIPAddress = new javax.swing.JPanel();
        jScrollPaneIPAddress = new javax.swing.JScrollPane();
        jTableIPAddress = new javax.swing.JTable();
        jPanelWhiteList = new javax.swing.JPanel();
        jLabelWhiteList = new javax.swing.JLabel();
        jScrollPaneWhiteList = new javax.swing.JScrollPane();
        jTableWhiteList = new javax.swing.JTable();

        setLayout(new java.awt.GridBagLayout());

        jLabelTargetName.setText(I18N.getString("MirrorHostPanel.TargetName")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jLabelTargetName, gridBagConstraints);

        // The name, user and secret fields are display-only; neither the constructor nor
        // setEditable4Modify makes them editable.
        jTextFieldTargetName.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jTextFieldTargetName, gridBagConstraints);

        jLabelTargetUser.setText(I18N.getString("MirrorHostPanel.TargetUser")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jLabelTargetUser, gridBagConstraints);

        jTextFieldTargetUser.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jTextFieldTargetUser, gridBagConstraints);

        jLabelTargetSharedSecret.setText(I18N.getString("MirrorHostPanel.TargetSharedSecret")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jLabelTargetSharedSecret, gridBagConstraints);

        jTextFieldTargetSharedSecret.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jTextFieldTargetSharedSecret, gridBagConstraints);

        jLabelAuthType.setText(I18N.getString("MirrorHostPanel.AuthType")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jLabelAuthType, gridBagConstraints);

        jComboBoxAuthType.setModel(authComboBoxModel);
        jComboBoxAuthType.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jComboBoxAuthType, gridBagConstraints);

        jCheckBoxExport.setSelected(true);
        jCheckBoxExport.setText(I18N.getString("MirrorHostPanel.ExportDisk")); // NOI18N
        // Disabled until setEditable4Modify or setDHDA(false) enables it.
        jCheckBoxExport.setEnabled(false);
        jCheckBoxExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxExportActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        add(jCheckBoxExport, gridBagConstraints);

        jPanelIPAddress.setLayout(new GridBagLayout());

        jTableIPAddress.setModel(ipMaskTableModel);
        jTableIPAddress.setEnabled(false);
        jScrollPaneIPAddress.setViewportView(jTableIPAddress);

        // Must follow setModel, because the JTable creates its columns from the model when the
        // model is set.
        setTableColumeWidth();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jPanelIPAddress.add(jScrollPaneIPAddress, gridBagConstraints);

        jTabbedPane1.addTab(I18N.getString("MirrorHostPanel.IPAddressAndMask"), jPanelIPAddress); // NOI18N

        jPanelWhiteList.setLayout(new GridBagLayout());

        jLabelWhiteList.setText(I18N.getString("MirrorHostPanel.WhiteList")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanelWhiteList.add(jLabelWhiteList, gridBagConstraints);

        jTableWhiteList.setModel(whiteListTableModel);
        jTableWhiteList.setEnabled(false);
        jScrollPaneWhiteList.setViewportView(jTableWhiteList);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jPanelWhiteList.add(jScrollPaneWhiteList, gridBagConstraints);

        jTabbedPane1.addTab(I18N.getString("MirrorHostPanel.Advanced"), jPanelWhiteList); // NOI18N

        // The tabbed pane spans rows 0 to 5 beside the fields and takes the larger share of extra
        // width and height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.5;
        gridBagConstraints.weighty = 2.0;
        gridBagConstraints.insets = new Insets(0, 0, 2, 0);
        add(jTabbedPane1, gridBagConstraints);
    }

    private void jCheckBoxExportActionPerformed(java.awt.event.ActionEvent evt) {
        // Only called from user clicks and from the constructor; setSelected does not send an
        // ActionEvent, so code that sets the box itself calls setExported directly.
        setExported(jCheckBoxExport.isSelected());
    }

    /**
     * Only the enabled state changes; the rows and their flags are left as they are.
     */
    private void setExported(boolean exported) {
        jScrollPaneIPAddress.setEnabled(exported);
        jTableIPAddress.setEnabled(exported);
        jScrollPaneWhiteList.setEnabled(exported);
        jTableWhiteList.setEnabled(exported);
    }

    /**
     * Returns true with messages.error set when the settings are rejected, and false when they are
     * accepted; when export is off, nothing is checked.
     */
    public boolean getCheckMessage(ResourceInfoViewPanel.Messages messages) {
        if (jCheckBoxExport.isSelected()) {
            int cnt = 0;
            for (int i=0; i<ipMaskTableModel.getRowCount(); ++i) {
                Boolean value = (Boolean)ipMaskTableModel.getValueAt(i, 0);
                if (value) ++cnt;
            }
            // At least one ticked IP row is required while export is on.
            if (cnt <= 0) {
                messages.error = I18N.getString("MirrorHostPanel.Need_select_at_least_one_IPAddress");
                return true;
            }
            for (int i=0; i<whiteListTableModel.getRowCount(); ++i) {
                Boolean value = (Boolean)whiteListTableModel.getValueAt(i, 0);
                if (value) {
                    ISCSITarget.WhiteName wn = (ISCSITarget.WhiteName)whiteListTableModel.getValueAt(i, 1);
                    // Only ticked hosts whose defaultAllow is false ask for confirmation; any
                    // answer other than 0 (the Yes option) rejects the settings, and later rows
                    // are not asked.
                    if (!wn.defaultAllow) {
                        if (0 != JOptionPane.showConfirmDialog(this, MessageFormat.format(
                            I18N.getString("MirrorHostPanel.Host_{0}_include_a_local_disk_(1}"), wn.name, diskName))) {
                            messages.error = I18N.getString("MirrorHostPanel.White_list_config_error");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a new target only from the export box and the ticked rows; name, user, secret and
     * auth type are fixed values rather than the shown fields.
     */
    public ISCSITarget getMirrorTargetForAdd() {
        ISCSITarget target = new ISCSITarget();
        target.setTargetName("");
        if (jCheckBoxExport.isSelected()) {
            StringBuffer ips = new StringBuffer();
            for (int i=0; i<ipMaskTableModel.getRowCount(); ++i) {
                Boolean value = (Boolean)ipMaskTableModel.getValueAt(i, 0);
                // Each ticked row adds its CIDR text and a comma, so two ticked rows give "a,b,"
                // with a trailing comma, which the constructor's split tolerates.
                if (value) ips.append(
                        ((IPAddressMask)ipMaskTableModel.getValueAt(i, 1)).toCIDRString()).append(",");
            }
            target.setTargetCIDRAddress(ips.toString());
            StringBuffer wl = new StringBuffer();
            for (int i=0; i<whiteListTableModel.getRowCount(); ++i) {
                Boolean value = (Boolean)whiteListTableModel.getValueAt(i, 0);
                if (value) {
                    wl.append(whiteListTableModel.getValueAt(i, 1).toString()).append(",");
                }
            }
            target.setTargetWhiteList(wl.toString());
        } else {
            // With export off, both lists are written as empty strings whatever rows are ticked.
            target.setTargetCIDRAddress("");
            target.setTargetWhiteList("");
        }
        target.setExportTarget(jCheckBoxExport.isSelected());
        target.setTargetUser("ETERNE_USER");
        target.setTargetSharedSecret("");
        target.setTargetAuthType(ISCSITarget.AuthType.AuthCHAP);
        return target;
    }

    /**
     * Unlocks the export box and both tables for modification; the text fields and the auth combo
     * stay locked.
     */
    public void setEditable4Modify() {
        jCheckBoxExport.setEnabled(true);
        jTableIPAddress.setEnabled(true);
        jTableWhiteList.setEnabled(true);
    }

    /**
     * With selectLocal true, export is forced off and locked, and the earlier choice is kept in
     * exported; with false, the box is unlocked and that choice is restored.
     */
    public void setDHDA(boolean selectLocal) {
        if (selectLocal) {
            // The saved value is what the box shows at this call, so a second true call in a row
            // stores false.
            exported = jCheckBoxExport.isSelected();
            jCheckBoxExport.setSelected(false);
            jCheckBoxExport.setEnabled(false);
            setExported(false);
        } else  {
            jCheckBoxExport.setEnabled(true);
            jCheckBoxExport.setSelected(exported);
            setExported(exported);
        }
    }
}
