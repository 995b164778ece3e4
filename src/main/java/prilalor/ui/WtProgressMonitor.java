/*
 * Shows a WtProgressDialog only when needed: the first setProgress below 100 creates and shows it,
 * and any value of 100 or more closes it. The private constructor lets a child monitor reuse its
 * root's dialog. The only public constructor passes null, so every publicly created monitor is its
 * own root. The cancel flag is read and written under the monitor's lock.
 */
package prilalor.ui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class WtProgressMonitor
{
	private WtProgressMonitor root;
	private WtProgressDialog dialog;
	private Component parentComponent;
	private String note;
	private String title;
    private boolean isCanceled = false;
	
	public WtProgressMonitor(Component parentComponent,
			String title,
			String note) {
		this(parentComponent, title, note, null);
	}
	private WtProgressMonitor(Component parentComponent,
			String title,
			String note,
			WtProgressMonitor wpm) {
		this.parentComponent = parentComponent;
		this.title = title;
		this.note = note;
		if (wpm != null) {
			// root always points at the topmost monitor, so every child in a chain shares the same
			// dialog.
			this.root = (wpm.root != null ? wpm.root : wpm);
			this.dialog = this.root.dialog;
		}
	}
	public void setProgress(int num) {
		if (num >= 100) {
			close();
		}
		else if (dialog == null) {
			// parentComponent must be a Frame or a Dialog; any other component fails the cast.
			if (parentComponent instanceof Frame) {
				dialog = new WtProgressDialog((Frame)parentComponent, true);				
			} else {
				dialog = new WtProgressDialog((Dialog)parentComponent, true);				
			}
	        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	        // Cancel starts disabled, so isCanceled stays false unless something enables the
	        // public button.
	        dialog.jButtonCancel.setEnabled(false);
	        dialog.jButtonCancel.addActionListener(new ActionListener() {
	        	public void actionPerformed(ActionEvent e) {
	        		jButtonCancelActionPerformed(e);
	        	}
	        });
			dialog.setTitle(title);
			dialog.jProgressBar.setIndeterminate(true);
			dialog.jLabelNote.setText(note);
			dialog.showDialog();
		}
	}
	
	private synchronized void jButtonCancelActionPerformed(ActionEvent event) {
		isCanceled = true;
	}
	
	public void close()
	{
		if (dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
			dialog = null;
		}
	}
	public synchronized boolean isCanceled() {
		// While no dialog is shown, this returns false even after an earlier cancel.
		if (dialog == null) {
	        return false;
		}
        return isCanceled;
    }
	public void setNote(String str) {
		note = str;
		if (dialog != null) {
			dialog.jLabelNote.setText(str);
		}
	}
	public String getNote() {
		return note;
	}
}
