package prilalor.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import prilalor.main.Cluster;
import prilalor.main.Group;
import prilalor.main.Node;

/**
 * One node of the cluster graph: the node button, with the groups the node currently owns
 * in a column on its left or right.
 */
public class NodeGraphPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private ComponentGraphButton nodeButton;
    private JPanel groupPanel = new JPanel();
    private Vector<ComponentGraphButton> groupButtons = new Vector<ComponentGraphButton>();

    public NodeGraphPanel() {
        super(new BorderLayout());
        setBackground(Color.WHITE);
        groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.Y_AXIS));
        groupPanel.setBackground(Color.WHITE);
    }

    /**
     * @param c the node's cluster
     * @param n the node
     * @param groupLayLeft lay the groups on the left of the node (else on the right)
     */
    public void update(Cluster c, Node n, boolean groupLayLeft) {
        if (nodeButton == null) {
            nodeButton = new ComponentGraphButton(n, null, groupLayLeft);
            nodeButton.setVerticalTextPosition(JButton.BOTTOM);
            nodeButton.setHorizontalTextPosition(JButton.CENTER);
            add(nodeButton, BorderLayout.CENTER);
        } else {
            nodeButton.update(n, null, groupLayLeft);
        }
        nodeButton.setText(n.getName());

        int count = 0;
        for (Group group : c.getGroups()) {
            if (!n.getName().equals(group.getCurrentOwner())) {
                continue;
            }
            if (count < groupButtons.size()) {
                groupButtons.get(count).update(group, n.getName(), groupLayLeft);
            } else {
                ComponentGraphButton button = new ComponentGraphButton(group, n.getName(), groupLayLeft);
                groupButtons.add(button);
                groupPanel.add(button);
            }
            groupButtons.get(count).setAlignmentX(groupLayLeft ? Component.RIGHT_ALIGNMENT : Component.LEFT_ALIGNMENT);
            count++;
        }
        for (int i = groupButtons.size() - 1; i >= count; i--) {
            groupPanel.remove(groupButtons.remove(i));
        }

        remove(groupPanel);
        add(groupPanel, groupLayLeft ? BorderLayout.WEST : BorderLayout.EAST);

        revalidate();
        repaint();
    }
}
