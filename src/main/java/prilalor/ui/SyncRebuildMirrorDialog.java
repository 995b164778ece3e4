/*
 * Offers possible sources for a mirror sync or rebuild in a combo-box and preselects the
 * resource's current owner when it is one of them. For a MirrorResource the entries are its SOURCE
 * members followed by its TARGET members. For a UnixMirrorResource they are the keys of its mirror
 * host map. The rebuild flag only selects the notice and title texts. OK stores the selected entry
 * in the matching public field and disposes the dialog, and callers read that field afterwards.
 */
package prilalor.ui;

import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import prilalor.main.MirrorResource;
import prilalor.main.MirrorResource.MirrorMember;
import prilalor.main.MirrorResource.MirrorMember.MemberRole;
import prilalor.main.UnixMirrorResource;
import prilalor.util.I18N;

/**
 * Asks for the source of a mirror rebuild (full) or sync (fast): a member of
 * a Windows mirror, or a node of a Unix mirror. The choice is left in
 * <code>member</code> or <code>unixRebuildSource</code>; both stay null when
 * the dialog is cancelled.
 */
public class SyncRebuildMirrorDialog extends WtDialog
{
    private static final long serialVersionUID = 1L;

    public MirrorResource.MirrorMember member = null;

    public String unixRebuildSource = null;

    /**
     * Used by both constructors. It holds either MirrorMember objects or host name Strings, never
     * both, and it is filled before initComponents builds the combo-box on it.
     */
    private DefaultComboBoxModel sourceModel = new DefaultComboBoxModel();

    private JLabel jLabelNotice;
    private JLabel jLabelSource;
    private JComboBox jComboBoxSource;
    private JButton jButtonOK;
    private JButton jButtonCancel;

    public SyncRebuildMirrorDialog(Frame parent, boolean rebuild, boolean modal,
            MirrorResource mirrorRes)
    {
        super(parent, modal);

        String owner = mirrorRes.getCurrentOwner();
        MirrorMember ownerMember = null;
        // SOURCE members are added before TARGET members, and ownerMember is set only once. If the
        // owner's name appears both as a SOURCE and as a TARGET member, the SOURCE entry is the
        // one preselected.
        for (MemberRole role : new MemberRole[] { MemberRole.SOURCE, MemberRole.TARGET })
        {
            for (MirrorMember m : mirrorRes.getMembers(role))
            {
                sourceModel.addElement(m);
                if (ownerMember == null && m.getMemberName().equals(owner))
                {
                    ownerMember = m;
                }
            }
        }
        // With no match the model keeps DefaultComboBoxModel's own choice: the first element
        // added, or nothing when the list is empty.
        if (ownerMember != null)
        {
            sourceModel.setSelectedItem(ownerMember);
        }
        initComponents(rebuild, mirrorRes.getName());
    }

    public SyncRebuildMirrorDialog(Frame parent, boolean rebuild, boolean modal,
            UnixMirrorResource mirrorRes)
    {
        super(parent, modal);

        // Entries appear in the iteration order of the map's key set.
        for (String host : mirrorRes.getMirrorHostMap().keySet())
        {
            sourceModel.addElement(host);
        }
        // getIndexOf compares with equals, so the owner must equal a host key exactly. Otherwise
        // the first host added stays selected.
        if (sourceModel.getIndexOf(mirrorRes.getCurrentOwner()) >= 0)
        {
            sourceModel.setSelectedItem(mirrorRes.getCurrentOwner());
        }
        initComponents(rebuild, mirrorRes.getName());
    }

    private void initComponents(boolean rebuild, String mirrorName)
    {
        jLabelNotice = new JLabel(I18N.getString(rebuild
                ? "SyncRebuildMirrorDialog.Rebuild_Notice"
                : "SyncRebuildMirrorDialog.Sync_Notice"));
        jLabelSource = new JLabel(I18N.getString("SyncRebuildMirrorDialog.Source"));
        jComboBoxSource = new JComboBox(sourceModel);
        // OK and Cancel reuse the password dialog's resource keys for their labels.
        jButtonOK = new JButton(I18N.getString("PromptyPasswordDialog.OK"));
        jButtonCancel = new JButton(I18N.getString("PromptyPasswordDialog.Cancel"));

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(MessageFormat.format(I18N.getString(rebuild
                ? "SyncRebuildMirrorDialog.Rebuild_Mirror_{0}"
                : "SyncRebuildMirrorDialog.Sync_Mirror_{0}"), mirrorName));

        // With no sources OK is disabled, and Enter cannot fire a disabled default button either.
        // The handler therefore never sees an empty model, and Cancel or closing leave both
        // results null.
        jButtonOK.setEnabled(sourceModel.getSize() > 0);
        jButtonOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonOKActionPerformed(evt);
            }
        });
        jButtonCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dispose();
            }
        });
        getRootPane().setDefaultButton(jButtonOK);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        // The combo-box has a minimum width of 0 and a preferred width of 300, and it can grow.
        // The buttons form a trailing group, so they sit at the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabelNotice)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelSource)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxSource, 0, 300, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOK)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jLabelNotice)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelSource)
                        .addComponent(jComboBoxSource, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonOK)
                        .addComponent(jButtonCancel)));
        pack();
    }

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt)
    {
        // A String selection can only come from the Unix constructor's model, because the other
        // constructor adds only MirrorMember objects. Exactly one of the two fields is set.
        Object source = sourceModel.getSelectedItem();
        if (source instanceof MirrorMember)
        {
            member = (MirrorMember) source;
        }
        else
        {
            unixRebuildSource = (String) source;
        }
        dispose();
    }
}
