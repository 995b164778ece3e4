/*
 * SMTP settings node under a SystemConfig. Its values live in the inherited property map under the
 * five keys in setPropNames, and all five are writable. Only the set command is supported. The
 * node is a leaf with no children, cannot be deleted and has an empty key-property array.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

public class SMTP extends ClusterObject {

    private static final long serialVersionUID = 1L;
    // SMTP properties
    private static final String[] setPropNames = {"Server", "AuthMethod", "User", "Password", "Sender"};
    /**
     * Static list shared by every instance, holding the same five names as setPropNames.
     * getWritablePropNames returns it directly, so any change a caller makes to it is seen
     * everywhere.
     */
    private static final ArrayList<String> writablePropNames = new ArrayList<String>(Arrays.asList(setPropNames));

    public SMTP() {
    }

    /**
     * Sets the parent link that clear() later drops.
     */
    public SMTP(SystemConfig parent) {
        this();
        this.parent = parent;
    }

    @Override
    public void update(ClusterObject src) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Authentication choices with codes 1 and 2. The descript value is also the key used for
     * lookup by text.
     */
    public static enum AuthMethod {

        NONE(1, "NONE"), AUTH(2, "AUTH");
        private int index;
        private String descript;

        AuthMethod(int index, String descript) {
            this.index = index;
            this.descript = descript;
        }

        @Override
        public String toString() {
            return descript;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Code 0 or any other unknown code returns NONE.
         */
        public static final AuthMethod getAuthMethod(int index) {
            for (AuthMethod server : AuthMethod.values()) {
                if (server.index == index) {
                    return server;
                }
            }
            return NONE;
        };

        /**
         * Exact, case-sensitive text match. A null or unrecognised text such as "auth" returns
         * NONE.
         */
        public static final AuthMethod getAuthMethod(String desc) {
            for (AuthMethod server : AuthMethod.values()) {
                if (server.descript.equals(desc)) {
                    return server;
                }
            }
            return NONE;
        };
    }

    public String getServer() {
        return (String) get("Server");
    }

    public void setServer(String value) {
        put("Server", value);
    }

    public AuthMethod getAuthMethod() {
        return (AuthMethod) get("AuthMethod");
    }

    public void setAuthMethod(AuthMethod value) {
        put("AuthMethod", value);
    }

    public String getUser() {
        return (String) get("User");
    }

    public void setUser(String value) {
        put("User", value);
    }

    public String getPassword() {
        return (String) get("Password");
    }

    public void setPassword(String value) {
        put("Password", value);
    }

    public String getSender() {
        return (String) get("Sender");
    }

    public void setSender(String value) {
        put("Sender", value);
    }

    @Override
    public synchronized void clear() {
        super.clear();
        this.parent = null;
    }

    @Override
    public String[] getSetPropNames() {
        return setPropNames;
    }

    /**
     * Returns an empty array, so no identifying arguments are sent along with this node.
     */
    @Override
    public Object[] getKeyProps() {
        return new Object[]{};
    }

    @Override
    public List<String> getWritablePropNames() {
        return writablePropNames;
    }

    @Override
    public String addCommand() {
        throw new UnsupportedOperationException("Not supported addCommand yet.");
    }

    @Override
    public String deleteCommand() {
        throw new UnsupportedOperationException("Not supported deleteCommand yet.");
    }

    @Override
    public String setCommand() {
        return "WnSetSMTP";
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    /**
     * A leaf node: zero children, getChildAt returns null and getIndexOfChild returns -1 for any
     * object.
     */
    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public ClusterObject getChildAt(int i) {
        return null;
    }

    @Override
    public int getIndexOfChild(ClusterObject obj) {
        return -1;
    }

    @Override
    public Icon getIcon() {
        return null;
    }
}
