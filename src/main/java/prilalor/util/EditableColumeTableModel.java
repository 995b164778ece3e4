/*
 * Table model whose editable columns come from a fixed list of column indices and whose column
 * classes are read from the first row, so renderers fit the stored values.
 */
package prilalor.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class EditableColumeTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    private List<Integer> _columesEditableDefine;

    public EditableColumeTableModel(Object[] rowName, ArrayList<Integer> columesEditableDefine,
	    int maxRowCount) {
	// DefaultTableModel uses the first argument as column identifiers and creates maxRowCount
	// empty rows.
	super(rowName, maxRowCount);
	this._columesEditableDefine = columesEditableDefine;
    }

    public EditableColumeTableModel(Object[] rowName, Integer[] columesEditableDefine,
	    int maxRowCount) {
	super(rowName, maxRowCount);
	this._columesEditableDefine = Arrays.asList(columesEditableDefine);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Class getColumnClass(int column) {
	if (getRowCount() == 0)
	    return Object.class;
	Object icon = getValueAt(0, column);
	if (icon == null)
	    return Object.class;
	return icon.getClass();
    }

    public boolean isCellEditable(int row, int column) {
	// Editability depends only on the column index, so every row of a listed column is editable.
	return _columesEditableDefine.contains(new Integer(column));
    }
}
