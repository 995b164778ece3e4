/*
 * Builds a window that stacks a note label, a progress bar and a localized Cancel button, top to
 * bottom. Both constructors pass the parent and modality to WtDialog, then call initComponents,
 * which creates the three components, lays them out with GroupLayout and packs the window. The
 * components are public fields, so outside code can reach them directly.
 */
package prilalor.ui;

import java.awt.Dialog;
import java.awt.Frame;

import prilalor.util.I18N;

/**
 * The window of WtProgressMonitor: a note, a progress bar and a Cancel button.
 */
@SuppressWarnings("serial")
public class WtProgressDialog extends WtDialog {
    /**
     * Only the button's text is set in this class; no action listener is attached here.
     */
    public javax.swing.JButton jButtonCancel;
    public javax.swing.JProgressBar jProgressBar;
    public javax.swing.JLabel jLabelNote;

    public WtProgressDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public WtProgressDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        jLabelNote = new javax.swing.JLabel();
        jProgressBar = new javax.swing.JProgressBar();
        jButtonCancel = new javax.swing.JButton();

        jButtonCancel.setText(I18N.getString("Cancel"));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Label and bar prefer 360 pixels of width and stretch with the dialog. The button keeps
        // its preferred size and sits at the trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabelNote, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addComponent(jProgressBar, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );
        // The bar's height is fixed at 20 pixels, with 12-pixel gaps between the three rows.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelNote)
                .addGap(12, 12, 12)
                .addComponent(jProgressBar, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12)
                .addComponent(jButtonCancel)
                .addContainerGap())
        );
        // pack sizes the window from the layout's preferred sizes, so it has to come after both
        // groups are set.
        pack();
    }
}
