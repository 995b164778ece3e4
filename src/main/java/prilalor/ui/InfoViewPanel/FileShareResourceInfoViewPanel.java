/*
 * Swing panel for viewing, editing and adding a file-share resource: a share-name combo box and a
 * share-directory field shown under the inherited common panel. For adding, updateWithParent fills
 * the combo with the shares that the XML-RPC client returns for the parent's preferred node, minus
 * those the parent already holds, and choosing one copies its directory into the field. For
 * viewing or modifying, updateComponent puts only the given object's share in the combo. The
 * combo's selection is read by the getResource and check methods, and it is either a listed
 * FileShareResource or a String the user typed once setEditable4Modify or setEditable4Key has made
 * the combo editable.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.LayoutStyle;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.main.ClusterObject;
import prilalor.main.FileShareResource;
import prilalor.main.Group;
import prilalor.main.Resource;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.util.NoneEmptyValidator;
import prilalor.xmlrpc.WtXmlRpcClient;

public class FileShareResourceInfoViewPanel extends ResourceInfoViewPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Creates new form FileShareResourceInfoViewPanel
     */
    public FileShareResourceInfoViewPanel() {
        initComponents();
    }
    
    private void initComponents() {
        // The file-share and common panels are the ones the superclass supplies in uniquePanel and
        // commonPanel, so whatever the superclass puts in commonPanel appears above these fields.
        fileSharePanel = uniquePanel;
        jComboBoxShareName = new javax.swing.JComboBox();
        jLabelShareDirectory = new javax.swing.JLabel();
        jLabelShareName = new javax.swing.JLabel();
        jTextFieldShareDirectory = new javax.swing.JTextField();
        praentPanel = commonPanel;
        
        
        setLayout(new BorderLayout());
        fileSharePanel.setBorder(BorderFactory.createTitledBorder(I18N.getString("FileShareResourceInfoViewPanel.File_Share_Properties")));
        
        // The combo and the directory field start locked; only setEditable4Modify and
        // setEditable4Key unlock them.
        jComboBoxShareName.setEnabled(false);
        jComboBoxShareName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxShareNameActionPerformed(evt);
            }
        });
        
        jLabelShareDirectory.setText(I18N.getString("FileShareResourceInfoViewPanel.Share_Directory"));
        
        jLabelShareName.setText(I18N.getString("FileShareResourceInfoViewPanel.ShareName"));
        
        jTextFieldShareDirectory.setColumns(12);
        jTextFieldShareDirectory.setEditable(false);
        
        GroupLayout layout = new GroupLayout(fileSharePanel);
        fileSharePanel.setLayout(layout);
        // Labels share one trailing-aligned column, and the combo and text field share a second
        // column that starts at 414 pixels and stretches with the panel.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
			                .addContainerGap()
			                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			                        .addComponent(jLabelShareDirectory, GroupLayout.Alignment.TRAILING)
			                        .addComponent(jLabelShareName, GroupLayout.Alignment.TRAILING))
			                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    		.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            		.addComponent(jComboBoxShareName, 0, 414, Short.MAX_VALUE)
                        			.addComponent(jTextFieldShareDirectory, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE))
                    .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        		.addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jTextFieldShareDirectory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelShareDirectory))
              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                        .addComponent(jComboBoxShareName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                        .addComponent(jLabelShareName))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        this.add(fileSharePanel, BorderLayout.CENTER);
        this.add(praentPanel, BorderLayout.NORTH);

    }

    /**
     * Only a listed share is handled here; a typed String selection leaves the directory field
     * unchanged.
     */
    private void jComboBoxShareNameActionPerformed(java.awt.event.ActionEvent evt) {
        Object obj = jComboBoxShareName.getSelectedItem();
        if(obj instanceof FileShareResource) {
            FileShareResource fileShareRes = (FileShareResource) obj;
            // Shares without a parent skip the superclass refresh of the common fields, but their
            // directory is still copied.
            if(fileShareRes.getParent() != null) {
                super.updateComponent(fileShareRes, true);
            }
            jTextFieldShareDirectory.setText(fileShareRes.getShareDirectory());
        }
    }

    // Variables declaration
    private javax.swing.JPanel fileSharePanel;
    public javax.swing.JComboBox jComboBoxShareName;
    public javax.swing.JLabel jLabelShareDirectory;
    private javax.swing.JLabel jLabelShareName;
    public javax.swing.JTextField jTextFieldShareDirectory;
    public javax.swing.JTabbedPane praentPanel;

    /**
     * Adds a non-empty rule for the directory field, with its label attached to the check, on top
     * of the superclass checks.
     */
    protected void setChecker() {
        super.setChecker();
        addComponentChecker(jTextFieldShareDirectory, jLabelShareDirectory, new NoneEmptyValidator());
    }
    
    @Override
    protected void updateComponent(ClusterObject object, boolean isModify) {
        super.updateComponent(object, isModify);
        if (object instanceof FileShareResource) {
            FileShareResource fileShare = (FileShareResource) object;
            // The combo holds at most this one share, and none when the share name is null or
            // empty, which leaves the combo with no selection.
            Vector resVctr = new Vector(0, 1);
            if(fileShare.getShareName() != null && !fileShare.getShareName().equals(""))
                resVctr.add(fileShare);
            jComboBoxShareName.setModel(new javax.swing.DefaultComboBoxModel(resVctr));
            jTextFieldShareDirectory.setText(fileShare.getShareDirectory());
        }
    }

    /**
     * An editable combo lets the user type a new share name, which then comes back from
     * getSelectedItem as a String.
     */
    protected void setEditable4Modify() {
        super.setEditable4Modify();
        jTextFieldShareDirectory.setEditable(true);
        jComboBoxShareName.setEnabled(true);
        jComboBoxShareName.setEditable(true);
    }
    
    protected void updateWithParent(ClusterObject object) {
        super.updateWithParent(object);
        // The parent's preferred node index is passed to the server call, so the listed shares are
        // those of that node.
        int parentId = _parent.getPreferredNodeIndex(-1);
        Vector allFileShareRes = new Vector(0, 1);
        try {
            // If the call throws, the error is only logged, and the combo receives the empty
            // vector made above.
            allFileShareRes = WtXmlRpcClient.getRawResource("FileShare", parentId);
            // Drop the shares the parent already holds
            Resource[] cValues = _parent.getResources().toArray(new Resource[0]);
            // Each share the parent already holds removes the first fetched share with the same
            // name. For example, if the parent holds "docs" and the server returns docs and home,
            // only home remains.
            for(int i=0; i< cValues.length; i++) {
                if(cValues[i] instanceof FileShareResource) {
                    for (Iterator j = allFileShareRes.iterator(); j.hasNext();) {
                        FileShareResource fileShareRes = (FileShareResource) j.next();
                        if(((FileShareResource)cValues[i]).getShareName().equals(fileShareRes.getShareName())) {
                            allFileShareRes.remove(fileShareRes);
                            // Leaving the inner loop right after the removal keeps the iterator
                            // from being used on the changed vector, which would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
            }
        } catch (XmlRpcException e) {
            MyLogger.log(Level.SEVERE, "Try to add FileShare Resource throws exception: " + e);
        }
        jComboBoxShareName.setModel(new javax.swing.DefaultComboBoxModel(allFileShareRes));
        if(!allFileShareRes.isEmpty()) {
            // Preselects the first remaining share so that, when shares are left, the combo does
            // not start with nothing chosen.
            jComboBoxShareName.setSelectedIndex(0);
        }
    }

    protected void setEditable4Key() {
        super.setEditable4Key();
        jTextFieldShareDirectory.setEditable(true);
        jComboBoxShareName.setEnabled(true);
        jComboBoxShareName.setEditable(true);
    }

    /**
     * A listed share is returned as it came from the server, while typed text yields a new
     * resource with the trimmed directory and the untrimmed name. Either way, the type is set to
     * "FileShare".
     */
    public Resource getResourceForAdd(Object cluster) {
        Object obj = jComboBoxShareName.getSelectedItem();
        FileShareResource fileShare = null;
        if(obj instanceof FileShareResource) {
            fileShare = (FileShareResource) obj;
        } else {
            String shareName = (String)obj;
            fileShare = new FileShareResource();
            fileShare.setShareDirectory(jTextFieldShareDirectory.getText().trim());
            fileShare.setShareName(shareName);
        }
        if(fileShare != null) fileShare.setType("FileShare");
        return fileShare;
    }

    /**
     * Builds a fresh resource from the fields instead of reusing the selected object, so an edited
     * directory is kept even when a listed share is selected.
     */
    public Resource getResourceForModify(Object client) {
        FileShareResource fileShare = new FileShareResource();
        fileShare.setType("FileShare");
        fileShare.setShareDirectory(jTextFieldShareDirectory.getText().trim());
        String shareName = null;
        Object obj = jComboBoxShareName.getSelectedItem();
        if(obj instanceof FileShareResource) {
            shareName = ((FileShareResource)obj).getShareName();
        } else {
            shareName = (String)obj;
        }
        fileShare.setShareName(shareName);
        return fileShare;
    }

    /**
     * A listed share passes without checks, while typed text that is null or only whitespace sets
     * the error message.
     */
    public Messages getCheckMessagesForAdd(JDialog dlg, Group highestParent) {
        Messages msgs = new Messages();
        String msg;
        Object obj = jComboBoxShareName.getSelectedItem();
        if(obj instanceof FileShareResource) return msgs;
        msg = (String)obj;
        if(msg == null || msg.trim().equals("")) {
            msgs.error = I18N.getString("AddResourceDialog.ShareName_cannot_been_empty");
        }
        return msgs;
    }

    /**
     * No share-name check applies here; the directory still goes through the non-empty validator
     * added in setChecker.
     */
    public Messages getCheckMessagesForModify(JDialog dlg, Group highestParent) {
        Messages msgs = new Messages();
        return msgs;
    }
}
