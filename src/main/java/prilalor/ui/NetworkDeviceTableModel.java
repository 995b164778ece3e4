package prilalor.ui;

import prilalor.util.EditableColumeTableModel;

/**
 * Table whose column 0 is a check-box (Boolean); only that column is editable.
 */
public class NetworkDeviceTableModel extends EditableColumeTableModel {

    private static final long serialVersionUID = 1L;

    public NetworkDeviceTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, new Integer[]{0}, rowCount);
    }
}
