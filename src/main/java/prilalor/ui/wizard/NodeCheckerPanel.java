/*
 * Holds one labelled host-name text field that forces upper case. Lower-case letters are converted
 * as they are typed, and on focus loss the whole text is upper-cased. The label and field are
 * public, so a container can relabel, fill, hide and validate them. layoutManager holds this
 * panel's GroupLayout so a container can reapply it.
 */
package prilalor.ui.wizard;

import java.awt.LayoutManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import prilalor.util.I18N;

public class NodeCheckerPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	public JLabel jLabelNodeName;
    public JTextField jTextFieldNodeName;
    public LayoutManager layoutManager;

    public NodeCheckerPanel()
    {
        initComponents();
    }
    
    private void initComponents()
    {
        jLabelNodeName = new JLabel();
        jTextFieldNodeName = new JTextField();

        // Adds 3 pixels above and below the row and 1 pixel on each side.
        setBorder(BorderFactory.createEmptyBorder(3, 1, 3, 1));

        jLabelNodeName.setText(I18N
                .getString("NodeCheckerPanel.Node_HostName"));//$NON-NLS-1$

        jTextFieldNodeName.addFocusListener(new FocusAdapter()
        {

            public void focusLost(FocusEvent evt)
            {
                jTextFieldNodeNameFocusLost(evt);
            }
        });
        jTextFieldNodeName.addKeyListener(new KeyAdapter()
        {

            public void keyTyped(KeyEvent evt)
            {
                jTextFieldNodeNameKeyTyped(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The row is a container gap, the label, an unrelated-size gap, and then the field, with a
        // preferred width of 493 that can stretch without limit, followed by a closing gap.
        layout
                .setHorizontalGroup(layout
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(jLabelNodeName)
                                        .addPreferredGap(
                                                LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jTextFieldNodeName,
                                                GroupLayout.DEFAULT_SIZE, 493,
                                                Short.MAX_VALUE)
                                        .addContainerGap()));
        // The label and the field share one baseline row, and the field keeps its preferred
        // height.
        layout
                .setVerticalGroup(layout
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                layout
                                        .createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jTextFieldNodeName,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabelNodeName)));
        
        // Read after setLayout above, so this holds the GroupLayout, which a container later puts
        // back with setLayout.
        layoutManager = getLayout();
    }
    
    private void jTextFieldNodeNameFocusLost(FocusEvent evt)//GEN-FIRST:event_jTextFieldNodeNameFocusLost
    {
        // Catches text that keyTyped never sees, such as pasted text; "node1" becomes "NODE1".
        jTextFieldNodeName.setText(jTextFieldNodeName.getText().toUpperCase());
    }

    private void jTextFieldNodeNameKeyTyped(KeyEvent evt)//GEN-FIRST:event_jTextFieldNodeNameKeyTyped
    {
        char saved = evt.getKeyChar();

        // Only lower-case letters change; digits, symbols and upper-case letters pass through as
        // typed.
        if (Character.isLowerCase(saved))
        {
            evt.setKeyChar(Character.toUpperCase(saved));
        }
    }
}
