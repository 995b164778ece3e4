package prilalor.ui;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionListener;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.main.Node;
import prilalor.util.I18N;
import prilalor.util.MyUtil;
import prilalor.xmlrpc.WtXmlRpcClient;

public class MainUI extends JFrame implements TreeSelectionListener, Observer, PropertyChangeListener {

    class ResumeNodeAction extends MyItemAction {
        public ResumeNodeAction() {
            super("RESUME_NODE");
            putValue(MNEMONIC_KEY, MNEMONIC_KEY_RESUME_NODE);
        }

        public void actionPerformed(ActionEvent e) {
            showResumeNodeDialog();
        }
    }

    class AddNodeAction extends MyItemAction {
        public AddNodeAction() {
            super("ADD_NODE");
            putValue(MNEMONIC_KEY, MNEMONIC_KEY_ADD_NODE);

            setActionIcon(this, "add");
        }

        public void actionPerformed(ActionEvent e) {
            Object obj = (ClusterObject) tree.getLastSelectedPathComponent();
            if ((obj != null) && obj instanceof Cluster) {
                Cluster cluster = (Cluster) obj;
                WtWizardDialog dlg = new WtWizardDialog(MainUI.this,
                        I18N.getString("MainUI.Add_Node_to_Cluster_Wizard"), true, cluster);
                if (dlg != null)
                    dlg.showDialog();
            }
        }
    }

    class ModifyClusterAction extends MyItemAction {
        public ModifyClusterAction() {
            super("MODIFY_CLUSTER");
            putValue(MNEMONIC_KEY, MNEMONIC_KEY_MODIFY_CLUSTER);
            setActionIcon(this, "edit");
        }

        public void actionPerformed(ActionEvent e) {
            showModifyClusterDialog();
        }
    }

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

    class SetActiveNodeAction extends MyItemAction {
        public SetActiveNodeAction() {
            super("SET_ACTIVE_NODE");
            putValue(MNEMONIC_KEY, new Integer('S'));
            setActionIcon(this, null, "active");
        }

        public void actionPerformed(ActionEvent e) {
            Object obj = (ClusterObject) tree.getLastSelectedPathComponent();
            if ((obj != null) && obj instanceof Node) {
                Node node = (Node) obj;
                if (node.getStatus() != Node.NodeState.NodeUp)
                    return;
                WtXmlRpcClient.setActiveHost(((ClusterObject) obj).getName());
                tree.updateUI();
            }
        }
    }
    private static Vector<String> checkedNodes = new Vector<String>(0);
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

    private ClusterGraphPanel panelClustGraph;
    private JPanel panelEvent;
    private JTable eventTable;
    private InfoPanel panelComponentInfoView;
    private JScrollPane scrollPane1Tree;
    private JToolBar toolBar;
    public ClusterTree tree;
    private JSplitPane splitMainPane;
    private JSplitPane splitMainPaneTree;
    private JPanel panelCluster;

    private static final String[] columnNames = {I18N.getString("MainUI.Level"), I18N.getString("MainUI.Time"), I18N.getString("MainUI.Node"),
            I18N.getString("MainUI.Code"), I18N.getString("MainUI.Event")};
    private EventTableModel eventTableModel = new EventTableModel(columnNames, 0);
    private ClusterRoot clusterRoot;
    private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    private static Integer MNEMONIC_KEY_SMTP_SETTING = new Integer('M');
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
    private static Integer MNEMONIC_KEY_OFFLINE_GROUP = new Integer('F');
    private static Integer MNEMONIC_KEY_ONLINE_GROUP = new Integer('O');
    private static Integer MNEMONIC_KEY_SET_GROUP_OWNER = new Integer('W');
    private static Integer MNEMONIC_KEY_MOVE_GROUP = new Integer('E');
    private static Integer MNEMONIC_KEY_DELETE_DEPEND = new Integer('P');
    private static Integer MNEMONIC_KEY_DELETE_RESOURCE = new Integer('D');
    private static Integer MNEMONIC_KEY_MODIFY_RESOURCE = new Integer('M');
    private static Integer MNEMONIC_KEY_ADD_RES = new Integer('A');
    private static Integer MNEMONIC_KEY_ADD_PD_RES = new Integer('P');
    private static Integer MNEMONIC_KEY_ADD_SHARE_RES = new Integer('F');
    private static Integer MNEMONIC_KEY_ADD_APP_RES = new Integer('C');
    private static Integer MNEMONIC_KEY_ADD_IP_RES = new Integer('D');
    private static Integer MNEMONIC_KEY_ADD_NETNAME_RES = new Integer('O');
    private static Integer MNEMONIC_KEY_ADD_SVC_RES = new Integer('S');
    private static Integer MNEMONIC_KEY_ADD_MIRROR_RES = new Integer('M');
    private static Integer MNEMONIC_KEY_REFRESH_PARTITION = new Integer('F');
    private static Integer MNEMONIC_KEY_INIT_MIRROR = new Integer('T');
    private static Integer MNEMONIC_KEY_FULL_REBUILD_MIRROR = new Integer('R');
    private static Integer MNEMONIC_KEY_VERIFY_MIRROR = new Integer('V');
    private static Integer MNEMONIC_KEY_FAST_SYNC_MIRROR = new Integer('Y');
    private static Integer MNEMONIC_KEY_MIRROR_MODIFY_CONFIG = new Integer('M');
    private static Integer MNEMONIC_KEY_WAITING_MIRROR = new Integer('W');
    private static Integer MNEMONIC_KEY_ABORT_MIRROR = new Integer('A');
    private static Integer MNEMONIC_KEY_IGNORE_RESOURCE = new Integer('I');
    private static Integer MNEMONIC_KEY_MENU_FILE = new Integer('F');
    private static Integer MNEMONIC_KEY_MENU_CLUSTER = new Integer('C');
    private static Integer MNEMONIC_KEY_MENU_NODE = new Integer('N');
    private static Integer MNEMONIC_KEY_MENU_NIC = new Integer('I');
    private static Integer MNEMONIC_KEY_MENU_LINK = new Integer('L');
    private static Integer MNEMONIC_KEY_MENU_GROUP = new Integer('G');
    private static Integer MNEMONIC_KEY_MENU_RESOURCE = new Integer('R');
    private static Integer MNEMONIC_KEY_MENU_HELP = new Integer('H');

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
    private ExitClientAction exitClientAction = new ExitClientAction();
    private ContentsAction contentsAction = new ContentsAction();
    private AboutAction aboutAction = new AboutAction();
    private AddButtonAction addButtonAction = new AddButtonAction();
    private DelteteButtonAction delteteButtonAction = new DelteteButtonAction();
    private ModifyButtonAction modifyButtonAction = new ModifyButtonAction();
    private DeleteDependAction deleteDependAction = new DeleteDependAction();
    private DeleteEventAction deleteEventAction = new DeleteEventAction();
    private CopyEventAction copyEventAction = new CopyEventAction();
    private CopyAllEventsAction copyAllEventsAction = new CopyAllEventsAction();

    private Hashtable<Class, MyItemAction> node2AddActionName = new Hashtable<Class, MyItemAction>();
    private Hashtable<Class, MyItemAction> node2DeleteActionName = new Hashtable<Class, MyItemAction>();
    private Hashtable<Class, MyItemAction> node2ModifyActionName = new Hashtable<Class, MyItemAction>();

    private JMenuItem backupClusterCfgMenuItem = new JMenuItem(backupClusterCfgAction);
    private JMenuItem backupClientCfgMenuItem = new JMenuItem(backupClientCfgAction);
    private JMenuItem restoreClientCfgMenuItem = new JMenuItem(restoreClientCfgAction);
    private JMenuItem clearClientCfgMenuItem = new JMenuItem(clearClientCfgAction);
    private JMenuItem logoffMenuItem = new JMenuItem(logoffAction);
    private JMenuItem logonMenuItem = new JMenuItem(logonAction);
    private JMenuItem exitClientMenuItem = new JMenuItem(exitClientAction);

    private JMenuItem wizardClusterMenuItem = new JMenuItem(addClusterAction);
    private JMenuItem licenseConfigMenuItem = new JMenuItem(licenseAction);
    private JMenu addResourceMenu = new JMenu();

    private JMenuItem refreshMenuItem = new JMenuItem(refreshAction);

    private JMenuItem modifyClusterConfigMenuItem = new JMenuItem(modifyClusterAction);
    private JMenuItem addNodeConfigMenuItem = new JMenuItem(addNodeAction);
    private JMenuItem deleteNodeConfigMenuItem = new JMenuItem(deleteNodeAction);
    private JMenuItem setActiveNodeConfigMenuItem = new JMenuItem(setActiveNodeAction);
    private JMenuItem smtpSettingConfigMenuItem = new JMenuItem(smtpSettingAction);
    private JMenuItem notifyManageConfigMenuItem = new JMenuItem(notifyManageAction);
    private JMenuItem setPasswordConfigMenuItem = new JMenuItem(setPasswordAction);

    private JMenuItem modifyNodeConfigMenuItem = new JMenuItem(modifyNodeAction);
    private JMenuItem addLinkConfigMenuItem = new JMenuItem(addLinkAction);
    private JMenuItem deleteLinkConfigMenuItem = new JMenuItem(deleteLinkAction);
    private JMenuItem modifyLinkConfigMenuItem = new JMenuItem(modifyLinkAction);

    private JMenuItem addNICConfigMenuItem = new JMenuItem(addNICAction);
    private JMenuItem deleteNICConfigMenuItem = new JMenuItem(deleteNICAction);
    private JMenuItem modifyNICConfigMenuItem = new JMenuItem(modifyNICAction);

    private JMenuItem addNICButtonMenuItem = new JMenuItem(addNICAction);
    private JMenuItem addLinkButtonMenuItem = new JMenuItem(addLinkAction);

    private JMenuItem addGroupConfigMenuItem = new JMenuItem(addGroupAction);
    private JMenuItem modifyGroupConfigMenuItem = new JMenuItem(modifyGroupAction);
    private JMenuItem deleteGroupConfigMenuItem = new JMenuItem(deleteGroupAction);

    private JMenuItem deleteResourceConfigMenuItem = new JMenuItem(deleteResourceAction);
    private JMenuItem modifyResourceConfigMenuItem = new JMenuItem(modifyResourceAction);
    private JMenuItem refreshPartitionConfigMenuItem = new JMenuItem(refreshPartitionAction);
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
}
