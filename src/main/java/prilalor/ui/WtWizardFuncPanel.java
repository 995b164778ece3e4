/*
 * Button strip for a wizard step, with an error label and a progress bar on the left and Prev,
 * Next, Finish and Cancel on the right, all disabled at first. The buttons, the progress bar and
 * the canNext and canFinish flags are public, so the owning wizard drives them directly. Error
 * text sent through UINotify or setErrorMsg disables Next and Finish, and clearing it restores
 * both buttons from the two flags.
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
import prilalor.util.UINotifyTarget;

/**
 * dialog功能面板 management dialog的 上一步，下一步，完成，取消按钮面板 确认完了的错误信息显示组件的位置
 */
public class WtWizardFuncPanel extends JPanel implements UINotifyTarget
{
	private static final long serialVersionUID = 1L;
	private JLabel errLabel = new JLabel();
	private JPanel btnPanel = new JPanel();
	private JPanel jPanel1 = new JPanel();
	
	public JButton prevBtn = new JButton();
	public JButton nextBtn = new JButton();
	public JButton finishBtn = new JButton();
	public JButton cancelBtn = new JButton();
	public JProgressBar progressBar = new JProgressBar();
	
	/**
	 * setErrorMsg reads these flags when an error is cleared, so they must hold the wanted Next
	 * and Finish states before that call. By default Next is allowed and Finish is not.
	 */
	public boolean canNext = true;
	public boolean canFinish = false;
	
	public WtWizardFuncPanel()
	{
		prevBtn.setText(I18N.getString("WtWizardFuncPanel.Prev"));  
		prevBtn.setMnemonic(I18N.getMnemonic("mnemonic.Prev"));
		// All four buttons stay disabled until the wizard enables them.
		prevBtn.setEnabled(false); //default
		nextBtn.setText(I18N.getString("WtWizardFuncPanel.Next"));
		nextBtn.setMnemonic(I18N.getMnemonic("mnemonic.Next"));
		nextBtn.setEnabled(false); //default
		finishBtn.setText(I18N.getString("WtWizardFuncPanel.Finish"));
		finishBtn.setMnemonic(I18N.getMnemonic("mnemonic.Finish"));
		finishBtn.setEnabled(false); //default
		cancelBtn.setText(I18N.getString("WtWizardFuncPanel.Cancel"));
		cancelBtn.setMnemonic(I18N.getMnemonic("mnemonic.Cancel"));
		cancelBtn.setEnabled(false); //default
		errLabel.setText("");
		errLabel.setVisible(false);
		
		progressBar.setVisible(false);
		progressBar.setIndeterminate(true);
		jPanel1.setLayout(new BorderLayout());
		jPanel1.add(errLabel, BorderLayout.WEST);
		jPanel1.add(progressBar, BorderLayout.CENTER);
		//layout
		this.setLayout(new BorderLayout(0, 10));
		this.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
		this.add(jPanel1, BorderLayout.CENTER);
		
		// Axis 0 is BoxLayout.X_AXIS; the leading glue pushes the buttons to the right edge.
		btnPanel.setLayout(new BoxLayout(btnPanel, 0));
		btnPanel.add(Box.createHorizontalGlue());
		btnPanel.add(prevBtn);
		btnPanel.add(Box.createHorizontalStrut(5));
		btnPanel.add(nextBtn);
		btnPanel.add(Box.createHorizontalStrut(5));
		btnPanel.add(finishBtn);
		btnPanel.add(Box.createHorizontalStrut(5));
		btnPanel.add(cancelBtn);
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
	
	/*
	 *  确认完了错误信息显示组件的位置
	 */
	public void setErrorMsg(String errMsg)
	{
		// Null and "" both mean no error. Neither branch changes Prev or Cancel.
		if ((errMsg == null) || (errMsg.equals("")))
		{
			errLabel.setText("");
			errLabel.setToolTipText("");
			errLabel.setVisible(false);
			nextBtn.setEnabled(canNext);
			finishBtn.setEnabled(canFinish);
		}
		else
		{
			errLabel.setText(errMsg);
			errLabel.setToolTipText(errMsg);
			errLabel.setVisible(true);
			errLabel.setForeground(Color.RED);
			nextBtn.setEnabled(false);
			finishBtn.setEnabled(false);
		}
	}
}
