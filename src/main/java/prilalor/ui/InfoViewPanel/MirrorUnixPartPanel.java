/*
 * Lays out one row of mirror settings for a host (disk, meta disk, IP, port and an include
 * checkbox) inside a parent panel's grid. Every control is built and positioned here but then
 * moved into the parent at the row given to the constructor, so this panel object itself ends up
 * holding nothing. updateMirror fills the combo models from a UnixMirrorResource and a map of used
 * ports per IP; choosing an IP feeds that IP's entry to the port spinner model. The controls start
 * disabled until setEditable4Modify is called, and getCheckMessages, getAddress, getDisk and
 * getMetaDisk read the chosen values back.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

import prilalor.main.UnixMirrorResource;
import prilalor.ui.SpinnerNumberHoleModel;
import prilalor.util.I18N;

/** Unix µƒŒÔ¿Ìæµ≈Ã∑÷«¯√Ë ˆ */
public class MirrorUnixPartPanel extends javax.swing.JPanel {

    private static final long  serialVersionUID = 2963085514755472675L;

    /**
     * Backs the disk combo; updateMirror appends each configured disk value here without a
     * duplicate check, unlike the meta-disk model.
     */
    private final DefaultComboBoxModel diskModel = new DefaultComboBoxModel();
    /**
     * Backs the IP combo; filled only by updateMirror from the existsIPs vector.
     */
    private final DefaultComboBoxModel ipModel = new DefaultComboBoxModel();
    
    /**
     * Initial meta-disk choices; because later values are only appended, "internal" stays at index
     * 0, which the null-resource branch of updateMirror relies on.
     */
    private static final String[] mdNames = {"internal"};
    // TODO ±ØœÓDISK“ª∂®“™”–≤Ã€˛¥Ì¥Óµƒø’Ω¯
    private final DefaultComboBoxModel metaDiskModel = new DefaultComboBoxModel(mdNames); 
    
    /**
     * Row controls; they are fields so the later methods can read and enable them after they have
     * been moved into the parent panel.
     */
    private JCheckBox          jCheckBoxUseIt;
    private JComboBox          jComboBoxDisk;
    private JComboBox          jComboBoxIP;
    private JComboBox          jComboBoxMetaDisk;
    private JLabel             jLabelDisk;
    private JLabel             jLabelIP;
    private JLabel             jLabelMetaDisk;
    private JLabel             jLabelPort;
    private JSpinner           jSpinnerPort;
    
    /**
     * Grid container that actually receives every control of this row.
     */
    private JPanel parentPanel;
    /**
     * gridy used for every control in the parent, so each instance must get a distinct row to
     * avoid overlapping another host's row.
     */
    private int row;
    /**
     * Host shown as the checkbox text and inserted into validation messages.
     */
    private String host;
    
    /**
     * Port spinner model; it must exist before initComponents runs, since the spinner takes it as
     * its model there.
     */
    private SpinnerNumberHoleModel portModel;
    
    /** ¥Ê¥¢‘ÀŒ¨ÃÂ◊‡……À˘”√µ∫≈ */
    private HashMap<String, List<Number>> usedAddress;
    
    /**
     * Builds the nine controls in columns 0 to 8 of one grid row; the parent panel and row must
     * already be set, which the constructor guarantees.
     */
    private void initComponents() {
        jLabelDisk = new JLabel();
        jComboBoxDisk = new JComboBox();
        jLabelMetaDisk = new JLabel();
        jComboBoxMetaDisk = new JComboBox();
        jLabelIP = new JLabel();
        jComboBoxIP = new JComboBox();
        jLabelPort = new JLabel();
        jSpinnerPort = new JSpinner();
        jCheckBoxUseIt = new JCheckBox();

        setLayout(new GridBagLayout());

        jLabelDisk.setText(I18N.getString("MirrorUnixPartPanel.Disk")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // Each control follows the same three steps: add to this panel with gridy 0, remove it,
        // then reuse the same constraints with gridy set to this.row and add it to the parent
        // panel. A Swing component can have only one parent, so the removal is what leaves the
        // control in the parent's grid.
        this.add(this.jLabelDisk, gridBagConstraints);
        
        //÷ÿ––Ã·…˝ Ù¥Ê‘⁄£¨◊‘∂Øµ√µΩ¡ÀŒ¨ ÷–§“æ
        this.remove(this.jLabelDisk);
        //÷ÿ–¬∂®Œª
        gridBagConstraints.gridy = this.row;
        //÷ÿ–¬º”»Î∏∏»›∆˜
        this.parentPanel.add(this.jLabelDisk, gridBagConstraints);

        // Editable, so the user may type a disk name that is not in the list; getDisk and
        // getCheckMessages read whatever text is selected or typed.
        jComboBoxDisk.setEditable(true);
        jComboBoxDisk.setModel(this.diskModel);
        // Disabled here and in the other controls until setEditable4Modify enables them.
        jComboBoxDisk.setEnabled(false);
        jComboBoxDisk.setMinimumSize(new Dimension(75, 21));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.add(this.jComboBoxDisk, gridBagConstraints);
        //÷ÿ––Ã·…˝ Ù¥Ê‘⁄£¨◊‘∂Øµ√µΩ¡ÀŒ¨ ÷–§“æ
        this.remove(this.jComboBoxDisk);
        //÷ÿ–¬∂®Œª
        gridBagConstraints.gridy = this.row;
        //÷ÿ–¬º”»Î∏∏»›∆˜
        this.parentPanel.add(this.jComboBoxDisk, gridBagConstraints);

        jLabelMetaDisk.setText(I18N.getString("MirrorUnixPartPanel.MetaDisk")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.add(this.jLabelMetaDisk, gridBagConstraints);
        //÷ÿ––Ã·…˝ Ù¥Ê‘⁄£¨◊‘∂Øµ√µΩ¡ÀŒ¨ ÷–§“æ
        this.remove(this.jLabelMetaDisk);
        //÷ÿ–¬∂®Œª
        gridBagConstraints.gridy = this.row;
        //÷ÿ–¬º”»Î∏∏»›∆˜
        this.parentPanel.add(this.jLabelMetaDisk, gridBagConstraints);

        jComboBoxMetaDisk.setEditable(true);
        jComboBoxMetaDisk.setModel(this.metaDiskModel);
        jComboBoxMetaDisk.setEnabled(false);
        jComboBoxMetaDisk.setMinimumSize(new Dimension(75, 21));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.add(this.jComboBoxMetaDisk, gridBagConstraints);
        //÷ÿ––Ã·…˝ Ù¥Ê‘⁄£¨◊‘∂Øµ√µΩ¡ÀŒ¨ ÷–§“æ
        this.remove(this.jComboBoxMetaDisk);
        //÷ÿ–¬∂®Œª
        gridBagConstraints.gridy = this.row;
        //÷ÿ–¬º”»Î∏∏»›∆˜
        this.parentPanel.add(this.jComboBoxMetaDisk, gridBagConstraints);

        jLabelIP.setText(I18N.getString("MirrorUnixPartPanel.IP")); // NOI18N
        jLabelIP.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.add(this.jLabelIP, gridBagConstraints);
        //÷ÿ––Ã·…˝ Ù¥Ê‘⁄£¨◊‘∂Øµ√µΩ¡ÀŒ¨ ÷–§“æ
        this.remove(this.jLabelIP);
        //÷ÿ–¬∂®Œª
        gridBagConstraints.gridy = this.row;
        //÷ÿ–¬º”»Î∏∏»›∆˜
        this.parentPanel.add(this.jLabelIP, gridBagConstraints);


        // Not editable, so only IPs supplied through updateMirror can be chosen.
        jComboBoxIP.setModel(this.ipModel);
        jComboBoxIP.setEnabled(false);
        // Every change of the selected IP re-targets the port model at that IP's used-port list.
        jComboBoxIP.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jComboBoxIPActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.add(this.jComboBoxIP, gridBagConstraints);
        //÷ÿ––Ã·…˝ Ù¥Ê‘⁄£¨◊‘∂Øµ√µΩ¡ÀŒ¨ ÷–§“æ
        this.remove(this.jComboBoxIP);
        //÷ÿ–¬∂®Œª
        gridBagConstraints.gridy = this.row;
        //÷ÿ–¬º”»Î∏∏»›∆˜
        this.parentPanel.add(this.jComboBoxIP, gridBagConstraints);


        jLabelPort.setText(I18N.getString("MirrorUnixPartPanel.Port")); // NOI18N
        jLabelPort.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.add(this.jLabelPort, gridBagConstraints);
        //÷ÿ––Ã·…˝ Ù¥Ê‘⁄£¨◊‘∂Øµ√µΩ¡ÀŒ¨ ÷–§“æ
        this.remove(this.jLabelPort);
        //÷ÿ–¬∂®Œª
        gridBagConstraints.gridy = this.row;
        //÷ÿ–¬º”»Î∏∏»›∆˜
        this.parentPanel.add(this.jLabelPort, gridBagConstraints);

        jSpinnerPort.setModel(this.portModel);
        jSpinnerPort.setEnabled(false);
        jSpinnerPort.setMaximumSize(new Dimension(60, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.add(this.jSpinnerPort, gridBagConstraints);
        //÷ÿ––Ã·…˝ Ù¥Ê‘⁄£¨◊‘∂Øµ√µΩ¡ÀŒ¨ ÷–§“æ
        this.remove(this.jSpinnerPort);
        //÷ÿ–¬∂®Œª
        gridBagConstraints.gridy = this.row;
        //÷ÿ–¬º”»Î∏∏»›∆˜
        this.parentPanel.add(this.jSpinnerPort, gridBagConstraints);


        // Selected by default; the placeholder text is overwritten with the host name by the
        // constructor right after initComponents.
        jCheckBoxUseIt.setSelected(true);
        jCheckBoxUseIt.setText("Just a pad for it"); // NOI18N
        jCheckBoxUseIt.setEnabled(false);
        jCheckBoxUseIt.setHorizontalAlignment(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.add(this.jCheckBoxUseIt, gridBagConstraints);
        //÷ÿ––Ã·…˝ Ù¥Ê‘⁄£¨◊‘∂Øµ√µΩ¡ÀŒ¨ ÷–§“æ
        this.remove(this.jCheckBoxUseIt);
        //÷ÿ–¬∂®Œª
        gridBagConstraints.gridy = this.row;
        //÷ÿ–¬º”»Î∏∏»›∆˜
        this.parentPanel.add(this.jCheckBoxUseIt, gridBagConstraints);
    }

    /**
     * Looks up the chosen IP in usedAddress and hands that list to the port model; an IP missing
     * from the map passes null. usedAddress must be assigned before any IP is selected, or the
     * lookup would hit a null map.
     */
    private void jComboBoxIPActionPerformed(ActionEvent evt) {
        String ip = (String) this.jComboBoxIP.getSelectedItem();
        this.portModel.setHole(usedAddress.get(ip));
    }

    /**
     * Stores parent, row and host and creates the port model before initComponents, because
     * initComponents reads all four.
     */
    public MirrorUnixPartPanel(JPanel parent,int row, String host) {
        this.parentPanel = parent;
        this.row = row;
        this.host = host;
        this.portModel = new SpinnerNumberHoleModel(7800, 1025, 65535, 1);
        
        initComponents();
        
        this.jCheckBoxUseIt.setText(this.host);
    }

    /**
     * @param partKey
     * @param existsIPs µ±«∞◊‡……”≥…‰¡À µº ”√¡Àµƒidµƒip
     * @param curIP µ±«∞idºÏ≤‚µƒip
     * @param curPort µ±«∞idºÏ≤‚µƒport
     * @param usedAddress ∏√idµƒø…”√port
     */
    public void updateMirror(UnixMirrorResource resource, String partKey,
            Vector<String> existsIPs, String curIP,String curPort,
            HashMap<String, List<Number>> usedAddress) {
        
        // Assigned first because the IP selections made further down fire
        // jComboBoxIPActionPerformed, which reads this map.
        this.usedAddress = usedAddress;

        // With a resource, the three config lookups use keys built from the resource name and
        // partKey; without one, defaults are applied.
        if (resource != null) {
            String rsName = resource.getName();

            // “‘œ¬∞¥’’id’““ØΩ®“È…Ë÷√
            String value = resource.getMirrorConfigItem(UnixMirrorResource
                    .getMirrorAddressKey(rsName, partKey));
            // The checkbox is ticked only when an address entry for this part exists, for example
            // an existing "eth1:7800" style value.
            jCheckBoxUseIt.setSelected(value != null);

            value = resource.getMirrorConfigItem(UnixMirrorResource
                    .getMirrorDiskKey(rsName, partKey));
            // The value is added even if null or already present, then selected.
            diskModel.addElement(value);
            diskModel.setSelectedItem(value);

            value = resource.getMirrorConfigItem(UnixMirrorResource
                    .getMirrorMetaKey(rsName, partKey));
            // Added only when absent, so reloading the same meta disk, or "internal", does not
            // grow the list.
            if(metaDiskModel.getIndexOf(value)<0){
                metaDiskModel.addElement(value);
            }
            metaDiskModel.setSelectedItem(value);
        } else {
            jCheckBoxUseIt.setSelected(true);
            // Index 0 is always "internal", since mdNames seeds the model and new values are only
            // appended.
            jComboBoxMetaDisk.setSelectedIndex(0);
        }
        
        // Appends every IP in order; calling updateMirror again appends the same IPs a second
        // time.
        for (int i = 0; i < existsIPs.size(); i++) {
            this.ipModel.addElement(existsIPs.get(i));
        }
        // A detected current IP wins; otherwise the first listed IP is chosen, and with an empty
        // list nothing is selected.
        if(curIP!=null){
            this.jComboBoxIP.setSelectedItem(curIP);
        }else if(existsIPs.size()>0){
            this.jComboBoxIP.setSelectedIndex(0);
        }
        
        // A parsable port such as "7801" sets the spinner to 7801; text such as "78a" only prints
        // a message and leaves the spinner at its previous value, 7800 on a fresh panel.
        if(curPort!=null){
            try{
                this.jSpinnerPort.setValue(Integer.parseInt(curPort));
            }catch(NumberFormatException e){
                System.err.println("UnixMirrorAddressPort invalide: "+curPort);
            }
        }
    }

    //”…∏∏ ’øÿ÷∆–ﬁ∏ƒ¿∂
    protected void setEditable4Modify() {
        // Enables the five input controls together; nothing here disables them again.
        this.jComboBoxDisk.setEnabled(true);
        this.jComboBoxMetaDisk.setEnabled(true);
        this.jComboBoxIP.setEnabled(true);
        this.jCheckBoxUseIt.setEnabled(true);
        this.jSpinnerPort.setEnabled(true);
    }

    /**
     * Checks disk, then meta disk, then IP, and returns at the first one that is null or blank
     * with a message naming the host; if all three are present, the returned Messages has no error
     * set.
     */
    public ResourceInfoViewPanel.Messages getCheckMessages(){
        ResourceInfoViewPanel.Messages msgs = new ResourceInfoViewPanel.Messages();
        
        Object diskName = jComboBoxDisk.getSelectedItem();
        if(diskName==null||diskName.toString().trim().isEmpty()){
            msgs.error = MessageFormat.format(I18N.getString("MirrorUnixPartPanel.Please_select_disk_for_host_{0}"),host);
            return msgs;
        }
        Object metaDiskName = jComboBoxMetaDisk.getSelectedItem();
        if(metaDiskName==null||metaDiskName.toString().trim().isEmpty()){
            msgs.error = MessageFormat.format(I18N.getString("MirrorUnixPartPanel.Please_select_metadisk_for_host_{0}"),host);
            return msgs;
        }
        Object ip = jComboBoxIP.getSelectedItem();
        if(ip==null||ip.toString().trim().isEmpty()){
            msgs.error = MessageFormat.format(I18N.getString("MirrorUnixPartPanel.Please_select_IP_for_host_{0}"),host);
            return msgs;
        }
        return msgs;
    }

    public String getHost() {
        return this.host;
    }
    
    /** ≈–∂œµ±«∞”≤≈ Àœ√ª”–±ª—°÷–£¨À˚≤ªÃÓ¥˛ªÚ’ﬂŒ™πÃ◊¥Ã§”–«∞µƒwarning*/
    public boolean isSelected() {
        // Reflects the checkbox, which is ticked by default, after a null resource, or when an
        // address entry exists.
        return this.jCheckBoxUseIt.isSelected();
    }

    /** ªÒ»°µ±«∞ª˙Ù„÷–µƒ–≥µ√µƒ”≤≈ ÀœµƒmirrorµƒœÓ£¨»Áideth1:250 */
    public String getAddress(){
        return this.jComboBoxIP.getSelectedItem().toString()+":"+this.jSpinnerPort.getValue().toString();
    }
    
    public String getDisk(){
        // Returns the selected or typed disk text as a string.
        return this.jComboBoxDisk.getSelectedItem().toString();
    }
    
    public String getMetaDisk(){
        // Returns the selected or typed meta-disk text, "internal" unless another value was chosen
        // or loaded.
        return this.jComboBoxMetaDisk.getSelectedItem().toString();
    }
}
