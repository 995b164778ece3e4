/*
 * Wraps a license record as a ClusterObject whose fields (host ID, serial, issue and expiring
 * dates, max node, vendor) are stored and read through the inherited get and put under fixed
 * string keys. The date getters feed two display helpers: getIssueDateStr and getExpiringDateStr
 * both return an empty string when the issue date is the local-time epoch start, and otherwise
 * format through one shared date formatter. The add, delete, set and update operations throw
 * UnsupportedOperationException, and isDeletable returns false, so a license can only be read and
 * displayed.
 */
package prilalor.main;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.Icon;

public class License extends ClusterObject {

    private static final long serialVersionUID = 1L;
    
    @Override
    public void update(ClusterObject co) throws Exception {
       throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * One static formatter in the JVM default locale's default date style, shared by every License
     * for both the issue and expiring date strings.
     */
    private static DateFormat df = DateFormat.getDateInstance();

    public String getHostID() {
        return (String) get("HostID");
    }

    public void setHostID(String hostID) {
        put("HostID", hostID);
    }

    public String getSN() {
        return (String) get("SN");
    }

    public void setSN(String sn) {
        put("SN", sn);
    }

    public Date getIssueDate() {
        return (Date) get("IssueDate");
    }

    /**
     * True when the issue date, shifted by the default zone's offset at the epoch, lands exactly
     * on zero, i.e. it shows as 1970-01-01 00:00 local time; in a zone at UTC+8 the offset is
     * 28,800,000 ms, so a stored time of -28,800,000 matches.
     */
    public boolean isIssueDataTimeStartPoint() {
        return getIssueDate().getTime() + TimeZone.getDefault().getOffset(0) == 0;
    }

    public String getIssueDateStr() {
        // An issue date at the epoch start is shown as blank rather than as a 1970 date.
        if (isIssueDataTimeStartPoint()) {
            return "";
        }
        return df.format(getIssueDate());
    }

    public void setIssueDate(Date issueDate) {
        put("IssueDate", issueDate);
    }

    public String getMaxNode() {
        return (String) get("MaxNode");
    }

    public void setMaxNode(String maxNode) {
        put("MaxNode", maxNode);
    }

    public Date getExpiringDate() {
        return (Date) get("ExpiringDate");
    }

    public String getExpiringDateStr() {
        // Keyed on the issue date, not the expiring date: a license whose issue date is the epoch
        // start shows both dates blank.
        if (isIssueDataTimeStartPoint()) {
            return "";
        }
        // Type "1" shows the plain expiring date, "0" shows "FOREVER" without reading the date,
        // "2" appends " DEMO", and any other type appends " EXPIRED" to the formatted date.
        if (getType().equals("0") || getType().equals("1")) {
            if (getType().equals("1")) {
                return df.format(getExpiringDate());
            } else {
                return "FOREVER";
            }
        } else if (getType().equals("2")) { // demo
            return df.format(getExpiringDate()) + " DEMO";
        } else {
            return df.format(getExpiringDate()) + " EXPIRED";
        }
    }

    public void setExpiringDate(Date expiringDate) {
        put("ExpiringDate", expiringDate);
    }

    public String getVendor() {
        return (String) get("Vendor");
    }

    public void setVendor(String vendor) {
        put("Vendor", vendor);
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
    public Icon getIcon() {
        return null;
    }

    @Override
    public Object[] getKeyProps() {
        return null;
    }

    @Override
    public String[] getSetPropNames() {
        return null;
    }

    @Override
    public List<String> getWritablePropNames() {
        return null;
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    @Override
    public String setCommand() {
        throw new UnsupportedOperationException("Not supported deleteCommand yet.");
    }

    @Override
    public synchronized void clear() {
        // The parent link is dropped as well, so a cleared license is detached from its position
        // in the tree.
        super.clear();
        this.parent = null;
    }
}
