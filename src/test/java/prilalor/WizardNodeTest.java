package prilalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static prilalor.ConsoleHarness.*;

import java.text.MessageFormat;

import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import prilalor.main.Cluster;
import prilalor.stub.CoreStandIn;
import prilalor.ui.InfoViewPanel.ClusterInfoViewJPanel;
import prilalor.ui.WtWizardDialog;
import prilalor.ui.wizard.NodesCheckerPanel;
import prilalor.util.I18N;

/** J3, J9: the wizards over nodes of the stand-in stop at their missing licence and create nothing. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WizardNodeTest {

    @BeforeClass
    public static void startConsole() throws Exception {
        start("windows", "EterneCluster-MN-Console.jar", "wincluster[winnode1/winnode2]");
        // the linux nodes, taken out of their cluster: fresh nodes a wizard may take
        CoreStandIn.start("linux");
        rpc("lnxnode1", "WnOfflineGroup", "lnxcluster", "grp1");
        rpc("lnxnode1", "WnOfflineGroup", "lnxcluster", "grp2");
        assertEquals(0, rpc("lnxnode1", "WnDeleteCluster", "lnxcluster"));
    }

    /** J9: the add-node wizard over an unlicensed node stops with the licence message; the cluster keeps its nodes. */
    @Test
    public void addNodeWizardStopsAtTheUnlicensedNode() throws Exception {
        select(Cluster.class, "wincluster");
        menu("ADD_NODE");
        WtWizardDialog w = window(WtWizardDialog.class);
        nodesNext(w, "lnxnode1");
        stopsAtTheLicence(w, "lnxnode1");
        assertEquals(2, cluster().getNodeCount());
        assertFalse(rpc("winnode1", "WnGetConfigXML").toString().contains("lnxnode1"));
    }

    /**
     * J3: the cluster wizard over the fresh nodes stops at the first one's licence and creates no cluster. Runs last
     * (names in order): the wizard took the nodes the console talks to, and cancelling it does not give them back.
     */
    @Test
    public void wizardOfANewClusterStopsAtTheUnlicensedNode() throws Exception {
        select(Cluster.class, "wincluster");
        menu("WIZARD_CONFIGURATION");
        // a cluster is already managed: the user confirms another one
        click(optionPane(), UIManager.getString("OptionPane.yesButtonText"));
        WtWizardDialog w = window(WtWizardDialog.class);
        ClusterInfoViewJPanel c = component(w, ClusterInfoViewJPanel.class);
        onEdt(() -> {
            c.jTextFieldName.setText("newcluster");
            c.validateComponents(c.jTextFieldName);
            return null;
        });
        click(w, I18N.getString("WtWizardFuncPanel.Next"));
        nodesNext(w, "lnxnode1", "lnxnode2");
        stopsAtTheLicence(w, "lnxnode1");
        assertFalse(rpc("lnxnode1", "WnGetConfigXML").toString().contains("<Cluster "));
        assertFalse(rpc("winnode1", "WnGetConfigXML").toString().contains("newcluster"));
    }

    /** Types the node names on the wizard's nodes step and clicks Next. */
    static void nodesNext(WtWizardDialog w, String... names) throws Exception {
        NodesCheckerPanel n = component(w, NodesCheckerPanel.class);
        waitFor("the nodes step", () -> n.isShowing(), 10000);
        onEdt(() -> {
            for (int i = 0; i < names.length; i++) {
                n.panels.get(i).jTextFieldNodeName.setText(names[i]);
            }
            n.validateComponents(n.panels.get(0).jTextFieldNodeName);
            return null;
        });
        click(w, I18N.getString("WtWizardFuncPanel.Next"));
    }

    /** The wizard shows the node's licence message and stays on the nodes step; Cancel closes it. */
    static void stopsAtTheLicence(WtWizardDialog w, String node) throws Exception {
        String licence = MessageFormat.format(I18N.getString("WtWizardDialog.Node({0}_have_no_valide_license"), node);
        waitFor("the licence message", () -> hasLabel(w, licence), 20000);
        assertTrue(component(w, NodesCheckerPanel.class).isShowing());
        assertFalse(changedOffEdt(w)); // the steps change on the event thread
        click(w, I18N.getString("WtWizardFuncPanel.Cancel"));
        waitFor("the wizard closed", () -> !w.isShowing(), 10000);
    }
}
