package prilalor.ui;

import prilalor.util.EditableColumeTableModel;

/**
 * Wizard link table: Device, NICName, Link, As_HeartBeat; only the heart-beat check-box is editable.
 */
public class LinkTableModel extends EditableColumeTableModel {

    private static final long serialVersionUID = 1L;

    public LinkTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, new Integer[]{3}, rowCount);
    }
}
