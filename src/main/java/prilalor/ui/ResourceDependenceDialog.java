/*
 * Lets the user choose other resources for a Resource to depend on, using a
 * ResourceDependenceInfoViewPanel filled from that resource. On OK, each resource the panel
 * returns is passed to the parent MainUI's addResourceDependent, one call per dependence, with the
 * edited resource first. OK then always reports success.
 */
package prilalor.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;

import prilalor.main.Resource;
import prilalor.ui.InfoViewPanel.ResourceDependenceInfoViewPanel;
import prilalor.util.I18N;

/**
 * The <code>ResourceDependenceDialog</code> class lets you make a
 * <code>Resource</code> depend on other resources of its group.
 */
public class ResourceDependenceDialog extends WtComponentDialog
{
    private static final long serialVersionUID = 1L;

    private Resource _resource = null;

    public ResourceDependenceDialog(Frame parent, boolean modal,
            Resource resource)
    {
        // Passes true rather than the modal parameter, so the dialog is always modal.
        super(parent, true, ResourceDependenceInfoViewPanel.class);

        _resource = resource;

        setTitle(MessageFormat.format(
                I18N.getString("ResourceDependenceDialog.Depend_Resource_{0}"),
                resource.getName()));

        horizontalLine1.setPreferredSize(new Dimension(300, 2));

        getContentPane().setLayout(
                new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(componentPanel);
        getContentPane().add(horizontalLine1);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(funcPanel);
        getContentPane().add(Box.createVerticalStrut(10));
        getContentPane().add(Box.createHorizontalStrut(350));

        componentPanel.updatePanel4Show(resource, true);
    }

    protected boolean okbtn_Clicked(ActionEvent evt)
    {
        // This local shadows the inherited field so the panel can be used as its subclass type.
        ResourceDependenceInfoViewPanel componentPanel = (ResourceDependenceInfoViewPanel) this.componentPanel;

        for (Resource dependence : componentPanel.getDependens())
        {
            ((MainUI) getParent()).addResourceDependent(_resource, dependence);
        }
        return true;
    }
}
