/*
 * Models a service resource as a property map inherited from Resource, with the service name,
 * startup parameters, script and a vector of parameter maps stored under fixed keys through get
 * and put. The static block appends these four keys to the base class's settable names, and the
 * writable list adds Name and Type on top. Parameter access goes through getParameters, which
 * stores an empty vector on first use, so the helpers built on it never receive null. The current
 * state picks the tree icon, and the display name, falling back to the service name, labels the
 * node.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import prilalor.ui.InfoViewPanel.ServiceResourceInfoViewPanel;
import prilalor.util.MyComponentUtil;
import prilalor.util.OEM;

public class ServiceResource extends Resource {

	private static final long serialVersionUID = 1L;
	private final static String setPropNames[] = {"ServiceName", "StartupParameters", "Script", "Parameters"};
    private static final String setPropNamesEx[];
    /**
     * Seeded with Resource's settable names. The static block then appends this class's four, so
     * the combined array lists the base names first, followed by ServiceName, StartupParameters,
     * Script and Parameters.
     */
    private static final ArrayList<String> setPropNamesArray = new ArrayList<String>(Arrays.asList(Resource.setPropNames));
    private static final ArrayList<String> writablePropNames;

    static {
        setPropNamesArray.addAll(Arrays.asList(setPropNames));
        setPropNamesEx = setPropNamesArray.toArray(new String[0]);
        // Copies the combined list before Name and Type are added, so those two are writable but
        // are not reported by getSetPropNames.
        writablePropNames = new ArrayList<String>(setPropNamesArray);
        writablePropNames.add("Name");
        //特殊的属性添加到可写属性
        writablePropNames.add("Type");
    }

    public ServiceResource() {
    }
    
	@Override
	public String getNodeString() {
        // A null or empty display name falls back to the service name, so a resource with only a
        // service name still gets a label.
        final String name = getName();
        if (name != null && !name.equals("")) {
            return name;
        }
        return getServiceName();
    }
	
    @Override
    public Class getViewInfoPanelClass(){
        return ServiceResourceInfoViewPanel.class;
    }
	
    public ServiceResource(Group parent) {
        // Runs the no-argument constructor first, then attaches the owning group.
        this();
        this.parent = parent;
    }
    
    

    @Override
    public void update(ClusterObject clusterObject) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getServiceName() {
        return (String) get("ServiceName");
    }

    public void setServiceName(String serviceName) {
        put("ServiceName", serviceName);
    }

    public String getStartupParameters() {
        return (String) get("StartupParameters");
    }

    public void setStartupParameters(String startupParameters) {
        put("StartupParameters", startupParameters);
    }

    public String getScript() {
        return (String) get("Script");
    }

    public void setScript(String script) {
        put("Script", script);
    }

    @SuppressWarnings("unchecked")
    public Vector<HashMap> getParameters() {
        // The first call on a resource with no Parameters entry creates and stores an empty
        // vector. Later addParameters calls therefore add to the stored list and not to a
        // throwaway copy.
        Vector<HashMap> parameters = (Vector<HashMap>) get("Parameters");
        if(parameters == null)
        {
            parameters = new Vector<HashMap>(0);
            setParameters(parameters);
        }
        return parameters;
    }

    public void setParameters(Vector<HashMap> parameters) {
        put("Parameters", parameters);
    }

    public void addParameters(HashMap parameter) {
        getParameters().add(parameter);
    }

    public int getParameterCount() {
        return this.getParameters().size();
    }

    public HashMap getParameter(int index) {
        return this.getParameters().get(index);
    }
    
    public String getParameterDescription(int index) {
        // Each parameter map is expected to carry a Descriptions map keyed by language code.
        final HashMap hashMap = this.getParameters().get(index);
        HashMap<String, String> descriptions = (HashMap<String, String>) hashMap.get("Descriptions");
        // Lookup tries the current OEM language first, then en. If both are missing, an empty
        // string is stored under the current language, so the map gains an entry and the next call
        // finds it directly.
        String description = descriptions.get(OEM.getLanguage());
        if(description == null)
            description = descriptions.get("en");
        if(description == null)
        {
            description = "";
            descriptions.put(OEM.getLanguage(), description);
        }
        return description;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public synchronized void clear() {
        // The base properties are cleared and the parent link is dropped before the parameter maps
        // are emptied one by one, and then the vector itself is emptied.
        super.clear();
        this.parent = null;
        Vector parameters = this.getParameters();
        if(parameters != null){
            for (Iterator it = parameters.iterator(); it.hasNext();) {
                HashMap param = (HashMap) it.next();                
                param.clear();
            }
            parameters.clear();
        }
        parameters =  null;
    }

    @Override
    public String[] getSetPropNames() {
        return setPropNamesEx;
    }

    @Override
    public List<String> getWritablePropNames() {
        return writablePropNames;
    }

    @Override
    public Icon getIcon() {
        // Each listed state maps to its own image, and any state not matched by a case falls
        // through to the unknown image.
        switch (this.getCurrentState()) {
            case ResourceStateUnknown:
                return MyComponentUtil.createImageIcon("service-unknown.png");
            case ResourceFailed:
                return MyComponentUtil.createImageIcon("service-fault.png");
            case ResourceOffline:
                return MyComponentUtil.createImageIcon("service-down.png");
            case ResourceOnline:
                return MyComponentUtil.createImageIcon("service.png");
            case ResourceInitializing:
                return MyComponentUtil.createImageIcon("service-init.png");
            case ResourceOnlinePending:
                return MyComponentUtil.createImageIcon("service-online-pending.png");
            case ResourceOfflinePending:
                return MyComponentUtil.createImageIcon("service-offline-pending.png");
        }
        return MyComponentUtil.createImageIcon("service-unknown.png");
    }

    @Override
    public String toString() {
        // Returns the service name only, unlike getNodeString, so it is null when no service name
        // has been set.
        return getServiceName();
    }

    
    
}
