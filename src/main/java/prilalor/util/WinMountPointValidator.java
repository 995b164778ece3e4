/*
 * Validates Windows mount points: a drive letter from c to z in either case, a colon, then
 * optional backslash-led segments. main compares sample paths with expected results and prints
 * PASS or FAIL for each.
 */
package prilalor.util;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WinMountPointValidator extends RegExpValidator {

    /**
     * Each segment is a backslash followed by one or more characters other than ':' or a
     * backslash, and one trailing backslash is allowed. So "C:" and "D:\A\" match, while "A:" and
     * a drive followed by two backslashes fail. An empty string is rejected, since validate is
     * inherited unchanged.
     */
    private static final Pattern mountPointPattern = Pattern.compile("^[c-zC-Z]:(\\\\([.[^:\\\\]])+)*\\\\?$");

    public WinMountPointValidator(){
    	this(null);
    }

    public WinMountPointValidator(String errMsg){
    	if(errMsg==null)
    		_errStr=I18N.getString("WinMountPointValidator.Mount_point_format_is");
		else
			_errStr=errMsg;
		_pattern=mountPointPattern;
    }

    public static void main(String[] args) {
		Hashtable<String,Boolean> tests = new Hashtable<String,Boolean>();
		tests.put("A",false);
		tests.put("A:",false);
		tests.put("C",false);
		tests.put("C:",true);
		tests.put("c:\\",true);
		tests.put("D:\\\\",false);
		tests.put("D:\\A",true);
		tests.put("D:\\A\\",true);
		tests.put("e:\\AB",true);
		tests.put("e:\\AB\\",true);
		tests.put("f:\\AB:C\\",false);
		tests.put("g:\\ABC\\:",false);
		tests.put("h:\\\ufffd\ufffd\ufffd\ufffd\\",true);
		tests.put("x:\\s p a c e\\ ",true);
		tests.put("x:\\S p a c e",true);
		tests.put("y:\\t \t a b\\",true);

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
