/*
 * Checks that configuration XML files read through XmlParse produce the expected cluster model.
 * The parse helper loads a named file, and the resource helper finds a resource by its group and
 * resource name. Each test then casts that resource to the type it expects before checking its
 * values. The Linux test also sends a Unix mirror's config items through the compact and normal
 * text forms and back, and checks that a section left unclosed is rejected with a message that
 * mentions a line.
 */
package prilalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.junit.Test;

import prilalor.main.Cluster;
import prilalor.main.ClusterRoot;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.MirrorResource;
import prilalor.main.NetworkNameResource;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.Resource;
import prilalor.main.ServiceResource;
import prilalor.main.UnixMirrorResource;
import prilalor.main.UnixMirrorResource.UnixMirrorFlatItem;
import prilalor.main.UnixMirrorResource.UnixMirrorTreeItem;
import prilalor.xmlrpc.XmlParse;

/** The configuration XML read into the model (XmlParse, XmlVisitor), and the DRBD configuration of a Unix mirror. */
public class XmlParseTest {

    /**
     * The file read is data + ".xml" in the directory named by the system property stubs.dir, or
     * in stubs under the working directory when that property is unset. For example, "linux" reads
     * stubs/linux.xml.
     */
    static ClusterRoot parse(String data) throws Exception {
        // Try-with-resources closes the stream even when getClusterRoot throws.
        try (InputStream in = new FileInputStream(new File(System.getProperty("stubs.dir", "stubs"), data + ".xml"))) {
            return new XmlParse().getClusterRoot(in);
        }
    }

    static Resource resource(Cluster c, String group, String name) {
        for (int g = 0; g < c.getGroupCount(); g++) {
            Group grp = c.getGroup(g);
            // The group name check sits in the loop condition, so resources are only searched in
            // groups whose name equals group.
            for (int r = 0; grp.getName().equals(group) && r < grp.getResourceCount(); r++) {
                if (grp.getResource(r).getName().equals(name)) {
                    return grp.getResource(r);
                }
            }
        }
        // A miss fails the test here instead of returning null, so the callers' casts and calls
        // never receive null.
        throw new AssertionError("no resource " + name);
    }

    @Test
    public void windowsConfigurationBuildsTheModelAndItsDependencies() throws Exception {
        ClusterRoot root = parse("windows");
        Cluster c = root.getCluster(0);
        assertEquals("wincluster", c.getName());
        assertEquals(Integer.valueOf(17550), root.getSystemConfig().getRpcPort());
        IpAddrResource ip = (IpAddrResource) resource(c, "grp1", "ip1");
        NetworkNameResource nn = (NetworkNameResource) resource(c, "grp1", "nn1");
        // assertSame checks identity: the network name's child must be the very object parsed as
        // ip1, not an equal copy.
        assertSame("nn1 depends on the same ip1", ip, nn.getChildAt(0));
        assertEquals(2, ip.getNetworks().size());
        assertTrue(((PhysicalDriveResource) resource(c, "grp1", "disk1")).getDiskRawSize() > 0);
        assertEquals(2, ((MirrorResource) resource(c, "grp2", "mirror1")).getMirrorMembers().size());
    }

    @Test
    public void linuxConfigurationKeepsServiceParametersAndTheUnixMirrorConfiguration() throws Exception {
        Cluster c = parse("linux").getCluster(0);
        HashMap<?, ?> p = ((ServiceResource) resource(c, "grp1", "svc1")).getParameters().get(0);
        assertTrue(p.get("Required") instanceof Boolean);
        UnixMirrorResource m = (UnixMirrorResource) resource(c, "grp2", "mirror1");
        assertEquals("lnxnode2", m.getMirrorHostMap().get("lnxnode2"));
        assertEquals(Integer.valueOf(40960), m.getMirrorSyncerRate());
        assertEquals("C", m.getMirrorProtocol().getDefine());

        // what MirrorUnixPanel does: flat items -> compact text -> drbd.conf text -> flat items again
        UnixMirrorFlatItem items = m.getMirrorConfigItems();
        UnixMirrorFlatItem again = new UnixMirrorFlatItem();
        // Parsing the compact text, turning it into normal config text, parsing that and
        // flattening it again must rebuild items equal to the originals. Any key that is lost or
        // changed on the way fails the assertEquals below.
        UnixMirrorTreeItem.parseNormalConfig(UnixMirrorTreeItem.parseCompactConfig(items.toString()).toConfig())
                .toFlatItems(again);
        assertEquals(items, again);
        try {
            // The text opens resource r0 with a brace that is never closed.
            UnixMirrorTreeItem.parseNormalConfig("resource r0 {\n protocol C;\n");
            fail("an unclosed section is not a configuration");
        } catch (RuntimeException e) {
            // Passing the message as the assertion text shows the actual error if it does not
            // mention a line.
            assertTrue(e.getMessage(), e.getMessage().contains("line"));
        }
    }
}
