/*
 * Edits a list of notification rules, each with a type, target, priority level and SNMP community,
 * held in a four-column table. updateComponent loads the rows from a SystemConfig's notifies. The
 * inputs above the buttons build a new row, which Add appends unless an identical row exists, and
 * Delete removes the selected row and moves the selection to a neighbour. setChecker registers a
 * target check that applies e-mail rules for EMAIL and a non-empty rule otherwise, plus a
 * community check that requires a value only for SNMP; UINotify enables Add only when it receives
 * no error. getNotifies turns the table rows back into Notify objects. All inputs start disabled
 * until setEditable4Modify.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import prilalor.main.ClusterObject;
import prilalor.main.Notify;
import prilalor.main.Notify.NotifyType;
import prilalor.main.SystemConfig;
import prilalor.main.WtEvent.Priority;
import prilalor.util.ComponentValidator;
import prilalor.util.EditableColumeTableModel;
import prilalor.util.EmailValidator;
import prilalor.util.I18N;
import prilalor.util.NoneEmptyValidator;
import prilalor.util.UINotifyTarget;

public class NotifiesInfoViewPanel extends InfoViewPanel implements UINotifyTarget {

    private static final long serialVersionUID = 6443714722251678724L;
    public JButton jButtonAdd;
    public JButton jButtonDelete;
    public JComboBox jComboBoxLevel;
    public JComboBox jComboBoxType;
    private JLabel jLabelCommunity;
    private JLabel jLabelLevel;
    private JLabel jLabelTarget;
    private JLabel jLabelType;
    private JScrollPane jScrollPane1;
    public JTable jTableNotify;
    public JTextField jTextFieldCommunity;
    public JTextField jTextFieldTarget;
    /**
     * Index 0 is EMAIL, which updateComponent reselects on every load.
     */
    private final DefaultComboBoxModel notifyTypeModel = new DefaultComboBoxModel(
            new NotifyType[]{NotifyType.EMAIL,
                NotifyType.CUSTOM,
                NotifyType.SNMP});
    
    /**
     * Priority choices ordered from PRIO_FATAL down to PRIO_TRACE; the selected object itself is
     * stored in the table row.
     */
    private final DefaultComboBoxModel notifyLevelModel = new DefaultComboBoxModel(
            new Priority[]{Priority.PRIO_FATAL,
                Priority.PRIO_CRITICAL,
                Priority.PRIO_ERROR,
                Priority.PRIO_WARNING,
                Priority.PRIO_NOTICE,
                Priority.PRIO_INFORMATION,
                Priority.PRIO_DEBUG,
                Priority.PRIO_TRACE});

    /**
     * Column order is fixed: type, target, level, community; Add, updateComponent and getNotifies
     * all read or write rows by these positions.
     */
    private static final String[] columnNames = {I18N.getString("NotifiesInfoViewPanel.Type"), //$NON-NLS-1$
            I18N.getString("NotifiesInfoViewPanel.Target"), //$NON-NLS-1$
            I18N.getString("NotifiesInfoViewPanel.Level"), //$NON-NLS-1$
            I18N.getString("NotifiesInfoViewPanel.Community") //$NON-NLS-1$
    };

    /**
     * Each row is a Vector of NotifyType, String, Priority and String in column order, and the
     * duplicate test in Add compares whole rows element by element.
     */
    private final DefaultTableModel notifyTableModel = new EditableColumeTableModel(columnNames, new ArrayList<Integer>(),0);

    public NotifiesInfoViewPanel() {
        initComponents();

        // Ignores events while the selection is still adjusting, so Delete is toggled once per
        // change and is enabled only while some row is selected.
        jTableNotify.getSelectionModel().addListSelectionListener(new ListSelectionListener(){

            public void valueChanged(ListSelectionEvent event) {
                if (event.getValueIsAdjusting()) {
                    return;
                }

                boolean enable = false;

                if (!jTableNotify.getSelectionModel().isSelectionEmpty() && event.getFirstIndex() >= 0) {
                    enable = true;
                }

                jButtonDelete.setEnabled(enable);  
            }

        });
    }
    private void initComponents() {

        jLabelType = new JLabel();
        jTextFieldCommunity = new JTextField();
        jLabelTarget = new JLabel();
        jTextFieldTarget = new JTextField();
        jComboBoxType = new JComboBox();
        jLabelLevel = new JLabel();
        jComboBoxLevel = new JComboBox();
        jLabelCommunity = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTableNotify = new JTable();
        jButtonAdd = new JButton();
        jButtonDelete = new JButton();

        // The panel itself starts disabled, like each input below.
        setEnabled(false);

        jLabelType.setText(I18N.getString("NotifiesInfoViewPanel.Type")); //$NON-NLS-1$

        // Stays read-only until setEditable4Modify; after that, type changes decide whether it
        // stays editable.
        jTextFieldCommunity.setEditable(false);
        
        jLabelTarget.setText(I18N.getString("NotifiesInfoViewPanel.Target")); //$NON-NLS-1$

        jTextFieldTarget.setEditable(false);

        jComboBoxType.setModel(notifyTypeModel);
        jComboBoxType.setEnabled(false);
        jComboBoxType.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jComboBoxTypeActionPerformed(evt);
            }
        });
                
        jLabelLevel.setText(I18N.getString("NotifiesInfoViewPanel.Level")); //$NON-NLS-1$

        jComboBoxLevel.setModel(notifyLevelModel);
        jComboBoxLevel.setEnabled(false);
        
        jLabelCommunity.setText(I18N.getString("NotifiesInfoViewPanel.Community")); //$NON-NLS-1$
        
        jTableNotify.setModel(notifyTableModel);
        jTableNotify.setEnabled(false);
        // Single selection guarantees that getSelectedRow names the one row Delete removes.
        jTableNotify.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);        
        jScrollPane1.setViewportView(jTableNotify);

        jButtonAdd.setText(I18N.getString("NotifiesInfoViewPanel.Add")); //$NON-NLS-1$
            jButtonAdd.setEnabled(false);
            jButtonAdd.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    jButtonAddActionPerformed(evt);
                }
            });

        jButtonDelete.setText(I18N.getString("NotifiesInfoViewPanel.Delete")); //$NON-NLS-1$
            jButtonDelete.setEnabled(false);         
            jButtonDelete.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    jButtonDeleteActionPerformed(evt);
                }
            });

        GroupLayout layout = new GroupLayout(this);

        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabelLevel, Alignment.TRAILING)
                                .addComponent(jLabelTarget, Alignment.TRAILING)
                                .addComponent(jLabelCommunity, Alignment.TRAILING)
                                .addComponent(jLabelType, Alignment.TRAILING))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jTextFieldCommunity, GroupLayout.DEFAULT_SIZE,173, Short.MAX_VALUE)
                                .addComponent(jTextFieldTarget, GroupLayout.DEFAULT_SIZE,173,Short.MAX_VALUE)
                                .addComponent(jComboBoxLevel, 0, 173, Short.MAX_VALUE)
                                .addComponent(jComboBoxType, 0, 173, Short.MAX_VALUE)))
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addComponent(jButtonAdd, GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jButtonDelete, GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 141,GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabelType)
                                .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabelLevel)
                                .addComponent(jComboBoxLevel, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jTextFieldTarget,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabelTarget))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabelCommunity)
                                .addComponent(jTextFieldCommunity,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jButtonDelete)
                                .addComponent(jButtonAdd)))).addContainerGap())
        );

    }

    /**
     * Acts only in edit mode, detected through the target field's editability. Community becomes
     * editable only for SNMP, and both checks are rerun because each checker reads the current
     * type. For example, switching to EMAIL makes community read-only and rechecks the target as
     * an e-mail address.
     */
    private void jComboBoxTypeActionPerformed(ActionEvent evt) {
        
        boolean snmp = NotifyType.SNMP == jComboBoxType.getSelectedItem();

        if (jTextFieldTarget.isEditable()) {
            jTextFieldCommunity.setEditable(snmp);
            firstRoundCheck(true);
        }
    }

    /**
     * Builds the candidate row in column order from the current inputs. Vector equality compares
     * element by element, so a row whose community differs only by a trailing space is not treated
     * as a duplicate. When the table was empty, the new row is selected so the selection listener
     * enables Delete. The inputs are then cleared and Add disabled until the checks pass again.
     */
    private void jButtonAddActionPerformed(ActionEvent evt) {

        Vector v = new Vector();
        v.add(jComboBoxType.getSelectedItem());
        v.add(jTextFieldTarget.getText());
        v.add(jComboBoxLevel.getSelectedItem());
        v.add(jTextFieldCommunity.getText());

        if (notifyTableModel.getDataVector().contains(v)) {
            JOptionPane.showMessageDialog(this,"Duplicated Notify");
            return;
        } 

        notifyTableModel.addRow(v);

        if (notifyTableModel.getRowCount() == 1) {
            jTableNotify.getSelectionModel().setSelectionInterval(0, 0);
        }

        jTextFieldTarget.setText(""); //$NON-NLS-1$
        jTextFieldCommunity.setText(""); //$NON-NLS-1$
        jButtonAdd.setEnabled(false);
        firstRoundCheck(true);
    }

    /**
     * Keeps a selection near the removed row. With three rows, removing row 1 leaves two rows, and
     * 2 > 1, so the former row 2 at index 1 is selected; removing row 2 leaves two rows, and 2 is
     * not > 2, so row 1 is selected; removing the last remaining row disables Delete.
     */
    private void jButtonDeleteActionPerformed(ActionEvent evt) {

        int row = jTableNotify.getSelectedRow();
        notifyTableModel.removeRow(row);

        if (notifyTableModel.getRowCount() > row) {
            jTableNotify.getSelectionModel().setSelectionInterval(row, row);
        } else if (notifyTableModel.getRowCount() > 0) {
            jTableNotify.getSelectionModel().setSelectionInterval(row-1, row-1);
        } else {
            jButtonDelete.setEnabled(false);
        }

    }

    /**
     * A null error means the current input passed, so Add is enabled; any message disables it.
     * Outside edit mode, Add is left unchanged.
     */
    public void UINotify(String error) {
         if (jTextFieldTarget.isEditable()) {
            jButtonAdd.setEnabled(null == error);
        } 
    }
     
    /**
     * Both checkers keep the type combo box and read its selection each time they validate, so a
     * type change alters what counts as valid without re-registering them.
     */
    protected void setChecker() {

        NotifyTargetChecker vT = new NotifyTargetChecker(jComboBoxType);
        addComponentChecker(jTextFieldTarget,jLabelTarget,vT);


        NotifyCommunityChecker vC = new NotifyCommunityChecker(jComboBoxType);
        addComponentChecker(jTextFieldCommunity,jLabelCommunity,vC);

    }
    
    /**
     * Clears the table and resets the type to EMAIL before loading, so any object other than a
     * SystemConfig leaves an empty table. A null community is stored as an empty string so
     * getNotifies can trim it and duplicate checks compare strings. When main is set, Add and
     * Delete are hidden, and nothing in this class shows them again.
     */
    protected void updateComponent(ClusterObject ver, boolean main) {

        notifyTableModel.setRowCount(0);
        jComboBoxType.setSelectedIndex(0);

        if (ver instanceof SystemConfig) {

            SystemConfig ss = (SystemConfig) ver;

            for (int i = 0; i < ss.getNotifys().size(); i++) {

                Notify n = ss.getNotify(i);

                Vector v = new Vector();
                v.add(n.getNotifyType());
                v.add(n.getTarget());
                v.add(n.getLevel());                
                String c = n.getCommunity();
                v.add(null == c ? "" : c); //$NON-NLS-1$
                notifyTableModel.addRow(v);
            }

            if (main) {
                jButtonAdd.setVisible(false);
                jButtonDelete.setVisible(false);
            }
        }
    }

    /**
     * Opens the inputs and the table; Add still waits for UINotify to report no error, and Delete
     * still waits for a selection.
     */
    protected void setEditable4Modify() {
        jComboBoxType.setEnabled(true);
        jComboBoxLevel.setEnabled(true);
        jTextFieldTarget.setEditable(true);
        jTextFieldCommunity.setEditable(true);
        jTableNotify.setEnabled(true);
    }

    /**
     * Nothing key-specific is made editable in this panel.
     */
    protected void setEditable4Key() {
    }

    /**
     * Nothing here depends on the parent object.
     */
    protected void updateWithParent(ClusterObject ver) {
    }

    public Vector<Notify> getNotifies() {

        Vector v = new Vector(0,1);

        for (int i =0; i < notifyTableModel.getRowCount(); i++) {
            Notify n = new Notify();
            n.setNotifyType((NotifyType)notifyTableModel.getValueAt(i, 0));
            n.setTarget(((String)notifyTableModel.getValueAt(i, 1)).trim());
            n.setLevel((Priority)notifyTableModel.getValueAt(i, 2));            
            n.setCommunity(((String)notifyTableModel.getValueAt(i, 3)).trim());
            v.add(n);
        }

        return v;
    }
    
    /**
     * Picks its rule from the currently selected type: EmailValidator for EMAIL,
     * NoneEmptyValidator for CUSTOM and SNMP, returning that validator's result unchanged.
     */
    public static class NotifyTargetChecker implements ComponentValidator {

        private JComboBox _combox;
        private ComponentValidator email = new EmailValidator();
        private ComponentValidator noneEmpty = new NoneEmptyValidator();
        
        public NotifyTargetChecker(JComboBox combox) {
            this._combox = combox;
        }

        public String validate(Object input) {

            boolean ifEmail = (NotifyType.EMAIL == _combox.getSelectedItem());
            return ifEmail ? email.validate(input) : noneEmpty.validate(input);
        }
    }
    
    /**
     * Requires a non-empty community only while SNMP is selected; for other types it returns null,
     * so a blank community passes.
     */
    public static class NotifyCommunityChecker implements ComponentValidator {

        private JComboBox _combox;
        private ComponentValidator noneEmpty = new NoneEmptyValidator();
        
        public NotifyCommunityChecker(JComboBox combox) {
            this._combox = combox;
        }

        public String validate(Object input) {

            boolean ifsnmp = (NotifyType.SNMP == _combox.getSelectedItem());
            return ifsnmp ? noneEmpty.validate(input) : null;
        }
    }
}
