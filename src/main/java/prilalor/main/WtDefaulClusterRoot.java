/*
 * Builds a placeholder ClusterRoot from an embedded XML configuration holding one cluster with one
 * node. The XML is parsed once when the class loads, and the root is marked keepMe. getClusterRoot
 * reshapes that single shared instance to match the given ClusterProperties: it renames the
 * cluster, renames existing nodes, and adds or removes nodes until the count equals conf.nNode.
 * The same object is mutated and returned on every call, so earlier callers see later changes.
 */
package prilalor.main;

import java.io.ByteArrayInputStream;

import prilalor.util.ClusterProperties;
import prilalor.xmlrpc.XmlParse;

public class WtDefaulClusterRoot {

    private static String fakeXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<Configuration TimeStamp=\"0\" Version=\"1.0\" coding=\"中文\"><SystemConfig>"
            + "<UdpPort>17570</UdpPort>"
            + "<RpcPort>17550</RpcPort>"
            + "</SystemConfig>"
            + "<Clusters><Cluster id=\"cluster\" type=\"cluster\">"
            + "<ConfigTime>0</ConfigTime>"
            + "<Version>1.0</Version>"
            + "<Name>unknowncluster</Name>"
            + "<Description>The cluster is offline </Description>"
            + "<HeartBeatMs>0</HeartBeatMs>"
            + "<DeadTimeMs>0</DeadTimeMs>"
            + "<DeadPingMs>0</DeadPingMs>"
            + "<InitialDeadTimeMs>0</InitialDeadTimeMs>"
            + "<WarnTimeMs>0</WarnTimeMs>"
            + "<Nodes>"
            + "<Node id=\"server1\" type=\"member\">"
            + "<Name>server1</Name>"
            + "<Description>the server is offine</Description>"
            + "<Status>0</Status>"
            + "<StatusSeqno>0</StatusSeqno>"
            + "<HbState>2</HbState>"
            + "<LocalLastUpdate>0</LocalLastUpdate></Node></Nodes>"
            + "</Cluster>"
            + "</Clusters>"
            + "</Configuration>";
    private static XmlParse xparse = new XmlParse();
    private static ClusterRoot WtDefaulClusterRoot;

    static {
        ClusterRoot cluRoot = null;
        try {
            // If parsing throws, the exception is dropped and the stored root stays null.
            cluRoot = xparse.getClusterRoot(new ByteArrayInputStream(fakeXML.getBytes("UTF-8")));
            cluRoot.keepMe = true;
        } catch (Exception ex) {
        };
        WtDefaulClusterRoot = cluRoot;

    }

    public static ClusterRoot getClusterRoot(ClusterProperties conf) {
        Cluster defaultCluster = WtDefaulClusterRoot.getCluster(0);
        defaultCluster.setName(conf.clusterName);
        int configNodeNum = conf.nNode;
        int fakeNodeSize = defaultCluster.getNodeCount();
        int size = Math.min(configNodeNum, fakeNodeSize);
        // Node names follow the key order of node2port, with the i-th key naming the i-th node.
        // That map therefore needs at least nNode keys.
        String nodeNames[] = conf.node2port.keySet().toArray(new String[0]);
        for (int i = 0; i < size; ++i) {
            defaultCluster.getNode(i).setName(nodeNames[i]);
        }
        // Added nodes copy their description, status and heartbeat info from node 0. For example,
        // with one placeholder node and nNode 3, node 0 takes the first key and two new nodes take
        // the second and third.
        Node defaultNode = defaultCluster.getNode(0);
        if (configNodeNum > fakeNodeSize) {
            Node newNode;
            for (int i = size; i < configNodeNum; ++i) {
                newNode = new Node();
                defaultCluster.addNode(newNode);
                newNode.setName(nodeNames[i]);
                newNode.setDescription(defaultNode.getDescription());
                newNode.setStatus(defaultNode.getStatus());
                newNode.setHBInfo(defaultNode.getHBInfo());
            }
        } else if (configNodeNum < fakeNodeSize) {
            // Deletes from the highest index down so lower indices stay valid. For example, nNode
            // 0 with one placeholder node removes index 0.
            for (int i = fakeNodeSize - 1; i >= size; --i) {
                defaultCluster.deleteNode(i);
            }
        }

        return WtDefaulClusterRoot;
    }

}
