/*
 * Draws event table cells with alternating grey row backgrounds, a tooltip that repeats the cell
 * text, and an icon for priority cells. The superclass sets text and selection colors first; this
 * method then overrides the background, icon and border.
 */
package prilalor.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import prilalor.main.WtEvent;
import prilalor.util.MyComponentUtil;

public class EventTableCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 5447838076973178442L;
    /**
     * Slot 0 is null, so a priority whose getIndex() returns 0 shows no icon; indices 1 to 8 pick
     * the icons in listed order, so getIndex() must stay within 0..8.
     */
    private static final ImageIcon  EventIcon[] = {                    null,                    MyComponentUtil.createImageIcon("event/fatal.png"),
                                                                        MyComponentUtil.createImageIcon("event/critical.png"),
                                                                        MyComponentUtil.createImageIcon("event/error.png"),
                                                                        MyComponentUtil.createImageIcon("event/warning.png"),
                                                                        MyComponentUtil.createImageIcon("event/notice.png"),
                                                                        MyComponentUtil.createImageIcon("event/information.png"),
                                                                        MyComponentUtil.createImageIcon("event/debug.png"),
                                                                        MyComponentUtil.createImageIcon("event/trace.png")};

    private static final Color oddColor = new Color(220,220,220);//为奇数行的颜色.
    private static final Color evenColor = new Color(240,240,240);//为偶数行的颜色. 
    public Component getTableCellRendererComponent(
                        JTable table, Object value,
                        boolean isSelected, boolean hasFocus,
                        int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected,
                                             hasFocus, row, column);
        // Calls toString() on the value, so the cell value must be non-null.
        setToolTipText(value.toString());
        // Selected rows keep the selection background that the superclass set.
        if(!isSelected){
        // Row is zero-based, so the first row (0) gets the darker 220 grey named oddColor and row
        // 1 gets the 240 grey.
        if(row%2==0){
          this.setBackground(oddColor);
          } else{
          this.setBackground(evenColor);
          }
        }
        // set icon for value;
        if(value instanceof WtEvent.Priority) {
            WtEvent.Priority priority = (WtEvent.Priority)value;
            this.setIcon(EventIcon[priority.getIndex()]);            
        }else {
            // One renderer instance paints every cell, so the icon must be cleared here or the
            // last priority icon would stay on later cells.
            this.setIcon(null);
        }
        // The focus border is dropped even on the focused cell, replacing what the superclass set.
        setBorder(noFocusBorder);
        return this;
    }

}
