/*
 * Extends JDialog with owner tracking, key bindings and placement. Each full constructor stores
 * the owner in parentWindow and binds Escape to dispose. showDialog packs the dialog, centers it
 * over parentWindow while keeping it on screen, then shows it as non-resizable. Optional Escape
 * and Enter bindings call the empty ActiveCloseButton and ActiveDefaultButton hooks, which
 * subclasses override. addNotify grows the dialog by its insets one time only.
 */
package prilalor.ui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class WtDialog extends JDialog implements WindowConstants {
	private static final long serialVersionUID = 1L;
	protected Window parentWindow = null;
    
    /**
     * Read once when the class loads, so positionDialog does not see later changes to the screen
     * resolution.
     */
    private static final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    
    private KeyStroke EnterkeyStroke = null;
    private KeyStroke ESCkeyStroke = null;
    private boolean fComponentsAdjusted = false;  
    /*
        *  全機能を実装したコンストラクタ
        *  @param owner 　親のコンテナ
        *  @param title 　ダイアログのタイトル
        *  @param modal 　モーダルかどうか
     */
    public WtDialog(Dialog owner, String title, boolean modal)
    {
    	super(owner, title, modal);
    	parentWindow = owner;
    	addEscHandle();
    }
    
    /*
	 *  リファレンス用のコンストラクタ
     *  @param owner 　親のコンテナ
     *  @param title 　ダイアログのタイトル
     *  @param modal 　モーダルかどうか
     */
    public WtDialog(Frame owner, String title, boolean modal)
    {
    	super(owner, title, modal);
    	parentWindow = owner;
    	addEscHandle();
    }

    public WtDialog() {
    	this(new Frame(), null, false);
    }
    
    public WtDialog(Frame owner) {
    	this(owner, null, false);
    }
    
    public WtDialog(Frame owner, boolean modal) {
    	this(owner, null, modal);
    }
    
    public WtDialog(Frame owner, String title) {
    	this(owner, title, false);
   	}
    
    public WtDialog(Dialog owner) {
    	this(owner, null, false);
   	}
    
    public WtDialog(Dialog owner, boolean modal) {
    	this(owner, null, modal);
   	}    
    
    public WtDialog(Dialog owner, String title) {
    	this(owner, title, false);
   	}
    
    
    protected void addEscHandle() {
    	JRootPane rootPane = this.getRootPane();

		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape work wherever focus sits inside the
		// dialog.
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
	    						KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	    						"escape");
    	rootPane.getActionMap().put("escape", new AbstractAction(){
							public void actionPerformed(ActionEvent e) {
								dispose();
							}});
    }
    
    /*
	 *  このウィンドウを親の中央に配置する
     */
    public void positionDialog()
	{
		// Needs parentWindow to be non-null, so it has to run before dispose clears it. Example:
		// an owner at (100,100) sized 800x600 and a dialog of 400x300 give x = 100 + 200 = 300 and
		// y = 100 + 150 = 250.
		Rectangle rcOwner = parentWindow.getBounds();
		Rectangle rcThisWindow = this.getBounds();
		
		int y_offset = (rcOwner.height - rcThisWindow.height) / 2;	//根据主窗口位置计算
		int x = rcOwner.x + ((rcOwner.width - rcThisWindow.width) / 2);
		int y = rcOwner.y + y_offset;

		x = x < 0 ? 0 : x;
		y = y < 0 ? 0 : y;
		
		// A dialog that would run past the right screen edge is moved back so that its right edge
		// meets the screen edge.
		if ((x + rcThisWindow.width) > screen.width)
			x = screen.width - rcThisWindow.width;

		// These are the fallback margins: 10 pixels on the right and 50 below for a title bar or
		// taskbar. A dialog that still crosses either margin is centered on the screen instead.
		int pixel = 10;
		int titleTaskbarHeight = 50;
		
		// 超出屏幕时显示在屏幕中央
		if (((x + rcThisWindow.width + pixel) > screen.width) ||
			((y + rcThisWindow.height + titleTaskbarHeight) > screen.height))
		{
			x = (screen.width - rcThisWindow.width) / 2;
			y = (screen.height - rcThisWindow.height) / 2;
			x = x < 0 ? 0 : x;
			y = y < 0 ? 0 : y;
		}

		//再次将起点坐标限制为非负
		if (x < 0)
			x = 0;
		
		if (y < 0)
			y = 0;

		this.setLocation(x, y);

	}
    
    /**
     *  模块对话框的显示
     */
    public void showDialog()
    {
        // pack has to come first so that positionDialog reads the final size from getBounds.
        pack();
        positionDialog();
        setResizable(false);
        setVisible(true);
    }
    
	/**
	 *  重写的dispose（）
	 */
	public void dispose() {
	try {
		super.dispose();
		// parentWindow is cleared only when the superclass dispose succeeds.
		parentWindow = null;
	}catch(java.lang.IllegalStateException e){
	}
    }
	
    public void initJComponent() {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
    
    /**
     * Unlike addEscHandle, this routes Escape to the ActiveCloseButton hook, which does nothing
     * here, whenever the window has focus.
     */
    public void MakeEscapeKeyEnable() {
		this.ESCkeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		if (ESCkeyStroke != null)
			this.getRootPane().registerKeyboardAction(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						ActiveCloseButton();
					} }, ESCkeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    
    public void MakeEscapeKeyDisable() {
    	if (ESCkeyStroke != null)
    		this.getRootPane().unregisterKeyboardAction(ESCkeyStroke);
    	// The stored keystroke is cleared too, so a second call does nothing.
    	ESCkeyStroke = null;
    }
    
    public void ActiveCloseButton() {} //only for derive class 
    
    /**
     * Enter anywhere in the focused window calls ActiveDefaultButton, which is empty here.
     */
    public void MakeEnterKeyEnable() {
    	EnterkeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    	if (EnterkeyStroke != null)
    		getRootPane().registerKeyboardAction(
    			new java.awt.event.ActionListener() {
    				public void actionPerformed(java.awt.event.ActionEvent e) {
    					ActiveDefaultButton(); } }, EnterkeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    
    public void MakeEnterKeyDisable() {
		if (EnterkeyStroke != null)
			getRootPane().unregisterKeyboardAction(EnterkeyStroke);
		
		EnterkeyStroke = null;
    }
    
    public void ActiveDefaultButton() {} //only for derive class 
    
	/**
	 * fComponentsAdjusted limits the adjustment to the first addNotify. Example: a 300x200 size
	 * with insets left 4, right 4, top 30 and bottom 4 becomes 308x234, and each direct child
	 * moves by (4, 30).
	 */
	public void addNotify()
	{
		super.addNotify();
		Dimension size = getSize();
		
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);
		Component components[] = getComponents();
	
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

}
