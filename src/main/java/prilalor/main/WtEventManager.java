/*
 * Keeps one process-wide unbounded queue of events. addEvent builds an event, enqueues it and
 * echoes it to standard output, while popEvent blocks until an event is available.
 */
package prilalor.main;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

import prilalor.util.MyLogger;

public class WtEventManager 
{
	private WtEventManager() {}
	private static BlockingQueue<WtEvent> evlist = new LinkedBlockingQueue<WtEvent>();

	public static WtEvent popEvent() 
	{
		WtEvent ev = null;
		try 
		{
			// Blocks while the queue is empty. If the thread is interrupted, the error is logged
			// and null is returned.
			ev = evlist.take();
		} 
		catch (InterruptedException ex) 
		{
			MyLogger.log(Level.SEVERE, "popEvent throws exception: " + ex);
		}
		return ev;
	}

	public static int addEvent(String msg, int code, int level, java.util.Date datetime, String source) 
	{
		WtEvent ev = new WtEvent(msg, code, WtEvent.Priority.getPriority(level), datetime, source);
		try 
		{
			evlist.put(ev);
			System.out.println(ev);
		} 
		catch (InterruptedException ex) 
		{
			MyLogger.log(Level.SEVERE, "addEvent throws exception: " + ex);
			// Returns -1 on interruption and 0 after a successful enqueue.
			return -1;
		}
		return 0;
	}

	public static boolean isEmpty() 
	{
		// Only a snapshot, since other threads may add or take events right after the check.
		return evlist.size()<=0;
	}
		
	public static void main(String[] args) 
	{
		addEvent("test1", 1, 1, new java.util.Date(), "Client");
		addEvent("test2", 2, 2, new java.util.Date(), "Client");
		popEvent();
		popEvent();
		// Only two events were queued, so this third call blocks.
		WtEvent e3 = popEvent();
		System.out.println(e3);
	}

}
