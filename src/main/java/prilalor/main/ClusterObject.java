/*
 * Base for the cluster model's objects, each of which stores its properties as entries of itself,
 * a string-keyed Hashtable, with typed accessors for the shared ID, Type, Name and Description
 * keys. Subclasses supply the XML-RPC command names and the property lists. addMe and deleteMe
 * send the key properties, while setMe sends them followed by the names and converted values built
 * by buildSetParamter. The tree-navigation defaults describe a leaf, and containers override the
 * child methods, which equals walks in order. dump renders an indented text tree by checking each
 * node's concrete type and descending into the children it knows for that type.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.apache.xmlrpc.XmlRpcException;

import prilalor.xmlrpc.WtXmlRpcClient;

/**
 * Because the class is itself the property map, a property is present exactly when its key is
 * present. Hashtable rejects null keys and values, so get returns null only for a missing key, and
 * put with a null value throws NullPointerException.
 */
public abstract class ClusterObject extends Hashtable<String, Object> {

    private static final long serialVersionUID = 1L;
    /**
     * Owning container, set by setParent or directly by subclass constructors; null until one of
     * them assigns it.
     */
    protected ClusterObject parent = null;

    /**
     * ClusterRoot and FileShareResource both reject this by throwing
     * UnsupportedOperationException.
     */
    public abstract void update(ClusterObject newCfg) throws Exception;

    public abstract String addCommand();

    public abstract String deleteCommand();

    public abstract String setCommand();

    public abstract boolean isDeletable();

    /**
     * Sends the add command with only the key properties and casts the client's result to Integer,
     * so a reply of any other type raises ClassCastException. The flags and limit are handed to
     * WtXmlRpcClient.execute as given.
     */
    public int addMe(boolean abortOnError, int commandType, long dataNeeded) throws XmlRpcException {
        return (Integer) WtXmlRpcClient.execute(addCommand(), getKeyProps(), abortOnError, commandType, abortOnError, dataNeeded);
    }

    /**
     * Uses these defaults: no abort on error, command type -1 and 30000 for dataNeeded. deleteMe
     * and setMe use the same values.
     */
    public int addMe() throws XmlRpcException {
        return addMe(false, -1, 30000);
    }

    public int deleteMe(boolean abortOnError, int commandType, long dataNeeded) throws XmlRpcException {
        return (Integer) WtXmlRpcClient.execute(deleteCommand(), getKeyProps(), abortOnError, commandType, abortOnError, dataNeeded);
    }

    public int deleteMe() throws XmlRpcException {
        return deleteMe(false, -1, 30000);
    }

    /**
     * Unlike add and delete, the set command carries the key properties plus the property names
     * and values produced by buildSetParamter.
     */
    public int setMe(boolean abortOnError, int commandType, long dataNeeded) throws XmlRpcException {
        return (Integer) WtXmlRpcClient.execute(setCommand(), buildSetParamter(), abortOnError, commandType, abortOnError, dataNeeded);
    }

    public int setMe() throws XmlRpcException {
        return setMe(false, -1, 30000);
    }

    /**
     * These are leaf defaults: no children, null for any index and -1 for any lookup. Containers
     * such as ClusterRoot override all three together, so that equals sees their children.
     */
    public int getChildCount() {
        return 0;
    }

    public ClusterObject getChildAt(int childIndex) {
        return null;
    }

    public int getIndexOfChild(ClusterObject child) {
        return -1;
    }

    public abstract Icon getIcon();

    /**
     * Gives the label for tree display. It falls back to toString, which is the Name entry unless
     * a subclass overrides it.
     */
    public String getNodeString() {
        return toString();
    }

    public abstract String[] getSetPropNames();

    public abstract Object[] getKeyProps();

    public abstract List<String> getWritablePropNames();

    /**
     * Builds the set command's arguments: the key properties, then a String[] of the set property
     * names that are present, then an Object[] of their converted values in matching positions.
     * For example, key props k1 and k2 with set props Name and Port, where only Name is present,
     * give [k1, k2, {"Name"}, {nameValue}].
     */
    public Object[] buildSetParamter() {

        Hashtable<String, Object> propMap = new Hashtable<String, Object>();

        String[] setProps = getSetPropNames();
        // Properties named by getSetPropNames but absent from the map are logged and left out,
        // rather than sent as null.
        for (int i = 0; i < setProps.length; i++) {
            Object prop = get(setProps[i]);
            if (prop != null) {
                propMap.put(setProps[i], prop);
            } else {
                System.out.println("Skip object(" + getClass().getName() + ":" + this.hashCode() + ") null property:" + setProps[i]);
            }
        }

        // Names and values are read from the keySet and values views of the same unmodified
        // propMap, relying on both iterating the table in the same order so that index i of each
        // array refers to one entry. That order is hash order, not the order of getSetPropNames.
        String[] setPropNames = propMap.keySet().toArray(new String[0]);
        Collection<Object> values = propMap.values();

        ArrayList<Object> setPropValues = new ArrayList<Object>();
        // Converts model enums and helper types to the form sent to the server. Most become their
        // numeric index; SMTP.AuthMethod and UnixMirrorHostMap become their string form;
        // UnixMirrorFlatItem becomes its array form; NotifyType becomes its define value. Anything
        // else is sent as stored.
        for (Object o : values) {
            if (o instanceof NIC.NetworkRole) {
                setPropValues.add(((NIC.NetworkRole) o).getIndex());
            } else if (o instanceof WtEvent.Priority) {
                setPropValues.add(((WtEvent.Priority) o).getIndex());
            } else if (o instanceof Resource.IOFencingType) {
                setPropValues.add(((Resource.IOFencingType) o).getIndex());
            } else if (o instanceof PhysicalDriveResource.DiskType) {
                setPropValues.add(((PhysicalDriveResource.DiskType) o).getIndex());
            } else if (o instanceof Resource.S3PRType) {
                setPropValues.add(((Resource.S3PRType) o).getIndex());
            } else if (o instanceof SMTP.AuthMethod) {
                setPropValues.add(((SMTP.AuthMethod) o).toString());
            } else if (o instanceof MirrorResource.MirrorState) {
                setPropValues.add(((MirrorResource.MirrorState) o).getIndex());
            } else if (o instanceof MirrorResource.Protocol) {
                setPropValues.add(((MirrorResource.Protocol) o).getIndex());
            } else if (o instanceof MirrorResource.SBPolicy) {
                setPropValues.add(((MirrorResource.SBPolicy) o).getIndex());
            } else if (o instanceof MirrorResource.MirrorMember.MemberRole) {
                setPropValues.add(((MirrorResource.MirrorMember.MemberRole) o).getIndex());
            } else if (o instanceof MirrorResource.MirrorMember.MemberState) {
                setPropValues.add(((MirrorResource.MirrorMember.MemberState) o).getIndex());
            } else if (o instanceof MirrorResource.ISCSITarget.AuthType) {
                setPropValues.add(((MirrorResource.ISCSITarget.AuthType) o).getIndex());
            } else if (o instanceof MirrorResource.VerifyAlgo) {
                setPropValues.add(((MirrorResource.VerifyAlgo) o).getIndex());
            } else if (o instanceof UnixMirrorResource.UnixMirrorFlatItem) {
                setPropValues.add(((UnixMirrorResource.UnixMirrorFlatItem) o).toArray());
            } else if (o instanceof UnixMirrorResource.UnixMirrorHostMap) {
                setPropValues.add(((UnixMirrorResource.UnixMirrorHostMap) o).toString());
            } else if (o instanceof Notify.NotifyType) {
                setPropValues.add(((Notify.NotifyType) o).getDefine());
            } else {
                setPropValues.add(o);
            }
        }

        Object[] array = setPropValues.toArray();
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before the
        // two trailing arrays are appended.
        List<Object> asList = Arrays.asList(getKeyProps());
        List<Object> arrayList = new ArrayList<Object>(asList);
        arrayList.add(setPropNames);
        arrayList.add(array);

        return arrayList.toArray(new Object[0]);
    }

    @Override
    public String toString() {
        return getName();
    }

    public ClusterObject getParent() {
        return parent;
    }

    public void setParent(ClusterObject parent) {
        this.parent = parent;
    }

    public String getId() {
        return (String) get("ID");
    }

    public void setId(String iD) {
        put("ID", iD);
    }

    public String getType() {
        return (String) get("Type");
    }

    public void setType(String type) {
        put("Type", type);
    }

    public String getName() {
        return (String) get("Name");
    }

    public void setName(String name) {
        put("Name", name);
    }

    public String getDescription() {
        return (String) get("Description");
    }

    public void setDescription(String description) {
        put("Description", description);
    }

    /**
     * Starts the text dump at indent level 0.
     */
    public synchronized String dump(boolean isRecursive) {
        return dump(isRecursive, 0);
    }

    /**
     * Each level indents by two spaces. The node writes its class name at the current level, then
     * one "key ==> value" line per entry one level deeper, then the dumps of its known children at
     * that deeper level. Children are chosen by concrete type, so a new container type prints no
     * children until it gets a branch here.
     */
    public synchronized String dump(boolean isRecursive, int indent) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < indent; i++) {
            buf.append("  ");
        }
        buf.append(getClass().getName()).append("\n");
        Set<String> keySet = this.keySet();
        for (String key : keySet) {
            for (int i = 0; i < indent + 1; i++) {
                buf.append("  ");
            }
            buf.append(key).append(" ==> ").append(get(key)).append("\n");
        }
        // Child order: a root dumps its system configuration before its clusters, a cluster dumps
        // its nodes then its groups, and a node dumps its links then its NICs.
        if (this instanceof ClusterRoot) {
            buf.append(((ClusterRoot) this).getSystemConfig().dump(isRecursive, indent + 1));
            for (int i = 0; i < ((ClusterRoot) this).getClusterCount(); i++) {
                buf.append(((ClusterRoot) this).getCluster(i).dump(isRecursive, indent + 1));
            }
        } else if (this instanceof Cluster) {
            for (int i = 0; i < ((Cluster) this).getNodeCount(); i++) {
                buf.append(((Cluster) this).getNode(i).dump(isRecursive, indent + 1));
            }
            for (int i = 0; i < ((Cluster) this).getGroupCount(); i++) {
                buf.append(((Cluster) this).getGroup(i).dump(isRecursive, indent + 1));
            }
        } else if (this instanceof Group) {
            for (int i = 0; i < ((Group) this).getResourceCount(); i++) {
                buf.append(((Group) this).getResource(i).dump(isRecursive, indent + 1));
            }
        } else if (this instanceof Node) {
            for (int i = 0; i < ((Node) this).getLinkCount(); i++) {
                buf.append(((Node) this).getLink(i).dump(isRecursive, indent + 1));
            }
            for (int i = 0; i < ((Node) this).getNICCount(); i++) {
                buf.append(((Node) this).getNIC(i).dump(isRecursive, indent + 1));
            }
        } else if (this instanceof NIC) {
            for (int i = 0; i < ((NIC) this).getLinkCount(); i++) {
                buf.append(((NIC) this).getLink(i).dump(isRecursive, indent + 1));
            }
        } else if (this instanceof Link) {

        } else if (this instanceof Resource) {
        }
        return buf.toString();
    }

    /**
     * Checks the runtime class name first, then entries, then children. In strict mode
     * (ignoreReadOnly false), sizes and child counts must match, every entry must equal the
     * other's, and children are compared pairwise in order. In lenient mode, only entries named by
     * getSetPropNames are checked and children are skipped. Example: {Name=x, Status=1} against
     * {Name=x, Status=2}, with set props {Name}, is equal leniently but not strictly.
     */
    public synchronized boolean equals(Object other, boolean ignoreReadOnly) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ClusterObject)) {
            return false;
        }
        if (!(other.getClass().getName().equals(this.getClass().getName()))) {
            return false;
        }
        ClusterObject co = (ClusterObject) other;
        if (!ignoreReadOnly && (co.size() != this.size())) {
            return false;
        }
        if (!ignoreReadOnly && (getChildCount() != co.getChildCount())) {
            return false;
        }
        try {
            List<String> writeableProps = null;
            if (ignoreReadOnly) {
                writeableProps = Arrays.asList(getSetPropNames());
            } else {
                writeableProps = getWritablePropNames();
            }
            for (Map.Entry<String, Object> e : this.entrySet()) {
                String key = e.getKey();
                if (!writeableProps.contains(key) && ignoreReadOnly) {
                    continue;
                }
                Object value = e.getValue();
                if (value == null) {
                    if ((co.get(key) == null) && co.containsKey(key)) {
                        continue;
                    }
                    return false;
                }
                if (!value.equals(co.get(key))) {
                    return false;
                }
            }
        } catch (ClassCastException unused) {
            return false;
        } catch (NullPointerException unused) {
            return false;
        }

        if (!ignoreReadOnly) {
            int cnt = getChildCount();
            for (int i = 0; i < cnt; i++) {
                if (!this.getChildAt(i).equals(co.getChildAt(i))) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Plain equality is the strict form, which is also what ClusterRoot's comparison of its
     * cluster lists relies on.
     */
    @Override
    public boolean equals(Object other) {
        return equals(other, false);
    }
}
