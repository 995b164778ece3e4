package prilalor.xmlrpc;

import java.util.Date;
import java.util.TimeZone;

import prilalor.main.WtEventManager;

/**
 * XML-RPC Method in the SERVER End
 * All methods of it can be called by other services!
 *
 */
public class EventXmlRpcMethod {
    
    public EventXmlRpcMethod(){}

    /**
     * XML-RPC addEvent 
     * @param name property name of event
     * @param graphNodeId id of GraphNode which publish the event
     * @param type event type
     * @param date event time, shifted by the local raw time zone offset
     * @param content
     * @return the result of WtEventManager.addEvent
     */
    public int addEvent(String name, int graphNodeId, int type, Date date, String content){
        // The passed-in Date itself is shifted, so the caller's object changes too. The raw offset
        // leaves out daylight saving, so the shift is the same all year: at UTC+8 it adds
        // 28,800,000 ms. A null date throws NullPointerException.
        date.setTime(date.getTime() + TimeZone.getDefault().getRawOffset());
        return WtEventManager.addEvent(name, graphNodeId, type, date, content);
    }
}
