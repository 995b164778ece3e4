/*
 * Asks the user to confirm moving a resource to another group. It lists the resources to move, the
 * dependencies that will be removed and the dependencies that will move with them. The constructor
 * fills three list models from the caller's vectors, hides the sections whose vector is empty, and
 * formats the heading and title with the resource and group names. OK or Cancel sets the public go
 * flag and disposes the window, so the caller reads go afterwards. main builds the dialog with
 * sample data to preview the layout.
 */
package prilalor.ui;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import sun.swing.DefaultLookup;

import prilalor.util.I18N;

public class MoveResourceDialog extends WtDialog {
	private static final long serialVersionUID = 1L;

	// Variables declaration - do not modify
	private JButton jButtonCancel;
	/**
	 * Generated Swing fields; initComponents creates them and the constructor fills and hides
	 * them.
	 */
	private JButton jButtonOK;
	private JLabel jLabelDelDeps;
	private JLabel jLabelMvDeps;
	private JLabel jLabelMvRes;
	private JList jListDelDeps;
	private JList jListMvDeps;
	private JList jListMvRes;
	private JPanel jPanel1;
	// End of variables declaration

	private DefaultListModel resModel = new DefaultListModel();
	/**
	 * These models back jListMvRes, jListMvDeps and jListDelDeps; initComponents attaches them and
	 * the constructor adds the rows.
	 */
	private DefaultListModel mvDepModel = new DefaultListModel();

	private DefaultListModel delDepModel = new DefaultListModel();
	
	/**
	 * False until OK is pressed. Cancel sets it false and closing the window leaves it unchanged,
	 * so only OK yields true.
	 */
	public boolean go = false;

	public MoveResourceDialog(javax.swing.JFrame parent, String resourceName, String groupName, 
				Vector<String> resources, Vector<String> delDeps, Vector<String> mvDeps) {
		// initComponents must run first, because everything below touches the labels and lists it
		// creates.
		super(parent, true);
		initComponents();

		// set move resource
		jLabelMvRes.setText(MessageFormat.format(I18N.getString("MoveResourceDialog.Move_Resource_{0}_to_Group_{1}"), resourceName, groupName));
		setTitle(MessageFormat.format(I18N.getString("MoveResourceDialog.Are_you_sure_you_want_to_move_resource_{0}_to_group_{1}"), resourceName, groupName));

		// set move resources
		resources.add(resourceName);
		// The resource itself is appended to the caller's vector before the rows are copied, so
		// that vector is changed by this constructor and its last row is the resource being moved.
		for (String res : resources) {
			resModel.addElement(res);
		}
		// One visible row per entry, so the list is sized to show all of them. For example, three
		// other resources plus this one gives 4 rows.
		jListMvRes.setVisibleRowCount(resModel.size());

		// set del deps
		if (delDeps.isEmpty()) {
			// With no dependencies to remove, both the label and the list are hidden rather than
			// shown empty.
			jLabelDelDeps.setVisible(false);
			jListDelDeps.setVisible(false);
			
		} else {
			for (String delDep : delDeps) {
				delDepModel.addElement(delDep);
			}
			jListDelDeps.setVisibleRowCount(delDepModel.size());
			
		}

		// set move deps
		if (mvDeps.isEmpty()) {
			// The same hiding applies when no dependencies move with the resource.
			jLabelMvDeps.setVisible(false);
			jListMvDeps.setVisible(false);
			
		} else{
			for (String mvDep : mvDeps) {
				mvDepModel.addElement(mvDep);
			}
			jListMvDeps.setVisibleRowCount(mvDepModel.size());
			
		}

		// set warning
		Icon icon = (Icon) DefaultLookup.get(new JOptionPane(), new BasicOptionPaneUI(), "OptionPane.warningIcon");
		// The warning icon is taken from the option pane defaults; if the look and feel does not
		// supply an ImageIcon, neither the window icon nor the heading icon is set.
		if (icon instanceof ImageIcon) {
			setIconImage(((ImageIcon)icon).getImage());
			jLabelMvRes.setIcon(icon);
		}
	}

	// GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		jLabelMvRes = new javax.swing.JLabel();
		jListMvRes = new javax.swing.JList();
		jLabelDelDeps = new javax.swing.JLabel();
		jListDelDeps = new javax.swing.JList();
		jLabelMvDeps = new javax.swing.JLabel();
		jListMvDeps = new javax.swing.JList();
		jPanel1 = new javax.swing.JPanel();
		jButtonCancel = new javax.swing.JButton();
		jButtonOK = new javax.swing.JButton();

		// Closing the window only disposes it and leaves go as it was.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// The constructor replaces this title with the formatted confirmation text.
		setTitle("Confirm Move Resource");

		jLabelMvRes.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		// The raw pattern shown here is replaced by the formatted heading in the constructor.
		jLabelMvRes.setText(I18N.getString("MoveResourceDialog.Move_Resource_{0}_to_Group_{1}"));

		// Giving the lists the label's background and an etched border makes them read as text
		// blocks rather than input fields.
		jListMvRes.setBackground(jLabelMvRes.getBackground());
		jListMvRes.setBorder(BorderFactory.createEtchedBorder());
		jListMvRes.setModel(resModel);
		jListMvRes.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

		jLabelDelDeps.setText(I18N.getString("MoveResourceDialog.Dependence_will_be_removed"));

		jListDelDeps.setBackground(jLabelMvRes.getBackground());
		jListDelDeps.setBorder(BorderFactory.createEtchedBorder());
		jListDelDeps.setModel(delDepModel);
		jListDelDeps.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

		jLabelMvDeps.setText(I18N.getString("MoveResourceDialog.Dependences_will_be_moved_to_new_group"));

		jListMvDeps.setBackground(jLabelMvRes.getBackground());
		jListMvDeps.setBorder(BorderFactory.createEtchedBorder());
		jListMvDeps.setModel(mvDepModel);
		jListMvDeps.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

		jButtonCancel.setText(I18N.getString("Cancel"));
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		jButtonOK.setText(I18N.getString("OK"));
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOKActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The buttons sit at the right edge: a leading gap of at least 586 pixels grows to fill
		// the width, then Cancel, then OK.
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
					jPanel1Layout.createSequentialGroup()
						.addContainerGap(586, Short.MAX_VALUE)
						.addComponent(jButtonCancel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jButtonOK)
				)
		);

		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
					jPanel1Layout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jButtonOK)
								.addComponent(jButtonCancel)
						)
				)
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Every row shares one leading-aligned column; the lists and most labels start at 714
		// pixels wide and may stretch.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jListMvDeps, GroupLayout.DEFAULT_SIZE, 714, Short.MAX_VALUE)
								.addComponent(jListDelDeps, GroupLayout.DEFAULT_SIZE, 714, Short.MAX_VALUE)
								.addComponent(jListMvRes, GroupLayout.DEFAULT_SIZE, 714, Short.MAX_VALUE)
								.addComponent(jLabelMvRes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jLabelDelDeps, GroupLayout.DEFAULT_SIZE, 714, Short.MAX_VALUE)
								.addComponent(jLabelMvDeps, GroupLayout.DEFAULT_SIZE, 714, Short.MAX_VALUE)
								.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						)
						.addContainerGap()
				)
		);

		// Top to bottom: heading, resources, removed dependencies, moved dependencies, buttons.
		// Each list has a preferred height of 4 and may grow, and the button panel keeps its
		// preferred height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabelMvRes)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jListMvRes, GroupLayout.DEFAULT_SIZE, 4, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabelDelDeps)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jListDelDeps, GroupLayout.DEFAULT_SIZE, 4, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabelMvDeps)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jListMvDeps, GroupLayout.DEFAULT_SIZE, 4, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()
				)
		);

		// Sizes the window to the layout before the constructor fills the lists; main packs again
		// after they are filled.
		pack();
	} // </editor-fold>
	// GEN-END:initComponents

	private void jButtonOKActionPerformed(ActionEvent evt) {
		// Records the confirmation before the window goes away, so a caller reading go after it
		// closes sees true.
		go = true;
		setVisible(false);
		dispose();
	}

	private void jButtonCancelActionPerformed(ActionEvent evt) {
		// Explicitly resets go, so a Cancel after an earlier OK also reads false.
		go = false;
		setVisible(false);
		dispose();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		/*
		 * Set the Nimbus look and feel
		 */
		//<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
		/*
		 * If Nimbus is not available, stay with the default look and feel.
		 */
		try {
			// Switches to Nimbus when it is installed; otherwise the default look and feel stays,
			// and each of the four failure types is only logged.
			for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					javax.swing.UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			java.util.logging.Logger.getLogger(MoveResourceDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			java.util.logging.Logger.getLogger(MoveResourceDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			java.util.logging.Logger.getLogger(MoveResourceDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger.getLogger(MoveResourceDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		}
		//</editor-fold>

		/*
		 * Create and display the dialog
		 */
		java.awt.EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				// Sample data for previewing the dialog. The constructor appends "source" to the
				// three resources, giving 4 rows, with 6 dependencies removed and 5 moved.
				String resource = "source";
				String group = "group";
				Vector<String> resources = new Vector<String>();
				resources.add("1");
				resources.add("3");
				resources.add("2");
				Vector<String> delDeps = new Vector<String>();
				delDeps.add("4->5");
				delDeps.add("5->6");
				delDeps.add("7->8");
				delDeps.add("9->10");
				delDeps.add("11->12");
				delDeps.add("13->14");
				Vector<String> mvDeps = new Vector<String>();
				mvDeps.add("15->16");
				mvDeps.add("17->18");
				mvDeps.add("19->20");
				mvDeps.add("21->22");
				mvDeps.add("23->24");
				MoveResourceDialog dialog = new MoveResourceDialog(new javax.swing.JFrame(), resource, group, resources, delDeps, mvDeps);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {

					@Override
					public void windowClosing(java.awt.event.WindowEvent e) {
						// Fires only when the window's close control is used. OK and Cancel call
						// dispose directly, which does not raise windowClosing.
						System.exit(0);
					}
				});
				// Packs again after the constructor filled the lists and set their visible row
				// counts.
				dialog.pack();
				dialog.setVisible(true);
			}
		});
	}
}
