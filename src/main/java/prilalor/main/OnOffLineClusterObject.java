/*
 * Base for cluster objects that can be brought online or offline. Subclasses supply the two
 * command names and the current owner node. Online and Offline send those commands through
 * WtXmlRpcClient with the object's key properties and return the integer result.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * 可在线,离线集群资源对象基类
 * 用于集群下可在线,离线对象集合
 */
public abstract class OnOffLineClusterObject extends ClusterObject {

    private static final long serialVersionUID = -5925176302743872467L;

    /**
     * 在线命令
     */
    public abstract String onlineCommand();

    /**
     * 离线命令
     */
    public abstract String offlineCommand();

    /**
     * 当前拥有资源所属节点
     */
    public abstract String getCurrentOwner();

    /**
     * 在线操作
     */
    public int Online(String nodeName) throws XmlRpcException {

        // Arguments are the key properties followed by the target node name, and the call is sent
        // to that node's host index.
        ArrayList<Object> para = new ArrayList<Object>(Arrays.asList(getKeyProps()));
        para.add(nodeName);

        int hostIndex = WtXmlRpcClient.getHostIndex(nodeName);
        return (Integer) WtXmlRpcClient.execute(onlineCommand(), para.toArray(new Object[0]), true, hostIndex, false, 12000L);

    }

    /**
     * 离线操作
     */
    public int Offline() throws XmlRpcException {

        int hostIndex = WtXmlRpcClient.getHostIndex(getCurrentOwner());

        // When the current owner's host is not found (-1), the command goes to host index 0
        // instead.
        if (hostIndex == -1) {
            hostIndex = 0;
        }

        return (Integer) WtXmlRpcClient.execute(offlineCommand(), getKeyProps(), true, hostIndex, false, 12000L);
    }
}
