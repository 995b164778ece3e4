/*
 * Keeps a dialog listing mirrors that cluster nodes report as waiting, refreshed in the background
 * from server events. update receives events as an Observer and, for a few event codes, puts the
 * event's node on a static blocking queue. The thread started in the constructor takes nodes from
 * that queue and runs a SwingUpdateThread for each on the Swing event thread. That step fetches
 * the node's waiting list over XML-RPC, merges it into the list model, shows or hides the dialog,
 * and queues the node again after ten seconds while it still reports waiting mirrors. List changes
 * are sent to the parent MainUI as a Boolean, and the user can force a listed mirror online.
 */
package prilalor.ui;

import java.text.MessageFormat;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.main.WtEvent;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.xmlrpc.WtXmlRpcClient;

public class MirrorWaitingDialog extends WtDialog implements Observer, Runnable {
	private static final long serialVersionUID = 868635130836297700L;

	/** Creates new form MirrorWaitingDialog */
	public MirrorWaitingDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		// Right-click menu with a single item that forces the selected mirror online, the same
		// action as a double-click.
		popMenu = new javax.swing.JPopupMenu();
		forceOnlineMenuItem = new javax.swing.JMenuItem(I18N.getString("MirrorWaitingDialog.ForceOnline"));
		forceOnlineMenuItem.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				forceOnlineMirror();
			}
		});
		popMenu.add(forceOnlineMenuItem);

		initComponents();
		jLabelNotice.setText(I18N.getString("MirrorWaitingDialog.Notice"));
		// The parent must be a MainUI, since it is cast and registered as the observer told
		// whether waiting mirrors remain. The thread started next runs this dialog's run loop.
		obs.addObserver((MainUI) parent);
		(new Thread(this, "MirrorWaitingDialog")).start();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jScrollPane1 = new javax.swing.JScrollPane();
		jListMirrors = new javax.swing.JList<WaitingMirror>();
		jButtonHide = new javax.swing.JButton();
		jLabelNotice = new javax.swing.JLabel();
		jLabelList = new javax.swing.JLabel();

		setTitle(I18N.getString("MirrorWaitingDialog.Title"));

		jListMirrors.setModel(this.waitingMirrorListModel);
		jListMirrors.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jListMirrors.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jListMirrorsMouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(jListMirrors);

		jButtonHide.setMnemonic(I18N.getMnemonic("mnemonic.Close"));
		jButtonHide.setText(I18N.getString("MirrorWaitingDialog.Hide"));
		jButtonHide.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonHideActionPerformed(evt);
			}
		});

		jLabelNotice.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabelNotice.setLabelFor(jButtonHide);
		jLabelNotice.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		jLabelNotice.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		jLabelNotice.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

		jLabelList.setText(I18N.getString("MirrorWaitingDialog.MirrorResourceList"));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
		        layout.createSequentialGroup().addContainerGap().addGroup(
		                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
		                        javax.swing.GroupLayout.Alignment.TRAILING,
		                        layout.createSequentialGroup().addComponent(jLabelNotice, javax.swing.GroupLayout.DEFAULT_SIZE, 606, Short.MAX_VALUE).addGap(10, 10, 10).addComponent(
		                                jButtonHide)).addComponent(jLabelList, javax.swing.GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE).addComponent(
		                        jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
		        layout.createSequentialGroup().addContainerGap().addComponent(jLabelList).addPreferredGap(
		                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 104,
		                javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(
		                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
		                        layout.createSequentialGroup().addComponent(jButtonHide).addGap(30, 30, 30)).addGroup(
		                        layout.createSequentialGroup().addComponent(jLabelNotice, javax.swing.GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE).addContainerGap()))));

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void jButtonHideActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonHideActionPerformed
		this.setVisible(false);
	}// GEN-LAST:event_jButtonHideActionPerformed

	private void jListMirrorsMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jListMirrorsMouseClicked
		// A right-click counts only when the modifiers equal BUTTON3_MASK exactly. The row nearest
		// the pointer is selected first so the menu acts on it; an empty list gives index -1 and
		// no menu.
		if (evt.getModifiers() == java.awt.event.MouseEvent.BUTTON3_MASK) {
			int index = jListMirrors.locationToIndex(evt.getPoint());
			if (index >= 0) {
				jListMirrors.setSelectedIndex(index);
				popMenu.show(jListMirrors, evt.getX(), evt.getY());
			}
		} else if (evt.getClickCount() == 2) {
			// Any other double-click forces the currently selected mirror online.
			forceOnlineMirror();
		}
	}// GEN-LAST:event_jListMirrorsMouseClicked

	/**
	 * Asks for confirmation, then asks the mirror's node over XML-RPC to bring the mirror online
	 * by name and UID. An XmlRpcException is logged and counted as failure, so the user sees the
	 * failure message. On success the entry is removed; when the list becomes empty the dialog
	 * hides and MainUI is told that no mirrors wait.
	 */
	private void forceOnlineMirror() {
		Object obj = jListMirrors.getSelectedValue();
		// Does nothing when no row is selected, since getSelectedValue then returns null.
		if (obj instanceof WaitingMirror) {
			WaitingMirror wm = (WaitingMirror) obj;
			String nodeid = wm.nodeName;
			String mirror_name = wm.mirrorName;
			int r = JOptionPane.showConfirmDialog(this, MessageFormat.format(I18N.getString("MirrorWaitingDialog.ForceOnlineMirror{0}_in_node{1}"), mirror_name, nodeid));
			// Only YES proceeds; NO, Cancel or closing the confirm dialog do nothing.
			if (r == JOptionPane.YES_OPTION) {
				int hostindex = WtXmlRpcClient.getHostIndex(nodeid);
				boolean ok = false;
				try {
					ok = WtXmlRpcClient.ForceMirrorOnline(nodeid, hostindex, mirror_name, wm.mirrorUID);
				} catch (XmlRpcException e) {
					MyLogger.log(Level.SEVERE, "Try to get ForceMirrorOnline throws exception: " + e);
				}
				if (!ok) {
					JOptionPane.showMessageDialog(this, I18N.getString("MirrorWaitingDialog.ForceOnline_fail"));
				} else {
					this.waitingMirrorListModel.removeElement(wm);
					if (waitingMirrorListModel.size() <= 0) {
						setVisible(false);
						NotifyMainUIToolBar();
					}
				}
			}
		}
	}

	/**
	 * Sends true while the list still has entries and false once it is empty.
	 */
	private void NotifyMainUIToolBar() {
		Boolean has_waiting_mirror = new Boolean(waitingMirrorListModel.size() > 0);
		obs.notifyObservers(has_waiting_mirror);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButtonHide;
	private javax.swing.JLabel jLabelList;
	private javax.swing.JLabel jLabelNotice;
	private javax.swing.JList<WaitingMirror> jListMirrors;
	private javax.swing.JScrollPane jScrollPane1;
	// End of variables declaration//GEN-END:variables
	private DefaultListModel<WaitingMirror> waitingMirrorListModel = new DefaultListModel<WaitingMirror>();
	private javax.swing.JPopupMenu popMenu;
	private javax.swing.JMenuItem forceOnlineMenuItem;
	/**
	 * Static, so every dialog instance shares one queue of node names waiting to be refreshed.
	 * update and DelayInsertThread put into it, and run takes from it.
	 */
	private static BlockingQueue<String> nodeQueue = new LinkedBlockingQueue<String>();
	private Observable obs = new MainUINotifer();

	/**
	 * One waiting mirror as reported by a node. The list model finds and removes entries through
	 * equals.
	 */
	public static class WaitingMirror {
		public String nodeName;
		public String mirrorName;
		public int mirrorUID;
		public long waitingTime;
		public static WaitingMirrorComparator comparator = new WaitingMirrorComparator();

		@Override
		public boolean equals(Object wm) {
			if (wm instanceof WaitingMirror) {
				return this.mirrorUID == ((WaitingMirror) wm).mirrorUID && this.nodeName.endsWith(((WaitingMirror) wm).nodeName);
			} else {
				return false;
			}
		}

		@Override
		public String toString() {
			// waitingTime is divided by 1000 with integer division, so a value of 2500 is shown as
			// 2.
			return MessageFormat.format(I18N.getString("MirrorWaitingDialog.WaitingMirrorAtNode"), mirrorName, nodeName, waitingTime / 1000);
		}

		private static class WaitingMirrorComparator implements Comparator<WaitingMirror> {
			public int compare(WaitingMirror wm1, WaitingMirror wm2) {
				return wm1.mirrorUID == wm2.mirrorUID ? 0 : 1;
			}
		}
	}

	public class MainUINotifer extends Observable {
		public void notifyObservers(Object obj) {
			// setChanged must come first, because Observable only notifies its observers while its
			// changed flag is set; the notification clears the flag again.
			setChanged();
			super.notifyObservers(obj);
		}
	}

	/**
	 * Although it extends Thread, it is handed to SwingUtilities.invokeLater, so its run method
	 * executes on the Swing event thread. That is where the list model and the dialog are changed.
	 */
	class SwingUpdateThread extends Thread {
		public SwingUpdateThread(String clusterName) {
			_source = clusterName;
		}

		private String _source;

		public void run() {
			boolean has_added = false;
			boolean has_waiting = false;
			String nodeid = _source;
			int hostindex = WtXmlRpcClient.getHostIndex(nodeid);
			try {
				// The raw Vector from the server is treated as a list of WaitingMirror entries by
				// updatingMirrorList.
				Vector waitingMirrors = WtXmlRpcClient.getWaitingMirrorList(nodeid, hostindex);
				has_waiting = waitingMirrors.size() > 0;
				has_added = updatingMirrorList(nodeid, waitingMirrors);
				// The dialog is positioned and shown only when a new entry appears, so refreshed
				// waiting times alone do not pop it up. It hides once no entries remain.
				if (has_added) {
					positionDialog();
					setVisible(true);
				} else if (waitingMirrorListModel.size() <= 0) {
					setVisible(false);
				}
				// A node that still reports waiting mirrors is polled again through
				// DelayInsertThread, unless it is already queued.
				if (has_waiting && !nodeQueue.contains(nodeid)) {
					(new DelayInsertThread(nodeid)).start();
				}
			} catch (XmlRpcException e) {
				MyLogger.log(Level.SEVERE, "Try to get WaitingMirror throws exception: " + e);
			}
		}

	}

	class DelayInsertThread extends Thread {
		DelayInsertThread(String node) {
			this.node = node;
		}

		String node;

		/**
		 * Waits ten seconds and then queues the node. If the sleep is interrupted, the
		 * interruption is logged and the node is queued at once. The queue is unbounded, so put
		 * does not block.
		 */
		public void run() {
			try {
				Thread.sleep(10000L);
			} catch (InterruptedException e) {
				MyLogger.log(Level.SEVERE, "nodeQueue.put throws exception: " + e);
			}

			try {
				nodeQueue.put(node);
			} catch (InterruptedException e) {
				MyLogger.log(Level.SEVERE, "nodeQueue.put throws exception: " + e);
			}
		}
	}

	/**
	 * Each WtEvent with one of the listed codes queues its source node, unless that node is
	 * already in the queue. Every other argument is ignored.
	 */
	public void update(Observable o, Object arg) {
		String source = "";
		if (arg instanceof WtEvent) {
			WtEvent event = (WtEvent) arg;
			// server notices after which the node's waiting mirror list is queried again
			if (event.getCode() == 268470064 || event.getCode() == 268470065
			        || event.getCode() == 268470066) {
				source = event.getNodeSource();
			} else {
				return;
			}
		} else {
			return;
		}
		if (!nodeQueue.contains(source)) {
			try {
				nodeQueue.put(source);
			} catch (InterruptedException e) {
				MyLogger.log(Level.SEVERE, "nodeQueue.put throws exception: " + e);
			}
		}
	}

	/**
	 * Consumer loop that never exits: each node taken from the queue gets one SwingUpdateThread
	 * scheduled on the event thread. An interruption is logged and the loop carries on.
	 */
	public void run() {
		String node = "";
		while (true) {
			try {
				node = nodeQueue.take();
				SwingUtilities.invokeLater(new SwingUpdateThread(node));
			} catch (InterruptedException e) {
				MyLogger.log(Level.SEVERE, "nodeQueue.take throws exception: " + e);
			}
		}
	}

	/**
	 * Merges one node's reported list into the model and returns whether any entry was new.
	 * Entries already present only get their waitingTime updated, and entries of this node that
	 * the server no longer reports are removed. Entries of other nodes stay.
	 */
	private boolean updatingMirrorList(String nodeName, Vector<WaitingMirror> waitingMirrors) {
		int index = jListMirrors.getSelectedIndex();

		boolean has_added = false, list_changed = false;
		for (WaitingMirror wm : waitingMirrors) {
			// indexOf matches entries through WaitingMirror.equals.
			int i = waitingMirrorListModel.indexOf(wm);
			if (i == -1) {
				has_added = true;
				waitingMirrorListModel.addElement(wm);
				list_changed = true;
			} else {
				WaitingMirror old = waitingMirrorListModel.get(i);
				old.waitingTime = wm.waitingTime;
				// Setting the same element back makes the model fire a change event, so the row
				// shows the new time.
				waitingMirrorListModel.set(i, old);
			}
		}
		// Iterates over an array copy so entries can be removed from the model during the loop.
		for (Object o : waitingMirrorListModel.toArray()) {
			if (!(o instanceof WaitingMirror)) {
				continue;
			}
			WaitingMirror wm = (WaitingMirror) o;
			if (wm.nodeName.equals(nodeName)) {
				if (waitingMirrors.indexOf(wm) == -1) {
					waitingMirrorListModel.removeElement(wm);
					list_changed = true;
				}
			}
		}
		// Restores the earlier selection, clamped to the new size. For example, with row 3
		// selected and two rows left, row 1 is selected.
		if (index >= 0) {
			int size = waitingMirrorListModel.getSize();
			if (size > 0) {
				if (index < size) {
					jListMirrors.setSelectedIndex(index);
				} else {
					jListMirrors.setSelectedIndex(size - 1);
				}
			}
		}
		// MainUI is notified only when rows were added or removed, not when only times changed.
		if (list_changed) {
			NotifyMainUIToolBar();
		}
		return has_added;
	}

}
