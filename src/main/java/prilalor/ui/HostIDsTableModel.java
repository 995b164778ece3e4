package prilalor.ui;

import prilalor.util.EditableColumeTableModel;

/**
 * License host IDs: NodeName, HostID, ApplyIt; only the ApplyIt check-box is editable.
 */
public class HostIDsTableModel extends EditableColumeTableModel {

    private static final long serialVersionUID = 1L;

    public HostIDsTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, new Integer[]{2}, rowCount);
    }
}
