package prilalor.ui;

import java.awt.Desktop;
import java.awt.Frame;
import java.net.URI;
import java.text.MessageFormat;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import prilalor.Main;
import prilalor.util.CENV;
import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;
import prilalor.util.MyLogger;
import prilalor.util.OEM;

public class AboutJDialog extends WtDialog {
    private static final long serialVersionUID = -1832708954466666430L;
    /**
     * Field initialisation runs after the super constructor returns and before the constructor
     * body calls initComponents, so this string is ready when the version label reads it. The
     * localized pattern gets CENV.VERSION as {0} and CENV.PROT_VER as {1}.
     */
    private String VersionString = MessageFormat.format(
            I18N.getString("AboutJDialog.Version"), CENV.VERSION,
            CENV.PROT_VER);

    /**
     * Creates new form AboutJDialog
     */
    public AboutJDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents must run first, because the lines below change labels and buttons that it
        // creates and would otherwise hit null fields.
        initComponents();
        this.jLabelCopyright.setVisible(OEM.getOEMID().showCopyright());
        this.jLabelIcon.setIcon(OEM.getOEMImageIcon());

        // Without a special-for value the label gets no icon, yet it still holds its place at the
        // left of the button row.
        if (OEM.getSpecialFor() != null) {
            this.jLabelSpecialFor.setIcon(MyComponentUtil.getSpecialForImage());
        }
        // Making OK the root pane's default button lets Enter close the dialog from any focused
        // control.
        this.getRootPane().setDefaultButton(jButtonOk);
        jButtonOk.requestFocusInWindow();
        
        // The demo-license button is built in every case and is hidden when the OEM settings do
        // not allow demo requests.
        jButtonDemo.setVisible(OEM.isApplyDemoSupport());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSeparator1 = new javax.swing.JSeparator();
        jButtonDemo = new javax.swing.JButton();
        jButtonSupport = new javax.swing.JButton();
        jButtonOk = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLabelIcon = new javax.swing.JLabel();
        jLabelName = new javax.swing.JLabel();
        jLabelDescription = new javax.swing.JLabel();
        jLabelVersionField = new javax.swing.JLabel();
        jLabelWWW = new javax.swing.JLabel();
        jLabelCopyright = new javax.swing.JLabel();
        jLabelSpecialFor = new javax.swing.JLabel();


        // Closing the window from its frame disposes the dialog just as OK does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(I18N.getString("AboutJDialog.About"));
        setIconImage(null);
        setResizable(false);

        jButtonDemo.setText(I18N.getString("AboutJDialog.GetDemoLicense"));
        jButtonDemo.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDemoActionPerformed(evt);
            }
        });

        jButtonSupport.setText(I18N.getString("AboutJDialog.Support"));
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSupportActionPerformed(evt);
            }
        });

        jButtonOk.setText(I18N.getString("AboutJDialog.OK"));
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });

        // The icon sits in column 0 and spans five rows. Each text label uses gridx 1 with the
        // default relative row, so the labels stack downward in column 1 beside the icon.
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabelIcon.setIcon(OEM.getOEMImageIcon());
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabelIcon, gridBagConstraints);

        jLabelName.setText(OEM.getConsoleTitle());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // An EAST anchor with weightx 1.0 lets column 1 take any extra width and pushes the label
        // to its right edge; the same constraints repeat for every label below.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabelName, gridBagConstraints);

        jLabelDescription.setText(I18N.getString("AboutJDialog.High_Available_software"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabelDescription, gridBagConstraints);

        jLabelVersionField.setText(VersionString);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabelVersionField, gridBagConstraints);

        // Blue text marks the label as a link, and only the click handler gives it behavior. The
        // shown text comes from the OEM key WebHtml, while the address that is opened comes from a
        // separate key, WebURL.
        jLabelWWW.setForeground(new java.awt.Color(0, 0, 255));
        jLabelWWW.setText(OEM.getString("WebHtml"));
        jLabelWWW.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelWWWMouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabelWWW, gridBagConstraints);

        jLabelCopyright.setText(I18N.getString("Copyright"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(jLabelCopyright, gridBagConstraints);

        // Horizontally, the special-for label (preferred width 177, able to grow to
        // Short.MAX_VALUE) takes up spare width, so the Demo and Support buttons and the fixed
        // 67-pixel OK button stay right-aligned, while the separator and the info panel span the
        // full width. Vertically, the panel, the separator, an 8-pixel gap and the
        // baseline-aligned button row are stacked.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(jLabelSpecialFor, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButtonDemo).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButtonSupport).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButtonOk, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).addContainerGap()).addComponent(jSeparator1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 584, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonOk).addComponent(jButtonSupport).addComponent(jLabelSpecialFor, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE).addComponent(jButtonDemo)).addContainerGap()));

        // pack sizes the dialog to the preferred sizes above, and setResizable(false) keeps it at
        // that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOkActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonOkActionPerformed

    private void jLabelWWWMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelWWWMouseClicked
        // Any failure, such as a malformed address, a platform without Desktop support or a
        // browser launch error, is caught and only logged; the user sees no message.
        try {
            java.net.URI uri = new URI(OEM.getString("WebURL"));
            Desktop desktop = java.awt.Desktop.getDesktop();
            desktop.browse(uri);
        } catch (Exception e) {
            MyLogger.log(Level.SEVERE, "jLabel7MouseClicked" + e);
        }
    }//GEN-LAST:event_jLabelWWWMouseClicked

    private void jButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSupportActionPerformed
        // 0 equals JOptionPane.YES_OPTION, so a node that is already in the cluster skips the
        // question and goes straight to SupportDialog.
        int result = 0; // 初始化流程控制标志

        // 检查当前节点是否在集群中，如果没有，显示确认对话框
        if (!Main.getMainUI().SelfInCluster()) {
            // showConfirmDialog returns 0 for Yes, 1 for No, 2 for Cancel and -1 when the box is
            // closed; only 0 passes the test below.
            result = JOptionPane.showConfirmDialog(this, // AboutJDialog的引用
                    I18N.getString("AboutJDialog.Support_Run_Only_Cluster_Member")); // 提示信息
        }

        // 如果用户确认（或者已经在集群中），则显示支持对话框并关闭当前对话框
        if (result == 0) { // 用户选择确认
            new SupportDialog(this, true).showDialog(); // 显示支持对话框
            // The About dialog is disposed only after showDialog has returned.
            this.dispose(); // 关闭当前对话框
        }
        // 如果用户选择取消，则不执行任何操作，保持当前对话框开启
    }//GEN-LAST:event_jButtonSupportActionPerformed

    private void jButtonDemoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDemoActionPerformed
        // 异步地调用LicenseApplyJDialog，确保EDT不被阻塞
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // 创建并显示LicenseApplyJDialog对话框
                new LicenseApplyJDialog(Main.getMainUI()).showDialog();
            }
        });
        // 关闭当前AboutJDialog对话框
        this.dispose();
    }//GEN-LAST:event_jButtonDemoActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButtonDemo;
    /**
     * These widgets are created by initComponents, and the constructor and handlers reach them
     * only after that call.
     */
    private javax.swing.JButton jButtonOk;
    private javax.swing.JButton jButtonSupport;
    private javax.swing.JLabel jLabelCopyright;
    private javax.swing.JLabel jLabelDescription;
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelName;
    private javax.swing.JLabel jLabelSpecialFor;
    private javax.swing.JLabel jLabelVersionField;
    private javax.swing.JLabel jLabelWWW;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    // End of variables declaration//GEN-END:variables
}
