/*
 * Lists the console messages, each pairing a numeric code with a resource-bundle key and a
 * priority. toString looks the key up through I18N. When the bundle has no entry, it shows the key
 * wrapped in exclamation marks, such as !end! for WtMsg_end.
 */
package prilalor.main;

import java.util.MissingResourceException;

import prilalor.main.WtEvent.Priority;
import prilalor.util.I18N;

public enum WtMsg {

    WtMsg_ConsoleStar(1, "CONSOLE_START", Priority.PRIO_INFORMATION),
    WtMsg_NodePause_Fail(2, "CONSOLE_PAUSE_FAILED", Priority.PRIO_ERROR),
    WtMsg_OnlineGroup_Fail(3, "CONSOLE_ONLINEGROUP_FAILED", Priority.PRIO_ERROR),
    WtMsg_Destory_Fail(4, "CONSOLE_DESTORY_FAILED", Priority.PRIO_ERROR),
    WtMsg_DeleteGroup_Fail(5, "CONSOLE_DELETEGROUP_FAILED", Priority.PRIO_ERROR),
    WtMsg_OfflineGroup_Fail(6, "CONSOLE_OFFLINEGROUP_FAILED", Priority.PRIO_ERROR),
    WtMsg_DeleteRosource_Fail(7, "CONSOLE_DELETEROSOURCE_FAILED", Priority.PRIO_ERROR),
    WtMsg_DeleteNode_Fail(8, "CONSOLE_DELETENODE_FAILED", Priority.PRIO_ERROR),
    WtMsg_MoveGroup_Fail(9, "CONSOLE_SWITCHGROUP_FAILED", Priority.PRIO_ERROR),
    WtMsg_FailResource_Fail(10, "CONSOLE_FAILRESOURCE_FAILED", Priority.PRIO_ERROR),
    WtMsg_OfflineResource_Fail(11, "CONSOLE_OFFLINERESOURCE_FAILED", Priority.PRIO_ERROR),
    WtMsg_OnlineResource_Fail(12, "CONSOLE_ONLINERESOURCE_FAILED", Priority.PRIO_ERROR),
    WtMsg_DeleteCluster_Fail(13, "CONSOLE_DELETECLUSTER_FAILED", Priority.PRIO_ERROR),
    WtMsg_DeleteLink_Fail(14, "CONSOLE_DELETELINK_FAILED", Priority.PRIO_ERROR),
    WtMsg_DeleteNic_Fail(15, "CONSOLE_DELETENIC_FAILED", Priority.PRIO_ERROR),
    WtMsg_ModifyResource_Fail(16, "CONSOLE_MODIFYRESOURCE_FAILED", Priority.PRIO_ERROR),
    WtMsg_ModifyNode_Fail(17, "CONSOLE_MODIFYNODE_FAILED", Priority.PRIO_ERROR),
    WtMsg_ModifyNic_Fail(18, "CONSOLE_MODIFYNIC_FAILED", Priority.PRIO_ERROR),
    WtMsg_ModifyLink_Fail(19, "CONSOLE_MODIFYLINK_FAILED", Priority.PRIO_ERROR),
    WtMsg_ModifyGroup_Fail(20, "CONSOLE_MODIFYGROUP_FAILED", Priority.PRIO_ERROR),
    WtMsg_ModifyCluster_Fail(21, "CONSOLE_MODIFYCLUSTER_FAILED", Priority.PRIO_ERROR),
    WtMsg_DeleteDepend_Fail(22, "CONSOLE_DELETEDEPEN_FAILED", Priority.PRIO_ERROR),
    WtMsg_DependResource_Fail(23, "CONSOLE_SETDEPEN_FAILED", Priority.PRIO_ERROR),
    WtMsg_MoveResource_Fail(23, "CONSOLE_MOVERESOURCE_FAILED", Priority.PRIO_ERROR),
    WtMsg_SetGroupOwner_Fail(24, "CONSOLE_SETGROUPOWNER_FAILED", Priority.PRIO_ERROR),
    WtMsg_IgnoreResource_Fail(25, "CONSOLE_IGNORERESOURCE_FAILED", Priority.PRIO_ERROR),
    WtMsg_end(100, "end", Priority.PRIO_INFORMATION);
    private int _code;
    private String _title;
    private Priority _level;

    private WtMsg(int code, String title, Priority level) {
        _code = code;
        _title = title;
        _level = level;
    }

    public String getTitle() {
        // Returns the raw bundle key, not the localized text.
        return _title;
    }

    @Override
    public String toString() {
    	try {
    		// Only MissingResourceException is caught. Any other failure from I18N propagates to
    		// the caller.
    		return I18N.getString(_title);
    	} catch (MissingResourceException e) {
    		return '!'+_title+'!';
    	}
    }

    public int getCode() {
        return _code;
    }

    public Priority getLevel() {
        return _level;
    }
}
