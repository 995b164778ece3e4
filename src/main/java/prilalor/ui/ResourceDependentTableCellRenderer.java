/*
 * Draws a cell that holds a ClusterObject as its icon followed by its getNodeString text. Any
 * other value keeps the default renderer's text and gets no icon.
 */
package prilalor.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import prilalor.main.ClusterObject;

/**
 * Shows a resource cell with the resource's state icon before its name.
 */
public class ResourceDependentTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Called first so selection colours, the border and the value's toString text are set,
        // then partly overridden below.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (value instanceof ClusterObject) {
            setIcon(((ClusterObject) value).getIcon());
            setText(((ClusterObject) value).getNodeString());
        } else {
            // The same renderer component is reused for every cell, so without this reset a
            // previous cell's icon would stay.
            setIcon(null);
        }

        return this;
    }
}
