/*
 * Button strip used by WtComponentDialog, with an error label and a progress bar on the left and a
 * hidden Clear button, OK and Close on the right. The buttons are public so that the dialog can
 * attach its own listeners. Error text sent through UINotify or setErrorMsg disables OK until the
 * text is cleared, and setCloseErrorMsg reports a failed background action.
 */
package prilalor.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;
import prilalor.util.UINotifyTarget;

/**
 * dialog功能面板 management dialog的ok、close按钮面板组件 确认完了的错误信息显示组件的位置
 */
public class WtFunctionPanel extends JPanel implements UINotifyTarget
{
	private static final long serialVersionUID = 1L;
	private JLabel errLabel = new JLabel();
	private JPanel btnPanel = new JPanel();
	private JPanel jPanel1 = new JPanel();
	public JButton closeBtn = new JButton();
	public JButton okBtn = new JButton();
	public JButton clearBtn = new JButton();
	private JProgressBar progressBar = new JProgressBar();
	/*
	 *  コンストラクタ
	 */
	public WtFunctionPanel()
	{
		closeBtn.setText(I18N.getString("WtFunctionPanel.Close"));
		closeBtn.setMnemonic(I18N.getMnemonic("mnemonic.Close"));
		okBtn.setText(I18N.getString("WtFunctionPanel.OK"));
		okBtn.setMnemonic(I18N.getMnemonic("mnemonic.OK"));
		clearBtn.setText(I18N.getString("WtFunctionPanel.Clear"));
		clearBtn.setMnemonic(I18N.getMnemonic("mnemonic.Clear"));
		errLabel.setText("");
		errLabel.setVisible(false);
		
		progressBar.setVisible(false);
		// The bar starts hidden and indeterminate; WtComponentDialog shows it while its task runs.
		progressBar.setIndeterminate(true);
		jPanel1.setLayout(new BorderLayout());
		jPanel1.add(errLabel, BorderLayout.WEST);
		jPanel1.add(progressBar, BorderLayout.CENTER);
		//layout
		this.setLayout(new BorderLayout(5, 10));
		this.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
		this.add(jPanel1, BorderLayout.CENTER);
		
		// Axis 0 is BoxLayout.X_AXIS; the leading glue pushes the buttons to the right edge.
		btnPanel.setLayout(new BoxLayout(btnPanel, 0));
		btnPanel.add(Box.createHorizontalGlue());
		btnPanel.add(clearBtn);
		// Clear is hidden by default, so it must be made visible before it can be used.
		clearBtn.setVisible(false);
		btnPanel.add(Box.createHorizontalStrut(5));
		btnPanel.add(okBtn);
		btnPanel.add(Box.createHorizontalStrut(5));
		btnPanel.add(closeBtn);
		btnPanel.add(Box.createHorizontalStrut(10));
		this.add(btnPanel, BorderLayout.EAST);
	}
	
	/* (non Javadoc)
	 * @see prilalor.util.UINotifyTarget#UINotify(java.lang.String)
	 */
	public void UINotify(String message)
	{
		setErrorMsg(message);
	}
	
	public void setProgressVisible(boolean visible) {
		progressBar.setVisible(visible);
	}
	
	public void setProgressValue(int num) {
		progressBar.setValue(num);
	}
	
	/*
	 *  确认完了错误信息显示组件的位置
	 */
	public void setErrorMsg(String errMsg)
	{
		// Null and "" both count as no error; any other text is shown in red, with a tooltip
		// holding the same text.
		if ((errMsg == null) || (errMsg.equals("")))
		{
			errLabel.setText("");
			errLabel.setToolTipText("");
			errLabel.setVisible(false);
			okBtn.setEnabled(true);
		}
		else
		{
			errLabel.setText(errMsg);
			errLabel.setToolTipText(errMsg);
			errLabel.setVisible(true);
			errLabel.setForeground(Color.RED);
			okBtn.setEnabled(false);
		}
	}
	
	public void setCloseErrorMsg(String errMsg)
	{
		// Unlike setErrorMsg, this leaves OK's enabled state alone and hides the progress bar.
		// Close and the label are first passed to MyComponentUtil.enableComponent.
		MyComponentUtil.enableComponent(0, closeBtn);
		MyComponentUtil.enableComponent(0, errLabel);
		progressBar.setVisible(false);
		errLabel.setText(errMsg);
		errLabel.setToolTipText(errMsg);
		errLabel.setVisible(true);
		errLabel.setForeground(Color.RED);
	}
}
