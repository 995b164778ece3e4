package prilalor.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractSpinnerModel;

/**
 * A number spinner model that never steps onto a value listed in the hole. Bounds are inclusive,
 * and a null bound leaves that side open.
 */
public class SpinnerNumberHoleModel extends AbstractSpinnerModel {
    private Number stepSize;
    private Number value;
    private Comparable minimum, maximum;
    /**
     * Holds its own copy of the hole, so later changes to the caller's list have no effect.
     */
    private java.util.List<Number> hole = new ArrayList<Number>(0);


    /**
     * Constructs a <code>SpinnerModel</code> that represents a closed 
     * sequence of integer numbers. The <code>nextValue</code> and 
     * <code>previousValue</code> methods compute elements of the sequence 
     * by stepping forward or backward by <code>stepSize</code>
     * units, but the sequence will not wrap around
     * between <code>maximum</code> and <code>minimum</code>. 
     *
     * @param value      the current value of the model
     * @param minimum    the first number in the sequence
     * @param maximum    the last number in the sequence
     * @param stepSize   the difference between elements of the sequence
     */
    public SpinnerNumberHoleModel(int value, int minimum, int maximum, int stepSize) {
    	this(new Integer(value), new Integer(minimum), new Integer(maximum), new Integer(stepSize), null);
    }
    
    public SpinnerNumberHoleModel(int value, int minimum, int maximum, int stepSize, java.util.List<Number> hole) {
    	this(new Integer(value), new Integer(minimum), new Integer(maximum), new Integer(stepSize), hole);
    }
    
    public SpinnerNumberHoleModel(Number value, Comparable minimum, Comparable maximum, Number stepSize, java.util.List<Number> hole) {
        this.value = value;
        this.minimum = minimum;
        this.maximum = maximum;
        this.stepSize = stepSize;
        if (hole != null) {
	        this.hole.addAll(hole);
        }
    }
    
    public void setHole(java.util.List<Number> hole) {
        this.hole.clear();
    	if (hole != null) {
	        this.hole.addAll(hole);
    	}
    	// A current value that falls in the new hole moves to the next allowed value, or else to
    	// the previous one. If neither exists, the value stays as it is.
    	if (this.hole.contains(value)) {
    		Object newVal = this.getNextValue();
    		if (newVal == null) {
    			newVal = this.getPreviousValue();
    		}
    		if (newVal != null) {
    			this.setValue(newVal);
    		}
    	}
    }
    
    /**
     * Returns the current value of the model which 
     * is initially specified by the first (<code>value</code>) constructor argument.
     *
     * @return the value of the model 
     */
    public Object getValue() {
        return value;
    } 


    /**
     * Changes the current (non <code>null</code>) 
     * value of the model, and notifies ChangeListeners.  The 
     * argument must be a <code>Number</code> 
     * that's not in the hole.
     *
     * @param value the new <code>SpinnerModel</code>'s value
     * @exception IllegalArgumentException if value is not a <code>Number</code>
     * or if is a number in the hole.
     * @see SpinnerModel#setValue
     */
    public void setValue(Object value) {
    	if ((value != null) && (value instanceof Number)) {
    		// contains uses equals, so hole entries match only values of the same boxed type:
    		// Integer 6 matches an Integer value, Long 6 does not.
    		if (hole.contains(value)) {
    			throw new IllegalArgumentException("illegal value");
    		}
            // An equal value fires no change event.
            if (!value.equals(this.value)) {
            	this.value = (Number)value;
            	fireStateChanged();
            }
    	} else {
            throw new IllegalArgumentException("illegal value");
    	}
    }


    /**
     * Returns the next number in the sequence,
     * ignoring numbers in the hole. 
     *
     * @return value of the next element of the sequence,
     *		or <code>null</code> if it would exceed <code>maximum</code>
     */
    public Object getNextValue() {
    	return incrValue(+1);
    }


    /**
     * Returns the previous number in the sequence,
     * ignoring numbers in the hole.
     *
     * @return value previous element of the sequence, 
     * 		or <code>null</code> if it would fall below <code>minimum</code>. 
     */
    public Object getPreviousValue() {
    	return incrValue(-1);
    }


    // Steps dir units away from the current value, skipping numbers in the hole.
    private Number incrValue(int dir) {
        Number newValue;
		if ((value instanceof Float) || (value instanceof Double)) {
		    double v = value.doubleValue() + (stepSize.doubleValue() * dir);
		    if (value instanceof Double) {
			newValue = new Double(v);
		    } else {
			newValue = new Float(v);
		    }
		} else {
		    // Integer-family types add in long and then narrow to the value's own type, and the
		    // bounds are checked on the narrowed result.
		    long v = value.longValue() + (stepSize.longValue() * dir); 
		    if (value instanceof Long) {
				newValue = new Long(v);
		    } else if (value instanceof Integer) {
                newValue = new Integer((int)v);
		    } else if (value instanceof Short) {
                newValue = new Short((short)v);
            } else {
                // Any Number that is not Float, Double, Long, Integer or Short is treated as a
                // Byte here.
                newValue = new Byte((byte)v);
            }
        }
		
        if ((maximum != null) && (maximum.compareTo(newValue) < 0)) {
            return null;
        }
        else if ((minimum != null) && (minimum.compareTo(newValue) > 0)) {
            return null;
        }
        else {
        	// Skipping widens the step instead of stepping on from the hole value. With value 5,
        	// step 1 and hole {6, 7}: dir 1 gives 6, dir 2 gives 7, dir 3 returns 8. The bound
        	// check runs on every retry, so a run of holes up to a bound ends in null.
        	if (hole.contains(newValue)) {
        		if (dir > 0) {
        			return this.incrValue(dir + 1);
        		} else {
        			return this.incrValue(dir - 1);
        		}
        	} else {
        		return newValue;
        	}
        }
    }
}
