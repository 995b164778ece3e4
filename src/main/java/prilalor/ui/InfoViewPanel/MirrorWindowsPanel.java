/*
 * Shows and edits the properties of a mirror resource: three tabs of mirror fields, a column of
 * disk thumbnails, and one MirrorDiskPanel tab per disk that the mirror can use. updateComponent
 * loads an existing MirrorResource, rebuilding disks and iSCSI targets from its members.
 * updateWithParent starts a new resource by asking each preferred node of the parent group for its
 * disks and IP addresses over XML-RPC. Button and combo events from the child panels come back
 * through actionPerformed, which assigns partition roles and keeps a single source.
 * getCheckMessagesForAdd or getCheckMessagesForModify validates the choices, and getResource
 * builds the resulting MirrorResource from the fields and disk panels. disk2tgts, disksPanels and
 * each Disk's comp_index are shared state: one of the two update methods must run before the
 * checks or getResource, and comp_index ties each thumbnail to its disk tab.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.Disk;
import prilalor.main.Group;
import prilalor.main.MirrorResource;
import prilalor.main.MirrorResource.MirrorMember.MemberRole;
import prilalor.main.Node;
import prilalor.main.Partition;
import prilalor.main.Resource;
import prilalor.main.Resource.IOFencingType;
import prilalor.main.Resource.S3PRType;
import prilalor.ui.InfoViewPanel.ResourceInfoViewPanel.Messages;
import prilalor.util.I18N;
import prilalor.util.MaxMinNumberValidator;
import prilalor.util.MyComponentUtil;
import prilalor.util.MyLogger;
import prilalor.util.UnixMountPointValidator;
import prilalor.util.WinMountPointValidator;
import prilalor.util.YesNoComboBoxModel;
import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * Mirror Resource Window Panel
 */
public class MirrorWindowsPanel extends javax.swing.JPanel
        implements ActionListener, ChangeListener {

    private static final long serialVersionUID = 1003558825931174599L;
    /**
     * The IO fencing type to restore when the multi-array combo is switched back to yes.
     * updateComponent seeds it from the resource, and setDHDA(false) captures the current
     * selection before forcing NONE.
     */
    private IOFencingType oldIoFencing = IOFencingType.NONE;
    public JComboBox jComboBoxBalancedRead;
    public JComboBox jComboBoxDHDA;
    public JComboBox jComboBoxIOFencingType;
    public JComboBox jComboBoxLocalFailover;
    public JComboBox jComboBoxProtocol;
    public JComboBox jComboBoxS3PRType;
    public JComboBox jComboBoxSBPolicy;
    public JComboBox jComboBoxVerifyAlgo;
    public JLabel jLabelBalancedRead;
    public JLabel jLabelDHDA;
    public JLabel jLabelFSType;
    public JLabel jLabelIOFencingType;
    public JLabel jLabelLocalFailover;
    public JLabel jLabelMirrorSize;
    public JLabel jLabelMirrorUID;
    private JLabel jLabelMountpoint;
    public JLabel jLabelPolicy;
    public JLabel jLabelProtocol;
    private JLabel jLabelS3PRType;
    private JLabel jLabelSyncerRate;
    public JLabel jLabelVerifyAlgo;
    private JLabel jLabelWaitingMs;
    private JPanel jPanel1;
    private JPanel jPanelDiskHosts;
    private JPanel jPanelDiskThumb;
    private JPanel jPanelExtend;
    private JPanel jPanelExtendx;
    private JPanel jPanelSimple;
    private JScrollPane jScrollDisksThumb;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPaneDisks;
    public JTextField jTextFieldFSType;
    public JTextField jTextFieldMirrorSize;
    public JTextField jTextFieldMirrorUID;
    public JTextField jTextFieldMountpoint;
    public JTextField jTextFieldSyncerRate;
    public JTextField jTextFieldWaitingMs;
    /**
     * The owning info view panel. It supplies validator registration, the Unix flag, its own
     * showOnly flag, the parent group and the restart-threshold and pending-timeout fields that
     * this panel writes.
     */
    MirrorResourceInfoViewPanel container;
    /**
     * One icon shared by every disk tab.
     */
    private static final ImageIcon DISK_ICON =
            MyComponentUtil.createImageIcon("mirror_part_disk.png"); //$NON-NLS-1$
    /**
     * The resource last loaded by updateComponent. updateDiskPartFromNode, getResource(false) and
     * getCheckMessagesForModify dereference it, so they depend on an earlier updateComponent call
     * with a MirrorResource.
     */
    private MirrorResource mirrorRes;
    /**
     * Maps each disk model to its iSCSI targets, one per host member or host that sees the disk.
     * Both update methods clear and rebuild it, and its sorted key set sets the order of
     * thumbnails and tabs. Disks are keys, so whether one disk reported by two hosts collapses
     * into a single entry depends on Disk's equals and hashCode.
     */
    private HashMap<Disk, Vector<MirrorResource.ISCSITarget>> disk2tgts =
            new HashMap<Disk, Vector<MirrorResource.ISCSITarget>>(2);
    /**
     * One MirrorDiskPanel per disk tab, in tab order. getResource, getCheckMessagesForAdd and
     * getMultiArrayMessages walk this list rather than the tab pane.
     */
    public ArrayList<MirrorDiskPanel> disksPanels =
            new ArrayList<MirrorDiskPanel>(2);
    /**
     * A fixed list of split-brain policies. The model is created once per panel and set on its
     * combo in initComponents.
     */
    private final DefaultComboBoxModel sbPolicyModel =
            new DefaultComboBoxModel<MirrorResource.SBPolicy>(
                    new MirrorResource.SBPolicy[] {MirrorResource.SBPolicy.ASB_DISCONNECT,
                            MirrorResource.SBPolicy.ASB_DISCARD_YOUNGER_PRI,
                            MirrorResource.SBPolicy.ASB_DISCARD_OLDER_PRI,
                            MirrorResource.SBPolicy.ASB_DISCARD_ZERO_CHG,
                            MirrorResource.SBPolicy.ASB_DISCARD_LEAST_CHG,
                            MirrorResource.SBPolicy.ASB_DISCARD_LOCAL,
                            MirrorResource.SBPolicy.ASB_DISCARD_REMOTE});
    private final DefaultComboBoxModel verifyAlogModel =
            new DefaultComboBoxModel<MirrorResource.VerifyAlgo>(
                    new MirrorResource.VerifyAlgo[] {
                    MirrorResource.VerifyAlgo.NONE,
                    MirrorResource.VerifyAlgo.MD5});
    /**
     * Holds only Protocol.Synchronous, so the protocol combo offers a single choice even after
     * setEditable4Modify enables it.
     */
    private final DefaultComboBoxModel policyModel =
            new DefaultComboBoxModel<MirrorResource.Protocol>(
                    new MirrorResource.Protocol[] {MirrorResource.Protocol.Synchronous});
    /**
     * Fencing choices. Picking SCSI3 enables the S3PR type combo through the fencing combo's
     * listener.
     */
    private final DefaultComboBoxModel IOFencingTypeModel =
            new DefaultComboBoxModel<IOFencingType>(
                    new IOFencingType[] { IOFencingType.NONE, IOFencingType.SCSI2, IOFencingType.SCSI3});
    private final DefaultComboBoxModel S3PRTypeModel =
            new DefaultComboBoxModel<S3PRType>(
                    new S3PRType[] { S3PRType.WRITE_EXCLUSIVE_REGISTRANTS, S3PRType.EXCLUSIVE_ACCESS_REGISTRANTS});
    /**
     * Set by updateComponent and cleared by updateWithParent. When true, updateComponent skips the
     * node lookups and XML-RPC IP queries, and setDHDA keeps the fencing combo disabled.
     */
    protected boolean showOnly = false;

    /** Creates new form MirrorWindowsPanel */
    public MirrorWindowsPanel(MirrorResourceInfoViewPanel container) {
        // Must run first, because the scroll pane and disk tab pane used below are created there.
        initComponents();

        this.container = container;
        // The thumbnail column is as wide as one thumbnail plus a vertical scrollbar plus one
        // pixel, so the bar never covers a thumbnail, and it is two thumbnails tall. For example,
        // a thumbnail width of 200 and a scrollbar width of 17 give a width of 218.
        Integer scrollBarWidth = (Integer) UIManager.get("ScrollBar.width");
        Dimension size = new Dimension(MirrorDiskThumbPanel.prefSize.width + scrollBarWidth + 1,
                MirrorDiskThumbPanel.prefSize.height * 2);
        jScrollDisksThumb.setPreferredSize(size);
        // Switching disk tabs calls stateChanged, which scrolls the matching thumbnail into view.
        jTabbedPaneDisks.addChangeListener(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel1 = new JPanel();
        jScrollDisksThumb = new JScrollPane();
        jPanelDiskThumb = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanelSimple = new JPanel();
        jLabelMountpoint = new JLabel();
        jTextFieldMountpoint = new JTextField();
        jLabelProtocol = new JLabel();
        jComboBoxProtocol = new JComboBox<MirrorResource.Protocol>();
        jLabelFSType = new JLabel();
        jTextFieldFSType = new JTextField();
        jLabelMirrorSize = new JLabel();
        jTextFieldMirrorSize = new JTextField();
        jLabelDHDA = new JLabel();
        jComboBoxDHDA = new JComboBox<>();
        jLabelMirrorUID = new JLabel();
        jTextFieldMirrorUID = new JTextField();
        jPanelExtend = new JPanel();
        jLabelWaitingMs = new JLabel();
        jTextFieldWaitingMs = new JTextField();
        jLabelBalancedRead = new JLabel();
        jComboBoxBalancedRead = new JComboBox<>();
        jLabelLocalFailover = new JLabel();
        jComboBoxLocalFailover = new JComboBox<>();
        jLabelVerifyAlgo = new JLabel();
        jComboBoxVerifyAlgo = new JComboBox<MirrorResource.VerifyAlgo>();
        jLabelSyncerRate = new JLabel();
        jTextFieldSyncerRate = new JTextField();
        jPanelExtendx = new JPanel();
        jLabelIOFencingType = new JLabel();
        jComboBoxIOFencingType = new JComboBox<IOFencingType>();
        jLabelS3PRType = new JLabel();
        jComboBoxS3PRType = new JComboBox<S3PRType>();
        jLabelPolicy = new JLabel();
        jComboBoxSBPolicy = new JComboBox<MirrorResource.SBPolicy>();
        jPanelDiskHosts = new JPanel();
        jTabbedPaneDisks = new JTabbedPane();

        // Builds two areas. The top is jPanel1, with the thumbnail column at the west and the
        // three property tabs in the center. Below it is the disk tab pane. Every input starts
        // read-only or disabled; setEditable4Modify and setDHDA enable them later.
        setBorder(BorderFactory.createTitledBorder(I18N.getString("MirrorResourceInfoViewPanel.Mirror_Properties"))); // NOI18N

        jPanel1.setLayout(new BorderLayout());

        // Horizontal scrolling is turned off because the constructor sizes the column to fit one
        // thumbnail.
        jScrollDisksThumb.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Thumbnails stack vertically in disk order, so a thumbnail's child index equals its
        // disk's tab index. actionPerformed and stateChanged rely on this through comp_index.
        jPanelDiskThumb.setLayout(new BoxLayout(jPanelDiskThumb, BoxLayout.Y_AXIS));
        jScrollDisksThumb.setViewportView(jPanelDiskThumb);

        jPanel1.add(jScrollDisksThumb, BorderLayout.WEST);

        jPanelSimple.setBorder(BorderFactory.createEtchedBorder());
        jPanelSimple.setLayout(new GridBagLayout());

        // The Basic tab is a four-column grid of right-aligned labels and stretching fields. It
        // has three rows: mountpoint and protocol, file system type and mirror size, multi-array
        // and mirror UID.
        jLabelMountpoint.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.Mountpoint")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelSimple.add(jLabelMountpoint, gridBagConstraints);

        jTextFieldMountpoint.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelSimple.add(jTextFieldMountpoint, gridBagConstraints);

        jLabelProtocol.setText(I18N.getString("MirrorResourceInfoViewPanel.Protocol")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelSimple.add(jLabelProtocol, gridBagConstraints);

        jComboBoxProtocol.setModel(policyModel);
        jComboBoxProtocol.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelSimple.add(jComboBoxProtocol, gridBagConstraints);

        jLabelFSType.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.FSType")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelSimple.add(jLabelFSType, gridBagConstraints);

        jTextFieldFSType.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelSimple.add(jTextFieldFSType, gridBagConstraints);

        jLabelMirrorSize.setText(I18N.getString("MirrorResourceInfoViewPanel.MirrorSize")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelSimple.add(jLabelMirrorSize, gridBagConstraints);

        jTextFieldMirrorSize.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelSimple.add(jTextFieldMirrorSize, gridBagConstraints);

        jLabelDHDA.setText(I18N.getString("MirrorResourceInfoViewPanel.MultiArray")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelSimple.add(jLabelDHDA, gridBagConstraints);

        // Both choices use YesNoComboBoxModel; throughout this class, index 1 is read as yes/true.
        // Setting the index in code also fires this listener, so setDHDA runs on every load as
        // well as on user changes.
        jComboBoxDHDA.setModel(new YesNoComboBoxModel());
        jComboBoxDHDA.setEnabled(false);
        jComboBoxDHDA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxDHDAActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelSimple.add(jComboBoxDHDA, gridBagConstraints);

        jLabelMirrorUID.setText(I18N.getString("MirrorResourceInfoViewPanel.MirrorUID")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelSimple.add(jLabelMirrorUID, gridBagConstraints);

        jTextFieldMirrorUID.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelSimple.add(jTextFieldMirrorUID, gridBagConstraints);

        jTabbedPane1.addTab(I18N.getString("MirrorWindowsPanel.Basic"), jPanelSimple); // NOI18N

        jPanelExtend.setBorder(BorderFactory.createEtchedBorder());
        jPanelExtend.setLayout(new GridBagLayout());

        // The Advanced tab follows the same four-column grid: waiting timeout and balanced read,
        // local failover and verify algorithm, then syncer rate.
        jLabelWaitingMs.setText(I18N.getString("MirrorResourceInfoViewPanel.WaitingTimeout")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtend.add(jLabelWaitingMs, gridBagConstraints);

        jTextFieldWaitingMs.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtend.add(jTextFieldWaitingMs, gridBagConstraints);

        jLabelBalancedRead.setText(I18N.getString("MirrorResourceInfoViewPanel.BalancedRead")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtend.add(jLabelBalancedRead, gridBagConstraints);

        jComboBoxBalancedRead.setModel(new YesNoComboBoxModel());
        jComboBoxBalancedRead.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtend.add(jComboBoxBalancedRead, gridBagConstraints);

        jLabelLocalFailover.setText(I18N.getString("MirrorResourceInfoViewPanel.LocalFailover")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtend.add(jLabelLocalFailover, gridBagConstraints);

        jComboBoxLocalFailover.setModel(new YesNoComboBoxModel());
        jComboBoxLocalFailover.setEnabled(false);
        // This listener rewrites the container's restart threshold on every selection, including
        // selections made in code by updateComponent, updateWithParent and setDHDA.
        jComboBoxLocalFailover.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxLocalFailoverActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtend.add(jComboBoxLocalFailover, gridBagConstraints);

        jLabelVerifyAlgo.setText(I18N.getString("MirrorResourceInfoViewPanel.VerifyAlog")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtend.add(jLabelVerifyAlgo, gridBagConstraints);

        jComboBoxVerifyAlgo.setModel(verifyAlogModel);
        jComboBoxVerifyAlgo.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtend.add(jComboBoxVerifyAlgo, gridBagConstraints);

        jLabelSyncerRate.setText(I18N.getString("MirrorResourceInfoViewPanel.SyncerRate")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtend.add(jLabelSyncerRate, gridBagConstraints);

        jTextFieldSyncerRate.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtend.add(jTextFieldSyncerRate, gridBagConstraints);

        jTabbedPane1.addTab(I18N.getString("MirrorWindowsPanel.Advanced"), jPanelExtend); // NOI18N

        jPanelExtendx.setBorder(BorderFactory.createEtchedBorder());
        jPanelExtendx.setLayout(new GridBagLayout());

        // The More Advanced tab stacks IO fencing type, S3PR type and split-brain policy in two
        // columns.
        jLabelIOFencingType.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.IOFencingType")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtendx.add(jLabelIOFencingType, gridBagConstraints);

        jComboBoxIOFencingType.setModel(IOFencingTypeModel);
        jComboBoxIOFencingType.setEnabled(false);
        // Fires whenever the selection is set, so each programmatic fencing change also recomputes
        // whether the S3PR combo is enabled.
        jComboBoxIOFencingType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxIOFencingTypeActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtendx.add(jComboBoxIOFencingType, gridBagConstraints);

        jLabelS3PRType.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.S3PRType")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtendx.add(jLabelS3PRType, gridBagConstraints);

        jComboBoxS3PRType.setModel(S3PRTypeModel);
        jComboBoxS3PRType.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtendx.add(jComboBoxS3PRType, gridBagConstraints);

        jLabelPolicy.setText(I18N.getString("MirrorResourceInfoViewPanel.Policy")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtendx.add(jLabelPolicy, gridBagConstraints);

        jComboBoxSBPolicy.setModel(sbPolicyModel);
        jComboBoxSBPolicy.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanelExtendx.add(jComboBoxSBPolicy, gridBagConstraints);

        jTabbedPane1.addTab(I18N.getString("MirrorWindowsPanel.MoreAdvanced"), jPanelExtendx); // NOI18N

        jPanel1.add(jTabbedPane1, BorderLayout.CENTER);

        // Scroll tab layout keeps many disk tabs on one row instead of wrapping them.
        jTabbedPaneDisks.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        GroupLayout jPanelDiskHostsLayout = new GroupLayout(jPanelDiskHosts);
        jPanelDiskHosts.setLayout(jPanelDiskHostsLayout);
        jPanelDiskHostsLayout.setHorizontalGroup(
            jPanelDiskHostsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTabbedPaneDisks, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 876, Short.MAX_VALUE)
        );
        jPanelDiskHostsLayout.setVerticalGroup(
            jPanelDiskHostsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTabbedPaneDisks, GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE)
        );

        // Vertically, jPanel1 stays at its preferred height, and the disk area below takes all
        // remaining height.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanelDiskHosts, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 876, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanelDiskHosts, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Entry point for events from the child panels that this panel is passed to. A partition view
     * button selects its disk's tab, and a partition configure button scrolls its disk's thumbnail
     * into view. A role combo or a RoleAction assigns a MemberRole to a partition, keeping at most
     * one SOURCE.
     */
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source instanceof MirrorResourcePartViewButton) {
            MirrorResourcePartViewButton pvBtn =
                    (MirrorResourcePartViewButton) source;
            // After setDetailMe, switching to the tab at comp_index triggers stateChanged, which
            // also scrolls the thumbnail and selects a part in the disk panel.
            pvBtn.part.setDetailMe(true);
            jTabbedPaneDisks.setSelectedIndex(pvBtn.part.disk.comp_index);
        } else if (source instanceof
                MirrorResourcePartConfButton) {
            MirrorResourcePartConfButton pcBtn =
                    (MirrorResourcePartConfButton) source;
            pcBtn.part.setDetailMe(true);
            // comp_index is the thumbnail's child position, as assigned in the loops that build
            // the UI.
            Component c = jPanelDiskThumb.getComponent(pcBtn.part.disk.comp_index);
            jPanelDiskThumb.scrollRectToVisible(c.getBounds());
        } else {
            JComboBox jcb = null;
            Partition part = null;
            Object selecteditem = null;
            // For a combo, the partition is taken from the disk panel's selected part only when
            // the combo sits two containers below a MirrorDiskPanel. Otherwise part stays null and
            // the role is never applied.
            if (source instanceof JComboBox) {
                jcb = (JComboBox) source;
                selecteditem = jcb.getSelectedItem();
                if (selecteditem instanceof MemberRole &&
                        (jcb.getParent().getParent() instanceof MirrorDiskPanel)) {
                    MirrorDiskPanel mdp = (MirrorDiskPanel) jcb.getParent().getParent();
                    part = mdp.getSelectedPart();
                }
            } else if (source instanceof MirrorResourcePartViewButton.RoleAction) {
                MirrorResourcePartViewButton.RoleAction action =
                        (MirrorResourcePartViewButton.RoleAction) source;
                selecteditem = action.role;
                part = action.btn.part;
            }
            if (selecteditem instanceof MemberRole) {
                // Scans the partitions of every disk in disk2tgts for another partition already
                // marked SOURCE, stopping at the first one found. Disks outside this panel are not
                // checked.
                if (MemberRole.SOURCE == selecteditem) {
                    Partition src_part = null;
                    for (Disk d : disk2tgts.keySet()) {
                        for (Partition p : d.Parts) {
                            if (p != part &&
                                    p.getRole() == MemberRole.SOURCE) {
                                src_part = p;
                                break;
                            }
                        }
                        if (src_part != null) {
                            break;
                        }
                    }
                    // The user confirms with a dialog that names the new source's disk and
                    // partition index and the current source's. On cancel, the role combo is reset
                    // to the partition's existing role and nothing changes. On OK, the old source
                    // is demoted to TARGET before the new role is set. For example, if disk A part
                    // 1 is SOURCE and disk B part 2 is chosen as SOURCE, A1 becomes TARGET and B2
                    // becomes SOURCE.
                    if (src_part != null) {
                        if (JOptionPane.showConfirmDialog(this,
                                MessageFormat.format(
                                I18N.getString("MirrorResourceInfoViewPanel.OnlyOneSource_Force{0}{1}AsSourceWillChange{2}{3}AsTarget_AreYouSure"),
                                part.disk.diskName,
                                part.index,
                                src_part.disk.diskName,
                                src_part.index)) != JOptionPane.OK_OPTION) {
                            // reset
                            if (jcb != null) {
                                jcb.setSelectedItem(part.getRole());
                            }
                            return;
                        }
                        // the previous source becomes a target
                        src_part.setRole(MemberRole.TARGET);
                    }
                }
                // part is null when the event did not come from a recognised disk panel combo or
                // RoleAction, and then no role is applied.
                if (part != null) {
                    part.setRole((MemberRole) selecteditem);
                }
            }
        }
    }

    /**
     * The index is -1 when the tab pane is empty, for example right after removeAll during a
     * rebuild. The guard avoids looking up a thumbnail that does not exist.
     */
    public void stateChanged(ChangeEvent evt) {
        int idx = jTabbedPaneDisks.getSelectedIndex();
        if (idx >= 0) {
            // The thumbnail at the same child index belongs to the selected disk.
            Component c = jPanelDiskThumb.getComponent(idx);
            jPanelDiskThumb.scrollRectToVisible(c.getBounds());
            Component cmp = jTabbedPaneDisks.getSelectedComponent();
            // Lets the newly shown disk panel select a partition of its own.
            if (cmp instanceof MirrorDiskPanel) {
                ((MirrorDiskPanel) cmp).SelectPart();
            }
        }
    }

    /**
     * Registers field validators with the container. The mountpoint validator follows
     * container.isUnixResource(). The syncer rate is bounded to 0..Integer.MAX_VALUE and the
     * waiting timeout to the full int range, the same range that getResource parses with
     * Integer.parseInt.
     */
    protected void setChecker() {
        container.addComponentChecker(jTextFieldMountpoint,
                jLabelMountpoint,
                container.isUnixResource() ?
                new UnixMountPointValidator() :
                new WinMountPointValidator());
        container.addComponentChecker(jTextFieldSyncerRate,
                jLabelSyncerRate,
                new MaxMinNumberValidator(0L, Integer.MAX_VALUE));
        container.addComponentChecker(jTextFieldWaitingMs,
                jLabelWaitingMs,
                new MaxMinNumberValidator((long) Integer.MIN_VALUE, Integer.MAX_VALUE));
    }

    /**
     * Index 1 is yes, which forces the restart threshold to "0"; no sets it to "3".
     * getCheckMessagesForAdd rejects any nonzero threshold while local failover is yes.
     */
    private void jComboBoxLocalFailoverActionPerformed(java.awt.event.ActionEvent evt) {
        if (jComboBoxLocalFailover.getSelectedIndex() == 1) {
            // When LocalFailover is YES, the RestartThreshold must to be 0
            container.jTextFieldRestartThreshold.setText("0");
        } else {
            container.jTextFieldRestartThreshold.setText("3");
        }
    }

    private void jComboBoxIOFencingTypeActionPerformed(java.awt.event.ActionEvent evt) {
        // Uses the container's showOnly flag, not this panel's. The S3PR type is editable only
        // while SCSI3 is selected.
        if (!container.showOnly) {
            this.jComboBoxS3PRType.setEnabled(IOFencingType.SCSI3 == jComboBoxIOFencingType.getSelectedItem());
        }
    }

    private void jComboBoxDHDAActionPerformed(java.awt.event.ActionEvent evt) {
        // Index 1 of the multi-array combo means yes.
        setDHDA(jComboBoxDHDA.getSelectedIndex() == 1);
    }

    /**
     * Applies the multi-array choice to dependent fields. Yes selects local failover index 0,
     * restores the remembered fencing type, enables fencing unless showOnly, and sets verify to
     * NONE. No selects index 1, remembers the current fencing type, forces NONE, disables fencing,
     * and sets verify to MD5. Each selection fires that combo's own listener. For example, with
     * SCSI3 selected, switching to no stores SCSI3 and shows NONE, and switching back to yes
     * brings SCSI3 back.
     */
    void setDHDA(boolean dhda) {
        jComboBoxLocalFailover.setSelectedIndex(dhda ? 0 : 1);

        // remember the IO fencing type while multi-array is off
        if (!dhda) {
            // Captured before the combo is forced to NONE below; reading it afterwards would store
            // NONE and lose the user's choice.
            oldIoFencing = (IOFencingType) jComboBoxIOFencingType.getSelectedItem();
        }
        jComboBoxIOFencingType.setSelectedItem(dhda ? oldIoFencing : IOFencingType.NONE);
        jComboBoxIOFencingType.setEnabled(dhda && !showOnly);
        jComboBoxVerifyAlgo.setSelectedItem(dhda ? MirrorResource.VerifyAlgo.NONE : MirrorResource.VerifyAlgo.MD5);

        // Passes the same flag to every disk panel tab.
        for (int idx = 0; idx < jTabbedPaneDisks.getComponentCount(); idx++) {
            Component c = jTabbedPaneDisks.getComponent(idx);
            if (c instanceof MirrorDiskPanel) {
                MirrorDiskPanel mdp = (MirrorDiskPanel) c;
                mdp.setDHDA(dhda);
            }
        }
    }

    /**
     * Loads an existing mirror resource into the panel, then rebuilds the thumbnails and disk tabs
     * from disk2tgts. Fields are filled only when paramObject is a MirrorResource.
     */
    protected void updateComponent(ClusterObject paramObject, boolean showOnly) {
        this.showOnly = showOnly;

        // Cleared first so that disks from a previously shown resource do not reappear.
        disk2tgts.clear();
        if (paramObject instanceof MirrorResource) {
            mirrorRes = (MirrorResource) paramObject;

            jTextFieldMountpoint.setText(mirrorRes.getMountpoint());
            jTextFieldMirrorSize.setText(mirrorRes.getMirrorSize().toString());
            jTextFieldFSType.setText(mirrorRes.getFsType());
            jTextFieldMirrorUID.setText(mirrorRes.getMirrorUID().toString());
            jComboBoxProtocol.setSelectedItem(mirrorRes.getMirrorProtocol());
            jComboBoxSBPolicy.setSelectedItem(mirrorRes.getMirrorSBPolicy());
            jTextFieldSyncerRate.setText(mirrorRes.getMirrorSyncerRate().toString());
            jComboBoxBalancedRead.setSelectedIndex(
                    mirrorRes.getMirrorBalancedRead() ? 1 : 0);
            jComboBoxLocalFailover.setSelectedIndex(
                    mirrorRes.getMirrorLocalFailover() ? 1 : 0);
            // Set before the multi-array index below, because that selection runs setDHDA, which
            // either restores this value (yes) or captures the current selection and forces NONE
            // (no).
            oldIoFencing = mirrorRes.getIOFencingType();
            jComboBoxIOFencingType.setSelectedItem(oldIoFencing);
            jComboBoxS3PRType.setSelectedItem(mirrorRes.getS3PRType());
            // Setting the index fires setDHDA, which overwrites the local failover, fencing and
            // verify algorithm selections made above.
            jComboBoxDHDA.setSelectedIndex(
                    mirrorRes.getIsMultiArray() ? 1 : 0);
            // Set after the multi-array combo so that the stored verify algorithm replaces the one
            // setDHDA just chose.
            jComboBoxVerifyAlgo.setSelectedItem(mirrorRes.getMirrorVerifyAlgo());
            jTextFieldWaitingMs.setText(mirrorRes.getMirrorWaitingMs().toString());

            // make map - <disk_sig, host_list>
            HashMap<String, Vector<String>> sig2hstnames =
                    new HashMap<String, Vector<String>>(0);
            // In editable mode, this builds a map from disk signature to the names of the group's
            // preferred nodes that report that disk. For example, if n1 and n2 both report
            // signature S, the map holds S -> [n1, n2]. In showOnly mode the map stays empty and
            // is unused.
            Group parent_g = mirrorRes.getGroup();
            Vector<String> g_pns = parent_g.getPreferredNodes();
            if (!showOnly) {
                ClusterObject cluster = parent_g.getParent();
                if (cluster instanceof Cluster) {
                    Cluster cltr = (Cluster) cluster;
                    for (String dnm : g_pns) {
                        Node node = cltr.getNode(dnm);
                        if (node != null) {
                            for (Disk d : node.getDiskParts()) {
                                String sig = d.signature;
                                Vector<String> hsts = sig2hstnames.get(sig);
                                if (hsts == null) {
                                    hsts = new Vector<String>(1);
                                    sig2hstnames.put(sig, hsts);
                                }
                                hsts.add(dnm);
                            }
                        }
                    }
                }
            }
            HashMap<String, Vector<prilalor.main.IPAddressMask>> ips =
                    new HashMap<String, Vector<prilalor.main.IPAddressMask>>(0);
            // Members are stored as HashMaps; only MirrorMember instances are processed and
            // anything else is skipped.
            Vector<HashMap> mmbers = mirrorRes.getMirrorMembers();
            for (HashMap element : mmbers) {
                if (!(element instanceof MirrorResource.MirrorMember)) {
                    continue;
                }
                MirrorResource.MirrorMember member =
                        (MirrorResource.MirrorMember) element;
                // The member's target is reused, and its hostName is overwritten with the member
                // name, which also serves as the node name below.
                MirrorResource.ISCSITarget tgt =
                        member.getISCSITarget();
                // the target's host is the member's node
                String dnm = tgt.hostName = member.getMemberName();
                String sig = member.getDiskSignature();
                long part_off = member.getPartOffset();
                // Disks are found by a linear signature match over the map keys. The first member
                // with a new signature creates a Disk with size 0, which updateDiskPartFromNode
                // later fills in. Later members with the same signature only add their target.
                Disk currDiskModel = null;
                for (Disk d : disk2tgts.keySet()) {
                    if (d.signature.equals(sig)) {
                        currDiskModel = d;
                        break;
                    }
                }
                if (currDiskModel == null) {
                    currDiskModel = new Disk();
                    currDiskModel.signature = sig;
                    currDiskModel.size = 0L;
                    currDiskModel.diskName = member.getDiskName();

                    Vector<MirrorResource.ISCSITarget> tgts =
                            new Vector<MirrorResource.ISCSITarget>(1);
                    tgts.add(tgt);
                    disk2tgts.put(currDiskModel, tgts);
                } else {
                    Vector<MirrorResource.ISCSITarget> tgts =
                            disk2tgts.get(currDiskModel);

                    tgts.add(tgt);
                }
                // Partitions are matched by offset within the disk. Only the first member at a
                // given offset creates the Partition, taking its index, length and role from that
                // member and its file system unit size from the resource.
                Partition currPartModel = null;
                for (Partition p : currDiskModel.Parts) {
                    if (p.offset == part_off) {
                        currPartModel = p;
                        break;
                    }
                }
                if (currPartModel == null) {
                    currPartModel = new Partition();
                    currPartModel.disk = currDiskModel;
                    currPartModel.fsType = "";
                    currPartModel.index = member.getPartIndex();
                    currPartModel.length = member.getPartLength();
                    currPartModel.mountpoint = "";
                    currPartModel.offset = part_off;
                    currPartModel.status = 1;
                    currPartModel.type = 0;
                    currPartModel.setRole(
                            member.getMemberRole());
                    currPartModel.fsUnitSize = mirrorRes.getFSUnitSize();
                    currDiskModel.Parts.add(currPartModel);
                }

                // Only in editable mode: each node's IP address masks are fetched once over
                // XML-RPC and cached in ips. The target's IP list and white list are then replaced
                // with fresh values.
                if (!showOnly) {
                    Vector<prilalor.main.IPAddressMask> ips_ = ips.get(dnm);
                    if (ips_ == null) {
                        ips_ = WtXmlRpcClient.getIPAddressMasks(mirrorRes.getGroup().getNode(dnm));
                        ips.put(dnm, ips_);
                    }
                    // reset IPs
                    tgt.rawIps = ips_;
                    // make WINs{<HostName(TabName),IfContains>}
                    Vector<String> t_pns = new Vector<String>(g_pns);
                    // Every preferred node except the target's own host gets a WhiteName, whose
                    // flag is true when that node does not report this disk. For example, with
                    // preferred [n1, n2, n3], a target on n1, and the disk seen by n1 and n2, the
                    // result is (n2, false) and (n3, true). A signature that no node reports
                    // yields all true.
                    Vector<String> dhd_hosts = sig2hstnames.get(currDiskModel.signature);
                    if (dhd_hosts == null) {
                        dhd_hosts = new Vector<String>(0);
                    }
                    t_pns.remove(dnm);

                    Vector<MirrorResource.ISCSITarget.WhiteName> wns =
                            new Vector<MirrorResource.ISCSITarget.WhiteName>();
                    for (String p : t_pns) {
                        wns.add(new MirrorResource.ISCSITarget.WhiteName(p,
                                !dhd_hosts.contains(p)));
                    }
                    // reset WINs
                    tgt.rawWls = wns;
                }
            }
        }
        // Fills in missing partitions and real disk sizes before any thumbnail or tab is built, so
        // they show whole disks.
        updateDiskPartFromNode();
        // All three are cleared together so that thumbnail positions, tab positions and list
        // positions stay aligned with comp_index.
        jPanelDiskThumb.removeAll();
        jTabbedPaneDisks.removeAll();
        disksPanels.clear();
        MirrorDiskThumbPanel first_dtp = null;
        // HashMap key order is undefined, so disks are sorted by their natural ordering to get a
        // stable tab order.
        List<Disk> list = new ArrayList<Disk>(disk2tgts.keySet());
        Collections.sort(list);
        for (int idx = 0; idx < list.size(); idx++) {
            Disk d = list.get(idx);
            Vector<MirrorResource.ISCSITarget> tgts =
                    disk2tgts.get(d);
            MirrorDiskThumbPanel mdtp = new MirrorDiskThumbPanel();
            String name = d.diskName;
            // A disk with exactly one target gets its host appended, such as "Disk1(n1)"; a disk
            // with several targets keeps its bare name.
            if (tgts.size() == 1) {
                name += "(" + tgts.get(0).hostName + ")";
            }
            String tiptext = mdtp.update(d, name, this, null);
            jPanelDiskThumb.add(mdtp);
            if (first_dtp == null) {
                first_dtp = mdtp;
            }
            // Passed false here and true in updateWithParent.
            MirrorDiskPanel mdp = new MirrorDiskPanel(d, tgts, this, false);
            jTabbedPaneDisks.addTab(d.diskName, DISK_ICON, mdp, tiptext);
            disksPanels.add(mdp);
            // Records the shared index of this disk's thumbnail and tab for actionPerformed.
            d.comp_index = idx;
        }
        // Simulates a click on the first thumbnail's first partition button, so its listeners run
        // as they would for a user click.
        if (first_dtp != null && null != first_dtp.first_part_btn) {
            first_dtp.first_part_btn.doClick();
        }
    }

    /**
     * Unlocks the fields that a modify dialog may change. The file system type, mirror size,
     * mirror UID and S3PR type fields are left as they are. The fencing combo is enabled only
     * while multi-array is yes.
     */
    protected void setEditable4Modify() {
        jTextFieldMountpoint.setEditable(true);
        jTextFieldSyncerRate.setEditable(true);
        jComboBoxSBPolicy.setEnabled(true);
        jComboBoxProtocol.setEnabled(true);
        jComboBoxBalancedRead.setEnabled(true);
        jComboBoxLocalFailover.setEnabled(true);
        jComboBoxDHDA.setEnabled(true);
        jComboBoxVerifyAlgo.setEnabled(true);

        // content on panel
        for (int idx = 0; idx < jTabbedPaneDisks.getComponentCount(); idx++) {
            Component c = jTabbedPaneDisks.getComponent(idx);
            if (c instanceof MirrorDiskPanel) {
                MirrorDiskPanel mdp = (MirrorDiskPanel) c;
                mdp.setEditable4Modify();

                mdp.setEditable4Modify();
                // Brings each disk panel in line with the current multi-array selection after it
                // becomes editable.
                mdp.setDHDA(jComboBoxDHDA.getSelectedIndex() == 1);
            }
        }
        boolean dhda = (jComboBoxDHDA.getSelectedIndex() == 1);
        jComboBoxIOFencingType.setEnabled(dhda);

        jTextFieldWaitingMs.setEditable(true);
    }

    /**
     * Starts a new mirror from the container's parent group. It sets default field values, then
     * queries every preferred node for its disks and IP addresses to build one target per host and
     * disk. Unlike updateComponent, it does not clear the thumbnail column, the tab pane or
     * disksPanels before adding to them.
     */
    protected void updateWithParent(ClusterObject paramObject) {
        showOnly = false;
        jTextFieldSyncerRate.setText("0"); // NOI18N
        jTextFieldFSType.setText("NTFS");
        jTextFieldMirrorUID.setText("?");
        jComboBoxBalancedRead.setSelectedIndex(0);
        // Index 1 means local failover is yes; its listener sets the restart threshold to "0",
        // which is set again below.
        jComboBoxLocalFailover.setSelectedIndex(1);
        jComboBoxIOFencingType.setSelectedItem(IOFencingType.NONE); // default is NONE
        jComboBoxS3PRType.setSelectedItem(S3PRType.EXCLUSIVE_ACCESS_REGISTRANTS); // default is EXCLUSIVE_ACCESS_REGISTRANTS
        jComboBoxVerifyAlgo.setSelectedItem(MirrorResource.VerifyAlgo.MD5);
        jTextFieldWaitingMs.setText("300000"); // NOI18N
        container.jTextFieldRestartThreshold.setText("0"); // NOI18N
        container.jTextFieldPendingTimeout.setText("300000"); // NOI18N

        disk2tgts.clear();
        HashMap<String, Vector<Disk>> diskparts =
                new HashMap<String, Vector<Disk>>(0);
        HashMap<String, Vector<prilalor.main.IPAddressMask>> ips =
                new HashMap<String, Vector<prilalor.main.IPAddressMask>>(0);

        int nodeCount = container._parent.getPreferredNodes().size();
        // The fencing controls are made visible only for a group with exactly two preferred nodes.
        // getCheckMessagesForAdd checks fencing only while the combo is visible.
        if(nodeCount == 2){
            // show the IO fencing options
            this.jLabelIOFencingType.setVisible(true);
            this.jComboBoxIOFencingType.setVisible(true);
            this.jLabelS3PRType.setVisible(true);
            this.jComboBoxS3PRType.setVisible(true);
        }
        // Each preferred node is queried with its name and preferred index. An XmlRpcException is
        // logged and the loop moves on, so that node's disks and IPs are left out of what follows.
        for (int idx = 0; idx < nodeCount; idx++) {
            int i = container._parent.getPreferredNodeIndex(idx);
            try {
                String hnm = container._parent.getPreferredNodeName(idx);
                Vector<Disk> disktree =
                        WtXmlRpcClient.getDisks(hnm, i);
                diskparts.put(hnm, disktree);

                // get IPs
                ips.put(hnm, WtXmlRpcClient.getIPAddressMasks(container._parent.getNode(hnm)));
            } catch (XmlRpcException e) {
                MyLogger.log(Level.SEVERE, "Try to get Disks throws exception: " + e); // NOI18N
            }
        }
        // <sig, host_list>
        HashMap<String, Vector<String>> sig2hstnames =
                new HashMap<String, Vector<String>>(0);
        // Inverts the per-host disk lists into a map from signature to hosts. Every signature that
        // appears in diskparts gets an entry, so the lookup in the next loop always finds a list.
        Vector<String> pns = container._parent.getPreferredNodes();
        for (String hnm : diskparts.keySet()) {
            for (Disk d : diskparts.get(hnm)) {
                String sig = d.signature;
                Vector<String> hsts = sig2hstnames.get(sig);
                if (hsts == null) {
                    hsts = new Vector<String>(1);
                    sig2hstnames.put(sig, hsts);
                }
                hsts.add(hnm);
            }
        }
        // One target is built per host and disk. Each uses CHAP authentication and is marked for
        // export, and its CIDR address comes from the first IP mask when the host has any. The
        // white list covers the other preferred nodes, flagged true when a node does not report
        // this disk's signature.
        for (String hnm : diskparts.keySet()) {
            for (Disk d : diskparts.get(hnm)) {
                // Whether copies of the same disk from two hosts share one entry depends on Disk's
                // equals and hashCode. When they do, the targets from both hosts collect in one
                // vector.
                if (!disk2tgts.containsKey(d)) {
                    disk2tgts.put(d, new Vector<MirrorResource.ISCSITarget>(1));
                }
                MirrorResource.ISCSITarget tgt =
                        new MirrorResource.ISCSITarget();
                tgt.hostName = hnm;
                tgt.setTargetAuthType(MirrorResource.ISCSITarget.AuthType.AuthCHAP);

                // IPs
                tgt.rawIps = ips.get(hnm);
                tgt.setExportTarget(true);
                if (tgt.rawIps.size() > 0) {
                    tgt.setTargetCIDRAddress(tgt.rawIps.get(0).toCIDRString());
                }
                // make WINs{<HostName(TabName),IfContains>}
                Vector<String> t_pns = new Vector<String>(pns);
                Vector<String> dhd_hosts = sig2hstnames.get(d.signature);

                t_pns.remove(hnm);
                Vector<MirrorResource.ISCSITarget.WhiteName> wns =
                        new Vector<MirrorResource.ISCSITarget.WhiteName>();
                for (String p : t_pns) {
                    wns.add(new MirrorResource.ISCSITarget.WhiteName(p,
                            !dhd_hosts.contains(p)));
                }
                // reset WINs
                tgt.rawWls = wns;

                disk2tgts.get(d).add(tgt);
            }
        }
        MirrorDiskThumbPanel first_dtp = null;
        List<Disk> list = new ArrayList<Disk>(disk2tgts.keySet());
        Collections.sort(list);
        for (int idx = 0; idx < list.size(); idx++) {
            Disk d = list.get(idx);
            Vector<MirrorResource.ISCSITarget> tgts =
                    disk2tgts.get(d);
            MirrorDiskThumbPanel mdtp = new MirrorDiskThumbPanel();
            String name = d.diskName;
            // A disk seen by a single host gets the host name appended. When several hosts see it,
            // only the first target keeps its export flag. For example, with targets on n1, n2 and
            // n3 in that order, n2 and n3 are set not to export. That order follows the HashMap
            // iteration order of diskparts.
            if (tgts.size() == 1) {
                name += "(" + tgts.get(0).hostName + ")";
            } else {
                for (int i = 1; i < tgts.size(); i++) {
                    tgts.get(i).setExportTarget(false);
                }
            }
            String tiptext = mdtp.update(d, name, this, null);
            jPanelDiskThumb.add(mdtp);
            if (first_dtp == null) {
                first_dtp = mdtp;
            }
            MirrorDiskPanel mdp = new MirrorDiskPanel(d, tgts, this, true);
            // The tab title adds the disk's partition style in parentheses after its name.
            jTabbedPaneDisks.addTab(d.diskName + "(" + d.getPartStyle() + ")", DISK_ICON, mdp, tiptext);
            disksPanels.add(mdp);
            d.comp_index = idx;
        }
        // Simulates a click on the first thumbnail's first partition button, as updateComponent
        // does.
        if (first_dtp != null && null != first_dtp.first_part_btn) {
            first_dtp.first_part_btn.doClick();
        }
    }

    /**
     * make the part.size reals from right
     */
    private void updateDiskPartFromNode() {
        // For each disk in disk2tgts, the first disk with the same signature among all cluster
        // nodes supplies any partition whose offset is not already present, along with the disk
        // size. Partitions built from members keep their roles, and partitions are re-sorted with
        // Partition.comparator afterwards. If no node matches, or the matched size is 0, the size
        // becomes the sum of the partition lengths. For example, two partitions of lengths 100 and
        // 200 with no matching node give a size of 300.
        ClusterObject cluster = mirrorRes.getGroup().getParent();
        if (cluster instanceof Cluster) {
            Vector<Disk> total = new Vector<Disk>(0);
            for (Node n : ((Cluster) cluster).getNodes()) {
                total.addAll(n.getDiskParts());
            }
            for (Disk d : disk2tgts.keySet()) {
                for (Disk ref : total) {
                    if (!ref.signature.equals(d.signature)) {
                        continue;
                    }
                    // insert the missed Parts
                    for (Partition pref : ref.Parts) {
                        boolean contains = false;
                        for (Partition pd : d.Parts) {
                            if (pref.offset == pd.offset) {
                                contains = true;
                                break;
                            }
                        }
                        if (!contains) {
                            d.Parts.add(pref);
                        }
                    }
                    d.size = ref.size;  // DISK Size
                    break;
                }
                // sorted again
                Collections.sort(d.Parts, Partition.comparator);
                if (d.size == 0L) { // no size from the nodes: sum the partitions
                    for (Partition part : d.Parts) {
                        d.size += part.length;
                    }
                }
            }
        }
    }

    /**
     * Builds the MirrorResource to submit from the fields and the disk panels. When adding, it
     * starts with no members and UID 0. When modifying, it keeps the loaded UID and copies each
     * member and its iSCSI target into new maps with putAll. putAll copies the top-level entries,
     * while nested values stay shared with mirrorRes.
     */
    protected Resource getResource(boolean isAdd) {
        MirrorResource res = null;
        if (isAdd) {
            res = new MirrorResource();
            res.setMirrorMembers(new Vector<HashMap>(0));
            res.setMirrorUID(0);
        } else {
            // copy the existing mirror members
            res = new MirrorResource();
            res.setMirrorUID(mirrorRes.getMirrorUID());
            Vector<HashMap> members = mirrorRes.getMirrorMembers();
            for (HashMap element : members) {
                if (!(element instanceof MirrorResource.MirrorMember)) {
                    continue;
                }
                MirrorResource.MirrorMember tmmr =
                        (MirrorResource.MirrorMember) element;
                MirrorResource.MirrorMember mmr =
                        new MirrorResource.MirrorMember();
                mmr.putAll(tmmr); // put inner fields
                MirrorResource.ISCSITarget it =
                        tmmr.getISCSITarget();
                MirrorResource.ISCSITarget tit =
                        new MirrorResource.ISCSITarget();
                tit.putAll(it);
                mmr.setISCSITarget(tit);
                // add to parent
                res.addMirrorMember(mmr);
            }
        }
        // type
        res.setType("MirrorVolume");
        // Integer.parseInt below throws NumberFormatException for text that is not an int;
        // setChecker registers validators for both numeric fields.
        res.setMountpoint(jTextFieldMountpoint.getText().trim());
        res.setFsType(jTextFieldFSType.getText().trim());
        res.setMirrorProtocol(
                (MirrorResource.Protocol) jComboBoxProtocol.getSelectedItem());
        res.setMirrorSBPolicy(
                (MirrorResource.SBPolicy) jComboBoxSBPolicy.getSelectedItem());
        // Every resource built here is given the state EtStateOk.
        res.setMirrorState(MirrorResource.MirrorState.EtStateOk);
        res.setMirrorBalancedRead((jComboBoxBalancedRead.getSelectedIndex() == 1));
        res.setMirrorSyncerRate(
                Integer.parseInt(jTextFieldSyncerRate.getText()));
        res.setMirrorLocalFailover((jComboBoxLocalFailover.getSelectedIndex() == 1));
        res.setIOFencingType((IOFencingType) jComboBoxIOFencingType.getSelectedItem());
        res.setS3PRType((S3PRType) jComboBoxS3PRType.getSelectedItem());
        // MirrorUID already set
        res.setMirrorWaitingMs(
                Integer.parseInt(jTextFieldWaitingMs.getText()));

        res.setMirrorVerifyAlgo(
                (MirrorResource.VerifyAlgo) jComboBoxVerifyAlgo.getSelectedItem());
        res.setIsMultiArray((jComboBoxDHDA.getSelectedIndex() == 1));

        // Each SOURCE or TARGET partition has its disk panel append members to the result. When
        // adding, the file system type and unit size come from the last such partition visited,
        // and the mirror size is the shortest selected length. For example, lengths 500, 300 and
        // 400 give 300, and -1 remains if nothing is selected. When modifying, the unit size and
        // mirror size come from the loaded resource.
        long abs_min_length = -1L;
        for (MirrorDiskPanel mdp : disksPanels) {
            for (Partition p : mdp.getDisk().Parts) {
                if (p.getRole() == MemberRole.SOURCE ||
                        p.getRole() == MemberRole.TARGET) {
                    Vector<HashMap> mmbrs = res.getMirrorMembers();
                    if (isAdd) {
                        mdp.getMirrorMembersForAdd(mmbrs, p);

                        res.setFsType(p.fsType);
                        res.setFSUnitSize(p.fsUnitSize);
                        long length = p.length;
                        if (abs_min_length < 0) {
                            abs_min_length = length; // first part
                        } else if (abs_min_length > length) {
                            abs_min_length = length;
                        }
                    } else {
                        mdp.getMirrorMembersForModify(mmbrs, p);
                        res.setFSUnitSize(mirrorRes.getFSUnitSize());
                    }
                }
            }
        }
        if (isAdd) {
            res.setMirrorSize(abs_min_length);
        } else {
            res.setMirrorSize(mirrorRes.getMirrorSize());
        }
        return res;
    }

    /**
     * Runs ordered checks and returns at the first error, information or warning found, so at most
     * one message is set by this method itself. isModify skips the file system, unit size and
     * partition style checks. isIOFencingChanged turns on the fencing checks.
     */
    public Messages getCheckMessagesForAdd(JDialog dlg,
            Group parentRef,
            boolean isModify,
            boolean isIOFencingChanged) {
        Messages res = new Messages();
        int restartThreshold = 0;
        // Text that cannot be parsed counts as 0, so it cannot trigger the local failover error.
        try {
            restartThreshold = Integer.parseInt(container.jTextFieldRestartThreshold.getText());
        } catch (Exception ex) {
            restartThreshold = 0;
        }
        // A nonzero threshold with local failover set to yes gives an error. The field is also
        // reset to "0", so a second attempt passes this check.
        if (restartThreshold != 0 && jComboBoxLocalFailover.getSelectedIndex() == 1) {
            res.error = I18N.getString("MirrorResourceInfoViewPanel.LocalFailover_require_the_RestartThreshold_is_ONE"); // NOI18N
            container.jTextFieldRestartThreshold.setText("0"); // NOI18N
            return res;
        }
        // Tallies of the SOURCE and TARGET partitions. For each side, the code keeps the count,
        // the host-tab count of the last disk panel and that disk's signature. src_len is the last
        // source length and tgt_len the shortest target length.
        int src = 0;
        int src_tab_count = 0;
        long src_len = -1;
        String src_sig = "";
        int tgt = 0;
        int tgt_tab_count = 0;
        String tgt_sig = "";
        long tgt_len = -1;


        long first_len = -1;
        boolean different_size = false;
        String fs = null;
        boolean different_fs = false;
        Disk.PartitionStyle style = null;
        int FSUnitSize = 0;
        for (MirrorDiskPanel mdp : disksPanels) {
            Disk d = mdp.getDisk();
            int tc = mdp.jTabbedPaneHosts.getTabCount();
            for (Partition p : d.Parts) {
                if (p.getRole() == MemberRole.SOURCE ||
                        p.getRole() == MemberRole.TARGET) {
                    if (p.getRole() == MemberRole.SOURCE) {
                        src++;
                        src_tab_count = tc;
                        src_sig = d.signature;
                        src_len = p.length;
                    } else if (p.getRole() == MemberRole.TARGET) {
                        tgt++;
                        tgt_tab_count = tc;
                        tgt_sig = d.signature;
                        if (tgt_len<0 || tgt_len > p.length) {
                            tgt_len = p.length;
                        }
                    }
                    // different_size becomes true as soon as any selected partition's length
                    // differs from the first one. For example, lengths 300, 300 and 400 set it at
                    // the third partition.
                    if (first_len != p.length && !different_size) {
                        if (first_len < 0) {
                            first_len = p.length;
                        } else {
                            different_size = true;
                        }
                    }
                    // When adding, unequal file system types only set a flag, which is reported
                    // after the loop. A zero unit size, unequal unit sizes, or mixed partition
                    // styles return an error immediately.
                    if (!isModify) {
                        if (fs == null) {
                            fs = p.fsType;
                        } else if (!fs.equals(p.fsType)) {
                            different_fs = true;
                        }
                        if (p.fsUnitSize == 0) {
                            res.error = I18N.getString("MirrorResourceInfoViewPanel.FileSystem_Unit_Size_is_ZERO");
                            return res;
                        } else if (FSUnitSize == 0) {
                            FSUnitSize = p.fsUnitSize;
                        } else if (FSUnitSize != p.fsUnitSize) {
                            res.error = I18N.getString("MirrorResourceInfoViewPanel.FileSystem_Unit_Size_not_equal");
                            return res;
                        }
                        if (style == null) {
                            style = d.getPartStyle();
                        } else if (style != d.getPartStyle()) {
                            res.error = I18N.getString("MirrorResourceInfoViewPanel.PartitionStyleMismatch");
                            return res;
                        }
                    }
                    // When the disk panel reports true, this returns res with whatever that panel
                    // wrote into it.
                    if (mdp.getCheckMessage(res)) {
                        return res;
                    }
                }
            }
        }
        if (different_fs) {
            res.error = I18N.getString("MirrorResourceInfoViewPanel.Selected_partition_file_system_is_not_equal_will_use_the_source");
            return res;
        }
        // Exactly one source is required. Because actionPerformed demotes the old source, a count
        // of 0 is the usual way to fail here.
        if (src != 1) {
            res.error = I18N.getString("MirrorResourceInfoViewPanel.OnlyAllowOneSource");
            return res;
        }
        if (tgt < 1) {
            res.error = I18N.getString("MirrorResourceInfoViewPanel.AtLeastOneTarget");
            return res;
        }
        // The source may not be longer than the shortest target. For example, a source of 500 with
        // targets of 400 and 600 gives tgt_len 400 and an error.
        if (src_len > tgt_len) {
            res.error = I18N.getString("MirrorResourceInfoViewPanel.SourceBiggerThanTarget");
            return res;
        }
        // Fencing is checked only when it changed, its combo is visible and it is not NONE. It
        // requires exactly one target and equal host-tab counts on the source and target disk
        // panels; only the counts are compared, not which hosts they are.
        if (isIOFencingChanged) { // IOFencingType changed?
            if (jComboBoxIOFencingType.isVisible()) {
                IOFencingType selType = (IOFencingType) jComboBoxIOFencingType.getSelectedItem();
                if (selType != IOFencingType.NONE) {
                    if (tgt != 1) {
                        res.error = I18N.getString("MirrorResourceInfoViewPanel.SCSI23PROnlySupportOneTarget");
                        return res;
                    }
                    if (src_tab_count != tgt_tab_count) {
                        res.error = I18N.getString("MirrorResourceInfoViewPanel.SCSI23PROnlySupportLocalDisk");
                        return res;
                    } else {
                        // test if the disks support IOFencingType & S3PRType
                        int pIndex = parentRef.getPreferredNodeIndex(-1);
                        if (WtXmlRpcClient.getDiskIOFencingType(src_sig + ";" + tgt_sig,
                                selType,
                                (S3PRType) jComboBoxS3PRType.getSelectedItem(),
                                true, pIndex) != selType) {
                            // revert to NONE 
                            jComboBoxIOFencingType.setSelectedItem(IOFencingType.NONE);
                            res.information = I18N.getString("THIS_DEVICE_NOT_SUPPORT_IOFENCING");
                            return res;
                        }
                    }
                }
            }
        }
        // Unequal sizes only warn, and they come after every error check has passed.
        // getCheckMessagesForAdd returns here, so the multi-array warnings are checked only when
        // all sizes match.
        if (different_size) {
            res.warning = I18N.getString("MirrorResourceInfoViewPanel.Selected_partition_size_is_not_equal_will_use_the_minimized");
            return res;
        }
        getMultiArrayMessages(res);
        return res;
    }

    /**
     * Warns about the first selected partition whose disk's host count does not fit the
     * multi-array setting. With yes, a disk visible from only one host is reported with that host.
     * With no, a disk visible from more than one host is reported with its hosts joined by commas,
     * such as "n1,n2".
     */
    private void getMultiArrayMessages(Messages res) {
        boolean yes = jComboBoxDHDA.getSelectedIndex() == 1;
        for (MirrorDiskPanel mdp : disksPanels) {
            Disk d = mdp.getDisk();
            for (Partition p : d.Parts) {
                if (p.getRole() == MemberRole.SOURCE ||
                        p.getRole() == MemberRole.TARGET) {
                    ArrayList<String> hosts = mdp.getHostsName();
                    if (yes) {
                        if (hosts.size() == 1) {
                            res.warning = MessageFormat.format(I18N.getString("MirrorWindowsPanel.DiskWithOneHostAndMultiArrayEnabled"),
                                    d.diskName,
                                    hosts.get(0));
                            return;
                        }
                    } else {
                        if (hosts.size() > 1) {
                            StringBuffer buff = new StringBuffer(hosts.get(0));
                            for (int i = 1; i < hosts.size(); i++) {
                                buff.append(",").append(hosts.get(i));
                            }
                            res.warning = MessageFormat.format(I18N.getString("MirrorWindowsPanel.DiskWithMultiHostsAndMultiArrayDisabled"),
                                    d.diskName,
                                    buff.toString());
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * A change is detected by comparing the fencing selection with the loaded resource. The shared
     * checks then run in modify mode, which skips the file system, unit size and partition style
     * checks.
     */
    public Messages getCheckMessagesForModify(JDialog dlg, Group parentRef) {
        IOFencingType selType = (IOFencingType) jComboBoxIOFencingType.getSelectedItem();
        boolean isIOFencingChanged = selType != mirrorRes.getIOFencingType();
        return getCheckMessagesForAdd(dlg, parentRef, true, isIOFencingChanged);
    }
}
