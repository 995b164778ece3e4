/*
 * Writes events to a UTF-8 log file in CENV.LOCAL_DIR_BASE and reads them back, with every file
 * operation under one lock. addEvent2Log formats each event into a buffer and appends it to the
 * file at once. Once the counted events pass MAX_EVENT_SAVED, the log is copied to the tmp file
 * and restarted with only the pending lines. LoadEventLog returns the newest MAX_EVENT_SHOW events
 * first and adds the parsed lines to the file count.
 */
package prilalor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

import prilalor.main.WtEvent;

public class EventUtil {
    private static Object eventLogFileLock = new Object();

    public static final int MAX_EVENT_SHOW = 300;

    public static final int MAX_EVENT_SAVED = 20000;

    private static final String EVENTLOG_FILENAME = "eventlog.txt";

    private static final String EVENTLOG_FILENAME_TMP = "eventlog.tmp";

    /**
     * Built when this class loads, from CENV's directory, which CENV's own static initializer has
     * already set.
     */
    public static final String FULL_EVENTLOG_FILENAME = CENV.LOCAL_DIR_BASE + EVENTLOG_FILENAME;
    public static final String FULL_EVENTLOG_FILENAME_TMP = CENV.LOCAL_DIR_BASE
	    + EVENTLOG_FILENAME_TMP;
    /**
     * Formatted lines waiting to be written; saveEvent2File empties it after a full write.
     */
    private static Vector<String> eventLogLines = new Vector<String>(100);
    /**
     * Events counted as being in the file; this drives rotation.
     */
    private static int totEventsInFile = 0;

    /**
     * Pending lines are flushed before the copy so the saved file is complete; the live log is
     * then emptied if asked.
     */
    public static void SaveDeleteLogFile(boolean deleteWhenNoLog, String saveLogPath) {
	synchronized (eventLogFileLock) {
	    if (saveLogPath != null) {
		if (eventLogLines.size() > 0)
		    saveEvent2File(true);
		MyUtil.copy(FULL_EVENTLOG_FILENAME, saveLogPath);
	    }

	    if (deleteWhenNoLog) {
		MyUtil.emptyfile(new File(FULL_EVENTLOG_FILENAME));
	    }
	}
    }

    /**
     * Callers hold the lock. On an IOException the buffer isn't cleared, so those lines are
     * written again with the next save.
     */
    private static void saveEvent2File(boolean append) {
	try {
	    OutputStreamWriter wt = new OutputStreamWriter(new FileOutputStream(
		    FULL_EVENTLOG_FILENAME, append), "UTF-8");
	    for (String eventstr : eventLogLines)
		wt.write(eventstr);
	    eventLogLines.clear();
	    wt.close();
	} catch (IOException ie) {
	}
    }

    public static Vector<WtEvent> LoadEventLog() {
	synchronized (eventLogFileLock) {
	    Vector<WtEvent> vecLog = new Vector<WtEvent>(50);
	    BufferedReader br = null;
	    try {
		br = new BufferedReader(new InputStreamReader(new FileInputStream(
			FULL_EVENTLOG_FILENAME), "UTF-8"));
	    } catch (IOException e) {
		return vecLog;
	    }
	    String alineStr = null;
	    try {
		while ((alineStr = br.readLine()) != null) {
		    if (vecLog.size() == EventUtil.MAX_EVENT_SHOW)
			vecLog.remove(EventUtil.MAX_EVENT_SHOW - 1);
		    WtEvent event = WtEvent.parse(alineStr);
		    if (event != null) {
			vecLog.add(0, event);
			totEventsInFile++;
		    }
		}
	    } catch (IOException e1) {
	    }

	    try {
		br.close();
	    } catch (IOException e) {
	    }

	    return vecLog;
	}
    }

    private static boolean needSaveLog() {
	return true;
    }

    /**
     * Any older tmp copy is deleted and the current log copied over it. The file is then
     * overwritten with only the pending lines, and the counter is reset to their number.
     */
    private static void EventFileFull() {
	synchronized (eventLogFileLock) {
	    // move to temp
	    try {
		File tmp = new File(FULL_EVENTLOG_FILENAME_TMP);
		if (tmp.exists())
		    tmp.delete();
		MyUtil.copy(FULL_EVENTLOG_FILENAME, FULL_EVENTLOG_FILENAME_TMP);
	    } catch (Exception e) {
		System.err.println("E = " + e);
	    }
	    totEventsInFile = eventLogLines.size();
	    saveEvent2File(false);
	}
    }

    public static void addEvent2Log(WtEvent event) {
	synchronized (eventLogFileLock) {
	    eventLogLines.add(event.format());

	    totEventsInFile++;
	    // With 20000 counted, the next event makes 20001 and starts a rotation.
	    if (totEventsInFile > MAX_EVENT_SAVED) {
		EventFileFull();
	    } else if (needSaveLog()) {
		saveEvent2File(true);
	    }
	}
    }
}
