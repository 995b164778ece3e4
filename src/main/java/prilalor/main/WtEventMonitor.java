/*
 * Loops forever on its own thread. It takes each queued event, hands it to observers and to the
 * event log, and wakes the resource monitor for the event's source once the queue is drained.
 */
package prilalor.main;

import java.util.Observable;

import prilalor.util.EventUtil;
import prilalor.util.MyUtil;

public class WtEventMonitor extends Observable implements Runnable
{

	private WtEvent event;

    @Override
    public void run() 
    {
        while (true) 
        {
        	event = WtEventManager.popEvent();
            // Observable ignores notifyObservers unless setChanged was called first.
            setChanged();
            notifyObservers(event);
            EventUtil.addEvent2Log(event);

             if (WtEventManager.isEmpty()) 
             {	
                MyUtil.wakeupResourceMonitorThread(event.getNodeSource()); //唤醒相应ResourceMonitor线程
            }
        }
    }
}
