/*
 * Adds a NIC to the given node from a NICInfoViewPanel, whose raw-links combo box lists the
 * interfaces that can still be added; when the list is empty, OK is disabled and a message is
 * shown. okbtn_Clicking rejects a physical address or a name already used by any NIC on any node
 * in the node's cluster. okbtn_Clicked copies the trimmed fields and the chosen network role into
 * a new NIC and adds it under the node, with configuration writing turned off only around addMe.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;

import prilalor.main.Cluster;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.ui.InfoViewPanel.NICInfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.xmlrpc.WtXmlRpcClient;

public class AddNICDialog extends WtComponentDialog { // 定义AddNICDialog类，继承自WtComponentDialog

    private static final long serialVersionUID = 1L;
    /**
     * This is the node that owns the new NIC. Its parent must be the Cluster, which the duplicate
     * check walks.
     */
    private Node node;

    public AddNICDialog(Frame parent, boolean modal, Node node) { // 定义构造函数
        super(parent, true, NICInfoViewPanel.class); // 调用父类构造函数
        this.node = node; // 保存节点对象
        this.setTitle(MessageFormat.format(
                I18N.getString("AddNICDialog.Add_NIC_for_Node({0})"), // 设置对话框标题
                String.valueOf(this.node.getName()))); // 获取节点名称

        horizontalLine1.setPreferredSize(new Dimension(300, 2)); // 设置分隔线的首选尺寸
        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(),
                BoxLayout.Y_AXIS)); // 设置内容面板的布局管理器为垂直盒子
        this.getContentPane().add(componentPanel); // 将组件面板添加到内容面板中
        this.getContentPane().add(horizontalLine1); // 将分隔线添加到内容面板中
        this.getContentPane().add(Box.createVerticalStrut(10)); // 添加一个垂直的间隔
        this.getContentPane().add(funcPanel); // 将功能面板添加到内容面板中
        this.getContentPane().add(Box.createVerticalStrut(10)); // 添加一个垂直的间隔
        this.getContentPane().add(Box.createHorizontalStrut(350)); // 添加一个水平的间隔

        componentPanel.updatePanel4Add(node); // 更新NIC信息视图面板，添加新的NIC

        // An empty list leaves nothing to add, so OK is disabled from the start and the reason is
        // shown in the button panel.
        if (((NICInfoViewPanel) componentPanel).jComboBoxRawLinks.getModel().getSize() <= 0) { // 如果没有空闲的NIC可用
            funcPanel.okBtn.setEnabled(false); // 禁用确定按钮
            funcPanel.setErrorMsg(I18N.getString("AddNICDialog.No_free_NIC_available")); // 设置错误消息
        }
    }

    @Override
    protected boolean okbtn_Clicking(ActionEvent e) { // 定义okbtn_Clicking函数，当确定按钮被点击时调用
        NICInfoViewPanel panel = (NICInfoViewPanel) componentPanel; // 获取NIC信息视图面板对象
        String name = panel.jTextFieldName.getText().trim(); // 获取NIC名称
        String pa = panel.jTextFieldPhysicalAddress.getText().trim(); // 获取NIC物理地址
        // The cast requires the node to be attached to a Cluster, and a parent of any other type
        // fails here with a ClassCastException.
        Cluster cluster = (Cluster) node.getParent(); // 获取节点所属的集群

        // The physical address and the name must each be unique across every NIC of every node,
        // not only this node's. For each NIC the address is tested first, so a NIC that matches
        // both gives the duplicate-NIC message; both matches are exact, against the trimmed input.
        for (int i = 0; i < cluster.getNodeCount(); i++) { // 遍历集群中的所有节点
            Node n = cluster.getNode(i); // 获取当前节点
            for (NIC nic : n.getNICs()) { // 遍历当前节点上的所有NIC
                if (nic.getPhysicalAddress().equals(pa)) { // 如果physical address已存在
                    JOptionPane.showMessageDialog(this, I18N.getString("AddNICDialog.Duplicated_NIC"), //弹出错误对话框，表明NIC已存在
                            I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false; // 返回false，取消操作
                } else if (nic.getName().equals(name)) { // 如果name已存在
                    JOptionPane.showMessageDialog(this, I18N.getString("AddNICDialog.Duplicated_NIC_Name"), //弹出错误对话框，表明NIC名称已存在
                            I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    return false; // 返回false，取消操作
                }
            }
        }
        return true; // 返回true，允许操作继续
    }

    @Override
    protected boolean okbtn_Clicked(ActionEvent e) {
        NIC nic = new NIC(); // 创建新的NIC对象
        NICInfoViewPanel panel = (NICInfoViewPanel) componentPanel; // 获取NIC信息视图面板对象



        nic.setDescription(panel.jTextFieldDescription.getText().trim()); // 设置NIC描述
        nic.setName(panel.jTextFieldName.getText().trim()); // 设置NIC名称
        nic.setDevice(panel.jTextFieldDevice.getText().trim()); // 设置NIC设备
        nic.setPhysicalAddress(panel.jTextFieldPhysicalAddress.getText().trim()); // 设置NIC物理地址


        // The combo box holds NIC.NetworkRole values, and the selected one is cast directly.
        nic.setRole((NIC.NetworkRole) panel.jComboBoxRole.getSelectedItem()); // 设置NIC角色

        funcPanel.setErrorMsg(null); // 清除错误消息
        try {
            // The parent is set before addMe and cleared if anything fails. Writing is switched
            // off only for addMe and is restored before setMe and on every failure, and a failed
            // restore is only logged.
            nic.setParent(node); // 设置NIC的父级为当前节点
            WtXmlRpcClient.configWriteAfterModify("false"); // 设置配置修改后不写入
            nic.addMe(); // 添加NIC
            WtXmlRpcClient.configWriteAfterModify("true"); // 配置修改后写入
            nic.setMe(); // 设置NIC为当前对象
        } catch (Exception e2) { // 捕获异常
            nic.setParent(null); // 设置NIC的父级为null
            MyLogger.log(Level.SEVERE, "Add NIC throws exception: " + e2); // 记录错误日志
            try {
                WtXmlRpcClient.configWriteAfterModify("true"); // 恢复配置修改后写入
            } catch (Exception e3) {
                MyLogger.log(Level.SEVERE, "Restore write after modify throws exception: " + e3);
            }
            return false; // 返回false，表示操作失败
        }

        return true; // 返回true，表示操作成功
    }
}
