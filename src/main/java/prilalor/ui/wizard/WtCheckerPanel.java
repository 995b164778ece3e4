/*
 * Base panel that checks user input: each registered component is paired with a label and a
 * validator, a failing label turns red, and the first error text found is sent to every registered
 * notify target. Registration through addComponentChecker fills the checkers map and attaches the
 * shared focus adapter. Later, validateComponents or firstRoundCheck re-run the validators and
 * refresh the stored messages. Components can be chained through the "LinkedComponents" client
 * property, so that checking one also re-checks the others.
 */
package prilalor.ui.wizard;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import prilalor.util.ComponentValidator;
import prilalor.util.UINotifyTarget;
import prilalor.util.ValidatorFocusAdapter;

public abstract class WtCheckerPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Per-component state: the label to recolor, the validator, and the last error message, which
     * is null while the value passes.
     */
    class ComponentChecker {
	private JLabel _componentLabel;
	private ComponentValidator _checker = null;
	private String _errMsg = null;

	public ComponentChecker(JLabel label, ComponentValidator checker) {
	    _componentLabel = label;
	    _checker = checker;
	}
    }

    protected Vector<UINotifyTarget> _notifyPanels = new Vector<UINotifyTarget>(0, 1);
    /**
     * Keys are the registered components; HashMap iteration order decides which error getErrorMsg
     * reports first.
     */
    private HashMap<JComponent, ComponentChecker> checkers = new HashMap<JComponent, ComponentChecker>(0);

    private static Color errorColor = Color.RED;
    /**
     * Read once when the class loads and put back on a label whose value passes again.
     */
    private static Color defaultLabelColor = UIManager.getColor("Label.foreground");

    @SuppressWarnings("deprecation")
    private ValidatorFocusAdapter _focusAdapter = null;

    public WtCheckerPanel() {
	_focusAdapter = new ValidatorFocusAdapter(this);
    }

    protected abstract void setChecker();

    private boolean checkerSetted = false;

    /**
     * Runs setChecker at most once for each panel; later calls do nothing.
     */
    protected void setCheckerEx() {
	if (!checkerSetted) {
	    checkerSetted = true;
	    setChecker();
	}
    }

    /**
     * Components with no checker are skipped. Text components pass their text, combo boxes pass
     * the string form of the selected item, and any other type passes null to the validator. An
     * error is prefixed with the label text, so label "Port" with error "too big" is stored as
     * "Port: too big".
     */
    protected void validateComponent(JComponent comp) {
	ComponentChecker checker = checkers.get(comp);
	if (checker == null)
	    return;

	String value = null;
	if (comp instanceof JTextComponent) {
	    value = ((JTextComponent) comp).getText();
	} else if (comp instanceof JComboBox) {
	    value = ((JComboBox) comp).getSelectedItem().toString();
	}
	checker._errMsg = checker._checker.validate(value);
	if (checker._errMsg != null) {
	    checker._errMsg = checker._componentLabel.getText() + ": " + checker._errMsg;
	    checker._componentLabel.setForeground(errorColor);
	} else {
	    checker._componentLabel.setForeground(defaultLabelColor);
	}
    }

    /**
     * Returns the first stored error in hash order rather than registration order, or null when
     * every checker passed.
     */
    protected String getErrorMsg() {
	String errMsg = null;
	for (ComponentChecker checker : checkers.values()) {
	    if (checker._errMsg != null) {
		errMsg = checker._errMsg;
		break;
	    }
	}
	return errMsg;
    }

    /**
     * Depth-first walk over the link lists that returns the start component plus every component
     * reachable from it, each one once. The contains check stops cycles: if A links to B, and B
     * links to A and C, the result is [A, B, C].
     */
    private Vector<JComponent> getAllNeedCheckComponents(JComponent comp) {
	Vector<JComponent> retV = new Vector<JComponent>(1, 2);
	retV.add(comp);
	Stack<JComponent> lstack = new Stack<JComponent>();
	lstack.push(comp);
	JComponent linkedComp;
	Vector<JComponent> linkedComps;
	while (!lstack.empty()) {
	    comp = lstack.pop();
	    linkedComps = getLinkedComponents(comp);
	    if (linkedComps != null) {
		Iterator<JComponent> it = linkedComps.iterator();
		while (it.hasNext()) {
		    linkedComp = it.next();
		    if (!retV.contains(linkedComp)) {
			retV.add(linkedComp);
			lstack.push(linkedComp);
		    }
		}
	    }
	}
	return retV;
    }

    public void validateComponents(JComponent comp) {
	Vector<JComponent> checkComps = getAllNeedCheckComponents(comp);
	for (JComponent linkedComp : checkComps) {
	    validateComponent(linkedComp);
	}
	// The message comes from all checkers, so an older error on a component not in this walk is
	// still reported.
	noticeErrorMsg(getErrorMsg());
    }

    // 把與某個Component相關聯的Components用個Vector保存
    @SuppressWarnings("unchecked")
    public Vector<JComponent> getLinkedComponents(JComponent comp) {
	// The link list lives in the component's client properties, not in this panel.
	return (Vector<JComponent>) comp.getClientProperty("LinkedComponents");
    }

    @SuppressWarnings("unchecked")
    public void addLinkedComponents(JComponent source, JComponent target) {
	Vector<JComponent> linkedHashs = getLinkedComponents(source);
	if (linkedHashs == null) {
	    linkedHashs = new Vector<JComponent>(1, 0);
	}
	linkedHashs.add(target);
	source.putClientProperty("LinkedComponents", linkedHashs);
    }

    @SuppressWarnings({ "unchecked", "unused" })
    public void clearLinkedComponents(JComponent source) {
	Vector<JComponent> linkedHashs = getLinkedComponents(source);
	if (linkedHashs != null) {
	    linkedHashs.clear();
	    source.putClientProperty("LinkedComponents", null);
	}
    }

    /**
     * Editability or enabled state is checked only at registration. A component that is read-only
     * or disabled at that moment gets no checker and no focus listener.
     */
    public void addComponentChecker(JComponent comp, JLabel labelComp, ComponentValidator checker) {
	boolean doDirea = false;
	if (comp instanceof JTextComponent) {
	    if (((JTextComponent) comp).isEditable()) {
		doDirea = true;
		checkers.put(comp, new ComponentChecker(labelComp, checker));
	    }
	} else if (comp instanceof JComponent) {
	    if (comp.isEnabled()) {
		doDirea = true;
		checkers.put(comp, new ComponentChecker(labelComp, checker));
	    }
	}
	if (doDirea) {
	    comp.addFocusListener(_focusAdapter);
	}
    }

    private boolean firstRoundChecked = false;

    public void firstRoundCheck() {
	firstRoundCheck(false);
    }

    /**
     * Without force the check runs only on the first call. A forced run leaves the flag unset, so
     * the next unforced call still runs once.
     */
    public void firstRoundCheck(boolean force) {
	if (!firstRoundChecked || force) {
	    if (!force)
		firstRoundChecked = true;
	    Set<JComponent> set = checkers.keySet();
	    for (JComponent comp : set) {
		validateComponent(comp);
	    }
	    noticeErrorMsg(getErrorMsg());
	}
    }

    public void addNotifyPanel(UINotifyTarget panel) {
	_notifyPanels.add(panel);
    }

    public void removeNotifyPanel(UINotifyTarget panel) {
	_notifyPanels.remove(panel);
    }

    /**
     * Null targets are skipped, and a null message is passed on when nothing failed.
     */
    private void noticeErrorMsg(String errmsg) {
	for (UINotifyTarget noticer : _notifyPanels) {
	    if (noticer != null)
		noticer.UINotify(errmsg);
	}
    }
}
