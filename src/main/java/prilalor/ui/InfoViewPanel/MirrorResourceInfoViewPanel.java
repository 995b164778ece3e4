/*
 * Resource view for mirror resources: the inherited common tab pane goes at the top and a
 * MirrorWindowsPanel fills the centre. Each lifecycle hook runs the base class version first and
 * then forwards to the mirror panel. Building and checking the resource for add or modify is left
 * wholly to the mirror panel, and the parent or base object passed in is not used.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.BorderLayout;

import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.Resource;

public class MirrorResourceInfoViewPanel extends ResourceInfoViewPanel {
    private static final long serialVersionUID = 1L;
    public javax.swing.JTabbedPane praentPanel;
    // Windows Mirror configuration
    private MirrorWindowsPanel winMirrorPanel = new MirrorWindowsPanel(this);

    public MirrorResourceInfoViewPanel() {
        initComponents();
        add(winMirrorPanel, BorderLayout.CENTER);
    }

    private void initComponents() {
        // commonPanel comes from the base class and is shown in the NORTH area.
        praentPanel = commonPanel;
        setLayout(new java.awt.BorderLayout());
        add(praentPanel, java.awt.BorderLayout.NORTH);
    }

    protected void setChecker() {
        super.setChecker();
        winMirrorPanel.setChecker();
    }

    protected void updateComponent(ClusterObject baseObject, boolean readOnly) {
        super.updateComponent(baseObject, readOnly);
        winMirrorPanel.updateComponent(baseObject, readOnly);
    }

    protected void setEditable4Modify() {
        super.setEditable4Modify();
        winMirrorPanel.setEditable4Modify();
    }

    protected void updateWithParent(ClusterObject baseObject) {
        super.updateWithParent(baseObject);
        winMirrorPanel.updateWithParent(baseObject);
    }

    /**
     * The key-editing state reaches only the base class; the mirror panel is not told.
     */
    protected void setEditable4Key() {
        super.setEditable4Key();
    }

    public Resource getResourceForAdd(Object parent) {
        return winMirrorPanel.getResource(true);
    }

    public Messages getCheckMessagesForAdd(javax.swing.JDialog parent, Group group) {
        return winMirrorPanel.getCheckMessagesForAdd(parent, group, false, true);
    }

    public Resource getResourceForModify(Object baseObject) {
        return winMirrorPanel.getResource(false);
    }

    public Messages getCheckMessagesForModify(javax.swing.JDialog parent, Group group) {
        return winMirrorPanel.getCheckMessagesForModify(parent, group);
    }
}
