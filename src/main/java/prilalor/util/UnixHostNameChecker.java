/*
 * Validates Unix host names as dot-separated labels, each starting with an ASCII letter followed
 * by letters, digits, '_' or '-'; main prints the pattern's result for each sample name.
 */
package prilalor.util;

import java.util.regex.Pattern;

public class UnixHostNameChecker implements ComponentValidator {

	private static final String [] tests={
		"abc",
	    "abc-",
	    "abc_.",
	    "abc-.3",
	    "abc-.A",
	    "abc_.A",
	    "3abc-.",
	    "abc-.e3f",
	    "abc_.e3f",
	    "abc_.aa.",
	    "abc_._abc",
	    "abc9_.a3bc"
	};

	private static String emptyError = I18N.getString("UnixHostNameChecker.wrong_format");

	public String validate(Object obj) {
		if(obj instanceof String){
			// Empty labels and leading digits fail, so "abc_.aa." and "abc-.3" are rejected while
			// "abc-.A" passes.
			boolean isMatch = Pattern.matches("^[a-zA-Z][a-zA-Z0-9_-]*(\\.[a-zA-Z][a-zA-Z0-9_-]*)*$", (String)obj);
			if(!isMatch){
				return emptyError;
			}
		}else{
			return "Not support validator type";
		}
		return null;
	}

	public static void test(){
		for(int i=0;i<tests.length;i++){
			Boolean isMatch = Pattern.matches("^[a-zA-Z][a-zA-Z0-9_-]*(\\.[a-zA-Z][a-zA-Z0-9_-]*)*$", tests[i]);
			System.out.println(tests[i]+" -> "+isMatch);
		}
	}

	public static void main(String[] args){
		test();
	}
}
