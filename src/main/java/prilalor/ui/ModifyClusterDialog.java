/*
 * Shows an existing cluster's settings in an editable ClusterInfoViewJPanel and applies the edits
 * when OK is handled. The constructor keeps a reference to the cluster being edited and fills the
 * panel from it. okbtn_Clicked copies the panel's fields into a separate Cluster and compares it
 * with the original. Only if they differ does it attach the copy to the original's parent and call
 * setMe on it. Exceptions from that step go to the MainUI console and the log instead of
 * propagating.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.BoxLayout;

import prilalor.main.Cluster;
import prilalor.main.WtMsg;
import prilalor.ui.InfoViewPanel.ClusterInfoViewJPanel;
import prilalor.util.I18N;
import prilalor.util.MyLogger;

/**
 * The <code>ModifyClusterDialog</code> class provides you facilities to modify
 * the information of <code>Cluster</code> object.
 */
public class ModifyClusterDialog extends WtComponentDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Receives the edited values on each OK; this dialog never calls setters on the cluster being
     * edited.
     */
    private Cluster newCluster = new Cluster();

    private Cluster _cluster = null; // references to cluster to modify!

    /** Creates new form ModifyClusterDialog */
    public ModifyClusterDialog(Frame parent, boolean modal,
            Cluster cluster)
    {
        super(parent, true, ClusterInfoViewJPanel.class);

        _cluster = cluster;

        setTitle(I18N.getString("ModifyClusterDialog.Modify_Cluster"));

        horizontalLine1.setPreferredSize(new Dimension(300, 2));

        // Stacks panel, separator, buttons and spacing vertically; the 350-pixel horizontal strut
        // makes the column's preferred width at least 350.
        getContentPane().setLayout(
                new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(componentPanel);
        getContentPane().add(horizontalLine1);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(funcPanel);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(Box.createHorizontalStrut(350));

        // Populates the fields from the cluster being edited, so okbtn_Clicked starts from its
        // current values.
        componentPanel.updatePanel4Show(cluster, true);
    }

    protected boolean okbtn_Clicked(ActionEvent evt)
    {
        ClusterInfoViewJPanel componentPanel = (ClusterInfoViewJPanel) this.componentPanel;

        // Dead ping time has no panel field read here, so it is copied from the original and
        // carries over unchanged.
        newCluster.setDeadPingMs(_cluster.getDeadPingMs());
        // The numeric fields are parsed outside the try block, so non-numeric text raises
        // NumberFormatException from this method.
        newCluster
                .setInitialDeadTimeMs(new Integer(
                        componentPanel.jTextFieldInitialDeadTimeMs.getText()));
        newCluster.setDeadTimeMs(new Integer(
                componentPanel.jTextFieldDeadTimeMs.getText()));
        newCluster.setDescription(componentPanel.jTextFieldDescription
                .getText().trim());
        newCluster.setHeartBeatMs(new Integer(
                componentPanel.jTextFieldHeartBeatMs.getText()));
        newCluster.setName(componentPanel.jTextFieldName.getText().trim());
        newCluster.setWarnTimeMs(new Integer(
                componentPanel.jTextFieldWarnTimeMs.getText()));

        // When nothing differs, no parent is set and setMe is not called.
        if (_cluster.equals(newCluster, true))
            return true; // Null Modify
        try
        {
            newCluster.setParent(_cluster.getParent());
            newCluster.setMe();
        }
        catch (Exception ex)
        {
            ((MainUI) getParent())
                    .addConsoleEvent(WtMsg.WtMsg_ModifyCluster_Fail);
            // A failed setMe leaves the copy detached from the parent again.
            newCluster.setParent(null);
            MyLogger.log(Level.SEVERE, "Modify Cluster throws exception: "
                    + ex);
        }
        // Returns true whether the change was applied, skipped or failed.
        return true;
    }
}
