package prilalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static prilalor.ConsoleHarness.*;
import static prilalor.ViewsEventsTest.view;


import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import prilalor.main.ServiceResource;
import prilalor.ui.InfoPanel;
import prilalor.ui.UnixServiceParamterTableModel;
import prilalor.ui.InfoViewPanel.ServiceResourceInfoViewPanel;

/** J22 on the Linux data: the Unix service's panel, with its parameters (the Unix mirror's panel opens in UnixMirrorTest). */
public class LinuxViewsTest {

    @BeforeClass
    public static void startConsole() throws Exception {
        start("linux", "EterneMirrorHA-Console.jar", "lnxcluster[lnxnode1/lnxnode2]");
    }

    @Test
    public void unixServiceShowsItsRequiredParameters() throws Exception {
        InfoPanel info = component(ui().getContentPane(), InfoPanel.class);
        // view selects svc1 and waits until its ServiceResourceInfoViewPanel is shown in the info
        // panel.
        view(info, ServiceResource.class, "svc1", ServiceResourceInfoViewPanel.class);
        // the service's parameters from the core's configuration: only the required one, OPTIONS (advanced) hidden
        JTable params = all(component(info, ServiceResourceInfoViewPanel.class), JTable.class).stream()
                .filter(t -> t.getModel() instanceof UnixServiceParamterTableModel).findFirst().get();
        // The parameters arrive from the core after the panel shows, so the table may still be
        // empty at first.
        waitFor("the parameters of svc1", () -> params.getRowCount() == 1, 10000);
        // Column 0 holds the parameter name and column 3 its value.
        assertEquals("EXPORT_DIR", params.getModel().getValueAt(0, 0));
        assertEquals("/srv/nfs", params.getModel().getValueAt(0, 3));
        // This catches failures the view hit on the event thread that left the table itself
        // looking correct.
        assertTrue("exceptions on the event thread: " + uncaught, uncaught.isEmpty());
    }
}
