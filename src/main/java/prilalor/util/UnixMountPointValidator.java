/*
 * Validates absolute Unix mount point paths against a fixed pattern, optionally allowing an empty
 * string; main checks sample paths against expected results and prints PASS or FAIL for each.
 */
package prilalor.util;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnixMountPointValidator extends RegExpValidator {
	
	private boolean allowEmpty = true;
	
    /**
     * One or more segments, each a '/' plus at least one character other than ':' or '/', then an
     * optional trailing '/'. Spaces and tabs are allowed, so "/a b/" matches while "/" and "a/bc"
     * do not.
     */
    private static final Pattern mountPointPattern = Pattern.compile("^(/([.[^:/]])+)+/?$");

    public UnixMountPointValidator(){
    	this(null,true);
    }
    
    public UnixMountPointValidator(boolean allowEmpty){
    	this(null,allowEmpty);
    }
    
    public UnixMountPointValidator(String errMsg,boolean allowEmpty){
    	if(errMsg==null)
    		_errStr=I18N.getString("UnixMountPointValidator.Mount_point_format_is");
		else
			_errStr=errMsg;
    	this.allowEmpty = allowEmpty;
		_pattern=mountPointPattern;
    }
	
	public String validate(Object value) {
		if(value instanceof String){
			// An empty string passes only with allowEmpty; otherwise it goes to the pattern, which
			// cannot match it, so the error text is returned.
			if (((String)value).equals("")){
				if (allowEmpty)
					return null;
				else 
					return super.validate(value);
			}
			return super.validate(value);
		}
		return "Not support validator type";
	}

	public static void main(String[] args) {
		Hashtable<String,Boolean> tests = new Hashtable<String,Boolean>();
		tests.put("a",false);
		tests.put("a/bc",false);
		tests.put(" ",false);
		tests.put("/",false);
		tests.put("/a",true);
		tests.put("/ab",true);
		tests.put("/abc/ ",true);
		tests.put("/a\tb c/",true);

		for(String s : tests.keySet()){
			Boolean should = tests.get(s);
			Matcher m = mountPointPattern.matcher(s);
			if(m.matches()!=should)
				System.out.println("FAIL: "+s+"\t<> "+m.matches());
			else
				System.out.println("PASS: "+s+"\t== "+m.matches());
		}
	}
}
