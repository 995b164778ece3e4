/*
 * Runs a step-by-step wizard that either creates a new cluster (cluster settings, nodes, NICs,
 * links, group) or adds one node to an existing cluster (nodes, NICs, links), switching cards in a
 * CardLayout. Next and Finish first change buttons on the event thread. A SwingWorker Task then
 * runs next() in the background to check the card just left, query nodes over XML-RPC and fill the
 * shared models: clusterRoot or the given cluster, plus the per-node NICs and Links vectors. Check
 * errors are posted back to the event thread, which moves curIndex back one card before showing
 * it. On Finish the collected cluster, nodes, chosen NICs and links and the group are sent to one
 * node through WtXmlRpcClient, and the connection settings are stored through WtPropertiesManager.
 */
package prilalor.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.Main;
import prilalor.main.Cluster;
import prilalor.main.ClusterRoot;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.Link;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.main.ResourceMonitor;
import prilalor.ui.InfoViewPanel.ClusterInfoViewJPanel;
import prilalor.ui.InfoViewPanel.GroupInfoViewPanel;
import prilalor.ui.wizard.LinkCheckerPanel;
import prilalor.ui.wizard.LinksCheckerPanel;
import prilalor.ui.wizard.NICCheckerPanel;
import prilalor.ui.wizard.NICsCheckerPanel;
import prilalor.ui.wizard.NodesCheckerPanel;
import prilalor.ui.wizard.WtCheckerPanel;
import prilalor.util.CENV;
import prilalor.util.ClusterProperties;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.util.MyUtil;
import prilalor.util.OEM;
import prilalor.util.SubnetUtils;
import prilalor.util.WtPropertiesManager;
import prilalor.xmlrpc.WtXmlRpcClient;
import prilalor.xmlrpc.XmlParse;

/**
 * Wizard dialog for creating a cluster or adding a node to an existing cluster, use card layout.
 * clusterPanel and nodesPanel use clusterRoot as data model;
 * nicsPanel uses NICs as data model, which lists one Vector<NIC> for each Node;
 * linksPanel uses Links, which lists one Vector<Link> for each Node;
 * groupPanel sets up the group when creating a cluster.
 */
public class WtWizardDialog extends WtDialog implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Cards in the order they were added; the cluster and group panels are in it only in create
	 * mode.
	 */
	protected Vector<WtCheckerPanel> stepPanels = new Vector<WtCheckerPanel>(4, 1);
	/**
	 * Cards already filled once with updatePanel4Add; later visits to these cards use the show
	 * variants instead, see cardUpdate.
	 */
	protected ArrayList<CardIndex> cardUpdated4Add = new ArrayList<CardIndex>(4);
	protected WtWizardFuncPanel funcPanel = new WtWizardFuncPanel();
	protected WtUILine horizontalLine1 = new WtUILine(0);
	protected JPanel componentPanel = new JPanel();
	/**
	 * Card names are the CardIndex titles returned by toString, so curIndex.toString() selects the
	 * card to show.
	 */
	protected CardLayout cl = new CardLayout();
	//used to create new Cluster
	protected ClusterInfoViewJPanel clusterPanel = new ClusterInfoViewJPanel();
	protected NodesCheckerPanel nodesPanel = new NodesCheckerPanel();
	protected NICsCheckerPanel nicsPanel = new NICsCheckerPanel();
	protected LinksCheckerPanel linksPanel = new LinksCheckerPanel();
	//we need this panel for whole cluster
	protected GroupInfoViewPanel groupPanel = new GroupInfoViewPanel();
	
	//variables for data model
	protected ClusterRoot clusterRoot = new ClusterRoot(); 				//use this as data model for one cluster, contains nodes...
	/**
	 * Card currently shown; nextbtn_clicked moves it forward before the check runs, and a check
	 * error moves it back.
	 */
	protected CardIndex curIndex = CardIndex.CLUSTER_IDX;
	/**
	 * One entry per node being added, indexed from 0 among the new nodes rather than by the node's
	 * slot in the cluster; filled by nodesNextClicked.
	 */
	protected Vector<Vector<Link>> Links = new Vector<Vector<Link>>(2);	//this is the second data model, for Nodes
	/**
	 * Same indexing as Links; each vector is one node's NICs as fetched, later given roles and
	 * names by checkNICTable.
	 */
	protected Vector<Vector<NIC>> NICs = new Vector<Vector<NIC>>(2);	//this is the third data model, for Nodes
	/**
	 * Set by checkExistCluster when the entered nodes already form a cluster; next() then returns
	 * true so doneProgress closes the wizard.
	 */
	private boolean clusterExist = false;
	/**
	 * First and last cards for the mode: CLUSTER_IDX to GROUP_IDX when creating, NODES_IDX to
	 * LINKS_IDX when adding a node.
	 */
	private CardIndex firstIdx;
	private CardIndex lastIdx;
	/**
	 * true when add new node, else create cluster
	 */
	private boolean addNodeMode = true;
	/**
	 * Cluster that receives the new node; null in create mode, where getCluster() uses the first
	 * cluster of clusterRoot instead.
	 */
	private Cluster cluster;
	/**
	 * base number of new node(s), for add one node mode, the base number is number of existing node
	 */
	private int nodeIdxBase = 0;

	/**
	 * Node built by nodesNextClicked in add mode; in that mode it is the only node whose NICs and
	 * links saveCfg2Core sends.
	 */
	private Node node;
	/**
	 * Network addresses of the subnets the existing cluster already uses, filled once in the
	 * constructor and seeded into the subnet check for the new node.
	 */
	private HashSet<String> existSubnets = new HashSet<String>(1);
	//features supported by all queried nodes
	private long feature = 0L;

	/**
	 * Builds the cards for the mode, lays out the dialog and shows the first card. addNodeMode
	 * and, in add mode, cluster must be set before this runs, since they decide which cards exist
	 * and nodeIdxBase. Exceptions while adding cards are only printed, so layout and button setup
	 * still run.
	 */
	private void initListenerAndPanel() {
		this.addWindowListener(new SymWindow());
		//add panels
		SymAction lSymAction = new SymAction();
		funcPanel.prevBtn.addActionListener(lSymAction);
		funcPanel.nextBtn.addActionListener(lSymAction);
		funcPanel.finishBtn.addActionListener(lSymAction);
		funcPanel.cancelBtn.addActionListener(lSymAction);
		componentPanel.setLayout(cl);
		try {
			if (!addNodeMode) {
				clusterPanel.addNotifyPanel(funcPanel);
				stepPanels.add(clusterPanel);
				componentPanel.add(clusterPanel, CardIndex.CLUSTER_IDX.toString());
				firstIdx = CardIndex.CLUSTER_IDX;
			} else {
				firstIdx = CardIndex.NODES_IDX;
				// New nodes are numbered after the existing ones; with two existing nodes the
				// added node uses client slot 2.
				nodeIdxBase = cluster.getNodeCount();
			}
			nodesPanel.addNotifyPanel(funcPanel);
			stepPanels.add(nodesPanel);
			componentPanel.add(nodesPanel, CardIndex.NODES_IDX.toString());
			nicsPanel.addNotifyPanel(funcPanel);
			stepPanels.add(nicsPanel);
			componentPanel.add(nicsPanel, CardIndex.NICS_IDX.toString());
			linksPanel.addNotifyPanel(funcPanel);
			stepPanels.add(linksPanel);
			componentPanel.add(linksPanel, CardIndex.LINKS_IDX.toString());
			if (!addNodeMode) {
				groupPanel.addNotifyPanel(funcPanel);
				stepPanels.add(groupPanel);
				componentPanel.add(groupPanel, CardIndex.GROUP_IDX.toString());
				lastIdx = CardIndex.GROUP_IDX;
			} else {
				lastIdx = CardIndex.LINKS_IDX;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		horizontalLine1.setPreferredSize(new Dimension(300, 2));
		//layout contentpane
		getContentPane().setLayout(new BorderLayout(5, 2));
		getContentPane().add(componentPanel, BorderLayout.CENTER);
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout(5, 5));
		southPanel.add(horizontalLine1, BorderLayout.PAGE_START);
		southPanel.add(funcPanel, BorderLayout.CENTER);
		southPanel.add(Box.createVerticalStrut(3), BorderLayout.PAGE_END);
		getContentPane().add(southPanel, BorderLayout.PAGE_END);
		
		// Starting state: no previous card, Next available, Finish kept for the last card.
		funcPanel.prevBtn.setEnabled(false);
		funcPanel.nextBtn.setEnabled(true);
		funcPanel.finishBtn.setEnabled(false);
		funcPanel.cancelBtn.setEnabled(true);
		curIndex = firstIdx;
		// The first card added is the one for firstIdx, so first() and curIndex agree.
		cl.first(componentPanel);
		componentPanel.setBorder(curIndex.getBorder());
		// Fills the starting card from the model; otherwise it would stay empty until revisited.
		cardUpdate();
	}

	/**
	 * Refreshes the panel for curIndex from the data models. The first visit to a card calls its
	 * updatePanel4Add and records the card; every later visit calls the matching show method, so
	 * values already stored in the models are shown again. In add mode the nodes card gets null,
	 * and the NICs and links cards get the single node rather than clusterRoot.
	 */
	private void cardUpdate() {
		if (!cardUpdated4Add.contains(curIndex)) {
			cardUpdated4Add.add(curIndex);
			if (curIndex == CardIndex.CLUSTER_IDX) {
				clusterPanel.updatePanel4Add(clusterRoot);
			} else if (curIndex == CardIndex.NODES_IDX) {
				nodesPanel.updatePanel4Add(addNodeMode ? null : clusterRoot);
			} else if (curIndex == CardIndex.NICS_IDX) {
				nicsPanel.updatePanel4Add(addNodeMode ? node : clusterRoot, NICs);
			} else if (curIndex == CardIndex.LINKS_IDX) {
				linksPanel.update4Add(addNodeMode ? node : clusterRoot, NICs, Links);
			} else if (!addNodeMode && curIndex == CardIndex.GROUP_IDX) {
				groupPanel.updatePanel4Add(clusterRoot.getCluster(0));
			}
		} else {
			if (curIndex == CardIndex.CLUSTER_IDX) {
				clusterPanel.updatePanel4Show(clusterRoot, true);
			} else if (curIndex == CardIndex.NODES_IDX) {
				nodesPanel.updatePanel4Show(addNodeMode ? null : clusterRoot);
			} else if (curIndex == CardIndex.NICS_IDX) {
				nicsPanel.updatePanel4Show(addNodeMode ? node : clusterRoot, NICs);
			} else if (curIndex == CardIndex.LINKS_IDX) {
				linksPanel.updatePanel4Show(addNodeMode ? node : clusterRoot, NICs, Links);
			} else if (!addNodeMode && curIndex == CardIndex.GROUP_IDX) {
				groupPanel.updatePanel4Show(clusterRoot.getCluster(0), true);
			} 
		}
	}

	/**
	 * A non-null cluster selects add-node mode and null selects create mode; the existing subnets
	 * are read before the panels are built.
	 */
	public WtWizardDialog(Frame parent, String title, boolean modal, Cluster cluster) {
		super(parent, title, modal);
		this.parentWindow = parent;
		addNodeMode = null != cluster;
		this.cluster = cluster;
		if (addNodeMode) {
			this.cluster.getExistingSubnet(existSubnets);
		}
		initListenerAndPanel();
	}
	
	/**
	 * disable all components and sub components
	 * @param c 
	 * 			component to be processed
	 */
	private static void disableComponent(Component c) {
		c.setEnabled(false);
		if (c instanceof Container) {
			Component[] comps = ((Container)c).getComponents();
			for(int i=0; i< comps.length; i++) {
				disableComponent(comps[i]);
			}
		}
	}

	/**
	 * Moves back one card on the event thread, with no background task and no check or refresh of
	 * the card's contents.
	 */
	private void prevbtn_clicked(ActionEvent evt) {
		//clear massage so as to show from clean
		funcPanel.setErrorMsg(null);
		curIndex = curIndex.prev();
		// Prev is off on the first card; Next and Finish exclude each other, Finish being on only
		// for the last card.
		funcPanel.prevBtn.setEnabled(curIndex != firstIdx);
		funcPanel.canNext = curIndex != lastIdx;
		funcPanel.nextBtn.setEnabled(funcPanel.canNext);
		funcPanel.canFinish = curIndex == lastIdx;
		funcPanel.finishBtn.setEnabled(funcPanel.canFinish);
		cl.show(componentPanel, curIndex.toString());
		componentPanel.setBorder(curIndex.getBorder());
	}

	/**
	 * Advances curIndex at once and shows the wait cursor, then lets Task check the card just left
	 * in the background; the card switch itself happens at the end of next().
	 */
	private void nextbtn_clicked(ActionEvent evt) {
		//clear massage so as to show from clean
		funcPanel.setErrorMsg(null);
		curIndex = curIndex.next();
		funcPanel.prevBtn.setEnabled(curIndex != firstIdx);
		funcPanel.canNext = curIndex != lastIdx;
		funcPanel.nextBtn.setEnabled(funcPanel.canNext);
		funcPanel.canFinish = curIndex == lastIdx;
		funcPanel.finishBtn.setEnabled(funcPanel.canFinish);
		funcPanel.progressBar.setVisible(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Task task = new Task(false);
		task.addPropertyChangeListener(this);
		task.execute();
	}

	/**
	 * In add mode the links card is the last one and no Next press checks it, so its table is
	 * checked here on the event thread before anything is sent. Then the group settings are
	 * checked, every control is disabled and Task runs with isFinished true to save the
	 * configuration.
	 */
	private void finishbtn_clicked(ActionEvent evt) {
		if (addNodeMode) {
			//check the links of the new node
			String error = linksNextClicked(cluster);
			if (null != error) {
				funcPanel.setErrorMsg(error);
				funcPanel.nextBtn.setEnabled(funcPanel.canNext);
				funcPanel.finishBtn.setEnabled(funcPanel.canFinish);
				curIndex = curIndex.prev();
				return;
			} else {
				funcPanel.setErrorMsg("");
			}
		}
		if (!finishClicking()) {
			return;
		}
		funcPanel.prevBtn.setEnabled(false);
		funcPanel.nextBtn.setEnabled(false);
		funcPanel.finishBtn.setEnabled(false);
		funcPanel.cancelBtn.setEnabled(false);
		funcPanel.progressBar.setVisible(true);
		// Walks the whole component tree so nothing can be edited while saving; doneProgress later
		// disposes the dialog.
		disableComponent(this);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Task task = new Task(true);
		task.addPropertyChangeListener(this);
		task.execute();
	}
	
	/**
	 * In create mode at least two rows must have the preferred-owner checkbox in column 0 ticked,
	 * else false keeps the wizard open. A count equal to or above the failover threshold only
	 * warns: three owners with threshold 3 shows the warning and still returns true.
	 */
	private boolean finishClicking() {
		if(!addNodeMode){
			int count = 0;
			for (int i = 0;  i < groupPanel.preferredOwnerTableModel.getRowCount(); i++) {
				if (((Boolean)groupPanel.preferredOwnerTableModel.getValueAt(i, 0)).booleanValue())
					count++;
			}
			if (count < 2) {
				JOptionPane.showMessageDialog(WtWizardDialog.this, I18N.getString("GroupInfoViewPanel.Specify_at_least_two_preferred_owner"), I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (count >= new Integer(groupPanel.jTextFieldFailoverThreshold.getText()).intValue())
				JOptionPane.showMessageDialog(WtWizardDialog.this, I18N.getString("ModifyGroupDialog.PreferredNode_Number_equal_or_bigger_than_FailoverThreshold"), I18N.getString("WARNING"), JOptionPane.WARNING_MESSAGE); 
		}
		return true;
	}

	/**
	 * Invoked when task's progress property changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only progress events are forwarded; Task sets progress to 100 when its work ends.
		if ("progress" == evt.getPropertyName()) {
			int progress = (Integer) evt.getNewValue();
			funcPanel.progressBar.setValue(progress);
		} 
	}

	/**
	 * Called on the event thread when Task ends. canNext is true when saving succeeded or a step
	 * found an existing cluster; a failed finish shows an error and is then treated like success,
	 * so the wizard closes after any Finish. After an ordinary Next step canNext is false and the
	 * dialog stays open.
	 */
	public void doneProgress(boolean canNext, boolean isFinished) {
		if (isFinished && !canNext) {	//finish failed
			String msg = I18N.getString("WtWizardDialog.Create_Cluster_Failed");
			if (addNodeMode)
				msg = I18N.getString("WtWizardDialog.Add_Node_to_Cluster_Failed");
			JOptionPane.showMessageDialog(WtWizardDialog.this, msg, I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
			canNext = true;
		}
		if (canNext) {
			Toolkit.getDefaultToolkit().beep();
		}
		setCursor(null); //turn off the wait cursor
		if(canNext) {
			WtXmlRpcClient.clearPendingURLs();
			// After any finish in create mode, and when OEM.isApplyDemoSupport() is true, the
			// license dialog opens about six seconds later on the event thread.
			if (isFinished && !addNodeMode && OEM.isApplyDemoSupport()) {
				//show the license apply dialog a little later
				new Thread() {
					public void run() {
						try {
							Thread.sleep(6000);
						} catch(Exception e) {
						}
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								new LicenseApplyJDialog(Main.getMainUI()).showDialog();
							}});
					}
				}.start();
			}
			dispose();

		}
	}
	
	/**
	 * Runs on the Task's background thread. With isFinished it saves everything; otherwise it
	 * checks the card the user just left, which is curIndex.prev() because nextbtn_clicked already
	 * advanced curIndex. Returns true only for a successful save or a found existing cluster; an
	 * ordinary step returns false.
	 */
	protected boolean next(boolean isFinished) {
		if (isFinished)
			return finishClicked();

		String error = null;
		//the step just left
		CardIndex nextIdx = curIndex.prev();
		if (nextIdx == CardIndex.CLUSTER_IDX) {
			clusterNextClicked();
		} else {
			Cluster cluster = getCluster();
			if (nextIdx == CardIndex.NODES_IDX) {
				error = nodesNextClicked(cluster);
			} else if (nextIdx ==  CardIndex.NICS_IDX) {
				error = nicsNextClicked(cluster);
			} else if (nextIdx ==  CardIndex.LINKS_IDX) {
				error = linksNextClicked(cluster);
			}
			// checkExistCluster has already opened that cluster in the main UI, so no card update
			// follows.
			if (clusterExist)
				return true; //return here directly
			if (null != error) {
				final String message = error;
				//the wizard's components change on the event thread
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						funcPanel.setErrorMsg(message);
						funcPanel.nextBtn.setEnabled(funcPanel.canNext);
						funcPanel.finishBtn.setEnabled(funcPanel.canFinish);
						curIndex = curIndex.prev();
					}});
			}
		}
		// Shows the card curIndex names now, refreshes it through cardUpdate and resets the
		// buttons by the same rules as the Prev handler.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				funcPanel.progressBar.setVisible(false);
				cardUpdate();
				cl.show(componentPanel, curIndex.toString());
				componentPanel.setBorder(curIndex.getBorder());
				funcPanel.prevBtn.setEnabled(curIndex != firstIdx);
				funcPanel.canNext = curIndex != lastIdx;
				funcPanel.nextBtn.setEnabled(funcPanel.canNext);
				funcPanel.canFinish = curIndex == lastIdx;
				funcPanel.finishBtn.setEnabled(funcPanel.canFinish);
			}});
		return false;
	}

	/**
	 * In create mode copies the group card's fields into the cluster's first group, creating the
	 * group if none exists, then saves under the resource monitor lock. A text field that is not
	 * an integer makes new Integer throw; doInBackground catches that, _canFinished stays false
	 * and doneProgress reports the failure.
	 */
	private boolean finishClicked() {
		if (!addNodeMode) {
			Cluster c = clusterRoot.getCluster(0);
			if (0 == c.getGroupCount())
				c.addGroup(new Group(c));
			Group g = c.getGroup(0);

			g.setAutoFailback(groupPanel.jComboBoxAutoFailback.getSelectedIndex());
			g.setAutoOnline(groupPanel.jComboBoxAutoOnline.getSelectedIndex());
			g.setDescription(groupPanel.jTextFieldDescription.getText());
			Object groupType = groupPanel.jComboBoxGroupType.getSelectedItem();
			// The group type combo maps to two flags; any other type leaves both at 0.
			g.setFastFailover(Group.GroupType.GroupTypeFastFailover == groupType  ? 1 : 0);
			g.setMirror(Group.GroupType.GroupTypeMirror == groupType ? 1 : 0);
			g.setCurrentOwner(groupPanel.jComboBoxCurrentOwner.getSelectedItem().toString());
			g.setFailbackWindowEnd(new Integer(groupPanel.jTextFieldFailbackWindowEnd.getText()));
			g.setFailbackWindowStart(new Integer(groupPanel.jTextFieldFailbackWindowStart.getText()));
			g.setName(groupPanel.jTextFieldName.getText());
			g.setFailoverPeriod(new Integer (groupPanel.jTextFieldFailoverPeriod.getText()));
			g.setFailoverThreshold(new Integer(groupPanel.jTextFieldFailoverThreshold.getText()));
			// Column 0 holds the checkbox and column 1 the node name of each preferred-owner row.
			for (int i = 0; i < groupPanel.preferredOwnerTableModel.getRowCount(); i++) {
				if (((Boolean)groupPanel.preferredOwnerTableModel.getValueAt(i, 0)).booleanValue())
					g.addPreferredOwner((String)groupPanel.preferredOwnerTableModel.getValueAt(i, 1));
			}
		}
		//begin sending config to core
		boolean canNext;
		// Keeps saveCfg2Core from running at the same time as other code synchronized on the same
		// monitor object.
		synchronized(ResourceMonitor.mutexMonitorLock) {
			canNext = saveCfg2Core();
		}
		
		if (canNext && addNodeMode) {
			WtXmlRpcClient.setNewClientPassword(nodeIdxBase);
			boolean moveError = false;
			// Looks through every group for an IP address resource and stops at the first one;
			// finding one shows the message that the new node is not included in any existing
			// group.
			for (int j = 0; j < cluster.getGroupCount(); j++) {
				Group group = cluster.getGroup(j);
				for (int i = 0; i < group.getResourceCount(); i++) {
					if (group.getResource(i) instanceof IpAddrResource) {
						moveError = true; 
						break;
					}
				}
				if (moveError)
					break;
			}
			if (moveError) {
				JOptionPane.showMessageDialog(this, I18N.getString("WtWizardDialog.New_Node_is_not_included_in_any_existing_group"),
						I18N.getString("INFORMATION"), JOptionPane.INFORMATION_MESSAGE);
			}
		}
		return canNext;
	}
	
	/**
	 * Sends the wizard's model to one node over XML-RPC and returns true only when every call
	 * returned 0. Return codes are summed into result, so any nonzero code, or an exception, which
	 * sets result to -1, fails the save. The calls are bracketed by setWriteAfterModify false and
	 * true, and each object is added before it is set. The resource monitor thread is woken either
	 * way.
	 */
	private boolean saveCfg2Core() {
		try {
			// A failed registration is only logged; the save goes on.
			WtXmlRpcClient.registerClient();
		} catch(Exception e) {
			MyLogger.log(Level.SEVERE, "WtWizardDialog.saveCfg2Core.RegisterClient failed, event log may lost " + e);
		}
		Cluster cluster = getCluster();
		int index = 0;
		int result = 0;
		
		if (addNodeMode) {
			int cnt = cluster.getNodeCount();
			//find the first existing node that accepts the request
			for (index = 0; index < cnt; index++) { 
				try {
					WtXmlRpcClient.setWriteAfterModify("false", index);
					break;
				} catch (XmlRpcException e) {
					if (e.code != CENV.CORE_ALIVE_TIMEOUT)
						MyLogger.log(Level.SEVERE, "WtWizardDialog.saveCfg2Core_1 throws exception: " + e);
				}
			}
			if (index >= cnt)
				return false;
		}

		try {
			WtXmlRpcClient.setWriteAfterModify("false", index);	//data creating
			if(!addNodeMode) {
				// Create mode writes the system config, the cluster, then each of the NodeCount
				// nodes, in that order.
				result += clusterRoot.getSystemConfig().setMe(false, index, 2*60*1000);
				result += cluster.addMe(false, index, 2*60*1000);
				result += cluster.setMe(false, index, 2*60*1000);
					
				//For nodes in table
				for (int i = 0; i < getNodeAddCount(); i++) {
					Node n = cluster.getNode(i);
					result += n.addMe(false, index, 2*60*1000); //add first
					result += n.setMe(false, index, 2*60*1000);
				}
			} else {
				result += node.addMe(false, index, 2*60*1000); //add first
				result += node.setMe(false, index, 2*60*1000);
			}

			//For each node's NICs
			for (int i = 0; i < getNodeAddCount(); i++) {
				Node y = addNodeMode ? node : cluster.getNode(i);
				Vector<NIC> nics = NICs.get(i);
				for( int j = 0; j < nics.size(); j++) {
					NIC nic = nics.get(j);
					if(nic.getRole() != NIC.NetworkRole.NetworkRoleNone) {
						nic.setParent(y);
						result += nic.addMe(false, index, 2*60*1000);
						result += nic.setMe(false, index, 2*60*1000);
					}
				}
			}

			//For each node's Links
			for (int i = 0; i < getNodeAddCount(); i++) {
				Node y = addNodeMode ? node : cluster.getNode(i);
				Vector<Link> links = Links.get(i);
				for( int j = 0; j < links.size(); j++) {
					Link l = links.get(j);
					if(l.get("Selected") == Boolean.TRUE) {
						l.setParent(y);
						result += l.addMe(false, index, 2*60*1000);
						result += l.setMe(false, index, 2*60*1000);
					}
				}
			}

			if (!addNodeMode) {
				//One Group and End
				Group g = cluster.getGroup(0);
				result += g.addMe(false, index, 2*60*1000);
				result += g.setMe(false, index, 2*60*1000);
			}
			// This return code is summed as well, so a failure here also fails the save.
			result += WtXmlRpcClient.setWriteAfterModify("true", true, index);
			
			// On success every node of the cluster, existing ones included in add mode, is stored
			// with the RPC port under user admin; a new cluster gets an empty password and an
			// extended one keeps its stored admin password. The cluster becomes the default one.
			if(result == 0) {
				WtPropertiesManager cm  = WtPropertiesManager.getInstance();
				Hashtable<String, String> clHash = new Hashtable<String,String>();
				String port = getPort();
				for (int i = 0; i < cluster.getNodeCount(); i++) {
					clHash.put(cluster.getNode(i).getName(), port);
				}
				cm.updataCluster(cluster.getName(), clHash, "admin", addNodeMode ? cm.getCluster(cluster.getName()).admin_pass : "");
				cm.setDefaultCluster(cluster.getName());
			}
		} catch (Exception e) {
			MyLogger.log(Level.SEVERE, "WtWizardDialog.saveCfg2Core throws exception: " + e);
			result = -1;
		}
		MyUtil.wakeupResourceMonitorThread(null);
		return result == 0;
	}
	
	/**
	 * Get node number for add function
	 * @return
	 * 1 for add function, normal number for create cluster
	 */
	private int getNodeAddCount() {
		return !addNodeMode ? clusterRoot.NodeCount : 1;
	}
	
	/**
	 * The RPC port comes from the existing cluster's root in add mode and from the port typed on
	 * the cluster card in create mode.
	 */
	private String getPort() {
		return addNodeMode ? ((ClusterRoot)cluster.getParent()).getSystemConfig().getRpcPort().toString() : clusterRoot.getSystemConfig().getRpcPort().toString();
	}
	
	/**
	 * In create mode the first cluster of clusterRoot exists only after clusterNextClicked has
	 * run.
	 */
	private Cluster getCluster() {
		Cluster cluster = addNodeMode ? this.cluster : clusterRoot.getCluster(0);
		return cluster;
	}

	/**
	 * Commits any cell still being edited in each node's links table so its value reaches the
	 * model, then checks every new node's table and collects the network addresses of all
	 * heartbeat links. Returns the first error, or null. More than one distinct subnet, those of
	 * the existing cluster included in add mode, only warns, and only when
	 * CENV.SHOW_NOT_SAME_SUBMET_WARNING is set.
	 */
	private String linksNextClicked(Cluster cluster) {
		for (int i = 0; i < getNodeAddCount(); i++) {
			LinkCheckerPanel sub = linksPanel.panels.get(i);
			if (sub.jTable.isEditing()) {
				sub.jTable.getCellEditor().stopCellEditing();
			}
		}
		//collect heart beat subnets
		HashSet<String> subnets = new HashSet<String>(1);
		//add Existing Subnet
		if (addNodeMode)
			subnets.addAll(existSubnets);
		for (int i = 0; i < getNodeAddCount(); i++) {
			LinkCheckerPanel sub = linksPanel.panels.get(i);
			String error = checkLinkTable(sub.jTable, sub.linkTableModel, Links.get(i), subnets);
			if (null != error)
				return error;
		}
		//Heart Beat address be in the same sub net?
		if (subnets.size() > 1 && CENV.SHOW_NOT_SAME_SUBMET_WARNING) {
			JOptionPane.showMessageDialog(this,
					I18N.getString("WtWizardDialog.Heart_beat_not_in_the_same_subnet"), I18N.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
		}
		return null;
	}

	/**
	 * Reads the Link from column 2 and the heartbeat checkbox from column 3 of each row. A
	 * heartbeat row adds its address masked by its netmask to subnets. Each row's checkbox value
	 * is stored as the Selected flag of the Link in links with the same address, which
	 * saveCfg2Core uses to pick links to send. Returns an error when no row is a heartbeat.
	 */
	private String checkLinkTable(JTable jTable, LinkTableModel linkTableModel, Vector<Link> links, HashSet<String> subnets) {
		String error = null;
		int heartbeatCount = 0;
		for (int j = 0; j < linkTableModel.getRowCount(); j++) {
			Link columnObj = (Link)linkTableModel.getValueAt(j, 2);
			String linkAddr = columnObj.getAddress();
			Boolean heartBeat = (Boolean) linkTableModel.getValueAt(j, 3);
			if ( heartBeat ) {				//used for heart beat
				SubnetUtils.SubnetInfo info = new SubnetUtils(linkAddr, columnObj.getNetmask()).getInfo();
				subnets.add(info.getNetworkAddress());
				MyLogger.log(Level.INFO,"checkLinkTable: Subnet for "+info.getCidrSignature()+" is: " + info.getNetworkAddress() + 
						" now have "+ subnets.size() + " subnet");
				heartbeatCount++;
			}
			//get the Link object and set selection flag for that Link obj
			for( Link l : links) {
				if (linkAddr.equals(l.getAddress())) {
					l.put("Selected",  heartBeat);
					break;
				}
			}
		}
		if (0 == heartbeatCount) {
			error = I18N.getString("WtWizardDialog.Please_make_sure_have_at_least_one_Link_as_heart_beat");
		}
		return error;
	}

	/**
	 * Commits pending cell edits, then checks each new node's NIC table with lists shared by all
	 * nodes, so NIC names and addresses must be unique across every new node, not only within one.
	 * Returns the first error or null.
	 */
	private String nicsNextClicked(Cluster cluster) {
		for (int i = 0; i < getNodeAddCount(); i++) {
			NICCheckerPanel sub = nicsPanel.panels.get(i);
			if (sub.jTable.isEditing()) {
				sub.jTable.getCellEditor().stopCellEditing();
			}
		}
		ArrayList<String> existNICName = new ArrayList<String>(0);
		ArrayList<String> existNICMAC = new ArrayList<String>();
		for (int i = 0; i < getNodeAddCount(); i++) {
			NICCheckerPanel sub = nicsPanel.panels.get(i);
			String error = checkNICTable(sub.jTable, sub.nicRoleTableModel, NICs.get(i), existNICName, existNICMAC);
			if (null != error) {
				existNICName.clear();
				return error;
			}
		}
		existNICName.clear();
		return null;
	}
	
	/**
	 * Columns 1, 2 and 3 hold the address, role and name. Rows are written into nics as they are
	 * checked, so rows before an error keep their new role and name. A NIC whose role is not None
	 * needs a non-empty name and an address not seen before; names are checked for duplicates on
	 * every row, whatever its role. Each node needs a client-access and an internal-use NIC; the
	 * combined role counts for both.
	 */
	private String checkNICTable(JTable jTable, NICRoleTableModel nicRoleTableModel, Vector<NIC> nics, ArrayList<String> existNICName, ArrayList<String> existNICMAC) {
		String error = null;
		boolean hasCliAcc = false;
		boolean hasIntUse = false;
		for (int j = 0; j < nicRoleTableModel.getRowCount(); j++) {
			String address = ((String)nicRoleTableModel.getValueAt(j, 1)).trim();
			NIC.NetworkRole role = (NIC.NetworkRole)nicRoleTableModel.getValueAt(j, 2);
			String sName = ((String)nicRoleTableModel.getValueAt(j, 3)).trim();
			//make sure have at least one ClientAccess / InternalUse NIC in each node
			if (!hasCliAcc && (role == NIC.NetworkRole.NetworkRoleClientAccess || role == NIC.NetworkRole.NetworkRoleInternalAndClient)) {
				hasCliAcc = true;
			}
			if (!hasIntUse && (role == NIC.NetworkRole.NetworkRoleInternalUse || role == NIC.NetworkRole.NetworkRoleInternalAndClient)) {
				hasIntUse = true;
			}
			NIC nic = nics.get(j);
			nic.setRole(role);
			if (role != NIC.NetworkRole.NetworkRoleNone) {
				if (sName.equals("")) {
					return I18N.getString("WtWizardDialog.Please_give_a_name_for_NIC_which_not_as_NONE");
				}
				if (existNICMAC.contains(address)) {
					return MessageFormat.format(I18N.getString("WtWizardDialog.Duplicated_NIC_MAC"), address);
				}
				existNICMAC.add(address);
			}
			nic.setName(sName);
			if (existNICName.contains(sName)) {
				return I18N.getString("WtWizardDialog.Duplicated_NIC_Name");
			}
			existNICName.add(sName);
		}
		if (!hasCliAcc)
			return I18N.getString("WtWizardDialog.Please_make_sure_have_at_least_one_NIC_as_ClientAccess");
		if (!hasIntUse)
			return I18N.getString("WtWizardDialog.Please_make_sure_have_at_least_one_NIC_as_InternalUse");
		return error;
	}
	
	/**
	 * Treats the entered nodes as an existing cluster only when the server's first cluster has the
	 * same number of nodes with the same names, ignoring case and order: A,b and B,a match. Then
	 * it stores the connection settings, keeping the password only when saveP is set, opens that
	 * cluster in the main UI and sets clusterExist. Otherwise it returns the error that the nodes
	 * do not belong to one cluster.
	 */
	private String checkExistCluster(ClusterRoot clusterRoot, ArrayList<String> nodeNames, String port, boolean saveP, String user, String password) {
		Cluster cluster = clusterRoot.getCluster(0);
		if (cluster.getNodeCount() == nodeNames.size()) {
			ArrayList<String> serverNodes = new ArrayList<String>();
			for (String n : nodeNames) {
				serverNodes.add(n.toUpperCase());
			}
			Collections.sort(serverNodes);
			ArrayList<String> myNodes = new ArrayList<String>();
			for(int i = 0; i < cluster.getNodeCount(); i++ ) {
				myNodes.add((cluster.getNode(i).getName()).toUpperCase());
			}
			Collections.sort(myNodes);	
			if (serverNodes.equals(myNodes)) {
				JOptionPane.showMessageDialog(this, I18N.getString("WtWizardDialog.The_cluster_has_exist,_the_wizard_will_save_configuration_and_connected_to_it."),
						I18N.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
				WtPropertiesManager cm  = WtPropertiesManager.getInstance();
				Hashtable<String, String> clHash = new Hashtable<String,String>();
				for (int i = 0; i < this.clusterRoot.NodeCount; i++) {
					clHash.put(cluster.getNode(i).getName(), port);
				}
				cm.updataCluster(cluster.getName(), clHash, user, saveP ? password : null);
				ClusterProperties cp = cm.getCluster(cluster.getName());
				WtXmlRpcClient.setClientPassword(user, password);
				Main.getMainUI().manageCluster(cp, true, true);
				clusterExist = true;
				return null;
			}
		}
		return I18N.getString("WtWizardDialog.Nodes_not_belong_to_the_same_cluster");
	}
	
	/**
	 * Searches every cluster in the node's reported configuration for host, ignoring case, and
	 * warns with the cluster's name on the first match.
	 */
	private boolean isNodeExist(ClusterRoot clusterRoot, String host) {
		for (int i = 0; i < clusterRoot.getClusterCount(); i++) {
			Cluster serverCluster = clusterRoot.getCluster(i);
			for (int j = 0; j < serverCluster.getNodeCount(); j++)  {
				if (host.equalsIgnoreCase((serverCluster.getNode(j).getName())) ) {
					JOptionPane.showMessageDialog(this,
							MessageFormat.format(I18N.getString("WtWizardDialog.1"), host, serverCluster.getName()), I18N.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
					return true;
				}
			}
		}
		return false;	//not exist
	}
	
	/**
	 * Checks the nodes card and fetches each new node's data. Names left unchanged on a slot
	 * already holding that node are skipped, so pressing Next again after going back does not
	 * query them. Each checked name is resolved, registered as a client at nodeIdxBase plus its
	 * position and asked for its configuration. A node already in a cluster leads to
	 * checkExistCluster in create mode or an error in add mode; otherwise a Node with its raw NICs
	 * and links replaces or extends the model.
	 */
	private String nodesNextClicked(Cluster cluster) {
		String error = null;
		//check name and try to get info from node
		ArrayList<String> nodeNames = new ArrayList<String>(getNodeAddCount());
		ArrayList<Boolean> checkNames = new ArrayList<Boolean>(getNodeAddCount());
		for (int i = 0; i < getNodeAddCount(); i++) {
			prilalor.ui.wizard.NodeCheckerPanel nodesNext = nodesPanel.panels.get(i);
			nodeNames.add(nodesNext.jTextFieldNodeName.getText().trim());
			checkNames.add(true);
		}
		//check if already exist in include node count
		for(int i = 0; i < getNodeAddCount();i++ ) {
			// Example: in create mode with slot 1 holding node b, typing b again for the second
			// node marks it as not to be rechecked.
			if (cluster.getNodeCount() > (nodeIdxBase + i) && nodeNames.get(i).equalsIgnoreCase(cluster.getNode(nodeIdxBase + i).getName()))
				checkNames.set(i, false);
		}
		
		String port = getPort();
		String hostName = null;
		//convert IP address input to host name
		for (int i = 0; i < getNodeAddCount(); i++) {
			if (checkNames.get(i)) {
				String name = nodeNames.get(i);
				try {
					// When the resolved host name differs from the input, as when an address was
					// typed, the field is replaced and a message returned; pressing Next again
					// resolves to the same name and goes on.
					hostName = InetAddress.getByName(name).getHostName();
					if (name.equalsIgnoreCase(hostName))
						continue;
					nodeNames.set(i, hostName);
					nodesPanel.panels.get(i).jTextFieldNodeName.setText(hostName);
					return I18N.getString("WtWizardDialog.Node_IP_address_converted_to_host_name");
				} catch (Exception e) {//normally catch UnknownHostException
					return MessageFormat.format(I18N.getString("WtWizardDialog.Node[{0}]_name_{1}_is_not_exist_in_the_network,_check_it_please"),
							String.valueOf(i), String.valueOf(name));
				}
			}
		}
		
    	for (int i = 0; i < getNodeAddCount(); i++) {
    		if (checkNames.get(i)) {
        		String host = nodeNames.get(i);
        		try {
        			// Each checked node first gets a client with user admin and an empty password.
        			WtXmlRpcClient.setHost(nodeIdxBase + i, host, port, true, "admin", "");	//for default config
        		} catch(Exception e) {
        			//normally UnknownHostException
        			return MessageFormat.format(I18N.getString("WtWizardDialog.Node[{0}]_name_{1}_is_not_exist_in_the_network,_check_it_please"),
        					String.valueOf(i), String.valueOf(host));
        		}
    		}
    	}
    	//connect to each node and get its config
    	if (null == error) {
    		String cluName = cluster.getName();
    		try {
        		String configXML = null;
        		XmlParse xp = new XmlParse();
    			for (int i = 0; i < getNodeAddCount(); i++) {
    				if (!checkNames.get(i))
    					continue;	//bypass
    				
        			String host = nodeNames.get(i);
    				boolean fully = true;
    				int res = 0;	
    				String passwd = null;
    				String usersav = "admin";
    				boolean savp = false;
    				// Up to three requests. An authentication error prompts for a password and
    				// retries, and cancelling the prompt ends with res -2; other errors set res 0,
    				// and a protocol error returns at once. res is 1 on success and -1 when the
    				// third try still failed authentication.
    				for (int j = 0; j < 3; j ++) {
    					try {
    						configXML = WtXmlRpcClient.getConfigRequest(fully, false, nodeIdxBase + i);
    						res = 1;
    						error = null;
    						break;
    					} catch (XmlRpcException e) {
    						if (e.code == CENV.XML_AUTH_ERROR) {
    							res = -1;
    		    				error = I18N.getString("WtWizardDialog.It_looks_like_Cluster_is_protected_by_password");
    		    				PromptyPasswordDialog dialog = new PromptyPasswordDialog(this, true, cluName, false, j);
    		    				dialog.showDialog();
    		    				passwd = dialog.password;
    		    				if (passwd != null) {
    		    					savp = dialog.jCheckBoxSavePassword.isSelected();
    		    					continue;
    		    				}
    		    				res = -2;
    		    				break;
    						} else {
    		    				res = 0;
    		    				if (e.code == CENV.XML_PROT_ERROR) {
    		    					return host + ": " + e.getMessage();
    		    				}
    		    			}
    					}
					}
					// res 0 returns the message that the service may not run on the node; -1 shows
					// the three-retry failure message and -2 shows nothing, and both dispose the
					// dialog.
					if (res <= 0) {
						if (res >= 0) {
    						return MessageFormat.format(I18N.getString("WtWizardDialog.Wizard_failed_for_service_may_not_run_in_node_{0}"), host);
						} else if (res ==-1) {
	    					JOptionPane.showMessageDialog(this, MessageFormat.format(I18N.getString("WtWizardDialog.Create_cluster({0})_wizard_failed_after_3_retry"), cluName));
	    				}
						dispose();
					}
    					
    				ClusterRoot serverClusterRoot = xp.getClusterRoot(new ByteArrayInputStream(configXML.getBytes("UTF-8")));
    				// A node already in a cluster reports at least one cluster in its
    				// configuration.
    				if (serverClusterRoot.getClusterCount() != 0) {
    					if (addNodeMode) {
    						if (isNodeExist(serverClusterRoot, host)) {
    							return I18N.getString("WtWizardDialog.Cluster_already_include_this_node");
    						}
    						return MessageFormat.format(I18N.getString("WtWizardDialog.Wizard_failed_for_node_belong_to_other_cluster"), host);
    					}
    					// When the clusters match, null is returned with clusterExist set;
    					// otherwise the error is kept and the next node is tried.
    					error = checkExistCluster(serverClusterRoot, nodeNames, port, savp, usersav, passwd);
    					if (error == null)
    						return null;
    					continue;
    				}
    				//keep only the features supported by all nodes
    				long df = serverClusterRoot.getSystemConfig().getFeature();
    				// The first node's feature bits are kept as they are, later nodes are ANDed in
    				// and the result stored in the system config: binary 0111 and 0101 give 0101.
    				if (feature == 0L)
    					feature = df;
    				else {
    					feature &= df;
    					((ClusterRoot)cluster.getParent()).getSystemConfig().setFeature(feature);
    				}
    				Node n = new Node(cluster);
    				n.setName(host);
    				if (addNodeMode)
    					node = n;
    				Vector<NIC> nics;
    				Vector<Link> lks;
    				try {
    					nics = WtXmlRpcClient.getRawNICs(nodeIdxBase + i, host);
    					lks = WtXmlRpcClient.getRawLinks(nodeIdxBase + i);
    					for( int k = 0; k < lks.size(); k++) {
    						// Every link starts unselected; checkLinkTable later marks the
    						// heartbeat ones.
    						lks.get(k).put("Selected", false);	//for Link checking selection
    					}
    				} catch (XmlRpcException eq) {
    					if (eq.code == CENV.XML_LICENSE_ERROR) {
    						return MessageFormat.format(I18N.getString("WtWizardDialog.Node({0}_have_no_valide_license"), host);
    					}
    					throw eq;
    				}
    				// An existing slot is overwritten, so revisiting this card replaces the
    				// earlier node rather than adding another.
    				if (cluster.getNodeCount() > (nodeIdxBase + i))
    					cluster.getNodes().set(nodeIdxBase + i, n);
    				else
    					cluster.addNode(n);
    				if (NICs.size() > i) {
    					NICs.set(i, nics);
    					Links.set(i, lks);
    				} else {
    					NICs.add(nics);
    					Links.add(lks);
    				}
    			}
    			//clean our data model for we don't know how many nodes have been already in serverClusterRoot model
    			if (!addNodeMode) {
    				// If NodeCount was lowered on a revisit, the nodes beyond it are removed from
    				// the end.
    				while (cluster.getNodeCount() > clusterRoot.NodeCount)	//desired node.count
    					cluster.getNodes().remove(clusterRoot.NodeCount);
    			}
        	} catch(Exception e) {
        		// Any other failure, such as unreadable configuration XML, becomes the general
        		// message that a node could not be found.
        		MyLogger.log(Level.SEVERE, "WtWizardDialog.nodesNextClicked throws exception: " + e);
        		return I18N.getString("WtWizardDialog.Node_could_not_been_found.");
        	}
    	}
    	return error;
	}

	/**
	 * Copies the cluster card into the first cluster of clusterRoot, creating it on the first
	 * pass. Integer.parseInt throws on a non-numeric field; Task catches it and the wizard stays
	 * open. The spinner value becomes clusterRoot.NodeCount, which sets how many nodes the later
	 * cards handle.
	 */
	private void clusterNextClicked() {
		if (clusterRoot.getClusterCount() == 0)
			clusterRoot.addCluster(new Cluster(clusterRoot));
		Cluster c = clusterRoot.getCluster(0);
		c.setName(clusterPanel.jTextFieldName.getText().trim());
		c.setDescription(clusterPanel.jTextFieldDescription.getText().trim());
		c.setHeartBeatMs(Integer.parseInt(clusterPanel.jTextFieldHeartBeatMs.getText().trim()));
		c.setDeadTimeMs(Integer.parseInt(clusterPanel.jTextFieldDeadTimeMs.getText().trim()));
		c.setInitialDeadTimeMs(Integer.parseInt(clusterPanel.jTextFieldInitialDeadTimeMs.getText().trim()));
		c.setWarnTimeMs(Integer.parseInt(clusterPanel.jTextFieldWarnTimeMs.getText().trim()));
		String udpPort = clusterPanel.jTextFieldUdpPort.getText().trim();
		clusterRoot.getSystemConfig().setUdpPort(Integer.parseInt(udpPort));
		String rpcPort = clusterPanel.jTextFieldRpcPort.getText().trim();
		clusterRoot.getSystemConfig().setRpcPort(Integer.parseInt(rpcPort));
		Integer nodeNum = (Integer)clusterPanel.jSpinnerNodeNum.getValue();
		clusterRoot.NodeCount = nodeNum;
	}
	
    /**
     * Cards in wizard order; index drives prev and next, and the localized title is both the card
     * name in the CardLayout and the centered blue border title.
     */
    public static enum CardIndex {
        CLUSTER_IDX(0, I18N.getString("WtWizardDialog.Create_Cluster")),
        NODES_IDX(1, I18N.getString("WtWizardDialog.Add_Nodes")),
    	NICS_IDX(2, I18N.getString("WtWizardDialog.Specify_NICs")),
        LINKS_IDX(3, I18N.getString("WtWizardDialog.Specify_Links")),
    	GROUP_IDX(4, I18N.getString("WtWizardDialog.Add_Group"));
    	
    	private int index;
    	private String descript;
    	private TitledBorder border;
    	
    	CardIndex(int i, String s) {
    		index = i;
    		descript = s;
    		border = new TitledBorder(null, descript, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION);
    		border.setTitleColor(Color.BLUE);
    	}
    	
    	public String toString() {
    		return descript;
    	}
    	
    	public int getIndex() {
    		return index;
    	}
    	
    	public Border getBorder() {
    		return border;
    	}
    	
    	public CardIndex prev() {
    		return getCardIndex(index - 1);
    	}
    	
    	public CardIndex next() {
    		return getCardIndex(index + 1);
    	}
    	
    	/**
    	 * An index with no card, such as -1 from CLUSTER_IDX.prev() or 5 from GROUP_IDX.next(),
    	 * falls back to CLUSTER_IDX.
    	 */
    	public static final CardIndex getCardIndex(int i) {
    		for(CardIndex item : values()) {
    			if (item.index == i)
    				return item;
    		}
    		return CLUSTER_IDX;
    	}
    }
    
    /**
     * Closing the window drops pending XML-RPC requests before disposing, as doneProgress does.
     */
    class SymWindow extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			//drop all pending requests
			WtXmlRpcClient.clearPendingURLs();
			WtWizardDialog.this.dispose();
		}
    }

    /**
     * Routes each button press by its source; Cancel disposes the dialog directly.
     */
    class SymAction implements ActionListener {
    	public void actionPerformed(ActionEvent event) {
    		Object object = event.getSource();
    		if (object == funcPanel.prevBtn)
    			prevbtn_clicked(event);
    		else if (object == funcPanel.nextBtn)
    			nextbtn_clicked(event);
    		else if (object == funcPanel.finishBtn)
    			finishbtn_clicked(event);
    		else if (object == funcPanel.cancelBtn)
    			WtWizardDialog.this.dispose();
    	}
    }
    
	/**
	 * Background worker for one Next or Finish: doInBackground runs next() off the event thread
	 * and done() hands its result to doneProgress on the event thread.
	 */
	class Task extends SwingWorker<Void, Void> {
        /*
         * Main task. Executed in background thread.
         */
		private boolean _isFinished = false;
		/**
		 * Result of next(); stays false if next() throws.
		 */
		private boolean _canFinished = false;
		
		public Task(boolean isFinish) {
			_isFinished = isFinish;
		}
		
        /**
         * Any exception is printed and counts as failure; progress is set to 100 in every case,
         * which propertyChange shows on the bar.
         */
        @Override
        public Void doInBackground() {
            try {
            	_canFinished = next(_isFinished);
            } catch(Exception e) {
            	e.printStackTrace();
            }
            setProgress(100);
            return null;
        }
 
        /*
         * Executed in event dispatching thread
         */
        @Override
        public void done() {
        	doneProgress(_canFinished, _isFinished);
        }
        
    }
}
