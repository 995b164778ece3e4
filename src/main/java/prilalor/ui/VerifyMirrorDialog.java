/*
 * Offers fast or full verification as two radio buttons in one ButtonGroup, with fast selected at
 * the start. OK clears abort and disposes the dialog. Cancel and the window's close button only
 * dispose it. After the dialog closes, callers check abort and then isFastVerify, which reads the
 * radio button itself and still answers after dispose.
 */
package prilalor.ui;

import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import prilalor.util.I18N;

/**
 * Asks how a mirror is verified: fast or full. <code>abort</code> stays true
 * when the dialog is cancelled.
 */
public class VerifyMirrorDialog extends WtDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Starts true so every way of closing the dialog other than OK counts as a cancel.
     */
    public boolean abort = true;

    private JLabel jLabelNotice;
    private JRadioButton jRadioButtonFast;
    private JRadioButton jRadioButtonFull;
    private JButton jButtonOK;
    private JButton jButtonCancel;

    public VerifyMirrorDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        // Enter presses OK and accepts whichever option is selected.
        getRootPane().setDefaultButton(jButtonOK);
    }

    /**
     * The ButtonGroup allows one selection at a time, so false here means full verification.
     */
    public boolean isFastVerify()
    {
        return jRadioButtonFast.isSelected();
    }

    private void initComponents()
    {
        jLabelNotice = new JLabel(I18N.getString("VerifyMirrorDialog.Notice"));
        // Fast is selected from the start, so pressing OK straight away gives isFastVerify() ==
        // true.
        jRadioButtonFast = new JRadioButton(I18N.getString("VerifyMirrorDialog.Fast_Verify"), true);
        jRadioButtonFull = new JRadioButton(I18N.getString("VerifyMirrorDialog.Full_Verify"));
        jButtonOK = new JButton(I18N.getString("PromptyPasswordDialog.OK"));
        jButtonCancel = new JButton(I18N.getString("PromptyPasswordDialog.Cancel"));

        // The group makes the two buttons exclusive: selecting one clears the other.
        ButtonGroup group = new ButtonGroup();
        group.add(jRadioButtonFast);
        group.add(jRadioButtonFull);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(I18N.getString("VerifyMirrorDialog.Verify_Mirror"));

        jButtonOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // abort is set before dispose, so a modal caller already sees false when
                // setVisible returns.
                abort = false;
                dispose();
            }
        });
        jButtonCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        // The notice and the radio buttons align on the left, and the OK/Cancel row is a trailing
        // group placed at the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabelNotice)
                .addComponent(jRadioButtonFast)
                .addComponent(jRadioButtonFull)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOK)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jLabelNotice)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonFast)
                .addComponent(jRadioButtonFull)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonOK)
                        .addComponent(jButtonCancel)));
        pack();
    }
}
