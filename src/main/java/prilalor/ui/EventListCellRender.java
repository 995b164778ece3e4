/*
 * Renders event list rows with a thin gray border, alternating gray backgrounds on unselected
 * rows, and a severity icon picked by the event's level.
 */
package prilalor.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.LineBorder;

import prilalor.main.WtEvent;
import prilalor.util.MyComponentUtil;

/**
 * 格式化事件列表的显示
 */
public class EventListCellRender extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * 等级图标
	 */
	private static final ImageIcon[] EventIcon = { MyComponentUtil.createImageIcon("event/fatal.png"), MyComponentUtil.createImageIcon("event/critical.png"),
			MyComponentUtil.createImageIcon("event/error.png"), MyComponentUtil.createImageIcon("event/warning.png"), MyComponentUtil.createImageIcon("event/notice.png"),
			MyComponentUtil.createImageIcon("event/information.png"), MyComponentUtil.createImageIcon("event/debug.png"), MyComponentUtil.createImageIcon("event/trace.png") };
	private static final Color oddColor = new Color(0xDC, 0xDC, 0xDC);
	private static final Color evenColor = new Color(0xF0, 0xF0, 0xF0);

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		JLabel c = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		c.setBorder(new LineBorder(Color.lightGray, 1));

		if (!isSelected) {
			// Rows 0, 2, 4 get the darker 0xDC gray and odd rows the lighter one; selected rows
			// keep the selection color set by the superclass.
			if (index % 2 == 0) {
				c.setBackground(oddColor);
			} else {
				c.setBackground(evenColor);
			}
		}
		if (value instanceof WtEvent) {
			WtEvent event = (WtEvent) value;
			// The level's index selects from eight icons ordered fatal through trace, so it must
			// lie in 0 to 7; values that are not a WtEvent get no level icon here.
			setIcon(EventIcon[event.getLevel().getIndex()]);
		}

		return c;
	}
}
