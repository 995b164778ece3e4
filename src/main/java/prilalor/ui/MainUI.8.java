package prilalor.ui;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observer;
import java.util.logging.Level;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionListener;

import org.apache.xmlrpc.XmlRpcException;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.main.MirrorResource;
import prilalor.main.MirrorSetState;
import prilalor.main.Node;
import prilalor.main.Resource;
import prilalor.main.UnixMirrorResource;
import prilalor.main.WtMsg;
import prilalor.util.CENV;
import prilalor.util.EventUtil;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.xmlrpc.WtXmlRpcClient;

//
// The Client Main GUI
//
public class MainUI
  extends JFrame
  implements TreeSelectionListener, Observer, PropertyChangeListener
{
  public ClusterTree tree;

  // Event table
  private EventTableModel eventTableModel = new EventTableModel(columnNames, 0);
  private ClusterRoot clusterRoot;

  private static Integer MNEMONIC_KEY_REFRESH_PARTITION = new Integer('F');
  private static Integer MNEMONIC_KEY_INIT_MIRROR = new Integer('T');
  private static Integer MNEMONIC_KEY_FULL_REBUILD_MIRROR = new Integer('R');
  private static Integer MNEMONIC_KEY_VERIFY_MIRROR = new Integer('V');
  private static Integer MNEMONIC_KEY_FAST_SYNC_MIRROR = new Integer('Y');
  private static Integer MNEMONIC_KEY_MIRROR_MODIFY_CONFIG = new Integer('M');
  private static Integer MNEMONIC_KEY_WAITING_MIRROR = new Integer('W');
  private static Integer MNEMONIC_KEY_ABORT_MIRROR = new Integer('A');
  private static Integer MNEMONIC_KEY_IGNORE_RESOURCE = new Integer('I');

  public MirrorWaitingDialog mwd;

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

  private Color lightColor = new Color(0xa6, 0xcc, 0xfb); // 166,204,251
  private Color deepColor = new Color(0x8d, 0xbc, 0xf8); // 141,188,248
  class myButtonMouseAdapter
      extends MouseAdapter
  {
    private JButton jButton;

    public myButtonMouseAdapter(JButton bt)
    {
      jButton = bt;
    }

    public void mouseEntered(MouseEvent e)
    {
      if (jButton.isEnabled())
      {
        jButton.setBackground(deepColor);
      }
    }

    public void mouseExited(MouseEvent e)
    {
      jButton.setBackground(lightColor);
    }
  }

  private abstract class MyItemAction
      extends AbstractAction
  {

    public MyItemAction(String commandName)
    {
      _NAME = commandName;
      _DESCRIPTION = _NAME + "_DESCRIPTION";
      this.updateInfo();
    }

    public void updateInfo()
    {
      putValue(Action.NAME, I18N.getString(_NAME));
      putValue(Action.SHORT_DESCRIPTION, I18N.getString(_DESCRIPTION));
    }

    private String _NAME;
    private String _DESCRIPTION;
  }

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

  private class DeleteEventsRunnable
      implements Runnable
  {
    private String _saveFile;
    private boolean _deleteLog;

    public DeleteEventsRunnable(boolean deleteLog, String saveFile)
    {
      _deleteLog = deleteLog;
      _saveFile = saveFile;
    }

    public void run()
    {
      EventUtil.SaveDeleteLogFile(_deleteLog, _saveFile);

      if (_deleteLog == true)
      {
        // remove all rows
        int rowCount = eventTableModel.getRowCount();

        for (int idx = 0; idx < rowCount; idx++)
        {
          eventTableModel.removeRow(0);
        }
      }
    }

  }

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

  private void showWaitingMirror()
  {
    if (mwd != null)
    {
      mwd.showDialog();
    }
  }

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

  private void AbortMirrorProgress(MirrorResource mirres)
  {
    MirrorSetState mss = mirres.getMirrorSetState();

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

}
