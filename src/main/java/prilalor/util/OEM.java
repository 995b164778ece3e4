package prilalor.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class OEM {
	//Note: When need to add new OEM, please add the OEMID and need to add a unique
	//properties file with BUNDLE_NAME as filename
	public enum OEMID{
		ETERNE_DN("EterneCluster-DN-Console.jar","eterne","eterne",false,true,false,true),
		ETERNE_MN("EterneCluster-MN-Console.jar","eterne","eterne",true,true,false,true),
		ETERNE_DN_M("EterneMirrorHA-Console.jar","eterne-m","eterne-m",false,true,true,true),
		ETERNE_MN_M("EterneMirrorCluster-Console.jar","eterne-m","eterne-m",true,true,true,true),
		
		SEASTOR_DN("SeaStorHAConsole.jar","seastor","seastor",false,false,false,true),
		SEASTOR_MN("SeaStorClusterConsole.jar","seastor","seastor",true,false,false,true),
		SEASTOR_DN_M("SeaStorMirrorHAConsole.jar","seastor-m","seastor-m",false,false,true,true),
		SEASTOR_MN_M("SeaStorMirrorClusterConsole.jar","seastor-m","seastor-m",true,false,true,true),
		
		INFOCORE_DN("OSNClusterConsole.jar","infocore","infocore",false,false,false,false),
		INFOCORE_MN("OSNClusterMNConsole.jar","infocore","infocore",true,false,false,false),
		INFOCORE_DN_M("OSNClusterMirrorConsole.jar","infocore-m","infocore-m",false,false,true,false),
		INFOCORE_MN_M("OSNClusterMirrorMNConsole.jar","infocore-m","infocore-m",true,false,true,false),
		
		ENAS_DN("ENASClusterDNConsole.jar","enas","enas",false,false,false,true),
		ENAS_MN("ENASClusterMNConsole.jar","enas","enas",true,false,false,true),
		ENAS_DN_M("ENASMirrorHAConsole.jar","enas-m","enas-m",false,false,true,true),
		ENAS_MN_M("ENASMirrorClusterConsole.jar","enas-m","enas-m",true,false,true,true),
		
		HEARTSONE_DN("HeartsOneHAConsole.jar","heartsone","heartsone",false,false,false,true),
		HEARTSONE_MN("HeartsOneClusterConsole.jar","heartsone","heartsone",true,false,false,true),
		HEARTSONE_DN_M("HeartsOneMirrorHAConsole.jar","heartsone-m","heartsone-m",false,false,true,true),
		HEARTSONE_MN_M("HeartsOneMirrorClusterConsole.jar","heartsone-m","heartsone-m",true,false,true,true);
		
		private String _jar;
		private String _bundle;
		private String _iconPath;
		private boolean _multiNode;
		private boolean _copyright;//show the copyright info
		private boolean _enableMirror;
		private boolean _showHelp;
		
		private OEMID(String jar,String bundle,String iconPath,boolean multiNode, boolean copyright,boolean enableMirror,boolean showHelp){
			_jar = jar;
			_bundle = bundle;
			_iconPath = iconPath;
			_multiNode = multiNode;
			_copyright = copyright;
			_enableMirror = enableMirror;
			_showHelp = showHelp;
		}
		
		public String toString(){
			return getBundle();
		}
		
		public String getBundle(){
			return _bundle;
		}
		
		public String getIconPath(){
			return _iconPath;
		}
		
		public String getJar(){
			return _jar;
		}
		
		public boolean isMultiNode(){
			return _multiNode;
		}
		
		public boolean isMirror(){
			return _enableMirror;
		}
		
		public boolean showCopyright(){
			return _copyright;
		}
		
		public boolean showHelp(){
			return _showHelp;
		}
		
		//looks up the OEM by its jar file name, falling back to ETERNE_DN
		public static final OEMID getOEMID(String jarName){
			// Case is ignored, and a null name matches no entry, so it also yields ETERNE_DN.
			for(OEMID id : values()){
				if(id._jar.equalsIgnoreCase(jarName)){
					return id;
				}
			}
			return ETERNE_DN;
		}
	}
	
	private static String Bundle_Prefix = "prilalor/properties/";
	private static OEMID defaultid = OEMID.ETERNE_DN;
	private static OEMID oemid = defaultid;
	/**
	 * Resolves through OEMID.toString to "prilalor/properties/eterne" until setOEM rebuilds it.
	 */
	private static String BUNDLE_NAME = Bundle_Prefix+oemid;
	private static ResourceBundle bundle = null;
	
	public static Locale locale = Locale.getDefault();
	
	private static String title = null;
	private final static char default_special_mark = '2';//'2' means no special mark
	public static char special_mark = default_special_mark;
	private static ResourceBundle special_bundle = null;
	private static String special_for = null;
	private static boolean apply_demo_support = false;
	
	private static ImageIcon OEMImageIcon = null;
	private static BufferedImage OEMImage = null;
	
	public static void setOEM(OEMID id){
		oemid = id;
		BUNDLE_NAME = Bundle_Prefix+oemid.getBundle();
		bundle = null;
		locale = Locale.getDefault();
		// When the default locale is Locale.CHINA, the language-only Locale.CHINESE is used for
		// the lookup and is what getLanguage reports.
		if(locale == Locale.CHINA)
			locale = Locale.CHINESE;
		bundle = ResourceBundle.getBundle(BUNDLE_NAME,locale);
	}
	
	public static String getLanguage(){
		return locale.getLanguage();
	}
	
	public static OEMID getOEMID(){
		return oemid;
	}

	public static OEMID getDefaultOEMID(){
		return defaultid;
	}
	
	public static String getDefaultIconPath(boolean mirror){
		if(mirror)
			return OEMID.ETERNE_DN_M.getIconPath();
		return OEMID.ETERNE_DN.getIconPath();
	}
	
	/**
	 * Tries the key with "-MN" or "-DN", chosen by the variant's multi-node flag, then the bare
	 * key, then returns the key wrapped in '!'. For "About_Picture" on ETERNE_MN it tries
	 * "About_Picture-MN", then "About_Picture", else yields "!About_Picture!".
	 */
	public static String getString(String key){
		String bundleKey;
		if(oemid.isMultiNode())
			bundleKey = key+"-MN";
		else
			bundleKey = key+"-DN";
		try {
			return bundle.getString(bundleKey);
		} catch (MissingResourceException e) {
			try {
				return bundle.getString(key);
			} catch (MissingResourceException e1) {
				return '!'+key+'!';
			}
		}
	}
	
	/**
	 * Built once into title. The same pass sets special_mark, special_for and apply_demo_support,
	 * which is why the getters below run it while title is still null.
	 */
	public static String getConsoleTitle() {
		if (title == null) {
			title = getString("Eterne_Cluster_Console");
			try {
				special_mark = bundle.getString("SPECIAL_MARK").charAt(0);
			} catch (MissingResourceException e){
				special_mark = default_special_mark;
			}
			// A mark such as '5' loads the bundle "prilalor/properties/5" for the same locale and
			// appends its SPECIAL_FOR text to the title in square brackets.
			if (special_mark != default_special_mark) {
				special_bundle = ResourceBundle.getBundle(
						Bundle_Prefix+special_mark, locale);
				try {
					special_for = special_bundle.getString("SPECIAL_FOR");
				} catch (MissingResourceException e) {
					special_for = "!SPECIAL_FOR!";
				}
				title += "[" + special_for + "]";
			}

			try {
				String apply_demo_support_mark = bundle.getString("APPLY_DEMO_SUPPORT");
				// On for "true" or "yes" in any case, or for any text starting with "1", such as
				// "10"; a missing key or any other failure leaves it off.
				apply_demo_support = (apply_demo_support_mark.equalsIgnoreCase("true")
					|| apply_demo_support_mark.equalsIgnoreCase("yes")
					|| apply_demo_support_mark.startsWith("1"));
			} catch (Exception e) {
				apply_demo_support = false;
			}
		}
		return title;
	}
	
	public static boolean isSpecialBuild() {
		if (title == null) {
			getConsoleTitle();
		}
		return special_mark != default_special_mark;
	}
	
	public static String getSpecialFor() {
		if (title == null) {
			getConsoleTitle();
		}
		return special_for;
	}
	
	public static boolean isApplyDemoSupport() {
		if (title == null) {
			getConsoleTitle();
		}
		return apply_demo_support;
	}
	
	/**
	 * The path comes from About_Picture through getString, so the -MN/-DN suffix applies; the icon
	 * is built once and reused.
	 */
	public static ImageIcon getOEMImageIcon(){
		if(OEMImageIcon == null)
			OEMImageIcon = MyComponentUtil
				.createImageIcon(getString("About_Picture"));
		return OEMImageIcon;
	}
	
	/**
	 * Scales the icon into a cached 24x24 ARGB image using nearest-neighbour interpolation.
	 */
	public static Image getOEMImage(){
		if(OEMImage == null){
			OEMImage = new BufferedImage(24,24,BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = OEMImage.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			g2d.drawImage(getOEMImageIcon().getImage(),0,0,24,24,null);
			g2d.dispose();
		}
		return OEMImage;
	}
}
