/*
 * Adds a network link to the given NIC from the values in a LinkInfoViewPanel, whose raw-link
 * combo box lists the links that can be chosen. When that list is empty, the constructor disables
 * OK and shows a message. okbtn_Clicking warns when the chosen raw link is flagged as outside the
 * shared subnet and rejects an address that this NIC already uses. okbtn_Clicked builds the Link
 * and adds it, with configuration writing switched off only around addMe.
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

import prilalor.main.Link;
import prilalor.main.NIC;
import prilalor.ui.InfoViewPanel.LinkInfoViewPanel;
import prilalor.util.CENV;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.xmlrpc.WtXmlRpcClient;

public class AddLinkDialog extends WtComponentDialog { // 定义AddLinkDialog类，继承自WtComponentDialog

    private static final long serialVersionUID = 1L;
    /**
     * This is the NIC that receives the link. Its existing links drive the duplicate-address
     * check, and it becomes the new link's parent.
     */
    private NIC nic;

    public AddLinkDialog(Frame parent, boolean modal, NIC nic) { // 定义构造函数
        super(parent, true, LinkInfoViewPanel.class); // 调用父类构造函数
        this.nic = nic; // 保存网络接口控制器对象
        this.setTitle(MessageFormat.format(
                I18N.getString("AddLinkDialog.Add_Link_for_NIC({0})"), // 根据指定格式设置对话框标题
                String.valueOf(this.nic.getName()))); // 获取网络接口控制器名称

        horizontalLine1.setPreferredSize(new Dimension(300, 2)); // 设置分隔线的首选尺寸
        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(),
                BoxLayout.Y_AXIS)); // 设置内容面板的布局管理器
        this.getContentPane().add(componentPanel); // 将组件面板添加到对话框中
        this.getContentPane().add(horizontalLine1); // 将分隔线添加到对话框中
        this.getContentPane().add(Box.createVerticalStrut(10)); // 添加一个垂直的间隔
        this.getContentPane().add(funcPanel); // 将功能面板添加到对话框中
        this.getContentPane().add(Box.createVerticalStrut(10)); // 再次添加一个垂直的间隔
        this.getContentPane().add(Box.createHorizontalStrut(350)); // 添加一个水平的间隔

        componentPanel.updatePanel4Add(nic); // 更新链接信息视图面板，添加新的链接信息

        // Both OK handlers read the selected raw link, so with an empty list there is nothing to
        // add and OK is disabled from the start.
        if (((LinkInfoViewPanel) componentPanel).jComboBoxRawLinks.getModel().getSize() <= 0) { // 如果没有空闲的链接可用
            funcPanel.okBtn.setEnabled(false); // 禁用确定按钮
            funcPanel.setErrorMsg(I18N.getString("AddLinkDialog.No_free_Link_available")); // 设置错误消息
        }
    }

    @Override
    protected boolean okbtn_Clicking(ActionEvent e) { // 定义okbtn_Clicking函数， 当ok按钮“被点击”的时候被回调
        LinkInfoViewPanel panel = (LinkInfoViewPanel) componentPanel; // 获取链接信息视图面板对象

        // SAME_SUBNET is read from the selected raw link. A null value counts as unknown and gives
        // no warning, while false warns only when CENV.SHOW_NOT_SAME_SUBMET_WARNING is set, and
        // the warning never blocks the add.
        Boolean same = (Boolean) (((Link) panel.jComboBoxRawLinks.getSelectedItem()).get(LinkInfoViewPanel.SAME_SUBNET)); // 获取链接是否与其他链接在同一子网中的信息
        if (same != null && !same.booleanValue() && CENV.SHOW_NOT_SAME_SUBMET_WARNING) { // 如果链接不在同一子网中，并且需要显示警告

            JOptionPane.showMessageDialog(this, I18N.getString("WtWizardDialog.Heart_beat_not_in_the_same_subnet"), // 弹出警告对话框
                    I18N.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
        }

        String address = panel.jTextFieldIPAddress.getText().trim(); // 获取链接的IP地址

        // Only this NIC's links are checked, by exact match on the trimmed address, so the same
        // address on another NIC is not caught here.
        for (Link l : nic.getLinks()) { // 遍历网络接口上的所有链接
            if (l.getAddress().equals(address)) { // 如果地址已存在
                JOptionPane.showMessageDialog(this, I18N.getString("AddLinkDialog.Duplicated_Link"), // 弹出错误对话框，表明链接已存在
                        I18N.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                return false; // 返回false，取消操作
            }
      
        }
        return true; // 返回true，允许操作继续
    }

    @Override
    protected boolean okbtn_Clicked(ActionEvent e) {
        LinkInfoViewPanel panel = (LinkInfoViewPanel) componentPanel; // 获取链接信息视图面板对象
        Link rawLink = (Link) (panel.jComboBoxRawLinks.getSelectedItem()); // 获取所选链接

        Link link = new Link(); // 创建新的链接对象
        link.setDescription(panel.jTextFieldDescription.getText().trim()); // 设置链接描述
        link.setName(panel.jTextFieldName.getText().trim()); // 设置链接名称
        link.setAddress(panel.jTextFieldIPAddress.getText().trim()); // 设置链接IP地址
        link.setNetmask(panel.jTextFieldNetmask.getText().trim()); // 设置链接子网掩码
        // The NIC name comes from the chosen raw link rather than from a text field, while the
        // other values are the trimmed panel texts.
        link.setNICName(rawLink.getNICName().trim()); // 设置链接NIC名称



        funcPanel.setErrorMsg(null); // 清除错误消息
        try {
            // The parent is set first, and writing is turned off for addMe and on again before
            // setMe. On any failure, the catch clears the parent, restores writing, logs the error
            // and returns false.
            link.setParent(nic); // 设置链接的父级为当前网络接口
            WtXmlRpcClient.configWriteAfterModify("false"); // 设置配置修改后不写入
            link.addMe(); // 添加链接
            WtXmlRpcClient.configWriteAfterModify("true"); // 配置修改后写入
            link.setMe(); // 设置链接为当前对象
        } catch (Exception e2) { // 捕获异常
            link.setParent(null); // 设置链接的父级为null
            MyLogger.log(Level.SEVERE, "Add Link throws exception: " + e2); // 记录错误日志
            try {
                WtXmlRpcClient.configWriteAfterModify("true"); // 配置修改后写入
            } catch (Exception e3) {
                MyLogger.log(Level.SEVERE, "Restore config write throws exception: " + e3);
            }
            return false; // 返回false，表示操作失败
        }

        return true; // 返回true，表示操作成功
    } 
}
