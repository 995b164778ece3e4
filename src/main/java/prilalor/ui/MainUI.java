/*
 * Runs the main window of a cluster management client: a tree of cluster objects on the left, a
 * cluster graph and info panel on the right, and an event table below, with menus, a toolbar and
 * right-click menus all bound to shared Swing actions. Monitor threads call the Observer method,
 * which hands each notification to the event dispatch thread; there it either prepends an event
 * row or replaces the cluster root, rebuilding the tree model while keeping expansion and
 * selection. Every tree selection re-runs updateActionsEnable, which enables each action from the
 * selected object's type and state and whether the logged-in user is "admin". Actions open dialogs
 * or start a Task worker that makes a remote call while the shared progress monitor follows it.
 * Logon runs through connectCluster, manageCluster and PromptPasswordRunnable, which configures
 * the RPC hosts and registers this client.
 */
package prilalor.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Level;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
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
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.apache.xmlrpc.XmlRpcException;
import prilalor.HSRA;
import prilalor.Main;
import prilalor.main.ApplicationResource;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.main.FileShareResource;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.License;
import prilalor.main.Link;
import prilalor.main.MirrorResource;
import prilalor.main.MirrorSetState;
import prilalor.main.NIC;
import prilalor.main.NetworkNameResource;
import prilalor.main.Node;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.Resource;
import prilalor.main.ResourceMonitor;
import prilalor.main.ServiceResource;
import prilalor.main.SystemConfig;
import prilalor.main.UnixMirrorResource;
import prilalor.main.WtDefaulClusterRoot;
import prilalor.main.WtEvent;
import prilalor.main.WtEventManager;
import prilalor.main.WtEventMonitor;
import prilalor.main.WtMsg;
import prilalor.ui.InfoViewPanel.ApplicationResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.FileShareResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.IpAddrResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.MirrorResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.NetworkNameResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.PhysicalDriveResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.ServiceResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.UnixMirrorResourceInfoViewPanel;
import prilalor.util.CENV;
import prilalor.util.ClusterProperties;
import prilalor.util.EventUtil;
import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;
import prilalor.util.MyLogger;
import prilalor.util.MyUtil;
import prilalor.util.OEM;
import prilalor.util.SubnetUtils;
import prilalor.util.WtPropertiesManager;
import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * The Main and setting up GUI of Walnut Client
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MainUI extends JFrame implements TreeSelectionListener, Observer,
		PropertyChangeListener {

    // Starts the creation wizard; showWizardDialog first asks for confirmation when a cluster is
    // already managed.
    class AddClusterAction extends MyItemAction {
        public AddClusterAction() {
            super("WIZARD_CONFIGURATION");
            putValue(MNEMONIC_KEY, MNEMONIC_KEY_ADD_CLUSTER);
            setActionIcon(this, "add");
        }

        public void actionPerformed(ActionEvent e) {
            showWizardDialog();
        }
    }

    // Asks the resource monitor thread to poll now; new data does not come back here but arrives
    // later through the Observer callback and update(ClusterRoot, boolean). The action also backs
    // the toolbar modify button's enabled state for clusters through node2ModifyActionName.
    class RefreshAction extends MyItemAction {
        public RefreshAction() {
            super("REFRESH");
            putValue(MNEMONIC_KEY, MNEMONIC_KEY_FORCE_REFRESH);
            setActionIcon(this, null, "refresh");
        }

        public void actionPerformed(ActionEvent e) {
            MyUtil.wakeupResourceMonitorThread(null);
        }
    }

    // Opens the password dialog for whatever cluster getSelectedCluster resolves from the current
    // selection.
    class SetPasswordAction extends MyItemAction {
        public SetPasswordAction() {
            super("SET_PASSWORD");
            putValue(MNEMONIC_KEY, MNEMONIC_KEY_SET_PASSWORD);
            setActionIcon(this, null, "password");
        }

        public void actionPerformed(ActionEvent e) {
            showSetPasswordDialog();
        }
    }

    // Opens the notification settings dialog, built on the SystemConfig of the selected cluster's
    // root.
    class NotifyManageAction extends MyItemAction {
        public NotifyManageAction() {
            super("NOTIFY_MANAGE");
            putValue(MNEMONIC_KEY, MNEMONIC_KEY_NOTIFY_MANAGE);
            setActionIcon(this, null, "notify");
        }

        public void actionPerformed(ActionEvent e) {
            showNotifyManageDialog();
        }
    }

    // Opens the license dialog for the selected node; ShowLicenseDialog fetches the license
    // remotely before showing anything.
    class LicenseManageAction extends MyItemAction {
        public LicenseManageAction() {
            super("LICENSE_MANAGE");
            putValue(MNEMONIC_KEY, MNEMONIC_KEY_LICENSE_MANAGE);
            setActionIcon(this, null, "license");
        }

        public void actionPerformed(ActionEvent e) {
            ShowLicenseDialog();
        }
    }

    // Opens the outgoing mail settings dialog for the selected cluster's SystemConfig.
    class SMTPSettingAction extends MyItemAction {
        public SMTPSettingAction() {
            super("SMTP_SETTING");
            putValue(MNEMONIC_KEY, MNEMONIC_KEY_SMTP_SETTING);
            setActionIcon(this, null, "smtp");
        }

        public void actionPerformed(ActionEvent e) {
            showSMTPSettingDialog();
        }
    }

    // Makes the selected node the host that later RPC calls go to through
    // WtXmlRpcClient.setActiveHost.
    class SetActiveNodeAction extends MyItemAction {
        public SetActiveNodeAction() {
            super("SET_ACTIVE_NODE");
            putValue(MNEMONIC_KEY, new Integer('S'));
            setActionIcon(this, null, "active");
        }

        public void actionPerformed(ActionEvent e) {
            // The cast accepts any ClusterObject; the instanceof test below is what limits the
            // action to nodes, and the null test covers an empty selection.
            Object obj = (ClusterObject) tree.getLastSelectedPathComponent();
            if ((obj != null) && obj instanceof Node) {
                Node node = (Node) obj;
                // updateNodeActionEnable leaves this action enabled for any node when the user is
                // not admin, so the node state is checked again here and nodes that are not up are
                // ignored without a message.
                if (node.getStatus() != Node.NodeState.NodeUp)
                    return;
                WtXmlRpcClient.setActiveHost(((ClusterObject) obj).getName());
                // updateUI re-installs the tree's look and feel delegate so every visible row is
                // rendered again after the active host changes.
                tree.updateUI();
            }
        }
    }
    // Names of nodes whose license host ID passed checkSpecialBuild. Both vectors are static, so
    // the results are shared by every MainUI in the process and are never cleared here.
    private static Vector<String> checkedNodes = new Vector<String>(0);
    // Names of clusters in which at least one node has passed checkSpecialBuild; update skips the
    // check for any cluster listed here.
    private static Vector<String> checkedCluster = new Vector<String>(0);

    private JSeparator separatorHelp = new JSeparator();

    private JMenuBar menuBar = new JMenuBar();
    private JMenu menuFiles = new JMenu();
    private JMenu menuClusterConf = new JMenu();
    private JMenu menuNodeConf = new JMenu();
    private JMenu menuNICConf = new JMenu();
    private JMenu menuLinkConf = new JMenu();
    private JMenu menuGroupConf = new JMenu();
    private JMenu menuResourceConf = new JMenu();
    private JMenu menuHelp = new JMenu();

    private JButton jButtonToolBarAdd;

    // Redrawn from the current cluster root at the end of each update(ClusterRoot, boolean).
    private ClusterGraphPanel panelClustGraph;
    private JPanel panelEvent;
    // Shows details of the selected tree object; valueChanged passes it each new selection,
    // including null.
    private InfoPanel panelComponentInfoView;
    private JScrollPane scrollPane1Tree;
    private JToolBar toolBar;
    // Vertical split: tree and cluster panel on top, event table below.
    private JSplitPane splitMainPane;
    // Horizontal split: tree on the left, scrolled cluster panel on the right.
    private JSplitPane splitMainPaneTree;
    private JPanel panelCluster;

    // Header texts are resolved once when the class loads, so refreshLanguage does not change them
    // later.
    private static final String[] columnNames = {I18N.getString("MainUI.Level"), I18N.getString("MainUI.Time"), I18N.getString("MainUI.Node"),
            I18N.getString("MainUI.Code"), I18N.getString("MainUI.Event")};
    // Screen size captured at class load; initComponents derives the first position of the
    // vertical divider from its height.
    private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Mnemonic keys for the actions. Several share a letter, such as 'D' for the delete actions,
    // because each belongs to a different menu and a mnemonic only needs to be unique inside one
    // menu.
    private static Integer MNEMONIC_KEY_NOTIFY_MANAGE = new Integer('N');
    private static Integer MNEMONIC_KEY_SET_PASSWORD = new Integer('K');
    private static Integer MNEMONIC_KEY_LICENSE_MANAGE = new Integer('L');
    private static Integer MNEMONIC_KEY_FORCE_REFRESH = new Integer('H');
    private static Integer MNEMONIC_KEY_ADD_CLUSTER = new Integer('W');
    private static Integer MNEMONIC_KEY_DELETE_CLUSTER = new Integer('D');
    private static Integer MNEMONIC_KEY_MODIFY_CLUSTER = new Integer('M');
    private static Integer MNEMONIC_KEY_ADD_NODE = new Integer('A');
    private static Integer MNEMONIC_KEY_DELETE_NODE = new Integer('D');
    private static Integer MNEMONIC_KEY_MODIFY_NODE = new Integer('M');
    private static Integer MNEMONIC_KEY_PAUSE_NODE = new Integer('P');
    private static Integer MNEMONIC_KEY_RESUME_NODE = new Integer('R');
    private static Integer MNEMONIC_KEY_ADD_LINK = new Integer('A');
    private static Integer MNEMONIC_KEY_DELETE_LINK = new Integer('D');
    private static Integer MNEMONIC_KEY_MODIFY_LINK = new Integer('M');
    private static Integer MNEMONIC_KEY_ADD_NIC = new Integer('A');
    private static Integer MNEMONIC_KEY_DELETE_NIC = new Integer('D');
    private static Integer MNEMONIC_KEY_MODIFY_NIC = new Integer('M');
    private static Integer MNEMONIC_KEY_ADD_GROUP = new Integer('A');
    private static Integer MNEMONIC_KEY_DELETE_GROUP = new Integer('D');
    private static Integer MNEMONIC_KEY_MODIFY_GROUP = new Integer('M');
    private static Integer MNEMONIC_KEY_ONLINE_GROUP = new Integer('O');
    private static Integer MNEMONIC_KEY_ADD_RES = new Integer('A');
    private static Integer MNEMONIC_KEY_REFRESH_PARTITION = new Integer('F');
    private static Integer MNEMONIC_KEY_INIT_MIRROR = new Integer('T');
    private static Integer MNEMONIC_KEY_FULL_REBUILD_MIRROR = new Integer('R');
    private static Integer MNEMONIC_KEY_VERIFY_MIRROR = new Integer('V');
    private static Integer MNEMONIC_KEY_FAST_SYNC_MIRROR = new Integer('Y');
    private static Integer MNEMONIC_KEY_MIRROR_MODIFY_CONFIG = new Integer('M');
    private static Integer MNEMONIC_KEY_WAITING_MIRROR = new Integer('W');
    private static Integer MNEMONIC_KEY_ABORT_MIRROR = new Integer('A');
    private static Integer MNEMONIC_KEY_IGNORE_RESOURCE = new Integer('I');

    // Each action is one shared object: its menu bar item, popup item and toolbar button all read
    // its enabled state, name and icons, so one setEnabled call updates them all. These
    // initializers run before the constructor body, so every action exists before any init method
    // uses it.
    private SMTPSettingAction smtpSettingAction = new SMTPSettingAction();
    private NotifyManageAction notifyManageAction = new NotifyManageAction();
    private SetPasswordAction setPasswordAction = new SetPasswordAction();
    private RefreshAction refreshAction = new RefreshAction();
    private LicenseManageAction licenseAction = new LicenseManageAction();
    private AddClusterAction addClusterAction = new AddClusterAction();
    private DeleteClusterAction deleteClusterAction = new DeleteClusterAction();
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
    private ModifyResourceAction modifyResourceAction = new ModifyResourceAction();
    private RefreshPartAction refreshPartitionAction = new RefreshPartAction();
    private RebuildMirrorAction rebuildMirrorAction = new RebuildMirrorAction();
    private VerifyMirrorAction verifyMirrorAction = new VerifyMirrorAction();
    private SyncMirrorAction syncMirrorAction = new SyncMirrorAction();
    private ModifyMirrorConfigAction modifyMirrorAction = new ModifyMirrorConfigAction();
    private WaitingMirrorAction waitMirrorAction = new WaitingMirrorAction();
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
    private RestoreClusterCfgAction restoreClusterCfgAction = new RestoreClusterCfgAction();
    private BackupClientCfgAction backupClientCfgAction = new BackupClientCfgAction();
    private RestoreClientCfgAction restoreClientCfgAction = new RestoreClientCfgAction();
    private ClearClientCfgAction clearClientCfgAction = new ClearClientCfgAction();
    private LogoffAction logoffAction = new LogoffAction();
    private LogonAction logonAction = new LogonAction();
    private ContentsAction contentsAction = new ContentsAction();
    private AboutAction aboutAction = new AboutAction();
    // Toolbar delete button; it forwards to the delete action that matches the selected object's
    // type.
    private DelteteButtonAction delteteButtonAction = new DelteteButtonAction();
    // Toolbar modify button; it forwards to the modify action that matches the selected object's
    // type.
    private ModifyButtonAction modifyButtonAction = new ModifyButtonAction();
    private DeleteDependAction deleteDependAction = new DeleteDependAction();
    private CopyEventAction copyEventAction = new CopyEventAction();
    private CopyAllEventsAction copyAllEventsAction = new CopyAllEventsAction();
    // A Swing component can have only one parent, so an action that appears in the menu bar, a
    // popup and a toolbar popup gets a separate JMenuItem for each place.
    private JMenuItem backupClientCfgMenuItem = new JMenuItem(backupClientCfgAction);
    private JMenuItem restoreClientCfgMenuItem = new JMenuItem(restoreClientCfgAction);
    private JMenuItem clearClientCfgMenuItem = new JMenuItem(clearClientCfgAction);
    private JMenuItem logonMenuItem = new JMenuItem(logonAction);
    // The "Add Resource" submenu of the Resource menu bar entry; addResMenu is its twin inside the
    // group popup.
    private JMenu addResourceMenu = new JMenu();
    private JMenuItem addNodeConfigMenuItem = new JMenuItem(addNodeAction);
    private JMenuItem deleteNodeConfigMenuItem = new JMenuItem(deleteNodeAction);
    private JMenuItem setActiveNodeConfigMenuItem = new JMenuItem(setActiveNodeAction);
    private JMenuItem setPasswordConfigMenuItem = new JMenuItem(setPasswordAction);

    private JMenuItem modifyNodeConfigMenuItem = new JMenuItem(modifyNodeAction);

    private JMenuItem addNICButtonMenuItem = new JMenuItem(addNICAction);
    private JMenuItem addLinkButtonMenuItem = new JMenuItem(addLinkAction);

    private JMenuItem deleteResourceConfigMenuItem = new JMenuItem(deleteResourceAction);
    private JMenuItem modifyResourceConfigMenuItem = new JMenuItem(modifyResourceAction);
    private JMenuItem rebuildMirrorConfigMenuItem = new JMenuItem(rebuildMirrorAction);
    private JMenuItem verifyMirrorConfigMenuItem = new JMenuItem(verifyMirrorAction);
    private JMenuItem syncMirrorConfigMenuItem = new JMenuItem(syncMirrorAction);
    private JMenuItem syncModifyMirrorConfigMenuItem = new JMenuItem(modifyMirrorAction);
    private JMenuItem waitMirrorConfigMenuItem = new JMenuItem(waitMirrorAction);
    private JMenuItem abortMirrorConfigMenuItem = new JMenuItem(abortMirrorAction);
    private JMenuItem ignoreResourceConfigMenuItem = new JMenuItem(ignoreResourceAction);

    private JMenuItem addFileSysResConfigMenuItem = new JMenuItem(addPhysicalDriveResAction);
    private JMenuItem addFileShrResConfigMenuItem = new JMenuItem(addShareResAction);
    private JMenuItem addAppResConfigMenuItem = new JMenuItem(addAppResAction);

    // For event monitor
    private DeleteEventAction deleteEventAction = new DeleteEventAction();

    // Hover highlight for toolbar buttons: entering darkens only an enabled button, while leaving
    // resets the background in every case so a button disabled during hover does not stay dark.
    class myButtonMouseAdapter extends MouseAdapter {
        private JButton jButton;

        public myButtonMouseAdapter(JButton jButton) {
            this.jButton = jButton;
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            if (jButton.isEnabled()) {
                jButton.setBackground(deepColor);
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            jButton.setBackground(lightColor);
        }
    }

    // Base for long remote operations. doInBackground runs on a worker thread, brackets the work
    // with progress 10 and 100, and keeps the returned code; the progress changes reach
    // MainUI.propertyChange because each caller registers the frame as listener before execute().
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
            // Progress starts at 10 rather than 0 so the monitor shows that the task has begun;
            // SwingWorker progress must stay within 0 to 100.
            int progress = 10;
            setProgress(progress);

            try {
                // If the work throws, _result keeps its previous value, 0 on a new task, and the
                // exception is only logged.
                _result = doRealLongTimeWork();
            } catch (Exception e) {
                MyLogger.log(Level.SEVERE,MainUI.class.getName(),"doInBackground",  "OOPS, Task for Long Time Task in MainUI throw exception",
                             e);
            }
            // Progress is set to 100 even after a failure so the progress monitor always reaches
            // its end.
            progress = 100;
            setProgress(progress);
            return null;
        }

        /**
         * Runs on the worker thread and returns the remote call's result code, which getResult
         * later exposes.
         */
        public abstract int doRealLongTimeWork();

        /*
         * Executed in event dispatching thread
         */
        @Override
        public void done() {
            // Runs on the event dispatch thread after doInBackground returns or the task is
            // cancelled; it only signals completion with a beep.
            Toolkit.getDefaultToolkit().beep();
        }
    }

    private JMenuItem addIpAddrResConfigMenuItem = new JMenuItem(addIPResAction);

    private JMenuItem addNetNameResConfigMenuItem =
        new JMenuItem(addNetNameResAction);
    private JMenuItem addSvcResConfigMenuItem = new JMenuItem(addSvcResAction);
    private JMenuItem addMirrorResConfigMenuItem =
        new JMenuItem(addMirrorResAction);
    private JMenuItem addGroupButtonMenuItem = new JMenuItem(addGroupAction);
    private JMenuItem addNodeButtonMenuItem = new JMenuItem(addNodeAction);
    private JMenuItem addFileShrResButtonMenuItem =
        new JMenuItem(addShareResAction);
    private JMenuItem addAppResButtonMenuItem = new JMenuItem(addAppResAction);
    private JMenuItem addIpAddrResButtonMenuItem =
        new JMenuItem(addIPResAction);
    private JMenuItem addSvcResButtonMenuItem = new JMenuItem(addSvcResAction);
    private JMenuItem offlineGroupConfigMenuItem =
        new JMenuItem(offlineGroupAction);
    private JMenuItem onlineGroupConfigMenuItem =
        new JMenuItem(onlineGroupAction);
    private JMenuItem menuItemHelpAbout = new JMenuItem(aboutAction);
    private JMenuItem menuItemHelpContents = new JMenuItem(contentsAction);

    // One popup per kind of tree object; getPopupMenu picks among them from the object under the
    // mouse.
    private JPopupMenu NonePopMenu = new JPopupMenu();
    private JPopupMenu ClusterPopMenu = new JPopupMenu();
    private JPopupMenu NodePopMenu = new JPopupMenu();
    private JPopupMenu LinkPopMenu = new JPopupMenu();
    private JPopupMenu NICPopMenu = new JPopupMenu();
    private JPopupMenu ResourcePopMenu = new JPopupMenu();
    private JPopupMenu GroupPopMenu = new JPopupMenu();
    private JPopupMenu GroupAddButtonPopMenu = new JPopupMenu();
    private JPopupMenu ClusterAddButtonPopMenu = new JPopupMenu();
    private JPopupMenu NodeAddButtonPopMenu = new JPopupMenu();
    // Popup for a resource listed under another resource, which in this tree stands for a
    // dependency rather than the resource itself.
    private JPopupMenu dependResourcePopMenu = new JPopupMenu();
    private JMenuItem deleteDependMenuItem = new JMenuItem(deleteDependAction);

    private JMenuItem addClusterMenuItemEx =
        new JMenuItem(addClusterAction);
    private JMenuItem modifyClusterMenuItem =
        new JMenuItem(modifyClusterAction);
    private JMenuItem smtpSettingMenuItem = new JMenuItem(smtpSettingAction);
    private JMenuItem notifyManageMenuItem = new JMenuItem(notifyManageAction);
    private JMenuItem setPasswordMenuItem = new JMenuItem(setPasswordAction);
    private JMenuItem addNodeMenuItem = new JMenuItem(addNodeAction);
    private JMenuItem deleteNodeMenuItem = new JMenuItem(deleteNodeAction);
    private JMenuItem setActiveNodeMenuItem =
        new JMenuItem(setActiveNodeAction);
    private JMenuItem modifyNodeMenuItem = new JMenuItem(modifyNodeAction);
    private JMenuItem addLinkMenuItem = new JMenuItem(addLinkAction);
    private JMenuItem deleteLinkMenuItem = new JMenuItem(deleteLinkAction);
    private JMenuItem modifyLinkMenuItem = new JMenuItem(modifyLinkAction);
    private JMenuItem addNICMenuItem = new JMenuItem(addNICAction);
    private JMenuItem deleteNICMenuItem = new JMenuItem(deleteNICAction);
    private JMenuItem modifyNICMenuItem = new JMenuItem(modifyNICAction);
    private JMenuItem licenseMenuItem = new JMenuItem(licenseAction);
    private JMenuItem addGroupMenuItem = new JMenuItem(addGroupAction);
    private JMenuItem modifyGroupMenuItem = new JMenuItem(modifyGroupAction);
    private JMenuItem deleteGroupMenuItem = new JMenuItem(deleteGroupAction);
    private JMenuItem offlineGroupMenuItem = new JMenuItem(offlineGroupAction);
    private JMenuItem onlineGroupMenuItem = new JMenuItem(onlineGroupAction);
    private JMenuItem moveGroupMenuItem = new JMenuItem(moveGroupAction);
    private JMenuItem setGroupCurrentOwnerMenuItem =
        new JMenuItem(setGroupCurrentOwnerAction);
    private JMenu addResMenu =
        new JMenu(I18N.getString("MainUI.Add_Resource"));
    private JMenuItem deleteResourceMenuItem =
        new JMenuItem(deleteResourceAction);
    private JMenuItem dependResourceMenuItem =
        new JMenuItem(dependResourceAction);
    private JMenuItem modifyResourceMenuItem =
        new JMenuItem(modifyResourceAction);
    private JMenuItem refreshPartitionMenuItem =
        new JMenuItem(refreshPartitionAction);
    private JMenuItem rebuildMirrorMenuItem =
        new JMenuItem(rebuildMirrorAction);
    private JMenuItem verifyMirrorMenuItem = new JMenuItem(verifyMirrorAction);
    private JMenuItem syncMirrorMenuItem = new JMenuItem(syncMirrorAction);
    private JMenuItem modifyMirrorMenuItem = new JMenuItem(modifyMirrorAction);
    private JMenuItem abortMirrorMenuItem = new JMenuItem(abortMirrorAction);

    private JMenuItem ignoreResourceMenuItem =
        new JMenuItem(ignoreResourceAction);
    private JMenuItem dependResourceConfigMenuItem =
        new JMenuItem(dependResourceAction);
    private JMenuItem deldependResourceConfigMenuItem =
        new JMenuItem(deleteDependAction);

    private JMenuItem addPhysicalDriverResMenuItem =
        new JMenuItem(addPhysicalDriveResAction);

    private JMenuItem addFileShrResMenuItem = new JMenuItem(addShareResAction);
    private JMenuItem addAppResMenuItem = new JMenuItem(addAppResAction);
    private JMenuItem addIpAddrResMenuItem = new JMenuItem(addIPResAction);
    private JMenuItem addNetNameResMenuItem =
        new JMenuItem(addNetNameResAction);
    private JMenuItem addSvcResMenuItem = new JMenuItem(addSvcResAction);
    private JMenuItem addMirrorResMenuItem = new JMenuItem(addMirrorResAction);

    // Created only in mirror builds by initMirrorWaitingDialog and null otherwise;
    // showWaitingMirror checks for null before using it.
    public MirrorWaitingDialog mwd;

    private JPopupMenu EventPopMenu = new JPopupMenu();
    private JMenuItem deleteEventMenuItem = new JMenuItem(deleteEventAction);
    private JMenuItem copyEventMenuItem = new JMenuItem(copyEventAction);
    private JMenuItem copyAllEventsMenuItem =
        new JMenuItem(copyAllEventsAction);

    // Light blue used for the toolbar, idle toolbar buttons and split pane dividers.
    private Color lightColor = new Color(166, 204, 251);
    // Darker blue used for the menu bar and for toolbar buttons under the mouse.
    private Color deepColor = new Color(141, 188, 248);

    // One progress monitor shared by every Task; each task's work sets its note and propertyChange
    // feeds it the progress values.
    private WtProgressMonitor progressMonitor = new WtProgressMonitor(this,
        I18N.getString("MainUI.Operate_in_Progress"),
        I18N.getString("MainUI.Running_a_Long_Task"));
    // Holds only the most recently started Task; propertyChange reads this field, so starting a
    // new task replaces the one whose completion and cancellation are checked.
    private Task task;

    // javahelp doc
    public static HelpSet hs = null;
    // Set by initJavaHelp when the help set loads; ContentsAction falls back to the Windows help
    // file only while hs is null.
    public static HelpBroker hb = null;

    // Starts false; while true, isAllNodeUp and isPreferredNodeUp return true without looking at
    // any node.
    private boolean fakeAllNodeUp = false;
    // One static timer thread shared by all instances runs the delayed cleanup tasks that
    // addGCObject schedules.
    private static final Timer gcTimer = new Timer();

    // Builds the window in a fixed order: window behaviour, popup contents, panels and tree, menu
    // bar, toolbar, the class-to-action maps, help, then the initial disabled state with nothing
    // selected, and finally the mirror waiting dialog.
    public MainUI() {
        MyLogger.log(Level.INFO,"isJNLP=" + CENV.isJNLP + " LOCAL_DIR_BASE=" +
                     CENV.LOCAL_DIR_BASE);

        // Comes first because it installs the close handler and zero maximized bounds that
        // initComponents later resets.
        initWindowsAndSysTray();
        initPopMenu();
        initComponents();
        initMenuBar();
        initToolBar();

        // Must run before updateActionsEnable, since the toolbar button states are looked up in
        // these maps.
        initActionHashTable();

        initJavaHelp();

        this.setExtendedState(MAXIMIZED_BOTH);
        // With a null object every type-specific action ends up disabled. isAdmin, called inside,
        // may select row 0 of the tree through getSelectedCluster.
        this.updateActionsEnable(null);

        initMirrorWaitingDialog();
    }

    // Toolbar buttons show only the action's icon; the text is cleared, and JButton shows the
    // action's SHORT_DESCRIPTION as its tooltip.
    private JButton createToolBarButton(Action action) {
        JButton button = new JButton(action);
        // Not focusable, so clicking a toolbar button does not take keyboard focus away from the
        // tree.
        button.setFocusable(false);
        button.setText(null);

        // Padding of 5 pixels above and below and 8 at the sides, in place of the look and feel's
        // button border.
        button.setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));
        button.addMouseListener(new myButtonMouseAdapter(button));

        // Set to default background color
        button.setBackground(this.lightColor);

        return button;
    }

    private void initActionHashTable() {

        // Fills the three maps that updateToolbarActionEnable uses to mirror the state of
        // type-specific actions onto the add, delete and modify buttons.
        initAddActionHashTable();
        initDeleteActionHashTable();
        initModifyActionHashTable();

    }

    // Loads "help.hs" from the class path only in builds where the OEM shows help; if the resource
    // is missing, hs stays null and ContentsAction uses its own fallback instead.
    private void initJavaHelp() {
        if (OEM.getOEMID().showHelp()) {
            try {
                URL hsURL =
                    HSRA.class.getClassLoader().getResource("help.hs");

                if (null != hsURL) {
                    hs = new HelpSet(null, hsURL);
                    hb = hs.createHelpBroker();
                    // Wires the Contents menu item straight to the help set's home page, so
                    // ContentsAction's own handler has nothing to do while hs is set.
                    hb.enableHelpOnButton(menuItemHelpContents,
                                          hs.getHomeID().id, hs);
                }
            }

            catch (Exception e) {
                e.printStackTrace();
                // A failure part way leaves hs null, so later code treats help as unavailable even
                // if hb was already created.
                hs = null;
            }

        }
    }

    /**
     * For add, give an object, will find the action.
     */
    private void initAddActionHashTable() {
        // Lookups use obj.getClass() as an exact key, so each concrete class needs its own entry
        // and a subclass that is not listed gets no action. Selecting a cluster makes the add
        // button follow addNodeAction, until updateClusterNodeActionEnable overrides it.
        node2AddActionName.put(Cluster.class, addNodeAction);

        node2AddActionName.put(Group.class, addAppResAction);

        // A NIC's add button means adding a link and a node's means adding a NIC, matching what
        // AddButtonAction dispatches.
        node2AddActionName.put(NIC.class, addLinkAction);
        node2AddActionName.put(Node.class, addNICAction);
        // For resource, the add action is the depend resource action
        node2AddActionName.put(prilalor.main.Resource.class,
                               dependResourceAction);
        // Each concrete resource class is listed as well as Resource, because the exact-class
        // lookup would not find the Resource entry for a subclass.
        node2AddActionName.put(ApplicationResource.class, dependResourceAction);
        node2AddActionName.put(FileShareResource.class, dependResourceAction);
        node2AddActionName.put(IpAddrResource.class, dependResourceAction);
        node2AddActionName.put(NetworkNameResource.class, dependResourceAction);
        node2AddActionName.put(PhysicalDriveResource.class, dependResourceAction);
        node2AddActionName.put(ServiceResource.class, dependResourceAction);
        node2AddActionName.put(prilalor.main.MirrorResource.class,
                               dependResourceAction);
        node2AddActionName.put(prilalor.main.UnixMirrorResource.class,
                               dependResourceAction);
    }

    /**
     * For delete, now still one to one relationship from Object to it's Action
     */
    private void initDeleteActionHashTable() {

        // Clusters have no entry, so the toolbar delete button stays disabled when a cluster is
        // selected, matching DelteteButtonAction, which does nothing for clusters.
        node2DeleteActionName.put(Group.class, deleteGroupAction);
        node2DeleteActionName.put(Link.class, deleteLinkAction);
        node2DeleteActionName.put(NIC.class, deleteNICAction);
        node2DeleteActionName.put(Node.class, deleteNodeAction);

        // For resources listed under another resource, updateToolbarActionEnable replaces this
        // entry with deleteDependAction.
        node2DeleteActionName.put(prilalor.main.Resource.class,
                                  deleteResourceAction);

        node2DeleteActionName.put(ApplicationResource.class,
                                  deleteResourceAction);
        node2DeleteActionName.put(FileShareResource.class,
                                  deleteResourceAction);
        node2DeleteActionName.put(IpAddrResource.class, deleteResourceAction);
        node2DeleteActionName.put(NetworkNameResource.class,
                                  deleteResourceAction);
        node2DeleteActionName.put(PhysicalDriveResource.class,
                                  deleteResourceAction);
        node2DeleteActionName.put(ServiceResource.class, deleteResourceAction);
        node2DeleteActionName.put(prilalor.main.MirrorResource.class,
                                  deleteResourceAction);

        node2DeleteActionName.put(prilalor.main.UnixMirrorResource.class,
                                  deleteResourceAction);
    }

    /**
     * For Configure, we assume one to one relationship
     */
    private void initModifyActionHashTable() {
        // For a cluster the modify button first copies refreshAction's state, which is enabled
        // whenever something is selected; updateClusterNodeActionEnable then sets the button from
        // whether the cluster has an online node, while a click still goes to modifyClusterAction.
        node2ModifyActionName.put(Cluster.class, refreshAction);
        node2ModifyActionName.put(Group.class, modifyGroupAction);
        node2ModifyActionName.put(Link.class, modifyLinkAction);
        node2ModifyActionName.put(NIC.class, modifyNICAction);
        node2ModifyActionName.put(Node.class, modifyNodeAction);

        node2ModifyActionName.put(prilalor.main.Resource.class,
                                  modifyResourceAction);
        node2ModifyActionName.put(ApplicationResource.class,
                                  modifyResourceAction);
        node2ModifyActionName.put(FileShareResource.class,
                                  modifyResourceAction);
        node2ModifyActionName.put(IpAddrResource.class, modifyResourceAction);
        node2ModifyActionName.put(NetworkNameResource.class,
                                  modifyResourceAction);
        node2ModifyActionName.put(PhysicalDriveResource.class,
                                  modifyResourceAction);
        node2ModifyActionName.put(ServiceResource.class, modifyResourceAction);
        node2ModifyActionName.put(prilalor.main.MirrorResource.class,
                                  modifyResourceAction);

        node2ModifyActionName.put(prilalor.main.UnixMirrorResource.class,
                                  modifyResourceAction);
    }

    // Lays out the toolbar left to right: logon and logoff, then add, delete and modify, then
    // group online, offline and move, then mirror operations in mirror builds, with optional
    // branding pushed to the right end.
    private void initToolBar() {

        // init toolbar first
        this.toolBar = new JToolBar();
        this.toolBar.setBackground(this.lightColor);

        // 使其也不可以移动
        this.toolBar.setFloatable(false);

        // The etched border separates the toolbar from the split panes below it.
        this.toolBar.setBorder(BorderFactory.createEtchedBorder());

        this.toolBar.add(createToolBarButton(this.logonAction));
        this.toolBar.add(createToolBarButton(this.logoffAction));

        // Capping the separator at 2 by 20 pixels stops the toolbar's layout from stretching it.
        javax.swing.JSeparator js1 = new javax.swing.JSeparator(SwingConstants.VERTICAL);
        js1.setMaximumSize(new Dimension(2, 20));
        this.toolBar.add(js1);

        // The add button is kept in a field because AddButtonAction opens its popups just below
        // this button's position.
        jButtonToolBarAdd = this.createToolBarButton(addButtonAction);
        this.toolBar.add(jButtonToolBarAdd);
        this.toolBar.add(createToolBarButton(delteteButtonAction));
        this.toolBar.add(createToolBarButton(modifyButtonAction));

        javax.swing.JSeparator js2 = new javax.swing.JSeparator(SwingConstants.VERTICAL);
        js2.setMaximumSize(new Dimension(2, 20));
        this.toolBar.add(js2);

        this.toolBar.add(createToolBarButton(onlineGroupAction));
        this.toolBar.add(createToolBarButton(offlineGroupAction));
        this.toolBar.add(createToolBarButton(moveGroupAction));

        // Mirror Partition actions
        if (OEM.getOEMID().isMirror()) {
            JSeparator js3 = new JSeparator(SwingConstants.VERTICAL);
            js3.setMaximumSize(new Dimension(2, 20));
            this.toolBar.add(js3);

            // Mirror operation buttons exist only in mirror builds; their enabled state comes from
            // updateResourceNodeActionEnable.
            this.toolBar.add(createToolBarButton(rebuildMirrorAction));
            this.toolBar.add(createToolBarButton(verifyMirrorAction));
            this.toolBar.add(createToolBarButton(syncMirrorAction));
            this.toolBar.add(createToolBarButton(modifyMirrorAction));

            if (OEM.getOEMID().isMirror()) {
                this.toolBar.add(createToolBarButton(waitMirrorAction));
            }
        }

        // When the OEM names a special build, its image is pushed to the right end by glue, with a
        // 5 pixel gap before the window edge.
        if (null != OEM.getSpecialFor()) {
            this.toolBar.add(Box.createHorizontalGlue());

            JLabel specialForLabel = new JLabel(MyComponentUtil.getSpecialForImage());
            this.toolBar.add(specialForLabel);

            this.toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
        }

        // Goes in the north area of the frame's BorderLayout content pane, above the split panes
        // added in the centre.
        this.add(this.toolBar, BorderLayout.NORTH);

    }

    private void initTreePanel() {
        // The tree is created here, before any cluster data exists; update later replaces its
        // model with a ClusterTreeModel built from the current root.
        tree = new ClusterTree();

        scrollPane1Tree = new JScrollPane();

        // White backing for the tree's scroll pane.
        scrollPane1Tree.setBackground(new java.awt.Color(255, 255, 255));
        scrollPane1Tree.setBorder(BorderFactory.createEtchedBorder());
        scrollPane1Tree.setViewportView(tree);

    }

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

		// The graph sits at its preferred height in the north and the info panel takes the rest in
		// the centre.
		panelCluster = new JPanel();
		panelCluster.setLayout(new BorderLayout());
		panelCluster.add(panelClustGraph, BorderLayout.NORTH);
		panelCluster.add(panelComponentInfoView, BorderLayout.CENTER);
	}

	/**
	 * 客户端主面板
	 */
	private void initComponents() {
		// Title and icon come from the OEM settings; updateTitle later appends the current cluster
		// and user.
		this.setTitle(OEM.getConsoleTitle());
		this.setIconImage(OEM.getOEMImage());
		/***tree panel***/
		initTreePanel();
		initEventPanel();
		initClusterGraphAndInfoViewPanel();

		// The tree starts 300 pixels wide; continuous layout redraws both sides while the divider
		// is dragged.
		splitMainPaneTree = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane1Tree,
				new JScrollPane(panelCluster));
		splitMainPaneTree.setContinuousLayout(true);
		splitMainPaneTree.setOneTouchExpandable(false);
		splitMainPaneTree.setDividerSize(4);
		// Colours the 4 pixel divider by wrapping its border; this only works with a Basic split
		// pane UI.
		setSplitPaneDividerColor(splitMainPaneTree, lightColor);
		splitMainPaneTree.setDividerLocation(300);

		splitMainPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, splitMainPaneTree, panelEvent);
		splitMainPane.setContinuousLayout(true);
		splitMainPane.setOneTouchExpandable(false);
		splitMainPane.setDividerSize(4);
		setSplitPaneDividerColor(splitMainPane, lightColor);
		// Two thirds of the screen height, but at least 500 pixels: a 768 pixel screen gives 514,
		// while a 720 pixel screen gives 482, which is raised to 500.
		int pos = (screenSize.height * 67 / 100);
		pos = pos > 500 ? pos : 500;
		splitMainPane.setDividerLocation(pos);
		// Preferred size used by pack below, before the frame is maximized.
		splitMainPane.setPreferredSize(new Dimension(862, 550));

		add(splitMainPane, BorderLayout.CENTER);

		// At this point clusterRoot is still null, so initTree only registers the listeners and
		// expands nothing.
		initTree();		
		// Undoes the zero bounds set in initWindowsAndSysTray, so maximizing uses the whole screen
		// again.
		this.setMaximizedBounds(null);

		this.pack();
	}

	/**
	 * 格式化EVENT TABLE
	 */
	private void setEventTableCell() {
		// One renderer instance serves every column. The loop sets width limits for the level,
		// time, node and code columns by index, and leaves the last, event text column unlimited
		// so it takes the remaining width.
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
				// The node column also gets a preferred width of 110 inside its 80 to 200 pixel
				// range.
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

	// Builds the event table over eventTableModel, which already exists because all field
	// initializers run before the constructor body, even ones declared further down.
	private void initEventPanel() {
		panelEvent = new JPanel();

		//Create the table
		eventTable = new JTable(eventTableModel);
		//Set renderer to customize colors, etc.
		eventTable.setDefaultRenderer(Date.class, new EventDateRenderer());
		// Fixed column order, so setEventTableCell's index-based widths always match the same
		// headers.
		eventTable.getTableHeader().setReorderingAllowed(false);
		eventTable.setAutoscrolls(true);

		// Several separate rows can be selected at once, which copyEvents relies on.
		eventTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		panelEvent.setBackground(new Color(255, 255, 255));
		panelEvent.setBorder(BorderFactory.createEtchedBorder());
		panelEvent.setLayout(new BorderLayout());
		panelEvent.add(new JScrollPane(eventTable), BorderLayout.CENTER);

		setEventTableCell();

		// A plain right click opens the event popup. Because the modifier test is an exact
		// comparison, a right click with Shift or Ctrl held matches nothing. A double click opens
		// the selected row in an event dialog.
		eventTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
					EventPopMenu.show(eventTable, e.getX(), e.getY());
				} else if (e.getClickCount() == 2) {
					// No row sorter is installed, so the selected view row doubles as an index
					// into the model's data vector.
					int nrow = eventTable.getSelectedRow();
					// Each row of the model is stored as a WtEvent, as updateEventList inserts
					// them, so the element can be cast directly.
					showEventDialog(eventTable, (WtEvent) eventTableModel.getDataVector().get(nrow));
				}
			}
		});
		// Fills the table with events saved in the local event log, then records that the console
		// has started.
		Vector wes = EventUtil.LoadEventLog();
		eventTableModel.getDataVector().addAll(wes);
		this.addConsoleEvent(WtMsg.WtMsg_ConsoleStar);
	}

	/**
	 * 展开集群树，并注册选择和右键菜单监听
	 */
	private void initTree() {
		// Expands the whole tree when a root exists; the empty list means no branch is kept
		// collapsed.
		if (clusterRoot != null)
			MyComponentUtil.expandAllClusterObjectTree(tree, new TreePath(clusterRoot),
					new ArrayList<String>());
		// The frame listens to selections itself, so valueChanged updates actions and the info
		// panel.
		tree.addTreeSelectionListener(this);
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Right-clicks open a popup chosen for the object under the mouse; getPopupMenu
				// also moves the selection there first.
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
		// Only mirror builds create the dialog, which then stays hidden until showWaitingMirror is
		// used.
		if (OEM.getOEMID().isMirror()) {
			mwd = new MirrorWaitingDialog(this, false);
		}
	}

	/**
	 * 设置窗口关闭行为
	 */
	private void initWindowsAndSysTray() {
		// JFrame calls its window listeners before applying the default close operation, so the
		// windowClosing handler below gets to unregister the client before the process ends.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// Zero maximized bounds here are temporary; initComponents clears them before the
		// constructor maximizes the frame.
		this.setMaximizedBounds(new Rectangle(0, 0, 0, 0));
		this.addWindowListener(new WindowAdapter() { // close
			public void windowClosing(WindowEvent e) {
				// Passes null as the event because ExitClientAction does not read it; it disposes
				// the window, unregisters from the server and exits.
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
		// Menus appear in the order they are added: File, Cluster, Node, NIC, Link, Group,
		// Resource, Help.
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
		// Items here are bound to shared actions, so their enabled state follows
		// updateActionsEnable.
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
		// Refreshing partitions is only offered in mirror builds.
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
		// Adding and removing nodes only exist in builds that support more than one node.
		if (OEM.getOEMID().isMultiNode()) {
			menuNodeConf.add(addNodeConfigMenuItem);
			menuNodeConf.add(deleteNodeConfigMenuItem);
		}
		menuNodeConf.add(modifyNodeConfigMenuItem);
		// The set-active-host item appears only when CENV.SHOW_ACTIVE_HOST is on, behind its own
		// separator.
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
		// JMenu has no action, so the submenu's icon is set directly from the toolbar image set.
		setMenuIcon(addResourceMenu, "add");
		addResourceMenu.setMnemonic(MNEMONIC_KEY_ADD_RES.intValue());
		addResourceMenu.add(addFileSysResConfigMenuItem);
		addResourceMenu.add(addFileShrResConfigMenuItem);
		addResourceMenu.add(addAppResConfigMenuItem);
		addResourceMenu.add(addIpAddrResConfigMenuItem);
		addResourceMenu.add(addNetNameResConfigMenuItem);
		addResourceMenu.add(addSvcResConfigMenuItem);
		// The mirror resource item is added only in mirror builds.
		if (OEM.getOEMID().isMirror()) {
			addResourceMenu.add(addMirrorResConfigMenuItem);
		}
 
		menuResourceConf.add(addResourceMenu);
		menuResourceConf.add(deleteResourceConfigMenuItem);
		menuResourceConf.add(modifyResourceConfigMenuItem);
		menuResourceConf.add(ignoreResourceConfigMenuItem);
		menuResourceConf.add(dependResourceConfigMenuItem);
		menuResourceConf.add(deldependResourceConfigMenuItem);
		// Mirror operations get their own section at the end of the Resource menu in mirror
		// builds.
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
		// The Contents item and its separator are present only when the OEM shows help; About is
		// always present.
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
		// The dialog receives the table as well as the event.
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
		// Calls the JFrame version of setVisible directly, bypassing any override in this class.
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
			// Unregistering is only attempted while a client registration exists, as reported by
			// WtXmlRpcClient.
			if (!WtXmlRpcClient.isNoClient()) {
				if (e == null) {
					try {
						// Unregistering happens only when no error came in; if the connection
						// already failed, its message is shown instead.
						WtXmlRpcClient.unRegisterClient();
					} catch (XmlRpcException e1) {
						MyLogger.log(Level.SEVERE, MainUI.class.getName(), "manageCluster", null, e1);
					}
				} else {
					// The error dialog is deferred to the event dispatch thread so this method
					// finishes its cleanup first.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(Main.getMainUI(), e.getMessage(),
									I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
						}
					});
				}
			}
			// Marked as unregistered only after the checks above, which needed the previous
			// registration state.
			WtXmlRpcClient.setNoClient();
			if (clusterRoot != null && clusterRoot.getClusterCount() > 0) {
				ClusterProperties cw = WtPropertiesManager.getInstance().getCluster(
						clusterRoot.getCluster(0).getName());
				// Wipes the current session credentials kept in the client properties for the
				// first managed cluster.
				cw.cur_pass = "";
				cw.cur_user = "";
			}
			// During logon the wizard opens in place of the empty tree; otherwise update(null,
			// true) clears the tree and graph.
			if (is_login) {
				showWizardDialog();
			} else
				update(null, true);
		} else {
			// util tells whether the cluster changed; when CENV.SHOW_FACK_FIRST is also set, the
			// root that WtDefaulClusterRoot builds from these properties is shown before any
			// server answers.
			if (CENV.SHOW_FACK_FIRST && util) {
				update(WtDefaulClusterRoot.getClusterRoot(pResponse), true);
			}
			// Registration runs later on the event dispatch thread, where it can open password
			// dialogs.
			SwingUtilities.invokeLater(new PromptPasswordRunnable(this, pResponse));
		}
	}

	/**
	 * 显示树的右键菜单
	 * @param x
	 * @param y
	 */
	protected void showTreePopupMenu(int x, int y) {
		// A null menu, returned for tree objects of an unknown type, shows nothing.
		JPopupMenu contextMenu = getPopupMenu(x, y);
		if (contextMenu != null)
			contextMenu.show(tree, x, y);
	}

	/**
	 * 退出客户端Action
	 */
	private ExitClientAction exitClientAction = new ExitClientAction();

	/**
	 * 备份集群配置菜单
	 */
	private JMenuItem backupClusterCfgMenuItem = new JMenuItem(backupClusterCfgAction);
	
	/**
	 * 注销菜单
	 */
	private JMenuItem logoffMenuItem = new JMenuItem(logoffAction);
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
	
	/**
	 * 发送邮件设置
	 */
	private JMenuItem smtpSettingConfigMenuItem = new JMenuItem(smtpSettingAction);

	/**
	 * 通知管理站
	 */
	private JMenuItem notifyManageConfigMenuItem = new JMenuItem(notifyManageAction);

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
	 * 移动组
	 */
	private JMenuItem moveGroupConfigMenuItem = new JMenuItem(moveGroupAction);

	/**
	 * 手动设置当前主机
	 */
	private JMenuItem setGroupCurrentOwnerConfigMenuItem = new JMenuItem(setGroupCurrentOwnerAction);
    // Items for the group add popup that the toolbar add button opens.
    private JMenuItem addPhysicalDriverResButtonMenuItem = new JMenuItem(
            addPhysicalDriveResAction);
    private JMenuItem addNetNameResButtonMenuItem = new JMenuItem(
            addNetNameResAction);
    private JMenuItem addMirrorResButtonMenuItem = new JMenuItem(
            addMirrorResAction);

    // Moves the selection to the row under the mouse so the popup's actions act on it; a click on
    // empty space selects row 0 if nothing was selected. The menu then follows the selected
    // object's type, and a resource whose parent in the path is another resource gets the
    // dependency popup.
    private JPopupMenu getPopupMenu(int x, int y) {
        TreePath path = tree.getPathForLocation(x, y);
        if (path == null) {
            if (tree.getLastSelectedPathComponent() == null)
                tree.setSelectionRow(0);
        } else {
            // setSelectionPath fires valueChanged at once, so the actions are re-enabled for the
            // new object before the popup is shown.
            tree.setSelectionPath(path);
        }

        ClusterObject objTemp = (ClusterObject) tree.getLastSelectedPathComponent();

        if (objTemp == null)
            return NonePopMenu;

        // The root has no own actions and shares the popup that offers the wizard.
        if (objTemp instanceof ClusterRoot) {
            return NonePopMenu;
        } else if (objTemp instanceof Cluster) {
            return ClusterPopMenu;
        } else if (objTemp instanceof Node) {
            return NodePopMenu;
        } else if (objTemp instanceof Link) {
            return LinkPopMenu;
        } else if (objTemp instanceof NIC) {
            return NICPopMenu;
        } else if (objTemp instanceof Group) {
            return GroupPopMenu;
        } else if (objTemp instanceof Resource) {
            // The parent is taken from the tree path, not from the resource, because the same
            // resource can appear under its group and under dependent resources.
            TreePath parentPath = tree.getSelectionPath().getParentPath();
            ClusterObject parent = (ClusterObject) parentPath
                    .getLastPathComponent();
            if (parent instanceof Resource)
                return dependResourcePopMenu;
            else
                return ResourcePopMenu;
        }

        return null;
    }

    // Only fills the popups with items; it runs before initComponents because it needs no panel.
    private void initPopMenu() {

        initNoneNodePopupMenu();

        initClusterNodePopupMenu();

        initGroupNodePopupMenu();

        initLinkNodePopupMenu();

        initNodeNodePopupMenu();

        initResourceNodePopupMenu();

        initResourceAddPopupMenu();

        initClusterAddPopupMenu();

        initLinkNICAddPopupMenu();

        initNICNodePopupMenu();

        initEventPopupMenu();
    }

    // The group add popup lists the mirror item in every build, unlike the group context popup;
    // whether it can be used still follows addMirrorResAction's state.
    private void initResourceAddPopupMenu() {
        GroupAddButtonPopMenu.add(addIpAddrResButtonMenuItem);
        GroupAddButtonPopMenu.add(addNetNameResButtonMenuItem);
        GroupAddButtonPopMenu.add(addPhysicalDriverResButtonMenuItem);
        GroupAddButtonPopMenu.add(addFileShrResButtonMenuItem);
        GroupAddButtonPopMenu.add(addAppResButtonMenuItem);
        GroupAddButtonPopMenu.add(addSvcResButtonMenuItem);
        GroupAddButtonPopMenu.add(addMirrorResButtonMenuItem);
    }

    // Multi-node builds can add a node from a cluster; all builds can add a group.
    private void initClusterAddPopupMenu() {
        if (OEM.getOEMID().isMultiNode()) {
            ClusterAddButtonPopMenu.add(addNodeButtonMenuItem);
        }
        ClusterAddButtonPopMenu.add(addGroupButtonMenuItem);
    }

    // Right-click menu of the event table: delete all, copy the selected rows, copy every row.
    private void initEventPopupMenu() {
        EventPopMenu.add(deleteEventMenuItem);
        EventPopMenu.add(copyEventMenuItem);
        EventPopMenu.add(copyAllEventsMenuItem);
    }

    private void initLinkNICAddPopupMenu() {
        NodeAddButtonPopMenu.add(addLinkButtonMenuItem);
        NodeAddButtonPopMenu.add(addNICButtonMenuItem);
    }

    private void initNoneNodePopupMenu() {
        NonePopMenu.add(addClusterMenuItemEx);
    }

    // Multi-node builds also get add node in the cluster popup.
    private void initClusterNodePopupMenu() {
        ClusterPopMenu.add(modifyClusterMenuItem);
        ClusterPopMenu.add(smtpSettingMenuItem);
        ClusterPopMenu.add(notifyManageMenuItem);
        ClusterPopMenu.add(setPasswordMenuItem);
        if (OEM.getOEMID().isMultiNode()) {
            ClusterPopMenu.add(addNodeMenuItem);
        }
        ClusterPopMenu.add(addGroupMenuItem);
    }

    // The add-resource submenu goes at the end of the group popup; mirror resources are offered
    // only in mirror builds.
    private void initGroupNodePopupMenu() {
        addResMenu.add(addIpAddrResMenuItem);
        addResMenu.add(addNetNameResMenuItem);
        addResMenu.add(addPhysicalDriverResMenuItem);
        addResMenu.add(addFileShrResMenuItem);
        addResMenu.add(addAppResMenuItem);
        addResMenu.add(addSvcResMenuItem);
        if (OEM.getOEMID().isMirror()) {
            addResMenu.add(addMirrorResMenuItem);
        }

        GroupPopMenu.add(deleteGroupMenuItem);
        GroupPopMenu.add(modifyGroupMenuItem);
        GroupPopMenu.add(setGroupCurrentOwnerMenuItem);
        GroupPopMenu.add(offlineGroupMenuItem);
        GroupPopMenu.add(onlineGroupMenuItem);
        GroupPopMenu.add(moveGroupMenuItem);

        setMenuIcon(addResMenu, "add");
        GroupPopMenu.add(addResMenu);
    }

    private void initLinkNodePopupMenu() {
        LinkPopMenu.add(deleteLinkMenuItem);
        LinkPopMenu.add(modifyLinkMenuItem);
    }

    // A NIC's popup also offers adding a link, enabled only under the conditions in
    // updateNICNodeActionEnable.
    private void initNICNodePopupMenu() {
        NICPopMenu.add(deleteNICMenuItem);
        NICPopMenu.add(modifyNICMenuItem);
        NICPopMenu.add(addLinkMenuItem);
    }

    // Deleting a node only exists in multi-node builds, and setting the active host only when
    // CENV.SHOW_ACTIVE_HOST is on.
    private void initNodeNodePopupMenu() {
        NodePopMenu.add(modifyNodeMenuItem);
        if (OEM.getOEMID().isMultiNode()) {
            NodePopMenu.add(deleteNodeMenuItem);
        }
        NodePopMenu.add(addNICMenuItem);
        NodePopMenu.add(licenseMenuItem);
        if (CENV.SHOW_ACTIVE_HOST) {
            NodePopMenu.add(setActiveNodeMenuItem);
        }
    }

    // Mirror operations are added only in mirror builds; resources shown as dependencies get only
    // the remove-dependency item.
    private void initResourceNodePopupMenu() {
        ResourcePopMenu.add(deleteResourceMenuItem);
        ResourcePopMenu.add(dependResourceMenuItem);
        ResourcePopMenu.add(modifyResourceMenuItem);
        ResourcePopMenu.add(ignoreResourceMenuItem);
        if (OEM.getOEMID().isMirror()) {
            ResourcePopMenu.add(refreshPartitionMenuItem);
            ResourcePopMenu.add(rebuildMirrorMenuItem);
            ResourcePopMenu.add(verifyMirrorMenuItem);
            ResourcePopMenu.add(syncMirrorMenuItem);
            ResourcePopMenu.add(modifyMirrorMenuItem);
            ResourcePopMenu.add(abortMirrorMenuItem);
        }

        dependResourcePopMenu.add(deleteDependMenuItem);
    }

    // Decides whether to register again with the server. A first non-null root always does; a null
    // new root never does. Otherwise it is true when a node name that was not up in the old root
    // is neither down nor unknown in the new one: a node that was NodeDown and is now NodeUp or
    // NodePaused gives true.
    private boolean needRegisterClient(ClusterRoot oldObj, ClusterRoot newObj) {
        if (oldObj == null && newObj == null) {
            return false;
        }

        if (newObj == null) {
            return false;
        }

        if (oldObj == null) {
            return true;
        }

        // l1 gets names from the new root and l2 from the old root; node names are compared as
        // plain strings across every cluster.
        ArrayList<String> l1 = new ArrayList<String>(0);
        ArrayList<String> l2 = new ArrayList<String>(0);

        Iterator newIt = newObj.getClusters().iterator();
        while (newIt.hasNext()) {
            Cluster clust = (Cluster) newIt.next();
            for (Node node : clust.getNodes()) {
                if (node.getStatus() != Node.NodeState.NodeStateUnknown &&
                        node.getStatus() != Node.NodeState.NodeDown) {
                    l1.add(node.getName());
                }
            }
        }

        Iterator oldIt = oldObj.getClusters().iterator();
        while (oldIt.hasNext()) {
            Cluster clust = (Cluster) oldIt.next();
            for (Node node : clust.getNodes()) {
                if (node.getStatus() != Node.NodeState.NodeUp) {
                    l2.add(node.getName());
                }
            }
        }

        // Keeps only names in both lists; any name left is a node that came back.
        l1.retainAll(l2);

        boolean ret = l1.size() > 0;
        l1.clear();
        l2.clear();

        return ret;
    }

    // Checks the license host ID of each up node not yet checked; its second-to-last character
    // must equal OEM.special_mark. A mismatch shows a message and ends the process on the event
    // dispatch thread; a match records the node and its cluster. Nodes whose license cannot be
    // fetched stay unchecked and are tried again on a later update.
    private void checkSpecialBuild(Cluster cluster) {
        for (Node node : cluster.getNodes()) {
            final String nodename = node.getName();

            // Licenses are only requested from nodes that are up.
            if (node.getStatus() != Node.NodeState.NodeUp)
                continue;

            if (checkedNodes.contains(nodename))
                continue;

            License license = null;
            try {
                license = WtXmlRpcClient.getLicense(WtXmlRpcClient
                        .getHostIndex(nodename));
            } catch (XmlRpcException e) {
                continue;
            }

            if (license == null)
                continue;

            String hostID = license.getHostID();
            // Host IDs of four characters or fewer are skipped without a decision.
            if (hostID == null || hostID.length() <= 4)
                continue;

            // For a host ID "ABCDEFG1" the compared character is 'G', at index length minus 2.
            if (hostID.charAt(hostID.length() - 2) != OEM.special_mark) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JOptionPane.showMessageDialog(MainUI.this, I18N.getString("MainUI.SpecialBuildNotMatch"));
                        System.exit(1);
                    }
                });
                // The loop stops after the first mismatch because the process is already set to
                // exit.
                break;
            } else {
                checkedNodes.add(nodename);
                // Once one node passes, the cluster name is recorded and update no longer calls
                // this method for that cluster.
                checkedCluster.add(cluster.getName());
            }
        }
    }

    // Installs a new cluster root and rebuilds the tree, graph, cursor and title from it. With
    // onlyAssign the root is taken and the view rebuilt even when it is the same object; without
    // it an identical or equal root returns at once, and a replaced root is handed to the delayed
    // cleanup timer.
    public void update(ClusterRoot c, boolean onlyAssign) {
        // Only the first cluster of the root is checked against the build mark.
        if (c != null && c.getClusterCount() > 0) {
            Cluster cluster = c.getCluster(0);
            String name = cluster.getName();
            if (!checkedCluster.contains(name)) {
                checkSpecialBuild(cluster);
            }
        }

        // Computed before clusterRoot is replaced, because the comparison needs the previous root.
        boolean needRegisterClient = needRegisterClient(clusterRoot, c);
        if (needRegisterClient) {
            try {
                // Any failure to register again is ignored, and the view is still rebuilt.
                WtXmlRpcClient.forceRegisterClient();
            } catch (Exception e) {

            }
        }

        // Serializes on the tree; the inner block below locks the same monitor again, which Java
        // allows.
        synchronized (tree) {
            ClusterRoot oldRoot = null;
            if (onlyAssign) {
                if (clusterRoot != c) {
                    clusterRoot = c;
                }
            } else {
                // Returning here leaves the tree, graph and title untouched when the data did not
                // change.
                if (clusterRoot == c || (c != null && c.equals(clusterRoot))) {
                    c = null;
                    return;
                }
                oldRoot = clusterRoot;
                clusterRoot = c;
            }

            // Saved before setModel, which drops the selection, so the same object can be found
            // again in the new root.
            TreePath curPath = tree.getSelectionPath();

            List<String> l = new ArrayList<String>();
            ClusterTreeModel o = null;
            synchronized (tree) {
                // l is filled from the old tree before its model is replaced and then given to the
                // expansion call, where initTree passes an empty list.
                MyComponentUtil.getClloaspedNodeList(tree, l);
                o = (ClusterTreeModel) tree.getModel();
                // Each update gets a new model; the old one, kept in o, is released later by the
                // cleanup timer.
                tree.setModel(new ClusterTreeModel(clusterRoot));
                if (clusterRoot != null) {
                    MyComponentUtil.expandAllClusterObjectTree(tree, new TreePath(clusterRoot), l);
                } else {
                    tree.setSelectionPath(null);
                }
                l.clear();
                l = null;
            }

            if (clusterRoot != null) {
                // findSelectedNodePath maps the old path onto the objects of the new root; if
                // nothing matches, row 0 is selected.
                tree.setSelectionPath(MyComponentUtil.findSelectedNodePath(curPath, clusterRoot));
                if (tree.getSelectionPath() == null)
                    tree.setSelectionRow(0);
            }

            panelClustGraph.update(clusterRoot);

            // Shows the wait cursor while any group is between states.
            updateCursor(clusterRoot);
            invalidate();
            validate();
            repaint();

            // release the replaced root and tree model later, on the GC timer
            if (oldRoot != null)
                addGCObject(oldRoot);

            if (o != null)
                addGCObject(o);

            // The wizard opens once the server allows it and the root holds no cluster;
            // showWizardDialog clears the permission before opening, so later updates do not open
            // it again.
            if (canWizard()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        showWizardDialog();
                    }
                });
            }

            updateTitle();
        }
    }

    // The object is released after CENV.GC_DELAY milliseconds on the shared timer thread, not on
    // the event dispatch thread.
    private void addGCObject(Object o) {
        gcTimer.schedule(new gcTask(o), CENV.GC_DELAY);
    }

    // Any group in any cluster whose state is not failed, unknown, offline or online, meaning one
    // in a transition, turns the cursor into a wait cursor; null clusters, groups and states are
    // skipped.
    private void updateCursor(ClusterRoot cr) {
        boolean status = false;
        if (cr != null) {
            for (int i = 0; i < cr.getClusterCount(); ++i) {
                Cluster cluster = cr.getCluster(i);
                if (cluster == null)
                    continue;
                for (int j = 0; j < cluster.getGroupCount(); ++j) {
                    Group g = cluster.getGroup(j);
                    if (g == null)
                        continue;
                    Group.GroupState state = g.getCurrentState();
                    if (state == null)
                        continue;
                    if (state != Group.GroupState.GroupFailed &&
                            state != Group.GroupState.GroupStateUnknown &&
                            state != Group.GroupState.GroupOffline &&
                            state != Group.GroupState.GroupOnline) {
                        status = true;
                        break;
                    }
                }
            }
        }
        setCursor(Cursor.getPredefinedCursor(status ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    // True only when WtXmlRpcClient allows the wizard and a root exists that holds no cluster.
    private boolean canWizard() {
        if (WtXmlRpcClient.canWizard && clusterRoot != null &&
                clusterRoot.getClusterCount() == 0) {
            return true;
        }
        return false;
    }

    public void valueChanged(TreeSelectionEvent event) {

        // A null selection is passed on, which disables the type-specific actions and clears the
        // info panel.
        ClusterObject obj = (ClusterObject) tree.getLastSelectedPathComponent();

        updateActionsEnable(obj);
        panelComponentInfoView.update(obj);
    }

    private boolean isSelectedNodeUp() {
        ClusterObject obj = (ClusterObject) tree.getLastSelectedPathComponent();
        if (obj instanceof Node) {
            return isNodeUp((Node) obj);
        }

        return false;
    }

    // Only NodeUp counts as up; paused, down and unknown nodes do not.
    private boolean isNodeUp(Node node) {
        if (node == null)
            return false;

        if (node.getStatus() != Node.NodeState.NodeUp) {
            return false;
        }

        return true;
    }

    // Looks only at the first cluster. A missing root or an empty root gives false; a cluster with
    // no nodes gives true.
    private boolean isAllNodeUp() {
        if (fakeAllNodeUp)
            return true;

        boolean ret = true;
        if (clusterRoot != null) {
            if (clusterRoot.getClusterCount() >= 1) {
                Cluster cluster = clusterRoot.getCluster(0);
                for (int j = 0; j < cluster.getNodeCount(); j++) {
                    if (!isNodeUp(cluster.getNode(j))) {
                        return false;
                    }
                }
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }

        return ret;
    }

    // The group is the selected group, or the parent of a selected resource. The result is true
    // when every preferred node of that group in the first cluster is up, including when none is
    // preferred, and false without a group, root or cluster.
    private boolean isPreferredNodeUp(ClusterObject comp) {
        if (fakeAllNodeUp)
            return true;

        Group grp = null;

        if (comp instanceof Group)
            grp = (Group) comp;
        else if (comp instanceof Resource)
            grp = (Group) (comp.getParent());

        if (grp == null)
            return false;

        boolean ret = true;
        if (clusterRoot != null) {
            if (clusterRoot.getClusterCount() >= 1) {
                Cluster cluster = clusterRoot.getCluster(0);
                for (int j = 0; j < cluster.getNodeCount(); j++) {
                    Node node = cluster.getNode(j);
                    if (grp.isNodePreferred(node.getName())) {
                        if (!isNodeUp(node)) {
                            return false;
                        }
                    }
                }
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }

        return ret;
    }

    // Admin means the user recorded for the selected cluster in the client properties is exactly
    // "admin". Finding the cluster may select row 0 as a side effect.
    public boolean isAdmin() {
        boolean admin = false;
        WtPropertiesManager manager = WtPropertiesManager.getInstance();
        Cluster c = getSelectedCluster();
        if (c != null) {
            String name = c.getName();
            ClusterProperties pcluster = null;
            if (name != null) {
                pcluster = manager.getCluster(name);
                if (pcluster != null) {
                    admin = "admin".equals(pcluster.cur_user);
                }
            }
        }

        return admin;
    }

	// Events,Console & Log table
	private JTable eventTable;

	//Clusters
	public ClusterTree tree;
	
	 //for toolbar
	private AddButtonAction addButtonAction = new AddButtonAction();

	// tree node class -> toolbar action
	private Hashtable<Class, MyItemAction> node2AddActionName = new Hashtable<>();
	private Hashtable<Class, MyItemAction> node2DeleteActionName = new Hashtable<>();
	private Hashtable<Class, MyItemAction> node2ModifyActionName = new Hashtable<>();

	// Sets every action's enabled state for the selected object. The order matters: the toolbar
	// update copies states that the group, link, NIC, node and resource updates just set, the
	// cluster update then overrides the add and modify buttons for clusters, and the mail update
	// and the lines after it override the password, notify and SMTP states set at the top.
	public void updateActionsEnable(ClusterObject node) {
		//Update the enabled stated
		refreshAction.setEnabled(node != null);
		logoffAction.setEnabled(node != null);
		backupClusterCfgAction.setEnabled(node != null);
		setPasswordAction.setEnabled(node != null);
		
		// Computed once for all the updates below; it may select row 0 and so fire valueChanged
		// before continuing.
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
		// Restoring and clearing the client configuration are admin-only.
		restoreClientCfgAction.setEnabled(isAdmin);
		clearClientCfgAction.setEnabled(isAdmin);
		// This overrides updateSMTPActionEnable, so notify and SMTP end up following isAdmin
		// alone, while set password keeps the online-node rule.
		notifyManageAction.setEnabled(isAdmin);
		smtpSettingAction.setEnabled(isAdmin);
		updateTitle();
	}

	// Appends the selected cluster and user to the console title, as the title, then " (", the
	// cluster label and name, "/", the user label and user, then ")". An empty or missing user is
	// shown as "monitor".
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
	
	// Enables the password, notify and SMTP actions when the selected cluster, or the selected
	// node's cluster, has an online node; isAdmin is not used here.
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
	
	// Sets the add, delete and modify buttons to the state of the matching type-specific action,
	// found by exact class in the three maps, and only for admin users. Nothing selected leaves
	// all three disabled.
	private void updateToolbarActionEnable(ClusterObject obj,boolean isAdmin) {
		boolean addState = false; 
		boolean deleteState = false;
		boolean modifyState = false;

		if(obj != null){
			MyItemAction action = node2AddActionName.get(obj.getClass());
			if(isAdmin && action != null)
				addState = action.isEnabled();
			
			action = node2DeleteActionName.get(obj.getClass());
			 // A resource class directly below Resource, shown under something other than a group,
			 // is a dependency entry, so the delete button follows the remove-dependency action
			 // instead.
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
	
	// For admin users with a cluster selected, modify cluster and add group follow whether the
	// cluster has an online node, and the add and modify buttons are overridden the same way; in
	// every other case modify cluster and add group are disabled.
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

	// Enables group actions from the group's state. A resource whose parent is a group acts for
	// that group, except that delete and add resource stay off. Offline allows delete, add
	// resource, online and choosing an owner; online allows offline and allows move when another
	// preferred node is online; any other state allows only offline.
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
		// Non-admin users get every group action disabled.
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
				// A group with fast failover cannot take physical drive resources, and only a
				// mirror group can take mirror resources.
				if(nGroup.getFastFailover().intValue() != 0){
					addDriverAllow = false;
				}
				
				if(nGroup.isMirror().intValue() == 0){
					addMirrorAllow = false;
				}
			}
			// Without an online preferred node, delete, online, offline, move and add resource are
			// all turned off; setting the owner keeps its state.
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
		// Unix groups cannot take file share or network name resources.
		addShareResAction.setEnabled(addResState && !isUnix);
		addNetNameResAction.setEnabled(addResState && !isUnix);
		addSvcResAction.setEnabled(addResState);
		addMirrorResAction.setEnabled(addResState && addMirrorAllow);
		
		// Group settings can be changed under the same conditions as adding resources: an offline
		// group, selected directly, with an online preferred node.
		modifyGroupAction.setEnabled(addResState);
	}

	// Link actions need admin and a selected link. Deleting also needs the owning node, reached
	// directly or through the link's NIC, to have more than one real link.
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

	// Both NIC actions need admin and a selected NIC. Adding a link needs a NIC with no links and
	// an internal or internal-and-client role; deleting needs only a NIC with no links.
	private void updateNICNodeActionEnable(ClusterObject node,boolean isAdmin) {
		boolean isNicNode = node != null && node instanceof NIC;
		if(!isAdmin) isNicNode = false;

		modifyNICAction.setEnabled(isNicNode);
		boolean isEnable = false;

		if (isNicNode) {
			NIC nic = (NIC) node;
			// haveLinks is true when the NIC has no links.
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

	// Sets node actions for admin users. setActiveState is taken before the admin check, so for
	// other users it stays true for any selected node, and SetActiveNodeAction re-checks NodeUp
	// when clicked.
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
				// Deletion needs more than two nodes in the cluster and no group working on the
				// node: three nodes allow it, two do not.
				if (cls.getNodeCount() > 2) {
					deleteNode = true;
				}
			}

			// Down nodes can neither pause nor resume, paused nodes can resume, and every other
			// state can pause.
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

		// Modifying a node, adding a NIC and viewing the license need the node to be up.
		modifyNodeAction.setEnabled(isUpNode);
		addNICAction.setEnabled(isUpNode);
		licenseAction.setEnabled(isUpNode);
		deleteNodeAction.setEnabled(!isNodeWorking && deleteNode);
		addNodeAction.setEnabled(isClusterNode);
		pauseNodeAction.setEnabled(isNodePuased);
		resumeNodeAction.setEnabled(isNodeRuning);
		setActiveNodeAction.setEnabled(setActiveState);
	}

	// For admin users with a resource selected: under a group, delete, modify and add-dependency
	// need the resource and its group both offline; under another resource, the same condition
	// enables removing that dependency instead. Mirror actions follow only the resource class, and
	// ignore needs the resource online.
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
			
			// The parent in the tree path, not the resource's own parent, decides whether this is
			// the resource itself or a dependency entry.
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
			
			
			// Windows mirror resources get every mirror action; Unix mirror resources get rebuild,
			// verify and sync only.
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

	// Called from monitor threads; the work is moved to the event dispatch thread because Swing
	// models may only be changed there.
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

	// Keeps the table near EventUtil.MAX_EVENT_SHOW rows, newest first. Rows beyond the limit are
	// dropped from the bottom before the insert: with a limit of 100 and 103 rows, rows 102, 101
	// and 100 go, then the new event becomes row 0 of 101.
	private synchronized void updateEventList(WtEvent evt) {
		int iC = eventTableModel.getRowCount();
		if (iC >= EventUtil.MAX_EVENT_SHOW) {
			int iD = iC - EventUtil.MAX_EVENT_SHOW;
			for(int i = 0 ;i<iD;i++){
				eventTableModel.removeRow(iC - 1 - i);
			}
		}

		eventTableModel.insertRow(0, evt);

		eventTable.repaint();
		eventTable.invalidate();
	}

	// Opens the modal cluster dialog only when a cluster is selected; any other selection does
	// nothing.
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

	// Opens the add-group dialog only when a cluster is selected.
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

	// Opens the node dialog only when a node is selected.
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

	// Pauses the node in a background Task by calling _node.deleteMe() and returns its result
	// code. A remote exception records a console event and leaves the code at 0, so no error
	// dialog follows.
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
				// Only code 4354 gets the "still working" message; other codes are returned
				// without one.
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
		// The frame listens for progress and the task field now points at this task, which
		// propertyChange checks.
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

	// Opens the add-link dialog only when a NIC is selected.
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

    // Opens the link dialog only when a link is selected.
    private void showModifyLinkDialog()
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if ((_object != null) && ((_object instanceof Link)))
        {
            Link _link = (Link) _object;
            ModifyLinkDialog dialog = new ModifyLinkDialog(this, true, _link);
            if (dialog != null)
            {
                dialog.showDialog();
            }
        }
    }

    // Opens the add-NIC dialog for the selected node.
    private void showAddNICDialog()
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if ((_object != null) && ((_object instanceof Node)))
        {
            Node _node = (Node) _object;
            AddNICDialog dialog = new AddNICDialog(this, true, _node);
            if (dialog != null)
            {
                dialog.showDialog();
            }
        }
    }

    // Opens the NIC dialog for the selected NIC.
    private void showModifyNICDialog()
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if ((_object != null) && ((_object instanceof NIC)))
        {
            NIC _nic = (NIC) _object;
            ModifyNICDialog dialog = new ModifyNICDialog(this, true, _nic);
            if (dialog != null)
            {
                dialog.showDialog();
            }
        }
    }

    //modify group UI
    private void showModifyGroupDialog()
    {
        // Opens the group dialog for the selected group; ModifyGroupAction is enabled only when
        // the group is offline.
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if ((_object != null) && ((_object instanceof Group)))
        {
            Group _group = (Group) _object;
            ModifyGroupDialog dialog = new ModifyGroupDialog(this, true, _group);
            if (dialog != null)
            {
                dialog.showDialog();
            }
        }
    }

    // Opens the add-resource dialog for the selected group with the model class and info panel
    // class to use. For Unix groups a Windows mirror request becomes a Unix mirror with its own
    // panel; other classes pass unchanged.
    private void showAddResourceDialog(Class<?> resourceClass, Class<?> infoPanelClass)
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if ((_object != null) && ((_object instanceof Group)))
        {
            Group _group = (Group) _object;
            if (_group.isUnix())
           {
            if (resourceClass.equals(MirrorResource.class))
            {
                resourceClass = UnixMirrorResource.class;
                infoPanelClass = UnixMirrorResourceInfoViewPanel.class;
            }
           }
            AddResourceDialog dialog = new AddResourceDialog(this, true, _group, resourceClass, infoPanelClass);
            if (dialog != null)
            {
                dialog.showDialog();
            }
        }
    }

    
    // Shows a confirmation listing the target group's nodes, online dependencies and online nodes,
    // and moves the resource only when the dialog sets go.
    public void moveResourceEx(Group srcGroup,Resource res,
    		Group dstGroup,Vector<String> nodeNameList,Vector<String> dstNodeNameList,Vector<String> onlineDepends,
    		Vector<String> onlineNodes)
    {
    	MoveResourceDialog dialog = new MoveResourceDialog(this, res.getName(), dstGroup.getName(), dstNodeNameList,
    			onlineDepends,onlineNodes);
    	if (dialog != null)
    	{
    		dialog.showDialog();
    		if(dialog.go)
    		{
    			moveResource(srcGroup,res,dstGroup,nodeNameList);
    		}
    	}
    }
    
    // Moves the resource to dstGroup, passing the source group's preferred node index, which
    // getPreferredNodeIndex(-1) supplies. Failures become a console event and a log entry, with no
    // dialog.
    private void moveResource(Group srcGroup,Resource res,
    		Group dstGroup,Vector<String> nodeNameList)
    {
        int priorNodeId = srcGroup.getPreferredNodeIndex( -1 );
        try
        {
            res.moveMe(false,priorNodeId,
            		30000L,
            		dstGroup.getName(),nodeNameList);
        }
        catch( Exception e )
        {
        	addConsoleEvent(WtMsg.WtMsg_MoveResource_Fail);
            MyLogger.log( Level.SEVERE, "Move Resource throws exception: "+e);
        }
    }
    
    // OK_CANCEL dialogs return OK_OPTION, which has the same value as YES_OPTION, so the
    // comparison matches a click on OK.
    public void addResourceDependentEx(Resource dstResouce,Resource srcResource)
    {
    	if (JOptionPane.showConfirmDialog( MainUI.this, MessageFormat.format(I18N.getString("MainUI.Are_you_sure_you_want_to_make_resource_{0}_dependent_on_another_resource_{1}"), dstResouce.getName(), srcResource.getName() ), I18N.getString("MainUI.Confirm"), JOptionPane.OK_CANCEL_OPTION ) == JOptionPane.YES_OPTION )
       {
    		addResourceDependent(dstResouce,srcResource);
    	}
    }
    
    // Makes dstResouce depend on srcResource through the preferred node index of dstResouce's
    // group; failures become a console event.
    void addResourceDependent(Resource dstResouce,Resource srcResource)
    {
        int priorNodeId = dstResouce.getGroup().getPreferredNodeIndex( -1 );
        try
        {
        	dstResouce.setDependRelation(srcResource.getName(), false, priorNodeId);
        }
        catch(XmlRpcException e)
        {
        	addConsoleEvent(WtMsg.WtMsg_DependResource_Fail);
        	MyLogger.log( Level.SEVERE, "Modify Resource dependence throws exception: "+e);
        }
    }
    
    //show online a group dialog
    public void showOnlineGroupDialogEx(final Group _group, final String _nodeName)
    {
    	if ( JOptionPane.showConfirmDialog( MainUI.this,
                MessageFormat.format( I18N.getString("MainUI.Are_you_sure_you_want_to_online_group_{0}_at_node_{1}"),
                _group.getName(), _nodeName ), I18N.getString("MainUI.Confirm"),  JOptionPane.OK_CANCEL_OPTION ) == JOptionPane.YES_OPTION )
        {
        	showOnlineGroupDialog( _group,_nodeName);
        }
    }
    
    // Brings the group online on _nodeName in a background Task and returns the remote result
    // code.
    private void showOnlineGroupDialog( final Group _group, final String _nodeName )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Onlining_Group") + _group.getName() );
                int ret = 0;
                try
                {
                    ret = _group.Online( _nodeName );
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_OnlineGroup_Fail );
                    MyLogger.log( Level.SEVERE, "showOnlineGroupDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this,MessageFormat.format( I18N.getString("MainUI.Group_{0}_is_still_working,_cannt_online_the_group"),String.valueOf( _group.getName() ) ), I18N.getString("MainUI.Error"),  JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    //show destroy a group dialog
    private void showDestoryGroupDialog( final Group _group )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Destoring_Group") + _group.getName() );
                int ret = 0;
                try
                {
                    ret = _group.deleteMe();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_Destory_Fail );
                    MyLogger.log( Level.SEVERE, "showDestoryGroupDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Group_{0}_is_still_working,_cannt_pause_the_group"), String.valueOf( _group.getName() ) ), I18N.getString("MainUI.Error"),  JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    //show delete a group dialog
    private void showDeleteGroupDialog( final Group _group )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Deleting_Group") + _group.getName() );
                int ret = 0;
                try
                {
                    ret = _group.deleteMe();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_DeleteGroup_Fail );
                    MyLogger.log( Level.SEVERE, "showDeleteGroupDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Group_{0}_is_still_working,_cannt_delete_the_group"), String.valueOf( _group.getName() ) ), I18N.getString("MainUI.Error"),  JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    //offline group dialog
    private void showOfflineGroupDialog( final Group _group )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Offlining_Group") + _group.getName() );
                int ret = 0;
                try
                {
                    ret = _group.Offline();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_OfflineGroup_Fail );
                    MyLogger.log( Level.SEVERE, "showOfflineGroupDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Group_{0}_is_still_working,_cannt_offline_the_group"), String.valueOf( _group.getName() ) ), I18N.getString("MainUI.Error"),  JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    // Opens the resource dialog for the selected resource. For a mirror resource, canDeleteMirror
    // must return null first; any other return value is a message that is shown and stops the
    // dialog.
    private void showModifyResourceDialog()
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if ((_object != null) && ((_object instanceof Resource)))
        {
            Resource _resource = (Resource) _object;
            if(_resource instanceof MirrorResource)
            {
                String r = ((MirrorResource)_resource).canDeleteMirror();
                if(r!=null)
                {
                    JOptionPane.showMessageDialog(this,r);
                    return;
                }
            }
            ModifyResourceDialog dialog = new ModifyResourceDialog(this, true, _resource);
            if (dialog != null)
            {
                dialog.showDialog();
            }
        }
    }

    // Deletes the resource in a background Task; a remote exception leaves the code at 0 and
    // records a console event.
    private void showDeleteResourceDialog( final Resource _resource )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Deleting_Resource") + _resource.getName() );
                int ret = 0;
                try
                {
                    ret = _resource.deleteMe();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_DeleteRosource_Fail );
                    MyLogger.log( Level.SEVERE, "showDeleteResourceDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Resource_{0}_is_still_working,_cannt_delete_the_resource"), String.valueOf( _resource.getName() ) ), I18N.getString("MainUI.Error"), JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    // Deletes the node in a background Task. On code 0 it also drops the node's RPC address, using
    // the port from the SystemConfig of the root two levels up (node, cluster, root).
    private void showDeleteNodeDialog( final Node _node )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Deleting_Node") + _node.getName() );
                int ret = 0;
                try
                {
                    ret = _node.deleteMe();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_DeleteNode_Fail );
                    MyLogger.log( Level.SEVERE, "showDeleteNodeDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Node_{0}_is_still_working,_cannt_delete_the_node."), String.valueOf( _node.getName() ) ), I18N.getString("MainUI.Error"), JOptionPane.ERROR_MESSAGE );
                }
                // Only a successful delete removes the address, so a failed delete keeps the node
                // reachable.
                if( ret == 0 )
                {
                    try
                    {
                        WtXmlRpcClient.deleteURL(_node.getName(), 
                        		((ClusterRoot) ((ClusterRoot)_node.getParent().getParent())).getSystemConfig().getRpcPort()
                        		.toString());
                    }
                    catch( MalformedURLException e )
                    {
                        MyLogger.log( Level.SEVERE, MainUI.class.getName(), "doRealLongTimeWork", null, e );
                    }
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    //move group dialog
    public void showMoveGroupDialogEx(final Group _group, final String _nodeName)
    {
    	if ( JOptionPane.showConfirmDialog( MainUI.this,
                MessageFormat.format( I18N.getString("MainUI.Are_you_sure_you_want_to_move_group_{0}_to_node_{1}"),
                _group.getName(), _nodeName ), I18N.getString("MainUI.Confirm"),  JOptionPane.OK_CANCEL_OPTION ) == JOptionPane.YES_OPTION )
        {
        	showMoveGroupDialog( _group,_nodeName);
        }
    }
    
    // Moves the group to _nodeName in a background Task; the note names both the group and the
    // target node.
    private void showMoveGroupDialog( final Group _group, final String _nodeName )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( MessageFormat.format( I18N.getString("MainUI.Moving_Group_{0}_to_node_{1}"), String.valueOf( _group.getName() ), String.valueOf( _nodeName ) ) );
                int ret = 0;
                try
                {
                    ret = _group.Move( _nodeName );
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_MoveGroup_Fail );
                    MyLogger.log( Level.SEVERE, "showMoveGroupDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Group_{0}_is_still_working,_cannt_move_the_group."), String.valueOf( _group.getName() ) ), I18N.getString("MainUI.Error"), JOptionPane.ERROR_MESSAGE );
                }

                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    // Removes the dependency of _resource on _parentRes in a background Task, passing true and -1
    // to deleteDependRelation; this task shows no error dialog.
    private void deleteDependResourceDialog( final Resource _resource, final Resource _parentRes )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Deleting_Dependence") );
                int ret = 0;
                try
                {
                    ret = _resource.deleteDependRelation( _parentRes.getName(), true,-1 );
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_DeleteDepend_Fail );
                    MyLogger.log( Level.SEVERE, "deleteDependResourceDialog throws exception: "+e);
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    // Deletes the whole cluster in a background Task; code 4354 shows the "still working" error.
    private void showDeleteClusterDialog( final Cluster _cluster )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Deleting_Cluster") + _cluster.getName() );
                int ret = 0;
                try
                {
                    ret = _cluster.deleteMe();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_DeleteCluster_Fail );
                    MyLogger.log( Level.SEVERE, "showDeleteClusterDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Cluster_{0}_is_still_working,_cannt_delete_the_cluster."), String.valueOf( _cluster.getName() ) ), I18N.getString("MainUI.Error"),  JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    // Walks up from the selected object to its cluster; a root resolves to its first cluster, or
    // to null when it has none. With nothing selected it first selects row 0, which fires
    // valueChanged before the walk continues.
    private Cluster getSelectedCluster()
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if( _object == null )
        {
            tree.setSelectionRow( 0 );
            _object = (ClusterObject) tree.getLastSelectedPathComponent();
        }

        while( ( _object != null ) && !( _object instanceof Cluster ) )
        {
            if( _object instanceof ClusterRoot )
            {
                if( ( (ClusterRoot) _object ).getClusterCount() > 0 )
                {
                    _object = (ClusterObject) ( (ClusterRoot) _object ).getCluster( 0 );
                }
                else
                {
                    _object = null;
                }
            }
            else
            {
                _object = (ClusterObject) _object.getParent();
            }
        }

        return (Cluster) _object;
    }

    // SMTP settings belong to the root's SystemConfig; the dialog opens only when a cluster can be
    // resolved.
    private void showSMTPSettingDialog()
    {        
        Cluster clu = getSelectedCluster();
        
        if( clu != null )
        {
            SystemConfig sc =((ClusterRoot) clu.getParent()).getSystemConfig(); 
            SMTPSettingDialog dialog = new SMTPSettingDialog( this, true, sc);
            if( dialog != null )
            {
                dialog.showDialog();
            }
            
        } 
    }
    
    // Fetches the selected node's license through its host index before opening the dialog; a
    // failed fetch shows an error naming the node, and no dialog opens.
    private void ShowLicenseDialog()
    {
    	ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
    	if ((_object != null) && ((_object instanceof Node)))
    	{
    		Node _node = (Node) _object;
    		License li;
			try {
				li = WtXmlRpcClient.getLicense(WtXmlRpcClient.getHostIndex(_node.getName()));
			} catch (XmlRpcException ex) {
                JOptionPane.showMessageDialog( this, 
                		MessageFormat.format( 
                		I18N.getString("MainUI.CannotGetLicense"), _node.getName() ) );
				return;
			}
    		LicenseDialog dialog = new LicenseDialog(this, _node,li);
    		if (dialog != null)
    		{
    			dialog.showDialog();
    		}
    	}
    }
    
    // Notification settings use the same root SystemConfig as the SMTP dialog.
    private void showNotifyManageDialog()
    {
    	Cluster clu = getSelectedCluster();
        if( clu != null )
        {
            SystemConfig sc =((ClusterRoot) clu.getParent()).getSystemConfig(); 
            NotifyManageDialog dialog = new NotifyManageDialog( this, true, sc);
            if( dialog != null )
            {
                dialog.showDialog();
            }
            
        } 
    }
    
    // The password dialog gets the resolved cluster; with no cluster nothing opens.
    private void showSetPasswordDialog()
    {
    	Cluster clu = getSelectedCluster();
		if (clu != null)
		{
			SetPasswordDialog dialog = new SetPasswordDialog(this, true,clu);
			if (dialog != null)
			{
				dialog.showDialog();
			}

		}

    }

    // Opens the creation wizard, first asking for confirmation when a cluster is already managed;
    // only OK continues. The wizard permission is cleared before the dialog so update does not
    // open a second wizard.
    private void showWizardDialog()
    {
        if( clusterRoot != null && clusterRoot.getClusterCount() != 0 )
        {
            if( JOptionPane.showConfirmDialog( MainUI.this, I18N.getString("MainUI.Current_have_cluster_managed,_are_you_sure_want_to_use_wizard_to_create_another_cluster") ) != JOptionPane.OK_OPTION )
            {
                return;
            }
        }
            WtXmlRpcClient.canWizard = false;
        // A null cluster means creating a new cluster; AddNodeAction passes a cluster to the same
        // dialog to add a node.
        WtWizardDialog dialog = new WtWizardDialog( this,
                                                    I18N.getString("MainUI.Create_Cluster_Wizard"), true, null );
        if( dialog != null )
        {
            dialog.showDialog();
        }
    }

    // Deletes the link in a background Task; DeleteLinkAction has already run its mirror and
    // last-link checks.
    private void showDeleteLinkDialog( final Link _link )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Deleting_Link") + _link.getName() );
                int ret = 0;
                try
                {
                    ret = _link.deleteMe();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_DeleteLink_Fail );
                    MyLogger.log( Level.SEVERE, "showDeleteLinkDialog throws exception: "+e );
                }
                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Link_{0}_is_still_working,_cannt_delete_the_link."), String.valueOf( _link.getName() ) ), I18N.getString("MainUI.Error"), JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

	// Menu mnemonics for the menu bar. They are static, so they exist before any instance, even
	// though they are declared after their first use.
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

	// Runs on the event dispatch thread: EventUtil saves and deletes the log file, then, when
	// deleteLog is set, every table row is removed.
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
				// size is read once, and row 0 is removed each time, so later rows move up and no
				// index goes past the end.
				for (int idx = 0, size = eventTableModel.getRowCount(); idx < size; idx++) {
					eventTableModel.removeRow(0);
				}
			}
		}
	}

	// Deletes the NIC in a background Task after DeleteNICAction has run its checks.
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

	// Forwards Task progress to the monitor. When the task is done or the user cancelled, it
	// beeps, and a cancel also interrupts the worker. It always checks the task field, which is
	// the most recently started task.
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

	// Refreshes the localized name and tooltip of every action-backed item in one menu. Separators
	// come back as null from getItem and are skipped; submenus carry no action, so their items are
	// not reached here.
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

	// Re-applies localized menu titles and mnemonics, then refreshes every menu bar item's action.
	// Popup items and toolbar buttons bound to the same actions change too, because buttons follow
	// their action's properties.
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

	// Connects to a cluster from the client properties. With useDefault, stored admin or monitor
	// passwords connect without a dialog; otherwise a logon dialog picks the cluster and user. A
	// new cluster name creates a properties entry, the choice to save the password is applied, and
	// manageCluster starts the connection, after disconnecting first when the chosen cluster
	// differs from clusterName.
	public void connectCluster(boolean useDefault, String clusterName) {

		WtPropertiesManager wtPropertiesManager = WtPropertiesManager
				.getInstance();

		ClusterProperties cluster = null;
		String user = null;
		String cn = clusterName;
		// The default cluster uses the admin password when one is stored, otherwise the monitor
		// password; with neither, user stays null and the logon dialog opens.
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

			// With nothing stored at all, no dialog opens; cluster becomes null and the code after
			// this block starts the wizard.
			if (useDefault
					&& wtPropertiesManager.getAllClusterNames().size() == 0) {
				cluster = null;
			} else {
				LogonDialog logonDialog = new LogonDialog(this, cluster);
				logonDialog.showDialog();
				String clusterName1 = logonDialog.selectedClusterFn;
				String actualClusterName = null;
				String connectedIPs[] = new String[0];
				// A null full name means the dialog was closed without choosing, and no connection
				// is made.
				if (clusterName1 != null) {

					String parts[] = ClusterProperties
							.parseClusterFullName(clusterName1);
					// parts[0] is the cluster name and the rest are addresses, so {name, a1, a2}
					// creates an entry with both addresses on port 17550 when the name is not yet
					// known.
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
						// Before an admin logon replaces them, the previous current password is
						// kept as down_grade_passwd.
						if (logonDialog.selectedUser.equals("admin")) {

							cluster.down_grade_passwd = cluster.cur_pass;
						}
						cluster.cur_user = logonDialog.selectedUser;
						cluster.cur_pass = logonDialog.selectedPass;
						// Saving stores the new password; not saving records null for that user.
						if (logonDialog.savePass) {
							wtPropertiesManager.setClusterPassword(
									cluster.clusterName, cluster.cur_user,
									cluster.cur_pass);
						} else {
							wtPropertiesManager.setClusterPassword(
									cluster.clusterName, cluster.cur_user, null);
						}
						// Switching from a named cluster to a different one first disconnects the
						// current connection.
						if (clusterName != null
								&& !actualClusterName.equals(clusterName)) {
							manageCluster(null, true, useDefault);
						}
						// util is true when the chosen cluster differs from clusterName, including
						// when clusterName is null, which lets manageCluster show the placeholder
						// root first.
						manageCluster(cluster,
								!actualClusterName.equals(clusterName),
								useDefault);
					}
				}
			}
			// A missing cluster in default mode goes to manageCluster with null and is_login true,
			// which opens the wizard.
			if (cluster == null && useDefault) {
				manageCluster(cluster, true, useDefault);
			}
		} else {

			// Stored credentials go straight into the session fields and the connection starts
			// without a dialog.
			cluster.cur_user = user;
			if (user.equals("monitor")) {
				cluster.cur_pass = cluster.monitor_pass;
			} else {
				cluster.cur_pass = cluster.admin_pass;
			}
			manageCluster(cluster, true, useDefault);
		}
	}

	// Lists mirror resources whose iSCSI target addresses include the link's address, as
	// "name[address]", so DeleteLinkAction can refuse the delete. Only groups marked as mirror
	// groups are scanned, and Unix mirror resources are not examined.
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
							// Members arrive as maps; only entries that are MirrorMember instances
							// carry a target to compare.
							for (HashMap member : tr.getMirrorMembers()) {

								if (member instanceof MirrorResource.MirrorMember) {
									MirrorResource.MirrorMember tme = (MirrorResource.MirrorMember) member;
									String targetAddress = tme
											.getISCSITarget()
											.getTargetCIDRAddress();
									if (targetAddress != null) {

										// The target is a comma-separated list; each non-empty
										// entry is reduced to an address through SubnetUtils and
										// compared without regard to case.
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
									// Stops scanning a resource's members after its first match,
									// so each resource is listed once.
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

	// Collects IP address resources in the node's cluster that are bound to this NIC's MAC. pp
	// gets those with no binding to any other NIC of the same node, and active_addresses gets
	// those bound here that are not offline; both are shown as "name[ip]".
	private void deleteNICPreCheck(NIC tn, Vector<String> pp,
			Vector<String> active_addresses) {

		Node tno = (Node) tn.getParent();
		Cluster gc = (Cluster) tno.getParent();
		String nicName = tn.getPhysicalAddress();
		Vector<String> macAddrs = new Vector<String>();
		// MACs of every NIC on the same node, used to tell whether a resource has another NIC to
		// fall back to.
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
						// A network entry matching this NIC sets exactMatch; one matching another
						// NIC of the node sets succeed. A resource bound to this NIC and a second
						// NIC of the node is therefore not placed in pp.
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

	// Paints a split pane divider in a solid colour by wrapping its border; only Basic split pane
	// UIs expose the divider, so others keep their look.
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

				/**
				 * Fills the whole area with the colour, then paints each child, such as the
				 * one-touch arrow buttons, on top so they stay visible.
				 */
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
							// Each child gets a Graphics clipped and translated to its bounds, so
							// it paints in its own coordinates; the copy is released right after.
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
			// An existing border stays outside and the colour fill goes inside it.
			if (oldBorder == null) {

				oldBorder = bg;
			} else {
				oldBorder = BorderFactory.createCompoundBorder(oldBorder, bg);
			}

			bspd.setBorder(oldBorder);

		}
	}

	// Short form for icons in the "toolbar" image folder.
	private void setActionIcon(MyItemAction action, String s) {

		setActionIcon(action, "toolbar", s);
	}

	// Builds both icon paths: prefix "toolbar" and name "add" give "toolbar/add_small.png" and
	// "toolbar/add.png", while a null prefix gives "add_small.png" and "add.png". Menu items show
	// the small icon and toolbar buttons prefer the large one.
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

	// JMenu has no action, so its small icon from the toolbar folder is set directly.
	private void setMenuIcon(JMenuItem item, String s) {

		item.setIcon(MyComponentUtil.createImageIcon("toolbar/" + s
				+ "_small.png"));
	}

	// Opens the dependency dialog when a resource is selected; the dialog chooses what the
	// resource depends on.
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

	// Copies the selected rows to the system clipboard, one row's text per line. Selected indices
	// are used directly on the model's data vector, which holds because the table has no sorter.
	private void copyEvents() {
		StringBuffer sb = new StringBuffer();

		Vector clipVector = eventTableModel.getDataVector();
		int[] selectedRows = eventTable.getSelectedRows();
		for (int idx = 0; idx < selectedRows.length; idx++) {
			sb.append(clipVector.get(selectedRows[idx])).append("\n");
		}
		// The StringSelection serves as both contents and clipboard owner.
		StringSelection stringSelection = new StringSelection(sb.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard()
				.setContents(stringSelection, stringSelection);
	}

	// Copies every row in model order, newest first, one line each.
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

	// Asks whether to save the log first: Yes picks a file, No deletes without saving, Cancel or
	// closing does nothing. The deletion itself is queued to the event dispatch thread.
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

	// Asks the active host to refresh its partition data with the remote method
	// "WnRefreshPartInfo"; failures are only logged.
	private void refreshPartition() {
		try {
			WtXmlRpcClient.execute("WnRefreshPartInfo", new Object[] { new Boolean(true) }, true, WtXmlRpcClient.getActiveHostIndex());
		} catch (Exception e) {
			MyLogger.log(Level.SEVERE, "Refresh partition throws exception: " + e);
		}
	}

	private void InitMirror() {

	}

	// Rebuilds a Unix mirror: canRebuildMirror must return null, the dialog supplies a source, and
	// the rebuild runs on the host that currently owns the mirror. The start result, including any
	// exception as failure, is reported in a message.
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
				// A null source means the dialog was cancelled and nothing is sent.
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

  // Event table
  private EventTableModel eventTableModel = new EventTableModel(columnNames, 0);

  // check whether self node is a member of a cluster that has at least one node up
  public boolean SelfInCluster()
  {
    boolean bRet = false;

    // clusterRoot may be null
    if ( (clusterRoot == null) || (clusterRoot.getClusterCount() < 1))
    {
      // no cluster
      bRet = false;
    }
    else
    {
      // Only the first cluster is checked: it must have a node that is up, and then some node's
      // name must match this machine's short or long host name, ignoring case.
      boolean bHasNodeUp = false;
      Cluster cluster = clusterRoot.getCluster(0);

      // at least one node up
      for (int idx = 0; idx < cluster.getNodeCount(); idx++)
      {
        if (isNodeUp(cluster.getNode(idx)))
        {
          bHasNodeUp = true;
          break;
        }
      }

      // check if self in cluster
      if (bHasNodeUp)
      {
        for (int idx = 0; idx < cluster.getNodeCount(); idx++)
        {
          Node node = cluster.getNode(idx);
          if (CENV.HOSTNAME.equalsIgnoreCase(node.getName()))
          {
            bRet = true;
            break;
          }

          if (CENV.HOSTNAME_LONG.equalsIgnoreCase(node.getName()))
          {
            bRet = true;
            break;
          }
        }
      }
    }

    return bRet;
  }

  // Marks an online resource as ignored after confirmation; it starts disabled until a selection
  // enables it.
  class IgnoreResourceAction
      extends MyItemAction
  {
    public IgnoreResourceAction()
    {
      super("IGNORE_RESOURCE");
      putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_IGNORE_RESOURCE);
      setActionIcon(this, "ignore");
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
      ClusterObject cluobj = (ClusterObject) tree.getLastSelectedPathComponent();
      Resource res = null;

      if (cluobj instanceof Resource)
      {
        res = (Resource) cluobj;
      }

      if (res != null)
      {
        IgnoreResource(res);
      }
    }
  }

  // Shows the mirror waiting dialog. Besides selection, its enabled state is also driven by
  // MirrorWaitingDialog.MainUINotifer through SwingUpdateThread.
  class WaitingMirrorAction
      extends MyItemAction
  {
    public WaitingMirrorAction()
    {
      super("WAITING_MIRROR");
      putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_WAITING_MIRROR);
      setActionIcon(this, "waiting");
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
      MainUI.this.showWaitingMirror();
    }
  }

  // Aborts a running mirror operation on the selected Windows mirror resource.
  class AbortMirrorProgressAction
      extends MyItemAction
  {
    public AbortMirrorProgressAction()
    {
      super("ABORT_MIRROR");
      putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_ABORT_MIRROR);
      setActionIcon(this, "abort-mirror");
    }

    public void actionPerformed(ActionEvent e)
    {
      ClusterObject cluobj = (ClusterObject) tree.getLastSelectedPathComponent();
      MirrorResource mirres = null;

      if (cluobj instanceof MirrorResource)
      {
        mirres = (MirrorResource) cluobj;
      }

      if (mirres != null)
      {
        AbortMirrorProgress(mirres);
      }
    }
  }

  // Handler of the event table's delete item.
  class DeleteEventAction
      extends MyItemAction
  {
    public DeleteEventAction()
    {
      super("DELETE_EVENT");
      putValue(Action.MNEMONIC_KEY, new Integer('D'));
    }

    public void actionPerformed(ActionEvent e)
    {
      deleteEvents();
    }
  }

  // Handler of the copy-all item in the event table popup.
  class CopyAllEventsAction
      extends MyItemAction
  {
    public CopyAllEventsAction()
    {
      super("COPY_ALL_EVENTS");
      putValue(Action.MNEMONIC_KEY, new Integer('S'));
    }

    public void actionPerformed(ActionEvent e)
    {
      copyAllEvents();
    }
  }

  // Handler of the copy-selected item in the event table popup.
  class CopyEventAction
      extends MyItemAction
  {
    public CopyEventAction()
    {
      super("COPY_EVENT");
      putValue(Action.MNEMONIC_KEY, new Integer('C'));
    }

    public void actionPerformed(ActionEvent e)
    {
      copyEvents();
    }
  }

  // Refreshes partition data on the active host.
  class RefreshPartAction
      extends MyItemAction
  {
    public RefreshPartAction()
    {
      super("REFRESH_PARTITION");
      putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_REFRESH_PARTITION);
      setActionIcon(this, null, "refresh-part");
    }

    public void actionPerformed(ActionEvent e)
    {
      refreshPartition();
    }
  }

  class InitMirrorAction
      extends MyItemAction
  {
    public InitMirrorAction()
    {
      super("INIT_MIRROR");
      putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_INIT_MIRROR);
      setActionIcon(this, "init-mirror");
    }

    public void actionPerformed(ActionEvent e)
    {
      InitMirror();
    }
  }

  // Chooses the rebuild path by the selected resource class, Windows or Unix mirror; other
  // selections do nothing.
  class RebuildMirrorAction
      extends MyItemAction
  {
    public RebuildMirrorAction()
    {
      super("FULL_REBUILD_MIRROR");
      putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_FULL_REBUILD_MIRROR);
      setActionIcon(this, "rebuild-mirror");
    }

    public void actionPerformed(ActionEvent e)
    {
      ClusterObject cluobj = (ClusterObject) tree.getLastSelectedPathComponent();

      if (cluobj instanceof MirrorResource)
      {
        MirrorResource mirres = (MirrorResource) cluobj;

        if (mirres != null)
        {
          RebuildMirror(mirres);
        }
      }
      else if (cluobj instanceof UnixMirrorResource)
      {
        UnixMirrorResource mirres = (UnixMirrorResource) cluobj;

        if (mirres != null)
        {
          RebuildUnixMirror(mirres);
        }
      }
    }
  }

  // Chooses the verify path by mirror class; Unix verification asks only for confirmation.
  class VerifyMirrorAction
      extends MyItemAction
  {
    public VerifyMirrorAction()
    {
      super("VERIFY_MIRROR");
      putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_VERIFY_MIRROR);
      setActionIcon(this, "verify-mirror");
    }

    public void actionPerformed(ActionEvent e)
    {
      ClusterObject cluobj = (ClusterObject) tree.getLastSelectedPathComponent();

      if (cluobj instanceof MirrorResource)
      {
        MirrorResource mirres = (MirrorResource) cluobj;

        if (mirres != null)
        {
          VerifyMirror(mirres);
        }
      }
      else if (cluobj instanceof UnixMirrorResource)
      {
        UnixMirrorResource mirres = (UnixMirrorResource) cluobj;

        if (mirres != null)
        {
          VerifyUnixMirror(mirres);
        }
      }
    }
  }

  // Chooses the fast sync path by mirror class.
  class SyncMirrorAction
      extends MyItemAction
  {
    public SyncMirrorAction()
    {
      super("FAST_SYNC_MIRROR");
      putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_FAST_SYNC_MIRROR);
      setActionIcon(this, "sync-mirror");
    }

    public void actionPerformed(ActionEvent e)
    {
      ClusterObject cluobj = (ClusterObject) tree.getLastSelectedPathComponent();

      if (cluobj instanceof MirrorResource)
      {
        MirrorResource mirres = null;
        mirres = (MirrorResource) cluobj;

        if (mirres != null)
        {
          SyncMirror(mirres);
        }
      }
      else if (cluobj instanceof UnixMirrorResource)
      {
        UnixMirrorResource mirres = null;
        mirres = (UnixMirrorResource) cluobj;

        if (mirres != null)
        {
          SyncUnixMirror(mirres);
        }
      }
    }
  }

  // Changes settings of a Windows mirror resource only.
  class ModifyMirrorConfigAction
      extends MyItemAction
  {
    public ModifyMirrorConfigAction()
    {
      super("MODIFY_MIRROR");
      putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY_MIRROR_MODIFY_CONFIG);
      setActionIcon(this, "modify-mirror");
    }

    public void actionPerformed(ActionEvent e)
    {
      ClusterObject cluobj = (ClusterObject) tree.getLastSelectedPathComponent();
      MirrorResource mirres = null;

      if (cluobj instanceof MirrorResource)
      {
        mirres = (MirrorResource) cluobj;
      }

      if (mirres != null)
      {
        ModifyMirrorConfig(mirres);
      }
    }
  }

  // Rebuilds a Windows mirror: canRebuildMirror must return null, the dialog picks a member, and
  // its disk signature and partition index go to the host that owns the mirror. Any exception
  // counts as a failed start, and the outcome is shown in a message.
  private void RebuildMirror(MirrorResource mirres)
  {
    // check if it can rebuild
    ArrayList msgList  = new ArrayList();
    String error = mirres.canRebuildMirror(msgList);

    if (error != null)
    {
      JOptionPane.showMessageDialog(this, error);
      return;
    }

    int mirUID = mirres.getMirrorUID(); // for server call
    String mirName = mirres.getName();

    SyncRebuildMirrorDialog srmd = new SyncRebuildMirrorDialog(this,
        true /* rebuild */,
        true,
        mirres);

    if (srmd != null)
    {
      srmd.showDialog();

      // A null member means the dialog was cancelled.
      if (srmd.member != null)
      {
        String diskSig = srmd.member.getDiskSignature();
        int partIndex = srmd.member.getPartIndex();

        boolean res = false;

        try
        {
          res = WtXmlRpcClient.rebuildMirror(WtXmlRpcClient.getHostIndex(mirres.getCurrentOwner(), true),
              mirName,
              mirUID,
              diskSig,
              partIndex);
        }

        catch (Exception e)
        {
          res = false;
        }

        String format = I18N.getString("MainUI.Rebuild_mirror_{0}_fail_to_start");

        if (res)
        {
          format = I18N.getString("MainUI.Rebuild_mirror_{0}_start_success");
        }

        JOptionPane.showMessageDialog(this,
            MessageFormat.format(format,
            mirName));
      }
    }
  }

  // Verifies a Windows mirror after canVerifyMirror returns null; the dialog sets abort on cancel
  // and chooses between fast and full verification.
  private void VerifyMirror(MirrorResource mirres)
  {
    // check if it can verify
    String error = mirres.canVerifyMirror();

    if (error != null)
    {
      JOptionPane.showMessageDialog(this, error);
      return;
    }

    int mirUID = mirres.getMirrorUID(); // for server call
    String mirName = mirres.getName();

    VerifyMirrorDialog vmd = new VerifyMirrorDialog(this, true);

    if (vmd != null)
    {
      vmd.showDialog();

      if (vmd.abort == false)
      {
        boolean isFastVerify = vmd.isFastVerify();
        boolean res = false;

        try
        {
          res = WtXmlRpcClient.verifyMirror(WtXmlRpcClient.getHostIndex(mirres.getCurrentOwner(), true),
              mirName,
              mirUID,
              isFastVerify);
        }

        catch (Exception e)
        {
          res = false;
        }

        String format = I18N.getString("MainUI.Verify_mirror_{0}_fail_to_start");

        if (res)
        {
          format = I18N.getString("MainUI.Verify_mirror_{0}_start_success");
        }

        JOptionPane.showMessageDialog(this,
            MessageFormat.format(format,
            mirName));
      }
    }
  }

  // Unix mirrors are verified without an options dialog: only Yes starts it, and No or Cancel do
  // nothing.
  private void VerifyUnixMirror(UnixMirrorResource mirres)
  {
    // check if it can verify
    String error = mirres.canVerifyMirror();

    if (error != null)
    {
      JOptionPane.showMessageDialog(this, error);
      return;
    }

    int mirUID = mirres.getMirrorUID(); // for server call
    String mirName = mirres.getName();

    int confirmOption = JOptionPane.showConfirmDialog(this,
        MessageFormat.format(I18N.getString("MainUI.Are_you_sure_to_verify_mirror_resource_{0}?"),
        mirName),
        I18N.getString("MainUI.Confirm"),
        JOptionPane.YES_NO_CANCEL_OPTION);

    if (confirmOption == JOptionPane.YES_OPTION)
    {
      boolean res = false;

      try
      {
        // false for slow verify
        res = WtXmlRpcClient.verifyMirror(WtXmlRpcClient.getHostIndex(mirres.getCurrentOwner(), true),
            mirName,
            mirUID,
            false);
      }

      catch (Exception e)
      {
        res = false;
      }

      String format = I18N.getString("MainUI.Verify_mirror_{0}_fail_to_start");

      if (res)
      {
        format = I18N.getString("MainUI.Verify_mirror_{0}_start_success");
      }

      JOptionPane.showMessageDialog(this,
          MessageFormat.format(format,
          mirName));
    }
  }

  // Fast-syncs a Windows mirror from the member the dialog picks, like a rebuild but with the sync
  // remote call.
  private void SyncMirror(MirrorResource mirres)
  {
    // check if it can sync
    String error = mirres.canSyncMirror();

    if (error != null)
    {
      JOptionPane.showMessageDialog(this, error);
      return;
    }

    int mirUID = mirres.getMirrorUID(); // for server call
    String mirName = mirres.getName();

    SyncRebuildMirrorDialog srmd = new SyncRebuildMirrorDialog(this,
        false, /* sync */
        true,
        mirres);

    if (srmd != null)
    {
      srmd.showDialog();

      if (srmd.member != null)
      {
        String diskSig = srmd.member.getDiskSignature();
        int partIndex = srmd.member.getPartIndex();

        boolean res = false;

        try
        {
          res = WtXmlRpcClient.syncMirror(WtXmlRpcClient.getHostIndex(mirres.getCurrentOwner(), true),
              mirName,
              mirUID,
              diskSig,
              partIndex);
        }

        catch (Exception e)
        {
          res = false;
        }

        String format = I18N.getString("MainUI.Sync_mirror_{0}_fail_to_start");

        if (res)
        {
          format = I18N.getString("MainUI.Sync_mirror_{0}_start_success");
        }

        JOptionPane.showMessageDialog(this,
            MessageFormat.format(format,
            mirName));
      }
    }
  }

  // Fast-syncs a Unix mirror from the source the dialog returns, with 0 in place of a partition
  // index.
  private void SyncUnixMirror(UnixMirrorResource mirres)
  {
    // check if it can sync
    String error = mirres.canSyncMirror();

    if (error != null)
    {
      JOptionPane.showMessageDialog(this, error);
      return;
    }

    int mirUID = mirres.getMirrorUID(); // for server call
    String mirName = mirres.getName();

    SyncRebuildMirrorDialog srmd = new SyncRebuildMirrorDialog(this,
        false, /* sync */
        true,
        mirres);

    if (srmd != null)
    {
      srmd.showDialog();

      String unixRebuildSrc = srmd.unixRebuildSource;

      if (unixRebuildSrc != null)
      {
        boolean res = false;

        try
        {
          res = WtXmlRpcClient.syncMirror(WtXmlRpcClient.getHostIndex(mirres.getCurrentOwner(), true),
              mirName,
              mirUID,
              unixRebuildSrc,
              0);
        }

        catch (Exception e)
        {
          res = false;
        }

        String format = I18N.getString("MainUI.Sync_mirror_{0}_fail_to_start");

        if (res)
        {
          format = I18N.getString("MainUI.Sync_mirror_{0}_start_success");
        }

        JOptionPane.showMessageDialog(this,
            MessageFormat.format(format,
            mirName));
      }
    }
  }

  // Non-mirror builds never create the dialog, so this does nothing there.
  private void showWaitingMirror()
  {
    if (mwd != null)
    {
      mwd.showDialog();
    }
  }

  // The dialog fills parallel key and value arrays; null keys mean it was cancelled and nothing is
  // sent.
  private void ModifyMirrorConfig(MirrorResource mirres)
  {
    int mirUID = mirres.getMirrorUID();
    String mirName = mirres.getName();

    ModifyMirrorConfigDialog mmcd = new ModifyMirrorConfigDialog(this, true, mirres);

    if (mmcd != null)
    {
      mmcd.showDialog();

      if (mmcd.keysArray != null)
      {
        boolean res = false;

        try
        {
          res = WtXmlRpcClient.modifyMirror(WtXmlRpcClient.getHostIndex(mirres.getCurrentOwner(), true),
              mirName,
              mirUID,
              mmcd.keysArray,
              mmcd.valuesArray);
        }

        catch (Exception e)
        {
          res = false;
        }

        String format = I18N.getString("MainUI.Modify_mirror_configuration_of_{0}_fail");

        if (res)
        {
          format = I18N.getString("MainUI.Modify_mirror_configuration_of_{0}_success");
        }

        JOptionPane.showMessageDialog(this,
            MessageFormat.format(format,
            mirName));
      }
    }
  }

  // Aborts only an operation strictly between 0 and 100 percent: at 45 percent the user is asked
  // to confirm, while 0 or 100 only shows a message. Result 0 means success, a negative result or
  // an exception means failure, and a positive result is reported as the operation having already
  // finished.
  private void AbortMirrorProgress(MirrorResource mirres)
  {
    MirrorSetState mss = mirres.getMirrorSetState();

    // The mirror state is needed for the percentage; without it nothing is attempted.
    if (mss == null)
    {
      JOptionPane.showMessageDialog(MainUI.this,
          I18N.getString("MainUI.Fail_to_get_mirror_state"));
      return;
    }

    int mirId = mirres.getMirrorUID();
    String mirName = mirres.getName();

    int percent = mss.getPercent();

    // Can only stop the progress if it's NOT 0% or 100%
    if ( (percent <= 0) || (percent >= 100))
    {
      JOptionPane.showMessageDialog(MainUI.this,
          I18N.getString("MainUI.Cannot_abort_for_mirror_no_progress"));
    }
    else
    {
      String state = mss.getSetState().toString();
      int confirmOption = JOptionPane.showConfirmDialog(this,
          MessageFormat.format(I18N.getString("MainUI.Mirror_{0}_is_in_{1}_progress({2}%),_are_you_sure_to_abort?"),
          mirName,
          state,
          percent),
          I18N.getString("MainUI.Confirm"),
          JOptionPane.YES_NO_OPTION);

      if (confirmOption == JOptionPane.YES_OPTION)
      {
        int res = -1;

        try
        {
          res = WtXmlRpcClient.abortMirrorProgress(WtXmlRpcClient.getHostIndex(mirres.getCurrentOwner(), true),
              mirName,
              mirId);
        }

        catch (Exception e)
        {
          res = -1;
        }

        String format = I18N.getString("MainUI.Abort_mirror_{0}_fail_for_progress_finished");

        if (res == 0)
        {
          format = I18N.getString("MainUI.Abort_mirror_{0}_success");
        }
        else if (res < 0)
        {
          format = I18N.getString("MainUI.Abort_mirror_{0}_fail");
        }

        JOptionPane.showMessageDialog(MainUI.this,
            MessageFormat.format(format,
            mirName));
      }
    }

    return;
  }

  // Marks the resource as ignored after a Yes; any result other than 0, including a failed call,
  // shows the failure message.
  private void IgnoreResource(Resource res)
  {
    int confirmOption = JOptionPane.showConfirmDialog(this,
        MessageFormat.format(I18N.getString("MainUI.MakeSureIgnoreResource"), res.getName()),
        I18N.getString("WARNING"),
        JOptionPane.YES_NO_CANCEL_OPTION);

    if (confirmOption == JOptionPane.YES_OPTION)
    {
      // init as -1 so that a failed call is reported
      int res_value = -1;

      try
      {
        res_value = res.Ignore();
      }

      catch (XmlRpcException xex)
      {
        addConsoleEvent(WtMsg.WtMsg_IgnoreResource_Fail);
        MyLogger.log(Level.SEVERE, "IgnoreResource throws exception: " + xex);
      }

      // only 0 means success
      if (res_value != 0)
      {
        JOptionPane.showMessageDialog(this,
            WtMsg.WtMsg_IgnoreResource_Fail);
      }
    }
  }

	// Mnemonics of group and resource actions; letters repeat only across different menus.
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

	// Forwards to the delete action for the selected type. A resource under a group is deleted,
	// while one under another resource only loses that dependency. The target's actionPerformed is
	// called directly, so the button's own enabled state is the only gate.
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

	// Forwards to the modify action for the selected type; a cluster goes to modifyClusterAction,
	// and a resource goes to modifyResourceAction wherever it sits in the tree.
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

	// Adds a dependency to the selected resource through the dependency dialog; it is also the add
	// action for resources in node2AddActionName.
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

	// Lets the user choose a new owner for an offline group, or for a resource's group.
	// canSetGroupOwner must return null; the candidates are the group's preferred nodes that are
	// up, minus the current owner. Preferred {n1, n2, n3} with n3 down and owner n1 leaves {n2};
	// an empty list shows a message. Result 0 reports success, and an exception counts as -1.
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
				// The first candidate is preselected so OK always returns a node name.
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

	// Moves the group, or a resource's group, to another up preferred node after canMoveGroup
	// returns null; the current owner and nodes that are not up are removed from the list, and the
	// move runs in a background Task.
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

	// Takes the group, or a resource's group, offline after a Yes, using a background Task.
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

	// Removes the dependency shown by the selected tree entry: the selected resource and its
	// parent in the path, which must be a resource. Anything else does nothing.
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

	// Deletes the selected resource after confirmation; mirror resources must first pass
	// canDeleteMirror, whose message is shown when it blocks the delete.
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

	// Each add-resource action passes its model class and info panel class to
	// showAddResourceDialog.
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

	// In Unix groups, showAddResourceDialog turns this request into a Unix mirror resource.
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

    /**
     * The base abstract class for all action in this UI.
     */
    private abstract class MyItemAction extends AbstractAction {

        /**
         * The name of this action.
         */
        private String _NAME;

        /**
         * The description of this action.
         */
        private String _DESCRIPTION;

        /**
         * The construction function for MyItemAction.
         * 
         * @param key
         *            The key to refer the name's I18N info.
         */
        public MyItemAction(String key) {
            // The key is looked up in I18N for the name, and key plus "_DESCRIPTION" for the
            // tooltip: "ADD_GROUP" also reads "ADD_GROUP_DESCRIPTION".
            _NAME = key;
            _DESCRIPTION = _NAME + "_DESCRIPTION";
            updateInfo();
        }

        /**
         * Update the name for current action
         */
        public void updateInfo() {
            // Changing these properties renames every menu item and button bound to this action;
            // refreshLanguage calls this after the language changes.
            putValue(Action.NAME, I18N.getString(_NAME));
            putValue(Action.SHORT_DESCRIPTION, I18N.getString(_DESCRIPTION));
        }
    }

    // Brings the group, or a resource's group, online on a chosen node. The candidates are the
    // preferred nodes that are up; canOnlineGroup must accept the chosen node before the
    // background Task starts.
    class OnlineGroupAction extends MyItemAction {

        public OnlineGroupAction() {
            super("ONLINE_GROUP");
            setActionIcon(this, "online");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_ONLINE_GROUP);
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();
            Group group = null;
            if (clusterObj != null) {
                if (clusterObj instanceof Group) {
                    group = (Group) clusterObj;
                } else if (clusterObj instanceof Resource) {
                    ClusterObject parentObj = ((Resource) clusterObj).getParent();
                    if (parentObj instanceof Group) {
                        group = (Group) parentObj;
                    }
                }
            }
            if (group != null) {
                Vector<Node> allNodesInCluster = ((Cluster) group.getParent()).getNodes();
                Vector<String> availableNodesName = new Vector<String>(group.getPreferredNodes());
                for (Node nodeInAll : allNodesInCluster) {
                    if (nodeInAll.getStatus() != Node.NodeState.NodeUp) {
                        availableNodesName.remove(nodeInAll.getName());
                    }
                }
                JList nodeList = new JList(availableNodesName);
                nodeList.setSelectedIndex(0);
                JLabel label = new JLabel(MessageFormat.format(
                        I18N.getString("MainUI.Please_select_which_one_node_you_want_to_online_the_group{0}."), String
                                .valueOf(group.getName())));
                Object[] msg = new Object[] { label, nodeList };
                if (JOptionPane.showConfirmDialog(MainUI.this, msg, I18N.getString("MainUI.Select_Node"),
                        JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                    return;
                }
                String nodeName = (String) nodeList.getSelectedValue();
                String checkResult = group.canOnlineGroup(nodeName);
                if (checkResult != null) {
                    JOptionPane.showMessageDialog(MainUI.this, checkResult);
                    return;
                }
                MainUI.this.showOnlineGroupDialog(group, nodeName);
            }
        }
    }

    // Opens the add choices for the selected object: a cluster in multi-node builds shows a popup
    // with node and group, single-node builds add a group directly, a group shows the resource
    // popup, and nodes, NICs and resources forward to add NIC, add link and add dependency.
    class AddButtonAction extends MyItemAction {

        public AddButtonAction() {
            super("ADD_BUTTON");
            setActionIcon(this, "add");
            this.putValue(AbstractAction.MNEMONIC_KEY, new Integer('A'));
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();
            MyItemAction action = null;
            if (clusterObj instanceof Cluster) {
                if (OEM.getOEMID().isMultiNode()) {
                    // The popup opens just under the toolbar add button, in toolbar coordinates:
                    // the button's x, and its y plus its height.
                    ClusterAddButtonPopMenu.show(toolBar, (int) (jButtonToolBarAdd.getLocation().getX()), (int) (jButtonToolBarAdd
                            .getLocation().getY()
                            + jButtonToolBarAdd.getSize().getHeight()));
                } else {
                    action = addGroupAction;
                }
            } else if (clusterObj instanceof Node) {
                action = addNICAction;
            } else if (clusterObj instanceof NIC) {
                action = addLinkAction;
            } else if (clusterObj instanceof Group) {
                GroupAddButtonPopMenu.show(toolBar, (int) (jButtonToolBarAdd.getLocation().getX()), (int) (jButtonToolBarAdd
                        .getLocation().getY()
                        + jButtonToolBarAdd.getSize().getHeight()));
                return;
            } else if (clusterObj instanceof Resource) {
                action = dependResourceAction;
            }
            if (action != null) {
                action.actionPerformed(null);
            }
        }
    }

    // Opens the group settings dialog.
    class ModifyGroupAction extends MyItemAction {

        public ModifyGroupAction() {

            super("MODIFY_GROUP");
            this.putValue(AbstractAction.MNEMONIC_KEY, MNEMONIC_KEY_MODIFY_GROUP);

            setActionIcon(this, "edit");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showModifyGroupDialog();
        }

    }

    // Deletes the selected group after a Yes, in a background Task.
    class DeleteGroupAction extends MyItemAction {

        public DeleteGroupAction() {
            super("DELETE_GROUP");
            this.putValue(AbstractAction.MNEMONIC_KEY, MNEMONIC_KEY_DELETE_GROUP);
            setActionIcon(this, "delete");
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();

            if (clusterObj != null) {
                if (clusterObj instanceof Group) {
                    Group group = (Group) clusterObj;
                    int result = JOptionPane.showConfirmDialog(MainUI.this, MessageFormat.format(I18N
                            .getString("MainUI.Are_you_sure_delete_the_group({0})"), String.valueOf(group.getName())), I18N
                            .getString("MainUI.Confirm"), JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        MainUI.this.showDeleteGroupDialog(group);
                    }
                }
            }
        }

    }

    // Opens the add-group dialog for the selected cluster.
    class AddGroupAction extends MyItemAction {

        public AddGroupAction() {
            super("ADD_GROUP");
            this.putValue(AbstractAction.MNEMONIC_KEY, MNEMONIC_KEY_ADD_GROUP);
            setActionIcon(this, "add");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showAddGroupDialog();
        }

    }

    class ModifyNICAction extends MyItemAction {

        public ModifyNICAction() {
            super("MODIFY_NIC");
            this.putValue(AbstractAction.MNEMONIC_KEY, MNEMONIC_KEY_MODIFY_NIC);
            setActionIcon(this, "edit");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showModifyNICDialog();
        }

    }

    // Refuses to delete a NIC when its node has at most one child, or when IP address resources
    // would lose their only binding or are online on it; the reasons are listed together in one
    // dialog. Otherwise it asks for confirmation and deletes in a background Task.
    class DeleteNICAction extends MyItemAction {

        public DeleteNICAction() {
            super("DELETE_NIC");
            this.putValue(AbstractAction.MNEMONIC_KEY, MNEMONIC_KEY_DELETE_NIC);
            setActionIcon(this, "delete");
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();
            if (clusterObj != null) {
                if (clusterObj instanceof NIC) {
                    NIC nic = (NIC) clusterObj;
                    Node node = (Node) nic.getParent();
                    if (node.getChildCount() <= 1) {
                        String message = MessageFormat.format(I18N
                                .getString("MainUI.Cannot_delete_NIC_for_its_the_only_one_of_Node_{0}"), String
                                .valueOf(node.getName()));
                        JOptionPane.showMessageDialog(MainUI.this, message, I18N.getString("MainUI.Cannot_delete_NIC"),
                                JOptionPane.ERROR_MESSAGE);

                        return;
                    }
                    Vector<String> ipResourceList = new Vector<String>();
                    Vector<String> allNICOnlineIPResourceList = new Vector<String>();
                    deleteNICPreCheck(nic, ipResourceList, allNICOnlineIPResourceList);
                    if (ipResourceList.size() != 0 || allNICOnlineIPResourceList.size() != 0) {
                        Vector<Object> msg = new Vector<Object>();
                        msg.add(new JLabel(MessageFormat.format(I18N
                                .getString("MainUI.Cannot_delete_nic_{0}_for_following_reason"), String
                                .valueOf(nic.getName()))));
                        if (ipResourceList.size() != 0) {
                            msg.add(new JLabel(I18N.getString("MainUI.Exist_only_binding_IP_address_resource")));
                            JList list = new JList(ipResourceList);
                            list.setEnabled(false);
                            msg.add(list);
                        }
                        if (allNICOnlineIPResourceList.size() != 0) {
                            msg
                                    .add(new JLabel(I18N
                                            .getString("MainUI.Exist_online_and_binding_IP_address_resource")));
                            JList list = new JList(allNICOnlineIPResourceList);
                            list.setEnabled(false);
                            msg.add(list);
                        }
                        JOptionPane.showMessageDialog(MainUI.this, msg.toArray(), I18N.getString("MainUI.Error"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    int result = JOptionPane.showConfirmDialog(MainUI.this, I18N
                            .getString("MainUI.Are_you_sure_delete_the_NIC"), I18N.getString("MainUI.Confirm"),
                            JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        MainUI.this.showDeleteNICDialog(nic);
                    }
                }
            }
        }

    }

    // Opens the add-NIC dialog for the selected node.
    class AddNICAction extends MyItemAction {

        public AddNICAction() {
            super("ADD_NIC");
            this.putValue(AbstractAction.MNEMONIC_KEY, MNEMONIC_KEY_ADD_NIC);
            setActionIcon(this, "add");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showAddNICDialog();
        }

    }

    // Opens the link settings dialog.
    class ModifyLinkAction extends MyItemAction {

        public ModifyLinkAction() {
            super("MODIFY_LINK");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_MODIFY_LINK);
            setActionIcon(this, "edit");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showModifyLinkDialog();
        }
    }

    // Deletes a link after three gates: no Windows mirror resource targets its address, it is not
    // the node's only real link, and the user confirms. The node is the link's parent or the
    // parent of the link's NIC.
    class DeleteLinkAction extends MyItemAction {

        public DeleteLinkAction() {
            super("DELETE_LINK");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_DELETE_LINK);
            setActionIcon(this, "delete");
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();
            if (clusterObj != null) {
                if (clusterObj instanceof Link) {
                    Link link = (Link) clusterObj;
                    Node node = null;
                    ClusterObject parent = link.getParent();
                    if (parent instanceof Node) {
                        node = (Node) parent;
                    } else if (parent instanceof NIC) {
                        node = (Node) ((NIC) parent).getParent();
                    }
                    Vector<String> deleteLinkPreCheckResult = new Vector<String>();
                    deleteLinkPreCheck(node, link, deleteLinkPreCheckResult);
                    if (deleteLinkPreCheckResult.size() != 0) {
                        Vector<Object> msg = new Vector<Object>();
                        msg.add(new JLabel(MessageFormat.format(I18N
                                .getString("MainUI.Cannot_delete_link_{0}_for_following_mirror_resource_using_it"), String
                                .valueOf(link.getName()))));
                        if (deleteLinkPreCheckResult.size() != 0) {
                            JList list = new JList(deleteLinkPreCheckResult);
                            list.setEnabled(false);
                            msg.add(list);
                        }
                        JOptionPane.showMessageDialog(MainUI.this, msg.toArray(), I18N.getString("MainUI.Error"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (node.getRealLinkCount() <= 1) {
                        String message = MessageFormat.format(I18N
                                .getString("MainUI.Cannot_delete_link_for_it_is_the_only_one_of_Node_{0}"), node
                                .getName());
                        JOptionPane.showMessageDialog(MainUI.this, message, I18N
                                .getString("MainUI.Cannot_delete_link"), JOptionPane.ERROR_MESSAGE);

                        return;
                    }

                    int result = JOptionPane.showConfirmDialog(MainUI.this, I18N
                            .getString("MainUI.Are_you_sure_delete_the_link"), I18N.getString("MainUI.Confirm"),
                            JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        MainUI.this.showDeleteLinkDialog(link);
                    }
                }
            }
        }
    }

    // Opens the add-link dialog for the selected NIC.
    class AddLinkAction extends MyItemAction {

        public AddLinkAction() {
            super("ADD_LINK");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_ADD_LINK);
            setActionIcon(this, "add");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showAddLinkDialog();
        }

    }

    class ResumeNodeAction extends MyItemAction {

        public ResumeNodeAction() {
            super("RESUME_NODE");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_RESUME_NODE);
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showResumeNodeDialog();
        }

    }

    // Pauses the selected node after a Yes, using a background Task.
    class PauseNodeAction extends MyItemAction {

        public PauseNodeAction() {
            super("PAUSE_NODE");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_PAUSE_NODE);
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();

            if (clusterObj != null) {
                if (clusterObj instanceof Node) {
                    Node node = (Node) clusterObj;
                    int result = JOptionPane.showConfirmDialog(MainUI.this, MessageFormat.format(I18N
                            .getString("MainUI.Are_you_sure_pause_the_node({0})"), String.valueOf(node.getName())), I18N
                            .getString("MainUI.Confirm"), JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        MainUI.this.showPauseNodeDialog(node);
                    }
                }
            }
        }

    }

    // Opens the node settings dialog.
    class ModifyNodeAction extends MyItemAction {

        public ModifyNodeAction() {
            super("MODIFY_NODE");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_MODIFY_NODE);
            setActionIcon(this, "edit");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showModifyNodeDialog();
        }

    }

    // Checks every group that prefers the node before deleting it. A group active on the node, not
    // offline and owned by it, blocks the delete, as does a group with two or fewer preferred
    // nodes. Preferred {n1, n2} blocks deleting n1, while {n1, n2, n3} only lists the group in the
    // confirmation.
    class DeleteNodeAction extends MyItemAction {

        public DeleteNodeAction() {
            super("DELETE_NODE");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_DELETE_NODE);
            setActionIcon(this, "delete");
        }

        public void actionPerformed(ActionEvent e) {

            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();

            if (clusterObj != null) {
                if (clusterObj instanceof Node) {
                    Node node = (Node) clusterObj;
                    Cluster cluster = (Cluster) node.getParent();
                    Vector<String> preferredNodeGroupList = new Vector<String>();
                    Vector<String> onlyTwoPreferredNodeGroupList = new Vector<String>();
                    Vector<String> alreadyOnlineGroupList = new Vector<String>();
                    for (int i = 0; i < cluster.getGroupCount(); i++) {
                        Group group = (Group) cluster.getGroup(i);
                        String nodeName = node.getName();
                        Vector<String> preferredNode = group.getPreferredNodes();
                        if (preferredNode.contains(nodeName)) {
                            String name = group.getName();
                            preferredNodeGroupList.add(name);
                            if (group.getCurrentState() != Group.GroupState.GroupOffline && nodeName.equals(group.getCurrentOwner())) {
                                alreadyOnlineGroupList.add(name);
                            }
                            // Deleting the node would leave this group with at most one preferred node
                            if (preferredNode.size() <= 2) {
                                onlyTwoPreferredNodeGroupList.add(name);
                            }
                        }
                    }
                    if (alreadyOnlineGroupList.size() > 0) {
                        ArrayList<Component> msgList = new ArrayList<Component>();
                        msgList
                                .add(new JLabel(
                                        MessageFormat
                                                .format(
                                                        I18N
                                                                .getString("MainUI.Cannot_delete_node({0})_for_it_running_following_groups"),
                                                        String.valueOf(node.getName()))));

                        JList groupList = new JList(alreadyOnlineGroupList);
                        groupList.setEnabled(false);
                        msgList.add(groupList);
                        JOptionPane.showMessageDialog(MainUI.this, msgList.toArray(), I18N.getString("MainUI.ERROR"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (onlyTwoPreferredNodeGroupList.size() > 0) {
                        ArrayList<Component> msgList = new ArrayList<Component>();
                        msgList
                                .add(new JLabel(
                                        MessageFormat
                                                .format(
                                                        I18N
                                                                .getString("MainUI.Cannot_delete_node({0})_for_following_groups_will_have_only_one_node"),
                                                        String.valueOf(node.getName()))));

                        JList groupList = new JList(onlyTwoPreferredNodeGroupList);
                        groupList.setEnabled(false);
                        msgList.add(groupList);
                        JOptionPane.showMessageDialog(MainUI.this, msgList.toArray(), I18N.getString("MainUI.ERROR"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (preferredNodeGroupList.size() > 0) {
                        ArrayList<Component> msgList = new ArrayList<Component>();
                        msgList
                                .add(new JLabel(
                                        MessageFormat
                                                .format(
                                                        I18N
                                                                .getString("MainUI.Node({0})_are_preferred_node_of_following_groups_Are_you_sure_delete"),
                                                        String.valueOf(node.getName()))));

                        JList groupList = new JList(preferredNodeGroupList);
                        groupList.setEnabled(false);
                        msgList.add(groupList);
                        int result = JOptionPane.showConfirmDialog(MainUI.this, msgList.toArray(), I18N
                                .getString("MainUI.Confirm"), JOptionPane.YES_NO_OPTION);
                        if (result != JOptionPane.YES_OPTION) {
                            return;
                        }
                    } else {
                        int result = JOptionPane.showConfirmDialog(MainUI.this, MessageFormat.format(I18N
                                .getString("MainUI.Are_you_sure_delete_the_node({0})"), String.valueOf(node.getName())),
                                I18N.getString("MainUI.Confirm"), JOptionPane.YES_NO_OPTION);
                        if (result != JOptionPane.YES_OPTION) {
                            return;
                        }
                    }
                    MainUI.this.showDeleteNodeDialog(node);
                }
            }
        }

    }

    // Starts the wizard in add-node mode for the selected cluster.
    class AddNodeAction extends MyItemAction {

        public AddNodeAction() {
            super("ADD_NODE");
            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_ADD_NODE);
            setActionIcon(this, "add");
        }

        public void actionPerformed(ActionEvent e) {

            ClusterObject clusterObj = (ClusterObject) tree.getLastSelectedPathComponent();

            if (clusterObj != null
                    && clusterObj instanceof prilalor.main.Cluster) {
                Cluster cluster = (prilalor.main.Cluster) clusterObj;

                WtWizardDialog dialog = new WtWizardDialog(MainUI.this, I18N.getString("MainUI.Add_Node_to_Cluster_Wizard"), true, cluster);// add_Node_dialog

                if (dialog != null) {
                    dialog.showDialog();
                }
            }

        }

    }

    // Opens the cluster settings dialog.
    class ModifyClusterAction extends MyItemAction {

        public ModifyClusterAction() {
            super("MODIFY_CLUSTER");

            this.putValue(AbstractAction.MNEMONIC_KEY, MainUI.MNEMONIC_KEY_MODIFY_CLUSTER);
            setActionIcon(this, "edit");
        }

        public void actionPerformed(ActionEvent e) {
            MainUI.this.showModifyClusterDialog();
        }

    }

    // cluster info and monitor
    private ClusterRoot clusterRoot;

    // MNEMONIC_KEY
    private static Integer MNEMONIC_KEY_SMTP_SETTING = new Integer('M');

    // Deletes the selected cluster after confirmation; 0 is YES_OPTION.
    class DeleteClusterAction extends MyItemAction {
        public DeleteClusterAction() {
            super("DELETE_CLUSTER");
            putValue(MNEMONIC_KEY, MNEMONIC_KEY_DELETE_CLUSTER);
            setActionIcon(this, "delete");
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject citem = (ClusterObject) tree.getLastSelectedPathComponent();
            if (citem != null) {
                if (citem instanceof Cluster) {
                    Cluster cluster = (Cluster) citem;
                    int yes = JOptionPane.showConfirmDialog(MainUI.this,
                            MessageFormat.format(I18N.getString("MainUI.Are_you_sure_delete_the_cluster({0})"),
                                                 cluster.getName()), I18N.getString("MainUI.Confirm"),
                            JOptionPane.YES_NO_OPTION);
                    if (yes == 0) {
                        showDeleteClusterDialog(cluster);
                    }
                }
            }
        }
    }
    //end SMTPSettingAction

    class ExitClientAction extends MyItemAction {
        /**
         * Disposes the window, unregisters from the server when registered while ignoring any
         * error, and exits the process with status 0.
         */
        public ExitClientAction() {
            super("EXIT_CONFIG");
            putValue(MNEMONIC_KEY, new Integer('X'));
            setActionIcon(this, null, "exit");
        }

        public void actionPerformed(ActionEvent e) {
            dispose();
            if (!WtXmlRpcClient.isNoClient()) {
                try {
                    WtXmlRpcClient.unRegisterClient();
                } catch (Exception ex) {
                }
            }
            System.exit(0);
        }
    }
    //end ExitClientAction

    class ContentsAction extends MyItemAction {
        /**
         * Handles Contents only when the help set failed to load: on Windows it starts "hh
         * help.chm"; elsewhere it does nothing.
         */
        public ContentsAction() {
            super("CONTENTS");
            putValue(MNEMONIC_KEY, new Integer('C'));
            setActionIcon(this, null, "content");
            setEnabled(true);
        }

        public void actionPerformed(ActionEvent e) {
            if (hs == null) {
                if (CENV.isWindows()) {
                    try {
                        Runtime.getRuntime().exec("hh help.chm");
                    } catch (IOException e1) {
                        MyLogger.log(Level.SEVERE, "ContentsAction.actionPerformed throws exception: " + e1);
                    }
                }
            }
        }
    }
    //end ContentsAction

    class AboutAction extends MyItemAction {
        /**
         * Shows the modal About dialog.
         */
        public AboutAction() {
            super("ABOUT_CLUSTER");
            putValue(MNEMONIC_KEY, new Integer('A'));
            setActionIcon(this, null, "about");
        }

        public void actionPerformed(ActionEvent e) {
            AboutJDialog about = new AboutJDialog(MainUI.this, true);
            about.showDialog();
        }
    }

    // Reconnects to the first managed cluster by name; a blank or missing name lets connectCluster
    // fall back to the default cluster.
    class LogonAction extends MyItemAction {
        public LogonAction() {
            super("LOGON");
            setActionIcon(this, "logon");
            putValue(MNEMONIC_KEY, new Integer('N'));
        }

        public void actionPerformed(ActionEvent e) {
            String cluster = null;
            if (clusterRoot != null && clusterRoot.getClusterCount() > 0) {
                cluster = clusterRoot.getCluster(0).getName();
                if (cluster.trim().equals("")) {
                    cluster = null;
                }
            }
            connectCluster(false, cluster);
        }
    }

    // Disconnects after confirmation; the default dialog has Yes, No and Cancel, and only Yes,
    // equal to OK_OPTION, proceeds to manageCluster with null.
    class LogoffAction extends MyItemAction {
        public LogoffAction() {
            super("LOGOFF");
            setActionIcon(this, "logoff");
            putValue(MNEMONIC_KEY, new Integer('F'));
        }

        public void actionPerformed(ActionEvent e) {
            if (clusterRoot != null && clusterRoot.getClusterCount() > 0) {
                String Are_you_sure_want_to_disconnect_current_cluster =
                        I18N.getString("MainUI.Are_you_sure_want_to_disconnect_current_cluster");
                if (JOptionPane.showConfirmDialog(MainUI.this, Are_you_sure_want_to_disconnect_current_cluster) ==
                    JOptionPane.OK_OPTION) {
                    manageCluster(null, true, false);
                }
            }
        }
    }

    // Clears the stored client configuration after a Yes; on success the properties are reloaded
    // and the window returns to its disconnected, empty state.
    class ClearClientCfgAction extends MyItemAction {
        public ClearClientCfgAction() {
            super("CLEAR_CLIENT_CONFIG");
            putValue(MNEMONIC_KEY, new Integer('L'));
            setActionIcon(this, null, "clear-client");
        }

        public void actionPerformed(ActionEvent e) {
            int conf = JOptionPane.showConfirmDialog(MainUI.this,
                                                     I18N.getString("MainUI.Do_you_sure_to_clear_the_client_configuration"),
                                                     UIManager.getString("OptionPane.titleText"),
                                                     JOptionPane.YES_NO_OPTION);
            if (conf != JOptionPane.OK_OPTION) {
                return;
            }
            WtPropertiesManager wtpm = WtPropertiesManager.getInstance();
            boolean result = wtpm.clearProperties();
            if (result) {
                wtpm.ReloadProperties();
                updateActionsEnable(null);
                WtXmlRpcClient.setNoClient();
                update(null, true);
            } else {
                JOptionPane.showMessageDialog(MainUI.this,
                                              I18N.getString("MainUI.The_client_configuration_can_not_be_clear."),
                                              getValue(NAME).toString(),
                                              JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    // Restores client configuration from a chosen properties file. A missing file still proceeds
    // after confirmation. On success the window is reset, the properties reloaded, any connection
    // dropped, and the logon flow started again.
    class RestoreClientCfgAction extends MyItemAction {
        private JFileChooser jFileChooserRunnable;

        public RestoreClientCfgAction() {
            super("RESTORE_CLIENT_CONFIG");
            putValue(MNEMONIC_KEY, new Integer('E'));
            setActionIcon(this, null, "restore-client");
        }

        public void actionPerformed(ActionEvent e) {
            jFileChooserRunnable = new JFileChooser(CENV.LOCAL_DIR_BASE);
            jFileChooserRunnable.setFileFilter(new FileNameExtensionFilter("Client config file(*.properties)",
                                                                           "properties"));
            jFileChooserRunnable.setDialogTitle(getValue(NAME).toString());
            int dialogResult = jFileChooserRunnable.showOpenDialog(MainUI.this);

            if (dialogResult == JFileChooser.APPROVE_OPTION) {
                //[!---- Check File EXIST or NOT
                File f = jFileChooserRunnable.getSelectedFile();
                if (f == null) {
                    return;
                }
                if (!f.exists()) {
                    int conf = JOptionPane.showConfirmDialog(MainUI.this,
                                                             MessageFormat.format(I18N.getString("MainUI.File_{0}_not_exist"),
                                                                                  f.getName()),
                                                             UIManager.getString("OptionPane.titleText"),
                                                             JOptionPane.YES_NO_OPTION);
                    if (conf != JOptionPane.OK_OPTION) {
                        return;
                    }
                }

                WtPropertiesManager wtpm = WtPropertiesManager.getInstance();

                boolean result = wtpm.rstoreProperties(f);
                if (result) {
                    updateActionsEnable(null);
                    WtXmlRpcClient.setNoClient();
                    update(null, true);
                    wtpm.ReloadProperties();
                    manageCluster(null, true, false);
                    connectCluster(false, null);
                } else {
                    JOptionPane.showMessageDialog(MainUI.this,
                                                  I18N.getString("MainUI.The_client_configuration_can_not_be_restroed."),
                                                  getValue(NAME).toString(),
                                                  JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }

    // Saves the client configuration; ".properties" is appended when missing, so "cfg" becomes
    // "cfg.properties", and an existing file is overwritten only after confirmation.
    class BackupClientCfgAction extends MyItemAction {
        private JFileChooser jFileChooserRunnable;

        public BackupClientCfgAction() {
            super("BACKUP_CLIENT_CONFIG");
            putValue(MNEMONIC_KEY, new Integer('A'));
            setActionIcon(this, null, "backup-client");
        }

        public void actionPerformed(ActionEvent e) {
            jFileChooserRunnable = new JFileChooser(CENV.LOCAL_DIR_BASE);
            jFileChooserRunnable.setFileFilter(new FileNameExtensionFilter("Client config file(*.properties)",
                                                                           "properties"));
            jFileChooserRunnable.setDialogTitle(getValue(NAME).toString());
            int dialogResult = jFileChooserRunnable.showSaveDialog(MainUI.this);

            if (dialogResult == JFileChooser.APPROVE_OPTION) {
                //[!---- get File Ext.
                File f = jFileChooserRunnable.getSelectedFile();
                if (f == null) {
                    return;
                }
                String fileName = f.getPath();
                final String ext = ".properties";
                if (!fileName.endsWith(ext)) {
                    fileName = fileName + ext;
                    f = new File(fileName);
                }
                //[!---- Check File EXIST or NOT
                if (f.exists()) {
                    int cfm = JOptionPane.showConfirmDialog(MainUI.this,
                                                            MessageFormat.format(I18N.getString("MainUI.File_{0}_is_exist,_Are_you_sure_to_overwirte_it"),
                                                                                 f.getName()),
                                                            UIManager.getString("OptionPane.titleText"),
                                                            JOptionPane.YES_NO_OPTION);

                    if (cfm != JOptionPane.OK_OPTION) {
                        return;
                    }
                }

                WtPropertiesManager wtpm = WtPropertiesManager.getInstance();
                if (wtpm.backupProperties(f)) {
                    JOptionPane.showMessageDialog(MainUI.this,
                                                  MessageFormat.format(I18N.getString("MainUI.The_client_configuration_is_saved_in_{0}"),
                                                                       f.getName()));
                } else {
                    JOptionPane.showMessageDialog(MainUI.this,
                                                  MessageFormat.format(I18N.getString("MainUI.Save_client_configuration_to_file_{0}_failed."),
                                                                       f.getName()),
                                                  getValue(NAME).toString(),
                                                  JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }

    class RestoreClusterCfgAction extends MyItemAction {
        public RestoreClusterCfgAction() {
            super("RESTORE_CLUSTER_CONFIG");
            putValue(MNEMONIC_KEY, new Integer('R'));
        }

        public void actionPerformed(ActionEvent e) {
            JOptionPane.showMessageDialog(MainUI.this,
                                          MessageFormat.format(I18N.getString("MainUI.the_{0}_is_no_action,_just_todo."),
                                                               getValue(NAME)));
        }
    }

    // Saves the server's cluster configuration as XML, adding ".xml" when missing. It needs a
    // registered client, asks before overwriting, and reports any failure to fetch or write as a
    // disconnected cluster.
    class BackupClusterCfgAction extends MyItemAction {
        private JFileChooser jFileChooserRunnable;

        public BackupClusterCfgAction() {
            super("BACKUP_CLUSTER_CONFIG");
            putValue(MNEMONIC_KEY, new Integer('B'));
            setActionIcon(this, null, "backup-cluster");
        }

        public void actionPerformed(ActionEvent e) {
            jFileChooserRunnable = new JFileChooser(CENV.LOCAL_DIR_BASE);
            jFileChooserRunnable.setFileFilter(new FileNameExtensionFilter("Cluster config file(*.xml)", "xml"));
            jFileChooserRunnable.setDialogTitle(getValue(NAME).toString());
            int dialogResult = jFileChooserRunnable.showSaveDialog(MainUI.this);

            if (dialogResult == JFileChooser.APPROVE_OPTION) {
                //[!---- get File Ext.
                File f = jFileChooserRunnable.getSelectedFile();
                if (f == null) {
                    return;
                }
                String fileName = f.getPath();
                final String ext = ".xml";
                if (!fileName.endsWith(ext)) {
                    fileName = fileName + ext;
                    f = new File(fileName);
                }

                //Get Cluster Config from WS
                if (!WtXmlRpcClient.isNoClient()) {
                    if (f.exists()) {
                        int cfm = JOptionPane.showConfirmDialog(MainUI.this,
                                MessageFormat.format(I18N.getString("MainUI.File_{0}_is_exist,_Are_you_sure_to_overwirte_it"),
                                                     f.getName()),
                                UIManager.getString("OptionPane.titleText"),
                                JOptionPane.YES_NO_OPTION);

                        if (cfm != JOptionPane.OK_OPTION) {
                            return;
                        }
                    }

                    try {
                        String showAll = "true";
                        String showAllDisks = "true";
                        String forceOverwrite = "0";
                        // The string flags are parsed into true, true and 0 for the configuration
                        // request.
                        String config = WtXmlRpcClient.getConfigRequest(Boolean.parseBoolean(showAll),
                                                                    Boolean.parseBoolean(showAllDisks),
                                                                    Integer.parseInt(forceOverwrite));

                        FileWriter fw = new FileWriter(f);
                        fw.write(config);
                        fw.flush();
                        fw.close();

                        JOptionPane.showMessageDialog(MainUI.this,
                                                      MessageFormat.format(I18N.getString("MainUI.The_cluster_configuration_is_saved_in_{0}"),
                                                                           f.getName()));
                    } catch (Exception e2) {
                        JOptionPane.showMessageDialog(MainUI.this,
                                                      I18N.getString("MainUI.The_Cluster_is_disconnect."),
                                                      getValue(NAME).toString(),
                                                      JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainUI.this,
                                                  I18N.getString("MainUI.There_is_no_cluster."),
                                                  getValue(NAME).toString(),
                                                  JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }

    // Although it extends Thread, it is handed to invokeLater, so run executes on the event
    // dispatch thread. Event monitor events go to the event table, cluster data from either
    // monitor replaces the tree, and a mirror notifier's Boolean enables or disables the waiting
    // mirror action.
    class SwingUpdateThread extends Thread {
        private Observable _o;
        private Object _arg;

        public SwingUpdateThread(Observable o, Object arg) {
            _o = o;
            _arg = arg;
        }

        public void run() {
            if (_o instanceof WtEventMonitor) {
                if (_arg instanceof WtEvent) {
                    updateEventList((WtEvent) _arg);
                } else if (_arg instanceof ClusterObject) {
                    // Cluster objects from the event monitor are treated as roots and compared
                    // with the current root before the view is rebuilt.
                    update((ClusterRoot) _arg, false);
                }
            } else if (_o instanceof ResourceMonitor) {
                update((ClusterRoot) _arg, false);
            } else if (_o instanceof MirrorWaitingDialog.MainUINotifer) {
                MainUI.this.waitMirrorAction.setEnabled((Boolean) _arg);
            }
        }
    }

    // Runs on the shared timer thread after the delay: it empties a replaced root or detaches a
    // replaced tree model's root, then requests garbage collection.
    private static class gcTask extends TimerTask {
        Object _obj = null;

        public gcTask(Object obj) {
            _obj = obj;
        }

        public void run() {
            if (_obj instanceof ClusterRoot) {
                ((ClusterRoot) _obj).clear();
            } else if (_obj instanceof ClusterTreeModel) {
                ((ClusterTreeModel) _obj).setRoot(null);
            }
            System.gc();
        }
    }

    //prompt password runnable
    public static class PromptPasswordRunnable implements Runnable {
        /**
         * Runs on the event dispatch thread: it points the RPC client at every node of the cluster
         * properties, then registers, prompting for a password on authentication errors, up to
         * three attempts.
         */
        private MainUI _parentFrame = null;
        private ClusterProperties _cp = null;

        public PromptPasswordRunnable(MainUI mainFrame, ClusterProperties cp) {
            _parentFrame = mainFrame;
            _cp = cp;
        }

        @Override
        public void run() {
            try {
                int i = 0;
                String cur_pass = _cp.cur_pass;
                if (cur_pass == null) {
                    cur_pass = "";
                }
                String cur_user = _cp.cur_user;
                // Host indices are given as 0, 1, 2 and so on, in the key order of node2port.
                for (String node : _cp.node2port.keySet()) {
                    String port = _cp.node2port.get(node);
                    WtXmlRpcClient.setHost(i++, node, port, false, cur_user, cur_pass);
                }
            } catch (MalformedURLException mue) {
                MyLogger.log(Level.SEVERE, MainUI.class.getName(), "run", null, mue);
            }

            // only an authentication error leads to another attempt
            boolean success = false;
            boolean choosePasswordCancel = false;
            // Only an authentication error leads to another attempt; any other error ends the
            // loop, and cancelling the password dialog ends it without the failure message.
            for (int retry_count = 0; retry_count < 3; retry_count++) {
                try {
                    WtXmlRpcClient.registerClient();
                    success = true;
                    break;
                } catch (XmlRpcException e) {
                    if (e.code == CENV.XML_AUTH_ERROR) {
                        PromptyPasswordDialog pwdDialog = new PromptyPasswordDialog(
                                _parentFrame, true,_cp.clusterName, true, retry_count);
                        pwdDialog.showDialog();
                        String newPwd = pwdDialog.password;
                        if (newPwd == null) {//cancel button of select password dialog
                            choosePasswordCancel = true;
                            break;
                        }
                    } else {
                        MyLogger.log(Level.SEVERE, MainUI.class.getName(), "run", null, e);
                        break;
                    }
                }
            }

            // On success the monitor is woken for fresh data, this cluster becomes the default,
            // and actions are enabled for the current selection.
            if (success) {
                MyUtil.wakeupResourceMonitorThread(null);
                WtPropertiesManager.getInstance().setDefaultCluster(_cp.clusterName);
                _parentFrame.updateActionsEnable(
                        (ClusterObject) _parentFrame.tree.getLastSelectedPathComponent());
            } else {
                //clear up
                _cp.cur_user = "";
                // On failure the session credentials are wiped and the window returns to its
                // disconnected, empty state.
                _cp.cur_pass = "";
                if (choosePasswordCancel == false) {
                    JOptionPane.showMessageDialog(_parentFrame,
                            MessageFormat.format(
                            I18N.getString("MainUI.Connect_to_cluster({0})_failed_after_3_retry"), _cp.clusterName));
                }
                _parentFrame.updateActionsEnable(null);
                WtXmlRpcClient.setNoClient();
                _parentFrame.update(null, true);
            }
        }
    }
}
