package prilalor.ui;

import prilalor.util.EditableColumeTableModel;

/**
 * Wizard NIC table: Device, MAC, Role, Name; the role and the name are editable.
 */
public class NICRoleTableModel extends EditableColumeTableModel {

    private static final long serialVersionUID = 1L;

    public NICRoleTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, new Integer[]{2, 3}, rowCount);
    }
}
