/*
 * Builds a Swing panel that shows and edits the properties of a physical drive cluster resource,
 * below the common resource fields that the superclass supplies. For an existing resource,
 * updateComponent fills every field from it; when adding, updateWithParent asks the group's
 * preferred node over XML-RPC for raw drives, and choosing one in the device combo copies its
 * values into the fields. Most controls start read-only or disabled, and the setEditable4Modify
 * and setEditable4Key overrides unlock them. getResourceForAdd and getResourceForModify copy the
 * selected drive and overlay the field values on it, while getCheckMessages checks the mount point
 * against the file system type and probes the disk's IO fencing support, sometimes resetting the
 * fencing choice.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.Resource;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.util.UnixMountPointValidator;
import prilalor.util.WinMountPointValidator;
import prilalor.util.YesNoComboBoxModel;
import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * The superclass supplies commonPanel, uniquePanel, showOnly, _parent and the checker and update
 * hooks that this class overrides.
 */
public class PhysicalDriveResourceInfoViewPanel extends ResourceInfoViewPanel {

    private static final long serialVersionUID = 1L;
    
    /**
     * The fencing and S3PR models are attached after initComponents, because initComponents
     * replaces both combo boxes with new instances, and a model set earlier would be lost.
     */
    public PhysicalDriveResourceInfoViewPanel() {
        initComponents();
        
        jComboBoxIOFencingType.setModel(IOFencingTypeModel);
        jComboBoxS3PRType.setModel(S3PRTypeModel);
    }

    /**
     * This is the superclass's common field panel under another name; it is placed at the top of
     * this panel.
     */
    public javax.swing.JTabbedPane praentPanel;
    /**
     * This is the superclass's uniquePanel; it holds all the drive-specific controls and receives
     * its own GroupLayout.
     */
    private javax.swing.JPanel fileSharePanel;
    public javax.swing.JComboBox  jComboBoxDevice;
    public javax.swing.JComboBox  jComboBoxDiskRunChkDsk;
    public javax.swing.JComboBox  jComboBoxDiskType;
    public javax.swing.JComboBox  jComboBoxIOFencingType;
    public javax.swing.JComboBox  jComboBoxS3PRType;
    public javax.swing.JLabel jLabelDevice;
    public javax.swing.JLabel jLabelDiskGroupName;
    public javax.swing.JLabel jLabelDiskRunChkDsk;
    public javax.swing.JLabel jLabelDiskType;
    public javax.swing.JLabel jLabelDiskUniqueIds;
    public javax.swing.JLabel jLabelFSType;
    public javax.swing.JLabel jLabelIOFencingType;
    private javax.swing.JLabel jLabelMountpoint;
    private javax.swing.JLabel jLabelS3PRType;
    private javax.swing.JLabel jLabelSCSIAddress;
    private javax.swing.JLabel jLabelSize;
    public javax.swing.JTextField jTextFieldDiskGroupName;
    public javax.swing.JTextField jTextFieldDiskUniqueIds;
    public javax.swing.JTextField jTextFieldFSType;
    public javax.swing.JTextField jTextFieldMountpoint;
    public javax.swing.JTextField jTextFieldScsiAddress;
    public javax.swing.JTextField jTextFieldSize;
    
    /**
     * Lists the disk types the disk type combo can show; the combo stays disabled, so it only
     * reflects the resource's value.
     */
    private final javax.swing.DefaultComboBoxModel diskTypeModel = new javax.swing.DefaultComboBoxModel(new PhysicalDriveResource.DiskType[]{
            PhysicalDriveResource.DiskType.BASIC_DISK,
            PhysicalDriveResource.DiskType.DYNAMIC_DISK,
    });
    /**
     * Lists the fencing choices in the order the user sees them; getCheckMessages compares the
     * chosen entry with the resource's stored type to decide whether to probe the disk.
     */
    private final javax.swing.DefaultComboBoxModel IOFencingTypeModel = new javax.swing.DefaultComboBoxModel(new Resource.IOFencingType[]{
            Resource.IOFencingType.NONE,
            Resource.IOFencingType.SCSI2,
            Resource.IOFencingType.SCSI3,
    });
    /**
     * Lists the SCSI-3 persistent reservation modes; the combo is enabled only while SCSI3 fencing
     * is selected.
     */
    private final javax.swing.DefaultComboBoxModel S3PRTypeModel = new javax.swing.DefaultComboBoxModel(new Resource.S3PRType[]{
            Resource.S3PRType.WRITE_EXCLUSIVE_REGISTRANTS,
            Resource.S3PRType.EXCLUSIVE_ACCESS_REGISTRANTS,
    });

    /**
     * Creates every drive control, sets its label text from I18N and its starting read-only state,
     * and arranges them in uniquePanel. The common panel goes north and the drive panel fills the
     * center.
     */
    private void initComponents() {
        
        // Both panel fields point to the superclass's existing panels rather than to new ones, so
        // the superclass must have built them before this constructor body runs.
        fileSharePanel = uniquePanel;
        jLabelDiskRunChkDsk = new javax.swing.JLabel();
        jComboBoxDevice = new javax.swing.JComboBox();
        jLabelDevice = new javax.swing.JLabel();
        jLabelMountpoint = new javax.swing.JLabel();
        jTextFieldMountpoint = new javax.swing.JTextField();
        jLabelFSType = new javax.swing.JLabel();
        jLabelDiskUniqueIds = new javax.swing.JLabel();
        jTextFieldDiskUniqueIds = new javax.swing.JTextField();
        jComboBoxDiskRunChkDsk = new javax.swing.JComboBox();
        jLabelSCSIAddress = new javax.swing.JLabel();
        jTextFieldScsiAddress = new javax.swing.JTextField();
        jLabelIOFencingType = new javax.swing.JLabel();
        jComboBoxIOFencingType = new javax.swing.JComboBox();
        jLabelSize = new javax.swing.JLabel();
        jTextFieldSize = new javax.swing.JTextField();
        jLabelDiskType = new javax.swing.JLabel();
        jLabelDiskGroupName = new javax.swing.JLabel();
        jTextFieldDiskGroupName = new javax.swing.JTextField();
        jComboBoxDiskType = new javax.swing.JComboBox();
        jTextFieldFSType = new javax.swing.JTextField();
        jLabelS3PRType = new javax.swing.JLabel();
        jComboBoxS3PRType = new javax.swing.JComboBox();
        
        praentPanel = commonPanel;

        setLayout(new java.awt.BorderLayout());

        fileSharePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getString(
                "PhysicalDriveResourceInfoViewPanel.Physical_Driver_Properties")));
        jLabelDiskRunChkDsk.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.DiskRunChkDsk")); // NOI18N

        // The device combo stays disabled until setEditable4Key enables it, so a device can only
        // be chosen while the resource key is being set.
        jComboBoxDevice.setEnabled(false);
        // The renderer shows each PhysicalDriveResource by its device string instead of by the
        // object's toString.
        jComboBoxDevice.setRenderer(new FileSystemResComboxRender());
        jComboBoxDevice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxDeviceActionPerformed(evt);
            }
        });

        jLabelDevice.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.Device")); // NOI18N

        jLabelMountpoint.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.Mountpoint")); // NOI18N

        jTextFieldMountpoint.setEditable(false);

        jLabelFSType.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.FSType")); // NOI18N

        jLabelDiskUniqueIds.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.DiskUniqueIds")); // NOI18N

        jTextFieldDiskUniqueIds.setEditable(false);

        // The chkdsk choice is stored as the selected index of the yes/no model, both here and in
        // the getResourceFor methods.
        jComboBoxDiskRunChkDsk.setModel(new YesNoComboBoxModel());
        jComboBoxDiskRunChkDsk.setEnabled(false);

        jLabelSCSIAddress.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.ScsiAddress")); // NOI18N

        jTextFieldScsiAddress.setEditable(false);

        jLabelIOFencingType.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.IOFencingType")); // NOI18N

        jComboBoxIOFencingType.setEnabled(false);
        // Changing the fencing type toggles whether the S3PR combo is enabled.
        jComboBoxIOFencingType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxIOFencingTypeActionPerformed(evt);
            }
        });

        jLabelSize.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.Disk_Size")); // NOI18N

        jTextFieldSize.setEditable(false);

        jLabelDiskType.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.DiskType")); // NOI18N

        jLabelDiskGroupName.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.DiskGroupName")); // NOI18N

        jTextFieldDiskGroupName.setEditable(false);

        jComboBoxDiskType.setModel(diskTypeModel);
        jComboBoxDiskType.setEnabled(false);

        jTextFieldFSType.setEditable(false);

        jLabelS3PRType.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.S3PRType")); // NOI18N

        jComboBoxS3PRType.setEnabled(false);

        // The horizontal group places the labels in one trailing-aligned column and the value
        // controls in a second, stretchable column. Numbers such as 435 are preferred widths, and
        // Short.MAX_VALUE lets each control grow with the panel.
        GroupLayout fileSharePanelLayout = new GroupLayout(fileSharePanel);
        fileSharePanel.setLayout(fileSharePanelLayout);
        fileSharePanelLayout.setHorizontalGroup(
            fileSharePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(fileSharePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(fileSharePanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabelIOFencingType)
                    .addComponent(jLabelDiskUniqueIds)
                    .addComponent(jLabelDevice)
                    .addComponent(jLabelMountpoint)
                    .addComponent(jLabelSCSIAddress)
                    .addComponent(jLabelDiskType))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fileSharePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldDiskUniqueIds, GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
                    .addGroup(fileSharePanelLayout.createSequentialGroup()
                        .addComponent(jTextFieldMountpoint, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelFSType)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldFSType, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelDiskRunChkDsk)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxDiskRunChkDsk, 0, 59, Short.MAX_VALUE))
                    .addComponent(jComboBoxDevice, 0, 435, Short.MAX_VALUE)
                    .addComponent(jTextFieldScsiAddress, GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, fileSharePanelLayout.createSequentialGroup()
                        .addComponent(jComboBoxIOFencingType, 0, 175, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelS3PRType)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxS3PRType, 0, 174, Short.MAX_VALUE))
                    .addGroup(fileSharePanelLayout.createSequentialGroup()
                        .addComponent(jComboBoxDiskType, 0, 72, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelSize)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldSize, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelDiskGroupName)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldDiskGroupName, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The vertical order of the rows is: mount point with FS type and chkdsk, device, unique
        // IDs, SCSI address, fencing with S3PR type, and disk type with size and disk group. Each
        // row is baseline-aligned, and the trailing gap takes up any extra height.
        fileSharePanelLayout.setVerticalGroup(
            fileSharePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(fileSharePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(fileSharePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelMountpoint)
                    .addComponent(jTextFieldMountpoint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxDiskRunChkDsk, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelDiskRunChkDsk)
                    .addComponent(jTextFieldFSType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelFSType))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fileSharePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelDevice)
                    .addComponent(jComboBoxDevice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fileSharePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelDiskUniqueIds)
                    .addComponent(jTextFieldDiskUniqueIds, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fileSharePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSCSIAddress)
                    .addComponent(jTextFieldScsiAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fileSharePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelIOFencingType)
                    .addComponent(jComboBoxIOFencingType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelS3PRType)
                    .addComponent(jComboBoxS3PRType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fileSharePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelDiskType)
                    .addComponent(jTextFieldDiskGroupName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxDiskType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelDiskGroupName)
                    .addComponent(jLabelSize)
                    .addComponent(jTextFieldSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(fileSharePanel,BorderLayout.CENTER);
        add(praentPanel,BorderLayout.NORTH);
    }
    
    /**
     * A renderer that reuses the default renderer of a private JComboBox and only changes the
     * label text. The proxy is static, so every combo that uses this renderer shares the same
     * JComboBox and renderer instance.
     */
    public static class FileSystemResComboxRender implements ListCellRenderer{
        private static javax.swing.JComboBox jcb = new JComboBox();
        private static ListCellRenderer _proxyRenderer = jcb.getRenderer();
        
        /**
         * The default renderer builds the cell first. Only when it returns a JLabel and the value
         * is a PhysicalDriveResource is the text replaced by getDevice(); any other value keeps
         * its default rendering.
         */
        public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean isSelected, boolean cellHasFocus) {
            Component listCellRendererComponent = _proxyRenderer.getListCellRendererComponent(jlist, obj, i, isSelected, cellHasFocus);
            if (listCellRendererComponent instanceof JLabel && obj instanceof PhysicalDriveResource){
                JLabel jLabel = (JLabel) listCellRendererComponent;
                String device = ((PhysicalDriveResource)obj).getDevice();
                jLabel.setText(device);
            }
            return listCellRendererComponent;
        }       
    }
    
    
    /**
     * The evt argument is never read, which lets setEditable4Modify call this with null. In
     * show-only mode the S3PR combo is left as it is. Otherwise it is enabled exactly when SCSI3
     * is selected; the == comparison works because the items are enum constants.
     */
    private void jComboBoxIOFencingTypeActionPerformed(java.awt.event.ActionEvent evt) {
        if (!showOnly){
            jComboBoxS3PRType.setEnabled(Resource.IOFencingType.SCSI3 == jComboBoxIOFencingType.getSelectedItem());
        }
    }
    
    /**
     * Runs whenever the device selection changes, for example through the setSelectedIndex(0) call
     * in updateWithParent, and copies the chosen drive's values into the fields.
     */
    private void jComboBoxDeviceActionPerformed(ActionEvent evt) {
        PhysicalDriveResource resource = (PhysicalDriveResource) jComboBoxDevice.getSelectedItem();
        // Only a drive that already has a parent goes through the superclass's update, in
        // show-only mode, to fill the common fields. Raw drives without a parent skip that step
        // and only get the drive-specific fields.
        if (resource.getParent() != null) {
            super.updateComponent(resource, true);
        }
        
        jTextFieldMountpoint.setText(resource.getMountpoint());
        jTextFieldDiskUniqueIds.setText(resource.getDiskUniqueIds());
        jComboBoxDiskRunChkDsk.setSelectedIndex(resource.getDiskRunChkDsk());
        // Setting the fencing item fires its listener, so the S3PR combo's enabled state follows
        // the drive's fencing type.
        jComboBoxIOFencingType.setSelectedItem(resource.getIOFencingType());
        jComboBoxS3PRType.setSelectedItem(resource.getS3PRType());
        jComboBoxDiskType.setSelectedItem(resource.getDiskType());
        jTextFieldDiskGroupName.setText(resource.getDiskGroupName());
        jTextFieldScsiAddress.setText(resource.getSCSIAddress());
        // The raw size is shown as a plain long with no unit conversion; for example, a size of
        // 1073741824 appears as "1073741824".
        jTextFieldSize.setText(Long.toString(resource.getDiskRawSize().longValue()));
        jTextFieldFSType.setText(resource.getFsType());
        
    }

    /**
     * Adds a mount point validator on top of the superclass's checkers, choosing the Unix or
     * Windows rules from isUnixResource().
     */
    @Override
    protected void setChecker() {
        super.setChecker();
        
        addComponentChecker(jTextFieldMountpoint, jLabelMountpoint,
                (isUnixResource()) ?
                    new UnixMountPointValidator() :
                    new WinMountPointValidator());
    } 

    /**
     * Fills the panel from an existing resource. The device combo receives a new model that holds
     * either that resource alone or nothing.
     */
    @Override
    protected void updateComponent(ClusterObject o, boolean showOnly) {
        super.updateComponent(o, showOnly);
        if (o instanceof PhysicalDriveResource) {
            PhysicalDriveResource resource = (PhysicalDriveResource) o;
            // The Vector starts with capacity 0 and grows by one element at a time.
            Vector v = new Vector(0, 1);
            // A resource without a mount point is left out, so the device combo is empty and
            // getSelectedItem() returns null. getResourceFor... then return null, and
            // getCheckMessages returns an empty Messages object.
            if (resource.getMountpoint() != null){
                v.add(resource);
            }
       
            jComboBoxDevice.setModel(new DefaultComboBoxModel(v));

            jTextFieldFSType.setText(resource.getFsType());
            jComboBoxDiskType.setSelectedItem(resource.getDiskType());
            jTextFieldDiskGroupName.setText(resource.getDiskGroupName());
            jTextFieldMountpoint.setText(resource.getMountpoint());
            jTextFieldDiskUniqueIds.setText(resource.getDiskUniqueIds());
            jComboBoxDiskRunChkDsk.setSelectedIndex(resource.getDiskRunChkDsk());
            jTextFieldScsiAddress.setText(resource.getSCSIAddress());
            jTextFieldSize.setText(Long.toString(resource.getDiskRawSize().longValue()));
            jComboBoxIOFencingType.setSelectedItem(resource.getIOFencingType());
            jComboBoxS3PRType.setSelectedItem(resource.getS3PRType());
        }
    }
    
    /**
     * Unlocks the fields that may change when modifying: mount point, FS type, chkdsk and fencing.
     * The device, SCSI address, size and disk type stay read-only.
     */
    @Override
    protected void setEditable4Modify() {
        super.setEditable4Modify();
        
        jTextFieldMountpoint.setEditable(true);
        jTextFieldFSType.setEditable(true);
        jComboBoxDiskRunChkDsk.setEnabled(true);
        jComboBoxIOFencingType.setEnabled(true);
        // Calling the fencing handler directly brings the S3PR combo's enabled state in line with
        // the fencing type already selected, since no selection event follows.
        jComboBoxIOFencingTypeActionPerformed(null);
    }

    /**
     * Prepares the panel for adding a drive to the group given by _parent. It lists the node's raw
     * PhysicalDrive resources, minus those already used in the group, and selects the first one.
     */
    @Override
    protected void updateWithParent(ClusterObject o) {
        super.updateWithParent(o);

        // The node index comes from the group's preferred node lookup with -1 passed as the
        // argument, and it tells the XML-RPC call which node to query.
        int indexOfNode = _parent.getPreferredNodeIndex(-1);
        Vector v = new Vector(0, 1);

        try {
            v = WtXmlRpcClient.getRawResource("PhysicalDrive", indexOfNode);
            // drop the raw drives whose mount point is already used by a resource of the group
            for (Resource r : _parent.getResources()) {
                if(r instanceof PhysicalDriveResource){
                    // The break right after v.remove is needed because this for-each loop iterates
                    // over v itself. Continuing the loop after a removal would make the iterator
                    // throw ConcurrentModificationException. As a result, each group resource
                    // removes at most one matching raw drive.
                    for (Resource raw : (Vector<Resource>)v){
                        // The null check on the group resource's mount point means that a drive
                        // with no mount point never excludes a raw drive.
                        if (((PhysicalDriveResource)r).getMountpoint() != null
                                && ((PhysicalDriveResource)r).getMountpoint().equals(((PhysicalDriveResource)raw).getMountpoint())) {
                            v.remove(raw);
                            break;
                        }
                    }
                }
            }
        } catch (XmlRpcException e1) {
            MyLogger.log(Level.SEVERE, "Try to add PhysicalDrive Resource throws exception: " + e1);
        }

        jComboBoxDevice.setModel(new DefaultComboBoxModel(v));
        // Selecting index 0 fires the device listener, which fills every drive field from the
        // first raw drive. When the list is empty nothing is selected and the fields keep their
        // previous values.
        if (!v.isEmpty())
        {
        	jComboBoxDevice.setSelectedIndex(0);
        }
    }

    /**
     * The device combo is enabled only in key-editing mode, which is the only time a different
     * physical drive can be chosen.
     */
    @Override
    protected void setEditable4Key() {
        super.setEditable4Key();
        jComboBoxDevice.setEnabled(true);
    }

    /**
     * Returns null when no drive is selected. Otherwise it builds a new resource that starts as a
     * copy of the selected drive's entries through putAll, so values with no editor, such as
     * device, SCSI address and size, come from the selection. The editable fields are then written
     * over the copy, with text fields trimmed.
     */
    @Override
    public Resource getResourceForAdd(Object cl) {
        PhysicalDriveResource selected = (PhysicalDriveResource) jComboBoxDevice.getSelectedItem();
        PhysicalDriveResource resource = null;
        if (selected != null)
        {
            resource = new PhysicalDriveResource();
            resource.putAll(selected);
            resource.setType("PhysicalDrive");
            resource.setDiskRunChkDsk(new Integer(jComboBoxDiskRunChkDsk
                    .getSelectedIndex()));
            resource.setDiskUniqueIds(jTextFieldDiskUniqueIds.getText().trim());
            resource.setMountpoint(jTextFieldMountpoint.getText().trim());
            resource.setIOFencingType(
                    (Resource.IOFencingType) jComboBoxIOFencingType.getSelectedItem());
            resource.setS3PRType((Resource.S3PRType) jComboBoxS3PRType.getSelectedItem());
            resource.setDiskType((PhysicalDriveResource.DiskType) jComboBoxDiskType.getSelectedItem());
            resource.setDiskGroupName(jTextFieldDiskGroupName.getText().trim());
            resource.setFsType(jTextFieldFSType.getText().trim());
        }
        return resource;
    }

    /**
     * Works like getResourceForAdd, but also sets the SCSI address, device and raw size again
     * explicitly from the selected drive after the putAll copy. This ensures the returned resource
     * carries those three values from the selection whatever the form shows.
     */
    @Override
    public Resource getResourceForModify(Object cl) {
        PhysicalDriveResource resource = null;
        PhysicalDriveResource selected = (PhysicalDriveResource) jComboBoxDevice.
                getSelectedItem();
        
        if(selected != null) {
            resource = new PhysicalDriveResource();
            resource.putAll(selected);
            resource.setType("PhysicalDrive");
            resource.setDiskRunChkDsk(new Integer(jComboBoxDiskRunChkDsk
                    .getSelectedIndex()));
            resource.setDiskUniqueIds(jTextFieldDiskUniqueIds.getText().trim());
            resource.setMountpoint(jTextFieldMountpoint.getText().trim());
            resource.setSCSIAddress(selected.getSCSIAddress());
            resource.setDevice(selected.getDevice());
            resource.setDiskRawSize(selected.getDiskRawSize());
            resource.setIOFencingType((Resource.IOFencingType) jComboBoxIOFencingType.getSelectedItem());
            resource.setS3PRType((Resource.S3PRType) jComboBoxS3PRType.getSelectedItem());
            resource.setDiskType((PhysicalDriveResource.DiskType) jComboBoxDiskType.getSelectedItem());
            resource.setDiskGroupName(jTextFieldDiskGroupName.getText().trim());
            resource.setFsType(jTextFieldFSType.getText().trim());
        }
        return resource;
    }
    
    /**
     * For an add, the fencing flag is always true, because a new resource has no earlier fencing
     * choice to compare against.
     */
    @Override
    public Messages getCheckMessagesForAdd(JDialog dialog, Group group) {
        return getCheckMessages(dialog, group, true);
    }

    /**
     * For a modify, the flag is true only when the fencing selection differs from the value stored
     * on the selected drive; with no selection it is false.
     */
    @Override
    public Messages getCheckMessagesForModify(JDialog dialog, Group group) {
        PhysicalDriveResource r = (PhysicalDriveResource) jComboBoxDevice.getSelectedItem();
        return getCheckMessages(dialog, group, r != null && jComboBoxIOFencingType.getSelectedItem() != r.getIOFencingType());
    }

    /**
     * Validates the form before a save and may show confirmation dialogs on the way. It returns a
     * Messages object whose error field is set to block the save, or whose information field is
     * set when the fencing choice was reset. An empty Messages object means no objection.
     */
    protected Messages getCheckMessages(JDialog dialog, Group group, boolean alwaysCheckForIOFencing)
    {
        Messages m = new Messages();
        PhysicalDriveResource r = (PhysicalDriveResource) jComboBoxDevice.getSelectedItem();
        if( r == null)
        {
            return m;
        }
        final String mountPoint = jTextFieldMountpoint.getText().trim();
        final String fsType = jTextFieldFSType.getText().trim();
        // An empty mount point needs explicit approval. showConfirmDialog returns 0 only for Yes,
        // so No, Cancel or closing the dialog sets an empty, non-null error and stops the check.
        if (mountPoint.equals(""))
        {
            if (0 != JOptionPane.showConfirmDialog(dialog, I18N.getString("WARNING_EMPTY_MOUNT_POINT"))) 
            {
            	m.error = "";
                return m;
            }
        }
        
        // The XOR requires the mount point and the FS type to be both empty or both filled. For
        // example, "/data" with an empty FS type gives true ^ false, which is a mismatch. An
        // approved empty mount point with a non-empty FS type also fails here.
        if (mountPoint.equals("") ^ fsType.equals("")) 
        {
            m.error = I18N.getString("MOUNT_POINT_AND_FS_TYPE_NOT_MATCH");
            return m;
        }

        int indexOfNode = group.getPreferredNodeIndex(-1);
        final String uid = jTextFieldDiskUniqueIds.getText().trim();
        final Resource.IOFencingType ift = (Resource.IOFencingType)jComboBoxIOFencingType.getSelectedItem();
        // The disk is probed only when the chosen fencing type differs from the drive's stored
        // one; an unchanged fencing choice skips every remote call.
        if (ift != r.getIOFencingType())
        {
            switch(ift)
            {
            // Switching to NONE queries the disk as SCSI2. If the disk reports SCSI2 support, the
            // user must confirm giving it up; if they decline, the old type is restored and the
            // check ends with an information message.
            case NONE:
                Resource.IOFencingType ift2 = WtXmlRpcClient.getDiskIOFencingType(uid, Resource.IOFencingType.SCSI2, Resource.S3PRType.WRITE_EXCLUSIVE_REGISTRANTS, false, indexOfNode);
                if (ift2 == Resource.IOFencingType.SCSI2)
                {
                    String message = MessageFormat.format(I18N.getString("WARNING_NOT_USING_IOFENCING"),uid);
                    if (0 != JOptionPane.showConfirmDialog(dialog, message))
                    {
                        jComboBoxIOFencingType.setSelectedItem(r.getIOFencingType());
                        m.information = I18N.getString("CHANGE_IOFENCE_TO_ORIGINAL_BASE_USER_SELECT");
                        return m;
                    }
                }
                break;
            // Switching to SCSI2 queries the disk as SCSI2. Any answer other than SCSI2 falls back
            // to NONE in the combo and returns an information message, so the caller sees the
            // fencing choice was changed.
            case SCSI2:
                Resource.IOFencingType ift3 = WtXmlRpcClient.getDiskIOFencingType(uid, Resource.IOFencingType.SCSI2, Resource.S3PRType.WRITE_EXCLUSIVE_REGISTRANTS, false, indexOfNode);
                if (ift3 != Resource.IOFencingType.SCSI2)
                {
                    jComboBoxIOFencingType.setSelectedItem(Resource.IOFencingType.NONE);
                    m.information = I18N.getString("THIS_DEVICE_NOT_SUPPORT_IOFENCING");
                    return m; 
                }
                break;
            // Switching to SCSI3 first asks for confirmation, then probes with the chosen S3PR
            // mode. A NONE or SCSI2 answer downgrades the combo to that type and returns an
            // information message, while a SCSI3 answer keeps the selection and reaches the break.
            // Declining restores the original type.
            case SCSI3:
                Resource.S3PRType sp = (Resource.S3PRType) jComboBoxS3PRType.getSelectedItem();
                String message = MessageFormat.format(I18N.getString("WARNING_USING_SCSI3"), uid);
                if (0 == JOptionPane.showConfirmDialog(dialog, message))
                {
                    Resource.IOFencingType ift4 = WtXmlRpcClient.getDiskIOFencingType(uid, Resource.IOFencingType.SCSI3, sp, false, indexOfNode);
                    if (ift4 == Resource.IOFencingType.NONE)
                    {
                        jComboBoxIOFencingType.setSelectedItem(Resource.IOFencingType.NONE);
                        m.information = I18N.getString("THIS_DEVICE_NOT_SUPPORT_IOFENCING");
                        return m; 
                    }
                    else if (ift4 == Resource.IOFencingType.SCSI2)
                    {
                        jComboBoxIOFencingType.setSelectedItem(Resource.IOFencingType.SCSI2);
                        m.information = I18N.getString("CHANGE_IOFENCE_TO_SCSI2_FOR_DEVICE_NOT_SUPPORT");
                        return m; 
                    }
                    else if (ift4 == Resource.IOFencingType.SCSI3)
                    {
                        
                    }
                    break;
                }
                else
                {
                    // The break sits inside the confirmed branch and this branch returns, so
                    // control never falls through to the default case.
                    jComboBoxIOFencingType.setSelectedItem(r.getIOFencingType());
                    m.information = I18N.getString("CHANGE_IOFENCE_TO_ORIGINAL_BASE_USER_SELECT");
                    return m; 
                }
            default:
                break;
            }
        }
        // Reaching this point means no check objected, and the returned Messages object has
        // neither error nor information set.
        return m;
    }
    
}
