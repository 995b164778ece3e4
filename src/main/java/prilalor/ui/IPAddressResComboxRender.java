/*
 * Shows IP address resources in a combo box list as name[address]. All other rendering is
 * delegated to the default renderer of a JComboBox.
 */
package prilalor.ui;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import prilalor.main.IpAddrResource;

public class IPAddressResComboxRender implements ListCellRenderer {
    /**
     * The JComboBox exists only to supply its default renderer, which all instances share.
     */
    private static JComboBox jcb = new JComboBox();
    private static ListCellRenderer _proxyRenderer = jcb.getRenderer();

    public Component getListCellRendererComponent(JList list, Object value,
                    int index, boolean isSelected, boolean cellHasFocus) {
        Component c = _proxyRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (c instanceof JLabel && value instanceof IpAddrResource) {
            IpAddrResource ipres = (IpAddrResource) value;
            String text = ipres.getName() + "[" + ipres.getIPAddress() + "]";
            ((JLabel) c).setText(text);
        }
        return c;
    }
}
