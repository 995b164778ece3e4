/*
 * Draws a horizontal line across the panel with an icon centred on it. Both come from the state
 * update last computed. update gathers the links of each node and of its NICs in the first
 * cluster. It counts the links with a known status and those that are up, and picks the link whose
 * status has the highest index. That link's status sets the line colour, and its icon is shown.
 * paintComponent only reads these two fields.
 */
package prilalor.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

import prilalor.main.ClusterRoot;
import prilalor.main.Link;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.util.MyComponentUtil;

/**
 * The heart-beat line between the two nodes of a 2-node cluster: coloured by the state of the
 * nodes' links (green all up, orange some up, red down, grey unknown), with the icon of the
 * best link in the middle.
 */
public class LineJPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final Color upColor = new Color(0, 160, 0);
    private static final Color partialColor = Color.ORANGE;
    private static final Color downColor = Color.RED;
    private static final Color unknownColor = Color.GRAY;

    /**
     * Grey with the unknown icon until the first update.
     */
    private Color lineColor = unknownColor;
    private Icon icon = MyComponentUtil.createImageIcon("heartbeat-unknown.png");

    public LineJPanel(Color background) {
        super();
        setBackground(background);
    }

    public void update(ClusterRoot clusterRoot) {
        Vector<Link> links = new Vector<Link>();
        // Only the cluster at index 0 is read.
        for (Node node : clusterRoot.getCluster(0).getNodes()) {
            links.addAll(node.getLinks());
            for (NIC nic : node.getNICs()) {
                links.addAll(nic.getLinks());
            }
        }

        int known = 0;
        int up = 0;
        Link best = null;
        for (Link link : links) {
            NIC.NetworkState state = link.getStatus();
            // Links without a status are skipped and are not counted as known.
            if (state == null) {
                continue;
            }
            known++;
            if (state == NIC.NetworkState.NetworkUp) {
                up++;
            }
            // The best link is the one whose status has the highest getIndex. On a tie the first
            // link found is kept.
            if (best == null || state.getIndex() > best.getStatus().getIndex()) {
                best = link;
            }
        }

        if (best == null) {
            lineColor = unknownColor;
            icon = MyComponentUtil.createImageIcon("heartbeat-unknown.png");
        } else {
            switch (best.getStatus()) {
                case NetworkUp:
                    // Green only when every known link is up, e.g. 3 known and 3 up. 3 known and 2
                    // up gives orange.
                    lineColor = (up == known) ? upColor : partialColor;
                    break;
                case NetworkDown:
                case NetworkUnavailable:
                    lineColor = downColor;
                    break;
                default:
                    lineColor = unknownColor;
            }
            icon = best.getIcon();
        }
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        // The height is at least 40 and grows to the icon height plus 8, e.g. a 48-pixel icon
        // gives 56.
        int h = (icon == null) ? 0 : icon.getIconHeight();
        return new Dimension(80, Math.max(40, h + 8));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Draws on a copy so the stroke and colour changes do not reach the caller's Graphics;
        // dispose releases the copy.
        Graphics2D g2 = (Graphics2D) g.create();
        int y = getHeight() / 2;
        g2.setColor(lineColor);
        g2.setStroke(new BasicStroke(3));
        g2.drawLine(0, y, getWidth(), y);
        if (icon != null) {
            icon.paintIcon(this, g2, (getWidth() - icon.getIconWidth()) / 2, (getHeight() - icon.getIconHeight()) / 2);
        }
        g2.dispose();
    }
}
