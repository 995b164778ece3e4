package prilalor.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Text cells of the Unix service parameter table (Name, Required, Advanced, Value, Description):
 * required parameters in bold, and highlighted while their value is still empty.
 */
public class UnixSrvParameterTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;
    private static final Color requiredNoValueColor = new Color(255, 220, 220);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        boolean required = Boolean.TRUE.equals(table.getModel().getValueAt(row, 1));
        if (required) {
            setFont(getFont().deriveFont(Font.BOLD));
        }
        if (!isSelected) {
            // set on every unselected cell: setBackground also becomes the renderer's default
            Object paramValue = table.getModel().getValueAt(row, 3);
            boolean noValue = paramValue == null || paramValue.toString().trim().equals("");
            setBackground(required && noValue ? requiredNoValueColor : table.getBackground());
        }

        return this;
    }
}
