package prilalor.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Level;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.apache.xmlrpc.XmlRpcException;
import prilalor.Main;
import prilalor.main.ClusterRoot;
import prilalor.main.WtDefaulClusterRoot;
import prilalor.main.WtEvent;
import prilalor.main.WtMsg;
import prilalor.util.CENV;
import prilalor.util.ClusterProperties;
import prilalor.util.EventUtil;
import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;
import prilalor.util.MyLogger;
import prilalor.util.OEM;
import prilalor.util.WtPropertiesManager;
import prilalor.xmlrpc.WtXmlRpcClient;

public class MainUI extends JFrame implements TreeSelectionListener, Observer, PropertyChangeListener {

	/**
	 * 画集群图板
	 */
	private void initClusterGraphAndInfoViewPanel() {
		//集群图
		panelClustGraph = new ClusterGraphPanel();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.NONE;
		
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.weightx = 50.0;
		gridBagConstraints.weighty = 0.0;
		//信息显示板
		panelComponentInfoView = new InfoPanel();

		panelCluster = new JPanel();
		panelCluster.setLayout(new BorderLayout());
		panelCluster.add(panelClustGraph, BorderLayout.NORTH);
		panelCluster.add(panelComponentInfoView, BorderLayout.CENTER);
	}

	/**
	 * 客户端主面板
	 */
	private void initComponents() {
		this.setTitle(OEM.getConsoleTitle());
		this.setIconImage(OEM.getOEMImage());
		/***tree panel***/
		initTreePanel();
		initEventPanel();
		initClusterGraphAndInfoViewPanel();

		splitMainPaneTree = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane1Tree,
				new JScrollPane(panelCluster));
		splitMainPaneTree.setContinuousLayout(true);
		splitMainPaneTree.setOneTouchExpandable(false);
		splitMainPaneTree.setDividerSize(4);
		setSplitPaneDividerColor(splitMainPaneTree, lightColor);
		splitMainPaneTree.setDividerLocation(300);

		splitMainPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, splitMainPaneTree, panelEvent);
		splitMainPane.setContinuousLayout(true);
		splitMainPane.setOneTouchExpandable(false);
		splitMainPane.setDividerSize(4);
		setSplitPaneDividerColor(splitMainPane, lightColor);
		int pos = (screenSize.height * 67 / 100);
		pos = pos > 500 ? pos : 500;
		splitMainPane.setDividerLocation(pos);
		splitMainPane.setPreferredSize(new Dimension(862, 550));

		add(splitMainPane, BorderLayout.CENTER);

		initTree();		
		this.setMaximizedBounds(null);

		this.pack();
	}

	/**
	 * 格式化EVENT TABLE
	 */
	private void setEventTableCell() {
		EventTableCellRenderer msgCellRenderer = new EventTableCellRenderer();

		for (int i = 0; i < eventTable.getColumnModel().getColumnCount(); i++) {
			TableColumn column = eventTable.getColumnModel().getColumn(i);
			column.setCellRenderer(msgCellRenderer);

			switch (i) {

			case 0:
				column.setMaxWidth(150);
				column.setMinWidth(85);
				break;
			case 1:
				column.setMaxWidth(200);
				column.setMinWidth(130);
				break;
			case 2:
				column.setMaxWidth(200);
				column.setMinWidth(80);
				column.setPreferredWidth(110);

				break;

			case 3:
				column.setMaxWidth(110);
				column.setMinWidth(70);
				break;
			default:
				break;

			}
		}
	}

	private void initEventPanel() {
		panelEvent = new JPanel();

		//Create the table
		eventTable = new JTable(eventTableModel);
		//Set renderer to customize colors, etc.
		eventTable.setDefaultRenderer(Date.class, new EventDateRenderer());
		eventTable.getTableHeader().setReorderingAllowed(false);
		eventTable.setAutoscrolls(true);

		eventTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		panelEvent.setBackground(new Color(255, 255, 255));
		panelEvent.setBorder(BorderFactory.createEtchedBorder());
		panelEvent.setLayout(new BorderLayout());
		panelEvent.add(new JScrollPane(eventTable), BorderLayout.CENTER);

		setEventTableCell();

		eventTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
					EventPopMenu.show(eventTable, e.getX(), e.getY());
				} else if (e.getClickCount() == 2) {
					int nrow = eventTable.getSelectedRow();
					showEventDialog(eventTable, (WtEvent) eventTableModel.getDataVector().get(nrow));
				}
			}
		});
		Vector wes = EventUtil.LoadEventLog();
		eventTableModel.getDataVector().addAll(wes);
		this.addConsoleEvent(WtMsg.WtMsg_ConsoleStar);
	}

	/**
	 * 展开集群树，并注册选择和右键菜单监听
	 */
	private void initTree() {
		if (clusterRoot != null)
			MyComponentUtil.expandAllClusterObjectTree(tree, new TreePath(clusterRoot),
					new ArrayList<TreePath>());
		tree.addTreeSelectionListener(this);
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
					showTreePopupMenu(e.getX(), e.getY());
				}
			}
		});
	}

	/**
	 * 创建镜像等待对话框
	 */
	private void initMirrorWaitingDialog() {
		if (OEM.getOEMID().isMirror()) {
			mwd = new MirrorWaitingDialog(this, false);
		}
	}

	/**
	 * 设置窗口关闭行为
	 */
	private void initWindowsAndSysTray() {
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		this.setMaximizedBounds(new Rectangle(0, 0, 0, 0));
		this.addWindowListener(new WindowAdapter() { // close
			public void windowClosing(WindowEvent e) {
				exitClientAction.actionPerformed(null);
			}

			public void windowClosed(WindowEvent e) {
				MyLogger.log(Level.INFO, "windowClosed");
			}
		});
	}

	/**
	 * 初始化菜单栏
	 */
	private void initMenuBar() {
		menuBar.setBackground(deepColor);
		initFilesMenu();
		initClusterConfigMenu();
		initNodeConfigMenu();
		initNICConfigMenu();
		initLinkConfigMenu();
		initGroupConfigMenu();
		initResourceConfigMenu();
		initHelpMenu();
		this.setJMenuBar(menuBar);
	}

	/**
	 * 初始化文件菜单
	 */
	private void initFilesMenu() {
		menuFiles.setText(I18N.getString("FILES")); // 文件
		menuFiles.setMnemonic(MNEMONIC_KEY_MENU_FILE.intValue());
		menuFiles.add(logonMenuItem);
		menuFiles.add(logoffMenuItem);
		menuFiles.add(new JSeparator());
		menuFiles.add(backupClusterCfgMenuItem);
		menuFiles.add(new JSeparator());
		menuFiles.add(backupClientCfgMenuItem);
		menuFiles.add(restoreClientCfgMenuItem);
		menuFiles.add(clearClientCfgMenuItem);
		menuFiles.add(new JSeparator());
		menuFiles.add(exitClientMenuItem);
		menuBar.add(menuFiles);
	}

	/**
	 * 集群菜单
	 */
	private void initClusterConfigMenu() {
		menuClusterConf.setText(I18N.getString("CLUSTER"));
		menuClusterConf.setMnemonic(MNEMONIC_KEY_MENU_CLUSTER.intValue()); // Cluster
		menuClusterConf.add(wizardClusterMenuItem);
		menuClusterConf.add(new JSeparator());
		menuClusterConf.add(modifyClusterConfigMenuItem);
		menuClusterConf.add(new JSeparator());
		menuClusterConf.add(smtpSettingConfigMenuItem);
		menuClusterConf.add(notifyManageConfigMenuItem);
		menuClusterConf.add(setPasswordConfigMenuItem);

		menuClusterConf.add(new JSeparator());
		menuClusterConf.add(refreshMenuItem);
		if (OEM.getOEMID().isMirror()) {
			menuClusterConf.add(refreshPartitionConfigMenuItem); // 刷新分区
		}
		menuBar.add(menuClusterConf);

	}

	/**
	 * 节点菜单
	 */
	private void initNodeConfigMenu() {
		menuNodeConf.setText(I18N.getString("NODE"));
		menuNodeConf.setMnemonic(MNEMONIC_KEY_MENU_NODE.intValue());
		if (OEM.getOEMID().isMultiNode()) {
			menuNodeConf.add(addNodeConfigMenuItem);
			menuNodeConf.add(deleteNodeConfigMenuItem);
		}
		menuNodeConf.add(modifyNodeConfigMenuItem);
		if (CENV.SHOW_ACTIVE_HOST) { //活动主机
			menuNodeConf.add(new JSeparator());
			menuNodeConf.add(setActiveNodeConfigMenuItem);
		}
		menuNodeConf.add(licenseConfigMenuItem);
		menuBar.add(menuNodeConf);
	}

	/**
	 * 网卡菜单
	 */
	private void initNICConfigMenu() {
		menuNICConf.setText(I18N.getString("NIC"));
		menuNICConf.setMnemonic(MNEMONIC_KEY_MENU_NIC.intValue());
		menuNICConf.add(addNICConfigMenuItem);
		menuNICConf.add(deleteNICConfigMenuItem);
		menuNICConf.add(modifyNICConfigMenuItem);
		menuBar.add(menuNICConf);
	}

	/**
	 * 连接菜单
	 */
	private void initLinkConfigMenu() {
		menuLinkConf.setText(I18N.getString("LINK"));
		menuLinkConf.setMnemonic(MNEMONIC_KEY_MENU_LINK.intValue());
		menuLinkConf.add(addLinkConfigMenuItem);
		menuLinkConf.add(deleteLinkConfigMenuItem);
		menuLinkConf.add(modifyLinkConfigMenuItem);
		menuBar.add(menuLinkConf);
	}

	/**
	 * 组菜单
	 */
	private void initGroupConfigMenu() {
		menuGroupConf.setText(I18N.getString("GROUP"));
		menuGroupConf.setMnemonic(MNEMONIC_KEY_MENU_GROUP.intValue());
		menuGroupConf.add(addGroupConfigMenuItem);
		menuGroupConf.add(deleteGroupConfigMenuItem);
		menuGroupConf.add(modifyGroupConfigMenuItem);
		menuGroupConf.add(setGroupCurrentOwnerConfigMenuItem);
		menuGroupConf.add(new JSeparator());
		menuGroupConf.add(onlineGroupConfigMenuItem);
		menuGroupConf.add(offlineGroupConfigMenuItem);
		menuGroupConf.add(moveGroupConfigMenuItem);
		menuBar.add(menuGroupConf);
	}

	/**
	 * 资源菜单
	 */
	private void initResourceConfigMenu() {
		menuResourceConf.setText(I18N.getString("RESOURCE"));
		menuResourceConf.setMnemonic(MNEMONIC_KEY_MENU_RESOURCE.intValue());
		addResourceMenu.setText(I18N.getString("MainUI.Add_Resource"));
		setMenuIcon(addResourceMenu, "add");
		addResourceMenu.setMnemonic(MNEMONIC_KEY_ADD_RES.intValue());
		addResourceMenu.add(addFileSysResConfigMenuItem);
		addResourceMenu.add(addFileShrResConfigMenuItem);
		addResourceMenu.add(addAppResConfigMenuItem);
		addResourceMenu.add(addIpAddrResConfigMenuItem);
		addResourceMenu.add(addNetNameResConfigMenuItem);
		addResourceMenu.add(addSvcResConfigMenuItem);
		if (OEM.getOEMID().isMirror()) {
			addResourceMenu.add(addMirrorResConfigMenuItem);
		}
 
		menuResourceConf.add(addResourceMenu);
		menuResourceConf.add(deleteResourceConfigMenuItem);
		menuResourceConf.add(modifyResourceConfigMenuItem);
		menuResourceConf.add(ignoreResourceConfigMenuItem);
		menuResourceConf.add(dependResourceConfigMenuItem);
		menuResourceConf.add(deldependResourceConfigMenuItem);
		if (OEM.getOEMID().isMirror()) { //双节点相关功能
			menuResourceConf.add(new JSeparator());
			menuResourceConf.add(rebuildMirrorConfigMenuItem);
			menuResourceConf.add(verifyMirrorConfigMenuItem);
			menuResourceConf.add(syncMirrorConfigMenuItem);
			menuResourceConf.add(syncModifyMirrorConfigMenuItem);
			menuResourceConf.add(abortMirrorConfigMenuItem);
			menuResourceConf.add(waitMirrorConfigMenuItem);
		}
		menuBar.add(menuResourceConf);
	}

	private void initHelpMenu() {
		menuHelp.setText(I18N.getString("HELP"));
		menuHelp.setMnemonic(MNEMONIC_KEY_MENU_HELP.intValue());
		if (OEM.getOEMID().showHelp()) {
			menuHelp.add(menuItemHelpContents);
			menuHelp.add(separatorHelp);
		}
		menuHelp.add(menuItemHelpAbout);
		menuBar.add(menuHelp);
	}

	/**
	 * 双击事件列表后，弹出事件对话框
	 * @param jTable
	 * @param we
	 */
	public void showEventDialog(JTable jTable, WtEvent we) {
		EventDialog EVd = new EventDialog(this, jTable, we);
		if (EVd != null)
			EVd.showDialog();
	}

	/**
	 * 让窗口居中并最大化显示
	 */
	public void LocateFrame() {
		Rectangle j = this.getBounds();
		Dimension us = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (us.width - j.width) / 2;
		int y = (us.height - j.height) / 2;
		if (x + j.width > us.width)
			x = 20;
		if (y + j.height > us.height)
			y = 20;
		this.setLocation(x, y);
		super.setVisible(true);
		setExtendedState(JFrame.MAXIMIZED_BOTH);
		this.toFront();
	}

	/**
	 * 管理区域
	 * @param pResponse
	 * @param util
	 * @param is_login
	 */
	public void manageCluster(ClusterProperties pResponse, boolean util, boolean is_login) {
		manageCluster(pResponse, util, is_login, null);
	}

	/**
	 * 管理区域
	 * @param pResponse
	 * @param util
	 * @param is_login
	 */
	public void manageCluster(final ClusterProperties pResponse, boolean util, boolean is_login,
			final XmlRpcException e) {
		if (pResponse == null) {
			updateActionsEnable(null);
			if (!WtXmlRpcClient.isNoClient()) {
				if (e == null) {
					try {
						WtXmlRpcClient.unRegisterClient();
					} catch (XmlRpcException e1) {
						MyLogger.log(Level.SEVERE, MainUI.class.getName(), "manageCluster", null, e1);
					}
				} else {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(Main.getMainUI(), e.getMessage(),
									I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
						}
					});
				}
			}
			WtXmlRpcClient.setNoClient();
			if (clusterRoot != null && clusterRoot.getClusterCount() > 0) {
				ClusterProperties cw = WtPropertiesManager.getInstance().getCluster(
						clusterRoot.getCluster(0).getName());
				cw.cur_pass = "";
				cw.cur_user = "";
			}
			if (is_login) {
				showWizardDialog();
			} else
				update(null, true);
		} else {
			if (CENV.SHOW_FACK_FIRST && util) {
				update(WtDefaulClusterRoot.getClusterRoot(pResponse), true);
			}
			SwingUtilities.invokeLater(new PromptPasswordRunnable(this, pResponse));
		}
	}

	/**
	 * 显示树的右键菜单
	 * @param x
	 * @param y
	 */
	protected void showTreePopupMenu(int x, int y) {
		JPopupMenu contextMenu = getPopupMenu(x, y);
		if (contextMenu != null)
			contextMenu.show(tree, x, y);
	}

	static private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	private JMenuBar menuBar = new JMenuBar();

	private JMenu menuFiles = new JMenu();

	private JMenu menuClusterConf = new JMenu();

	private JMenu menuNodeConf = new JMenu();

	private JMenu menuNICConf = new JMenu();

	private JMenu menuLinkConf = new JMenu();

	private JMenu menuGroupConf = new JMenu();

	private JMenu menuResourceConf = new JMenu();

	private ClusterGraphPanel panelClustGraph;

	private JPanel panelEvent;

	private JTable eventTable;

	private InfoPanel panelComponentInfoView;

	private JScrollPane scrollPane1Tree;

	public ClusterTree tree;

	private JSplitPane splitMainPane;

	private JSplitPane splitMainPaneTree;

	private JPanel panelCluster;

	private EventTableModel eventTableModel = new EventTableModel(MainUI.columnNames, 0);

	private ClusterRoot clusterRoot;

	private static Integer MNEMONIC_KEY_MENU_FILE = new Integer(70);

	private static Integer MNEMONIC_KEY_MENU_CLUSTER = new Integer(67);

	private static Integer MNEMONIC_KEY_MENU_NODE = new Integer(78);

	private static Integer MNEMONIC_KEY_MENU_NIC = new Integer(73);

	private static Integer MNEMONIC_KEY_MENU_LINK = new Integer(76);

	private static Integer MNEMONIC_KEY_MENU_GROUP = new Integer(71);

	/**
	 * 退出客户端Action
	 */
	private ExitClientAction exitClientAction = new ExitClientAction();

	/**
	 * 备份集群配置菜单
	 */
	private JMenuItem backupClusterCfgMenuItem = new JMenuItem(backupClusterCfgAction);

	private JMenuItem backupClientCfgMenuItem = new JMenuItem(backupClientCfgAction);

	private JMenuItem restoreClientCfgMenuItem = new JMenuItem(restoreClientCfgAction);

	private JMenuItem clearClientCfgMenuItem = new JMenuItem(clearClientCfgAction);
	
	/**
	 * 注销菜单
	 */
	private JMenuItem logoffMenuItem = new JMenuItem(logoffAction);

	private JMenuItem logonMenuItem = new JMenuItem(logonAction);
	/**
	 * 退出客户端菜单
	 */
	private JMenuItem exitClientMenuItem = new JMenuItem(exitClientAction);

	/**
	 * 添加集群菜单
	 */
	private JMenuItem wizardClusterMenuItem = new JMenuItem(addClusterAction);

	/**
	 * 许可证菜单
	 */
	private JMenuItem licenseConfigMenuItem = new JMenuItem(licenseAction);

	/**
	 * 刷新菜单
	 */
	private JMenuItem refreshMenuItem = new JMenuItem(refreshAction);

	/**
	 * 修改集群菜单
	 */
	private JMenuItem modifyClusterConfigMenuItem = new JMenuItem(modifyClusterAction);

	private JMenuItem addNodeConfigMenuItem = new JMenuItem(addNodeAction);

	private JMenuItem deleteNodeConfigMenuItem = new JMenuItem(deleteNodeAction);

	private JMenuItem setActiveNodeConfigMenuItem = new JMenuItem(setActiveNodeAction);
	
	/**
	 * 发送邮件设置
	 */
	private JMenuItem smtpSettingConfigMenuItem = new JMenuItem(smtpSettingAction);

	/**
	 * 通知管理站
	 */
	private JMenuItem notifyManageConfigMenuItem = new JMenuItem(notifyManageAction);
	
	private JMenuItem setPasswordConfigMenuItem = new JMenuItem(setPasswordAction);

	private JMenuItem modifyNodeConfigMenuItem = new JMenuItem(modifyNodeAction);

	/**
	 * 添加连接菜单
	 */
	private JMenuItem addLinkConfigMenuItem = new JMenuItem(addLinkAction);

	/**
	 * 删除连接菜单
	 */
	private JMenuItem deleteLinkConfigMenuItem = new JMenuItem(deleteLinkAction);

	/**
	 * 修改连接菜单
	 */
	private JMenuItem modifyLinkConfigMenuItem = new JMenuItem(modifyLinkAction);

	/**
	 * 添加网卡菜单
	 */
	private JMenuItem addNICConfigMenuItem = new JMenuItem(addNICAction);

	/**
	 * 删除网卡菜单
	 */
	private JMenuItem deleteNICConfigMenuItem = new JMenuItem(deleteNICAction);

	/**
	 * 修改网卡菜单
	 */
	private JMenuItem modifyNICConfigMenuItem = new JMenuItem(modifyNICAction);

	/**
	 * 添加组菜单
	 */
	private JMenuItem addGroupConfigMenuItem = new JMenuItem(addGroupAction);

	/**
	 * 修改组菜单
	 */
	private JMenuItem modifyGroupConfigMenuItem = new JMenuItem(modifyGroupAction);

	/**
	 * 删除组菜单
	 */
	private JMenuItem deleteGroupConfigMenuItem = new JMenuItem(deleteGroupAction);

	/**
	 * 刷新分区、双节点
	 */
	private JMenuItem refreshPartitionConfigMenuItem = new JMenuItem(refreshPartitionAction);

	/**
	 * 失效组
	 */
	private JMenuItem offlineGroupConfigMenuItem = new JMenuItem(offlineGroupAction);

	/**
	 * 生效组菜单
	 */
	private JMenuItem onlineGroupConfigMenuItem = new JMenuItem(onlineGroupAction);

	/**
	 * 移动组
	 */
	private JMenuItem moveGroupConfigMenuItem = new JMenuItem(moveGroupAction);

	/**
	 * 手动设置当前主机
	 */
	private JMenuItem setGroupCurrentOwnerConfigMenuItem = new JMenuItem(setGroupCurrentOwnerAction);

	public MirrorWaitingDialog mwd;

	private JPopupMenu EventPopMenu = new JPopupMenu();

	private Color lightColor = new Color(166, 204, 251);

	private Color deepColor = new Color(141, 188, 248);
}
