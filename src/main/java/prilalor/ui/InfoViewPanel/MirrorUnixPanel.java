package prilalor.ui.InfoViewPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.Group;
import prilalor.main.IPAddressMask;
import prilalor.main.MirrorResource.SBPolicy;
import prilalor.main.MirrorSetState;
import prilalor.main.Resource;
import prilalor.main.UnixMirrorResource;
import prilalor.main.UnixMirrorResource.ConnectState;
import prilalor.main.UnixMirrorResource.DiskState;
import prilalor.main.UnixMirrorResource.Protocol;
import prilalor.main.UnixMirrorResource.Role;
import prilalor.main.UnixMirrorResource.UnixMirrorFlatItem;
import prilalor.main.UnixMirrorResource.UnixMirrorHostMap;
import prilalor.main.UnixMirrorResource.UnixMirrorTreeItem;
import prilalor.ui.AddResourceDialog;
import prilalor.ui.ModifyResourceDialog;
import prilalor.ui.InfoViewPanel.MirrorRealTimeInfoViewPanel.RefreshInterval;
import prilalor.ui.InfoViewPanel.ResourceInfoViewPanel.Messages;
import prilalor.util.CENV;
import prilalor.util.ComponentValidator;
import prilalor.util.I18N;
import prilalor.util.MaxMinNumberValidator;
import prilalor.util.MyLogger;
import prilalor.util.NoneEmptyValidator;
import prilalor.util.UnixMirrorNameChecker;
import prilalor.util.UnixMountPointValidator;
import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * Implements Runnable so that the panel itself is the body of the drawing thread that
 * startUpdatingRealTime creates.
 */
public class MirrorUnixPanel extends JPanel implements Runnable {
	private static final long serialVersionUID = -5124714314696424152L;
	private JCheckBox jCheckBoxForceAdvance;
	private JComboBox jComboBoxProtocol;
	private JComboBox jComboBoxRefreshInterval;
	private JComboBox jComboBoxSBPolicy;
	private JLabel jLabelConnectState;
	private JLabel jLabelDirtySize;
	private JLabel jLabelDiskPair;
	private JLabel jLabelDiskRead;
	private JLabel jLabelDiskThis;
	private JLabel jLabelDiskWrite;
	private JLabel jLabelFSType;
	private JLabel jLabelMirrorUID;
	private JLabel jLabelMountOption;
	private JLabel jLabelMountpoint;
	private JLabel jLabelNetRecieve;
	private JLabel jLabelNetSent;
	private JLabel jLabelOwner;
	private JLabel jLabelProtocol;
	private JLabel jLabelRefreshInterval;
	private JLabel jLabelRolePair;
	private JLabel jLabelRoleThis;
	private JLabel jLabelSBPolicy;
	private JLabel jLabelSyncFinished;
	private JLabel jLabelSyncPercent;
	private JLabel jLabelSyncTotal;
	private JLabel jLabelSyncerRate;
	private JLabel jLabelVerifyFinished;
	private JLabel jLabelVerifyPercent;
	private JLabel jLabelVerifyTotal;
	private JLabel jLabelWaitingMs;
	private JPanel jPanelAdvance;
	private JPanel jPanelCommon;
	private JPanel jPanelConfig;
	private JPanel jPanelExternal;
	private JPanel jPanelHostMaps;
	private JPanel jPanelHosts;
	private JPanel jPanelNormal;
	private JPanel jPanelNormalCommon;
	private JPanel jPanelPad;
	private JPanel jPanelRealInfo;
	private JScrollPane jScrollPaneAdvance;
	private JScrollPane jScrollPaneExternal;
	private JTabbedPane jTabbedPaneCfgAndRealInfo;
	private JTabbedPane jTabbedPaneConfig;
	private JTable jTableExternal;
	private JTextField jTextFieldConnectState;
	private JTextField jTextFieldDirtySize;
	private JTextField jTextFieldDiskPair;
	private JTextField jTextFieldDiskRead;
	private JTextField jTextFieldDiskThis;
	private JTextField jTextFieldDiskWrite;
	private JTextField jTextFieldFSType;
	private JTextField jTextFieldMirrorUID;
	private JTextField jTextFieldMountOption;
	private JTextField jTextFieldMountpoint;
	private JTextField jTextFieldNetRecieve;
	private JTextField jTextFieldNetSent;
	private JTextField jTextFieldOwner;
	private JTextField jTextFieldRolePair;
	private JTextField jTextFieldRoleThis;
	private JTextField jTextFieldSyncFinished;
	private JTextField jTextFieldSyncPercent;
	private JTextField jTextFieldSyncTotal;
	private JTextField jTextFieldSyncerRate;
	private JTextField jTextFieldVerifyFinished;
	private JTextField jTextFieldVerifyPercent;
	private JTextField jTextFieldVerifyTotal;
	private JTextField jTextFieldWaitingMs;
	private JTextPane jTextPaneAdvance;
	/**
	 * Minor numbers of the other UnixMirrorResources in the cluster's mirror groups, refilled by
	 * getUsedMinorAndPort; used to pick the default minor for a new resource and to reject a minor
	 * that is already taken.
	 */
	private ArrayList<Integer> usedMinor = new ArrayList<Integer>();

	/**
	 * Maps the host part of each address used by another mirror resource to the list of ports used
	 * on it, for example "srv1:7000" adds 7000 under "srv1"; duplicates are kept, and the map is
	 * passed to every MirrorUnixPartPanel.
	 */
	private HashMap<String, List<Number>> usedAddress = new HashMap<String, List<Number>>();

	/**
	 * Guards data and curOwner: PollThread takes the write lock to replace them, and
	 * invokeUpdateUI only tries the read lock so the event thread never waits on it.
	 */
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * Owning info view panel; it supplies the name field, the validator registry, the parent's
	 * preferred node list and the showOnly flag.
	 */
	UnixMirrorResourceInfoViewPanel container;
	/**
	 * Starts true so that neither loop runs before startUpdatingRealTime clears it; both
	 * PollThread and run() test it at the top of every pass.
	 */
	private boolean stop = true;
	private Thread drawThread;

	private PollThread pollThread;

	/**
	 * Resource being shown, set by updateComponent; PollThread queries it for owner and state, and
	 * stopUpdatingRealTime sets it to null if the caller is interrupted while joining.
	 */
	protected UnixMirrorResource mirrorRes;

	/**
	 * Latest mirror state keyed by names such as CONNECT_STATE and SYNC_PERCENT; PollThread clears
	 * and refills it on each poll, so it is empty whenever the last poll got no state.
	 */
	private HashMap<String, Object> data = new HashMap<String, Object>();

	private String curOwner = null;

	/**
	 * Poll period in seconds; PollThread sleeps interval * 1000 ms, and the refresh combo changes
	 * it.
	 */
	private long interval = RefreshInterval.DEFAULT.getValue();

	private DefaultComboBoxModel refreshIntervalComboBoxModel = new DefaultComboBoxModel(RefreshInterval.values());

	/**
	 * The real-time fields switch to changeFont (bold italic) when a refresh changed their text
	 * and back to normalFont when the next refresh brings the same text.
	 */
	private Font normalFont;
	private Font changeFont;
	/**
	 * Group of the resource; its parent cluster is searched for used minors and ports, and it
	 * becomes the parent of the resource built in advanced mode.
	 */
	private Group _group;

	/**
	 * Indices into jTabbedPaneConfig, matching the order in which initComponents adds the Normal
	 * and Advanced tabs.
	 */
	private static final int NORMAL_TAB_IDX = 0;
	private static final int ADVANCE_TAB_IDX = 1;

	/**
	 * Config sub-tab selected before the latest change, so tablePaneChanged can tell a
	 * Normal-to-Advanced switch apart and can restore the previous tab.
	 */
	private int oldSelIdx = NORMAL_TAB_IDX;

	/**
	 * Index of the real-time tab in jTabbedPaneCfgAndRealInfo; it is the second tab added in
	 * initComponents.
	 */
	private static final int REALTIME_TAB_IDX = 1;

	/**
	 * Part panels keyed by host name, rebuilt by updateComponent and updateWithParent; Hashtable
	 * iteration order is unspecified, so the code that walks it only counts or checks panels and
	 * never relies on their order.
	 */
	private Hashtable<String, MirrorUnixPartPanel> host2Panel = new Hashtable<String, MirrorUnixPartPanel>();

	/**
	 * Split-brain policies offered in jComboBoxSBPolicy; ASB_CONSENSUS is not among them but
	 * getResource writes it under the X policy key of every resource.
	 */
	private final DefaultComboBoxModel sbPolicyModel = new DefaultComboBoxModel(new SBPolicy[]{
		SBPolicy.ASB_DISCONNECT,
		SBPolicy.ASB_DISCARD_YOUNGER_PRI,
		SBPolicy.ASB_DISCARD_OLDER_PRI,
		SBPolicy.ASB_DISCARD_ZERO_CHG,
		SBPolicy.ASB_DISCARD_LEAST_CHG});
	/**
	 * Protocol choices backing jComboBoxProtocol.
	 */
	private final DefaultComboBoxModel policyModel = new DefaultComboBoxModel(new Protocol[]{
		Protocol.Synchronous,
		Protocol.SemiSynchronous,
		Protocol.Asynchronous});

	/**
	 * Header labels of the two-column table of extra config items.
	 */
	private static final String[] externalTableColNames = { I18N.getString("MirrorUnixPanel.Key"),
			I18N.getString("MirrorUnixPanel.Value") };
	/**
	 * Rows for config items that the Normal tab does not show through its own widgets; it starts
	 * with no rows and updateComponent refills it.
	 */
	private final DefaultTableModel externalTableModel = new DefaultTableModel(externalTableColNames, 0);

	// Matches a DRBD device path and captures its minor number
	private static final Pattern devPattern = Pattern.compile("/dev/drbd([0-9]+)[ \t]*");

	/**
	 * Sample inputs that testParse runs through devPattern; because matches() must cover the whole
	 * string, of these only the bare "/dev/drbd2" entry matches, giving group 1 "2", while every
	 * entry with "minor" text or no digits after drbd fails.
	 */
	private static final String[] tests = {
			"2fc8ce6b-0000-0000-0000-000000000000/2/1:32256:164473344/2:164505600:904780800",
			"/dev/drbd\tminor      3",
			"/dev/drbd\tminor      3\t;",
			"/dev/drbd2\tminor      3",
			"/dev/drbd2\tminor      3;",
			"/dev/drbd2   minor      3;",
			"/dev/drbd2",
			"/dev/drbd2 minor      3         ",
			"/dev/drbd2 minor      3      ;   ",
			"/dev/drbd2 minor      3;         ",
			"/dev/drbd2 minor      3         ;" };

	/**
	 * Builds all widgets, then disables every config sub-tab; updateComponent enables them again
	 * for a loaded resource. The fonts are taken after initComponents so normalFont is the default
	 * font a new JTextField got.
	 */
	public MirrorUnixPanel(UnixMirrorResourceInfoViewPanel container) {
		initComponents();
		this.container = container;
		for (int i = 0; i < jTabbedPaneConfig.getTabCount(); i++) {
			jTabbedPaneConfig.setEnabledAt(i, false);
		}
		normalFont = jTextFieldFSType.getFont();
		changeFont = normalFont.deriveFont(Font.BOLD | Font.ITALIC);
	}

	/**
	 * One listener serves both tabbed panes and tablePaneChanged tells them apart by source. Each
	 * call attaches a further listener to both panes without removing earlier ones, and both
	 * updateComponent and updateWithParent call it, so after two calls every tab change runs
	 * tablePaneChanged twice.
	 */
	private void registerTabbedPanelListerner() {
		ChangeListener l = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (e.getSource() instanceof JTabbedPane) {
					tablePaneChanged((JTabbedPane) e.getSource());
				}
			}
		};
		jTabbedPaneCfgAndRealInfo.addChangeListener(l);
		jTabbedPaneConfig.addChangeListener(l);
	}


	/**
	 * On the outer pane, selecting the real-time tab starts the two update threads and selecting
	 * any other tab stops them. On the config pane, a move from Normal to Advanced regenerates the
	 * advanced text from the current config items, and a move to Normal is refused with a message
	 * when the loaded resource is advanced. The refusal calls setSelectedIndex, which fires this
	 * listener again before the outer call finishes.
	 */
	public void tablePaneChanged(JTabbedPane source) {
		if (source == jTabbedPaneCfgAndRealInfo) {
			if (jTabbedPaneCfgAndRealInfo.getSelectedIndex() == REALTIME_TAB_IDX) {
				startUpdatingRealTime();
			} else {
				stopUpdatingRealTime();
			}
		} else {
			int selectedIndex = jTabbedPaneConfig.getSelectedIndex();
			if (selectedIndex == ADVANCE_TAB_IDX) {
				if (oldSelIdx == NORMAL_TAB_IDX) {
					updateAdvance();
				}
			} else if (selectedIndex == NORMAL_TAB_IDX) {
				if (mirrorRes != null) {
					if (mirrorRes.isAdvanced()) {
						JOptionPane.showMessageDialog(this,
								I18N.getString("MirrorUnixPanel.Cannot_change_back_to_normal_configuration_model"));
						jTabbedPaneConfig.setSelectedIndex(oldSelIdx);
					}
				}
			}

			oldSelIdx = selectedIndex;
		}
	}

	/**
	 * Clears stop before starting so both loops enter at once; each call creates fresh PollThread
	 * and drawing thread objects. If mirrorRes is null, the poller's first query throws inside its
	 * own try, and the fields then show the unknown text.
	 */
	public void startUpdatingRealTime() {
		stop = false;
		pollThread = new PollThread(this);
		pollThread.start();
		drawThread = new Thread(this);
		drawThread.start();
	}

	/**
	 * Setting stop ends both loops, and the interrupts cut their sleeps short; the interrupt also
	 * breaks the drawing thread out of invokeAndWait, which would otherwise wait for the event
	 * thread that may be the one blocked in join here. The joins make sure both loops have
	 * finished before free() detaches the poller from the panel.
	 */
	public void stopUpdatingRealTime() {
		stop = true;
		if (pollThread != null)
			pollThread.interrupt();
		if (drawThread != null)
			drawThread.interrupt();
		try {
			if (pollThread != null) {
				pollThread.join();
				pollThread.free();
			}
			if (drawThread != null)
				drawThread.join();
		} catch (InterruptedException e) {
			mirrorRes = null;
		}
	}

	/**
	 * Same as the three-argument form with no background color, so the field keeps its current
	 * background.
	 */
	private void updateTextField(JTextField field, Object txt) {
		updateTextField(field, txt, null);
	}

	/**
	 * A null value shows the localized unknown text. Text is compared after trimming what the
	 * field shows: unchanged text only restores normalFont, changed text is set and shown in
	 * changeFont, so a value stays bold italic for one refresh after it changes. The background is
	 * applied whenever a color is given, even if setting the text threw.
	 */
	private void updateTextField(JTextField field, Object txt, Color c) {
		try {
			if (txt == null) {
				txt = I18N.getString("MirrorUnixPanel.UNKNOWN");
			}
			String content = txt.toString();
			if (field.getText().trim().equals(content)) {
				field.setFont(normalFont);
			} else {
				field.setText(content);
				field.setFont(changeFont);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null) {
			field.setBackground(c);
		}
	}

	/**
	 * Runs on the event thread. tryLock makes a refresh that meets a poll in progress skip this
	 * tick instead of blocking the UI; the map is copied under the read lock and the copy is used
	 * afterwards, while curOwner is read after the lock is released. A missing OUT_OF_SYNC value
	 * shows the unknown text on yellow, and only the exact string "0" gets white.
	 */
	private void invokeUpdateUI() {
		HashMap<String, Object> currentInfo = new HashMap<String, Object>();
		if (lock.readLock().tryLock()) {
			if (data != null) {
				currentInfo.putAll(data);
			}
			lock.readLock().unlock();
			updateTextField(jTextFieldOwner, curOwner);
			// State strings are turned into ConnectState, Role and DiskState values whose own
			// colors become the field backgrounds.
			ConnectState state = ConnectState.getConnectState((String) currentInfo.get("CONNECT_STATE"));
			updateTextField(jTextFieldConnectState, state, state.getColor());
			String outOfSync = (String) currentInfo.get("OUT_OF_SYNC");
			updateTextField(jTextFieldDirtySize, outOfSync, (outOfSync != null && outOfSync.equals("0"))
					? java.awt.Color.WHITE
					: java.awt.Color.YELLOW);
			Role roleState = Role.getRole((String) currentInfo.get("ROLE_THIS"));
			updateTextField(jTextFieldRoleThis, roleState, roleState.getColor());
			Role rolePairState = Role.getRole((String) currentInfo.get("ROLE_PAIR"));
			updateTextField(jTextFieldRolePair, rolePairState, rolePairState.getColor());
			DiskState dsState = DiskState.getDiskState((String) currentInfo.get("DISK_STATE_THIS"));
			updateTextField(jTextFieldDiskThis, dsState, dsState.getColor());
			DiskState dspState = DiskState.getDiskState((String) currentInfo.get("DISK_STATE_PAIR"));
			updateTextField(jTextFieldDiskPair, dspState, dspState.getColor());
			updateTextField(jTextFieldDiskRead, (String) currentInfo.get("DISK_READ"));
			updateTextField(jTextFieldDiskWrite, (String) currentInfo.get("DISK_WRITE"));
			updateTextField(jTextFieldNetRecieve, (String) currentInfo.get("NET_RECEIVE"));
			updateTextField(jTextFieldNetSent, (String) currentInfo.get("NET_SEND"));

			// Missing percent, remain or total values show an empty string rather than the unknown
			// text, because "" is not null.
			String rv = (String) currentInfo.get("SYNC_PERCENT");
			if (rv != null) {
				updateTextField(jTextFieldSyncPercent, rv);
			} else {
				updateTextField(jTextFieldSyncPercent, "");
			}
			// Sizes get the unit appended, defaulting to "K" when SYNC_UNIT is absent or empty:
			// SYNC_REMAIN "1024" with no unit shows "1024K".
			String unit = (String) currentInfo.get("SYNC_UNIT");
			if (unit == null || unit.isEmpty()) {
				unit = "K";
			}
			rv = (String) currentInfo.get("SYNC_REMAIN");
			if (rv != null) {
				updateTextField(jTextFieldSyncFinished, rv + unit);
			} else {
				updateTextField(jTextFieldSyncFinished, "");
			}

			rv = (String) currentInfo.get("SYNC_TOTAL");
			if (rv != null) {
				updateTextField(jTextFieldSyncTotal, rv + unit);
			} else {
				updateTextField(jTextFieldSyncTotal, "");
			}

			rv = (String) currentInfo.get("VERIFY_PERCENT");
			if (rv != null) {
				updateTextField(jTextFieldVerifyPercent, rv);
			} else {
				updateTextField(jTextFieldVerifyPercent, "");
			}

			// The verify values take their own unit key, with the same "K" default as the sync
			// values.
			unit = (String) currentInfo.get("VERIFY_UNIT");
			if (unit == null || unit.isEmpty()) {
				unit = "K";
			}

			rv = (String) currentInfo.get("VERIFY_REMAIN");
			if (rv != null) {
				updateTextField(jTextFieldVerifyFinished, rv + unit);
			} else {
				updateTextField(jTextFieldVerifyFinished, "");
			}

			rv = (String) currentInfo.get("VERIFY_TOTAL");
			if (rv != null) {
				updateTextField(jTextFieldVerifyTotal, rv + unit);
			} else {
				updateTextField(jTextFieldVerifyTotal, "");
			}
		}
	}

	/**
	 * Drawing loop: each pass blocks until invokeUpdateUI has run on the event thread, then waits
	 * one second, so the fields refresh every second whatever the poll interval is. Interrupt and
	 * invocation failures are only printed; the loop ends only once stop is true.
	 */
	public void run() {
		while (!stop) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						invokeUpdateUI();
					}
				});
			} catch (InterruptedException e) {

				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Creates the widgets and lays them out with GridBagLayout and GroupLayout; the real-time
	 * fields are read-only, and the config widgets stay read-only or disabled until
	 * setEditable4Modify.
	 */
	private void initComponents() {

		jTabbedPaneCfgAndRealInfo = new JTabbedPane();
		jPanelConfig = new JPanel();
		jPanelCommon = new JPanel();
		jLabelWaitingMs = new JLabel();
		jTextFieldWaitingMs = new JTextField();
		jLabelMountOption = new JLabel();
		jTextFieldMountOption = new JTextField();
		jLabelMountpoint = new JLabel();
		jTextFieldMountpoint = new JTextField();
		jLabelFSType = new JLabel();
		jTextFieldFSType = new JTextField();
		jPanelHostMaps = new UnixMirrorHostsMapPanel();
		// Keeps the layout the host map panel set for itself so it can be put back after the panel
		// has been added to jPanelCommon.
		LayoutManager layout = jPanelHostMaps.getLayout();
		jTabbedPaneConfig = new JTabbedPane();
		jPanelNormal = new JPanel();
		jPanelNormalCommon = new JPanel();
		jLabelMirrorUID = new JLabel();
		jTextFieldMirrorUID = new JTextField();
		jLabelProtocol = new JLabel();
		jComboBoxProtocol = new JComboBox();
		jLabelSBPolicy = new JLabel();
		jComboBoxSBPolicy = new JComboBox();
		jLabelSyncerRate = new JLabel();
		jTextFieldSyncerRate = new JTextField();
		jPanelHosts = new JPanel();
		jPanelExternal = new JPanel();
		jScrollPaneExternal = new JScrollPane();
		jTableExternal = new JTable();
		jPanelAdvance = new JPanel();
		jCheckBoxForceAdvance = new JCheckBox();
		jScrollPaneAdvance = new JScrollPane();
		jTextPaneAdvance = new JTextPane();
		jPanelRealInfo = new JPanel();
		jLabelConnectState = new JLabel();
		jTextFieldConnectState = new JTextField();
		jLabelOwner = new JLabel();
		jTextFieldOwner = new JTextField();
		jTextFieldRoleThis = new JTextField();
		jLabelRoleThis = new JLabel();
		jLabelRolePair = new JLabel();
		jTextFieldRolePair = new JTextField();
		jLabelDiskPair = new JLabel();
		jLabelDiskThis = new JLabel();
		jTextFieldDiskThis = new JTextField();
		jTextFieldDiskPair = new JTextField();
		jLabelNetSent = new JLabel();
		jLabelNetRecieve = new JLabel();
		jTextFieldNetSent = new JTextField();
		jTextFieldNetRecieve = new JTextField();
		jLabelDiskRead = new JLabel();
		jLabelDiskWrite = new JLabel();
		jTextFieldDiskRead = new JTextField();
		jTextFieldDiskWrite = new JTextField();
		jLabelDirtySize = new JLabel();
		jTextFieldDirtySize = new JTextField();
		jLabelSyncPercent = new JLabel();
		jTextFieldSyncPercent = new JTextField();
		jLabelSyncFinished = new JLabel();
		jTextFieldSyncFinished = new JTextField();
		jLabelSyncTotal = new JLabel();
		jTextFieldSyncTotal = new JTextField();
		jLabelVerifyPercent = new JLabel();
		jTextFieldVerifyPercent = new JTextField();
		jLabelVerifyFinished = new JLabel();
		jTextFieldVerifyFinished = new JTextField();
		jLabelVerifyTotal = new JLabel();
		jTextFieldVerifyTotal = new JTextField();
		jPanelPad = new JPanel();
		jLabelRefreshInterval = new JLabel();
		jComboBoxRefreshInterval = new JComboBox();

		// jPanelCommon row 0 holds label/field pairs in columns 0 to 7 (file system type, mount
		// point, mount options, waiting timeout); row 1 holds the host map spanning all eight
		// columns.
		jPanelConfig.setLayout(new GridBagLayout());

		jPanelCommon.setLayout(new GridBagLayout());

		jLabelWaitingMs.setText(I18N.getString("MirrorResourceInfoViewPanel.WaitingTimeout"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCommon.add(jLabelWaitingMs, gridBagConstraints);

		jTextFieldWaitingMs.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCommon.add(jTextFieldWaitingMs, gridBagConstraints);

		jLabelMountOption.setText(I18N.getString("MirrorResourceInfoViewPanel.MountOption"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCommon.add(jLabelMountOption, gridBagConstraints);

		jTextFieldMountOption.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCommon.add(jTextFieldMountOption, gridBagConstraints);

		jLabelMountpoint.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.Mountpoint"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCommon.add(jLabelMountpoint, gridBagConstraints);

		jTextFieldMountpoint.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCommon.add(jTextFieldMountpoint, gridBagConstraints);

		jLabelFSType.setText(I18N.getString("PhysicalDriveResourceInfoViewPanel.FSType"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCommon.add(jLabelFSType, gridBagConstraints);

		jTextFieldFSType.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelCommon.add(jTextFieldFSType, gridBagConstraints);

		// The layout is cleared here and restored right after the add below, returning the panel
		// to the layout saved when it was created.
		jPanelHostMaps.setLayout(null);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanelCommon.add(jPanelHostMaps, gridBagConstraints);
		jPanelHostMaps.setLayout(layout);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanelConfig.add(jPanelCommon, gridBagConstraints);

		jPanelNormal.setLayout(new GridBagLayout());

		// The Normal tab's first row holds the minor, protocol, split-brain policy and syncer rate
		// pairs in columns 0 to 7.
		jPanelNormalCommon.setLayout(new GridBagLayout());

		jLabelMirrorUID.setText(I18N.getString("MirrorUnixPanel.UID"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelNormalCommon.add(jLabelMirrorUID, gridBagConstraints);

		jTextFieldMirrorUID.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelNormalCommon.add(jTextFieldMirrorUID, gridBagConstraints);

		jLabelProtocol.setText(I18N.getString("MirrorResourceInfoViewPanel.Protocol"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelNormalCommon.add(jLabelProtocol, gridBagConstraints);

		// Both combos stay disabled until setEditable4Modify, so in view mode they only show the
		// loaded resource's values.
		jComboBoxProtocol.setModel(policyModel);
		jComboBoxProtocol.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelNormalCommon.add(jComboBoxProtocol, gridBagConstraints);

		jLabelSBPolicy.setText(I18N.getString("MirrorResourceInfoViewPanel.Policy"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelNormalCommon.add(jLabelSBPolicy, gridBagConstraints);

		jComboBoxSBPolicy.setModel(sbPolicyModel);
		jComboBoxSBPolicy.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelNormalCommon.add(jComboBoxSBPolicy, gridBagConstraints);

		jLabelSyncerRate.setText(I18N.getString("MirrorResourceInfoViewPanel.SyncerRate"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelNormalCommon.add(jLabelSyncerRate, gridBagConstraints);

		jTextFieldSyncerRate.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelNormalCommon.add(jTextFieldSyncerRate, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanelNormal.add(jPanelNormalCommon, gridBagConstraints);

		// Left empty here; updateComponent and updateWithParent add one MirrorUnixPartPanel per
		// preferred node at run time.
		jPanelHosts.setBorder(BorderFactory.createTitledBorder(I18N.getString("MirrorUnixPanel.HostConfiguration")));
			jPanelHosts.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanelNormal.add(jPanelHosts, gridBagConstraints);

		jPanelExternal
				.setBorder(BorderFactory.createTitledBorder(I18N.getString("MirrorUnixPanel.ExternalItemConfiguration")));
			jPanelExternal.setLayout(new BorderLayout());

		// Disabled until setEditable4Modify; the row sorter lets the user sort the rows by
		// clicking a column header.
		jTableExternal.setModel(externalTableModel);
		jTableExternal.setEnabled(false);
		jTableExternal.setRowSorter(new TableRowSorter<DefaultTableModel>(externalTableModel));
			jTableExternal.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jScrollPaneExternal.setViewportView(jTableExternal);

			jPanelExternal.add(jScrollPaneExternal, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanelNormal.add(jPanelExternal, gridBagConstraints);

		jTabbedPaneConfig.addTab(I18N.getString("MirrorUnixPanel.Normal"), jPanelNormal);

		// Disabled until setEditable4Modify; its handler switches the panel between the normal and
		// the advanced editing mode.
		jCheckBoxForceAdvance.setText(I18N.getString("MirrorUnixPanel.AdvancedOnly"));
		jCheckBoxForceAdvance.setEnabled(false);
		jCheckBoxForceAdvance.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jCheckBoxForceAdvanceActionPerformed(evt);
			}
		});

		// Read-only until the user confirms advanced mode or setEditable4Modify runs.
		jTextPaneAdvance.setEditable(false);
		jScrollPaneAdvance.setViewportView(jTextPaneAdvance);

		GroupLayout jPanelAdvanceLayout = new GroupLayout(jPanelAdvance);
			jPanelAdvance.setLayout(jPanelAdvanceLayout);
			jPanelAdvanceLayout.setHorizontalGroup(
			jPanelAdvanceLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, jPanelAdvanceLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanelAdvanceLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(jCheckBoxForceAdvance, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 790, Short.MAX_VALUE)
						.addComponent(jScrollPaneAdvance, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 790, Short.MAX_VALUE))
					.addContainerGap())
			);
			jPanelAdvanceLayout.setVerticalGroup(
			jPanelAdvanceLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanelAdvanceLayout.createSequentialGroup()
					.addComponent(jCheckBoxForceAdvance)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(jScrollPaneAdvance, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
					.addContainerGap())
			);

		jTabbedPaneConfig.addTab(I18N.getString("MirrorUnixPanel.Advanced"), jPanelAdvance);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanelConfig.add(jTabbedPaneConfig, gridBagConstraints);

		jTabbedPaneCfgAndRealInfo.addTab(I18N.getString("MirrorUnixPanel.Configuration"), jPanelConfig);

		// Real-time grid: row 0 has connect state, owner and refresh interval; row 1 has
		// out-of-sync size and network counters; rows 2 and 3 have role, disk state and disk I/O
		// for this side and for the pair; row 4 has sync progress and row 5 verify progress.
		jPanelRealInfo.setLayout(new GridBagLayout());

		jLabelConnectState.setText(I18N.getString("MirrorUnixPanel.ConnectState"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelConnectState, gridBagConstraints);

		jTextFieldConnectState.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldConnectState, gridBagConstraints);

		jLabelOwner.setText(I18N.getString("MirrorUnixPanel.Owner"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelOwner, gridBagConstraints);

		jTextFieldOwner.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldOwner, gridBagConstraints);

		jTextFieldRoleThis.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldRoleThis, gridBagConstraints);

		jLabelRoleThis.setText(I18N.getString("MirrorUnixPanel.Role"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelRoleThis, gridBagConstraints);

		jLabelRolePair.setText(I18N.getString("MirrorUnixPanel.PairRole"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelRolePair, gridBagConstraints);

		jTextFieldRolePair.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldRolePair, gridBagConstraints);

		jLabelDiskPair.setText(I18N.getString("MirrorUnixPanel.PairDiskState"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelDiskPair, gridBagConstraints);

		jLabelDiskThis.setText(I18N.getString("MirrorUnixPanel.DiskState"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelDiskThis, gridBagConstraints);

		jTextFieldDiskThis.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldDiskThis, gridBagConstraints);

		jTextFieldDiskPair.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldDiskPair, gridBagConstraints);

		jLabelNetSent.setText(I18N.getString("MirrorUnixPanel.NetSent"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelNetSent, gridBagConstraints);

		jLabelNetRecieve.setText(I18N.getString("MirrorUnixPanel.NetRecieve"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelNetRecieve, gridBagConstraints);

		jTextFieldNetSent.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldNetSent, gridBagConstraints);

		jTextFieldNetRecieve.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldNetRecieve, gridBagConstraints);

		jLabelDiskRead.setText(I18N.getString("MirrorUnixPanel.DiskRead"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelDiskRead, gridBagConstraints);

		jLabelDiskWrite.setText(I18N.getString("MirrorUnixPanel.DiskWrite"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelDiskWrite, gridBagConstraints);

		jTextFieldDiskRead.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldDiskRead, gridBagConstraints);

		jTextFieldDiskWrite.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldDiskWrite, gridBagConstraints);

		jLabelDirtySize.setText(I18N.getString("MirrorRealTimeInfoViewPanel.DirtySize(KB)"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelDirtySize, gridBagConstraints);

		jTextFieldDirtySize.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldDirtySize, gridBagConstraints);

		jLabelSyncPercent.setText(I18N.getString("MirrorUnixPanel.SyncPercent"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelSyncPercent, gridBagConstraints);

		jTextFieldSyncPercent.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldSyncPercent, gridBagConstraints);

		jLabelSyncFinished.setText(I18N.getString("MirrorUnixPanel.SyncRemain"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelSyncFinished, gridBagConstraints);

		jTextFieldSyncFinished.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldSyncFinished, gridBagConstraints);

		jLabelSyncTotal.setText(I18N.getString("MirrorUnixPanel.SyncTotal"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelSyncTotal, gridBagConstraints);

		jTextFieldSyncTotal.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldSyncTotal, gridBagConstraints);

		jLabelVerifyPercent.setText(I18N.getString("MirrorUnixPanel.VerifyPercent"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelVerifyPercent, gridBagConstraints);

		jTextFieldVerifyPercent.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldVerifyPercent, gridBagConstraints);

		jLabelVerifyFinished.setText(I18N.getString("MirrorUnixPanel.VerifyFinished"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelVerifyFinished, gridBagConstraints);

		jTextFieldVerifyFinished.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldVerifyFinished, gridBagConstraints);

		jLabelVerifyTotal.setText(I18N.getString("MirrorUnixPanel.VerifyTotal"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelVerifyTotal, gridBagConstraints);

		jTextFieldVerifyTotal.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jTextFieldVerifyTotal, gridBagConstraints);

		// Empty filler in row 6 whose vertical weight pushes the status grid to the top of the
		// tab.
		GroupLayout jPanelPadLayout = new GroupLayout(jPanelPad);
		jPanelPad.setLayout(jPanelPadLayout);
		jPanelPadLayout.setHorizontalGroup(
			jPanelPadLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 813, Short.MAX_VALUE)
		);
		jPanelPadLayout.setVerticalGroup(
			jPanelPadLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 164, Short.MAX_VALUE)
		);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		jPanelRealInfo.add(jPanelPad, gridBagConstraints);

		jLabelRefreshInterval.setText(I18N.getString("MirrorRealTimeInfoViewPanel.RefreshInterval"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jLabelRefreshInterval, gridBagConstraints);

		// The combo is editable so a number of seconds can be typed; typed text reaches the action
		// handler as a String, a chosen entry as a RefreshInterval.
		jComboBoxRefreshInterval.setEditable(true);
		jComboBoxRefreshInterval.setModel(refreshIntervalComboBoxModel);
		jComboBoxRefreshInterval.setMinimumSize(new Dimension(6, 21));
		jComboBoxRefreshInterval.setPreferredSize(new Dimension(6, 23));
		jComboBoxRefreshInterval.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jComboBoxRefreshIntervalActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanelRealInfo.add(jComboBoxRefreshInterval, gridBagConstraints);

		jTabbedPaneCfgAndRealInfo.addTab(I18N.getString("MirrorUnixPanel.RealInfo"), jPanelRealInfo);

		// The panel's own layout holds only the outer tabbed pane, stretched to fill it.
		GroupLayout mainLayout = new GroupLayout(this);
		this.setLayout(mainLayout);
		mainLayout.setHorizontalGroup(
			mainLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(jTabbedPaneCfgAndRealInfo, GroupLayout.DEFAULT_SIZE, 820, Short.MAX_VALUE)
		);
		mainLayout.setVerticalGroup(
			mainLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(jTabbedPaneCfgAndRealInfo, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
		);

	}

	/**
	 * Typed text is parsed as seconds and an enum entry supplies its getValue(); text that does
	 * not parse and a value of 0 leave interval unchanged. Typing "5" makes the poller wait 5000
	 * ms, taking effect at its next sleep because the current one is not cut short.
	 */
	private void jComboBoxRefreshIntervalActionPerformed(java.awt.event.ActionEvent evt) {
		Object selValue = jComboBoxRefreshInterval.getSelectedItem();
		long newInterval = 0;
		if (selValue instanceof String) {
			try {
				newInterval = Long.parseLong((String) selValue);
			} catch (Exception e) {
			}
		} else if (selValue instanceof RefreshInterval) {
			newInterval = ((RefreshInterval) selValue).getValue();
		}

		if (newInterval != 0 && newInterval != interval) {
			interval = newInterval;
		}
	}

	/**
	 * Ticking the box asks for confirmation and only answer 0 (Yes) switches modes; No, Cancel or
	 * closing the dialog unticks it again. Confirming makes the advanced text editable and
	 * disables the Normal tab. Unticking is refused and the tick restored when the loaded resource
	 * is already advanced; otherwise the Normal tab becomes usable again.
	 */
	private void jCheckBoxForceAdvanceActionPerformed(java.awt.event.ActionEvent evt) {
		if (evt.getSource() instanceof JCheckBox) {
			JCheckBox chk = (JCheckBox) evt.getSource();
			if (chk.isSelected()) {
				if (0 != JOptionPane.showConfirmDialog(this,
						I18N.getString("MirrorUnixPanel.MakeSureSwitchToAdvance"),
						I18N.getString("MainUI.Confirm"), JOptionPane.YES_NO_CANCEL_OPTION)) {
					chk.setSelected(false);
				} else {
					jTextPaneAdvance.setEditable(true);
					jTabbedPaneConfig.setEnabledAt(NORMAL_TAB_IDX, false);
				}
			} else {
				if (mirrorRes != null && mirrorRes.isAdvanced()) {
					JOptionPane.showMessageDialog(this,
							I18N.getString("MirrorUnixPanel.Cannot_change_back_to_normal_configuration_model_ex"));
					chk.setSelected(true);
				} else {
					jTabbedPaneConfig.setEnabledAt(NORMAL_TAB_IDX, true);
				}
			}
		}
	}

	/**
	 * Registers the field validators with the container. The minor and syncer rate checks are
	 * wrapped in AdvanceChecker because getResource does not read those fields in advanced mode.
	 * The waiting timeout bounds span the whole int range, and the host map panel registers its
	 * own checks.
	 */
	protected void setChecker() {
		container.addComponentChecker(jTextFieldMountpoint, jLabelMountpoint, new UnixMountPointValidator(true));
		container.addComponentChecker(jTextFieldFSType, jLabelFSType, new NoneEmptyValidator());
		container.addComponentChecker(jTextFieldWaitingMs, jLabelWaitingMs, new MaxMinNumberValidator(
				Integer.MIN_VALUE,
				Integer.MAX_VALUE));

		container.addComponentChecker(jTextFieldMirrorUID, jLabelMirrorUID, new AdvanceChecker(this,
				new MaxMinNumberValidator(0, CENV.MAX_UNIX_MIRROR_MINOR)));

		container.addComponentChecker(jTextFieldSyncerRate, jLabelSyncerRate, new AdvanceChecker(this,
				new MaxMinNumberValidator(1, CENV.MAX_UNIX_MIRROR_SYNC)));

		container.addComponentChecker(container.jTextFieldName, container.jLabelName, new UnixMirrorNameChecker());

		((UnixMirrorHostsMapPanel) jPanelHostMaps).setChecker(container);

	}

	/**
	 * Turns the flat config items' string form into a tree through parseCompactConfig and shows
	 * its text rendering; does nothing before a resource has been loaded.
	 */
	private void updateAdvance() {
		if (mirrorRes != null) {
			UnixMirrorTreeItem root = UnixMirrorResource.UnixMirrorTreeItem.parseCompactConfig(mirrorRes
					.getMirrorConfigItems().toString());
			jTextPaneAdvance.setText(root.toConfig());
		}
	}

	/**
	 * Loads an existing resource: recomputes the used minors and ports excluding this resource by
	 * name, clears the host panels and the extra-items table, and fills the common fields. For a
	 * normal resource it also builds one part panel per preferred node and puts every config item
	 * not shown elsewhere into the table; for an advanced one it only selects the Advanced tab.
	 * editable true enables the real-time tab.
	 */
	protected void updateComponent(ClusterObject obj, boolean editable) {

		if (obj instanceof UnixMirrorResource) {
			mirrorRes = (UnixMirrorResource) obj;
			_group = mirrorRes.getGroup();
			getUsedMinorAndPort(mirrorRes.getName());

			registerTabbedPanelListerner();
			jPanelHosts.removeAll();
			host2Panel.clear();
			externalTableModel.setRowCount(0);

			jCheckBoxForceAdvance.setSelected(mirrorRes.isAdvanced());

			jTextFieldMountpoint.setText(mirrorRes.getMountpoint());
			jTextFieldMountOption.setText(mirrorRes.getMountOptions());
			jTextFieldFSType.setText(mirrorRes.getFsType());

			jTextFieldWaitingMs.setText(mirrorRes.getMirrorWaitingMs().toString());

			UnixMirrorHostsMapPanel hostMapPanel = ((UnixMirrorHostsMapPanel) jPanelHostMaps);
			hostMapPanel.updateContent(mirrorRes);

			if (!mirrorRes.isAdvanced()) {
				jComboBoxProtocol.setSelectedItem(mirrorRes.getMirrorProtocol());
				jComboBoxSBPolicy.setSelectedItem(mirrorRes.getMirrorSBPolicy());
				jTextFieldSyncerRate.setText(mirrorRes.getMirrorSyncerRate().toString());
				jTextFieldMirrorUID.setText(mirrorRes.getMirrorUID().toString());
				// Collects the config keys that the Normal tab already shows through its own
				// widgets, so that only the remaining keys are listed in the extra-items table.
				ArrayList<String> displayNames = new ArrayList<String>();
				displayNames.add(UnixMirrorResource.getMirrorUsageCountKey());
				final String name = mirrorRes.getName();
				displayNames.add(UnixMirrorResource.getMirrorPolicyKey(name));
				displayNames.add(UnixMirrorResource.getMirrorPolicyKeyX(name));
				displayNames.add(UnixMirrorResource.getMirrorSyncRateKey(name));
				displayNames.add(UnixMirrorResource.getMirrorProtocolKey(name));

				UnixMirrorHostMap mHosts = mirrorRes.getMirrorHostMap();
				// Each preferred node's host name is mapped to its host id, and the id becomes
				// part of every per-host config key.
				int serverSize = container._parent.getPreferredNodes().size();
				for (int i = 0; i < serverSize; i++) {
					try {
						String hostName = container._parent.getPreferredNodeName(i);
						final String hostId = mHosts.get(hostName);
						displayNames.add(UnixMirrorResource.getMirrorMirrorUIDKey(name, hostId));
						displayNames.add(UnixMirrorResource.getMirrorDiskKey(name, hostId));
						displayNames.add(UnixMirrorResource.getMirrorAddressKey(name, hostId));
						displayNames.add(UnixMirrorResource.getMirrorMetaKey(name, hostId));

						// The stored address is split at the first colon: "srv1:7000" gives host
						// "srv1" and port "7000", while an address with no colon keeps the whole
						// string as host and a null port. A missing address item makes indexOf
						// throw, and that node then gets no panel.
						String addr = mirrorRes.getMirrorConfigItem(UnixMirrorResource.getMirrorAddressKey(name,
								hostId));
						String host = addr;
						String port = null;
						int idx = addr.indexOf(":");
						if (idx >= 0) {
							host = addr.substring(0, idx);
							port = addr.substring(idx + 1);
						}
						Vector<String> minorValue = new Vector<String>();
						String _host = host;
						String _port = port;
						// In show-only mode the stored host is the single choice; otherwise the
						// node's IP addresses are fetched over XML-RPC as the choices.
						if (container.showOnly) {
							minorValue.add(host);
						} else {
							for (IPAddressMask i_mask : WtXmlRpcClient.getIPAddressMasks(container._parent.getNode(hostName))) {
								minorValue.add(i_mask.getIP());
							}
						}
						final MirrorUnixPartPanel mpPanel = new MirrorUnixPartPanel(jPanelHosts, i, hostName);
						mpPanel.updateMirror(mirrorRes, hostId, minorValue, _host, _port, usedAddress);
						host2Panel.put(hostName, mpPanel);
						jPanelHosts.add(mpPanel);
					} catch (Exception e) {
						MyLogger.log(Level.SEVERE, "Try to get parse normal unix mirror configuration content throws exception: "
								+ e);
					}
				}

				// Keys are sorted first, so the extra items appear in alphabetical order.
				UnixMirrorFlatItem items = mirrorRes.getMirrorConfigItems();
				List<String> k = new ArrayList<String>(items.keySet());
				Collections.sort(k);
				for (String key : k) {
					if (!displayNames.contains(key)) {
						Vector<String> vector = new Vector<String>();
						vector.add(key);
						vector.add((String) items.get(key));
						externalTableModel.addRow(vector);
					}
				}
				jTabbedPaneConfig.setEnabledAt(NORMAL_TAB_IDX, true);

			} else {
				// Because the tab listener is already registered and oldSelIdx starts at Normal,
				// this switch runs updateAdvance and fills the advanced text.
				jTabbedPaneConfig.setSelectedIndex(ADVANCE_TAB_IDX);
			}
			// The Advanced tab is enabled for both kinds of resource, so normal resources can
			// still be viewed as text.
			jTabbedPaneConfig.setEnabledAt(ADVANCE_TAB_IDX, true);
		}

		if (editable) {
			jTabbedPaneCfgAndRealInfo.setEnabledAt(REALTIME_TAB_IDX, true);
		}
	}

	/**
	 * Turns the panel into an editor. The real-time tab is disabled so polling cannot start while
	 * editing, every config widget and each part panel is unlocked, and the extra-items table gets
	 * an add/delete popup menu, which a popup trigger on the table header also opens. Each call
	 * adds another mouse listener to the header.
	 */
	protected void setEditable4Modify() {
		jTabbedPaneCfgAndRealInfo.setEnabledAt(REALTIME_TAB_IDX, false);
		jComboBoxSBPolicy.setEnabled(true);
		jComboBoxProtocol.setEnabled(true);
		jTextFieldMirrorUID.setEditable(true);
		jTextFieldFSType.setEditable(true);
		jTextFieldSyncerRate.setEditable(true);
		jTextFieldMountpoint.setEditable(true);
		jTextFieldMountOption.setEditable(true);
		jTextFieldWaitingMs.setEditable(true);
		jTableExternal.setEnabled(true);
		jCheckBoxForceAdvance.setEnabled(true);
		jTextPaneAdvance.setEditable(true);
		((UnixMirrorHostsMapPanel) jPanelHostMaps).setEditable4Modify();

		for (MirrorUnixPartPanel partPanel : host2Panel.values()) {
			partPanel.setEditable4Modify();
		}

		JPopupMenu popup = new JPopupMenu();
		popup.add(new AddAction());
		popup.add(new DeleteAction());
		jTableExternal.setComponentPopupMenu(popup);
		jTableExternal.getTableHeader().addMouseListener(new PopupListener(popup));
	}


	/**
	 * Inserts a placeholder row above the selected row, or at the top when nothing is selected,
	 * then opens the new key cell for editing. A pending cell edit is committed first so the typed
	 * value lands in its own row before rows shift.
	 */
	private void AddAdvTableRow() {
		int row = jTableExternal.getSelectedRow();
		if (row < 0) {
			row = 0;
		}
		if (jTableExternal.isEditing()) {
			jTableExternal.getCellEditor().stopCellEditing();
		}
		externalTableModel.insertRow(row, new String[] { "NewKey", "NewValue" });
		jTableExternal.editCellAt(row, 0);
	}

	/**
	 * Commits any pending edit before reading the selection; with nothing selected no row is
	 * removed.
	 */
	private void DeleteAdvTableRow() {
		if (jTableExternal.isEditing()) {
			jTableExternal.getCellEditor().stopCellEditing();
		}
		int row = jTableExternal.getSelectedRow();
		if (row >= 0) {
			externalTableModel.removeRow(row);
		}
	}


	/**
	 * Walks every group of the parent cluster whose isMirror() is non-zero and every
	 * UnixMirrorResource in it except the one named selfName, recording its minor and the
	 * host:port of each mapped host. A null selfName matches no name, so every mirror resource
	 * counts, as when adding a new one. Addresses with no colon or a non-numeric port are skipped.
	 * _group must be set before this is called.
	 */
	private void getUsedMinorAndPort(String selfName) {

		usedMinor.clear();
		usedAddress.clear();
		ArrayList<Integer> portList = new ArrayList<Integer>();
		Cluster parentCluster = (Cluster) _group.getParent();
		if (parentCluster != null) {
			for (Group grp : parentCluster.getGroups()) {
				if (grp.isMirror() != 0) {
					for (Resource res : grp.getResources()) {
						if (res instanceof UnixMirrorResource) {
							UnixMirrorResource ures = (UnixMirrorResource) res;
							String resName = ures.getName();
							if (resName.equals(selfName)) {
								continue;
							}
							Integer uid = ures.getMirrorUID();
							usedMinor.add(uid);
							portList.clear();
							UnixMirrorHostMap maps = ures.getMirrorHostMap();
							for (String i_host : maps.keySet()) {

								String hostAddr = ures.getMirrorConfigItem(UnixMirrorResource.getMirrorAddressKey(resName,
										maps.get(i_host)));
								if (hostAddr != null) {
									int idx = hostAddr.indexOf(":");
									if (idx >= 0) {

										try {
											String addr = hostAddr.substring(0, idx);
											int port = Integer.parseInt(hostAddr.substring(idx + 1));
											List<Number> pl = usedAddress.get(addr);
											if (pl == null) {
												pl = new ArrayList<Number>();
												usedAddress.put(addr, pl);
											}
											pl.add(new Integer(port));

										} catch (NumberFormatException e) {
										}
									}
								}
							}

						}

					}
				}
			}

		}

	}

	/**
	 * Prepares the panel for a new resource in the given group: every existing mirror resource
	 * counts as used, the waiting timeout defaults to 300000 and the syncer rate to the CENV
	 * default, which replaces the "0" written just before. The host map gets the preferred nodes,
	 * and each node gets a part panel offering its IP addresses with no existing mirror.
	 */
	protected void updateWithParent(ClusterObject obj) {
		_group = (Group) obj;
		getUsedMinorAndPort(null);
		jTextFieldSyncerRate.setText("0");
		jTextFieldWaitingMs.setText("300000");
		int sync_rate = CENV.DEF_UNIX_MIRROR_SYNC;
		jTextFieldSyncerRate.setText(Integer.toString(sync_rate));

		// Proposes the lowest free minor from 0 to the CENV maximum: with minors 0, 1 and 3 in use
		// the field shows 2. If all are taken, the field keeps its earlier text.
		for (int i = 0; i <= CENV.MAX_UNIX_MIRROR_MINOR; i++) {
			if (!usedMinor.contains(i)) {
				jTextFieldMirrorUID.setText(Integer.toString(i));
				break;
			}
		}

		jPanelHosts.removeAll();
		host2Panel.clear();
		registerTabbedPanelListerner();

		UnixMirrorHostsMapPanel hostMapPanel = ((UnixMirrorHostsMapPanel) jPanelHostMaps);
		hostMapPanel.updateContent(container._parent.getPreferredNodes());

		int serverSize = container._parent.getPreferredNodes().size();

		for (int i = 0; i < serverSize; i++) {
			try {
				String hostName = container._parent.getPreferredNodeName(i);
				Vector<String> masks = new Vector<String>();

				for (IPAddressMask i_mask : WtXmlRpcClient.getIPAddressMasks(container._parent.getNode(hostName))) {
					masks.add(i_mask.getIP());
				}

				final MirrorUnixPartPanel partPanel = new MirrorUnixPartPanel(jPanelHosts, i, hostName);
				partPanel.updateMirror(null, hostName, masks, null, null, usedAddress);
				host2Panel.put(hostName, partPanel);
				jPanelHosts.add(partPanel);
			} catch (Exception e) {
				MyLogger.log(Level.SEVERE, "Try to get Disks throws exception: " + e);
			}
		}

	}

	/**
	 * Builds a new resource from the widgets, committing any table edit first so the last typed
	 * cell is included. The X policy key is set to ASB_CONSENSUS in both modes. A normal build
	 * takes the table rows, combos, rate, minor and selected hosts; an advanced build parses the
	 * text and derives the minor from the device paths. Returns null only when the normal-mode
	 * minor is not an integer.
	 */
	protected Resource getResource(Object updator, boolean tapeBackup) {
		if (jTableExternal.isEditing()) {
			jTableExternal.getCellEditor().stopCellEditing();
		}

		final String name = container.jTextFieldName.getText().trim();
		UnixMirrorResource nmr = new UnixMirrorResource();
		nmr.setType("UnixMirror");
		nmr.setMountOptions(jTextFieldMountOption.getText().trim());
		nmr.setMountpoint(jTextFieldMountpoint.getText().trim());
		nmr.setFsType(jTextFieldFSType.getText().trim());
		nmr.setMirrorWaitingMs(Integer.parseInt(jTextFieldWaitingMs.getText()));
		UnixMirrorHostsMapPanel hostMapPanel = ((UnixMirrorHostsMapPanel) jPanelHostMaps);
		UnixMirrorHostMap hosts = hostMapPanel.getHostsMap();
		nmr.setMirrorHostMap(hosts);
		nmr.setIsAdvanced(jCheckBoxForceAdvance.isSelected());
		nmr.addMirrorConfigItem(UnixMirrorResource.getMirrorPolicyKeyX(name), SBPolicy.ASB_CONSENSUS.getDefine());

		if (!jCheckBoxForceAdvance.isSelected()) {
			@SuppressWarnings("rawtypes")
			Vector vector = externalTableModel.getDataVector();
			for (int i = 0; i < vector.size(); i++) {
				@SuppressWarnings("rawtypes")
				Vector row = (Vector) vector.get(i);
				String key = (String) row.get(0);
				// Whitespace around each "{" in a key is removed: " a { b " becomes "a{b"; the
				// value is taken as typed.
				String[] pieces = key.trim().split("\\{");
				StringBuffer keyContent = new StringBuffer();
				for (int j = 0; j < pieces.length; j++) {
					if (j != 0) {
						keyContent.append('{');
					}
					keyContent.append(pieces[j].trim());
				}
				nmr.addMirrorConfigItem(keyContent.toString(), (String) row.get(1));
			}


			// The syncer rate text gets a "K" suffix, so "100" is stored as "100K".
			Protocol mpro = (Protocol) jComboBoxProtocol.getSelectedItem();
			SBPolicy policy = (SBPolicy) jComboBoxSBPolicy.getSelectedItem();
			String syncerRate = jTextFieldSyncerRate.getText().trim() + "K";
			String minor = jTextFieldMirrorUID.getText().trim();
			try {
				nmr.setMirrorUID(Integer.parseInt(minor));
			} catch (NumberFormatException e) {
				return null;
			}



			nmr.addMirrorConfigItem(UnixMirrorResource.getMirrorPolicyKey(name), policy.getDefine());
			nmr.addMirrorConfigItem(UnixMirrorResource.getMirrorProtocolKey(name), mpro.getDefine());
			nmr.addMirrorConfigItem(UnixMirrorResource.getMirrorSyncRateKey(name), syncerRate);



			// Only hosts whose part panels are selected get per-host items, and all of them share
			// the device "/dev/drbd" followed by the minor text.
			for (MirrorUnixPartPanel partPanel : host2Panel.values()) {
				if (partPanel.isSelected()) {
					String hostId = hosts.get(partPanel.getHost());
					nmr.addMirrorConfigItem(UnixMirrorResource.getMirrorMirrorUIDKey(name, hostId), "/dev/drbd" + minor);
					nmr.addMirrorConfigItem(UnixMirrorResource.getMirrorDiskKey(name, hostId), partPanel.getDisk());
					nmr.addMirrorConfigItem(UnixMirrorResource.getMirrorAddressKey(name, hostId), partPanel.getAddress());
					nmr.addMirrorConfigItem(UnixMirrorResource.getMirrorMetaKey(name, hostId), partPanel.getMetaDisk());
				}
			}

			nmr.addMirrorConfigItem(UnixMirrorResource.getMirrorUsageCountKey(), "no");
			boolean needAlg = true;
			if (updator instanceof AddResourceDialog) {
				AddResourceDialog dialog = (AddResourceDialog) updator;
				needAlg = dialog.getNeedVerifyAlg();
			} else if (updator instanceof ModifyResourceDialog) {
				ModifyResourceDialog dialog = (ModifyResourceDialog) updator;
				needAlg = dialog.getNeedVerifyAlg();
			}
			// The verify algorithm item is added only when the dialog asks for it and the table
			// did not already provide a value under that key.
			if (needAlg) {
				String vkey = UnixMirrorResource.getMirrorVerifyAlgKey(name);
				String v = nmr.getMirrorConfigItem(vkey);
				if(v == null) {
					nmr.addMirrorConfigItem(vkey, CENV.UNIX_MIRROR_VERIFY_ALG);
				}
			}
		} else {
			// In advanced mode the text replaces all config items, and only this branch sets the
			// name and parent group on the result.
			UnixMirrorTreeItem tree = UnixMirrorResource.UnixMirrorTreeItem.parseNormalConfig(jTextPaneAdvance
					.getText());
			UnixMirrorFlatItem flat = new UnixMirrorFlatItem();
			tree.toFlatItems(flat);
			nmr.setMirrorConfigItems(flat);
			nmr.setName(name);
			nmr.setParent(_group);

			String hostMinor = null;
			for (String host : hosts.keySet()) {
				String hostId = hosts.get(host);
				String hidMinor = nmr.getMirrorConfigItem(UnixMirrorResource.getMirrorMirrorUIDKey(name, hostId));
				Matcher match = devPattern.matcher(hidMinor);
				// The pattern has exactly one capture group, so matches() decides: "/dev/drbd7 "
				// gives "7". Differing minors and malformed paths are only printed to stderr here.
				if (match.matches() && match.groupCount() == 1) {
					String tmpMinor = match.group(1);
					if (hostMinor == null) {
						hostMinor = tmpMinor;
					} else {
						if (!hostMinor.equals(tmpMinor)) {
							System.err.println("Mirror UID not equal in to host: A:\"" + hostMinor + "\" B: \""
									+ tmpMinor + "\"");
						}
					}
				} else {
					System.err.println("Mirror device format must be \"/dev/drbd#\" for host " + host);
				}
			}
			// The first host's minor becomes the UID; if no device path matched, the UID is left
			// unset.
			if (hostMinor != null) {
				nmr.setMirrorUID(Integer.parseInt(hostMinor));
			}

		}

		return nmr;
	}

	/**
	 * Returns at the first error with msgs.error set; otherwise msgs may carry a warning or
	 * information. Advanced mode parses the text and requires each mapped host to have a
	 * "/dev/drbd#" device, all with the same number, for exactly two hosts. Normal mode requires
	 * an integer minor, exactly two selected host panels and clean checks from every part panel.
	 * Both modes then reject a negative or already used minor and warn above a syncer rate of
	 * 50000.
	 */
	public Messages getCheckMessagesForAdd(JDialog dialog, Group grp) {
		Messages msgs = new Messages();

		final String name = container.jTextFieldName.getText().trim();

		int uid = -1;
		if (jCheckBoxForceAdvance.isSelected()) {
			String hostMinor = null;
			int hostCount = 0;
			try {
				UnixMirrorTreeItem tree = UnixMirrorResource.UnixMirrorTreeItem.parseNormalConfig(jTextPaneAdvance
						.getText());
				UnixMirrorFlatItem flat = new UnixMirrorFlatItem();
				tree.toFlatItems(flat);
				UnixMirrorResource pseduRes = new UnixMirrorResource(grp);
				pseduRes.setMirrorConfigItems(flat);
				pseduRes.setName(name);
				UnixMirrorHostsMapPanel hostMapPanel = ((UnixMirrorHostsMapPanel) jPanelHostMaps);
				UnixMirrorHostMap hosts = hostMapPanel.getHostsMap();
				for (String host : hosts.keySet()) {
					String hostId = hosts.get(host);
					String hidMinor = pseduRes.getMirrorConfigItem(UnixMirrorResource.getMirrorMirrorUIDKey(name, hostId));
					// A mapped host with no device item is reported with its name and host id.
					if (hidMinor == null) {
						msgs.error = MessageFormat.format(I18N.getString("MirrorUnixPanel.Cannot_found_host_{0}(map_2{1})in_config"), host, hostId);
						return msgs;
					}
					Matcher match = devPattern.matcher(hidMinor);
					if (match.matches() && match.groupCount() == 1) {
						String tmpMinor = match.group(1);
						if (hostMinor == null) {
							hostMinor = tmpMinor;
							hostCount++;
						} else {
							if (!hostMinor.equals(tmpMinor)) {
								msgs.error = MessageFormat.format(I18N.getString("MirrorUnixPanel.Mirror_UID_not_equal_in_multi_hosts"), hostMinor, tmpMinor);
								return msgs;
							} else {
								hostCount++;
							}
						}
					} else {
						msgs.error = MessageFormat.format(I18N.getString("MirrorUnixPanel.Host{0}Mirror_UID_format_error"), host);
						return msgs;
					}
				}
				// hostCount counts hosts whose device path matched with the same minor; three
				// hosts on "/dev/drbd4" give 3 and fail here.
				if (hostCount != 2) {
					msgs.error = I18N.getString("MirrorUnixPanel.Need_two_Hosts");
					return msgs;
				}

			} catch (Exception e) {
				// Any failure while parsing or reading the text reports the exception's message,
				// which may be null, as the error.
				if (e instanceof RuntimeException) {
					msgs.error = ((RuntimeException) e).getMessage();
				} else {
					msgs.error = e.getMessage();
				}

				return msgs;
			}
			try {
				// The captured digits can still fail to parse when they overflow int, for example
				// "99999999999".
				if (hostCount == 2) {
					uid = Integer.parseInt(hostMinor);
				}
			} catch (Exception e) {
				msgs.error = I18N.getString("MirrorUnixPanel.MirrorUID_is_not_a_integer");
				return msgs;
			}

		} else {
			String minor = jTextFieldMirrorUID.getText().trim();
			try {
				uid = Integer.parseInt(minor);
			} catch (NumberFormatException e) {
				msgs.error = I18N.getString("MirrorUnixPanel.Mirror_UID_need_be_a_integer");
				return msgs;
			}

			int cnt = 0;
			for (MirrorUnixPartPanel panel : host2Panel.values()) {
				if (panel.isSelected()) {
					cnt++;
				}
			}

			if (cnt != 2) {
				msgs.error = I18N.getString("MirrorUnixPanel.Need_two_Hosts");
				return msgs;
			}

			// The last warning or information from a part panel is kept, while the first error
			// stops the check.
			for (MirrorUnixPartPanel panel : host2Panel.values()) {
				Messages pMsgs = panel.getCheckMessages();
				if (pMsgs.warning != null) {
					msgs.warning = pMsgs.warning;
				}
				if (pMsgs.information != null) {
					msgs.information = pMsgs.information;
				}
				if (pMsgs.error != null) {
					msgs.error = pMsgs.error;
					return msgs;
				}
			}
		}

		// A typed negative number such as "-1" parses in normal mode and is rejected here.
		if (uid < 0) {
			msgs.error = I18N.getString("MirrorUnixPanel.MirrorUID_must_between_0_and_xx");
			return msgs;
		}

		// When modifying, updateComponent excluded this resource by name from usedMinor, so
		// keeping its own minor passes.
		if (usedMinor.contains(uid)) {
			msgs.error = I18N.getString("MirrorUnixPanel.MirrorUID_used");
			return msgs;
		}
		// The syncer rate field is checked in both modes; text that does not parse is ignored here
		// and left to the field validator.
		try {
			int sync_rate = Integer.parseInt(jTextFieldSyncerRate.getText());
			if (sync_rate > 50000) {
				msgs.warning = MessageFormat.format(I18N.getString("MirrorUnixPanel.SyncerRateBiggerThan_{0}"), Integer
						.toString(50000));
			}
		} catch (NumberFormatException e) {
		}

		return msgs;
	}

	/**
	 * Modify uses exactly the add checks.
	 */
	public Messages getCheckMessagesForModify(JDialog dialog, Group grp) {
		return this.getCheckMessagesForAdd(dialog, grp);
	}

	/**
	 * Prints, for each sample, whether devPattern matches the whole string and its captured
	 * groups, using j + 1 because group 0 is the whole match; then it ends the JVM.
	 */
	public static void testParse() {
		for (int i = 0; i < tests.length; i++) {
			Matcher match = devPattern.matcher(tests[i]);
			if (match.matches()) {
				System.out.println("Match " + tests[i]);
				for (int j = 0; j < match.groupCount(); j++) {
					System.out.println("\tGROUP#" + j + "\"" + match.group(j + 1) + "\"");
				}
			} else {
				System.out.println("Not Match " + tests[i]);
			}
		}
		System.exit(0);
	}

	/**
	 * Command-line entry that only runs testParse.
	 */
	public static void main(String[] args) {
		testParse();
	}

	/**
	 * Shows the menu on press and on release, since isPopupTrigger is true on one or the other
	 * depending on the platform.
	 */
	class PopupListener extends MouseAdapter {
		private JPopupMenu popupMenu;

		public PopupListener(JPopupMenu popupMenu) {
			this.popupMenu = popupMenu;
		}

		public void mousePressed(MouseEvent event) {
			showPopup(event);
		}

		public void mouseReleased(MouseEvent event) {
			showPopup(event);
		}

		private void showPopup(MouseEvent event) {
			if (event.isPopupTrigger()) {
				popupMenu.show(event.getComponent(), event.getX(), event.getY());
			}
		}
	}

	/**
	 * Popup entry that removes the selected extra-items row.
	 */
	class DeleteAction extends AbstractAction {
		public DeleteAction() {
			super(I18N.getString("MirrorUnixPanel.Delete_Item"));
		}

		public void actionPerformed(ActionEvent event) {
			DeleteAdvTableRow();
		}
	}

	/**
	 * Popup entry that inserts a placeholder extra-items row.
	 */
	class AddAction extends AbstractAction {
		public AddAction() {
			super(I18N.getString("MirrorUnixPanel.Add_Item"));
		}

		public void actionPerformed(ActionEvent event) {
			AddAdvTableRow();
		}
	}

	/**
	 * Wraps a validator so it is skipped, returning null, while the advanced checkbox is ticked,
	 * because the fields it guards are not read by getResource in that mode.
	 */
	private static class AdvanceChecker implements ComponentValidator {
		ComponentValidator agent;
		MirrorUnixPanel container;

		public AdvanceChecker(MirrorUnixPanel container, ComponentValidator aget) {
			this.container = container;
			this.agent = aget;
		}

		public String validate(Object value) {
			if (this.container.jCheckBoxForceAdvance.isSelected()) {

				return null;
			}
			return agent.validate(value);
		}

	}

	/**
	 * Poller that writes the shared state; free() clears its parent reference once
	 * stopUpdatingRealTime has joined it.
	 */
	public static class PollThread extends Thread {
		private MirrorUnixPanel parent;

		public PollThread(MirrorUnixPanel parent) {
			this.parent = parent;
		}

		public void run() {

			MirrorSetState mss = null;
			String owner = null;

			// owner is not reset between passes, so if getCurrentOwner throws, the previous owner
			// stays shown while the state map is left empty.
			while (!parent.stop) {
				mss = null;

				try {

					owner = parent.mirrorRes.getCurrentOwner();
					mss = parent.mirrorRes.getMirrorSetState();

				} catch (Exception e) {

				}

				try {
					// Clearing and refilling under the write lock means the reader never copies a
					// half-updated map; with no state, the map stays empty and the fields show the
					// unknown or empty text.
					parent.lock.writeLock().lock();
					parent.data.clear();

					if (mss != null) {
						parent.data.putAll(mss);
					}
					parent.curOwner = owner;
					parent.lock.writeLock().unlock();
				} catch (Exception e) {

				}

				try {
					// interval is read on every pass, so a new combo value applies from the next
					// sleep; an interrupt ends the sleep early so the loop can see stop.
					Thread.sleep(parent.interval * 1000);
				} catch (Exception e) {
				}

			}
		}

		/**
		 * Drops the panel reference after the thread has ended.
		 */
		public void free() {
			parent = null;
		}
	}

}
