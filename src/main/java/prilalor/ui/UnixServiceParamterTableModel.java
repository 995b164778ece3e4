package prilalor.ui;

import prilalor.util.EditableColumeTableModel;

/**
 * Unix service parameters: Name, Required, Advanced, Value, Description; only the value is editable.
 */
public class UnixServiceParamterTableModel extends EditableColumeTableModel {

    private static final long serialVersionUID = 1L;

    public UnixServiceParamterTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, new Integer[]{3}, rowCount);
    }
}
