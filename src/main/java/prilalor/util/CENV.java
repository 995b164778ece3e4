/*
 * Global settings kept as mutable public static fields. Any field can be overridden by name
 * through system properties or environment variables prefixed "CENV.". initEnv applies system
 * properties first and environment variables second, and it converts each text value to the
 * field's type by reflection. It then creates the xml directory when LOG_CORE_CONFIG_XML is set
 * and fills HOSTNAME and HOSTNAME_LONG. Class loading alone sets LOCAL_DIR_BASE, VERSION and the
 * colors.
 */
package prilalor.util;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JButton;

/**
 * 可由系統屬性或環境變數 CENV.<名稱> 依名稱覆寫的設定值, 僅支援public欄位.
 */
public class CENV {
    /**
     * Set by the static initializer and always ends with a separator, so file names can be
     * appended directly, as EventUtil does.
     */
    public static String LOCAL_DIR_BASE = null;
    /**
     * 授權錯誤訊息的XML ERROR CODE
     */
    public static int XML_LICENSE_ERROR = -506;

    /**
     * 授權錯誤訊息的XML ERROR CODE
     */
    public static int XML_AUTH_ERROR = -507;

    /**
     * 協定版本不同的XML ERROR CODE
     */
    public static int XML_PROT_ERROR = -426;

    /**
     * 版本設定
     */
    public static final boolean CheckLatest = false;

    public static String PROT_VER = "3";

    /**
     * 當收資訊時最多只等待多久就算失敗
     */
    public static int CORE_ALIVE_TIMEOUT = 1000;

    /**
     * fack訊息是否需先顯示
     */
    public static boolean SHOW_FACK_FIRST = true;

    /**
     * 顯示主機是否開著的訊息
     */
    public static boolean SHOW_ACTIVE_HOST = true;

    /**
     * 是否記錄CORE的設定檔到本地資料夾
     */
    public static boolean LOG_CORE_CONFIG_XML = false;

    /**
     * 是否支援滑鼠拖曳
     */
    public static boolean SUPPORT_DND = true;

    /**
     * 設定是否顯示提示訊息: 有不同子網路的主機
     */
    public static boolean SHOW_NOT_SAME_SUBMET_WARNING = false;

    /**
     * Thread Polling刷新資料的間距
     */
    public static int SLEEP_TIME_INTERVAL = 5;

    /**
     * Thread多少秒發送一次keeplive訊息
     */
    public static int REG_TIME_INTERVAL = 6;

    /**
     * 註冊失敗後再次註冊的間隔時間
     */
    public static long REG_FAIL_INTERVAL = 60000;

    /**
     * XML-RPC的SERVER開啟的PORT
     */
    public static int XML_RPC_SERVER_PORT_START = 17560;
    public static int XML_RPC_SERVER_PORT_END = 17569;

    public static String CONFIG_FILE_NAME = "console.conf";

    public static String VERSION = OEM.getString("VERSION");

    public static File priorDir = null;

    /**
     * 表格允許最大的節點數目
     */
    public static final int MAX_SUPPORT_NODE = 8;

    public static final String NODE_SOURCE_CLIENT = "CONSOLE";

    /**
     * CPU Garbage Collect的間隔時間(多久gc一次)
     */
    public static final long GC_DELAY = 180000;

    /**
     * 開始鏡像功能後, 多久發一個命令回來
     */
    public static final long MIRROR_RES_DELAY = 5000;

    /**
     * Captured once in lower case so the OS tests below can match substrings.
     */
    private final static String os_name = System.getProperty("os.name").toLowerCase();

    public static boolean isWindows() {
	return (os_name.indexOf("win") >= 0);
    }

    public static boolean isUnix() {
	// "nux" matches names such as "linux"; "nix" matches names such as "unix".
	return (os_name.indexOf("nix") >= 0 || os_name.indexOf("nux") >= 0);
    }

    /**
     * Declared before the static block so it is already initialized when that block reads it,
     * since static initializers run in text order.
     */
    public static final boolean isJNLP = initJNLP();

    static {
	// Under JNLP a per-user "console" folder in the home directory is used and created if
	// possible; a refused mkdir is ignored. Otherwise the working directory is used.
	if (isJNLP) {
	    LOCAL_DIR_BASE = System.getProperty("user.home") + File.separator + "console"
		    + File.separator;
	    try {
		new File(LOCAL_DIR_BASE).mkdir();
	    } catch (SecurityException se) {
	    }
	} else {
	    LOCAL_DIR_BASE = System.getProperty("user.dir") + File.separator;
	}
    }

    /**
     * 密碼的最大長度
     */
    public static final int MAXSIZE_PASSWORD = 48;
    /**
     * User Account使用的密碼最大長度
     */
    public static final int MAXSIZE_USERPASSWORD = 40;

    /**
     * UNIX模式可設最大的次要系統局號
     */
    public static final int MAX_UNIX_MIRROR_MINOR = 31;

    /**
     * UNIX模式可設最大的同步數單位:KB/SEC
     */
    public static final int MAX_UNIX_MIRROR_SYNC = 700000;

    /**
     * UNIX模式預設的同步數單位:KB/SEC
     */
    public static final int DEF_UNIX_MIRROR_SYNC = 50000;

    public static final Color MIRROR_PART_DISABLE_COLOR = Color.LIGHT_GRAY;
    public static final Color MIRROR_PART_DEFAULT_COLOR = Color.GRAY;
    /**
     * Uses the default button background from Swing at class load.
     */
    public static final Color MIRROR_PART_FREE_COLOR = new JButton().getBackground();
    public static final Color MIRROR_PART_USED_COLOR = new Color(169, 233, 244);
    public static final Color MIRROR_PART_DETAIL_COLOR = Color.RED;

    public static String UNIX_MIRROR_VERIFY_ALG = "md5";

    public static int DRBD_SUPPORT_VERIFY = 88;

    public static String HOSTNAME = null;
    public static String HOSTNAME_LONG = null;

    /**
     * Accepts true, yes, t, y or 1 in any case; an absent or other value means false.
     */
    private static boolean initJNLP() {
	String jnlp = System.getProperty("jnlp.startup");
	if (jnlp != null
		&& (jnlp.equalsIgnoreCase("true") || jnlp.equalsIgnoreCase("yes")
			|| jnlp.equalsIgnoreCase("t") || jnlp.equalsIgnoreCase("y") || jnlp
			    .equalsIgnoreCase("1"))) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Environment variables are applied after system properties, so they win on the same name:
     * with -DCENV.SLEEP_TIME_INTERVAL=10 and environment CENV.SLEEP_TIME_INTERVAL=3 the result is
     * 3.
     */
    public static void initEnv() {
	Properties props = null;
	try {
	    props = System.getProperties();
	} catch (SecurityException se) {
	}
	if (props != null) {
	    for (Enumeration<?> enu = props.propertyNames(); enu.hasMoreElements();) {
		String key = (String) enu.nextElement();
		String val = props.getProperty(key);
		if (key == null || val == null)
		    continue;
		if (key.startsWith("CENV.")) {
		    SetOneVariable(key.substring("CENV.".length()), val);
		}
	    }
	}
	props = null;
	Map<String, String> env = null;
	try {
	    env = System.getenv();
	} catch (SecurityException se) {
	}
	if (env != null) {
	    Set<String> keys = env.keySet();
	    for (String key : keys) {
		String val = (String) env.get(key);
		if (key == null || val == null)
		    continue;
		if (key.startsWith("CENV.")) {
		    SetOneVariable(key.substring("CENV.".length()), val);
		}
	    }
	}
	// Checked after the overrides so CENV.LOG_CORE_CONFIG_XML=true takes effect; the directory is
	// relative to the working directory.
	if (LOG_CORE_CONFIG_XML) {
	    try {
		new File("xml").mkdir();
	    } catch (SecurityException se) {
	    }
	}
	initHostName();
    }

    /**
     * The short name is upper-cased and cut at its first dot, so "node1.lab" gives "NODE1"; the
     * long name is only upper-cased. If the local host can't be resolved, both become "LOCALHOST".
     */
    private static void initHostName() {
	InetAddress ia = null;
	try {
	    ia = InetAddress.getLocalHost();
	    HOSTNAME = ia.getHostName();
	    HOSTNAME_LONG = ia.getCanonicalHostName();
	} catch (UnknownHostException e) {
	    HOSTNAME = "localhost";
	    HOSTNAME_LONG = "localhost";
	}
	HOSTNAME = HOSTNAME.toUpperCase();
	if (HOSTNAME.indexOf('.') > 0) {
	    HOSTNAME = HOSTNAME.substring(0, HOSTNAME.indexOf('.'));
	}
	HOSTNAME_LONG = HOSTNAME_LONG.toUpperCase();
    }

    /**
     * Matches field names exactly, case included, and stops at the first match. Numbers that fail
     * to parse leave the field unchanged without a message. A boolean is true only for "true" in
     * any case, and a char takes the first character. Field types not listed here, such as File or
     * Color, are never assigned. Final fields reject the set, and the failure is printed to
     * standard error.
     */
    private static void SetOneVariable(String key, String val) {
	if (key == null)
	    return;

	Field[] fields = CENV.class.getDeclaredFields();
	for (int i = 0; i < fields.length; i++) {
	    if (!fields[i].getName().equals(key))
		continue;
	    String cname = fields[i].getType().getName();
	    Object orgVal = null;
	    try {
		if (cname.equals("int") || cname.equals("java.lang.Integer")) {
		    orgVal = new Integer(val);
		} else if (cname.equals("long") || cname.equals("java.lang.Long")) {
		    orgVal = new Long(val);
		} else if (cname.equals("byte") || cname.equals("java.lang.Byte")) {
		    orgVal = new Byte(val);
		} else if (cname.equals("short") || cname.equals("java.lang.Short")) {
		    orgVal = new Short(val);
		} else if (cname.equals("boolean") || cname.equals("java.lang.Boolean")) {
		    orgVal = new Boolean(val);
		} else if (cname.equals("char") || cname.equals("java.lang.Character")) {
		    orgVal = new Character(val.charAt(0));
		} else if (cname.equals("float") || cname.equals("java.lang.Float")) {
		    orgVal = new Float(val);
		} else if (cname.equals("double") || cname.equals("java.lang.Double")) {
		    orgVal = new Double(val);
		} else if (cname.equals("java.lang.String")) {
		    orgVal = val;
		}
	    } catch (NumberFormatException nef) {
	    }
	    if (orgVal != null) {
		try {
		    // A null target because every field of this class being set is static.
		    fields[i].set(null, orgVal);
		} catch (IllegalArgumentException e) {
		    System.err.println("assign " + orgVal + " to CENV." + key + " fail:" + e);
		} catch (IllegalAccessException e) {
		    System.err.println("assign " + orgVal + " to CENV." + key + " fail:" + e);
		}
	    }
	    break;
	}
    }
}
