package prilalor.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * JTable whose cell tool-tips come from a callback.
 */
public class ToolTipTable extends JTable {

    private static final long serialVersionUID = 1L;

    public interface ToolTipInterface {
        String getToolTipText(MouseEvent evt);
    }

    private ToolTipInterface _toolTipMethod;

    public ToolTipTable() {
        super();
    }

    public void setToolTipMethod(ToolTipInterface toolTipMethod) {
        _toolTipMethod = toolTipMethod;
    }

    @Override
    public String getToolTipText(MouseEvent evt) {
        if (_toolTipMethod != null) {
            // below the last row there is no cell to describe
            if (rowAtPoint(evt.getPoint()) < 0) {
                return null;
            }
            return _toolTipMethod.getToolTipText(evt);
        }
        return super.getToolTipText(evt);
    }
}
