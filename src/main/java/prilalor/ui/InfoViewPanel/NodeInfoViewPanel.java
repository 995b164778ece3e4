/*
 * Shows a node's details as label and text-field pairs: name, status, product, OS, CPU and
 * description down the left, with service version, memory and protocol beside the first three
 * rows. The constructor builds and lays out every component once, and updateComponent then copies
 * a node's strings into the fields. Within this class that is the only place field text is set.
 * Every field starts read-only; setEditable4Modify opens just the description field and
 * setEditable4Key just the name field, so what a user may type depends on which of them is called
 * after construction.
 */
package prilalor.ui.InfoViewPanel;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import prilalor.main.ClusterObject;
import prilalor.main.Node;
import prilalor.util.I18N;

public class NodeInfoViewPanel extends InfoViewPanel {

	private static final long serialVersionUID = 5000902912480077504L;
	/**
	 * Label for the CPU field; its text comes from the NodeInfoViewPanel.CPU key.
	 */
	private JLabel jLabelCPU1;
	/**
	 * Label for the service version field, given the NodeInfoViewPanel.Service_Version text and
	 * placed in the middle column beside the name row.
	 */
	private JLabel jLabelLocalLastUpdate;
	/**
	 * Label for the description field, given the NodeInfoViewPanel.Description text.
	 */
	private JLabel jLabelLocalLastUpdate1;
	private JLabel jLabelMEM;
	/**
	 * Components are public so other code can reach them directly, which means field text and
	 * editability can also change outside this class.
	 */
	public JLabel jLabelName;
	public JLabel jLabelOS;
	public JLabel jLabelProduct;
	private JLabel jLabelProtocol;
	public JLabel jLabelStatus;
	public JTextField jTextFieldCPU;
	public JTextField jTextFieldDescription;
	public JTextField jTextFieldMEM;
	public JTextField jTextFieldName;
	public JTextField jTextFieldOS;
	public JTextField jTextFieldProduct;
	public JTextField jTextFieldProtocol;
	public JTextField jTextFieldServiceVersion;
	public JTextField jTextFieldStatus;

	public NodeInfoViewPanel() {
		initComponents();
	}

	/**
	 * Creates all components, sets their localized label texts, makes every field six columns wide
	 * and read-only, then places them with a GroupLayout; the label texts are read from I18N once
	 * here and do not change afterwards.
	 */
	private void initComponents() {
		jLabelName = new JLabel();
		jTextFieldName = new JTextField();
		jLabelMEM = new JLabel();
		jTextFieldMEM = new JTextField();
		jLabelStatus = new JLabel();
		jTextFieldStatus = new JTextField();
		jLabelLocalLastUpdate = new JLabel();
		jTextFieldServiceVersion = new JTextField();
		jLabelProduct = new JLabel();
		jTextFieldProduct = new JTextField();
		jLabelProtocol = new JLabel();
		jTextFieldProtocol = new JTextField();
		jLabelOS = new JLabel();
		jTextFieldOS = new JTextField();
		jTextFieldCPU = new JTextField();
		jLabelCPU1 = new JLabel();
		jLabelLocalLastUpdate1 = new JLabel();
		jTextFieldDescription = new JTextField();

		jLabelName.setText(I18N.getString("NodeInfoViewPanel.Name"));

		// The column count only feeds the field's own size hints; the horizontal layout below asks
		// for preferred widths of 136, 162 or 396, so the columns matter mainly where DEFAULT_SIZE
		// is passed as the minimum.
		jTextFieldName.setColumns(6);
		jTextFieldName.setEditable(false);

		jLabelMEM.setText(I18N.getString("NodeInfoViewPanel.MemorySize"));

		jTextFieldMEM.setColumns(6);
		jTextFieldMEM.setEditable(false);

		// Right alignment keeps the text flush against the field when the label is stretched to
		// the width of its column.
		jLabelStatus.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabelStatus.setText(I18N.getString("NodeInfoViewPanel.Status"));

		jTextFieldStatus.setColumns(6);
		jTextFieldStatus.setEditable(false);

		jLabelLocalLastUpdate.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabelLocalLastUpdate.setText(I18N.getString("NodeInfoViewPanel.Service_Version"));

		jTextFieldServiceVersion.setColumns(6);
		jTextFieldServiceVersion.setEditable(false);

		jLabelProduct.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabelProduct.setText(I18N.getString("NodeInfoViewPanel.Product"));

		jTextFieldProduct.setColumns(6);
		jTextFieldProduct.setEditable(false);

		jLabelProtocol.setText(I18N.getString("NodeInfoViewPanel.Protocol"));

		jTextFieldProtocol.setColumns(6);
		jTextFieldProtocol.setEditable(false);

		jLabelOS.setText(I18N.getString("NodeInfoViewPanel.OS"));

		jTextFieldOS.setColumns(6);
		jTextFieldOS.setEditable(false);

		jTextFieldCPU.setColumns(6);
		jTextFieldCPU.setEditable(false);

		jLabelCPU1.setText(I18N.getString("NodeInfoViewPanel.CPU"));

		jLabelLocalLastUpdate1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabelLocalLastUpdate1.setText(I18N.getString("NodeInfoViewPanel.Description"));

		jTextFieldDescription.setColumns(6);
		jTextFieldDescription.setEditable(false);

		GroupLayout layout = new GroupLayout(this);

		setLayout(layout);
		// Three branches share one start: description alone, then the name/status/product fields
		// with the middle labels and the service version/memory/protocol fields, then OS and CPU;
		// so description, OS and CPU span both field columns, and the Short.MAX_VALUE maximums let
		// every field widen with the panel.
		layout.setHorizontalGroup(layout.createParallelGroup()
		.addGroup(layout.createSequentialGroup()
		.addContainerGap()
		.addGroup(layout.createParallelGroup(Alignment.LEADING)
		.addComponent(jLabelName, Alignment.TRAILING).addComponent(jLabelStatus, Alignment.TRAILING).addComponent(jLabelProduct, Alignment.TRAILING).addComponent(jLabelOS, Alignment.TRAILING).addComponent(jLabelCPU1,Alignment.TRAILING).addComponent(jLabelLocalLastUpdate1,Alignment.TRAILING))
		.addPreferredGap(ComponentPlacement.RELATED)
		.addGroup(layout.createParallelGroup(Alignment.LEADING)
		.addGroup(layout.createSequentialGroup()
		.addComponent(jTextFieldDescription,DEFAULT_SIZE,396, Short.MAX_VALUE)
		.addContainerGap())
		.addGroup(layout.createSequentialGroup()
		.addGroup(layout.createParallelGroup(Alignment.LEADING)
		.addComponent(jTextFieldName,DEFAULT_SIZE,136, Short.MAX_VALUE).addComponent(jTextFieldStatus,DEFAULT_SIZE,136, Short.MAX_VALUE).addComponent(jTextFieldProduct,DEFAULT_SIZE, 136, Short.MAX_VALUE))
		.addPreferredGap(ComponentPlacement.RELATED)
		.addGroup(layout.createParallelGroup(Alignment.LEADING)
		.addComponent(jLabelProtocol, Alignment.TRAILING).addComponent(jLabelMEM, Alignment.TRAILING).addComponent(jLabelLocalLastUpdate, Alignment.TRAILING))
		.addGap(4, 4, 4)
		.addGroup(layout.createParallelGroup(Alignment.LEADING)
		.addComponent(jTextFieldProtocol, DEFAULT_SIZE, 162, Short.MAX_VALUE).addComponent(jTextFieldMEM,DEFAULT_SIZE, 162, Short.MAX_VALUE).addComponent(jTextFieldServiceVersion, DEFAULT_SIZE,162,Short.MAX_VALUE))
		.addContainerGap())
		.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
		.addGroup(layout.createParallelGroup(Alignment.TRAILING)
		.addComponent(jTextFieldCPU, Alignment.LEADING,DEFAULT_SIZE, 396, Short.MAX_VALUE)
		.addComponent(jTextFieldOS,DEFAULT_SIZE, 396, Short.MAX_VALUE))
		.addContainerGap()))));

		// Six baseline-aligned rows from top to bottom; the first three each hold a left pair and
		// a right pair, the first gap is a fixed 7 pixels and the rest are related gaps, and the
		// final gap may grow without limit so the rows stay at the top.
		layout.setVerticalGroup( layout.createParallelGroup()
		.addGroup(layout.createSequentialGroup()
		.addContainerGap()
		.addGroup(layout.createParallelGroup(Alignment.BASELINE)
		.addComponent(jLabelName).addComponent(jTextFieldName, PREFERRED_SIZE, DEFAULT_SIZE,PREFERRED_SIZE)
		.addComponent(jLabelLocalLastUpdate).addComponent(jTextFieldServiceVersion,PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
		.addGap(7, 7, 7)
		.addGroup(layout.createParallelGroup(Alignment.BASELINE)
		.addComponent(jLabelStatus).addComponent(jTextFieldStatus,PREFERRED_SIZE, DEFAULT_SIZE,PREFERRED_SIZE)
		.addComponent(jLabelMEM).addComponent(jTextFieldMEM,PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
		.addPreferredGap(ComponentPlacement.RELATED)
		.addGroup(layout.createParallelGroup(Alignment.BASELINE)
		.addComponent(jLabelProduct).addComponent(jTextFieldProduct,PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE).addComponent(jLabelProtocol).addComponent(jTextFieldProtocol, PREFERRED_SIZE,DEFAULT_SIZE, PREFERRED_SIZE))
		.addPreferredGap(ComponentPlacement.RELATED)
		.addGroup(layout.createParallelGroup(Alignment.BASELINE)
		.addComponent(jLabelOS).addComponent(jTextFieldOS,PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
		.addPreferredGap(ComponentPlacement.RELATED)
		.addGroup(layout.createParallelGroup(Alignment.BASELINE)
		.addComponent(jLabelCPU1).addComponent(jTextFieldCPU, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
		.addPreferredGap(ComponentPlacement.RELATED)
		.addGroup(layout.createParallelGroup(Alignment.BASELINE)
		.addComponent(jLabelLocalLastUpdate1).addComponent(jTextFieldDescription,PREFERRED_SIZE, DEFAULT_SIZE,PREFERRED_SIZE))
		.addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	/**
	 * No validators are registered, so nothing checks what is typed into the fields that become
	 * editable.
	 */
	protected void setChecker() {
	}

	/**
	 * Only a Node fills the fields; any other ClusterObject leaves the previous values in place,
	 * and the main flag is not used here.
	 */
	protected void updateComponent(ClusterObject node, boolean main) {
		if (node instanceof Node) {
			Node node_local = (Node) node;
			jTextFieldName.setText(node_local.getName());
			jTextFieldStatus.setText(node_local.getStatusStr());
			jTextFieldDescription.setText(node_local.getDescription());
			jTextFieldMEM.setText(node_local.getMemInfo());
			jTextFieldOS.setText(node_local.getOsInfo());
			jTextFieldCPU.setText(node_local.getCpuInfo());
			jTextFieldServiceVersion.setText(node_local.getSevInfo());
			jTextFieldProduct.setText(node_local.getProdInfo());
			jTextFieldProtocol.setText(node_local.getProtInfo());
		}
	}

	/**
	 * Only the description becomes editable; every other field stays read-only.
	 */
	protected void setEditable4Modify() {
		jTextFieldDescription.setEditable(true);
	}

	/**
	 * Nothing in this panel depends on the parent object.
	 */
	protected void updateWithParent(ClusterObject node) {
	}


	/**
	 * Opens only the name field, independent of what setEditable4Modify opened.
	 */
	protected void setEditable4Key() {
		jTextFieldName.setEditable(true);
	}
	
}
