/*
 * Represents one event as a five-slot Vector holding the level, formatted time, source, hex code
 * and message at fixed indices. The raw int code and Date are also kept in fields, because the
 * time and code slots hold only string forms. format writes an event as a semicolon-separated line
 * and parse reads one back. Both share a static SimpleDateFormat, which each use locks. Priority
 * maps numeric levels 1 to 8 to localized labels.
 */
package prilalor.main;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;

import prilalor.util.I18N;
import prilalor.util.MyLogger;

public class WtEvent extends Vector 
{
	private final int IDX_LEVEL = 0;
	private final int IDX_TIME = 1;
	private final int IDX_SOURCE = 2;
	private final int IDX_CODE  = 3;
	private final int IDX_MSG = 4;
	
	private int _code;
	private Date _date;

    	public WtEvent(String msg, int code, Priority level, Date time, String source) 
	{
        	super(5);
        	// setSize fills the five slots with null so setElementAt can write any index. Capacity
        	// alone would make setElementAt throw.
        	super.setSize(5);
       	 	this.setElementAt(level,IDX_LEVEL);
        	this.setCode(code);
        	this.setDate(time);
        	this.setElementAt(msg,IDX_MSG);
        	this.setNodeSource(source);
  	}
	public String getNodeSource() 
	{
		return (String) this.get(IDX_SOURCE);
	}
	public void setNodeSource(String source) 
	{
		this.setElementAt(source,IDX_SOURCE);
	}
		
	public String getMsg()
	{
		return (String)this.get(IDX_MSG);
	}
	public void setMsg(String msg) 
	{
		this.setElementAt(msg,IDX_MSG);
	}
		
	public int getCode()
	{
		return _code;
	}
	public void setCode(int cd) 
	{
		// The slot holds the hex string, so 26 becomes "1a", while getCode returns the int field.
		this.setElementAt(Integer.toHexString(cd),IDX_CODE);
		_code = cd;
	}
		
	public Priority getLevel()
	{
		return (Priority) this.get(IDX_LEVEL);
	}
	public void setLevel(Priority level)
	{
		this.setElementAt(level,IDX_LEVEL);
	}
		
	public Date getDate()
	{
		return _date;
	}
	public String getDateString() 
	{
		return get(IDX_TIME).toString();
	}
	public void setDate(Date date) 
	{

		String dt;
		// SimpleDateFormat is not thread-safe, so every format and parse call locks the shared
		// instance.
		synchronized (dateFormatter) { dt = dateFormatter.format(date); }
		_date = date;
		this.setElementAt(dt,IDX_TIME);
	}
	@Override
	public String toString() 
	{
		// Uses the localized level label, unlike format, which writes the numeric index.
		return getLevel().toString() + ":" + get(IDX_TIME).toString()
				+ ":" + getNodeSource() + ":" + Integer.toHexString(getCode()) + ":" + getMsg();
	}
	/**
		 format
		 code; level; date; source; msg
	*/

	public String format() {
			StringBuilder builder = new StringBuilder();
			Formatter formatter = new Formatter(builder, Locale.US);
			// For code 26 at PRIO_ERROR this produces "0000001a; 3; ", followed by the formatted
			// time, source and message and a CRLF.
			formatter.format(_eventFormat, getCode(), getLevel().getIndex(), this.getDateString(), getNodeSource(), getMsg());
			return builder.toString();
	}

	public static WtEvent parse(String str) 
	{
		// Splits on semicolons, tabs and line breaks and needs at least five tokens. A message
		// containing a semicolon is cut at that point, and any extra tokens are ignored. The code
		// is read as hex and the level as decimal, matching format. Any parse failure is logged
		// and yields null.
		StringTokenizer tokenizer = new StringTokenizer(str, "\t\n\r;");
		if (tokenizer.countTokens() > 4) 
		{
			try 
			{
				int id = Integer.parseInt(tokenizer.nextToken().trim(), 16);
				int level = Integer.parseInt(tokenizer.nextToken().trim());
				java.util.Date date;
				synchronized (dateFormatter) { date = dateFormatter.parse(tokenizer.nextToken().trim()); }
				String source = tokenizer.nextToken().trim();
				String msg = tokenizer.nextToken().trim();
				return new WtEvent(msg, id, Priority.getPriority(level), date, source);
			} 
			catch (Exception ex) 
			{
				MyLogger.log(Level.SEVERE, "WtEvent.parse event line fail: + \"" + str + "\" + exception: " + ex);
			}
		}
		return null;
	}

	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static String _eventFormat = "%08x; %d; %s; %s; %s\r\n";

    public enum Priority
	{
		PRIO_FATAL(1, I18N.getString("WtEvent.Fatal")),//致命错误
		PRIO_CRITICAL(2, I18N.getString("WtEvent.Critical")),//重要
		PRIO_ERROR(3, I18N.getString("WtEvent.Error")),//错误
		PRIO_WARNING(4, I18N.getString("WtEvent.Warning")),	//	警告
		PRIO_NOTICE(5, I18N.getString("WtEvent.Notice")),
		PRIO_INFORMATION(6, I18N.getString("WtEvent.Information")),
		PRIO_DEBUG(7, I18N.getString("WtEvent.Debug"))		,//调试
		PRIO_TRACE(8, I18N.getString("WtEvent.Trace"));
			
        private int index;
        private String descript;
        Priority(int index, String descript) 
		{
            this.index = index;
            this.descript = descript;
        }

        @Override
        public String toString() {
            return descript;
        }
			
		public int getIndex() 
		{
			return index;
		}
		public static final Priority getPriority(int level) 
		{
			// Unknown levels, such as 0 or 9, map to PRIO_FATAL rather than failing.
			Priority[] values =  values();
			for (Priority v : values) 
			{
				if(v.index == level)
				{
					return v;
				}
			}
			return PRIO_FATAL;
		}
	}
}
