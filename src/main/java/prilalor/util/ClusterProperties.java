/*
 * Settings of one cluster, meaning its name, nodes, ports and account passwords, plus conversion
 * between the cluster data and a "NAME[HOST1/HOST2]" full name.
 */
package prilalor.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClusterProperties {

    public String clusterName = null;

    /**
     * Node name to port, both kept as strings.
     */
    public Hashtable<String, String> node2port = new Hashtable<String, String>();

    public int nNode = 0;
    public String admin_pass = null;
    public String monitor_pass = null;
    public boolean save_pass = false;

    public String cur_user = "";// 目前使用的帳號
    public String cur_pass = "";// 目前使用的密碼

    public static final String USER_ADMIN = "admin";

    public static final String USER_MONITOR = "monitor";

    public String down_grade_passwd = "";

    /**
     * Joins the first nNode node names in Hashtable key order, so nodes a and b in cluster C give
     * "C[a/b]" or "C[b/a]". This needs at least one node and no more than nNode keys.
     */
    public String getClusterFullName() {
	String[] nodeArray = node2port.keySet().toArray(new String[] {});
	StringBuffer sb = new StringBuffer(clusterName).append("[").append(nodeArray[0]);
	for (int i = 1; i < nNode; i++) {
	    sb.append("/").append(nodeArray[i]);
	}
	sb.append("]");
	return sb.toString();
    }

    /**
     * @param clusterFullName
     *            格式:CLUSTERNAME[HOST1/HOST2/HOST3]
     * @return [0]:CLUSTERNAME, 其餘:HOSTS
     */
    public static String[] parseClusterFullName(String clusterFullName) {
	ArrayList<String> retList = new ArrayList<String>();
	if (clusterFullName != null) {
	    Pattern pattern = Pattern.compile("^(\\S+)\\[(.+)\\]$");
	    Matcher matcher = pattern.matcher(clusterFullName);
	    if (matcher.matches()) {
		retList.add(matcher.group(1));
		String[] nodes = matcher.group(2).split("/");
		retList.addAll(Arrays.asList(nodes));
	    }
	}

	return (String[]) retList.toArray(new String[] {});
    }

    public static void main(String[] args) {
	String[] ret = ClusterProperties.parseClusterFullName("A[B/C/D]");
	System.out.println(ret);
    }
}
