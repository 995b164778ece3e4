/*
 * Edits a link's description, name, IP address and netmask through a LinkInfoViewPanel. The
 * panel's values go into a separate Link, which is compared with the original. Only if they differ
 * is the copy attached to the original's parent and applied with setMe. Exceptions during that
 * step are sent to the MainUI console and logged.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.BoxLayout;

import prilalor.main.Link;
import prilalor.main.WtMsg;
import prilalor.ui.InfoViewPanel.LinkInfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyLogger;

/**
 * The <code>ModifyLinkDialog</code> class provides you facilities to modify the
 * information of <code>Link</code> object.
 */
public class ModifyLinkDialog extends WtComponentDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Receives the edited values on each OK; the link being edited is only read.
     */
    private Link newLink = new Link();

    private Link _link = null; // references to link to modify!

    /** Creates new form ModifyLinkDialog */
    public ModifyLinkDialog(Frame parent, boolean modal, Link link)
    {
        super(parent, true, LinkInfoViewPanel.class);

        _link = link;

        setTitle(I18N.getString("ModifyLinkDialog.Modify_Link"));

        horizontalLine1.setPreferredSize(new Dimension(300, 2));

        getContentPane().setLayout(
                new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(componentPanel);
        getContentPane().add(horizontalLine1);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(funcPanel);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(Box.createHorizontalStrut(350));

        componentPanel.updatePanel4Show(link, true);
    }

    protected boolean okbtn_Clicked(ActionEvent evt)
    {
        LinkInfoViewPanel componentPanel = (LinkInfoViewPanel) this.componentPanel;

        newLink.setDescription(componentPanel.jTextFieldDescription.getText()
                .trim());
        newLink.setName(componentPanel.jTextFieldName.getText().trim());
        newLink.setAddress(componentPanel.jTextFieldIPAddress.getText().trim());
        newLink.setNetmask(componentPanel.jTextFieldNetmask.getText().trim());
        // The NIC name is not edited in the panel; it is taken from the name of the original
        // link's parent.
        newLink.setNICName(_link.getParent().getName());

        // No parent is set and setMe is not called when nothing differs.
        if (_link.equals(newLink, true))
            return true; // Null Modify

        try
        {
            newLink.setParent(_link.getParent());
            newLink.setMe();
        }
        catch (Exception ex)
        {
            ((MainUI) getParent())
                    .addConsoleEvent(WtMsg.WtMsg_ModifyLink_Fail);
            // A failed setMe leaves the copy detached from the parent again.
            newLink.setParent(null);
            MyLogger.log(Level.SEVERE, "Modify Link throws exception: " + ex);
        }
        // Always returns true; failures surface only as a console event and a SEVERE log entry.
        return true;
    }
}
