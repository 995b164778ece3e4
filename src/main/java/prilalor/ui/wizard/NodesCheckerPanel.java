/*
 * Collects host names for every supported node. It stacks one NodeCheckerPanel per
 * CENV.MAX_SUPPORT_NODE slot, labelled with its index, above a red read-only warning, all in a
 * vertical scroll area. updatePanel4Add reads the node count from a ClusterRoot, or uses 1 for
 * null, and gives each used row a default name the first time it is shown. It then hides the
 * unused rows and fills them with CENV.HOSTNAME plus their index. Finally it registers a
 * NodeNameChecker on each field and runs firstRoundCheck. nodeNameInited keeps those defaults from
 * overwriting names that were entered before the panel is shown again.
 */
package prilalor.ui.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;

import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.util.CENV;
import prilalor.util.ComponentValidator;
import prilalor.util.I18N;

public class NodesCheckerPanel extends WtCheckerPanel
{
	private static final long serialVersionUID = 1702910598585910225L;
	public JPanel jPanelContainer;	
    private JScrollPane jScrollPane1;   
    /**
     * One flag per row, false until that row's default name has been written once.
     */
    private Vector<Boolean> nodeNameInited = new Vector<Boolean>(CENV.MAX_SUPPORT_NODE);
    private int nodeCount;
    /**
     * Starts with capacity 0 and grows as addPanel appends each row.
     */
    public Vector<NodeCheckerPanel> panels = new Vector<NodeCheckerPanel>(
            0);

    public NodesCheckerPanel()
    {
        initComponents();

        for (int i = 0; i < CENV.MAX_SUPPORT_NODE; i++)
        {
            addPanel();
        }
        
		// Must follow the addPanel loop so that every row exists; row 2, for example, gets a label
		// built from the pattern with "2".
		for (int i = 0; i < panels.size(); i++)
		{
			nodeNameInited.add(Boolean.valueOf(false));
			NodeCheckerPanel nodePanel = panels.get(i);
			nodePanel.jLabelNodeName.setText(MessageFormat.format(I18N
					.getString("NodesCheckerPanel.Node#{0}_HostName"), String //$NON-NLS-1$
					.valueOf(i)));

		}
        
        // Added last so that it sits below all rows in the BoxLayout, and after addPanel because
        // it takes its width from row 0.
        addWarning();
    }

    private void addWarning()
    {
        JTextPane jTextPaneWarning = new JTextPane();
        jTextPaneWarning
                .setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        jTextPaneWarning.setBackground(jPanelContainer.getBackground());
        jTextPaneWarning.setEditable(false);
        jTextPaneWarning.setForeground(Color.RED);
        jTextPaneWarning.setText(I18N
                .getString("NodesCheckerPanel.Add_Node_WARNING"));
        
        Dimension preferredSize = jTextPaneWarning.getPreferredSize();
        // Keeps the warning's own preferred height but gives it the first row's preferred width.
        preferredSize.width = panels.get(0).getPreferredSize().width;
        jTextPaneWarning.setPreferredSize(preferredSize);
        jPanelContainer.add(jTextPaneWarning);
    }

    private void addPanel()
    {
        NodeCheckerPanel panel = new NodeCheckerPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(
                Alignment.LEADING).addGap(0, 684, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 37, Short.MAX_VALUE));
        // Restores the row's saved GroupLayout in place of the temporary one built above.
        panel.setLayout(panel.layoutManager);
        jPanelContainer.add(panel);
        panels.add(panel);
    }

    private void initComponents()
    {

    	jScrollPane1 = new JScrollPane();
        jPanelContainer = new JPanel();

        jScrollPane1.setBorder(null);
        jScrollPane1
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jPanelContainer.setLayout(new BoxLayout(jPanelContainer,
                BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(jPanelContainer);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(
                Alignment.LEADING).addComponent(jScrollPane1,
                GroupLayout.DEFAULT_SIZE, 655, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 210,
                        Short.MAX_VALUE));
    }
    
	@Override
	protected void setChecker()
	{
		for (int i = 0; i < panels.size(); i++) {

			NodeCheckerPanel panel = panels.get(i);
			// The next row wraps around: with N rows, the last one pairs with row 0. otherFields
			// holds every other row's field, so the next field is also among them.
			NodeCheckerPanel nextPanel = panels.get((i + 1) % panels.size());
			Vector<JTextField> otherFields = new Vector<JTextField>();
			for (NodeCheckerPanel other : panels) {
				if (other != panel)
					otherFields.add(other.jTextFieldNodeName);
			}
			addLinkedComponents(panel.jTextFieldNodeName,
					nextPanel.jTextFieldNodeName);
			addComponentChecker(panel.jTextFieldNodeName,
					panel.jLabelNodeName, new NodeNameChecker(
							panel.jTextFieldNodeName,
							nextPanel.jTextFieldNodeName, otherFields));
		}
	}
	
	public void updatePanel4Add(ClusterObject node){
		updateWithParent(node);
		for (int i = 0; i < panels.size(); i++)
		{
			NodeCheckerPanel panel = panels.get(i);
			// The field is hidden as well as the row, because NodeNameChecker tests the field's
			// visibility to skip unused rows.
			boolean visible = i < nodeCount;
			panel.setVisible(visible);
			panel.jTextFieldNodeName.setVisible(visible);
		}
		// Runs after the names and visibility are set, so that the checkers and firstRoundCheck
		// see the current state.
		setEditable4Modify();
		setEditable4Other();
		setChecker();
        firstRoundCheck();
	}
	protected void setEditable4Modify()
    {
        for (int i = 0; i < panels.size(); i++)
        {
            NodeCheckerPanel panel = panels.get(i);
            // Unused rows become read-only and are overwritten on every call with CENV.HOSTNAME
            // plus the index; row 3, for example, gets HOSTNAME followed by "3".
            panel.jTextFieldNodeName.setEditable(i < nodeCount);
            if (i >= nodeCount)
                panel.jTextFieldNodeName.setText(CENV.HOSTNAME + i);
        }
    }
	
	public void updatePanel4Show(ClusterObject node)
	{
		// Showing and adding follow the same path here; the inited flags keep names that were
		// entered earlier.
		updatePanel4Add(node);
	}
	protected void updateWithParent(ClusterObject node)
	{		
		// Null means a single node. Any other node must be a ClusterRoot, or the cast throws
		// ClassCastException.
		if(null == node)
		{
		    nodeCount = 1;
		}else{
		    nodeCount = ((ClusterRoot)node).NodeCount;
		}
		// NodeCount must not exceed the number of rows, or get(i) throws.
		for(int i = 0; i < nodeCount; i++){
			NodeCheckerPanel panel = panels.get(i);
			if(!nodeNameInited.get(i).booleanValue()){
				nodeNameInited.set(i, true);				
				// A single node starts blank. In a cluster, node 0 gets CENV.HOSTNAME and node i
				// gets CENV.HOSTNAME plus i, so node 2 gets HOSTNAME followed by "2".
				if(0 == i){
				    if(1 == nodeCount)
				    {
				        panel.jTextFieldNodeName.setText("");
                    }else{
                        panel.jTextFieldNodeName.setText(CENV.HOSTNAME);
                    }
				}else{
					panel.jTextFieldNodeName.setText(CENV.HOSTNAME + i);
				}					
			}
		}		
	}		
	protected void setEditable4Other()
	{
		
	}

    /**
     * Checks one host-name field and returns a localized message for an empty name or for a name
     * equal to the next visible field or to any other visible field; it returns null when the name
     * is valid.
     */
    public static class NodeNameChecker implements ComponentValidator
    {

        private JTextField _nameField;
        private JTextField _nameNextField;
        private Vector<JTextField> _otherFields = new Vector<JTextField>();

        public NodeNameChecker(JTextField nameField, JTextField nameNextField,
                Vector<JTextField> otherFields)
        {
            // The two-argument constructor leaves _otherFields empty, so only the next field is
            // compared.
            this(nameField, nameNextField);
            _otherFields = otherFields;
        }

        public NodeNameChecker(JTextField nameField, JTextField nameNextField)
        {
            _nameField = nameField;
            _nameNextField = nameNextField;
        }

        public String validate(Object param)
        {
            // A hidden field belongs to an unused row and always passes.
            if(!_nameField.isVisible()){
                return null;
            }
            
			// Comparisons use trimmed text and are case-sensitive, so " A" and "A " clash with
			// each other but "a" and "A" do not.
			String name = _nameField.getText().trim();
			if (name.equals(""))//$NON-NLS-1$
				return I18N
						.getString("NodesCheckerPanel.Host_name_is_empty");//$NON-NLS-1$
			
			// With nodeCount 2, for example, row 1's next field is the hidden row 2 and is
			// skipped, and the loop below still compares row 1 with row 0.
			if (_nameNextField.isVisible() && name.equals(
					_nameNextField.getText().trim()))//$NON-NLS-1$
				return I18N.getString("NodesCheckerPanel.Host_name_is_equal");//$NON-NLS-1$
			
			for (JTextField other : _otherFields) {
				if (other.isVisible() && name.equals(other.getText().trim()))
					return I18N.getString("NodesCheckerPanel.Host_name_is_equal");//$NON-NLS-1$
			}
			
			// Null tells the validator framework that the name is accepted.
			return null;
        }
    }
}
