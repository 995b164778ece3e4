/*
 * Places two host-mapping rows side by side and treats them as a pair. Configuration calls,
 * content updates and collection of the resulting map are each forwarded to both rows, in the
 * order held by panels. Rows are filled either from an existing resource's map or from a list of
 * host names, and getHostsMap builds a new map from whatever the rows currently show.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;

import prilalor.main.UnixMirrorResource;

public class UnixMirrorHostsMapPanel extends JPanel {

	private static final long serialVersionUID = -6819081648762427900L;

	/**
	 * Filled in the constructor only after initComponents has created the two rows. The casts
	 * there hold because both fields are assigned UnixMirrorHostMapPanel instances.
	 */
	ArrayList<UnixMirrorHostMapPanel> panels = new ArrayList<UnixMirrorHostMapPanel>(
			2);

	private JPanel jPanelHostMap1;
	private JPanel jPanelHostMap2;

	public UnixMirrorHostsMapPanel() {
		initComponents();
		panels.add((UnixMirrorHostMapPanel) jPanelHostMap1);
		panels.add((UnixMirrorHostMapPanel) jPanelHostMap2);
	}

	private void initComponents() {
		jPanelHostMap1 = new UnixMirrorHostMapPanel();
		LayoutManager jPanelHostMap1LayoutManager = jPanelHostMap1.getLayout();

		jPanelHostMap2 = new UnixMirrorHostMapPanel();
		LayoutManager jPanelHostMap2LayoutManager = jPanelHostMap2.getLayout();

		setLayout(new GridLayout(1, 2));

		// The layout is cleared for the add and then restored from the saved manager, so each row
		// ends up with the GridBagLayout it built itself.
		jPanelHostMap1.setLayout(null);
		add(jPanelHostMap1);
		jPanelHostMap1.setLayout(jPanelHostMap1LayoutManager);

		jPanelHostMap2.setLayout(null);
		add(jPanelHostMap2);
		jPanelHostMap2.setLayout(jPanelHostMap2LayoutManager);

	}

	public void setChecker(UnixMirrorResourceInfoViewPanel unixMirrorResourceInfoViewPanel) {
		for (UnixMirrorHostMapPanel panel : panels) {
			panel.setChecker(unixMirrorResourceInfoViewPanel);
		}
	}
	
	public void setEditable4Modify() {
		for (UnixMirrorHostMapPanel panel : panels) {
			panel.setEditable4Modify();
		}

	}

	public void updateContent(UnixMirrorResource resource) {
		UnixMirrorResource.UnixMirrorHostMap hostsMap = resource.getMirrorHostMap();
		int i = 0;
		// Entries go to rows in the map's iteration order, so the map may hold at most two hosts;
		// a third would index past the list.
		for (String host : hostsMap.keySet()) {
			String mapTo = hostsMap.get(host);
			panels.get(i).updateContent(host, mapTo);
			i++;
		}
	}

	public void updateContent(Vector<String> hosts) {
		// Needs at least two hosts. Each starts mapped to itself, so [nodeA, nodeB] gives nodeA to
		// nodeA and nodeB to nodeB; any extra hosts are ignored.
		for (int i = 0; i < 2; i++) {
			String host = hosts.get(i);
			String mapTo = host;
			panels.get(i).updateContent(host, mapTo);
		}
	}

	public UnixMirrorResource.UnixMirrorHostMap getHostsMap() {
		UnixMirrorResource.UnixMirrorHostMap hostsMap = new UnixMirrorResource.UnixMirrorHostMap();
		for (UnixMirrorHostMapPanel panel : panels) {
			panel.addHostMap(hostsMap);
		}
		return hostsMap;
	}
}
