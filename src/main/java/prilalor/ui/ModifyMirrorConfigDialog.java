/*
 * Shows a mirror resource's replication protocol, split-brain policy, syncer rate and
 * balanced-read flag, and reports only what the user changed. The constructor builds the form and
 * fills it from the resource via updateComponent. The buttons then set the public keysArray and
 * valuesArray fields before disposing. OK fills them as parallel arrays of setting keys and new
 * values; Cancel sets both to null. The dialog never writes to the MirrorResource, so applying the
 * arrays is left to whatever reads them after it closes.
 */
package prilalor.ui;

import java.awt.GridBagConstraints;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import prilalor.main.MirrorResource;
import prilalor.util.I18N;
import prilalor.util.YesNoComboBoxModel;

public class ModifyMirrorConfigDialog extends WtDialog
{
    private static final long serialVersionUID = 868635130836297700L;

    /**
     * Seven split-brain policies in display order. A DefaultComboBoxModel built from a non-empty
     * array starts with its first entry selected, until updateComponent picks the resource's
     * policy.
     */
    private final DefaultComboBoxModel sbPolicyModel = new DefaultComboBoxModel(new MirrorResource.SBPolicy[] {
            MirrorResource.SBPolicy.ASB_DISCONNECT,
            MirrorResource.SBPolicy.ASB_DISCARD_YOUNGER_PRI,
            MirrorResource.SBPolicy.ASB_DISCARD_OLDER_PRI,
            MirrorResource.SBPolicy.ASB_DISCARD_ZERO_CHG,
            MirrorResource.SBPolicy.ASB_DISCARD_LEAST_CHG,
            MirrorResource.SBPolicy.ASB_DISCARD_LOCAL,
            MirrorResource.SBPolicy.ASB_DISCARD_REMOTE
            });

    /**
     * Holds only the synchronous protocol, so the protocol combo box offers a single choice.
     */
    private final DefaultComboBoxModel policyModel = new DefaultComboBoxModel(new MirrorResource.Protocol[] {
            MirrorResource.Protocol.Synchronous });

    // Variables declaration - do not modify
    public javax.swing.JButton jButtonCancel;

    public javax.swing.JButton jButtonOK;

    public javax.swing.JComboBox jComboBoxBalancedRead;

    public javax.swing.JComboBox jComboBoxPolicy;

    public javax.swing.JComboBox jComboBoxProtocol;

    public javax.swing.JLabel jLabelBalancedRead;

    private javax.swing.JLabel jLabelNotice;

    public javax.swing.JLabel jLabelPolicy;

    public javax.swing.JLabel jLabelProtocol;

    private javax.swing.JLabel jLabelSyncerRate;

    private javax.swing.JPanel jPanel2;

    public javax.swing.JTextField jTextFieldSyncerRate;

    /**
     * Resource whose settings are displayed and compared against; read by updateComponent and the
     * OK handler.
     */
    public MirrorResource mirrorRes;

    /**
     * Result of the dialog, together with valuesArray: null before any button press and after
     * Cancel. After a valid OK it holds the names of changed settings, with the new value at the
     * same index in valuesArray; both are zero-length when nothing changed.
     */
    public String[] keysArray = null;

    public Object[] valuesArray = null;

    /** Creates new form ModifyMirrorConfigDialog */
    public ModifyMirrorConfigDialog(java.awt.Frame parent, boolean modal,
            MirrorResource mirrorRes)
    {
        super(parent, modal);

        // Components must exist before the notice text is set and before updateComponent selects
        // values in them.
        initComponents();

        jLabelNotice.setText(I18N.getString("ModifyMirrorConfigDialog.Notice"));

        // Assigned before updateComponent, which reads from it.
        this.mirrorRes = mirrorRes;

        updateComponent();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jLabelNotice = new javax.swing.JLabel();
        jButtonCancel = new javax.swing.JButton();
        jButtonOK = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabelProtocol = new javax.swing.JLabel();
        jComboBoxProtocol = new javax.swing.JComboBox();
        jLabelPolicy = new javax.swing.JLabel();
        jComboBoxPolicy = new javax.swing.JComboBox();
        jLabelSyncerRate = new javax.swing.JLabel();
        jTextFieldSyncerRate = new javax.swing.JTextField();
        jLabelBalancedRead = new javax.swing.JLabel();
        jComboBoxBalancedRead = new javax.swing.JComboBox();

        setTitle(I18N.getString("ModifyMirrorConfigDialog.Title"));

        jLabelNotice.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabelNotice.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabelNotice
                .setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jLabelNotice.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        jButtonCancel.setText(I18N.getString("PromptyPasswordDialog.Cancel"));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonOK.setText(I18N.getString("PromptyPasswordDialog.OK"));
        jButtonOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonOKActionPerformed(evt);
            }
        });

        jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // Two label/editor pairs per row: labels sit in columns 0 and 2, anchored right. Editors
        // sit in columns 1 and 3 and fill horizontally with equal weightx, so they share extra
        // width evenly.
        jPanel2.setLayout(new java.awt.GridBagLayout());

        jLabelProtocol.setText(I18N.getString("MirrorResourceInfoViewPanel.Protocol"));
        GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jLabelProtocol, gridBagConstraints1);

        jComboBoxProtocol.setModel(policyModel);
        GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jComboBoxProtocol, gridBagConstraints2);

        jLabelPolicy.setText(I18N.getString("MirrorResourceInfoViewPanel.Policy"));
        GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints3.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jLabelPolicy, gridBagConstraints3);

        jComboBoxPolicy.setModel(sbPolicyModel);
        GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jComboBoxPolicy, gridBagConstraints4);

        jLabelSyncerRate.setText(I18N.getString("MirrorResourceInfoViewPanel.SyncerRate"));
        GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        // Row index 2 with nothing in row 1: GridBagLayout gives an empty row no height, so this
        // is the second visible row.
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints5.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jLabelSyncerRate, gridBagConstraints5);

        GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jTextFieldSyncerRate, gridBagConstraints6);

        jLabelBalancedRead.setText(I18N.getString("MirrorResourceInfoViewPanel.BalancedRead"));
        GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 2;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints7.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jLabelBalancedRead, gridBagConstraints7);

        // updateComponent and the OK handler treat index 1 of this model as true and index 0 as
        // false.
        jComboBoxBalancedRead.setModel(new YesNoComboBoxModel());
        GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 3;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel2.add(jComboBoxBalancedRead, gridBagConstraints8);

        // Horizontally, the notice is fixed at 520 pixels and the settings panel prefers 520 and
        // may grow. OK then Cancel sit right-aligned beneath them.
        GroupLayout layout = new GroupLayout(
                getContentPane());
        getContentPane().setLayout(layout);
        layout
                .setHorizontalGroup(layout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(
                                layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.LEADING)
                                                        .addComponent(
                                                                jLabelNotice,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                520,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(
                                                                jPanel2,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                520,
                                                                Short.MAX_VALUE)
                                                        .addGroup(
                                                                GroupLayout.Alignment.TRAILING,
                                                                layout
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                jButtonOK)
                                                                        .addPreferredGap(
                                                                                LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(
                                                                                jButtonCancel)))
                                        .addContainerGap()));
        // Vertically, the notice prefers 53 pixels and takes any extra height, the settings panel
        // stays at its preferred height, and the two buttons share a baseline.
        layout
                .setVerticalGroup(layout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(
                                GroupLayout.Alignment.TRAILING,
                                layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(
                                                jLabelNotice,
                                                GroupLayout.DEFAULT_SIZE,
                                                53, Short.MAX_VALUE)
                                        .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(
                                                jPanel2,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jButtonCancel)
                                                        .addComponent(jButtonOK))
                                        .addContainerGap()));

        // Sizes the window to the preferred sizes laid out above.
        pack();
    }

    private void updateComponent()
    {
        // A non-editable JComboBox only moves its selection to an item found in its model by
        // equals, so these select from the fixed lists above.
        jComboBoxProtocol.setSelectedItem(mirrorRes.getMirrorProtocol());
        jComboBoxPolicy.setSelectedItem(mirrorRes.getMirrorSBPolicy());
        // The rate is shown as decimal text, which the OK handler parses back.
        jTextFieldSyncerRate.setText(mirrorRes.getMirrorSyncerRate()
                .toString());
        // Maps the flag to an index: true selects 1, false selects 0.
        jComboBoxBalancedRead.setSelectedIndex(mirrorRes.getMirrorBalancedRead().booleanValue() ? 1 : 0);
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_jButtonCancelActionPerformed
        // Null, rather than the empty arrays of an unchanged OK, marks the dialog as cancelled.
        keysArray = null;
        valuesArray = null;

        dispose();
    }// GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_jButtonOKActionPerformed

        // The rate is validated before anything is recorded, so an invalid value leaves no partial
        // result.
        String text = jTextFieldSyncerRate.getText();
        int syncerRate = 0;
        try {
            // Integer.parseInt accepts only an optional sign and digits, so text such as " 200"
            // with a space, or "2.5", fails here.
            syncerRate = Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(
                    this,
                    I18N.getString("ModifyMirrorConfigDialog.SyncerRateInvalid"),
                    I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            // Returning without dispose keeps the dialog open for correction and leaves keysArray
            // and valuesArray as they were.
            return;
        }

        // list1 collects setting keys and list2 the matching values, always appended in pairs so
        // the two arrays stay index-aligned. Keys appear in the fixed order protocol, split-brain
        // policy, syncer rate, balanced read.
        ArrayList list1 = new ArrayList();
        ArrayList list2 = new ArrayList();
        // Replication Protocol
        if (mirrorRes.getMirrorProtocol() != jComboBoxProtocol
                .getSelectedItem())
        {
            // The protocol objects are compared by reference; the recorded value is the selected
            // protocol's getIndex, not the object itself.
            list1.add("REPLICATE_PROTOCOL");

            int value = ((MirrorResource.Protocol) jComboBoxProtocol.getSelectedItem())
                    .getIndex();
            list2.add(new Integer(value));
        }

        // SplitBrain Policy
        if (mirrorRes.getMirrorSBPolicy() != jComboBoxPolicy.getSelectedItem())
        {
            // Same pattern as the protocol: reference comparison, with the policy's getIndex
            // recorded.
            list1.add("SPLIT_BRAIN_POLICY");

            int value = ((MirrorResource.SBPolicy) jComboBoxPolicy.getSelectedItem())
                    .getIndex();
            list2.add(new Integer(value));
        }

        // Syncer Rate
        if (mirrorRes.getMirrorSyncerRate().intValue() != syncerRate)
        {
            // Example: the resource's rate is 100 and the field holds 250, so SYNCER_RATE is
            // paired with 250; a field of 100 records nothing.
            list1.add("SYNCER_RATE");
            list2.add(new Integer(syncerRate));
        }
        
        // Balanced Read
        if (mirrorRes.getMirrorBalancedRead().booleanValue() != (jComboBoxBalancedRead.getSelectedIndex() == 1)) {
            // Both sides are reduced to a boolean, with index 1 meaning true. The value recorded
            // is the index itself, 0 or 1, not a Boolean. Example: if only the rate moves to 250
            // and balanced read is switched on, the result is keys SYNCER_RATE, BALANCED_READ with
            // values 250, 1.
            list1.add("BALANCED_READ");
            int value = jComboBoxBalancedRead.getSelectedIndex();
            list2.add(new Integer(value));
        }

        // The typed array argument makes keysArray a real String[]; an empty list yields a
        // zero-length array, not null.
        keysArray = (String[]) list1.toArray(new String[0]);
        valuesArray = list2.toArray(new Object[0]);

        dispose();
    }// GEN-LAST:event_jButtonOKActionPerformed

}
