package prilalor.ui;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.TimerTask;
import java.util.logging.Level;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.xmlrpc.XmlRpcException;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.main.Node;
import prilalor.main.ResourceMonitor;
import prilalor.main.WtEvent;
import prilalor.main.WtEventMonitor;
import prilalor.util.CENV;
import prilalor.util.ClusterProperties;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.util.MyUtil;
import prilalor.util.WtPropertiesManager;
import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * The Main and setting up GUI of Walnut Client
 */
public class MainUI extends JFrame implements TreeSelectionListener, Observer, PropertyChangeListener {
    public ClusterTree tree;

    // cluster info and monitor
    private ClusterRoot clusterRoot;

    // MNEMONIC_KEY
    private static Integer MNEMONIC_KEY_SMTP_SETTING = new Integer('M');
    private static Integer MNEMONIC_KEY_NOTIFY_MANAGE = new Integer('N');
    private static Integer MNEMONIC_KEY_SET_PASSWORD = new Integer('K');
    private static Integer MNEMONIC_KEY_LICENSE_MANAGE = new Integer('L');
    private static Integer MNEMONIC_KEY_FORCE_REFRESH = new Integer('H');
    private static Integer MNEMONIC_KEY_ADD_CLUSTER = new Integer('W');
    private static Integer MNEMONIC_KEY_DELETE_CLUSTER = new Integer('D');
    private WaitingMirrorAction waitMirrorAction = new WaitingMirrorAction();

    public static HelpSet hs = null;

    private abstract class MyItemAction extends AbstractAction {
        private String _NAME;
        private String _DESCRIPTION;

        public MyItemAction(String name) {
            _NAME = name;
            _DESCRIPTION = _NAME + "_DESCRIPTION";

            updateInfo();
        }

        public void updateInfo() {
            putValue(NAME, I18N.getString(_NAME));
            putValue(SHORT_DESCRIPTION, I18N.getString(_DESCRIPTION));
        }
    }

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
    //end SMTPSettingAction

    class ExitClientAction extends MyItemAction {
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

    class SetActiveNodeAction extends MyItemAction {
        public SetActiveNodeAction() {
            super("SET_ACTIVE_NODE");
            putValue(MNEMONIC_KEY, new Integer('S'));
            setActionIcon(this, null, "active");
        }

        public void actionPerformed(ActionEvent e) {
            ClusterObject citem = (ClusterObject) tree.getLastSelectedPathComponent();
            if (citem != null) {
                if (citem instanceof Node){
                    if (((Node) citem).getStatus() == Node.NodeState.NodeUp) {
                        WtXmlRpcClient.setActiveHost(citem.getName());
                        tree.updateUI();
                    }
                }
            }
        }
    }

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

    abstract class Task extends SwingWorker<Void, Void> {
        private int _result;

        public Task() {
            super();
            setName("Long Time Task in MainUI");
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
                MyLogger.log(Level.SEVERE, MainUI.class.getName(), "doInBackground", "OOPS, Task for Long Time Task in MainUI throw exception", e);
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
                    update((ClusterRoot) _arg, false);
                }
            } else if (_o instanceof ResourceMonitor) {
                update((ClusterRoot) _arg, false);
            } else if (_o instanceof MirrorWaitingDialog.MainUINotifer) {
                MainUI.this.waitMirrorAction.setEnabled((Boolean) _arg);
            }
        }
    }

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

            if (success) {
                MyUtil.wakeupResourceMonitorThread(null);
                WtPropertiesManager.getInstance().setDefaultCluster(_cp.clusterName);
                _parentFrame.updateActionsEnable(
                        (ClusterObject) _parentFrame.tree.getLastSelectedPathComponent());
            } else {
                //clear up
                _cp.cur_user = "";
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
