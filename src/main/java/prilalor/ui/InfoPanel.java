/*
 * Shows the details of the selected cluster object in a vertically scrolling area, choosing a view
 * panel by the object's exact runtime class name. The constructor registers one panel per class in
 * a lookup table. update() empties the view and then either adds that panel alone or, for Cluster,
 * Group and MirrorResource, adds a shared tabbed pane pairing it with extra panels. Every panel is
 * built once and refilled through updatePanel4Show on each call, and the selected tab index
 * carries over between updates when it still fits.
 */
package prilalor.ui;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import prilalor.main.ApplicationResource;
import prilalor.main.Cluster;
import prilalor.main.ClusterObject;
import prilalor.main.ClusterRoot;
import prilalor.main.FileShareResource;
import prilalor.main.Group;
import prilalor.main.IpAddrResource;
import prilalor.main.Link;
import prilalor.main.MirrorResource;
import prilalor.main.NIC;
import prilalor.main.NetworkNameResource;
import prilalor.main.Node;
import prilalor.main.PhysicalDriveResource;
import prilalor.main.ServiceResource;
import prilalor.main.SystemConfig;
import prilalor.main.UnixMirrorResource;
import prilalor.ui.InfoViewPanel.ApplicationResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.ClusterInfoViewJPanel;
import prilalor.ui.InfoViewPanel.DAGInfoViewPanel;
import prilalor.ui.InfoViewPanel.FileShareResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.GroupInfoViewPanel;
import prilalor.ui.InfoViewPanel.InfoViewPanel;
import prilalor.ui.InfoViewPanel.IpAddrResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.LinkInfoViewPanel;
import prilalor.ui.InfoViewPanel.MirrorRealTimeInfoViewPanel;
import prilalor.ui.InfoViewPanel.MirrorResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.NICInfoViewPanel;
import prilalor.ui.InfoViewPanel.NetworkNameResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.NodeInfoViewPanel;
import prilalor.ui.InfoViewPanel.NotifiesInfoViewPanel;
import prilalor.ui.InfoViewPanel.PhysicalDriveResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.SMTPInfoViewPanel;
import prilalor.ui.InfoViewPanel.ServiceResourceInfoViewPanel;
import prilalor.ui.InfoViewPanel.UnixMirrorResourceInfoViewPanel;
import prilalor.util.I18N;

// 通过表格的方式显示各种cluster object信息的panel
public class InfoPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Each view panel is created once with this InfoPanel and reused for every object of its
	 * class.
	 */
	private  ClusterInfoViewJPanel clusterPanel = new ClusterInfoViewJPanel();
	private  NodeInfoViewPanel nodePanel = new NodeInfoViewPanel();
	private  LinkInfoViewPanel linkPanel = new LinkInfoViewPanel();
	private  NICInfoViewPanel nicPanel = new NICInfoViewPanel();
	private  GroupInfoViewPanel groupPanel = new GroupInfoViewPanel();

	private  ServiceResourceInfoViewPanel       svcResPanel       = new ServiceResourceInfoViewPanel();
	private  NetworkNameResourceInfoViewPanel   netNameResPanel   = new NetworkNameResourceInfoViewPanel();
	private  PhysicalDriveResourceInfoViewPanel phyDrvResPanel    = new PhysicalDriveResourceInfoViewPanel();
	private  IpAddrResourceInfoViewPanel        ipAddrResPanel    = new IpAddrResourceInfoViewPanel();
    private  ApplicationResourceInfoViewPanel   appResPanel       = new ApplicationResourceInfoViewPanel();
    private  FileShareResourceInfoViewPanel     fileshrResPanel   = new FileShareResourceInfoViewPanel();
    private  MirrorResourceInfoViewPanel        mirrorResPanel    = new MirrorResourceInfoViewPanel();
    private  UnixMirrorResourceInfoViewPanel    unixMirrorResPanel= new UnixMirrorResourceInfoViewPanel();
    /**
     * The SMTP, DAG, notifies and real-time mirror panels are not put in ps; update() reaches them
     * only as extra tabs.
     */
    private  SMTPInfoViewPanel                  smtpPanel         = new SMTPInfoViewPanel();
    private  DAGInfoViewPanel                   dagPanel          = new DAGInfoViewPanel();
    private  NotifiesInfoViewPanel              noitifiesPanel    = new NotifiesInfoViewPanel();
    private  MirrorRealTimeInfoViewPanel        mirrorRealTimePanel    = new MirrorRealTimeInfoViewPanel();

	/**
	 * Keyed by fully qualified class name and looked up with getClass().getName(), so a subclass
	 * of a registered class finds no panel and shows nothing.
	 */
	private Hashtable<String,InfoViewPanel> ps = new Hashtable<String,InfoViewPanel>();
	private JScrollPane scrollPane = new JScrollPane();
    /**
     * One tabbed pane serves the Cluster, Group and MirrorResource views, so its tabs are rebuilt
     * on each such update.
     */
    private JTabbedPane tabelPanel = new JTabbedPane();
	private JPanel viwPanel = new JPanel();

	public InfoPanel() {
		// put each panel to this hash table
		ps.put(Cluster.class.getName(), clusterPanel);
		ps.put(Node.class.getName(), nodePanel);
		ps.put(Link.class.getName(), linkPanel);
		ps.put(NIC.class.getName(), nicPanel);
		ps.put(Group.class.getName(), groupPanel);

		ps.put(ServiceResource.class.getName(), svcResPanel);
		ps.put(NetworkNameResource.class.getName(), netNameResPanel);
		ps.put(PhysicalDriveResource.class.getName(), phyDrvResPanel);
		ps.put(IpAddrResource.class.getName(), ipAddrResPanel);
		ps.put(ApplicationResource.class.getName(), appResPanel);
		ps.put(FileShareResource.class.getName(), fileshrResPanel);
		ps.put(MirrorResource.class.getName(), mirrorResPanel);
        ps.put(UnixMirrorResource.class.getName(), unixMirrorResPanel);

		// viwPanel is the only view of the scroll pane, and each update places a single child in
		// it.
		scrollPane.setViewportView(viwPanel);
		viwPanel.setLayout(new BorderLayout());
		// No horizontal scroll bar is ever shown; only vertical scrolling is available.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		this.setLayout(new BorderLayout());
		this.add(scrollPane, BorderLayout.CENTER);
	}

	public void update(ClusterObject co) {
		// The view is emptied on every call, so a null object, a ClusterRoot, or a class with no
		// registered panel leaves it blank.
		this.viwPanel.removeAll();
		this.viwPanel.updateUI();
		if(co == null || co instanceof ClusterRoot) {
		    ;
		} else {
    		String clzname = co.getClass().getName();
    		if(clzname != null) {
    			InfoViewPanel panel = ps.get(clzname);
    			if(panel != null) {
    			    // 非Mirror Resource(镜像资源)的ClusterObject对象，需要停止对镜像状态的显示的刷新
    			    if(!clzname.equals(MirrorResource.class.getName())) {
    			        // Selecting any registered object other than a MirrorResource stops the
    			        // real-time mirror panel's refreshing.
    			        mirrorRealTimePanel.StopUpdating(false);
    			    }
    		        // 集群信息需要显示在3个tab中。
    			    if(clzname.equals(Cluster.class.getName())) {
    			        // The current tab is read before removeAll; it is -1 when the pane has no
    			        // tabs.
    			        int index = tabelPanel.getSelectedIndex();
    			        // The Cluster's parent is cast to ClusterRoot to reach the system config,
    			        // so that parent must be a ClusterRoot.
    			        SystemConfig sysConfig = ((ClusterRoot)((Cluster)co).getParent()).getSystemConfig();
                        tabelPanel.removeAll();
                        tabelPanel.add(I18N.getString("InfoPanel.Basic_Information"), panel);
                        panel.updatePanel4Show(co, false);
                        tabelPanel.add(I18N.getString("InfoPanel.SMTP_Information"), smtpPanel);
                        smtpPanel.updatePanel4Show(sysConfig, false);
                        tabelPanel.add(I18N.getString("InfoPanel.Notifies_Information"), noitifiesPanel);
                        noitifiesPanel.updatePanel4Show(sysConfig, false);
                        // An index of -1, or one beyond the new tab count, falls back to the first
                        // tab.
                        index = (index >=0 && index < tabelPanel.getTabCount()) ? index : 0;
                        tabelPanel.setSelectedIndex(index);
                        viwPanel.add(tabelPanel, 0);
    		        } else if(clzname.equals(Group.class.getName())) {
    		            // 组属性的信息要显示在2个tab中。
                        int index = tabelPanel.getSelectedIndex();
                        tabelPanel.removeAll();
                        tabelPanel.add(I18N.getString("InfoPanel.Basic_Information"), panel);
                        panel.updatePanel4Show(co, false);
                        tabelPanel.add(I18N.getString("InfoPanel.Resource_Dependencies"), dagPanel);
                        dagPanel.updatePanel4Show(co, false);
                        // Example: with Notifies (index 2) selected on a Cluster, picking a Group
                        // gives 2, which is not below its 2 tabs, so 0 is shown; from Group tab 1
                        // back to a Cluster, 1 stays and SMTP is shown.
                        index = (index >=0 && index < tabelPanel.getTabCount()) ? index : 0;
                        tabelPanel.setSelectedIndex(index);
                        viwPanel.add(tabelPanel, 0);
                    } else if(clzname.equals(MirrorResource.class.getName())) {
                        int index = tabelPanel.getSelectedIndex();
                        tabelPanel.removeAll();
                        tabelPanel.add(I18N.getString("InfoPanel.Resource_Information"), panel);
                        panel.updatePanel4Show(co, false);
                        tabelPanel.add(I18N.getString("InfoPanel.RealTime_Information"), mirrorRealTimePanel);
                        // The real-time tab is filled with the same mirror object, and it keeps
                        // refreshing until another kind of object is selected.
                        mirrorRealTimePanel.updatePanel4Show(co, false);
                        index = (index >=0 && index < tabelPanel.getTabCount()) ? index : 0;
                        tabelPanel.setSelectedIndex(index);
                        viwPanel.add(tabelPanel, 0);
    		        } else {
                        // Calling add with index 0 and no constraint puts the panel in the
                        // BorderLayout center, where it fills the view.
                        this.viwPanel.add(panel, 0);
                        // Here, as in the tab branches, the panel is placed before it is filled.
                        panel.updatePanel4Show(co, false);
    		        }
    			}
    		}
		}
	}
}
