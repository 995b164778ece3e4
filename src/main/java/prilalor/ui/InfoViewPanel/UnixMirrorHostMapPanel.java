/*
 * Shows one host mapping in a single row: the host name as a label, a fixed "map to" caption and a
 * text field for the target host. The enclosing resource panel registers a host-name check on the
 * field through setChecker, fills the row with updateContent and collects it with addHostMap.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import prilalor.main.UnixMirrorResource;
import prilalor.util.I18N;
import prilalor.util.UnixHostNameChecker;

public class UnixMirrorHostMapPanel extends JPanel {
	private static final long serialVersionUID = -6819081648762427900L;
	private JLabel jLabelHost;
	private JLabel jLabelMap2;
	private JTextField jTextFieldHost;

	public void setChecker(UnixMirrorResourceInfoViewPanel panel) {
		panel.addComponentChecker(jTextFieldHost, jLabelHost, new UnixHostNameChecker());
	}

	public void setEditable4Modify() {
		jTextFieldHost.setEditable(true);
	}

	public UnixMirrorHostMapPanel() {
		initComponents();
	}

	private void initComponents() {
		jLabelHost = new JLabel();
		jLabelMap2 = new JLabel();
		jTextFieldHost = new JTextField();

		setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(jLabelHost, gridBagConstraints);

		jLabelMap2.setText(I18N.getString("UnixMirrorHostMapPanel.MapTo"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		add(jLabelMap2, gridBagConstraints);

		// The field stays read-only until setEditable4Modify is called.
		jTextFieldHost.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		// Only the text field takes extra width, because it alone has a nonzero weightx.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(jTextFieldHost, gridBagConstraints);

	}

	public void updateContent(String host, String mapTo) {
		jLabelHost.setText(host);
		jTextFieldHost.setText(mapTo);
	}

	public void addHostMap(UnixMirrorResource.UnixMirrorHostMap hostMap) {
		// The key is the label text as shown, so the source host is never edited here; surrounding
		// spaces in the target are trimmed before storing.
		hostMap.put(jLabelHost.getText(), jTextFieldHost.getText().trim());
	}
}
