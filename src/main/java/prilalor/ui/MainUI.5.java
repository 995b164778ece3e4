package prilalor.ui;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;

import org.apache.xmlrpc.XmlRpcException;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.Link;
import prilalor.main.MirrorResource;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.main.Resource;
import prilalor.main.UnixMirrorResource;
import prilalor.main.WtEvent;
import prilalor.main.WtEventManager;
import prilalor.main.WtMsg;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.util.OEM;
import prilalor.xmlrpc.WtXmlRpcClient;

public class MainUI extends JFrame implements TreeSelectionListener, Observer,
		PropertyChangeListener {

	// Events,Console & Log table
	private JTable eventTable;

	//Clusters
	public ClusterTree tree;

	// Actions
	private SMTPSettingAction smtpSettingAction = new SMTPSettingAction();
	private NotifyManageAction notifyManageAction = new NotifyManageAction();
	private SetPasswordAction setPasswordAction = new SetPasswordAction();
	
	private RefreshAction refreshAction = new RefreshAction();
	private LicenseManageAction licenseAction = new LicenseManageAction();

	private ModifyClusterAction modifyClusterAction = new ModifyClusterAction();

	private AddNodeAction addNodeAction = new AddNodeAction();
	private DeleteNodeAction deleteNodeAction = new DeleteNodeAction();
	private SetActiveNodeAction setActiveNodeAction = new SetActiveNodeAction();
	private ModifyNodeAction modifyNodeAction = new ModifyNodeAction();
	private PauseNodeAction pauseNodeAction = new PauseNodeAction();
	private ResumeNodeAction resumeNodeAction = new ResumeNodeAction();

	private AddLinkAction addLinkAction = new AddLinkAction();
	private DeleteLinkAction deleteLinkAction = new DeleteLinkAction();
	private ModifyLinkAction modifyLinkAction = new ModifyLinkAction();

	private AddNICAction addNICAction = new AddNICAction();
	private DeleteNICAction deleteNICAction = new DeleteNICAction();
	private ModifyNICAction modifyNICAction = new ModifyNICAction();

	private AddGroupAction addGroupAction = new AddGroupAction();
	private DeleteGroupAction deleteGroupAction = new DeleteGroupAction();
	private ModifyGroupAction modifyGroupAction = new ModifyGroupAction();
	
	private OnlineGroupAction onlineGroupAction = new OnlineGroupAction();
	private OfflineGroupAction offlineGroupAction = new OfflineGroupAction();
	private MoveGroupAction moveGroupAction = new MoveGroupAction();
	private SetGroupCurrentOwnerAction setGroupCurrentOwnerAction = new SetGroupCurrentOwnerAction();
	
	private OnlineAllGroupAction onlineAllGroupAction = new OnlineAllGroupAction();
	private OfflineAllGroupAction offlineAllGroupAction = new OfflineAllGroupAction();
	private MoveAllGroupAction moveAllGroupAction = new MoveAllGroupAction();

	private DeleteResourceAction deleteResourceAction = new DeleteResourceAction();
	private DependResourceAction dependResourceAction = new DependResourceAction();
	private ModifyResourceAction modifyResourceAction =  new ModifyResourceAction();
	private RefreshPartAction refreshPartitionAction = new RefreshPartAction();
	private RebuildMirrorAction rebuildMirrorAction = new RebuildMirrorAction();
	private VerifyMirrorAction verifyMirrorAction = new VerifyMirrorAction();
	private SyncMirrorAction syncMirrorAction = new SyncMirrorAction();
	private ModifyMirrorConfigAction modifyMirrorAction = new ModifyMirrorConfigAction();
	private AbortMirrorProgressAction abortMirrorAction = new AbortMirrorProgressAction();
	private IgnoreResourceAction ignoreResourceAction = new IgnoreResourceAction();

	private AddPhysicalDriveResAction addPhysicalDriveResAction = new AddPhysicalDriveResAction();
	private AddShareResAction addShareResAction = new AddShareResAction();
	private AddAppResAction addAppResAction = new AddAppResAction();
	private AddIPResAction addIPResAction = new AddIPResAction();
	private AddNetNameResAction addNetNameResAction = new AddNetNameResAction();
	private AddSvcResAction addSvcResAction = new AddSvcResAction();
	private AddMirrorAction addMirrorResAction = new AddMirrorAction();
	
	private BackupClusterCfgAction backupClusterCfgAction = new BackupClusterCfgAction();
	private RestoreClientCfgAction restoreClientCfgAction = new RestoreClientCfgAction();
	private ClearClientCfgAction clearClientCfgAction = new ClearClientCfgAction();
	
	private LogoffAction logoffAction = new LogoffAction();
	
	 //for toolbar
	private AddButtonAction addButtonAction = new AddButtonAction();
	private DelteteButtonAction delteteButtonAction = new DelteteButtonAction();
	private ModifyButtonAction modifyButtonAction = new ModifyButtonAction();
	private DeleteDependAction deleteDependAction = new DeleteDependAction();

	// tree node class -> toolbar action
	private Hashtable<Class, MyItemAction> node2AddActionName = new Hashtable<>();
	private Hashtable<Class, MyItemAction> node2DeleteActionName = new Hashtable<>();
	private Hashtable<Class, MyItemAction> node2ModifyActionName = new Hashtable<>();
	
	private abstract class MyItemAction extends AbstractAction {
		private String _NAME;
		private String _DESCRIPTION;

		public MyItemAction(String str) {
			_NAME = str;
			_DESCRIPTION = _NAME + "_DESCRIPTION";
			updateInfo();
		}

		public void updateInfo() {
			putValue(AbstractAction.NAME, I18N.getString(_NAME));
			putValue(AbstractAction.SHORT_DESCRIPTION, I18N
					.getString(_DESCRIPTION));
		}
	}

	public void updateActionsEnable(ClusterObject node) {
		//Update the enabled stated
		refreshAction.setEnabled(node != null);
		logoffAction.setEnabled(node != null);
		backupClusterCfgAction.setEnabled(node != null);
		setPasswordAction.setEnabled(node != null);
		
		boolean isAdmin = isAdmin();
		updateNoneNodeActionEnable(node,isAdmin);
		updateGroupNodeActionEnable(node,isAdmin);
		updateLinkNodeActionEnable(node,isAdmin);
		updateNICNodeActionEnable(node,isAdmin);
		updateNodeActionEnable(node,isAdmin);
		updateResourceNodeActionEnable(node,isAdmin);
		updateToolbarActionEnable(node,isAdmin);
		updateClusterNodeActionEnable(node,isAdmin);
		updateSMTPActionEnable(node,isAdmin);
		restoreClientCfgAction.setEnabled(isAdmin);
		clearClientCfgAction.setEnabled(isAdmin);
		notifyManageAction.setEnabled(isAdmin);
		smtpSettingAction.setEnabled(isAdmin);
		updateTitle();
	}

	private void updateTitle(){
		String str = OEM.getConsoleTitle();
		String clusterName = null;
		Cluster cluster = getSelectedCluster();
		if(cluster != null ){
			clusterName = cluster.getName();
		}
		if(clusterName != null){
			str +=" (" + I18N.getString("Current_Cluster") + clusterName ;
			
			String user = WtXmlRpcClient.getClientUsername();
			if(user == null || user.isEmpty()){
				user = "monitor";
			}
			if(user != null){
				str += "/" + I18N.getString("Current_User") + user;
			}else{
				System.out.println("WARNING: No current user!!!");
			}
			str += ")";
		}
		setTitle(str);
	}
	
	private void updateSMTPActionEnable(ClusterObject node,boolean isAdmin){
		boolean isCluster = node instanceof Cluster;
		boolean isNode = node instanceof Node;
		boolean enabled  = false;
		if(isCluster){
			enabled = ((Cluster)node).haveOnlineNode();
		}else if(isNode){
			Node nd = (Node)node;
			Cluster cls = (Cluster)nd.getParent();
			if(cls != null){
				enabled = cls.haveOnlineNode();
			}
		}
		setPasswordAction.setEnabled(enabled);
		notifyManageAction.setEnabled(enabled);
		smtpSettingAction.setEnabled(enabled);
	}
	
	private void updateToolbarActionEnable(ClusterObject obj,boolean isAdmin) {
		boolean addState = false; 
		boolean deleteState = false;
		boolean modifyState = false;

		if(obj != null){
			MyItemAction action = node2AddActionName.get(obj.getClass());
			if(isAdmin && action != null)
				addState = action.isEnabled();
			
			action = node2DeleteActionName.get(obj.getClass());
			 if(obj.getClass().getSuperclass() == Resource.class){
				 ClusterObject parentObj = (ClusterObject) tree.getSelectionPath().getParentPath().getLastPathComponent();
				 if (parentObj == null || !(parentObj instanceof Group)){
					 action = deleteDependAction;
				 }
			 }
			if(isAdmin && action != null)
				deleteState = action.isEnabled();
			
			action = node2ModifyActionName.get(obj.getClass());
			if(isAdmin && action != null)
				modifyState = action.isEnabled();
		}

		addButtonAction.setEnabled(addState);
		delteteButtonAction.setEnabled(deleteState);
		modifyButtonAction.setEnabled(modifyState);
	}

	private void updateNoneNodeActionEnable(ClusterObject node,boolean isAdmin) {
		onlineAllGroupAction.setEnabled(node != null && isAdmin);
		offlineAllGroupAction.setEnabled(node != null && isAdmin);
		moveAllGroupAction.setEnabled(node != null && isAdmin);	
	}
	
	private void updateClusterNodeActionEnable(ClusterObject node,boolean isAdmin) {
		boolean isClusterNode = node != null && node instanceof Cluster;
		if(!isAdmin) isClusterNode = false;
		boolean enabled = false;
		if(isClusterNode){
			enabled = ((Cluster)node).haveOnlineNode();
			addButtonAction.setEnabled(enabled);
			modifyButtonAction.setEnabled(enabled);
		}
		modifyClusterAction.setEnabled(enabled);
		addGroupAction.setEnabled(enabled);
	}

	private void updateGroupNodeActionEnable(ClusterObject node,boolean isAdmin) {
		boolean isGroupNode = node != null && node instanceof Group;
		// a resource selected under its group acts on that group
		boolean isResChildNode = false;
		if(!isGroupNode){
			if( node instanceof Resource){
				ClusterObject parent = ((Resource)node).getParent();
				if(parent != null && parent instanceof Group){
					isGroupNode = true;
					isResChildNode = true;
					node = parent;
				}
			}
		}
		if(!isAdmin) isGroupNode = false;

		boolean deleteState = isGroupNode;
		boolean offlineState = isGroupNode;
		boolean onlineState = isGroupNode;
		boolean moveState = isGroupNode;
		boolean addResState = isGroupNode;

		boolean addDriverAllow= isGroupNode;
		boolean addMirrorAllow = isGroupNode;
		boolean useNodeSelect = false;
		boolean isUnix = false;
		if (isGroupNode) {
			Group nGroup = (Group) node;
			Group.GroupState groupState = nGroup.getCurrentState();
			isUnix = nGroup.isUnix();
			if (groupState == Group.GroupState.GroupOffline) {
				deleteState = true;
				addResState = true;
				onlineState = true;
				offlineState = false;
				moveState = false;
				useNodeSelect = true;
			} else if (groupState == Group.GroupState.GroupOnline) {
				deleteState = false;
				addResState = false;
				onlineState = false;
				offlineState = true;
				moveState = nGroup.haveOtherOnlinePreferredNode();
			} else {
				deleteState = false;
				addResState = false;
				onlineState = false;
				offlineState = true;
				moveState = false;
			}

			if (addResState) {
				if(nGroup.getFastFailover().intValue() != 0){
					addDriverAllow = false;
				}
				
				if(nGroup.isMirror().intValue() == 0){
					addMirrorAllow = false;
				}
			}
			boolean havePreferNode = nGroup.haveOnlinePreferredNode();
			if (!havePreferNode) {
				deleteState = false;
				offlineState = false;
				onlineState = false;
				addResState = false;
				moveState = false;
			}
			deleteState = deleteState && !isResChildNode;
			addResState = addResState && !isResChildNode;
		}

		deleteGroupAction.setEnabled(deleteState);
		offlineGroupAction.setEnabled(offlineState);
		onlineGroupAction.setEnabled(onlineState);
		moveGroupAction.setEnabled(moveState);
		setGroupCurrentOwnerAction.setEnabled(useNodeSelect);
		 
		addPhysicalDriveResAction.setEnabled(addResState && addDriverAllow);
		addAppResAction.setEnabled(addResState);
		addIPResAction.setEnabled(addResState);
		addShareResAction.setEnabled(addResState && !isUnix);
		addNetNameResAction.setEnabled(addResState && !isUnix);
		addSvcResAction.setEnabled(addResState);
		addMirrorResAction.setEnabled(addResState && addMirrorAllow);
		
		modifyGroupAction.setEnabled(addResState);
	}

	private void updateLinkNodeActionEnable(ClusterObject node,boolean isAdmin) {
		boolean isLinkNode = node != null && node instanceof Link;

		if(!isAdmin) isLinkNode = false;
			
		// delete button enabled state if link count >1
		boolean deleteEnable = true;
		if (node != null && node instanceof Link) {
			Object pNode = ((Link) node).getParent();
			Node rNode = null;
			if (pNode instanceof Node) {
				rNode = (Node) pNode;
			} else if (pNode instanceof NIC) {
				rNode = (Node) (((NIC) pNode).getParent());
			}
			if (rNode.getRealLinkCount() <= 1)
				deleteEnable = false;
		}
		deleteLinkAction.setEnabled(deleteEnable && isLinkNode);
		modifyLinkAction.setEnabled(isLinkNode);
	}

	private void updateNICNodeActionEnable(ClusterObject node,boolean isAdmin) {
		boolean isNicNode = node != null && node instanceof NIC;
		if(!isAdmin) isNicNode = false;

		modifyNICAction.setEnabled(isNicNode);
		boolean isEnable = false;

		if (isNicNode) {
			NIC nic = (NIC) node;
			boolean haveLinks = nic.getLinks().size() == 0;
			boolean isinternalTeaming = nic.getRole() == NIC.NetworkRole.NetworkRoleInternalUse
					|| nic.getRole() == NIC.NetworkRole.NetworkRoleInternalAndClient;
			if (haveLinks && isinternalTeaming) {
				isEnable = true;
			}
		}
		addLinkAction.setEnabled(isEnable);

		isEnable = false;
		if (isNicNode) {
			NIC nic = (NIC) node;
			isEnable = nic.getLinks().size() == 0;
		}
		deleteNICAction.setEnabled(isEnable);
	}

	private void updateNodeActionEnable(ClusterObject node,boolean isAdmin) {
		boolean isNodeLeaf = node != null && node instanceof Node;
		boolean isClusterNode = node != null && node instanceof Cluster;
		// taken before the admin check
		boolean setActiveState = isNodeLeaf;

		if(!isAdmin){
			isNodeLeaf = false;
			isClusterNode = false;			
		}
		boolean isUpNode = false;
		boolean isNodeWorking = false;
		boolean deleteNode = false;
		boolean isNodePuased = isNodeLeaf;
		boolean isNodeRuning = isNodeLeaf;

		if (isNodeLeaf) {
			Node nNode = (Node) node;
			Node.NodeState state = nNode.getStatus();
			isUpNode = isNodeUp(nNode);
			isNodeWorking = nNode.isWorkGroupOnNode();
			Cluster cls = (Cluster) nNode.getParent();
			if (cls != null) {
				if (cls.getNodeCount() > 2) {
					deleteNode = true;
				}
			}

			if (state == Node.NodeState.NodeDown) {
				isNodeRuning = false;
				isNodePuased = false;
			} else if (state == Node.NodeState.NodePaused) {
				isNodeRuning = true;
				isNodePuased = false;
			} else {
				isNodeRuning = false;
				isNodePuased = true;
			}

			setActiveState = state == Node.NodeState.NodeUp;
		}

		modifyNodeAction.setEnabled(isUpNode);
		addNICAction.setEnabled(isUpNode);
		licenseAction.setEnabled(isUpNode);
		deleteNodeAction.setEnabled(!isNodeWorking && deleteNode);
		addNodeAction.setEnabled(isClusterNode);
		pauseNodeAction.setEnabled(isNodePuased);
		resumeNodeAction.setEnabled(isNodeRuning);
		setActiveNodeAction.setEnabled(setActiveState);
	}

	private void updateResourceNodeActionEnable(ClusterObject node,boolean isAdmin) {
		boolean isResourceNode = node != null && node instanceof Resource;
		if(!isAdmin) 
			isResourceNode = false;
		
		boolean deleteState = false;
		boolean rebuildMirror =false;
		boolean refreshPart =false;
		boolean ignoreState = false;
		boolean dependState = false;
		
		if (isResourceNode) {
			Resource resNode = (Resource) node;
			Group parentNode = (Group) resNode.getParent();
			Resource.ResourceState resState = resNode.getCurrentState();//resource state
			
			ClusterObject pParent = (ClusterObject) tree.getSelectionPath().getParentPath().getLastPathComponent();
			if (pParent instanceof Group) {
				if (resState== Resource.ResourceState.ResourceOffline
						&& parentNode.getCurrentState() == Group.GroupState.GroupOffline)
					deleteState = true;
				else
					deleteState = false;
			} else {
				deleteState = false;
				if (resState== Resource.ResourceState.ResourceOffline
						&& parentNode.getCurrentState() == Group.GroupState.GroupOffline)
				        dependState = true;
				else
				        dependState = false;				
			}
			
			
			if (resNode instanceof MirrorResource) {
				rebuildMirror = true;
				refreshPart =true;
			} else if (resNode instanceof UnixMirrorResource) {
				rebuildMirror = true;
				refreshPart =false;
			}
			
			if (resState== Resource.ResourceState.ResourceOnline)
				ignoreState = true;
		}
		
		deleteResourceAction.setEnabled(deleteState);
		modifyResourceAction.setEnabled(deleteState);
		
		refreshPartitionAction.setEnabled(refreshPart);
		rebuildMirrorAction.setEnabled(rebuildMirror);
		verifyMirrorAction.setEnabled(rebuildMirror);
		syncMirrorAction.setEnabled(rebuildMirror);
		modifyMirrorAction.setEnabled(refreshPart);
		abortMirrorAction.setEnabled(refreshPart);
		ignoreResourceAction.setEnabled(ignoreState);
        deleteDependAction.setEnabled(dependState);
		dependResourceAction.setEnabled(deleteState);
	}

	@Override
	public void update(Observable o, Object arg) {
		SwingUtilities.invokeLater(new SwingUpdateThread(o, arg));
	}

	// ///////////////////add assistant function/////////////////
	public void addConsoleEvent(WtMsg eMsg) {
		Date ddd = new Date();
		WtEventManager.addEvent(eMsg.toString(), eMsg
				.getCode(), eMsg.getLevel().getIndex(), ddd,
				"CONSOLE");
	}

	private synchronized void updateEventList(WtEvent evt) {
		int iC = eventTableModel.getRowCount();
		if (iC >= 300) {
			int iD = iC - 300;
			for(int i = 0 ;i<iD;i++){
				eventTableModel.removeRow(iC-1);
			}
		}

		eventTableModel.insertRow(0, evt);

		eventTable.repaint();
		eventTable.invalidate();
	}

	private void showModifyClusterDialog() {
		ClusterObject lastCO = (ClusterObject) tree.getLastSelectedPathComponent();
		if (lastCO == null)
			return;
		boolean bV = lastCO instanceof Cluster;
		if (bV == false) {
			return;
		}
		Cluster theCluster = (Cluster) lastCO;
		ModifyClusterDialog dialog = new ModifyClusterDialog(this, true,
				theCluster);
		if (dialog != null)
			dialog.showDialog();
	}

	private void showAddGroupDialog() {
		ClusterObject lastCO = (ClusterObject) tree.getLastSelectedPathComponent();
		if (lastCO == null)
			return;
		boolean bV = lastCO instanceof Cluster;
		if (bV == false) {
			return;
		}
		Cluster theCluster = (Cluster) lastCO;
		AddGroupDialog dialog = new AddGroupDialog(this, true, theCluster);
		if (dialog != null)
			dialog.showDialog();
	}

	private void showModifyNodeDialog() {
		ClusterObject lastCO = (ClusterObject) tree.getLastSelectedPathComponent();
		if (lastCO == null)
			return;
		boolean bV = lastCO instanceof Node;
		if (bV == false) {
			return;
		}
		Node theNode = (Node) lastCO;
		ModifyNodeDialog dialog = new ModifyNodeDialog(this, true, theNode);
		if (dialog != null)
			dialog.showDialog();
	}

	private void showPauseNodeDialog(final Node _node) {
		task = new Task() {
			@Override
			public int doRealLongTimeWork() {
				progressMonitor.setNote(I18N.getString("MainUI.Pause_Node")
						+ _node.getName());
				int jrs = 0;
				try {
					jrs = _node.deleteMe();
				} catch (final XmlRpcException e) {
					addConsoleEvent(WtMsg.WtMsg_NodePause_Fail);
					MyLogger.log(Level.SEVERE,
							"showPauseNodeDialog throws exception: " + e);
				}
				if (jrs == 4354) { // node is working
					JOptionPane.showMessageDialog(MainUI.this,
							MessageFormat.format(I18N
									.getString("MainUI.Node_{0}_is_still_working,_cannt_pause_the_node"),
									String.valueOf(_node.getName())), I18N.getString("MainUI.Error"),
							JOptionPane.ERROR_MESSAGE);
				}
				return jrs;
			}
		};
		task.addPropertyChangeListener(this);
		task.execute();
	}

	private void showResumeNodeDialog() {
		ClusterObject lastCO = (ClusterObject) tree.getLastSelectedPathComponent();
		if (lastCO == null)
			return;
		boolean bV = lastCO instanceof Node;
		if (bV == false) {
			return;
		}
	}

	private void showAddLinkDialog() {
		ClusterObject lastCO = (ClusterObject) tree.getLastSelectedPathComponent();
		if (lastCO == null)
			return;
		boolean bV = lastCO instanceof NIC;
		if (bV == false) {
			return;
		}
		NIC theNIC = (NIC) lastCO;
		AddLinkDialog dialog = new AddLinkDialog(this, true, theNIC);
		if (dialog != null)
			dialog.showDialog();
	}


}
