/*
 * Describes an application resource as a property map under fixed names. Typed accessors read and
 * write through get and put, and the icon is chosen by current state. The settable and writable
 * name lists are built once in the static block by appending this class's names to the base
 * Resource list, and every instance shares them. The three Boolean getters and the monitor-process
 * getter store a default on first read, so reading a property can change the map.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import prilalor.ui.InfoViewPanel.ApplicationResourceInfoViewPanel;
import prilalor.util.MyComponentUtil;

/**
 * The <code>ApplicationResource</code> class.
 * 
 */
public class ApplicationResource extends Resource {
    private static final long serialVersionUID = 1L;
    private static final String[] setPropNames = { "ApplicationName", "CommandLine",
            "CurrentDirectory", "IsAgent", "HideWindow", "UserName", "Password", "Domain",
            "AgentTimeout", "IgnoreSanityCheck", "SpecifiedMonitorProcesses" };
    /**
     * Holds the full settable list: the base Resource names first, then the eleven names above.
     */
    private static final String[] setPropNamesEx;
    private static final ArrayList<String> setPropNamesArray = new ArrayList<String>(
            Arrays.asList(Resource.setPropNames));
    private static final ArrayList<String> writablePropNames;
    static {
        // Static initializers run in source order, so setPropNamesArray already holds the base
        // names here and this class's names are appended after them.
        setPropNamesArray.addAll(Arrays.asList(setPropNames));
        setPropNamesEx = setPropNamesArray.toArray(new String[0]);
        // Writable names are the settable ones plus Name and Type, which can be written but are
        // not in the set list.
        writablePropNames = new ArrayList<String>(setPropNamesArray);
        writablePropNames.add("Name");
        writablePropNames.add("Type");
    }

    public ApplicationResource() {
        super();
    }

    @Override
    public Class getViewInfoPanelClass() {
        return ApplicationResourceInfoViewPanel.class;
    }

    /**
     * Instantiates a new application resource.
     * 
     * @param parent
     *            the parent
     */
    public ApplicationResource(Group parent) {
        // Chains to the no-argument constructor, then records the owning group in the inherited
        // parent field.
        this();
        this.parent = parent;
    }

    @Override
    public void update(ClusterObject obj) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getApplicationName() {
        // Each getter casts whatever get returns, so a value stored under the key with a different
        // type throws ClassCastException.
        return (String) get("ApplicationName");
    }

    public void setApplicationName(String name) {
        put("ApplicationName", name);
    }

    public String getCommandLine() {
        return (String) get("CommandLine");
    }

    public void setCommandLine(String line) {
        put("CommandLine", line);
    }

    public String getPassword() {
        return (String) get("Password");
    }

    public void setPassword(String password) {
        put("Password", password);
    }

    public String getUserName() {
        return (String) get("UserName");
    }

    public void setUserName(String userName) {
        put("UserName", userName);
    }

    public String getCurrentDirectory() {
        return (String) get("CurrentDirectory");
    }

    public void setCurrentDirectory(String cmdLine) {
        put("CurrentDirectory", cmdLine);
    }

    public String getDomain() {
        return (String) get("Domain");
    }

    public void setDomain(String domain) {
        put("Domain", domain);
    }

    public Boolean getIsAgent() {
        Boolean isAgent = (Boolean) get("IsAgent");

        // When unset, false is written back through the setter. Later reads and the property map
        // then both hold an explicit false.
        if (isAgent == null) {
            isAgent = new Boolean(false);
            setIsAgent(isAgent.booleanValue());
        }

        return isAgent;
    }

    public void setIsAgent(boolean isAgent) {
        put("IsAgent", isAgent);
    }

    public Boolean getIgnoreSanityCheck() {
        Boolean ignoreSanityCheck = (Boolean) get("IgnoreSanityCheck");

        if (ignoreSanityCheck == null) {
            ignoreSanityCheck = new Boolean(false);
            setIgnoreSanityCheck(ignoreSanityCheck.booleanValue());
        }

        return ignoreSanityCheck;
    }

    public void setIgnoreSanityCheck(boolean ignoreSanityCheck) {
        put("IgnoreSanityCheck", ignoreSanityCheck);
    }

    public String getSpecifiedMonitorProcesses() {
        String specifiedMonitorProcesses = (String) get("SpecifiedMonitorProcesses");

        // Follows the same default-on-read rule as getIsAgent, storing an empty string.
        if (specifiedMonitorProcesses == null) {
            specifiedMonitorProcesses = new String("");
            setSpecifiedMonitorProcesses(specifiedMonitorProcesses);
        }

        return specifiedMonitorProcesses;
    }

    public void setSpecifiedMonitorProcesses(String specifiedMonitorProcesses) {
        put("SpecifiedMonitorProcesses", specifiedMonitorProcesses);
    }

    public Boolean getHideWindow() {
        Boolean hideWindow = (Boolean) get("HideWindow");

        if (hideWindow == null) {
            hideWindow = new Boolean(false);
            setHideWindow(hideWindow.booleanValue());
        }

        return hideWindow;
    }

    public void setHideWindow(boolean hideWindow) {
        put("HideWindow", hideWindow);
    }

    public Integer getAgentTimeout() {
        // Unlike the Boolean getters, this stores no default, so whatever get returns, null
        // included, is passed straight through.
        return (Integer) get("AgentTimeout");
    }

    public void setAgentTimeout(Integer agentTimeout) {
        put("AgentTimeout", agentTimeout);
    }

    @Override
    public String[] getSetPropNames() {
        // Returns the shared static array itself, so a change made by one caller is seen by every
        // instance.
        return setPropNamesEx;
    }

    @Override
    public List<String> getWritablePropNames() {
        // Returns the shared static list, common to all instances.
        return writablePropNames;
    }

    @Override
    public Icon getIcon() {
        // Each state maps to its own image. ResourceStateUnknown and any state not listed both
        // fall back to app-unknown.png.
        switch (getCurrentState()) {
        case ResourceStateUnknown:
            return MyComponentUtil.createImageIcon("app-unknown.png");
        case ResourceFailed:
            return MyComponentUtil.createImageIcon("app-fault.png");
        case ResourceOffline:
            return MyComponentUtil.createImageIcon("app-down.png");
        case ResourceOnline:
            return MyComponentUtil.createImageIcon("app.png");
        case ResourceInitializing:
            return MyComponentUtil.createImageIcon("app-init.png");
        case ResourceOnlinePending:
            return MyComponentUtil.createImageIcon("app-online-pending.png");
        case ResourceOfflinePending:
            return MyComponentUtil.createImageIcon("app-offline-pending.png");
        default:
            return MyComponentUtil.createImageIcon("app-unknown.png");
        }
    }
}
