/*
 * Sizes a JTable's scroll viewport from the table's own content instead of a fixed default. The
 * preferred viewport size is the table's full preferred size, and setVisibleRowCount can set a
 * viewport height from the heights of the first rows. The constructors only pass their arguments
 * to the matching JTable constructors.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class NoScrollTable extends JTable {
	private static final long serialVersionUID = 19964943755074662L;

    public NoScrollTable() {
    	super();
    }

    public NoScrollTable(TableModel dm) {
        super(dm);
    }

    public NoScrollTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
    }

    public NoScrollTable(int numRows, int numColumns) {
        super(numRows, numColumns);
    }

    public NoScrollTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
    }

    public NoScrollTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    public NoScrollTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // A scroll pane asks for the table's full preferred size, so it can size itself to show
        // every row and column without scrolling.
        return getPreferredSize();
    }
    
    /**
     * Adds up getRowHeight for rows 0 through rowCount-1. Three rows of 16 pixels give a height of
     * 48, and a count of zero gives 0.
     */
    public void setVisibleRowCount(int rowCount) {
        int h = 0;
        for (int i = 0; i < rowCount; i++) {
        	h += getRowHeight(i);
        }
        // The width comes from getPreferredScrollableViewportSize, which here returns the table's
        // preferred width.
        setPreferredScrollableViewportSize(new Dimension(getPreferredScrollableViewportSize().width, h));
    }
}
