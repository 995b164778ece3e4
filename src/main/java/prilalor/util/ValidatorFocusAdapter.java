/*
 * On focus loss, asks the wizard checker panel to validate the component that lost focus; the
 * event source must be a JComponent or the cast fails.
 */
package prilalor.util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

import prilalor.ui.wizard.WtCheckerPanel;

public class ValidatorFocusAdapter extends FocusAdapter {

	private WtCheckerPanel _viewPan = null;
	
	public ValidatorFocusAdapter(WtCheckerPanel viewPan){
		_viewPan = viewPan;
	}
	
	public void focusLost(FocusEvent e) {
		JComponent jc = (JComponent)e.getSource();
		_viewPan.validateComponents(jc);
	}
}
