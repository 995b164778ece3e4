/*
 * Shows table cell dates in the default locale's date-time format, creating the formatter on first
 * use; null shows as empty text.
 */
package prilalor.ui;

import java.text.DateFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * 事件时间格式化
 */
public class EventDateRenderer extends DefaultTableCellRenderer.UIResource {

	private static final long serialVersionUID = 7539208674514942869L;

	DateFormat formatter;

	@Override
	public void setValue(Object value) {
		if (formatter == null) {
			formatter = DateFormat.getDateTimeInstance();
		}
		setText((value == null) ? "" : formatter.format(value));
	}
}
