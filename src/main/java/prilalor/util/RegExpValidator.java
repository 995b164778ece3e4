package prilalor.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *the parental class of all Regular Expression Validators.If The value
 *matches the regular expression,it is ok.
 *Note:If you want your child validator to check any extra criteria(not only regex),
 *you should create another no-argument protected constructor and set _pattern first.
 */
public class RegExpValidator implements ComponentValidator{
	protected Pattern _pattern;
	protected String _errStr;
	/**
	 * Leaves _pattern and _errStr unset. A subclass must assign both before validate is called.
	 */
	protected RegExpValidator(){
		//don't do any initialization to ensure extra criteria in child validator.
	}
	
	public RegExpValidator(String reg,String errMsg){
		_pattern = Pattern.compile(reg);
		_errStr = errMsg;
	}
	
	public RegExpValidator(Pattern regex,String errMsg){
		_pattern = regex;
		_errStr = errMsg;
	}
	
	/**
	 * The whole string must match, not just a part. Returns null on success and _errStr on
	 * mismatch.
	 */
	public String validate(Object value) {
		if(value instanceof String){
			String input = (String) value;
			Matcher match = _pattern.matcher(input);
			if(!match.matches())
				return _errStr;
			return null;
		}
		return "Not support validator type";
	}
}
