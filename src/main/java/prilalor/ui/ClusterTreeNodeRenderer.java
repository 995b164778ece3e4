/*
 * Renders cluster tree rows with the default label text and colours, then replaces the icon with
 * the one each ClusterObject supplies. Other values keep the default icon.
 */
package prilalor.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import prilalor.main.ClusterObject;

public class ClusterTreeNodeRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Sets text, colours and the default icon first. This single component instance is reused
        // for every row.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        if (value instanceof ClusterObject) {
            setIcon(((ClusterObject) value).getIcon());
        }

        return this;
    }

}
