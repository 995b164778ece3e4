/*
 * Configures the JDK root logger once, when the class loads, and offers static methods that log a
 * record and flush at once. Setup tries a rotating file handler and falls back to the console.
 * Every root handler then gets a formatter that prints date, time, level and message on one line,
 * and uses the standard layout when a throwable is attached.
 */
package prilalor.util;

import java.security.AccessController;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import sun.security.action.GetPropertyAction;

/**
 * Logger and its INIT
 *
 */
public class MyLogger {
	private static Logger mylogger = null;
	private static Handler handler = null;
	static {
		// Each of the two rotating files may reach 25*1024*1024 = 26,214,400 bytes, and the true
		// argument appends to existing files.
		int limit = 25*1024*1024;
		FileHandler fh = null;
		try {
			fh = new FileHandler(CENV.LOCAL_DIR_BASE + OEM.getString("ConsoleLog"), limit, 2, true);
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
		handler = (fh != null) ? fh : new ConsoleHandler();
		handler.setLevel(Level.ALL);
		mylogger = Logger.getLogger("");
		mylogger.addHandler(handler);
		mylogger.setUseParentHandlers(false);
        // This covers every handler on the root logger, including any that were present before
        // this class loaded.
        Handler[] all = mylogger.getHandlers();
        for (int i = 0; i < all.length; i++) {
            all[i].setFormatter(new MyLogger.MyFormatter());
        }
	}
	private MyLogger(){			
	}

    /**
     * @param level Log level.
     * @param msg The message to be logged.
     */
    public static void log(Level level, String msg){
		mylogger.logp(level, null, null, msg, (Throwable)null);
        // Flushing after each record makes the entry visible in the file right away.
        handler.flush();
	}
	public static void log(Level level, String sourceClass,
			String sourceMethod, String msg, Throwable thrown){
		mylogger.logp(level, sourceClass, sourceMethod, msg, thrown);
        handler.flush();
	}

    public static class MyFormatter extends SimpleFormatter {
        Date dat = new Date();
        private final static String format = "{0,date} {0,time}";
        private MessageFormat formatter;
        private Object args[] = new Object[1];
        // Line separator string.  This is the value of the line.separator
        // property at the moment that the formatter was created.
        private String lineSeparator = (String) AccessController.doPrivileged(
                new GetPropertyAction("line.separator"));

        /**
         * Synchronized because the Date, the argument array and the MessageFormat fields are
         * reused across calls.
         */
        @Override
        public synchronized String format(LogRecord record) {
            if (record.getThrown() == null) {
                StringBuffer sb = new StringBuffer();

                // Minimize memory allocations here.
                dat.setTime(record.getMillis());
                args[0] = dat;
                StringBuffer text = new StringBuffer();
                // The MessageFormat is built on first use and kept for later records.
                if (formatter == null) {
                    formatter = new MessageFormat(format);
                }
                formatter.format(args, text, null);
                sb.append(text);
                sb.append(" ");

                String message = formatMessage(record);
                sb.append(record.getLevel().getLocalizedName());
                sb.append(": ");
                sb.append(message);
                sb.append(lineSeparator);
                return sb.toString();
            } else {
                // Records with a throwable use the SimpleFormatter layout so the stack trace is
                // printed.
                return (super.format(record));
            }
        }
    }
}
