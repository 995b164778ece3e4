package prilalor.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Level;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.apache.xmlrpc.XmlRpcException;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.Link;
import prilalor.main.MirrorResource;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.main.Resource;
import prilalor.main.UnixMirrorResource;
import prilalor.main.WtMsg;
import prilalor.util.CENV;
import prilalor.util.ClusterProperties;
import prilalor.util.EventUtil;
import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;
import prilalor.util.MyLogger;
import prilalor.util.SubnetUtils;
import prilalor.util.WtPropertiesManager;
import prilalor.xmlrpc.WtXmlRpcClient;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class MainUI extends JFrame implements TreeSelectionListener, Observer,
		PropertyChangeListener {

	private JMenu menuFiles = new JMenu();

	private JMenu menuClusterConf = new JMenu();
	private JMenu menuNodeConf = new JMenu();
	private JMenu menuNICConf = new JMenu();
	private JMenu menuLinkConf = new JMenu();
	private JMenu menuGroupConf = new JMenu();
	private JMenu menuResourceConf = new JMenu();
	private JMenu menuHelp = new JMenu();
	private JTable eventTable;
	public ClusterTree tree;
	private EventTableModel eventTableModel = new EventTableModel(columnNames,
			0);

	private static Integer MNEMONIC_KEY_MENU_FILE = new Integer(KeyEvent.VK_F);
	private static Integer MNEMONIC_KEY_MENU_CLUSTER = new Integer(
			KeyEvent.VK_C);
	private static Integer MNEMONIC_KEY_MENU_NODE = new Integer(KeyEvent.VK_N);
	private static Integer MNEMONIC_KEY_MENU_NIC = new Integer(KeyEvent.VK_I);
	private static Integer MNEMONIC_KEY_MENU_LINK = new Integer(KeyEvent.VK_L);
	private static Integer MNEMONIC_KEY_MENU_GROUP = new Integer(KeyEvent.VK_G);
	private static Integer MNEMONIC_KEY_MENU_RESOURCE = new Integer(
			KeyEvent.VK_R);
	private static Integer MNEMONIC_KEY_MENU_HELP = new Integer(KeyEvent.VK_H);

	private WtProgressMonitor progressMonitor = new WtProgressMonitor(this,
			I18N.getString("MainUI.Operate_in_Progress"),
			I18N.getString("MainUI.Running_a_Long_Task"));
	private Task task;

	private abstract class MyItemAction extends AbstractAction {

		private String _NAME;
		private String _DESCRIPTION;

		public MyItemAction(String name) {
			this._NAME = name;
			this._DESCRIPTION = _NAME + "_DESCRIPTION";
			updateInfo();
		}

		public void updateInfo() {
			putValue(Action.NAME, I18N.getString(this._NAME));
			putValue(Action.SHORT_DESCRIPTION,
					I18N.getString(this._DESCRIPTION));
		}
	}

	private class DeleteEventsRunnable implements Runnable {
		private String _saveFile;
		private boolean _deleteLog;

		public DeleteEventsRunnable(boolean deleteLog, String saveFile) {
			this._deleteLog = deleteLog;
			this._saveFile = saveFile;
		}

		@Override
		public void run() {
			EventUtil.SaveDeleteLogFile(_deleteLog, _saveFile);
			if (this._deleteLog) {
				for (int idx = 0, size = eventTableModel.getRowCount(); idx < size; idx++) {
					eventTableModel.removeRow(0);
				}
			}
		}
	}

	private void showDeleteNICDialog(final NIC _nic) {

		task = new Task() {
			public int doRealLongTimeWork() {
				progressMonitor.setNote(I18N
						.getString("MainUI.Deleting_NIC") + _nic.getName());

				int ret = 0;
				try {
					ret = _nic.deleteMe();
				} catch (XmlRpcException e) {
					addConsoleEvent(WtMsg.WtMsg_DeleteNic_Fail);
					MyLogger.log(Level.SEVERE, "showDeleteNICDialog throws exception: "+e);
				}
				// the NIC is still in use
				if (ret == 4354) {
					JOptionPane
							.showMessageDialog(
									MainUI.this,
									MessageFormat
											.format(I18N
													.getString("MainUI.NIC_{0}_is_still_working,_cannt_delete_the_nic."),
													String.valueOf(_nic.getName())),
									I18N.getString("MainUI.Error"),
									JOptionPane.ERROR_MESSAGE);
				}

				return ret;
			}
		};
		task.addPropertyChangeListener(this);
		task.execute();
	}

	public void propertyChange(PropertyChangeEvent e) {

		if ("progress".equals(e.getPropertyName())) {
			int progress = (Integer) e.getNewValue();
			progressMonitor.setProgress(progress);
			if (progressMonitor.isCanceled() || task.isDone()) {
				Toolkit.getDefaultToolkit().beep();
				if (progressMonitor.isCanceled()) {
					task.cancel(true);
				}
			}
		}
	}

	abstract class Task extends SwingWorker<Void, Void> {
		private int _result;

		public Task() {
			MainUI.this.setName("Long Time Task in MainUI");
		}

		public int getResult() {
			return _result;
		}

		@Override
		public Void doInBackground() {
			setProgress(10);
			try {
				_result = doRealLongTimeWork();
			} catch (Exception e) {
				MyLogger.log(Level.SEVERE, MainUI.class.getName(), "doInBackground",
						"OOPS, Task for Long Time Task in MainUI throw exception", e);
			}

			setProgress(100);

			return null;
		}

		@Override
		public void done() {

			Toolkit.getDefaultToolkit().beep();
		}

		public abstract int doRealLongTimeWork();
	}

	private void updateMenuItem(JMenu menu) {
		for (int idx = 0, size = menu.getItemCount(); idx < size; idx++) {
			JMenuItem menuItem = menu.getItem(idx);
			if (menuItem != null) {
				Action action = menuItem.getAction();
				if (action instanceof MyItemAction) {
					MyItemAction myAction = (MyItemAction) (action);
					myAction.updateInfo();
				}
			}
		}
	}

	private void refreshLanguage() {

		menuFiles.setText(I18N.getString("FILES"));
		menuFiles.setMnemonic(MNEMONIC_KEY_MENU_FILE.intValue());

		menuClusterConf.setText(I18N.getString("CLUSTER"));
		menuClusterConf.setMnemonic(MNEMONIC_KEY_MENU_CLUSTER.intValue());

		menuNodeConf.setText(I18N.getString("NODE"));
		menuNodeConf.setMnemonic(MNEMONIC_KEY_MENU_NODE.intValue());

		menuNICConf.setText(I18N.getString("NIC"));
		menuNICConf.setMnemonic(MNEMONIC_KEY_MENU_NIC.intValue());

		menuLinkConf.setText(I18N.getString("LINK"));
		menuLinkConf.setMnemonic(MNEMONIC_KEY_MENU_LINK.intValue());

		menuGroupConf.setText(I18N.getString("GROUP"));
		menuGroupConf.setMnemonic(MNEMONIC_KEY_MENU_GROUP.intValue());

		menuResourceConf.setText(I18N.getString("RESOURCE"));
		menuResourceConf.setMnemonic(MNEMONIC_KEY_MENU_RESOURCE.intValue());

		menuHelp.setText(I18N.getString("HELP"));
		menuHelp.setMnemonic(MNEMONIC_KEY_MENU_HELP.intValue());

		updateMenuItem(menuFiles);
		updateMenuItem(menuClusterConf);
		updateMenuItem(menuNodeConf);
		updateMenuItem(menuNICConf);
		updateMenuItem(menuLinkConf);
		updateMenuItem(menuGroupConf);
		updateMenuItem(menuResourceConf);
		updateMenuItem(menuHelp);
	}

	public void connectCluster(boolean useDefault, String clusterName) {

		WtPropertiesManager wtPropertiesManager = WtPropertiesManager
				.getInstance();

		ClusterProperties cluster = null;
		String user = null;
		String cn = clusterName;
		if (useDefault) {
			cluster = wtPropertiesManager
					.getCluster(wtPropertiesManager
							.getDefaultClusterName(true));
			if (cluster != null) {
				if (cluster.admin_pass != null) {
					user = "admin";
				} else if (cluster.monitor_pass != null) {
					user = "monitor";
				}
			}
		} else {
			if (cn == null) {
				cn = wtPropertiesManager.getDefaultClusterName(true);
			}
			cluster = wtPropertiesManager.getCluster(cn);
		}
		if (user == null) {

			if (useDefault
					&& wtPropertiesManager.getAllClusterNames().size() == 0) {
				cluster = null;
			} else {
				LogonDialog logonDialog = new LogonDialog(this, cluster);
				logonDialog.showDialog();
				String clusterName1 = logonDialog.selectedClusterFn;
				String actualClusterName = null;
				String connectedIPs[] = new String[0];
				if (clusterName1 != null) {

					String parts[] = ClusterProperties
							.parseClusterFullName(clusterName1);
					if (parts.length > 0) {

						actualClusterName = parts[0];
						cluster = wtPropertiesManager
								.getCluster(actualClusterName);

						if (cluster == null) {
							Hashtable<String, String> ips = new Hashtable<String, String>();
							for (int idx = 1; idx < parts.length; idx++) {
								// default port for each address
								ips.put(parts[idx], "17550");
							}

							cluster = wtPropertiesManager.updataCluster(
									actualClusterName, ips,
									logonDialog.selectedUser, null);
						}
						if (logonDialog.selectedUser.equals("admin")) {

							cluster.down_grade_passwd = cluster.cur_pass;
						}
						cluster.cur_user = logonDialog.selectedUser;
						cluster.cur_pass = logonDialog.selectedPass;
						if (logonDialog.savePass) {
							wtPropertiesManager.setClusterPassword(
									cluster.clusterName, cluster.cur_user,
									cluster.cur_pass);
						} else {
							wtPropertiesManager.setClusterPassword(
									cluster.clusterName, cluster.cur_user, null);
						}
						if (clusterName != null
								&& !actualClusterName.equals(clusterName)) {
							manageCluster(null, true, useDefault);
						}
						manageCluster(cluster,
								!actualClusterName.equals(clusterName),
								useDefault);
					}
				}
			}
			if (cluster == null && useDefault) {
				manageCluster(cluster, true, useDefault);
			}
		} else {

			cluster.cur_user = user;
			if (user.equals("monitor")) {
				cluster.cur_pass = cluster.monitor_pass;
			} else {
				cluster.cur_pass = cluster.admin_pass;
			}
			manageCluster(cluster, true, useDefault);
		}
	}

	private void deleteLinkPreCheck(Node tn, Link tl,
			Vector<String> mirrorList) {

		ClusterObject tc = tn.getParent();
		if (tc instanceof Cluster) {

			Cluster gc = (Cluster) tc;
			String osLinkName = tl.getAddress();
			for (int idx = 0; idx < gc.getGroupCount(); idx++) {

				Group tg = gc.getGroup(idx);

				if (tg.isMirror().intValue() != 0) {

					for (int jdx = 0; jdx < tg.getResourceCount(); jdx++) {

						if (tg.getResource(jdx) instanceof MirrorResource) {

							MirrorResource tr = (MirrorResource) (tg
									.getResource(jdx));
							boolean isFind = false;
							for (HashMap member : tr.getMirrorMembers()) {

								if (member instanceof MirrorResource.MirrorMember) {
									MirrorResource.MirrorMember tme = (MirrorResource.MirrorMember) member;
									String targetAddress = tme
											.getISCSITarget()
											.getTargetCIDRAddress();
									if (targetAddress != null) {

										String targetIps[] = targetAddress.split(",");
										for (String ip : targetIps) {
											if (ip.length() > 0) {

												try {
													SubnetUtils su = new SubnetUtils(
															ip);
													targetAddress = su.getInfo()
															.getAddress();
													if (osLinkName
															.equalsIgnoreCase(targetAddress)) {

														mirrorList
																.add(tr.getName()
																		+ "["
																		+ targetAddress
																		+ "]");
														isFind = true;
														break;
													}

												} catch (Exception e) {
												}
											}
										}
									}
									if (isFind) {
										break;
									}
								}
							}
						} else if (tg.getResource(jdx) instanceof UnixMirrorResource) {

						}
					}
				}
			}
		}
	}

	private void deleteNICPreCheck(NIC tn, Vector<String> pp,
			Vector<String> active_addresses) {

		Node tno = (Node) tn.getParent();
		Cluster gc = (Cluster) tno.getParent();
		String nicName = tn.getPhysicalAddress();
		Vector<String> macAddrs = new Vector<String>();
		for (int idx = 0; idx < tno.getNICCount(); idx++) {
			macAddrs.add(tno.getNIC(idx).getPhysicalAddress());
		}
		for (int idx = 0; idx < gc.getGroupCount(); idx++) {

			Group tg = gc.getGroup(idx);
			for (int jdx = 0; jdx < tg.getResourceCount(); jdx++) {

				if (tg.getResource(jdx) instanceof IpAddrResource) {

					IpAddrResource tr = (IpAddrResource) (tg.getResource(jdx));
					Vector ve = tr.getNetworks();
					boolean succeed = false;
					boolean exactMatch = false;
					for (int kdx = 0; kdx < ve.size(); kdx++) {

						HashMap fa = (HashMap) ve.get(kdx);
						String mac = (String) fa.get("MAC");
						if (mac.equals(nicName)) {

							exactMatch = true;
						} else if (macAddrs.contains(mac)) {
							succeed = true;
						}
					}
					if (exactMatch) {

						Resource.ResourceState sate = tr.getCurrentState();
						if (!succeed) {

							pp.add(tr.getName() + "[" + tr.getIPAddress() + "]");
						}
						if (sate != Resource.ResourceState.ResourceOffline) {
							active_addresses.add(tr.getName() + "["
									+ tr.getIPAddress() + "]");
						}
					}

				}
			}
		}
	}

	private void setSplitPaneDividerColor(JSplitPane pane, final Color color) {

		SplitPaneUI spui = pane.getUI();
		if (spui instanceof BasicSplitPaneUI) {
			BasicSplitPaneDivider bspd = ((BasicSplitPaneUI) spui).getDivider();
			if (bspd == null) {
				return;
			}
			Border oldBorder = bspd.getBorder();

			class BGBorder implements Border {

				private Color color;
				private final Insets NO_INSETS = new Insets(0, 0, 0, 0);
				Rectangle r = new Rectangle();

				BGBorder(Color color) {
					this.color = color;
				}

				public void paintBorder(Component c, Graphics g, int x, int y,
						int width, int height) {
					g.setColor(color);
					g.fillRect(x, y, width, height);
					if (c instanceof Container) {
						Container container = (Container) c;
						int componentCount = container.getComponentCount();
						for (int i = 0; i < componentCount; i++) {
							Component comp = container.getComponent(i);
							comp.getBounds(r);
							Graphics g2 = g.create(r.x, r.y, r.width, r.height);
							comp.paint(g2);
							g2.dispose();
						}
					}
				}

				public Insets getBorderInsets(Component c) {
					return NO_INSETS;
				}

				public boolean isBorderOpaque() {
					return true;
				}
			}
			BGBorder bg = new BGBorder(color);
			if (oldBorder == null) {

				oldBorder = bg;
			} else {
				oldBorder = BorderFactory.createCompoundBorder(oldBorder, bg);
			}

			bspd.setBorder(oldBorder);

		}
	}

	private void setActionIcon(MyItemAction action, String s) {

		setActionIcon(action, "toolbar", s);
	}

	private void setActionIcon(MyItemAction action, String prefix, String s) {

		String smallImageName = prefix + "/" + s + "_small.png";
		String largeImageName = prefix + "/" + s + ".png";
		if (prefix == null) {

			largeImageName = s + ".png";
			smallImageName = s + "_small.png";
		}
		action.putValue(Action.SMALL_ICON,
				MyComponentUtil.createImageIcon(smallImageName));
		action.putValue(Action.LARGE_ICON_KEY,
				MyComponentUtil.createImageIcon(largeImageName));
	}

	private void setMenuIcon(JMenuItem item, String s) {

		item.setIcon(MyComponentUtil.createImageIcon("toolbar/" + s
				+ "_small.png"));
	}

	private void showDependonDialog() {

		ClusterObject co = (ClusterObject) tree
				.getLastSelectedPathComponent();
		if (co != null) {
			if (co instanceof Resource) {

				Resource tr = (Resource) co;
				ResourceDependenceDialog rdd = new ResourceDependenceDialog(
						this, true, tr);
				if (rdd != null) {
					rdd.showDialog();
				}
			}
		}
	}

	private void copyEvents() {
		StringBuffer sb = new StringBuffer();

		Vector clipVector = eventTableModel.getDataVector();
		int[] selectedRows = eventTable.getSelectedRows();
		for (int idx = 0; idx < selectedRows.length; idx++) {
			sb.append(clipVector.get(selectedRows[idx])).append("\n");
		}
		StringSelection stringSelection = new StringSelection(sb.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard()
				.setContents(stringSelection, stringSelection);
	}

	private void copyAllEvents() {
		StringBuffer sb = new StringBuffer();

		Vector clipVector = eventTableModel.getDataVector();
		for (int idx = 0; idx < clipVector.size(); idx++) {
			sb.append(clipVector.get(idx)).append("\n");
		}
		StringSelection stringSelection = new StringSelection(sb.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard()
				.setContents(stringSelection, stringSelection);
	}

	private void deleteEvents() {

		int ret = JOptionPane.showConfirmDialog(this, I18N
				.getString("MainUI.Do_you_want_to_save_the_current_event_log_file"), I18N
				.getString("MainUI.Confirmation_Dialog"),
				JOptionPane.YES_NO_CANCEL_OPTION);
		if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) {
			return;
		}
		JFileChooser chooser;
		String saveToFile = null;
		if (ret == JOptionPane.YES_OPTION) {
			chooser = new JFileChooser();
			chooser.setDialogTitle(I18N.getString("MainUI.Save_Event_Log_File"));
			chooser.setCurrentDirectory(new File(CENV.LOCAL_DIR_BASE));
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				File selectedFile = chooser.getSelectedFile();
				boolean canCreateFile = true;
				if (!canCreateFile) {
					JOptionPane
							.showMessageDialog(
									this,
									I18N.getString("MainUI.Have_no_write_access_to_file._aborted"),
									I18N.getString("MainUI.ERROR"),
									JOptionPane.ERROR_MESSAGE);
					return;
				} else if (EventUtil.FULL_EVENTLOG_FILENAME
						.equals(selectedFile.getPath())) {
					JOptionPane
							.showMessageDialog(
									this,
									I18N.getString("MainUI.Specified_file_is_the_same_as_event_log_file"),
									I18N.getString("MainUI.ERROR"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
				saveToFile = selectedFile.getPath();
			} else {
				return;
			}
		}
		SwingUtilities.invokeLater(new DeleteEventsRunnable(true, saveToFile));
	}

	private void refreshPartition() {
		try {
			WtXmlRpcClient.execute("WnRefreshPartInfo", new Object[] { new Boolean(true) }, true, WtXmlRpcClient.getActiveHostIndex());
		} catch (Exception e) {
			MyLogger.log(Level.SEVERE, "Refresh partition throws exception: " + e);
		}
	}

	private void InitMirror() {

	}

	private void RebuildUnixMirror(UnixMirrorResource um) {


		String msg = um.canRebuildMirror(new ArrayList<String>());
		if (msg == null) {

			int uid = um.getMirrorUID();
			String mirrorName = um.getName();
			SyncRebuildMirrorDialog dialog = new SyncRebuildMirrorDialog(this,
					true, true, um);
			if (dialog != null) {

				dialog.showDialog();
				String syncSource = dialog.unixRebuildSource;
				if (syncSource != null) {

					boolean mirror_rebuild = false;
					try {
						mirror_rebuild = WtXmlRpcClient.rebuildMirror(WtXmlRpcClient.getHostIndex(um
								.getCurrentOwner(), true), mirrorName, uid, syncSource, 0);
					} catch (Exception e) {
						// reported to the user as a failed start
						mirror_rebuild = false;
					}
					String rebuild_mirror = I18N
							.getString("MainUI.Rebuild_mirror_{0}_fail_to_start");
					if (mirror_rebuild) {
						rebuild_mirror = I18N
								.getString("MainUI.Rebuild_mirror_{0}_start_success");
					}
					JOptionPane.showMessageDialog(this, MessageFormat.format(
							rebuild_mirror, mirrorName));
				}
			}
		} else {
			JOptionPane.showMessageDialog(this, msg);
		}
	}

}
