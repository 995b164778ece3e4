/*
 * Lets the admin user rearrange the cluster tree by drag and drop. A drag carries the selected
 * TreePath. canImport decides while the mouse hovers whether the target is acceptable, and
 * importData runs canImport again before acting. Both dispatch on the dragged object's type, and
 * each canDnd* check pairs with a dnd* action, so a rule changed in one needs the same change in
 * the other. A group dropped on a preferred node that is up, or a resource dropped onto a group or
 * a sibling resource, ends in a call to the main UI, which performs the change.
 */
package prilalor.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import prilalor.Main;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.Link;
import prilalor.main.MirrorResource;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.Resource;
import prilalor.main.UnixMirrorResource;
import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * 树拖放数据处理
 */
public class ClusterTreeTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 8128216306449114282L;

	/** 实现移动数据时用到的DataFlavor */
	public static DataFlavor mdf = DataFlavor.stringFlavor;

	static {
		// Flavor for a TreePath passed within this JVM; if it cannot be built, mdf keeps
		// stringFlavor.
		try {
			String mimeType = DataFlavor.javaJVMLocalObjectMimeType + ";class=" + TreePath.class.getName();
			mdf = new DataFlavor(mimeType);
		} catch (Exception e) {
		}
	}

	/**
	 * 创建移动的数据对象
	 * 
	 * @param c
	 *            要拖动的树
	 * @return
	 */
	@Override
	protected Transferable createTransferable(JComponent c) {
		JTree tree = (JTree) c;
		// The path, not the object, is carried so the drop side can see the source's parent.
		TreePath path = tree.getSelectionPath();
		return new ClusterObjectTransferable(path);
	}

	/**
	 * 处理拖动的类型
	 */
	@Override
	public int getSourceActions(JComponent c) {
		// Only MOVE is offered, so copy or link gestures are not started from the tree.
		return TransferHandler.MOVE;
	}

	/**
	 * 判断拖动的对象能否放到鼠标所在的位置
	 */
	@Override
	public boolean canImport(TransferSupport support) {

		if (!support.isDataFlavorSupported(mdf)) {
			return false;
		}

		// 只处理拖放操作，对剪帖操作不处理
		if (!support.isDrop()) {
			return false;
		}

		// 仅admin用户可以实现功能
		String loginName = WtXmlRpcClient.getClientUsername();
		// Any other login name gets no valid drop target.
		if (!"admin".equals(loginName)) {
			return false;
		}

		// 鼠标在树上
		JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
		TreePath dropPath = dl.getPath();
		if (dropPath == null) {
			return false;
		}

		Transferable t = support.getTransferable();

		ClusterObject dropObject = (ClusterObject) dropPath.getLastPathComponent();

		// Clusters, NICs and links never accept drops, whatever is dragged.
		if ((dropObject instanceof Cluster)
				|| (dropObject instanceof NIC)
				|| (dropObject instanceof Link)) {
			return false;
		}

		try {
			// Failures reading the transfer data, bad casts, or exceptions thrown in the checks
			// below all land in the catch and reject the drop.
			TreePath sp = (TreePath) t.getTransferData(mdf);
			ClusterObject o = (ClusterObject) sp.getLastPathComponent();

			// 不能拖放同一对象
			if (o == dropObject) {
				return false;
			}

			// 不允许拖动的对象：网卡、连接、集群本身
			if ((o instanceof Cluster) || (o instanceof NIC) || (o instanceof Link)) {
				return false;
			}

			if (o instanceof Node) {

				return canDndNode((Node) o, sp, dropPath);
			} else if (o instanceof Group) {

				return canDndGroup((Group) o, sp, dropPath);
			} else if (o instanceof Resource) {

				return canDndResource((Resource) o, sp, dropPath);

			}

		} catch (Exception e) {
			return false;
		}

		// Dragged objects of any other type are accepted.
		return true;
	}

	/**
	 * 检查是否可以拖放节点操作。
	 * 
	 * @param n
	 * @param sourcePath
	 * @param dropPath
	 * @return
	 */
	private static boolean canDndNode(Node n, TreePath sourcePath, TreePath dropPath) {

		return false;
	}

	/**
	 * An online group must land on a preferred node other than its owner: for a group owned by n1,
	 * dropping it on n2 (up and preferred) gives true, and dropping it on n1 gives false. An
	 * offline group may land on any preferred node that is up.
	 */
	private static boolean canDndGroup(Group g, TreePath sourcePath, TreePath dropPath) {
		Group.GroupState gs = g.getCurrentState();
		switch (gs) {
		// GroupOnline falls through to GroupOffline's break, so only these two states go on.
		case GroupOnline:
			;
		case GroupOffline:
			break;
		default:
			return false;
		}
		ClusterObject dropObject = (ClusterObject) dropPath.getLastPathComponent();
		if (!(dropObject instanceof Node)) {
			return false;
		}
		Node n = (Node) dropObject;
		if (n.getStatus() != Node.NodeState.NodeUp) {
			return false;
		}

		String nodeName = n.getName(); // 鼠标在哪个主机上松开的。
		if (g.isPreferredNode(nodeName)) {
			if (gs == Group.GroupState.GroupOnline) {
				return !g.getCurrentOwner().equals(nodeName);
			} else if (gs == Group.GroupState.GroupOffline) {
				return true;
			}
			return false;
		}

		return false;
	}

	/**
	 * drop is the target's parent and p is the dragged resource's parent. An offline resource
	 * inside a group may move to another offline group or depend on a sibling in the same group.
	 */
	private static boolean canDndResource(Resource r, TreePath sourcePath, TreePath dropPath) {

		if (r.getCurrentState() != Resource.ResourceState.ResourceOffline) {
			// 只能操作离线的节点。
			return false;
		}

		ClusterObject drop = (ClusterObject) dropPath.getParentPath().getLastPathComponent();
		ClusterObject dropObject = (ClusterObject) dropPath.getLastPathComponent();

		ClusterObject p = (ClusterObject) sourcePath.getParentPath().getLastPathComponent();

		if (p instanceof Group) {

			if (dropObject instanceof Group) // 如果放在一个组。移动资源
			{
				Group dropGroup = (Group) dropObject;
				if (!dropObject.equals(p) && dropGroup.getCurrentState() == Group.GroupState.GroupOffline) {

					if (r.getChildCount() != 0) {
					}

					for (Resource tmpResource : ((Group) p).getResources()) {
						if (tmpResource == r) {
							continue;
						}
						for (int i = 0; i < tmpResource.getChildCount(); i++) {
							ClusterObject co = tmpResource.getChildAt(i);
							if (co == r) {
							}
						}
					}

					// A physical drive may not go to a fast-failover group, and mirror resources
					// may only go to a mirror group.
					if (r instanceof PhysicalDriveResource) {
						if (dropGroup.getGroupType() == Group.GroupType.GroupTypeFastFailover) {
							return false;
						}
					} else if (((r instanceof MirrorResource) || (r instanceof UnixMirrorResource))
							&& (dropGroup.getGroupType() != Group.GroupType.GroupTypeMirror)) {

						return false;
					}

					Vector<String> preferredNodes = ((Group) p).getPreferredNodes();
					Vector<String> nodeNames = ((Group) dropObject).getPreferredNodes();
					// The target must list every preferred node of the source group: moving from
					// source {A,B} into target {A,B,C} passes, into {A} fails.
					return nodeNames.containsAll(preferredNodes);
				}
			} else if (dropObject instanceof Resource) {

				if (!(drop instanceof Group)) {
					return false;
				}
				if (!drop.equals(p)) {
					return false;
				}
				Resource dropR = (Resource) dropObject;

				String rn = r.getName();

				boolean match = false;

				// Rejected if a child of the target resource already has the dragged resource's
				// name.
				for (int i = 0; i < dropR.getChildCount(); i++) {
					ClusterObject child = dropR.getChildAt(i);
					if (rn.equals(child.getName())) {
						match = true;
						break;
					}
				}

				if (!match) {
					return true;
				}
			}

			return false;
		}

		// Outside a group, every branch below returns false.
		if (!((dropObject instanceof Resource) && (drop instanceof Group))) {
			return false;
		}
		if (dropObject.equals(r)) {
			return false;
		}
		if (dropObject.equals(p)) {
			return false;
		}

		if (((Group) drop).getCurrentState() == Group.GroupState.GroupOffline) {

		}

		return false;
	}

	/**
	 * 实现：树拖放操作
	 */
	@Override
	public boolean importData(TransferSupport info) {
		// Repeats every rule of canImport so no action runs on a drop it would reject.
		if (!canImport(info)) {
			return false;
		}

		// Fetch the Transferable and its data
		JTree.DropLocation dl = (JTree.DropLocation) info.getDropLocation();
		Transferable t = info.getTransferable();

		// Get drop location info.
		TreePath dest = dl.getPath();

		try {
			TreePath sourcePath = (TreePath) t.getTransferData(mdf);
			ClusterObject source = (ClusterObject) sourcePath.getLastPathComponent();

			if (source instanceof Node) {
				return dndNode((Node) source, sourcePath, dest);
			} else if (source instanceof Group) {
				return dndGroup((Group) source, sourcePath, dest);
			} else if (source instanceof Resource) {
				return dndResource((Resource) source, sourcePath, dest);
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	private static boolean dndNode(Node n, TreePath sourcePath, TreePath dropPath) {
		return false;
	}

	/**
	 * The owner check from canDndGroup is not repeated here; it relies on importData calling
	 * canImport first. Online groups go to the move dialog and offline ones to the online dialog,
	 * for the target node.
	 */
	private static boolean dndGroup(Group g, TreePath sourcePath, TreePath dropPath) {
		Group.GroupState gs = g.getCurrentState();

		ClusterObject dropObject = (ClusterObject) dropPath.getLastPathComponent();
		if (!(dropObject instanceof Node)) {
			return false;
		}
		Node n = (Node) dropObject;
		if (n.getStatus() != Node.NodeState.NodeUp) {
			return false;
		}

		String nodeName = n.getName(); // 鼠标在哪个主机上松开的。
		if (g.isPreferredNode(nodeName)) {
			if (gs == Group.GroupState.GroupOnline) {
				Main.getMainUI().showMoveGroupDialogEx(g, nodeName);
				return true;
			} else if (gs == Group.GroupState.GroupOffline) {
				Main.getMainUI().showOnlineGroupDialogEx(g, nodeName);
				return true;
			}
			return false;
		}

		return false;
	}

	/**
	 * Depth-first walk over resource children. Each parent-to-child edge goes into relations, but
	 * a child whose name is already in names is not added or walked again. For example, r with
	 * children a and b, where a has child b, gives descendants [a,b] and relations [r -> a, a ->
	 * b, r -> b].
	 */
	private static void addDescendant(Resource resource, Vector<String> descendants, Vector<String> names, Vector<String> relations) {
		int count = resource.getChildCount();
		for (int i = 0; i < count; i++) {
			ClusterObject child = resource.getChildAt(i);
			if (!(child instanceof Resource)) {
				continue;
			}
			Resource r = (Resource) child;

			String relationStr = resource.getNodeString() + " -> " + r.getNodeString();
			relations.add(relationStr);

			if (names.contains(r.getName())) {
				continue;
			}
			descendants.add(r.getNodeString());
			names.add(r.getName());
			addDescendant(r, descendants, names, relations);
		}
	}

	/**
	 * 实现两个dnd操作 1. 改group游离资源组 2. 指定资源依赖于游离的点。dropObject一定在同一组资源中。
	 * 
	 * @param r
	 * @param sourcePath
	 * @param dropPath
	 * @return
	 */
	private static boolean dndResource(Resource r, TreePath sourcePath, TreePath dropPath) {

		if (r.getCurrentState() != Resource.ResourceState.ResourceOffline) {
			// 只能操作离线的节点。
			return false;
		}

		ClusterObject drop = ((ClusterObject) dropPath.getParentPath().getLastPathComponent());
		ClusterObject dropObject = (ClusterObject) dropPath.getLastPathComponent();

		ClusterObject p = (ClusterObject) sourcePath.getParentPath().getLastPathComponent();

		if (p instanceof Group) {

			if (dropObject instanceof Group) // 移动资源到另一组
			{
				Group dropGroup = (Group) dropObject;
				if (!dropObject.equals(p) && dropGroup.getCurrentState() == Group.GroupState.GroupOffline) {

					if (r instanceof MirrorResource) {
						MirrorResource mr = (MirrorResource) r;

						// Any non-null result from canDeleteMirror blocks moving a mirror
						// resource.
						if (mr.canDeleteMirror() != null) {
							return false;
						}
					}

					Vector<String> descendants = new Vector<String>(0); // 需要移动的节点
					Vector<String> names = new Vector<String>(0);
					Vector<String> dependencies = new Vector<String>(0);
					Vector<String> relations = new Vector<String>(0); // 所有块与块的关系

					addDescendant(r, descendants, names, relations);
					// r's own name is added so the scan below also catches resources that depend
					// on r itself.
					names.add(r.getName());

					// 找到所有未被移动的资源，遍历它们的直接child，
					// 如果child是要移动的资源（包括要移动的资源本身），则生成依赖关系。
					for (Resource tmpResource : ((Group) p).getResources()) {
						if (names.contains(tmpResource.getName())) {
							continue;
						}
						for (int i = 0; i < tmpResource.getChildCount(); i++) {
							ClusterObject co = tmpResource.getChildAt(i);
							String rn = co.getName();

							if (names.contains(rn)) {
								// For example, x left in p with child r gives x -> r, and with
								// child a, a descendant of r, gives x -> a.
								dependencies.add(tmpResource.getName() + " -> " + rn);
							}
						}
					}

					// 移动的资源不能在依赖中，所以这里要除去。
					names.remove(r.getName());

					Main.getMainUI().moveResourceEx((Group) p, r, (Group) dropObject, names, descendants, dependencies, relations);

					return true;
				}

			} else if (dropObject instanceof Resource) { // 设置依赖关系

				if (!(drop instanceof Group)) {
					// drop的父节点应该是组。
					return false;
				}
				if (!drop.equals(p)) {
					// drop应该与p同组件
					return false;
				}
				Resource dropR = (Resource) dropObject;

				// This is an identity test, unlike the name test in canDndResource: -1 means r is
				// not yet a child of dropR.
				int index = dropR.getIndexOfChild(r);
				if (index == -1) {
					Main.getMainUI().addResourceDependentEx(dropR, r);
					return true;
				}
			}
			return false;
		}

		if (!((dropObject instanceof Resource) && (drop instanceof Group))) {
			return false;
		}
		if (dropObject.equals(r)) {
			return false;
		}
		if (dropObject.equals(p)) {
			return false;
		}

		if (((Group) drop).getCurrentState() == Group.GroupState.GroupOffline) {

		}

		return false;
	}
}
