/*
 * Abstract dialog that hosts a component panel, created by reflection, together with a function
 * panel that has OK, Clear and Close buttons, and runs the chosen action off the event thread. A
 * button press goes through SymAction to okbtn_clicked, which asks a synchronous "Clicking" hook
 * whether to go on, then locks the dialog, shows progress and starts a Task. The Task calls the
 * matching "Clicked" hook in the background and sets progress, which propertyChange forwards to
 * the progress bar. When the Task finishes, doneProgress decides between disposing and reporting
 * an error, and dispose removes the listeners that initListenerAndPanel added.
 */
package prilalor.ui;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import prilalor.ui.InfoViewPanel.InfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;

/**
 * 包括ComponentPanel和FunctionPanel的Dialog
 * 满足了OK的时候的Progress显示
 */
public abstract class WtComponentDialog extends WtDialog implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;

	//panel
	private SymWindow aSymWindow;
	private SymAction lSymAction;
	protected InfoViewPanel componentPanel = null;
	protected WtFunctionPanel funcPanel = new WtFunctionPanel();
	protected WtUILine horizontalLine1 = new WtUILine(WtUILine.HORIZONTAL_LINE);
	
	/**
	 * panelClass must be an InfoViewPanel with an accessible no-argument constructor; if
	 * newInstance fails, the exception is only printed and componentPanel stays null for the
	 * addNotifyPanel call.
	 */
	private void initListenerAndPanel(Class panelClass) {
		//panel 初期化
		aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		lSymAction = new SymAction();
		funcPanel.closeBtn.addActionListener(lSymAction);
		funcPanel.clearBtn.addActionListener(lSymAction);
		funcPanel.okBtn.addActionListener(lSymAction);
		try {
			componentPanel = (InfoViewPanel) panelClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Links the function panel to the component panel; dispose undoes this with
		// removeNotifyPanel.
		componentPanel.addNotifyPanel(funcPanel);
	}
	
	/**
	 * 构造函数
	 * @param arg0 Dialog
	 * @param arg1 标题
	 * @param arg2 是否模态
	 * @param panelClass 要显示的组件
	 */
    public WtComponentDialog(Dialog arg0, String arg1, boolean arg2, Class panelClass) {
    	super(arg0, arg1, arg2);
    	parentWindow = arg0;
    	initListenerAndPanel(panelClass);
    }
    /**
     * 构造函数
     * @param arg0 Frame
     * @param arg1 标题
     * @param arg2 是否模态
     * @param panelClass 要显示的组件
     */
    public WtComponentDialog(Frame arg0, String arg1, boolean arg2, Class panelClass) {
    	super(arg0, arg1, arg2);
    	parentWindow = arg0;
    	initListenerAndPanel(panelClass);
    }
    /**
     * 构造函数
     * @param panelClass 要显示的组件
     */
    public WtComponentDialog(Class panelClass) {
    	// Uses a fresh, unshown Frame as the owner, with no title and non-modal.
    	this(new Frame(), null, false, panelClass);
    }
    /**
     * 构造函数
     * @param frame Frame
     * @param panelClass 要显示的组件
     */
    public WtComponentDialog(Frame frame, Class panelClass) {
    	this(frame, null, false, panelClass);
    }
    /**
     * 构造函数
     * @param frame Frame
     * @param modal 是否模态
     * @param panelClass 要显示的组件
     */
    public WtComponentDialog(Frame frame, boolean modal, Class panelClass) {
    	this(frame, null, modal, panelClass);
    }
    /**
     * 构造函数
     * @param frame Frame
     * @param title 标题
     * @param panelClass 要显示的组件
     */
    public WtComponentDialog(Frame frame, String title, Class panelClass) {
    	this(frame, title, false, panelClass);
    }
    /**
     * 构造函数
     * @param dialog Dialog
     * @param panelClass 要显示的组件
     */
    public WtComponentDialog(Dialog dialog, Class panelClass) {
    	this(dialog, null, false, panelClass);
    }
    /**
     * 构造函数
     * @param dialog Dialog
     * @param modal 是否模态
     * @param panelClass 要显示的组件
     */
    public WtComponentDialog(Dialog dialog, boolean modal, Class panelClass) {
    	this(dialog, null, modal, panelClass);
    }
    /**
     * 构造函数
     * @param dialog Dialog
     * @param title 标题
     * @param panelClass 要显示的组件
     */
    public WtComponentDialog(Dialog dialog, String title, Class panelClass) {
    	this(dialog, title, false, panelClass);
    }

    /**
     * OK/Clear按钮的响应，确认后在后台Task中执行处理
     * @param actionEvent ActionEvent
     * @param fCancelThisDialog true为OK按钮，false为Clear按钮
     */
    private void okbtn_clicked(ActionEvent actionEvent, boolean fCancelThisDialog) {
    	boolean dispose = false;
    	if (fCancelThisDialog == true) {
    		dispose = okbtn_Clicking(actionEvent);
    	} else {
    		dispose = clearbtn_Clicking(actionEvent);
    	}
		// A false answer from the hook leaves the dialog untouched: nothing is locked and no Task
		// starts.
		if (dispose == false) return;
		
    	funcPanel.setProgressVisible(true);
    	funcPanel.setErrorMsg(null);
    	
    	// The dialog stays disabled with a wait cursor while the Task runs; doneProgress restores
    	// the cursor.
    	MyComponentUtil.disableComponent(this);
    	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	Task task = new Task(fCancelThisDialog);
    	task.addPropertyChangeListener(this);
    	task.execute();
    }
    
	public void propertyChange(PropertyChangeEvent ev) {
        // Only "progress" events move the bar; the Task sets 100 once, so the bar jumps straight
        // to full.
        if ("progress" == ev.getPropertyName()) {
        		int progress = (Integer)ev.getNewValue();
            funcPanel.setProgressValue(progress);
        } 
	}
	
    /**
     * Runs on the event thread from Task.done. OK path: the dialog is always disposed, after an
     * error box if the hook returned false. Clear path: true disposes, false keeps the dialog open
     * and shows the message in the function panel.
     */
    public void doneProgress(boolean dispose, boolean isOK) {
		Toolkit.getDefaultToolkit().beep();
		this.setCursor(null);
		
		if (isOK) {
			if (dispose == false) {
				JOptionPane.showMessageDialog(
						this, 
						I18N.getString("WtComponentDialog.Save_configuration_to_cluster_failed"),
						I18N.getString("ERROR"),
						JOptionPane.ERROR_MESSAGE);
			}
			dispose();			
		} else {
			if (dispose == true) {
				dispose();					
			} else {
				funcPanel.setCloseErrorMsg(I18N.getString("WtComponentDialog.Save_configuration_to_cluster_failed"));
			}
		}
	}


    /**
     * The Clicking hooks run on the event thread before the Task. The Clicked hooks run in the
     * background and get a null event, and their result is the dispose flag passed to
     * doneProgress.
     */
    protected boolean okbtn_Clicking(ActionEvent actionEvent) {return true;}
    protected abstract boolean okbtn_Clicked(ActionEvent actionEvent);
    protected boolean clearbtn_Clicking(ActionEvent actionEvent) {return true;}
    protected boolean clearbtn_Clicked(ActionEvent actionEvent) {return true;}

    /**
     * 清除Dialog
     */
    public void dispose() {
    	// An IllegalStateException from the superclass is swallowed, so the listener removal below
    	// still runs.
    	try {
    		super.dispose();
    	} catch (java.lang.IllegalStateException e) {
	}

        this.removeWindowListener(aSymWindow);
        funcPanel.closeBtn.removeActionListener(lSymAction);
        funcPanel.clearBtn.removeActionListener(lSymAction);
        funcPanel.okBtn.removeActionListener(lSymAction);
        componentPanel.removeNotifyPanel(funcPanel);
    }
	
    class SymWindow extends WindowAdapter
    {
        public void windowClosing(WindowEvent event)
        {
            dispose();
        }
    }
    
    class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event)
	    {
	        Object object = event.getSource();
	        // Close disposes at once and skips every hook and the Task.
	        if(object == funcPanel.closeBtn)       dispose();
	        else if (object == funcPanel.clearBtn) okbtn_clicked(event, false);
	        else if(object == funcPanel.okBtn)     okbtn_clicked(event, true);
	    }		
	}

    class Task extends SwingWorker<Void, Void> {
    		
    		/**
    		 * Stays false if the hook throws, because SwingWorker still calls done; on the OK path
    		 * the error box then appears.
    		 */
    		private boolean _dispose = false;
    		private boolean isOK = true;
    		
        public Task(boolean ok) {
        		isOK = ok;
        }
        
        @Override
        public Void doInBackground() {
        		if (isOK) {
        			_dispose = okbtn_Clicked(null);
        		} else {
        			_dispose = clearbtn_Clicked(null);
        		}
            // setProgress fires the "progress" property change that propertyChange receives on the
            // event thread.
            setProgress(100);
            return null;
        }

        @Override
        public void done() {
        		doneProgress(_dispose, isOK);
        }
    }  
}
