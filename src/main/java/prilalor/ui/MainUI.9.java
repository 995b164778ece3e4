package prilalor.ui;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Level;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionListener;

import org.apache.xmlrpc.XmlRpcException;
import prilalor.main.ApplicationResource;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.FileShareResource;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.Link;
import prilalor.main.MirrorResource;
import prilalor.main.NIC;
import prilalor.main.NetworkNameResource;
import prilalor.main.Node;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.Resource;
import prilalor.main.ServiceResource;
import prilalor.main.WtMsg;
import prilalor.ui.InfoViewPanel.ApplicationResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.FileShareResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.IpAddrResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.MirrorResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.NetworkNameResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.PhysicalDriveResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.ServiceResourceInfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyLogger;

public class MainUI extends JFrame implements TreeSelectionListener,
		Observer, PropertyChangeListener {

	public ClusterTree tree;

	private abstract class MyItemAction extends AbstractAction {

		private String _NAME;

		private String _DESCRIPTION;

		public MyItemAction(String name) {
			_NAME = name;
			_DESCRIPTION = _NAME + "_DESCRIPTION";
			updateInfo();
		}

		public void updateInfo() {
			putValue(Action.NAME, I18N.getString(_NAME));
			putValue(Action.SHORT_DESCRIPTION, I18N.getString(_DESCRIPTION));
		}
	}

	private static Integer MNEMONIC_KEY_OFFLINE_GROUP = Integer.valueOf('F');

	private static Integer MNEMONIC_KEY_SET_GROUP_OWNER = Integer.valueOf('W');

	private static Integer MNEMONIC_KEY_MOVE_GROUP = Integer.valueOf('E');

	private static Integer MNEMONIC_KEY_DELETE_DEPEND = Integer.valueOf('P');

	private static Integer MNEMONIC_KEY_DELETE_RESOURCE = Integer.valueOf('D');

	private static Integer MNEMONIC_KEY_MODIFY_RESOURCE = Integer.valueOf('M');

	private static Integer MNEMONIC_KEY_ADD_PD_RES = Integer.valueOf('P');

	private static Integer MNEMONIC_KEY_ADD_SHARE_RES = Integer.valueOf('F');

	private static Integer MNEMONIC_KEY_ADD_APP_RES = Integer.valueOf('C');

	private static Integer MNEMONIC_KEY_ADD_IP_RES = Integer.valueOf('D');

	private static Integer MNEMONIC_KEY_ADD_NETNAME_RES = Integer.valueOf('O');

	private static Integer MNEMONIC_KEY_ADD_SVC_RES = Integer.valueOf('S');

	private static Integer MNEMONIC_KEY_ADD_MIRROR_RES = Integer.valueOf('M');

	private ModifyClusterAction modifyClusterAction = new ModifyClusterAction();

	private DeleteNodeAction deleteNodeAction = new DeleteNodeAction();

	private ModifyNodeAction modifyNodeAction = new ModifyNodeAction();

	private DeleteLinkAction deleteLinkAction = new DeleteLinkAction();

	private ModifyLinkAction modifyLinkAction = new ModifyLinkAction();

	private DeleteNICAction deleteNICAction = new DeleteNICAction();

	private ModifyNICAction modifyNICAction = new ModifyNICAction();

	private DeleteGroupAction deleteGroupAction = new DeleteGroupAction();

	private ModifyGroupAction modifyGroupAction = new ModifyGroupAction();

	private DeleteResourceAction deleteResourceAction = new DeleteResourceAction();

	private ModifyResourceAction modifyResourceAction = new ModifyResourceAction();

	private DeleteDependAction deleteDependAction = new DeleteDependAction();

	class DelteteButtonAction extends MyItemAction {
		public DelteteButtonAction() {
			super("DELETE_BUTTON");
			putValue(Action.MNEMONIC_KEY, new Integer('E'));
			setActionIcon(this, "delete");
		}

		public void actionPerformed(ActionEvent e) {
			ClusterObject object = (ClusterObject) tree
					.getLastSelectedPathComponent();
			MyItemAction action = null;

			// the cluster itself cannot be deleted
			if (object instanceof Cluster) {

			} else if (object instanceof Node) {
				action = deleteNodeAction;
			} else if (object instanceof Link) {
				action = deleteLinkAction;
			} else if (object instanceof NIC) {
				action = deleteNICAction;
			} else if (object instanceof Group) {
				action = deleteGroupAction;
			} else if (object instanceof Resource) {

				// a resource under a group is deleted, one under another resource only loses the dependency
				ClusterObject parentObject = (ClusterObject) tree
						.getSelectionPath().getParentPath()
						.getLastPathComponent();
				if (parentObject instanceof Group)
					action = deleteResourceAction;
				else
					action = deleteDependAction;
			}
			if (action != null)
				action.actionPerformed(null);
		}

	}

	class ModifyButtonAction extends MyItemAction {
		public ModifyButtonAction() {
			super("MODIFY_BUTTON");
			putValue(Action.MNEMONIC_KEY, new Integer('M'));
			setActionIcon(this, "edit");
		}

		public void actionPerformed(ActionEvent e) {
			ClusterObject object = (ClusterObject) tree
					.getLastSelectedPathComponent();
			MyItemAction action = null;

			if (object instanceof Cluster) {
				action = modifyClusterAction;
			} else if (object instanceof Link) {
				action = modifyLinkAction;
			} else if (object instanceof NIC) {
				action = modifyNICAction;
			} else if (object instanceof Group) {
				action = modifyGroupAction;
			} else if (object instanceof Resource) {
				action = modifyResourceAction;
			} else if (object instanceof Node) {
				action = modifyNodeAction;
			}
			if (action != null)
				action.actionPerformed(null);
		}

	}

	class DependResourceAction extends MyItemAction {
		public DependResourceAction() {
			super("DEPENDS_ON_RESOURCE");
			putValue(Action.MNEMONIC_KEY, new Integer('E'));
			setActionIcon(this, "add");
		}

		public void actionPerformed(ActionEvent e) {
			showDependonDialog();

		}

	}

	class OfflineAllGroupAction extends MyItemAction {

		public OfflineAllGroupAction() {
			super("OFFLINE_ALL_GROUP");
			putValue(Action.MNEMONIC_KEY, new Integer('L'));
		}

		public void actionPerformed(ActionEvent e) {
			JOptionPane.showMessageDialog(MainUI.this, MessageFormat.format(
					I18N.getString("MainUI.the_{0}_is_no_action,_just_todo."),
					String.valueOf(getValue(Action.NAME))));
		}

	}

	class OnlineAllGroupAction extends MyItemAction {

		public OnlineAllGroupAction() {
			super("ONLINE_ALL_GROUP");
			putValue(Action.MNEMONIC_KEY, new Integer('N'));
		}

		public void actionPerformed(ActionEvent e) {
			JOptionPane.showMessageDialog(MainUI.this, MessageFormat.format(
					I18N.getString("MainUI.the_{0}_is_no_action,_just_todo."),
					String.valueOf(getValue(Action.NAME))));
		}

	}

	class MoveAllGroupAction extends MyItemAction {

		public MoveAllGroupAction() {
			super("MOVE_ALL_GROUP");
			putValue(Action.MNEMONIC_KEY, new Integer('W'));
		}

		public void actionPerformed(ActionEvent e) {
			JOptionPane.showMessageDialog(MainUI.this, MessageFormat.format(
					I18N.getString("MainUI.the_{0}_is_no_action,_just_todo."),
					String.valueOf(getValue(Action.NAME))));
		}

	}

	class SetGroupCurrentOwnerAction extends MyItemAction {

		public SetGroupCurrentOwnerAction() {
			super("SET_GROUP_OWNER");
			setActionIcon(this, null, "group_owner");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_SET_GROUP_OWNER);
		}

		public void actionPerformed(ActionEvent e) {
			ClusterObject co = (ClusterObject) tree
					.getLastSelectedPathComponent();
			Group group = null;
			if (co != null) {
				if (co instanceof Group) {
					group = (Group) co;
				} else if (co instanceof Resource) {
					ClusterObject clusterObject = ((Resource) co).getParent();
					if (clusterObject instanceof Group)
						group = (Group) clusterObject;
				}
			}
			if (group != null) {
				String err = group.canSetGroupOwner();
				if (err != null) {
					JOptionPane.showMessageDialog(MainUI.this, err);
					return;
				}
				Vector<Node> nodeList = ((Cluster) group.getParent())
						.getNodes();
				Vector<String> preNodeList = new Vector<String>(group
						.getPreferredNodes());

				// only preferred nodes that are up and not the current owner are offered
				for (Node n : nodeList) {
					if (n.getStatus() != Node.NodeState.NodeUp)
						preNodeList.remove(n.getName());
				}
				preNodeList.remove(group.getCurrentOwner());
				if (preNodeList.size() <= 0) {
					JOptionPane.showMessageDialog(MainUI.this,
							I18N.getString("MainUI.NoAvailableNodes"));
					return;
				}
				final JList jlt = new JList(preNodeList);
				jlt.setSelectedIndex(0);
				JLabel lb = new JLabel(
						MessageFormat
								.format(
										I18N
												.getString("MainUI.Please_select_which_one_node_you_want_to_own_the_group{0}."),
										String.valueOf(group.getName())));
				Object[] message = { lb, jlt };
				int retVal = JOptionPane.showConfirmDialog(MainUI.this,
						message, I18N.getString("MainUI.Select_Node"),
						JOptionPane.OK_CANCEL_OPTION);
				if (retVal == JOptionPane.OK_OPTION) {
					String newNodeName = (String) jlt.getSelectedValue();
					String groupName = group.getName();
					int result = 0;
					try {
						result = group.SetOwner(newNodeName);
					} catch (XmlRpcException ex) {
						result = -1;
						MainUI.this
								.addConsoleEvent(WtMsg.WtMsg_SetGroupOwner_Fail);
						MyLogger.log(Level.SEVERE,
								"showOnlineGroupDialog throws exception: " + ex);
					}
					String value = I18N
							.getString("MainUI.SetGroup_{0}_current_owner_to_{1}_failed");
					if (result == 0)
						value = I18N
								.getString("MainUI.SetGroup_{0}_current_owner_to_{1}_success");
					JOptionPane.showMessageDialog(MainUI.this,
							MessageFormat.format(value, groupName, newNodeName));
				}
			}
		}
	}

	class MoveGroupAction extends MyItemAction {

		public MoveGroupAction() {
			super("MOVE_GROUP");
			setActionIcon(this, "move");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_MOVE_GROUP);
		}

		public void actionPerformed(ActionEvent e) {
			ClusterObject co = (ClusterObject) tree
					.getLastSelectedPathComponent();
			Group group = null;
			if (co != null) {
				if (co instanceof Group) {
					group = (Group) co;
				} else if (co instanceof Resource) {
					ClusterObject clusterObject = ((Resource) co).getParent();
					if (clusterObject instanceof Group)
						group = (Group) clusterObject;
				}
			}
			if (group != null) {
				String err = group.canMoveGroup();
				if (err != null) {
					JOptionPane.showMessageDialog(MainUI.this, err);
					return;
				}
				Vector<Node> nodeList = ((Cluster) group.getParent())
						.getNodes();
				Vector<String> preNodeList = new Vector<String>(group
						.getPreferredNodes());
				preNodeList.remove(group.getCurrentOwner());
				for (Node n : nodeList) {
					if (n.getStatus() != Node.NodeState.NodeUp)
						preNodeList.remove(n.getName());
				}
				final JList jlt = new JList(preNodeList);
				jlt.setSelectedIndex(0);
				JLabel lb = new JLabel(
						MessageFormat
								.format(
										I18N
												.getString("MainUI.Please_select_which_one_node_you_want_move_the_group{0}_to."),
										String.valueOf(group.getName())));
				Object[] message = { lb, jlt };
				int retVal = JOptionPane.showConfirmDialog(MainUI.this,
						message, I18N.getString("MainUI.Select_Node"),
						JOptionPane.OK_CANCEL_OPTION);
				if (retVal == JOptionPane.OK_OPTION) {
					String nodeName = (String) jlt.getSelectedValue();
					showMoveGroupDialog(group, nodeName);
				}
			}
		}
	}

	class OfflineGroupAction extends MyItemAction {

		public OfflineGroupAction() {
			super("OFFLINE_GROUP");
			setActionIcon(this, "offline");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_OFFLINE_GROUP);
		}

		public void actionPerformed(ActionEvent e) {
			ClusterObject co = (ClusterObject) tree
					.getLastSelectedPathComponent();
			Group group = null;
			if (co != null) {
				if (co instanceof Group) {
					group = (Group) co;
				} else if (co instanceof Resource) {
					ClusterObject clusterObject = ((Resource) co).getParent();
					if (clusterObject instanceof Group)
						group = (Group) clusterObject;
				}
			}
			if (group != null) {
				int retVal = JOptionPane.showConfirmDialog(MainUI.this,
						MessageFormat
								.format(
										I18N
												.getString("MainUI.Are_you_sure_Offline_the_Group({0})"),
										String.valueOf(group.getName())), I18N
								.getString("MainUI.Confirm"),
						JOptionPane.YES_NO_OPTION);
				if (retVal == JOptionPane.YES_OPTION) {
					showOfflineGroupDialog(group);
				}
			}
		}
	}

	class DeleteDependAction extends MyItemAction {
		public DeleteDependAction() {
			super("DELETE_DEPEND");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_DELETE_DEPEND);
			setActionIcon(this, "delete");
		}

		public void actionPerformed(ActionEvent e) {
			ClusterObject co = (ClusterObject) tree
					.getLastSelectedPathComponent();
			if (co == null || !(co instanceof Resource))
				return;
			Resource res = (Resource) co;
			ClusterObject parentObject = (ClusterObject) tree
					.getSelectionPath().getParentPath().getLastPathComponent();
			if (parentObject == null || !(parentObject instanceof Resource))
				return;
			Resource parentRes = (Resource) parentObject;
			int retVal = JOptionPane
					.showConfirmDialog(
							MainUI.this,
							MessageFormat
									.format(
											I18N
													.getString("MainUI.Are_you_sure_delete_dependens_relationship({0})"),
											String.valueOf(res.getName())), I18N
									.getString("MainUI.Confirm"),
							JOptionPane.YES_NO_OPTION);
			if (retVal == JOptionPane.YES_OPTION) {
				deleteDependResourceDialog(res, parentRes);
			}
		}
	}

	class DeleteResourceAction extends MyItemAction {
		public DeleteResourceAction() {
			super("DELETE_RESOURCE");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_DELETE_RESOURCE);
			setActionIcon(this, "delete");
		}

		public void actionPerformed(ActionEvent e) {
			ClusterObject co = (ClusterObject) tree
					.getLastSelectedPathComponent();
			if (co != null && co instanceof Resource) {
				final Resource res = (Resource) co;
				if (res instanceof MirrorResource) {
					String canDeleteMirror = ((MirrorResource) res)
							.canDeleteMirror();
					if (canDeleteMirror != null) {
						JOptionPane.showMessageDialog(MainUI.this,
								canDeleteMirror);
						return;
					}
				}
				int retVal = JOptionPane.showConfirmDialog(MainUI.this,
						MessageFormat.format(I18N
								.getString("MainUI.Are_you_sure_delete_the_resource({0}{1})"),
								String.valueOf(res.getName()), String.valueOf(res.getType())), I18N
								.getString("MainUI.Confirm"),
						JOptionPane.YES_NO_OPTION);
				if (retVal == JOptionPane.YES_OPTION) {
					showDeleteResourceDialog(res);
				}
			}
		}
	}

	class ModifyResourceAction extends MyItemAction {

		public ModifyResourceAction() {
			super("MODIFY_RESOURCE");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_MODIFY_RESOURCE);
			setActionIcon(this, "edit");
		}

		public void actionPerformed(ActionEvent e) {
			showModifyResourceDialog();

		}

	}

	class AddPhysicalDriveResAction extends MyItemAction {

		public AddPhysicalDriveResAction() {
			super("ADD_PD_RESOURCE");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_ADD_PD_RES);
			setActionIcon(this, null, "vol");
		}

		public void actionPerformed(ActionEvent e) {
			showAddResourceDialog(PhysicalDriveResource.class,
					PhysicalDriveResourceInfoViewPanel.class);
		}
	}

	class AddShareResAction extends MyItemAction {

		public AddShareResAction() {
			super("ADD_SHARE_RESOURCE");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_ADD_SHARE_RES);
			setActionIcon(this, null, "share");
		}

		public void actionPerformed(ActionEvent e) {
			showAddResourceDialog(FileShareResource.class,
					FileShareResourceInfoViewPanel.class);
		}
	}

	class AddAppResAction extends MyItemAction {

		public AddAppResAction() {
			super("ADD_APP_RESOURCE");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_ADD_APP_RES);
			setActionIcon(this, null, "app");
		}

		public void actionPerformed(ActionEvent e) {
			showAddResourceDialog(ApplicationResource.class,
					ApplicationResourceInfoViewPanel.class);
		}
	}

	class AddIPResAction extends MyItemAction {

		public AddIPResAction() {
			super("ADD_IP_RESOURCE");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_ADD_IP_RES);
			setActionIcon(this, null, "ip");
		}

		public void actionPerformed(ActionEvent e) {
			showAddResourceDialog(IpAddrResource.class,
					IpAddrResourceInfoViewPanel.class);
		}
	}

	class AddNetNameResAction extends MyItemAction {

		public AddNetNameResAction() {
			super("ADD_NET_RESOURCE");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_ADD_NETNAME_RES);
			setActionIcon(this, null, "networkname");
		}

		public void actionPerformed(ActionEvent e) {

			showAddResourceDialog(NetworkNameResource.class,
					NetworkNameResourceInfoViewPanel.class);
		}
	}

	class AddSvcResAction extends MyItemAction {

		public AddSvcResAction() {
			super("ADD_SVR_RESOURCE");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_ADD_SVC_RES);
			setActionIcon(this, null, "service");
		}

		public void actionPerformed(ActionEvent e) {
			showAddResourceDialog(ServiceResource.class,
					ServiceResourceInfoViewPanel.class);

		}

	}

	class AddMirrorAction extends MyItemAction {

		public AddMirrorAction() {
			super("ADD_MIRROR_RESOURCE");
			putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_ADD_MIRROR_RES);
			setActionIcon(this, null, "mirror");
		}

		public void actionPerformed(ActionEvent e) {
			showAddResourceDialog(MirrorResource.class,
					MirrorResourceInfoViewPanel.class);
		}
	}
}
