package prilalor;

// The class whose class loader finds help.hs at the class-path root (MainUI.initJavaHelp).
public final class HSRA {}
