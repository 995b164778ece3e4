package prilalor.ui;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Level;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.event.TreeSelectionListener;

import org.apache.xmlrpc.XmlRpcException;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.main.Group;
import prilalor.main.License;
import prilalor.main.Link;
import prilalor.main.MirrorResource;
import prilalor.main.NIC;
import prilalor.main.Node;
import prilalor.main.Resource;
import prilalor.main.SystemConfig;
import prilalor.main.UnixMirrorResource;
import prilalor.main.WtMsg;
import prilalor.ui.InfoViewPanel.UnixMirrorResourceInfoViewPanel;
import prilalor.util.I18N;
import prilalor.util.MyLogger;
import prilalor.xmlrpc.WtXmlRpcClient;

public class MainUI extends JFrame implements TreeSelectionListener, Observer, PropertyChangeListener
{
    public ClusterTree tree;
    private ClusterRoot clusterRoot;
    private WtProgressMonitor progressMonitor = new WtProgressMonitor(this, I18N.getString("MainUI.Operate_in_Progress"), I18N.getString("MainUI.Running_a_Long_Task"));
    private Task task;
    abstract class Task extends SwingWorker<Void, Void>
    {
        private int _result;
        public Task()
        {
            MainUI.this.setName("Long Time Task in MainUI");
        }
        public int getResult()
        {
            return _result;
        }
        public abstract int doRealLongTimeWork();
        @Override
        public Void doInBackground()
        {
            setProgress(10);

            try
            {
                _result = doRealLongTimeWork();
            }
            catch( Exception e )
            {
                MyLogger.log( Level.SEVERE, MainUI.class.getName(), "doInBackground", "OOPS, Task for Long Time Task in MainUI throw exception", e );
            }
            setProgress(100);
            return null;
        }
        @Override
        public void done()
        {
            Toolkit.getDefaultToolkit().beep();
        }
        
    }

    private void showModifyLinkDialog()
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if ((_object != null) && ((_object instanceof Link)))
        {
            Link _link = (Link) _object;
            ModifyLinkDialog dialog = new ModifyLinkDialog(this, true, _link);
            if (dialog != null)
            {
                dialog.showDialog();
            }
        }
    }

    private void showAddNICDialog()
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if ((_object != null) && ((_object instanceof Node)))
        {
            Node _node = (Node) _object;
            AddNICDialog dialog = new AddNICDialog(this, true, _node);
            if (dialog != null)
            {
                dialog.showDialog();
            }
        }
    }

    private void showModifyNICDialog()
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if ((_object != null) && ((_object instanceof NIC)))
        {
            NIC _nic = (NIC) _object;
            ModifyNICDialog dialog = new ModifyNICDialog(this, true, _nic);
            if (dialog != null)
            {
                dialog.showDialog();
            }
        }
    }

    //modify group UI
    private void showModifyGroupDialog()
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if ((_object != null) && ((_object instanceof Group)))
        {
            Group _group = (Group) _object;
            ModifyGroupDialog dialog = new ModifyGroupDialog(this, true, _group);
            if (dialog != null)
            {
                dialog.showDialog();
            }
        }
    }

    private void showAddResourceDialog(Class<?> resourceClass, Class<?> infoPanelClass)
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if ((_object != null) && ((_object instanceof Group)))
        {
            Group _group = (Group) _object;
            if (_group.isUnix())
           {
            if (resourceClass.equals(MirrorResource.class))
            {
                resourceClass = UnixMirrorResource.class;
                infoPanelClass = UnixMirrorResourceInfoViewPanel.class;
            }
           }
            AddResourceDialog dialog = new AddResourceDialog(this, true, _group, resourceClass, infoPanelClass);
            if (dialog != null)
            {
                dialog.showDialog();
            }
        }
    }

    
    public void moveResourceEx(Group srcGroup,Resource res,
    		Group dstGroup,Vector<String> nodeNameList,Vector<String> dstNodeNameList,Vector<String> onlineDepends,
    		Vector<String> onlineNodes)
    {
    	MoveResourceDialog dialog = new MoveResourceDialog(this, res.getName(), dstGroup.getName(), dstNodeNameList,
    			onlineDepends,onlineNodes);
    	if (dialog != null)
    	{
    		dialog.showDialog();
    		if(dialog.go)
    		{
    			moveResource(srcGroup,res,dstGroup,nodeNameList);
    		}
    	}
    }
    
    private void moveResource(Group srcGroup,Resource res,
    		Group dstGroup,Vector<String> nodeNameList)
    {
        int priorNodeId = srcGroup.getPreferredNodeIndex( -1 );
        try
        {
            res.moveMe(false,priorNodeId,
            		30000L,
            		dstGroup.getName(),nodeNameList);
        }
        catch( Exception e )
        {
        	addConsoleEvent(WtMsg.WtMsg_MoveResource_Fail);
            MyLogger.log( Level.SEVERE, "Move Resource throws exception: "+e);
        }
    }
    
    public void addResourceDependentEx(Resource dstResouce,Resource srcResource)
    {
    	if (JOptionPane.showConfirmDialog( MainUI.this, MessageFormat.format(I18N.getString("MainUI.Are_you_sure_you_want_to_make_resource_{0}_dependent_on_another_resource_{1}"), dstResouce.getName(), srcResource.getName() ), I18N.getString("MainUI.Confirm"), JOptionPane.OK_CANCEL_OPTION ) == JOptionPane.YES_OPTION )
       {
    		addResourceDependent(dstResouce,srcResource);
    	}
    }
    
    private void addResourceDependent(Resource dstResouce,Resource srcResource)
    {
        int priorNodeId = dstResouce.getGroup().getPreferredNodeIndex( -1 );
        try
        {
        	dstResouce.setDependRelation(srcResource.getName(), false, priorNodeId);
        }
        catch(XmlRpcException e)
        {
        	addConsoleEvent(WtMsg.WtMsg_DependResource_Fail);
        	MyLogger.log( Level.SEVERE, "Modify Resource dependence throws exception: "+e);
        }
    }
    
    //show online a group dialog
    public void showOnlineGroupDialogEx(final Group _group, final String _nodeName)
    {
    	if ( JOptionPane.showConfirmDialog( MainUI.this,
                MessageFormat.format( I18N.getString("MainUI.Are_you_sure_you_want_to_online_group_{0}_at_node_{1}"),
                _group.getName(), _nodeName ), I18N.getString("MainUI.Confirm"),  JOptionPane.OK_CANCEL_OPTION ) == JOptionPane.YES_OPTION )
        {
        	showOnlineGroupDialog( _group,_nodeName);
        }
    }
    
    private void showOnlineGroupDialog( final Group _group, final String _nodeName )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Onlining_Group") + _group.getName() );
                int ret = 0;
                try
                {
                    ret = _group.Online( _nodeName );
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_OnlineGroup_Fail );
                    MyLogger.log( Level.SEVERE, "showOnlineGroupDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this,MessageFormat.format( I18N.getString("MainUI.Group_{0}_is_still_working,_cannt_online_the_group"),String.valueOf( _group.getName() ) ), I18N.getString("MainUI.Error"),  JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    //show destroy a group dialog
    private void showDestoryGroupDialog( final Group _group )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Destoring_Group") + _group.getName() );
                int ret = 0;
                try
                {
                    ret = _group.deleteMe();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_Destory_Fail );
                    MyLogger.log( Level.SEVERE, "showDestoryGroupDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Group_{0}_is_still_working,_cannt_pause_the_group"), String.valueOf( _group.getName() ) ), I18N.getString("MainUI.Error"),  JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    //show delete a group dialog
    private void showDeleteGroupDialog( final Group _group )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Deleting_Group") + _group.getName() );
                int ret = 0;
                try
                {
                    ret = _group.deleteMe();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_DeleteGroup_Fail );
                    MyLogger.log( Level.SEVERE, "showDeleteGroupDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Group_{0}_is_still_working,_cannt_delete_the_group"), String.valueOf( _group.getName() ) ), I18N.getString("MainUI.Error"),  JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    //offline group dialog
    private void showOfflineGroupDialog( final Group _group )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Offlining_Group") + _group.getName() );
                int ret = 0;
                try
                {
                    ret = _group.Offline();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_OfflineGroup_Fail );
                    MyLogger.log( Level.SEVERE, "showOfflineGroupDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Group_{0}_is_still_working,_cannt_offline_the_group"), String.valueOf( _group.getName() ) ), I18N.getString("MainUI.Error"),  JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    private void showModifyResourceDialog()
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if ((_object != null) && ((_object instanceof Resource)))
        {
            Resource _resource = (Resource) _object;
            if(_resource instanceof MirrorResource)
            {
                String r = ((MirrorResource)_resource).canDeleteMirror();
                if(r!=null)
                {
                    JOptionPane.showMessageDialog(this,r);
                    return;
                }
            }
            ModifyResourceDialog dialog = new ModifyResourceDialog(this, true, _resource);
            if (dialog != null)
            {
                dialog.showDialog();
            }
        }
    }

    private void showDeleteResourceDialog( final Resource _resource )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Deleting_Resource") + _resource.getName() );
                int ret = 0;
                try
                {
                    ret = _resource.deleteMe();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_DeleteRosource_Fail );
                    MyLogger.log( Level.SEVERE, "showDeleteResourceDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Resource_{0}_is_still_working,_cannt_delete_the_resource"), String.valueOf( _resource.getName() ) ), I18N.getString("MainUI.Error"), JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    private void showDeleteNodeDialog( final Node _node )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Deleting_Node") + _node.getName() );
                int ret = 0;
                try
                {
                    ret = _node.deleteMe();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_DeleteNode_Fail );
                    MyLogger.log( Level.SEVERE, "showDeleteNodeDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Node_{0}_is_still_working,_cannt_delete_the_node."), String.valueOf( _node.getName() ) ), I18N.getString("MainUI.Error"), JOptionPane.ERROR_MESSAGE );
                }
                if( ret == 0 )
                {
                    try
                    {
                        WtXmlRpcClient.deleteURL(_node.getName(), 
                        		((ClusterRoot) ((ClusterRoot)_node.getParent().getParent())).getSystemConfig().getRpcPort()
                        		.toString());
                    }
                    catch( MalformedURLException e )
                    {
                        MyLogger.log( Level.SEVERE, MainUI.class.getName(), "doRealLongTimeWork", null, e );
                    }
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    //move group dialog
    public void showMoveGroupDialogEx(final Group _group, final String _nodeName)
    {
    	if ( JOptionPane.showConfirmDialog( MainUI.this,
                MessageFormat.format( I18N.getString("MainUI.Are_you_sure_you_want_to_move_group_{0}_to_node_{1}"),
                _group.getName(), _nodeName ), I18N.getString("MainUI.Confirm"),  JOptionPane.OK_CANCEL_OPTION ) == JOptionPane.YES_OPTION )
        {
        	showMoveGroupDialog( _group,_nodeName);
        }
    }
    
    private void showMoveGroupDialog( final Group _group, final String _nodeName )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( MessageFormat.format( I18N.getString("MainUI.Moving_Group_{0}_to_node_{1}"), String.valueOf( _group.getName() ), String.valueOf( _nodeName ) ) );
                int ret = 0;
                try
                {
                    ret = _group.Move( _nodeName );
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_MoveGroup_Fail );
                    MyLogger.log( Level.SEVERE, "showMoveGroupDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Group_{0}_is_still_working,_cannt_move_the_group."), String.valueOf( _group.getName() ) ), I18N.getString("MainUI.Error"), JOptionPane.ERROR_MESSAGE );
                }

                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    private void deleteDependResourceDialog( final Resource _resource, final Resource _parentRes )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Deleting_Dependence") );
                int ret = 0;
                try
                {
                    ret = _resource.deleteDependRelation( _parentRes.getName(), true,-1 );
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_DeleteDepend_Fail );
                    MyLogger.log( Level.SEVERE, "deleteDependResourceDialog throws exception: "+e);
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    private void showDeleteClusterDialog( final Cluster _cluster )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Deleting_Cluster") + _cluster.getName() );
                int ret = 0;
                try
                {
                    ret = _cluster.deleteMe();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_DeleteCluster_Fail );
                    MyLogger.log( Level.SEVERE, "showDeleteClusterDialog throws exception: "+e);
                }

                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Cluster_{0}_is_still_working,_cannt_delete_the_cluster."), String.valueOf( _cluster.getName() ) ), I18N.getString("MainUI.Error"),  JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }

    private Cluster getSelectedCluster()
    {
        ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
        if( _object == null )
        {
            tree.setSelectionRow( 0 );
            _object = (ClusterObject) tree.getLastSelectedPathComponent();
        }

        while( ( _object != null ) && !( _object instanceof Cluster ) )
        {
            if( _object instanceof ClusterRoot )
            {
                if( ( (ClusterRoot) _object ).getClusterCount() > 0 )
                {
                    _object = (ClusterObject) ( (ClusterRoot) _object ).getCluster( 0 );
                }
                else
                {
                    _object = null;
                }
            }
            else
            {
                _object = (ClusterObject) _object.getParent();
            }
        }

        return (Cluster) _object;
    }

    private void showSMTPSettingDialog()
    {        
        Cluster clu = getSelectedCluster();
        
        if( clu != null )
        {
            SystemConfig sc =((ClusterRoot) clu.getParent()).getSystemConfig(); 
            SMTPSettingDialog dialog = new SMTPSettingDialog( this, true, sc);
            if( dialog != null )
            {
                dialog.showDialog();
            }
            
        } 
    }
    
    private void ShowLicenseDialog()
    {
    	ClusterObject _object = (ClusterObject) tree.getLastSelectedPathComponent();
    	if ((_object != null) && ((_object instanceof Node)))
    	{
    		Node _node = (Node) _object;
    		License li;
			try {
				li = WtXmlRpcClient.getLicense(WtXmlRpcClient.getHostIndex(_node.getName()));
			} catch (XmlRpcException ex) {
                JOptionPane.showMessageDialog( this, 
                		MessageFormat.format( 
                		I18N.getString("MainUI.CannotGetLicense"), _node.getName() ) );
				return;
			}
    		LicenseDialog dialog = new LicenseDialog(this, _node,li);
    		if (dialog != null)
    		{
    			dialog.showDialog();
    		}
    	}
    }
    
    private void showNotifyManageDialog()
    {
    	Cluster clu = getSelectedCluster();
        if( clu != null )
        {
            SystemConfig sc =((ClusterRoot) clu.getParent()).getSystemConfig(); 
            NotifyManageDialog dialog = new NotifyManageDialog( this, true, sc);
            if( dialog != null )
            {
                dialog.showDialog();
            }
            
        } 
    }
    
    private void showSetPasswordDialog()
    {
    	Cluster clu = getSelectedCluster();
		if (clu != null)
		{
			SetPasswordDialog dialog = new SetPasswordDialog(this, true,clu);
			if (dialog != null)
			{
				dialog.showDialog();
			}

		}

    }

    private void showWizardDialog()
    {
        if( clusterRoot != null && clusterRoot.getClusterCount() != 0 )
        {
            if( JOptionPane.showConfirmDialog( MainUI.this, I18N.getString("MainUI.Current_have_cluster_managed,_are_you_sure_want_to_use_wizard_to_create_another_cluster") ) != JOptionPane.OK_OPTION )
            {
                return;
            }
        }
            WtXmlRpcClient.canWizard = false;
        WtWizardDialog dialog = new WtWizardDialog( this,
                                                    I18N.getString("MainUI.Create_Cluster_Wizard"), true, null );
        if( dialog != null )
        {
            dialog.showDialog();
        }
    }

    private void showDeleteLinkDialog( final Link _link )
    {
        task = new Task()
        {
            public int doRealLongTimeWork()
            {
                progressMonitor.setNote( I18N.getString("MainUI.Deleting_Link") + _link.getName() );
                int ret = 0;
                try
                {
                    ret = _link.deleteMe();
                }
                catch( XmlRpcException e )
                {
                    addConsoleEvent( WtMsg.WtMsg_DeleteLink_Fail );
                    MyLogger.log( Level.SEVERE, "showDeleteLinkDialog throws exception: "+e );
                }
                if( ret == 4354 )
                {
                    JOptionPane.showMessageDialog( MainUI.this, MessageFormat.format( I18N.getString("MainUI.Link_{0}_is_still_working,_cannt_delete_the_link."), String.valueOf( _link.getName() ) ), I18N.getString("MainUI.Error"), JOptionPane.ERROR_MESSAGE );
                }
                return ret;
            }
        };
        task.addPropertyChangeListener( this );
        task.execute();
    }
}
