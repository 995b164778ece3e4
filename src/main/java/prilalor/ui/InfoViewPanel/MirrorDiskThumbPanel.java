/*
 * Lays out one disk's partitions as a single row of buttons whose share of the width follows each
 * partition's share of the disk size. update picks view buttons when a title is given and
 * configuration buttons otherwise, attaching the UI listener to the latter. It also records the
 * disk and the first button, and sets and returns a tooltip describing the disk. The panel's size
 * is pinned at 280×50.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import prilalor.main.Disk;
import prilalor.main.Partition;
import prilalor.util.CENV;
import prilalor.util.I18N;

public class MirrorDiskThumbPanel extends JPanel {
	private static final long serialVersionUID = -2789565594412049740L;

	public final static Dimension prefSize = new Dimension(280, 50);
	/**
	 * Static and shared by every instance: update rewrites only weightx and gridx before each add,
	 * so the fill, insets and padding set here apply to every button.
	 */
	public static GridBagConstraints c = new GridBagConstraints();

	static {
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;
		c.gridy = 0;
		c.gridheight = 1;
		c.ipadx = 3;
		c.ipady = 3;
		c.insets = new java.awt.Insets(2, 1, 2, 1);
	}

	public MirrorDiskThumbPanel() {
		super();
		initComponents();
		// Together with getPreferredSize, these pin the preferred, minimum and maximum sizes all
		// to prefSize.
		this.setMaximumSize(prefSize);
		this.setMinimumSize(prefSize);
	}

	public Disk _disk = null;
	public Partition selected_part = null;
	public JButton first_part_btn = null;

	@Override
	public Dimension getPreferredSize() {
		return prefSize;
	}

	public String update(Disk disk, String title,
			ActionListener actionListener, PropertyChangeListener uiListener) {
		this.setLayout(new GridBagLayout());
		this.setName(disk.diskName);
		if (title != null)
			this.setBorder(BorderFactory.createTitledBorder(title));
		else
			this.setBorder(BorderFactory
					.createLineBorder(CENV.MIRROR_PART_DEFAULT_COLOR));

		this._disk = disk;

		long diskSize = disk.size;
		JButton dbtn;
		int i = 0;
		for (i = 0; i < disk.Parts.size(); i++) {

			Partition p = disk.Parts.get(i);
			long pSize = p.length;

			if (title != null) {
				dbtn = CreatePartViewComponent(p, actionListener);
			} else {
				dbtn = CreatePartToggleComponent(p, actionListener);
				if (uiListener != null)
					((MirrorResourcePartConfButton) dbtn)
							.addUpdateUIListener(uiListener);
			}

			// Worked example: a 25-unit partition on a 100-unit disk gets a weightx of 0.25, so
			// extra width is shared out in proportion to size.
			c.weightx = ((float) pSize / (float) diskSize);
			c.gridx = i;

			this.add(dbtn, c);

			// Keeps the button of the first partition in disk.Parts, or leaves the field as it was
			// when the disk has no partitions.
			if (i == 0)
				first_part_btn = dbtn;
		}

		// The tooltip is filled with the disk name, disk index, readable size and raw size.
		final String text = MessageFormat.format(I18N.getString("MirrorDiskThumbPanel.{0}_Disk_#{1}_Size_{2}({3})"), disk.diskName, disk.index, disk.getStringSize(), disk.size);
		this.setToolTipText(text);

		return text;
	}

	public MirrorResourcePartViewButton CreatePartViewComponent(Partition part,
			ActionListener bl) {
		return new MirrorResourcePartViewButton(part, bl);
	}

	public MirrorResourcePartConfButton CreatePartToggleComponent(
			Partition part, ActionListener bl) {
		return new MirrorResourcePartConfButton(part, bl);
	}

	private void initComponents() {
		this.setLayout(new java.awt.GridBagLayout());
	}

}
