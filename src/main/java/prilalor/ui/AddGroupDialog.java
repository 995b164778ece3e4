/*
 * Collects the settings for a new group in a GroupInfoViewPanel and adds the group to the given
 * cluster. okbtn_Clicking validates the input: it rejects a name already used in the cluster and
 * requires exactly two preferred nodes for a mirror group that has a Unix preferred node. It only
 * warns when the preferred-node count reaches the failover threshold. okbtn_Clicked then copies
 * the panel fields into a new Group, attaches the group to the cluster and adds it with
 * configuration writing switched off, turning writing back on before setMe and again if anything
 * fails.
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
import prilalor.main.Group;
import prilalor.main.Node;
import prilalor.ui.InfoViewPanel.GroupInfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.xmlrpc.WtXmlRpcClient;

public class AddGroupDialog extends WtComponentDialog {

    private static final long serialVersionUID = 1L;
    /**
     * This is the cluster the new group joins. It supplies the existing names for the duplicate
     * check and the Node objects for the Unix check, and it becomes the group's parent.
     */
    private Cluster cluster;

    public AddGroupDialog(Frame parent, boolean modal, Cluster cluster) {
        super(parent, true, GroupInfoViewPanel.class); // 初始化父类对话框，设置模态和组件面板类型
        this.cluster = cluster; // 保存集群引用
        this.setTitle(MessageFormat.format(
                I18N.getString("AddGroupDialog.Add_Group_fo_Cluster({0})"), // 设置对话框标题
                String.valueOf(this.cluster.getName()))); // 格式化集群名称

        // The content pane stacks the edit panel, a 2-pixel separator and the button panel, with
        // 10-pixel struts between them. The 350-pixel horizontal strut keeps the preferred width
        // at 350 or more.
        horizontalLine1.setPreferredSize(new Dimension(300, 2)); // 设置分隔线的首选尺寸
        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(),
                BoxLayout.Y_AXIS)); // 设置内容面板布局为Y轴方向的BoxLayout
        this.getContentPane().add(componentPanel); // 添加组件面板到内容面板
        this.getContentPane().add(horizontalLine1); // 添加分隔线到内容面板
        this.getContentPane().add(Box.createVerticalStrut(10)); // 添加垂直间距

        this.getContentPane().add(funcPanel); // 添加功能面板到内容面板
        this.getContentPane().add(Box.createVerticalStrut(10)); // 添加垂直间距
        this.getContentPane().add(Box.createHorizontalStrut(350)); // 添加水平间距

        componentPanel.updatePanel4Add(this.cluster); // 初始化组件面板，为添加新组做好准备
    }

    @Override
    protected boolean okbtn_Clicking(ActionEvent e) {
        GroupInfoViewPanel panel = (GroupInfoViewPanel) componentPanel; // 类型转换为组信息视图面板
        // Only the typed name is trimmed, and the comparison below is exact and case-sensitive, so
        // "db" and "DB" count as different groups.
        String name = panel.jTextFieldName.getText().trim(); // 获取组名称

        for (Group g : cluster.getGroups()) { // 遍历集群中的所有组
            System.out.println("Check group name:" + g.getName()); // 输出调试信息
            if (g.getName().equals(name)) { // 如果找到同名组
                JOptionPane.showMessageDialog(this, I18N.getString("AddGroupDialog.Duplicated_Group"), //显示错误消息
                        I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                return false; // 返回false，取消添加操作
            }
        }

        int selNum = 0; // 初始化已选节点数量
	// This becomes true once any checked node in a mirror group is a Unix node, and the == false
	// guard stops further lookups after that.
	boolean needCheckPreferredNodes=false; // 初始化是否需要检查首选节点标志

        Object type = panel.jComboBoxGroupType.getSelectedItem(); // 获取所选的组类型

        for (int i = 0; i < panel.preferredOwnerTableModel.getRowCount(); i++) { // 遍历所有首选节点
            // Column 0 holds the check-box value and is unboxed, so each row needs a non-null
            // Boolean there; column 1 holds the node name.
            Boolean b = (Boolean) panel.preferredOwnerTableModel.getValueAt(i, 0); // 获取节点选择状态
            if (b) { // 如果节点被选中
                ++selNum; // 增加已选节点数量
                String node = (String) panel.preferredOwnerTableModel.getValueAt(i, 1); // 获取节点名

                // The selected item is compared by identity with the GroupTypeMirror constant, so
                // the combo box must hold the enum values themselves.
                if(Group.GroupType.GroupTypeMirror == type && needCheckPreferredNodes == false){ // 如果是镜像组类型且不需要再次检查

                    Node tnode = cluster.getNode(node); // 从集群中获取节点对象
                    // A name with no matching node in the cluster is skipped and cannot set the
                    // flag.
                    if (tnode != null)
                        needCheckPreferredNodes = Node.isUnix(tnode.getOsType());
                }
            }
        }

        // Example: in a mirror group with nodes A (non-Unix), B (Unix) and C (non-Unix) checked,
        // selNum is 3 and the flag is true, so the add is refused; with only B and C checked, the
        // check passes.
        if(needCheckPreferredNodes && Group.GroupType.GroupTypeMirror == type){ // 如果需要检查首选节点并且是镜像组类型
            if(selNum != 2){ // 如果已选节点数量不等于2
                JOptionPane.showMessageDialog(this, I18N.getString("ModifyGroupDialog.UnixMirror_require_only_two_preferred_nodes"), // 显示错误消息
                        I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                return false; // 返回false，取消添加操作
            }

        }
        // This check only warns, and the method still returns true; for example, a threshold of 2
        // with 2 checked nodes shows the warning and the add goes on. The text is parsed with new
        // Integer, so a non-numeric value throws NumberFormatException here.
        if (selNum >= new Integer(panel.jTextFieldFailoverThreshold.getText())) // 如果已选节点数量大于或等于故障切换阈值
            JOptionPane.showMessageDialog(this, I18N.getString("ModifyGroupDialog.PreferredNode_Number_equal_or_bigger_than_FailoverThreshold"), // 显示警告消息
                    I18N.getString("WARNING"), JOptionPane.WARNING_MESSAGE);

        return true;
    }

    @Override
    protected boolean okbtn_Clicked(ActionEvent e) {
        GroupInfoViewPanel panel = (GroupInfoViewPanel) componentPanel; // 类型转换为组信息视图面板
        Group group = new Group(); // 创建新的Group实例

        // The combo index itself is stored as the setting value, so the order of the combo items
        // fixes the numbers that are sent.
        group.setAutoFailback(panel.jComboBoxAutoFailback.getSelectedIndex()); // 设置自动回切设置
        group.setAutoOnline(panel.jComboBoxAutoOnline.getSelectedIndex()); // 设置自动上线设置

        Object type = panel.jComboBoxGroupType.getSelectedItem(); // 获取所选的组类型

        // The group type maps to two 0/1 flags, and any type other than fast failover and mirror
        // leaves both flags at 0.
        group.setFastFailover(Group.GroupType.GroupTypeFastFailover == type ? 1 : 0); // 设置快速故障切换标志
        group.setMirror(Group.GroupType.GroupTypeMirror == type ? 1 : 0); // 设置镜像标志
        group.setDescription(panel.jTextFieldDescription.getText().trim()); // 设置描述
        // getSelectedItem must be non-null here, or toString throws a NullPointerException.
        group.setCurrentOwner(panel.jComboBoxCurrentOwner.getSelectedItem().toString()); // 设置当前所有者

      
        // These numeric fields are parsed before the try block, so non-integer text throws
        // NumberFormatException out of this method instead of returning false.
        group.setFailbackWindowEnd(new Integer(panel.jTextFieldFailbackWindowEnd.getText())); // 设置回切窗口结束时间
        group.setFailbackWindowStart(new Integer(panel.jTextFieldFailbackWindowStart.getText())); // 设置回切窗口开始时间

        group.setName(panel.jTextFieldName.getText().trim()); // 设置组名称
        group.setFailoverPeriod(new Integer(panel.jTextFieldFailoverPeriod.getText())); // 设置故障切换周期
        group.setFailoverThreshold(new Integer(panel.jTextFieldFailoverThreshold.getText())); // 设置故障切换阈值

        // Preferred owners are added in table row order, from the same checked rows that
        // okbtn_Clicking counted.
        for (int i = 0; i < panel.preferredOwnerTableModel.getRowCount(); i++) { // 遍历所有首选节点
            Boolean b = (Boolean) panel.preferredOwnerTableModel.getValueAt(i, 0); // 获取节点选择状态
            if (b) { // 如果节点被选中
                String node = (String) panel.preferredOwnerTableModel.getValueAt(i, 1); // 获取节点名
                group.addPreferredOwner(node); // 将节点添加到首选所有者列表
            }
        }
        funcPanel.setErrorMsg(null); // 清除错误消息
        try {
            // The parent is set before addMe and cleared again in the catch, so a failed add
            // leaves the group with no parent.
            group.setParent(this.cluster); // 设置组的父节点为当前集群
            // Writing is switched off only around addMe and switched back on before setMe, so
            // setMe runs with writing enabled.
            WtXmlRpcClient.configWriteAfterModify("false"); // 设置配置修改后不立即写入
            group.addMe(); // 尝试添加组
            WtXmlRpcClient.configWriteAfterModify("true"); // 恢复配置修改后立即写入
            group.setMe(); // 设置组的当前状态
        } catch (Exception e2) { // 捕获异常
            group.setParent(null); // 清除组的父节点
            MyLogger.log(Level.SEVERE, "Add Group throws exception: " + e2); // 记录异常信息
            try {
                // Writing is also switched back on after a failure, so the flag does not stay at
                // false once this dialog is done. If the restore itself fails, the failure is only
                // logged and false is still returned.
                WtXmlRpcClient.configWriteAfterModify("true"); // 恢复配置修改后立即写入
            } catch (Exception e3) {
                MyLogger.log(Level.SEVERE, "Restore config write throws exception: " + e3); // 记录异常信息
            }
            return false; // 返回false，表示操作失败
        }
        return true;
    }
}
