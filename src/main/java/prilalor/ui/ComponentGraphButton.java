/*
 * A flat, borderless button that shows one cluster object's icon and tooltip, plus the name for
 * groups; clicking it selects the same object in the main window's tree. update can be called
 * again to repoint the button, and the click handler rebuilds the tree path from the object
 * currently held by following getParent up to the root.
 */
package prilalor.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.tree.TreePath;

import prilalor.Main;
import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.Node;

/**
 * JButton 的包装类 带图片显示的位置，可以不同
 */
public class ComponentGraphButton extends JButton {

	/**
	 * Read by the click handler to build the tree path.
	 */
	private ClusterObject _clusterObject;

	/**
	 * 构造函数
	 * 
	 * @param obj
	 * @param currentOwner
	 */
	public ComponentGraphButton(ClusterObject obj, String currentOwner) {
		this(obj, currentOwner, true);
	}

	/**
	 * 构造函数
	 * 
	 * @param obj
	 *            节点对象
	 * @param currentOwner
	 *            当前Owner
	 * @param graphLeftButton
	 *            是否从左到右显示
	 */
	public ComponentGraphButton(ClusterObject obj, String currentOwner, boolean graphLeftButton) {
		// Border, focus and content-area painting are switched off so only the icon and text
		// appear.
		super();
		setVerticalTextPosition(JButton.CENTER);
		setHorizontalTextPosition(graphLeftButton ? JButton.LEFT : JButton.RIGHT);
		setHorizontalAlignment(graphLeftButton ? JButton.RIGHT : JButton.LEFT);
		setBorder(null);
		setBorderPainted(false);
		setFocusPainted(false);
		setContentAreaFilled(false);
		update(obj, currentOwner, graphLeftButton);
		addActionListenerChangedPanel();
	}

	/**
	 * 更新显示信息
	 * 
	 * @param obj
	 *            节点对象
	 * @param currentOwner
	 *            当前Owner
	 */
	public void update(ClusterObject obj, String currentOwner) {
		update(obj, currentOwner, true);
	}

	/**
	 * 更新显示信息
	 * 
	 * @param obj
	 *            节点对象
	 * @param currentOwner
	 *            当前Owner
	 * @param graphLeftButton
	 *            是否从左到右显示
	 */
	public void update(ClusterObject obj, String currentOwner, boolean graphLeftButton) {
		_clusterObject = obj;
		if (_clusterObject != null) {
			// 设置图标
			if (_clusterObject instanceof Node) {
				setIcon(((Node) _clusterObject).getButtonIcon());
			} else if (_clusterObject instanceof Group) {
				Group group = (Group) _clusterObject;
				// The normal icon is used unless a currentOwner is given, it differs from the
				// group's owner, and the group is online. In that case the offline-state icon is
				// shown, so an online group drawn against a non-owner node looks offline.
				if (currentOwner == null || currentOwner.equals(group.getCurrentOwner()) || group.getCurrentState() != Group.GroupState.GroupOnline) {
					setIcon(group.getIcon());
				} else {
					setIcon(group.getSelectIcon(Group.GroupState.GroupOffline));
				}
				// 设置文本
				setText(group.getName());
				// Reset here because update can be called later with a different direction than
				// the constructor's.
				setHorizontalTextPosition(graphLeftButton ? JButton.LEFT : JButton.RIGHT);
				setHorizontalAlignment(graphLeftButton ? JButton.RIGHT : JButton.LEFT);
			} else {
				setIcon(_clusterObject.getIcon());
			}
			// 设置鼠标悬停显示内容
			setToolTipText(_clusterObject.toString());
		} else {
			setIcon(null);
		}
		setBackground(new Color(0xFF, 0xFF, 0xFF));
	}

	/**
	 * 绑定鼠标点击事件
	 */
	public void addActionListenerChangedPanel() {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				buttonActionPerformed(evt);
			}
		});
	}

	/**
	 * 当按钮被点击时，选中左侧树对应的内容，打开右侧正确的面板
	 * 
	 * @param evt
	 */
	private void buttonActionPerformed(ActionEvent evt) {
		// 提取从 Cluster 到 当前点 的路径对象
		ArrayList<ClusterObject> objs = new ArrayList<ClusterObject>();
		ClusterObject clusterObj = _clusterObject;
		while (clusterObj != null) {
			// Inserting at index 0 puts the root first; for example, a resource under a group
			// under the cluster yields [cluster, group, resource].
			objs.add(0, clusterObj);
			clusterObj = clusterObj.getParent();
		}
		// 转成 Tree 要求的 TreePath 对象
		Object[] arr = objs.toArray();
		TreePath path = new TreePath(arr);

		// 执行选择树上的节点的操作，从而同步右侧画板
		Main.getMainUI().tree.setSelectionPath(path);

		setFocusPainted(false);
	}
}
