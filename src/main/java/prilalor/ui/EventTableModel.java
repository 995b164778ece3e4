package prilalor.ui;

import javax.swing.table.DefaultTableModel;

/**
 * Event list of the main window: one WtEvent per row (level, time, node, code, event), newest first; read-only.
 */
public class EventTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    public EventTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
