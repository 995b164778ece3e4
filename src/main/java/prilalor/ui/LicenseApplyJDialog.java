/*
 * Collects the details needed to request a demo license for the first cluster shown in the main
 * window's tree, then hands them to a progress dialog. After construction, a queued task walks
 * that cluster's nodes and asks each running node over XML-RPC for its license. It fills the
 * read-only software fields from node info and adds a table row for every node that returned a
 * license. It warns about stopped nodes and protocol mismatches, and closes the dialog when no row
 * was added. Apply stays disabled until a row exists; pressing it validates the form, builds a
 * string table and opens LicenseApplyProgressJDialog with it.
 */
package prilalor.ui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.Main;
import prilalor.main.Cluster;
import prilalor.main.ClusterRoot;
import prilalor.main.License;
import prilalor.main.Node;
import prilalor.util.CENV;
import prilalor.util.EmailValidator;
import prilalor.util.I18N;
import prilalor.util.OEM;
import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * Keeps the form widgets as fields because the loading task, the key handler and ApplyLicense all
 * read or write them after initComponents has built them.
 */
public class LicenseApplyJDialog extends WtDialog {

	private static final long serialVersionUID = 6351539918199283665L;

	/**
	 * Owner frame, kept so ApplyLicense can still give the progress dialog an owner after this
	 * dialog has been disposed.
	 */
	private Frame parent;

	private JButton jButtonApply;
	private JButton jButtonCancel;
	private JComboBox<String> jComboBoxBusiness;
	private JLabel jLabel1;
	private JLabel jLabelAddress;
	private JLabel jLabelBusiness;
	private JLabel jLabelCompany;
	private JLabel jLabelContact;
	private JLabel jLabelEmail;
	private JLabel jLabelHostIDs;
	private JLabel jLabelOS;
	private JLabel jLabelPhone;
	private JLabel jLabelProduct;
	private JLabel jLabelProject;
	private JLabel jLabelQQMSN;
	private JLabel jLabelRetypeEmail;
	private JLabel jLabelVersion;
	private JPanel jPanelApply;
	private JPanel jPanelCompany;
	private JPanel jPanelSoft;
	private JScrollPane jScrollPaneHostIDs;
	private JTable jTableHostIDs;
	private JTextField jTextFieldAddress;
	private JTextField jTextFieldCompany;
	private JTextField jTextFieldContact;
	private JTextField jTextFieldEmail;
	private JTextField jTextFieldOS;
	private JTextField jTextFieldPhone;
	private JTextField jTextFieldProduct;
	private JTextField jTextFieldProject;
	private JTextField jTextFieldQQMSN;
	private JTextField jTextFieldRetypeEmail;
	private JTextField jTextFieldVersion;

	/**
	 * Suggestions for the editable business combo; typed text is accepted as well, since
	 * ApplyLicense reads the selected item rather than requiring a list entry.
	 */
	private final static String[] busNames = { "Apache", "DB2", "Exchange",
			"IIS", "Informix", "MS SQL Server", "MySQL", "Oracle", "SAP",
			"Sybase" };
	private DefaultComboBoxModel<String> businessModel = new DefaultComboBoxModel<String>(
			busNames);

	/**
	 * Resolved through I18N once, when the class is loaded, so every later dialog uses the same
	 * headings; the order fixes column indexes 0, 1 and 2, which ApplyLicense and
	 * setTableColumeWidth rely on.
	 */
	private final static String[] columnNames = {
			I18N.getString("GroupInfoViewPanel.NodeName"),
			I18N.getString("LicenseApplyJDialog.HostID"),
			I18N.getString("LicenseApplyJDialog.ApplyIt") };

	/**
	 * Rows are added only by LoadHostIDsAndCheckNewVersion, each as node name, host ID and a
	 * Boolean apply flag; ApplyLicense casts columns 1 and 2 to String and Boolean, so rows must
	 * keep those types.
	 */
	private DefaultTableModel hostidsModel = new HostIDsTableModel(columnNames,
			0);

	/**
	 * Mobile form: an optional three-digit prefix written as (ddd) or ddd-, then 11 digits
	 * starting with 1 whose second digit is 2 to 9; 13912345678 matches, 11912345678 fails on its
	 * second digit.
	 */
	private final static Pattern mobilePattern = Pattern
			.compile("^((\\(\\d{3}\\))|(\\d{3}\\-))?1[2-9][0-9]\\d{8}$");

	/**
	 * Landline form: 0, a digit 1 to 9 and one or two more digits as area code, an optional
	 * hyphen, a 7- or 8-digit number starting 2 to 9, and an optional hyphen plus 1 to 4 digit
	 * extension; 010-55501234 matches as area 010 and number 55501234.
	 */
	private final static Pattern phonePattern = Pattern
			.compile("^(0[1-9][0-9]{1,2}(\\-)?)([2-9][0-9]{6,7})(\\-[0-9]{1,4})?$");

	/**
	 * Creates new form LicenseApplyDialog
	 */
	public LicenseApplyJDialog(Frame frame) {
		// Builds the widgets first; every line after this assumes they exist.
		super(frame, false);
		initComponents();

		// Editable with no selection, so the combo starts blank and the user may type a business
		// that is not in busNames.
		jComboBoxBusiness.setEditable(true);
		jComboBoxBusiness.setSelectedIndex(-1);

		// Must follow initComponents, which attaches hostidsModel; only then does the column model
		// hold the three columns to size.
		setTableColumeWidth();

		parent = frame;
		// Enter triggers Apply, but only once Apply is enabled, which the loader does after adding
		// at least one host row.
		getRootPane().setDefaultButton(jButtonApply);
		jButtonApply.setEnabled(false);

		// Loading is queued on the event dispatch thread instead of running here, so the
		// constructor returns first and the caller can show the dialog before the remote license
		// calls and warning boxes run; the table and field updates also stay on that thread.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				LoadHostIDsAndCheckNewVersion();
			}
		};
		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Fills the table and software fields from the first cluster of the tree model, or closes the
	 * dialog when there is nothing to apply for. Each node costs at most one remote getLicense
	 * call, made only when the node reports NodeUp; a failed call just leaves that node out of the
	 * table.
	 */
	private void LoadHostIDsAndCheckNewVersion() {
		StringBuffer notUpNodes, mismatchedProtocolNodes;

		String latestVersion, curProductName, licenseHostID;
		License license;

		Node node;
		Vector<Object> hostinfo;

		ResourceBundle bundle = null;

		// Reads the tree through Main's UI; a missing model and a root that is not a ClusterRoot
		// both mean no cluster is loaded, and the dialog closes after the message.
		ClusterTreeModel model = (ClusterTreeModel) Main.getMainUI().tree
				.getModel();
		if (model == null) {
			JOptionPane.showMessageDialog(this,
					I18N.getString("LicenseApplyJDialog.NoCluster"));
			dispose();
			return;
		}
		if (!(model.getRoot() instanceof ClusterRoot)) {
			JOptionPane.showMessageDialog(this,
					I18N.getString("LicenseApplyJDialog.NoCluster"));
			dispose();
			return;
		}

		ClusterRoot root = (ClusterRoot) model.getRoot();
		// Only cluster 0 is examined, even when more clusters are loaded.
		if (root.getClusterCount() > 0) {
			String unknownInfo = "unknown";
			// Default product text from OEM, kept only if no running node reports a non-empty
			// product name.
			String product = OEM.getString("CoreServiceName");
			jTextFieldProduct.setText(product);

			Hashtable<String, String> productSet = new Hashtable<String, String>();
			if (bundle != null) {
				latestVersion = bundle.getString(product);
				if (latestVersion != null && latestVersion != CENV.VERSION) {
					productSet.put(
							product,
							MessageFormat.format(
									I18N.getString("LicenseApplyJDialog.LatestVersion"),
									latestVersion, product));
				}
			}
			// Newline-separated node names are collected across the loop, so each warning appears
			// once after all nodes are checked rather than once per node.
			notUpNodes = new StringBuffer();
			mismatchedProtocolNodes = new StringBuffer();

			Cluster cluster = root.getCluster(0);
			for (int j = 0; j < cluster.getNodeCount(); j++) {
				node = cluster.getNode(j);
				// The node name serves both as the key for the host index lookup and as the first
				// table column.
				licenseHostID = node.getName();
				license = null;

				// Example: node n1 up with a license returned and node n2 down give one row for
				// n1, a NodeNotUp warning listing n2, and an enabled Apply button.
				if (node.getStatus() == Node.NodeState.NodeUp) {
					try {
						license = WtXmlRpcClient.getLicense(WtXmlRpcClient
								.getHostIndex(licenseHostID));
					} catch (XmlRpcException e) {
						// An XmlRpcException is treated like a node without a license: that node
						// gets no row, but the loop goes on.
						license = null;
					}

					// Every running node overwrites these fields, so with several up nodes they
					// show the last one in cluster order.
					jTextFieldOS.setText(node.getOsInfo());
					jTextFieldVersion.setText(node.getSevInfo());
					curProductName = node.getProdInfo();
					if (!curProductName.isEmpty()) {
						jTextFieldProduct.setText(curProductName);
						if (bundle != null
								&& !productSet.contains(curProductName)) {
							try {
								latestVersion = bundle
										.getString(curProductName);
								if (latestVersion != null
										&& latestVersion != node.getVerInfo()) {
									productSet.put(
											curProductName,
											MessageFormat
													.format(I18N.getString("LicenseApplyJDialog.LatestVersion"),
															latestVersion,
															curProductName));
								}
							} catch (Exception ex) {
								ex.printStackTrace(System.err);
							}
						}
					}

					// Compared against CENV.PROT_VER ignoring case; each differing node is listed
					// with the protocol it reported.
					String prot = node.getProtInfo();
					if (!CENV.PROT_VER.equalsIgnoreCase(prot)) {
						mismatchedProtocolNodes.append(licenseHostID + ": "
								+ prot + "\n");
					}
				} else {
					notUpNodes.append(licenseHostID + "\n");
				}

				// Down nodes and nodes whose license call failed keep license null and are left
				// out; every added row starts with its apply flag set.
				if (license != null) {
					hostinfo = new Vector<Object>();
					hostinfo.add(licenseHostID);
					hostinfo.add(license.getHostID());
					hostinfo.add(new Boolean(true));
					hostidsModel.addRow(hostinfo);
					jTableHostIDs.updateUI();
				}
			}

			if (mismatchedProtocolNodes.length() != 0) {
				JOptionPane.showMessageDialog(this, MessageFormat.format(I18N
						.getString("LicenseApplyJDialog.ProtocolMismatch"),
						CENV.PROT_VER, mismatchedProtocolNodes), I18N
						.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
			}

			if (notUpNodes.length() != 0) {
				JOptionPane.showMessageDialog(this,
						MessageFormat.format(I18N
								.getString("LicenseApplyJDialog.NodeNotUp"),
								notUpNodes), I18N.getString("WARNING"),
						JOptionPane.WARNING_MESSAGE);
			}

			// The warnings above appear before this check, so the user sees why the dialog then
			// closes with an empty table.
			if (hostidsModel.getRowCount() > 0) {
				jButtonApply.setEnabled(true);
			} else {
				dispose();
			}
		} else {
			// A ClusterRoot holding zero clusters is handled like a missing tree.
			JOptionPane.showMessageDialog(this,
					I18N.getString("LicenseApplyJDialog.NoCluster"));
			dispose();
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		jPanelSoft = new JPanel();
		jLabelProduct = new JLabel();
		jTextFieldProduct = new JTextField();
		jLabelVersion = new JLabel();
		jTextFieldVersion = new JTextField();
		jLabelOS = new JLabel();
		jTextFieldOS = new JTextField();
		jPanelCompany = new JPanel();
		jLabelCompany = new JLabel();
		jTextFieldCompany = new JTextField();
		jLabelProject = new JLabel();
		jTextFieldProject = new JTextField();
		jLabelAddress = new JLabel();
		jTextFieldAddress = new JTextField();
		jButtonApply = new JButton();
		jButtonCancel = new JButton();
		jPanelApply = new JPanel();
		jLabelContact = new JLabel();
		jTextFieldContact = new JTextField();
		jLabelBusiness = new JLabel();
		jComboBoxBusiness = new JComboBox<String>();
		jLabelQQMSN = new JLabel();
		jTextFieldQQMSN = new JTextField();
		jLabelPhone = new JLabel();
		jTextFieldPhone = new JTextField();
		jLabelEmail = new JLabel();
		jTextFieldEmail = new JTextField();
		jLabelRetypeEmail = new JLabel();
		jTextFieldRetypeEmail = new JTextField();
		jLabelHostIDs = new JLabel();
		jScrollPaneHostIDs = new JScrollPane();
		jTableHostIDs = new JTable();
		jLabel1 = new JLabel();

		// Closing the window only disposes this dialog, as Cancel does, and sends nothing.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(I18N.getString("LicenseApplyJDialog.ApplyDemoLicense"));

		jPanelSoft.setBorder(BorderFactory.createTitledBorder(I18N
				.getString("LicenseApplyJDialog.SoftwareInformation")));
		jPanelSoft.setLayout(new GridBagLayout());

		jLabelProduct.setText(I18N.getString("LicenseApplyJDialog.Product"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelSoft.add(jLabelProduct, gridBagConstraints);

		// Not editable, yet it can still take focus and key events, which is how the AutoFillForm
		// shortcut reaches it.
		jTextFieldProduct.setEditable(false);
		jTextFieldProduct.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				jTextFieldProductKeyPressed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		// With gridx and gridy left at RELATIVE, the field is placed to the right of jLabelProduct
		// in row 0.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelSoft.add(jTextFieldProduct, gridBagConstraints);

		jLabelVersion.setText(I18N.getString("LicenseApplyJDialog.Version"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelSoft.add(jLabelVersion, gridBagConstraints);

		jTextFieldVersion.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelSoft.add(jTextFieldVersion, gridBagConstraints);

		jLabelOS.setText(I18N.getString("LicenseApplyJDialog.OS"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelSoft.add(jLabelOS, gridBagConstraints);

		jTextFieldOS.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelSoft.add(jTextFieldOS, gridBagConstraints);

		jPanelCompany.setBorder(BorderFactory.createTitledBorder(I18N
				.getString("LicenseApplyJDialog.CompanyInformation")));
		jPanelCompany.setLayout(new GridBagLayout());

		jLabelCompany.setText(I18N.getString("LicenseApplyJDialog.Company"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCompany.add(jLabelCompany, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCompany.add(jTextFieldCompany, gridBagConstraints);

		jLabelProject.setText(I18N.getString("LicenseApplyJDialog.Project"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCompany.add(jLabelProject, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCompany.add(jTextFieldProject, gridBagConstraints);

		jLabelAddress.setText(I18N.getString("LicenseApplyJDialog.Address"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCompany.add(jLabelAddress, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// Spans columns 1 to 3, so the address field covers the width that company and project
		// share in the row above.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCompany.add(jTextFieldAddress, gridBagConstraints);

		jButtonApply.setText(I18N.getString("LicenseApplyJDialog.Apply"));
		jButtonApply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonApplyActionPerformed(evt);
			}
		});

		jButtonCancel.setText(I18N.getString("Cancel"));
		jButtonCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		jPanelApply.setBorder(BorderFactory.createTitledBorder(null, I18N
				.getString("LicenseApplyJDialog.ApplyInformation")));
		jPanelApply.setLayout(new GridBagLayout());

		jLabelContact.setText(I18N.getString("LicenseApplyJDialog.Contact"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jLabelContact, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jTextFieldContact, gridBagConstraints);

		jLabelBusiness.setText(I18N.getString("LicenseApplyJDialog.Business"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jLabelBusiness, gridBagConstraints);

		jComboBoxBusiness.setModel(businessModel);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jComboBoxBusiness, gridBagConstraints);

		jLabelQQMSN.setText(I18N.getString("LicenseApplyJDialog.QQ/MSN"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jLabelQQMSN, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jTextFieldQQMSN, gridBagConstraints);

		jLabelPhone.setText(I18N.getString("LicenseApplyJDialog.Phone"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jLabelPhone, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jTextFieldPhone, gridBagConstraints);

		jLabelEmail.setText(I18N.getString("LicenseApplyJDialog.Email"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jLabelEmail, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jTextFieldEmail, gridBagConstraints);

		jLabelRetypeEmail.setText(I18N
				.getString("LicenseApplyJDialog.EmailAgain"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jLabelRetypeEmail, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jTextFieldRetypeEmail, gridBagConstraints);

		jLabelHostIDs.setText(I18N.getString("LicenseApplyJDialog.HostIDs"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jLabelHostIDs, gridBagConstraints);

		jTableHostIDs.setModel(hostidsModel);
		// With auto resize off, the preferred widths from setTableColumeWidth are kept, and the
		// scroll pane scrolls sideways when the columns are wider than it is.
		jTableHostIDs.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jScrollPaneHostIDs.setViewportView(jTableHostIDs);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		// Spanning three columns and two rows with weighty 1.0 makes the host table the part of
		// jPanelApply that takes any extra height.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelApply.add(jScrollPaneHostIDs, gridBagConstraints);

		// Red warning text beside the buttons; its horizontal group lets it grow, which pushes
		// Apply and Cancel to the right edge.
		jLabel1.setForeground(new Color(255, 0, 0));
		jLabel1.setText(I18N.getString("LicenseApplyJDialog.Warning"));
		jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						layout.createSequentialGroup().addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup()
																.addComponent(
																		jLabel1,
																		GroupLayout.DEFAULT_SIZE,
																		603,
																		Short.MAX_VALUE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		jButtonApply)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		jButtonCancel))
												.addComponent(
														jPanelApply,
														GroupLayout.DEFAULT_SIZE,
														749, Short.MAX_VALUE)
												.addComponent(
														jPanelCompany,
														GroupLayout.DEFAULT_SIZE,
														749, Short.MAX_VALUE)
												.addComponent(
														jPanelSoft,
														GroupLayout.Alignment.TRAILING,
														GroupLayout.DEFAULT_SIZE,
														749, Short.MAX_VALUE))
								.addContainerGap()));
		// Only jPanelApply may grow vertically, up to Short.MAX_VALUE; the software and company
		// panels stay at preferred height.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						layout.createSequentialGroup()
								.addComponent(jPanelSoft,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jPanelCompany,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jPanelApply,
										GroupLayout.DEFAULT_SIZE, 199,
										Short.MAX_VALUE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel1)
												.addComponent(jButtonCancel)
												.addComponent(jButtonApply))
								.addContainerGap()));

		// Sizes the dialog from the preferred sizes set above.
		pack();
	}// </editor-fold>

	private void jButtonApplyActionPerformed(ActionEvent evt) {
		ApplyLicense();
	}

	/**
	 * Discards all input; nothing is sent.
	 */
	private void jButtonCancelActionPerformed(ActionEvent evt) {
		dispose();
	}

	/**
	 * Every key press in the product field is passed on, but AutoFillForm acts on only one
	 * combination.
	 */
	private void jTextFieldProductKeyPressed(KeyEvent evt) {
		AutoFillForm(evt);
	}

	/**
	 * On Ctrl+Alt+Shift+E, fills every required field with sample values, including a phone number
	 * that matches phonePattern and identical email entries, then clicks Apply so the full
	 * ApplyLicense path runs.
	 */
	private void AutoFillForm(KeyEvent event) {
		if (event.isAltDown() && event.isControlDown() && event.isShiftDown()) {
			if (event.getKeyCode() == KeyEvent.VK_E) {
				jTextFieldEmail.setText("demo@company.example");
				jTextFieldEmail.setText("demo@company.example");
				jTextFieldAddress.setText("1 Sample Road, Sample City");
				jTextFieldCompany.setText("Sample Corp. Ltd.");
				jTextFieldContact.setText("License Tester");
				jTextFieldPhone.setText("01055501234");
				jTextFieldProject.setText("License Demo Test Auto Fill");
				jTextFieldQQMSN.setText("10000000");
				jTextFieldRetypeEmail.setText("demo@company.example");
				jComboBoxBusiness.setSelectedItem("License Demo Test Auto Fill");

				// doClick fires the Apply listener as a real click would, and has no effect while
				// the button is still disabled.
				jButtonApply.doClick();
			}
		}
	}

	/**
	 * Checks the form in a fixed order and stops at the first failed stage with an error box,
	 * leaving the dialog open: all empty required fields together, then phone format, then
	 * matching emails, then email syntax, then at least one checked host. Only non-empty trimmed
	 * values go into properties, and the retyped email is checked but never stored.
	 */
	private void ApplyLicense() {
		Hashtable<String, String> properties = new Hashtable<String, String>();
		// Collects the label text of each empty field, one per line, so a single message names all
		// of them.
		StringBuffer warninfo = new StringBuffer();

		if (jTextFieldCompany.getText().trim().isEmpty()) {
			warninfo.append(jLabelCompany.getText()).append("\n");
		} else {
			properties.put("Company", jTextFieldCompany.getText().trim());
		}

		if (jTextFieldAddress.getText().trim().isEmpty()) {
			warninfo.append(jLabelAddress.getText()).append("\n");
		} else {
			properties.put("Address", jTextFieldAddress.getText().trim());
		}

		if (jTextFieldProject.getText().trim().isEmpty()) {
			warninfo.append(jLabelProject.getText()).append("\n");
		} else {
			properties.put("Project", jTextFieldProject.getText().trim());
		}

		if (jTextFieldContact.getText().trim().isEmpty()) {
			warninfo.append(jLabelContact.getText()).append("\n");
		} else {
			properties.put("Contact", jTextFieldContact.getText().trim());
		}

		// The combo is editable, so the item may be typed text, or null when nothing was chosen;
		// null and blank both count as empty.
		if ((jComboBoxBusiness.getSelectedItem() == null)
				|| jComboBoxBusiness.getSelectedItem().toString().trim()
						.isEmpty()) {
			warninfo.append(jLabelBusiness.getText()).append("\n");
		} else {
			properties.put("Business", jComboBoxBusiness.getSelectedItem()
					.toString().trim());
		}

		if (jTextFieldQQMSN.getText().trim().isEmpty()) {
			warninfo.append(jLabelQQMSN.getText()).append("\n");
		} else {
			properties.put("QQMSN", jTextFieldQQMSN.getText().trim());
		}

		String phone = jTextFieldPhone.getText().trim();
		if (phone.isEmpty()) {
			warninfo.append(jLabelPhone.getText()).append("\n");
		} else {
			properties.put("Phone", phone);
		}

		String email = jTextFieldEmail.getText().trim();
		if (email.isEmpty()) {
			warninfo.append(jLabelEmail.getText()).append("\n");
		} else {
			properties.put("Email", email);
		}

		String regmail = jTextFieldRetypeEmail.getText().trim();
		if (regmail.isEmpty()) {
			warninfo.append(jLabelRetypeEmail.getText()).append("\n");
		}

		if (warninfo.length() != 0) {
			JOptionPane
					.showMessageDialog(
							this,
							MessageFormat.format(I18N
									.getString("LicenseApplyJDialog.EmptyFields"),
									warninfo), I18N.getString("ERROR"),
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		// check phone number (landline or mobile)
		if (!phonePattern.matcher(phone).matches()) {
			// A number is rejected only when it fits neither pattern; 13912345678 fails
			// phonePattern because it has no leading 0, but it passes mobilePattern.
			if (!mobilePattern.matcher(phone).matches()) {
				JOptionPane.showMessageDialog(this,
						MessageFormat.format(I18N
								.getString("LicenseApplyJDialog.WrongPhone"),
								warninfo), I18N.getString("ERROR"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

		}

		// check email
		if (!email.equals(regmail)) {
			JOptionPane.showMessageDialog(this,
					I18N.getString("LicenseApplyJDialog.MismatchEmail"),
					I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The two entries are equal by now, so testing regmail checks the same email that went
		// into properties.
		if (!(EmailValidator.emailPattern).matcher(regmail).matches()) {
			JOptionPane.showMessageDialog(this,
					MessageFormat.format(
							I18N.getString("LicenseApplyJDialog.InvalidEmail"),
							regmail), I18N.getString("ERROR"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// check HostIDs
		StringBuffer hostids = new StringBuffer();
		// Joins with "/" the host IDs of every row whose apply flag is true and whose ID is
		// non-empty. Example: rows H1 true, H2 false and H3 true give H1/H3 with count 2.
		int rowCount = hostidsModel.getRowCount();
		int count = 0;
		for (int i = 0; i < rowCount; ++i) {
			String key = (String) hostidsModel.getValueAt(i, 1);
			Boolean apply = (Boolean) hostidsModel.getValueAt(i, 2);
			if (key != null && apply != null && !key.isEmpty() && apply) {
				if (hostids.length() != 0) {
					hostids.append("/");
				}
				hostids.append(key);
				count++;
			}
		}
		if (count == 0) {
			JOptionPane.showMessageDialog(this,
					I18N.getString("LicenseApplyJDialog.NoHostApply"),
					I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// add a Confirm Dialog for asking if continue to apply when enabled
		// hostid less than total node
		int choose = 0;
		// choose starts at 0, which equals JOptionPane.YES_OPTION, so with every row checked no
		// question is asked and the request goes ahead; when some rows are unchecked, the user's
		// answer decides.
		if (count != rowCount) {
			choose = JOptionPane.showConfirmDialog(this, I18N
					.getString("LicenseApplyJDialog.NotAllHostApply"), I18N
					.getString("ERROR"), JOptionPane.YES_NO_OPTION);
		}

		if (choose == JOptionPane.YES_OPTION) {
			// Version, product and OS come from the read-only fields filled by the loader, and are
			// added as they are even when empty.
			properties.put("HostID", hostids.toString());
			properties.put("Version", jTextFieldVersion.getText().trim());
			properties.put("Product", jTextFieldProduct.getText().trim());
			properties.put("OS", jTextFieldOS.getText().trim());

			// This dialog is disposed before the progress dialog opens, and parent, saved in the
			// constructor, becomes that dialog's owner.
			dispose();
			LicenseApplyProgressJDialog rd = new LicenseApplyProgressJDialog(
					parent, properties);
			rd.showDialog();
		}
	}

	/**
	 * Sets preferred widths 180, 240 and 80 for the node, host ID and apply columns by index; a
	 * column beyond index 2 would keep its default width.
	 */
	private void setTableColumeWidth() {
		TableColumn column = null;
		for (int i = 0; i < jTableHostIDs.getColumnModel().getColumnCount(); i++) {
			column = jTableHostIDs.getColumnModel().getColumn(i);
			if (i == 0) {
				column.setPreferredWidth(180);
			} else if (i == 1) {
				column.setPreferredWidth(240);
			} else if (i == 2) {
				column.setPreferredWidth(80);
			}
		}
	}
}
