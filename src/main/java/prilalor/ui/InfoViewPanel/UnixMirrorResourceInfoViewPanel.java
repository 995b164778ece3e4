/*
 * Lays out a Unix mirror resource editor, with the inherited common resource panel at the top and
 * a mirror-specific panel in the center. Every lifecycle hook runs the superclass version first
 * and then forwards to the mirror panel. Building and checking the resource for add and modify are
 * left wholly to the mirror panel, with a boolean telling it which case applies.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.Resource;

public class UnixMirrorResourceInfoViewPanel extends ResourceInfoViewPanel {

	private static final long serialVersionUID = 1L;

	public JTabbedPane praentPanel;
	/**
	 * Created with this during field initialization, before the constructor body runs, so it
	 * receives the panel before its layout is set up.
	 */
	private MirrorUnixPanel unixMirrorPanel = new MirrorUnixPanel(this);

	public UnixMirrorResourceInfoViewPanel() {
		initComponents();
		this.add(unixMirrorPanel, BorderLayout.CENTER);
	}

	private void initComponents() {
		// commonPanel comes from the superclass and must already exist at this point; it is also
		// exposed through praentPanel.
		praentPanel = commonPanel;
		this.setLayout(new BorderLayout());
		this.add(praentPanel, BorderLayout.NORTH);
	}

	@Override
	protected void setChecker() {
		super.setChecker();
		unixMirrorPanel.setChecker();
	}

	@Override
	protected void updateComponent(ClusterObject object, boolean isEditable) {
		super.updateComponent(object, isEditable);

		unixMirrorPanel.updateComponent(object, isEditable);
	}

	@Override
	protected void setEditable4Modify() {
		super.setEditable4Modify();

		unixMirrorPanel.setEditable4Modify();
	}

	@Override
	protected void updateWithParent(ClusterObject parentsObject) {
		super.updateWithParent(parentsObject);

		unixMirrorPanel.updateWithParent(parentsObject);
	}

	@Override
	protected void setEditable4Key() {
		super.setEditable4Key();
	}

	@Override
	public Resource getResourceForAdd(Object group) {
		return unixMirrorPanel.getResource(group, true);
	}

	@Override
	public Messages getCheckMessagesForAdd(JDialog parent, Group group) {
		return unixMirrorPanel.getCheckMessagesForAdd(parent, group);
	}

	@Override
	public Resource getResourceForModify(Object oldOne) {
		return unixMirrorPanel.getResource(oldOne, false);
	}

	@Override
	public Messages getCheckMessagesForModify(JDialog parent, Group group) {
		return unixMirrorPanel.getCheckMessagesForModify(parent, group);
	}
}
