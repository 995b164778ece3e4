package prilalor.ui;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Timer;
import java.util.logging.Level;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import prilalor.HSRA;
import prilalor.main.ApplicationResource;
import prilalor.main.Cluster;
import prilalor.main.FileShareResource;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.Link;
import prilalor.main.NIC;
import prilalor.main.NetworkNameResource;
import prilalor.main.Node;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.ServiceResource;
import prilalor.util.CENV;
import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;
import prilalor.util.MyLogger;
import prilalor.util.OEM;

public class MainUI extends javax.swing.JFrame implements javax.swing.event.TreeSelectionListener,
        Observer, PropertyChangeListener {
    private JButton jButtonToolBarAdd;

    private SMTPSettingAction smtpSettingAction = new SMTPSettingAction();
    private NotifyManageAction notifyManageAction = new NotifyManageAction();
    private SetPasswordAction setPasswordAction = new SetPasswordAction();
    private LicenseManageAction licenseAction = new LicenseManageAction();

    private AddClusterAction addClusterAction = new AddClusterAction();
    private ModifyClusterAction modifyClusterAction = new ModifyClusterAction();

    private AddNodeAction addNodeAction = new AddNodeAction();
    private DeleteNodeAction deleteNodeAction = new DeleteNodeAction();
    private SetActiveNodeAction setActiveNodeAction = new SetActiveNodeAction();
    private ModifyNodeAction modifyNodeAction = new ModifyNodeAction();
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

    private DeleteResourceAction deleteResourceAction = new DeleteResourceAction();
    private DependResourceAction dependResourceAction = new DependResourceAction();
    private ModifyResourceAction modifyResourceAction = new ModifyResourceAction();

    private RefreshPartAction refreshPartitionAction = new RefreshPartAction();
    private RebuildMirrorAction rebuildMirrorAction = new RebuildMirrorAction();
    private VerifyMirrorAction verifyMirrorAction = new VerifyMirrorAction();
    private SyncMirrorAction syncMirrorAction = new SyncMirrorAction();
    private ModifyMirrorConfigAction modifyMirrorAction = new ModifyMirrorConfigAction();
    private AbortMirrorProgressAction abortMirrorAction = new AbortMirrorProgressAction();

    // For Resource Config
    private IgnoreResourceAction ignoreResourceAction = new IgnoreResourceAction();

    private AddPhysicalDriveResAction addPhysicalDriveResAction = new AddPhysicalDriveResAction();

    private AddShareResAction addShareResAction = new AddShareResAction();
    private AddAppResAction addAppResAction = new AddAppResAction();
    private AddIPResAction addIPResAction = new AddIPResAction();
    private AddNetNameResAction addNetNameResAction = new AddNetNameResAction();
    private AddSvcResAction addSvcResAction = new AddSvcResAction();
    private AddMirrorAction addMirrorResAction = new AddMirrorAction();

    private ContentsAction contentsAction = new ContentsAction();

    private AboutAction aboutAction = new AboutAction();

    private DeleteDependAction deleteDependAction = new DeleteDependAction();

    // For event monitor
    private DeleteEventAction deleteEventAction = new DeleteEventAction();
    private CopyEventAction copyEventAction = new CopyEventAction();
    private CopyAllEventsAction copyAllEventsAction = new CopyAllEventsAction();

    private Hashtable<Class, MyItemAction> node2AddActionName =
        new Hashtable<Class, MyItemAction>();
    private Hashtable<Class, MyItemAction> node2DeleteActionName =
        new Hashtable<Class, MyItemAction>();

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
            int progress = 10;
            setProgress(progress);

            try {
                _result = doRealLongTimeWork();
            } catch (Exception e) {
                MyLogger.log(Level.SEVERE,MainUI.class.getName(),"doInBackground",  "OOPS, Task for Long Time Task in MainUI throw exception",
                             e);
            }
            progress = 100;
            setProgress(progress);
            return null;
        }

        public abstract int doRealLongTimeWork();

        /*
         * Executed in event dispatching thread
         */
        @Override
        public void done() {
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
    private JMenuItem addPhysicalDriverResButtonMenuItem =
        new JMenuItem(addPhysicalDriveResAction);
    private JMenuItem addFileShrResButtonMenuItem =
        new JMenuItem(addShareResAction);
    private JMenuItem addAppResButtonMenuItem = new JMenuItem(addAppResAction);
    private JMenuItem addIpAddrResButtonMenuItem =
        new JMenuItem(addIPResAction);
    private JMenuItem addNetNameResButtonMenuItem =
        new JMenuItem(addNetNameResAction);
    private JMenuItem addSvcResButtonMenuItem = new JMenuItem(addSvcResAction);
    private JMenuItem addMirrorResButtonMenuItem =
        new JMenuItem(addMirrorResAction);
    private JMenuItem offlineGroupConfigMenuItem =
        new JMenuItem(offlineGroupAction);
    private JMenuItem onlineGroupConfigMenuItem =
        new JMenuItem(onlineGroupAction);
    private JMenuItem moveGroupConfigMenuItem = new JMenuItem(moveGroupAction);
    private JMenuItem setGroupCurrentOwnerConfigMenuItem =
        new JMenuItem(setGroupCurrentOwnerAction);
    private JMenuItem menuItemHelpAbout = new JMenuItem(aboutAction);
    private JMenuItem menuItemHelpContents = new JMenuItem(contentsAction);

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

    public MirrorWaitingDialog mwd;

    private JPopupMenu EventPopMenu = new JPopupMenu();
    private JMenuItem deleteEventMenuItem = new JMenuItem(deleteEventAction);
    private JMenuItem copyEventMenuItem = new JMenuItem(copyEventAction);
    private JMenuItem copyAllEventsMenuItem =
        new JMenuItem(copyAllEventsAction);

    private Color lightColor = new Color(166, 204, 251);
    private Color deepColor = new Color(141, 188, 248);

    private WtProgressMonitor progressMonitor = new WtProgressMonitor(this,
        I18N.getString("MainUI.Operate_in_Progress"),
        I18N.getString("MainUI.Running_a_Long_Task"));
    private Task task;

    // javahelp doc
    public static HelpSet hs = null;
    public static HelpBroker hb = null;

    private boolean fakeAllNodeUp = false;
    private static final Timer gcTimer = new Timer();

    public MainUI() {
        MyLogger.log(Level.INFO,"isJNLP=" + CENV.isJNLP + " LOCAL_DIR_BASE=" +
                     CENV.LOCAL_DIR_BASE);

        initWindowsAndSysTray();
        initPopMenu();
        initComponents();
        initMenuBar();
        initToolBar();

        initActionHashTable();

        initJavaHelp();

        this.setExtendedState(MAXIMIZED_BOTH);
        this.updateActionsEnable(null);

        initMirrorWaitingDialog();
    }

    private JButton createToolBarButton(Action action) {
        JButton button = new JButton(action);
        button.setFocusable(false);
        button.setText(null);

        button.setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));
        button.addMouseListener(new myButtonMouseAdapter(button));

        // Set to default background color
        button.setBackground(this.lightColor);

        return button;
    }

    private void initActionHashTable() {

        initAddActionHashTable();
        initDeleteActionHashTable();
        initModifyActionHashTable();

    }

    private void initJavaHelp() {
        if (OEM.getOEMID().showHelp()) {
            try {
                URL hsURL =
                    HSRA.class.getClassLoader().getResource("help.hs");

                if (null != hsURL) {
                    hs = new HelpSet(null, hsURL);
                    hb = hs.createHelpBroker();
                    hb.enableHelpOnButton(menuItemHelpContents,
                                          hs.getHomeID().id, hs);
                }
            }

            catch (Exception e) {
                e.printStackTrace();
                hs = null;
            }

        }
    }

    /**
     * For add, give an object, will find the action.
     */
    private void initAddActionHashTable() {
        node2AddActionName.put(Cluster.class, addNodeAction);

        node2AddActionName.put(Group.class, addAppResAction);

        node2AddActionName.put(NIC.class, addLinkAction);
        node2AddActionName.put(Node.class, addNICAction);
        // For resource, the add action is the depend resource action
        node2AddActionName.put(prilalor.main.Resource.class,
                               dependResourceAction);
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

        node2DeleteActionName.put(Group.class, deleteGroupAction);
        node2DeleteActionName.put(Link.class, deleteLinkAction);
        node2DeleteActionName.put(NIC.class, deleteNICAction);
        node2DeleteActionName.put(Node.class, deleteNodeAction);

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

    private void initToolBar() {

        // init toolbar first
        this.toolBar = new JToolBar();
        this.toolBar.setBackground(this.lightColor);

        // 使其也不可以移动
        this.toolBar.setFloatable(false);

        this.toolBar.setBorder(BorderFactory.createEtchedBorder());

        this.toolBar.add(createToolBarButton(this.logonAction));
        this.toolBar.add(createToolBarButton(this.logoffAction));

        javax.swing.JSeparator js1 = new javax.swing.JSeparator(SwingConstants.VERTICAL);
        js1.setMaximumSize(new Dimension(2, 20));
        this.toolBar.add(js1);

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

            this.toolBar.add(createToolBarButton(rebuildMirrorAction));
            this.toolBar.add(createToolBarButton(verifyMirrorAction));
            this.toolBar.add(createToolBarButton(syncMirrorAction));
            this.toolBar.add(createToolBarButton(modifyMirrorAction));

            if (OEM.getOEMID().isMirror()) {
                this.toolBar.add(createToolBarButton(waitMirrorAction));
            }
        }

        if (null != OEM.getSpecialFor()) {
            this.toolBar.add(Box.createHorizontalGlue());

            JLabel specialForLabel = new JLabel(MyComponentUtil.getSpecialForImage());
            this.toolBar.add(specialForLabel);

            this.toolBar.add(Box.createRigidArea(new Dimension(5, 0)));
        }

        this.add(this.toolBar, BorderLayout.NORTH);

    }

    private void initTreePanel() {
        tree = new ClusterTree();

        scrollPane1Tree = new JScrollPane();

        scrollPane1Tree.setBackground(new java.awt.Color(255, 255, 255));
        scrollPane1Tree.setBorder(BorderFactory.createEtchedBorder());
        scrollPane1Tree.setViewportView(tree);

    }

}
