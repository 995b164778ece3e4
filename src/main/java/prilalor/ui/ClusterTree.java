/*
 * Shows a ClusterRoot hierarchy in a single-selection JTree with a hidden root and per-object
 * icons. Drag and drop is enabled only when CENV.SUPPORT_DND is set. Row labels come from each
 * object's node string. When CENV.SHOW_ACTIVE_HOST is on, "(*)" is added to a node the XML-RPC
 * client reports as the active host.
 */
package prilalor.ui;

import javax.swing.DropMode;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.main.Node;
import prilalor.util.CENV;
import prilalor.xmlrpc.WtXmlRpcClient;

public class ClusterTree extends JTree {

    private static final long serialVersionUID = 1L;

    public ClusterTree() {
        // Starts with a model over a new, empty ClusterRoot.
        super(new ClusterTreeModel(new ClusterRoot()));

        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer(new ClusterTreeNodeRenderer());
        setRootVisible(false);

        if (CENV.SUPPORT_DND) {
            setDragEnabled(true);
            setTransferHandler(new ClusterTreeTransferHandler());
            // ON means drops land on an existing row rather than between rows.
            setDropMode(DropMode.ON);
        }

    }

    @Override
    public void setModel(TreeModel newModel) {
        super.setModel(newModel);
    }

    @Override
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        String ret_str = null;

        if (value != null) {
            if (value instanceof ClusterObject) {
                ret_str = ((ClusterObject) value).getNodeString();

                //检查服务命令 HEARTBEAT_CMD_SHOW_ACTIVE_HOST 返回的主机名是否跟树中的节点名一样
                if (value instanceof Node && CENV.SHOW_ACTIVE_HOST) {
                    Node node = (Node) value;
                    // This remote check runs each time the tree renders or measures a node row.
                    if (ret_str != null && WtXmlRpcClient.isActiveHost(node.getName())) {
                        ret_str += "(*)";
                    }
                }
            } else {
                ret_str = value.toString();
            }
        }

        // A null value or a null node string gives an empty label.
        if (ret_str != null) {
            return ret_str;
        } else {
            return "";
        }
    }

}
