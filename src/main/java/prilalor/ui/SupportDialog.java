/*
 * Builds a support bundle. When the dialog opens, it lists candidate files in a table with a
 * checkbox on each row: console files, core install logs and configuration, Windows target files,
 * and operating-system logs. The user can add files or refresh the list. On OK, a SwingWorker
 * copies the checked files into a timestamped directory, zips that directory and then deletes it.
 * The files map, keyed by path and upper-cased on Windows, is what the table is rebuilt from:
 * scan_files fills it and load_files renders it. propertyChange closes the dialog and reports the
 * outcome when the worker posts progress 100.
 */
package prilalor.ui;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import prilalor.Main;
import prilalor.util.CENV;
import prilalor.util.EventUtil;
import prilalor.util.I18N;
import prilalor.util.MyUtil;
import prilalor.util.OEM;

public class SupportDialog extends WtDialog implements PropertyChangeListener{
	

	private static final long serialVersionUID = 5746045031593439851L;
	/**
	 * Formats the timestamp to the second. The result holds only digits and underscores, so it can
	 * go straight into a directory name.
	 */
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	/**
	 * Each map takes a file-name regex to the description shown for matching files. scan_files
	 * tests names with String.matches, so a pattern must match the whole name: "(?i)log\\d?\\.txt"
	 * accepts "LOG3.txt" but not "log12.txt".
	 */
	private static HashMap<String, String> console_regexs = new HashMap<String, String>();
	private static HashMap<String, String> core_regexs = new HashMap<String, String>();
	private static HashMap<String, String> target_regexs = new HashMap<String, String>();	
	private static HashMap<String, String> sys_regexs_win = new HashMap<String, String>();
	private static HashMap<String, String> sys_regexs_win_2k8 = new HashMap<String, String>();
	private static HashMap<String, String> sys_regexs_lnx = new HashMap<String, String>();
	static {
		console_regexs.put(OEM.getString("ConsoleLogRegExp"), I18N.getString("SupportDialog.Console_log_file"));
		console_regexs.put("(?i)log\\d?\\.txt", I18N.getString("SupportDialog.Console_launcher_log_file"));

		core_regexs.put(".*\\.etn", I18N.getString("SupportDialog.Unknown_file"));
		core_regexs.put("core\\.\\d*", I18N.getString("SupportDialog.Unknown_file"));
		core_regexs.put(".*\\.log.*", I18N.getString("SupportDialog.Core_log_file"));
		
		target_regexs.put(".*\\.tgt.*", I18N.getString("SupportDialog.Unknown_file"));
		target_regexs.put(".*\\.log.*", I18N.getString("SupportDialog.Core_log_file"));
		
		// Added to the core set only, so XML files in the target directory are never listed.
		core_regexs.put(".*\\.xml", I18N.getString("SupportDialog.Configuration_file"));

		// Old-style .evt logs are looked for in the config directory, and .evtx logs in the winevt
		// Logs directories.
		sys_regexs_win.put("(?i).*\\.evt", I18N.getString("SupportDialog.Windows_system_log_file"));
		sys_regexs_win_2k8.put("(?i).*\\.evtx", I18N.getString("SupportDialog.Windows_system_log_file"));
		sys_regexs_lnx.put("(?i)message.*", I18N.getString("SupportDialog.Linux_system_log_file"));
	}

	public SupportDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		init_others();
	}
	
	public SupportDialog(java.awt.Dialog parent, boolean modal) {
		super(parent, modal);
		initComponents();
		init_others();
	}

	/**
	 * init_target must run before the text is set, because the support text is formatted with the
	 * target zip path. collect_files then fills the table.
	 */
	private void init_others() {
		jLabelOtherWarning.setFont(jLabelOtherWarning.getFont().deriveFont(Font.BOLD));
		init_target();
		jTextPaneSupportInfo.setText(MessageFormat.format(OEM.getString("SupportInformation"), target));
		collect_files();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jTextPaneSupportInfo = new javax.swing.JTextPane();
		jSeparator1 = new javax.swing.JSeparator();
		jButtonOk = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();
		jLabelOtherWarning = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTableFiles = new javax.swing.JTable();
		jButtonRefresh = new javax.swing.JButton();
		jButtonAddFiles = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(I18N.getString("SupportDialog.Get_Support"));

		jTextPaneSupportInfo.setBackground(jLabelOtherWarning.getBackground());
		jTextPaneSupportInfo.setEditable(false);
		jTextPaneSupportInfo.setText("Support Information.");

		jButtonOk.setText(I18N.getString("AboutJDialog.OK"));
		jButtonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonOkActionPerformed(evt);
			}
		});

		jButtonCancel.setText(I18N.getString("Cancel"));
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		jLabelOtherWarning.setForeground(new Color(255, 0, 0));
		jLabelOtherWarning.setText(I18N.getString("SupportDialog.Run_Support_In_Other_Nodes"));

		// fileTableModel is an instance field initializer, so it already exists when the
		// constructor calls initComponents.
		jTableFiles.setModel(fileTableModel);		
		jTableFiles.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		jScrollPane1.setViewportView(jTableFiles);
		// Must follow setModel, because the column model only has columns once the table model is
		// set.
		this.setTableColumeWidth();

		jButtonRefresh.setText(I18N.getString("SupportDialog.RefreshList"));
		jButtonRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonRefreshActionPerformed(evt);
			}
		});

		jButtonAddFiles.setText(I18N.getString("SupportDialog.AddFiles"));
		jButtonAddFiles.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonAddFilesActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 729, Short.MAX_VALUE)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jTextPaneSupportInfo, GroupLayout.DEFAULT_SIZE, 709, Short.MAX_VALUE)
								.addGroup(layout.createSequentialGroup()
										.addComponent(jLabelOtherWarning)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 19, Short.MAX_VALUE)
										.addComponent(jButtonAddFiles)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jButtonRefresh)
										.addGap(22, 22, 22)
										.addComponent(jButtonOk, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jButtonCancel)))
										.addContainerGap())
										.addGroup(layout.createSequentialGroup()
												.addContainerGap()
												.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 709, Short.MAX_VALUE)
												.addContainerGap())
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jTextPaneSupportInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabelOtherWarning)
								.addComponent(jButtonCancel)
								.addComponent(jButtonOk)
								.addComponent(jButtonRefresh)
								.addComponent(jButtonAddFiles))
								.addContainerGap())
				);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void jButtonOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOkActionPerformed
		// Each click makes a new Task. The monitor is created before execute, so it exists when
		// the first progress event arrives.
		task = new Task(this);
		progressMonitor = new WtProgressMonitor(this, I18N.getString("MainUI.Operate_in_Progress"),
				I18N.getString("SupportDialog.Collecting_support_files"));
		task.addPropertyChangeListener(this);
		task.execute();
	}//GEN-LAST:event_jButtonOkActionPerformed

	private void jButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
		dispose();
	}//GEN-LAST:event_jButtonCancelActionPerformed

	private void jButtonAddFilesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonAddFilesActionPerformed
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle(I18N.getString("SupportDialog.Select_File"));
		fc.setCurrentDirectory(new File(CENV.LOCAL_DIR_BASE));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setMultiSelectionEnabled(true);
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File[] selectedFiles = fc.getSelectedFiles();
			for (File f : selectedFiles) {
				try {
					if (f.canRead()) {
						String path = f.getPath();
						String key = path;
						// Upper-casing the key on Windows makes two spellings of the same path
						// that differ only in case count as one entry.
						if (CENV.isWindows()) {
							key = key.toUpperCase();
						}
						// A new file is appended at the end of the table rather than sorted in.
						// load_files re-sorts everything on the next refresh.
						if (!this.files.containsKey(key)) {
							FileItem fItem = new FileItem();
							fItem.file = path;
							fItem.selected = true;
							fItem.descrpiton = I18N.getString("SupportDialog.User_added_file");
							this.files.put(key, fItem);
							
							Vector<Object> rowData = new Vector<Object>(3);
							rowData.add(fItem.selected);
							rowData.add(fItem.file);
							rowData.add(fItem.descrpiton);
							this.fileTableModel.addRow(rowData);
						} else {
							JOptionPane.showMessageDialog(this, 
									MessageFormat.format(I18N.getString("SupportDialog.File_existing"), path));
						}
					}
				} catch (SecurityException ex) {
					// canRead can throw SecurityException when file access is denied. The file is
					// reported, and the loop goes on with the rest.
					JOptionPane.showMessageDialog(this, 
							MessageFormat.format(I18N.getString("SupportDialog.File_cannot_read"), f.getPath()));
				}
			}
		}	
	}//GEN-LAST:event_jButtonAddFilesActionPerformed
	
	private void jButtonRefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonRefreshActionPerformed
		// The files map is not cleared here, so user-added files and earlier entries stay. A
		// rescan only adds paths whose keys are new.
		this.collect_files();	
	}//GEN-LAST:event_jButtonRefreshActionPerformed

	/**
	 * Column 0 is the checkbox, 1 the path and 2 the description. With AUTO_RESIZE_OFF these
	 * widths add up to 680 pixels, and a narrower viewport scrolls sideways.
	 */
	private void setTableColumeWidth() {
		TableColumn col = null;
        for (int i = 0; i < this.jTableFiles.getColumnModel().getColumnCount(); i++) {
            col = this.jTableFiles.getColumnModel().getColumn(i);
            if (i == 0) {
            	col.setPreferredWidth(30);
            } else if (i == 1) {
            	col.setPreferredWidth(450);
            } else {
            	col.setPreferredWidth(200);
            }
        }
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Task only ever posts progress 5 and 100. The monitor is updated for both.
		if ("progress".equals(evt.getPropertyName())) {
			int progress = (Integer)evt.getNewValue();
			progressMonitor.setProgress(progress);
			// Acts only on the event carrying 100, and only if the task has finished or the user
			// cancelled the monitor.
			if ((progressMonitor.isCanceled() || task.isDone()) && (progress == 100)) {
				if (progressMonitor.isCanceled()) {
					// On cancel, the worker is interrupted and the dialog stays open.
					task.cancel(true);
				} else {
					String error = task.getError();
					// The dialog is disposed first, so the result box is parented to the main
					// window instead.
					this.dispose();
					if (error != null) {
						JOptionPane.showMessageDialog(Main.getMainUI(), 
								I18N.getString("SupportDialog.Collect_Fail") + error,
								I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
					} else {
						JOptionPane.showMessageDialog(Main.getMainUI(),
								I18N.getString("SupportDialog.Collect_Success"));
					}
				}
			}
		}
	}
	
	class Task extends SwingWorker<Void, Void> {
		
		/**
		 * Collects messages from every failing step. It stays null only if every step succeeded.
		 */
		private String error = null;
		public String getError() {
			return this.error;
		}

		public Task(SupportDialog dlg) {
			dlg.setName("Long time to collect support file");
		}
		
		/*
		 * Main task.  Executed in background thread.
		 */
		@Override
		public Void doInBackground() {
			try {
				setProgress(5);
				File tmpDir = new File(dir);
				// dir is fixed once, when the dialog is built. If it already exists, nothing is
				// copied or zipped.
				if (tmpDir.exists()) {
					error = MessageFormat.format(I18N.getString("SupportDialog.Directory_{0}_existing"), tmpDir);
				} else if (!tmpDir.mkdir()) {
					error = MessageFormat.format(I18N.getString("SupportDialog.Create_directory_{0}_failed"), tmpDir);
				} else {
					// copy files
					List<String> failedFiles = new ArrayList<String>();
					// Each row is a Vector of Boolean selected, String path and String
					// description, in column order. Only checked rows are copied, and a failed
					// copy is recorded rather than stopping the loop.
					Vector<?> fileForTheZip = fileTableModel.getDataVector();
					if (fileForTheZip.size() > 0) {
						for (int row = 0; row< fileForTheZip.size(); row ++) {
							Vector<?> rowData = (Vector<?>)fileForTheZip.get(row);
							if ((Boolean)rowData.get(0)) {
								String srcFileName = (String)rowData.get(1);
								if (!MyUtil.NIOCopyFile(srcFileName, dir)) {
									failedFiles.add(srcFileName);
								}
							}
						}
						if (failedFiles.size() > 0) {
							error = I18N.getString("SupportDialog.Copy_files_failed") + failedFiles.toString();
						}
					}
					// zip all files
					String zipError = MyUtil.zipDir(dir, target);
					if (zipError != null) {
						error = (error == null ? "" : error) + zipError;
					}
					// delete directory
					String deleteDirError = MyUtil.delDir(dir);
					if (deleteDirError != null) {
						error = (error == null ? "" : error) + deleteDirError;
					}
				}
			} catch (Exception ex) {
			}
			// Reached even after an early error or a caught exception, so propertyChange always
			// gets the 100 it needs to close the dialog.
			setProgress(100);
			return null;
		}
		
		@Override
		public void done() {
			// Runs on the event thread once the background work ends, whether it finished or was
			// cancelled.
			Toolkit.getDefaultToolkit().beep();
		}
	}
	
	/**
	 * Gives dir the form LOCAL_DIR_BASE + HOSTNAME + "." + time, and target the same string plus
	 * ".zip". Two dialogs opened within the same second get the same dir.
	 */
	private void init_target() {
		this.time = dateFormatter.format(new Date()); 
		this.dir = CENV.LOCAL_DIR_BASE + CENV.HOSTNAME + "." + time;
		this.target = this.dir+ ".zip";
	}
	
	/**
	 * Order matters, because the first entry stored for a key keeps its description. An exception
	 * in one scan skips the later scans and load_files.
	 */
	private void collect_files() {
		try {
			collect_console_files();
			collect_core_files();
			collect_target_files();
			collect_sys_files();
			load_files();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Clears the rows and rebuilds them from the map, sorted by key. On Windows the keys are
	 * upper-cased, so the sort ignores case there.
	 */
	private void load_files() {
		this.fileTableModel.getDataVector().clear();
		List<String> sortedKeys = new ArrayList<String>(this.files.keySet());
		Collections.sort(sortedKeys);
		Iterator<String> it = sortedKeys.iterator();
		while (it.hasNext()) {
			String key = it.next();
			FileItem fItem = files.get(key);
			Vector<Object> rowData = new Vector<Object>(3);
			rowData.add(fItem.selected);
			rowData.add(fItem.file);
			rowData.add(fItem.descrpiton);
			this.fileTableModel.addRow(rowData);
		}
	}
	
	private void collect_console_files() {
		// The two fixed paths are added with their own descriptions. LOCAL_DIR_BASE is then
		// scanned with the console patterns.
		HashMap<String ,String> xml_files = new HashMap<String ,String>();
		xml_files.put(CENV.LOCAL_DIR_BASE + CENV.CONFIG_FILE_NAME, 
				I18N.getString("SupportDialog.Console_configuration_file"));
		xml_files.put(EventUtil.FULL_EVENTLOG_FILENAME, 
				I18N.getString("SupportDialog.Console_event_log_file"));
		scan_files(xml_files, CENV.LOCAL_DIR_BASE, console_regexs);
	}
	
	// On Windows the core install path is read from the service registry key, with a fallback default.
	private static String getCoreLocation() {
		// Reads the core service's PATH value from the Windows registry, and uses a built-in
		// default path when nothing is returned.
		if (CENV.isWindows()) {
			String binDir = MyUtil.readRegistry("HKLM\\SYSTEM\\CurrentControlSet\\Services\\" + OEM.getString("CoreServiceName") +
					"\\Parameters", "PATH", "REG_SZ");
			if (binDir == null) {
				binDir = "C:\\Program Files\\ExampleVendor\\Cluster-MN";
			}
			return binDir;
		} else {
			return OEM.getString("CoreLinuxPath");
		}
	}
	private void collect_core_files() {
		scan_files(null, getCoreLocation(), core_regexs);
	}
	
	private void collect_target_files() {
		// Target files are collected on Windows only, from the target folder under the core
		// location.
		if (CENV.isWindows()) {
			scan_files(null, getCoreLocation() + "\\target", 
					target_regexs);
		}
	}
	
	private void collect_sys_files() {
		if (CENV.isWindows()) {
			// Builds all three paths from the SystemRoot environment variable. A directory that
			// does not exist is just logged by scan_files.
			scan_files(null, System.getenv("SystemRoot") + "\\system32\\config",
					sys_regexs_win);
			scan_files(null, System.getenv("SystemRoot") + "\\system32\\winevt\\Logs",
					sys_regexs_win_2k8);
			scan_files(null, System.getenv("SystemRoot") + "\\sysnative\\winevt\\Logs",
					sys_regexs_win_2k8);
		} else {
			// On other systems, files in /var/log whose names start with "message" in any case are
			// listed.
			scan_files(null, "/var/log", sys_regexs_lnx);
		}
	}
	
	/**
	 * Holds one table row. Every discovered or added file starts out selected.
	 */
	class FileItem {
		public String file;
		public boolean selected;
		public String descrpiton;
	}
	
	/**
	 * Works in two phases. First it adds the explicit paths in additions, then it adds files in
	 * dir whose names match a key of types.
	 */
	private void scan_files(HashMap<String, String> additions,
			String dir, HashMap<String, String> types) {
		if (additions != null) {
			Iterator<String> ait = additions.keySet().iterator();
			while (ait.hasNext()) {
				try {
					String aFile = ait.next();
					File a = new File(aFile);
					// Only existing regular files are added. Missing paths are skipped silently.
					if (a.isFile()) {
						String path = a.getPath();
						String key = path;
						if (CENV.isWindows()) {
							key = key.toUpperCase();
						}
						if (!this.files.containsKey(key)) {
							FileItem fItem = new FileItem();
							fItem.file = path;
							fItem.selected = true;
							fItem.descrpiton = additions.get(aFile);
							this.files.put(key, fItem);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		// A null dir means only the explicit additions are wanted.
		if (dir == null) {
			return;
		}
		try {
			File d = new File(dir);
			// A path that is not a directory is logged to stdout, not treated as an error.
			if (d.isDirectory()) {
				String list[] = d.list();
				for (int i = 0; i < list.length; i++) {
					try {
						File entry = new File(d, list[i]);
						// Subdirectories are skipped, so the scan never goes below dir.
						if (!entry.isDirectory()) {
							Set<String> keys = types.keySet();
							Iterator<String> it = keys.iterator();
							while (it.hasNext()) {
								String regex = it.next();
								String description = types.get(regex);
								// The first matching regex supplies the description, and HashMap
								// iteration order decides which pattern is tried first. For
								// example, "a.log.xml" in the core directory matches both
								// ".*\\.log.*" and ".*\\.xml".
								if (list[i].matches(regex)) {
									String path = entry.getPath();
									String key = path;
									if (CENV.isWindows()) {
										key = key.toUpperCase();
									}
									// An existing key keeps its first entry, including its
									// description and selection.
									if (!this.files.containsKey(key)) {
										FileItem fItem = new FileItem();
										fItem.file = path;
										fItem.selected = true;
										fItem.descrpiton = description;
										this.files.put(key, fItem);
									}
									break; // one file could be treated only by a description
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				System.out.println("Dir not existing: " + dir);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void dispose() {
		try {
			// Empties the map, so a disposed dialog holds no file entries.
			this.files.clear();
			super.dispose();
		} catch (IllegalStateException ex) {
			
		}
	}
	// <editor-fold defaultstate="collapsed" desc="Vars">//GEN-BEGIN:Vars
	// Variables declaration - do not modify//GEN-BEGIN:Vars
	private javax.swing.JButton jButtonAddFiles;
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonOk;
	private javax.swing.JButton jButtonRefresh;
	private javax.swing.JLabel jLabelOtherWarning;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTable jTableFiles;
	private javax.swing.JTextPane jTextPaneSupportInfo;
	// End of variables declaration//GEN-END:Vars
// </editor-fold>

	private HashMap<String, FileItem> files = new HashMap<String, FileItem>();
	/**
	 * Set together by init_target: time is the timestamp, dir the staging directory and target the
	 * zip path.
	 */
	private String time;
	private String dir;
	private String target;
	private Task task;
	private WtProgressMonitor progressMonitor;
	/**
	 * Static, so the headers are resolved once, when the class is loaded.
	 */
	private static final String[] columnNames = new String[]{
			I18N.getString("SupportDialog.Selected"),
			I18N.getString("SupportDialog.Path"),
			I18N.getString("SupportDialog.Description")};
	/**
	 * An instance field initializer runs before the constructor body, so the model exists for
	 * setModel in initComponents.
	 */
	private DefaultTableModel fileTableModel = new NetworkDeviceTableModel(columnNames, 0);
	
}
