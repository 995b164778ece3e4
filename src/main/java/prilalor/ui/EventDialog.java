/*
 * Shows one event's code, level, time, source node and message in read-only fields of a dialog
 * that an OK button closes. The constructor first builds all components in initComponents and only
 * then fills them from the event, so the fields exist before the setText calls. The layout is
 * fixed in GroupLayout, and pack sizes the dialog once.
 */
package prilalor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import prilalor.main.WtEvent;
import prilalor.util.I18N;

/**
 * 事件显示框
 */
public class EventDialog extends WtDialog {

	private static final long serialVersionUID = 1L;
	
	private JButton jButtonOK;
	private JLabel jLabelEventCode;
	private JLabel jLabelEventCode1;
	private JLabel jLabelEventLevel;
	private JLabel jLabelTimeStamp;
	private JScrollPane jScrollPane1;
	private JTextArea jTextAreaMsg;
	private JTextField jTextFieldEventCode;
	private JTextField jTextFieldEventLevel;
	private JTextField jTextFieldEventNode;
	private JTextField jTextFieldTimeStamp;

	private JTable _table;
	private WtEvent _event;

	public EventDialog(JFrame frame, JTable table, WtEvent event) {
		super(frame);
		initComponents();
		// 设置数据
		_table=table;
		_event=event;
		// The code is shown in hexadecimal without a prefix; for example, 255 appears as ff.
		jTextFieldEventCode.setText(Integer.toHexString(_event.getCode()));
		jTextFieldEventLevel.setText(_event.getLevel().toString());
		// The timestamp is the event's own formatted date string, taken as is.
		jTextFieldTimeStamp.setText(event.getDateString());
		jTextFieldEventNode.setText(_event.getNodeSource());
		jTextAreaMsg.setText(_event.getMsg());
	}

	/**
	 * Creates the widgets, sets localized texts from I18N keys, makes every text component
	 * read-only and arranges them.
	 */
	private void initComponents() {
		jLabelEventCode = new JLabel();
		jTextFieldEventCode = new JTextField();
		jLabelEventLevel = new JLabel();
		jTextFieldEventLevel = new JTextField();
		jLabelTimeStamp = new JLabel();
		jTextFieldTimeStamp = new JTextField();
		jScrollPane1 = new JScrollPane();
		jTextAreaMsg = new JTextArea();
		jButtonOK = new JButton();
		jTextFieldEventNode = new JTextField();
		jLabelEventCode1 = new JLabel();

		setTitle(I18N.getString("EventDialog.Event_Detail"));

		jLabelEventCode.setText(I18N.getString("EventDialog.Event_Code"));

		jTextFieldEventCode.setEditable(false);

		jLabelEventLevel.setText(I18N.getString("EventDialog.Event_Level"));

		jTextFieldEventLevel.setEditable(false);

		jLabelTimeStamp.setText(I18N.getString("EventDialog.TimeStamp"));

		jTextFieldTimeStamp.setEditable(false);

		// A 20-column, 5-row text area inside a scroll pane gives the message its preferred size,
		// and longer text scrolls.
		jTextAreaMsg.setColumns(20);
		jTextAreaMsg.setEditable(false);
		jTextAreaMsg.setRows(5);
		jScrollPane1.setViewportView(jTextAreaMsg);

		jButtonOK.setText(I18N.getString("EventDialog.OK"));
		jButtonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonOKActionPerformed(evt);
			}
		});

		jTextFieldEventNode.setEditable(false);

		// This label belongs to the node field.
		jLabelEventCode1.setText(I18N.getString("EventDialog.Event_Node"));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally, a left column pairs the code and node labels with their fields, a middle
		// column right-aligns the level and timestamp labels, and a right column holds their
		// fields. All fields stretch. The message pane spans the full width, and the OK button,
		// fixed at 103 pixels, sits at the right edge.
		layout.setHorizontalGroup(layout.createParallelGroup(
				Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(
										Alignment.LEADING)
										.addGroup(
												layout.createSequentialGroup()
														.addGroup(
																layout.createParallelGroup(
																		Alignment.TRAILING)
																		.addGroup(
																				layout.createSequentialGroup()
																						.addGap(2,
																								2,
																								2)
																						.addComponent(
																								jLabelEventCode)
																						.addPreferredGap(
																								ComponentPlacement.RELATED)
																						.addComponent(
																								jTextFieldEventCode,
																								GroupLayout.DEFAULT_SIZE,
																								194,
																								Short.MAX_VALUE))
																		.addGroup(
																				layout.createSequentialGroup()
																						.addComponent(
																								jLabelEventCode1)
																						.addPreferredGap(
																								ComponentPlacement.RELATED)
																						.addComponent(
																								jTextFieldEventNode,
																								GroupLayout.DEFAULT_SIZE,
																								196,
																								Short.MAX_VALUE)))
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addGroup(
																layout.createParallelGroup(
																		Alignment.LEADING)
																		.addComponent(
																				jLabelEventLevel,
																				Alignment.TRAILING)
																		.addComponent(
																				jLabelTimeStamp,
																				Alignment.TRAILING))
														.addPreferredGap(
																ComponentPlacement.UNRELATED)
														.addGroup(
																layout.createParallelGroup(
																		Alignment.TRAILING)
																		.addComponent(
																				jTextFieldTimeStamp,
																				GroupLayout.DEFAULT_SIZE,
																				195,
																				Short.MAX_VALUE)
																		.addComponent(
																				jTextFieldEventLevel,
																				GroupLayout.DEFAULT_SIZE,
																				195,
																				Short.MAX_VALUE)))
										.addComponent(jScrollPane1,
												GroupLayout.DEFAULT_SIZE, 547,
												Short.MAX_VALUE)
										.addComponent(jButtonOK,
												Alignment.TRAILING,
												GroupLayout.PREFERRED_SIZE, 103,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
		// Vertically, the first row holds code and level and the second holds timestamp and node,
		// each aligned on the text baseline. Below them come the message pane at a fixed 106
		// pixels, the OK button, and a bottom gap that absorbs extra height.
		layout.setVerticalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												Alignment.BASELINE)
												.addComponent(jLabelEventCode)
												.addComponent(
														jTextFieldEventCode,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabelEventLevel)
												.addComponent(
														jTextFieldEventLevel,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(
												Alignment.BASELINE)
												.addComponent(
														jTextFieldTimeStamp,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabelTimeStamp)
												.addComponent(jLabelEventCode1)
												.addComponent(
														jTextFieldEventNode,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(jScrollPane1,
										GroupLayout.PREFERRED_SIZE, 106,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(jButtonOK)
								.addContainerGap(GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
		// pack sizes the dialog to the preferred sizes the layout computes.
		pack();
	}

	/**
	 * OK only disposes the dialog; nothing is saved.
	 */
	private void jButtonOKActionPerformed(ActionEvent evt) {
		dispose();
	}
}
