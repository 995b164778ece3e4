package prilalor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import prilalor.Main;
import prilalor.main.ResourceMonitor;

/**
 * @category utils
 */
public class MyUtil {
    private final static String REGQUERY_UTIL = "reg query ";
    public final static String REGSTR_TOKEN = "REG_SZ";
    public final static String REGDWORD_TOKEN = "REG_DWORD";

    private static ResourceMonitor resourceMonitor = null;
    private static Thread threadResourceMonitor = null;

    public static void startResourceMonitorThread() {
        // Does nothing until the main UI exists, since the UI is registered as the monitor's
        // observer.
        if (Main.getMainUI() == null)
            return;

        if (resourceMonitor == null) {
            resourceMonitor = ResourceMonitor.getInstance();
            resourceMonitor.addObserver(Main.getMainUI());
        }

        if (threadResourceMonitor == null)
            threadResourceMonitor = new Thread(resourceMonitor, "ResourceMonitorThread");

        // A Thread can be started only once. After the monitor thread has ended, start throws, the
        // exception is dropped here, and the thread stays stopped.
        if (!threadResourceMonitor.isAlive())
            try {
                threadResourceMonitor.start();
            } catch (Exception e) {
            }
    }

    /**
     * @param srcPath Null will no add source node in queue.
     */
    public static void wakeupResourceMonitorThread(String srcPath) {
        // A created thread that has ended ignores the request. When no thread exists yet, the
        // monitor is started instead and srcPath is not queued.
        if (threadResourceMonitor != null) {
            if (threadResourceMonitor.isAlive()) {
                ResourceMonitor.addWakeupSourceNode(srcPath);
            }
            return;
        }

        startResourceMonitorThread();
    }

    /**
     * Get suffix
     *
     * @param f
     * @return Suffix
     */
    public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // A dot at index 0 or at the end yields null, so ".profile" and "name." have no extension.
        // "Report.TXT" gives "txt".
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    public static void printTimeStamp(Object obj) {
        MyLogger.log(Level.INFO, String.valueOf(obj));
    }

    /**
     * Rename the file.If src is null or des is null,return true.
     *
     * @param src
     * @param dest
     * @return TRUE or FALSE.
     */
    public static boolean rename(String src, String dest) {

        // Copies src to dest, then overwrites src with a single space through emptyfile instead of
        // deleting it. Null paths count as success. Returns true only when both steps succeed.
        if (src == null || dest == null) {

            return true;//Nothing to rename when either path is null.
        }

        File srcFile = new File(src);
        File desFile = new File(dest);

        try {
            FileInputStream in = new FileInputStream(srcFile);
            FileOutputStream out = new FileOutputStream(desFile);
            while (in.available() > 0) {
                out.write(in.read());
            }
            in.close();
            out.close();
        } catch (SecurityException e) {
            return false;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }

        return emptyfile(srcFile);
    }

    /**
     * Copy one file to another.
     *
     * @param src  one file.
     * @param dest another file.
     * @return true if succeeded to copy otherwise return false.
     */
    public static boolean copy(String src, String dest) {

        if (src == null || dest == null) {

            return true;//Nothing to copy when either path is null.
        }

        File srcFile = new File(src);
        File desFile = new File(dest);

        try {
            FileInputStream in = new FileInputStream(srcFile);
            // dest is created, or truncated if it exists, before any byte is read.
            FileOutputStream out = new FileOutputStream(desFile);
            while (in.available() > 0) {
                out.write(in.read());
            }
            in.close();
            out.close();
        } catch (SecurityException e) {
            return false;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Empty the file
     *
     * @param f
     * @return TRUE or FALSE.
     */
    public static boolean emptyfile(File f) {

        try {
            // Truncates f and writes one space, so the file ends up 1 byte long, not 0. Returns
            // false on any I/O or security failure.
            FileOutputStream out = new FileOutputStream(f);
            out.write(' ');
            out.close();
        } catch (SecurityException e) {
            return false;
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Archive the files; directories are skipped.
     *
     * @param fileNameVector files to archive
     * @param zipFileName    path of the zip file
     */

    public static void zipFiles(Vector<String> fileNameVector, String zipFileName) throws IOException, IllegalArgumentException {
        final int BUFFER = 4096;
        // Create a zip file output stream
        ZipOutputStream zipFile =
                new ZipOutputStream(new FileOutputStream(zipFileName));

        byte data[] = new byte[BUFFER];
        // Directories are skipped, not recursed into. Entry names are f.getPath(), so each path is
        // stored as given, absolute or relative.
        for (Iterator<String> fileIt = fileNameVector.iterator(); fileIt.hasNext(); ) {
            String filename = fileIt.next();
            File f = new File(filename);
            if (f.isDirectory()) {
                continue;
            }
            // Open input stream
            FileInputStream inputStream = new FileInputStream(f);
            ZipEntry zipEntry = new ZipEntry(f.getPath());
            // Add it to zip file
            zipFile.putNextEntry(zipEntry);

            int count;
            while ((count = inputStream.read(data)) != -1) {
                // Write compression data
                zipFile.write(data, 0, count);
            }
            // Finish
            inputStream.close();
        }
        zipFile.close();
    }

    /**
     * ZIP Directory.
     *
     * @param path       name of the directory to be ziped
     * @param targetDest file with extension 'zip'
     * @return null if it was successed or error msg otherwise
     * @throws IOException
     */
    public static String zipDir(String path, String targetDest) throws IOException {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return "Not a directory:  " + path;
        }
        // Only files directly inside path are archived. Each entry is named directory name,
        // File.separator, file name, so "logs" holding "a.txt" gives "logs\a.txt" on Windows.
        String[] entries = dir.list();
        byte[] buffer = new byte[4096];
        int bytes_read;

        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(targetDest));

        for (int i = 0; i < entries.length; i++) {
            File f = new File(dir, entries[i]);
            if (f.isDirectory()) {
                continue;
            }
            FileInputStream in = new FileInputStream(f);   // Stream to read file

            ZipEntry entry = new ZipEntry(dir.getName() + File.separator + f.getName());                // Make a ZipEntry
            out.putNextEntry(entry);                       // Store entry

            while ((bytes_read = in.read(buffer)) != -1)    // Copy bytes
            {
                out.write(buffer, 0, bytes_read);
            }
            in.close();                                     // Close input stream
        }
        out.close();
        return null;
    }

    /**
     * DEL Directory.
     *
     * @param path name of the directory to be deleted
     * @return null if it was successed or error msg otherwise
     * @throws IOException
     */
    public static String delDir(String path) throws IOException {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return "Not a directory:  " + path;
        }
        String[] entries = dir.list();

        // Only plain files are deleted. Subdirectories stay, and then dir.delete() leaves dir in
        // place as well. null is returned either way.
        for (int i = 0; i < entries.length; i++) {
            File f = new File(dir, entries[i]);
            if (f.isDirectory()) {
                continue;
            }
            f.delete();
        }
        dir.delete();
        return null;
    }

    /**
     * Read registry
     *
     * @param location
     * @param key
     * @param token
     * @return The value after token, or null if it cannot be read.
     */
    public static String readRegistry(String location, String key, String token) {
        try {
            // Run reg query, then read output with StreamReader (internal class)
            String command = REGQUERY_UTIL + "\"" + location + "\" /v " + key;
            // location is quoted in the command line; key is passed as is.
            Process process = Runtime.getRuntime().exec(command);

            StreamReader reader = new StreamReader(process.getInputStream());
            // stdout is drained on its own thread while waitFor blocks, so the process cannot
            // stall on a full output pipe.
            reader.start();

            process.waitFor();
            // join after waitFor makes sure the whole output has been read before parsing.
            reader.join();

            // Parse out the value
            String output = reader.getResult();
            int p = output.indexOf(token);
            if (p == -1)
                return null;
            // Returns the rest of the output after the first occurrence of token, trimmed; for
            // REG_SZ that is the text following the type name.
            return output.substring(p + token.length()).trim();

        } catch (Exception e) {
            // Any failure, including a missing reg command, yields null.
            return null;
        }
    }

    /**
     * Allows hitchhiking on an InputStream until a String is totally read
     */
    static class StreamReader extends Thread {
        // The stream we're hitching on
        private InputStream is;
        // Collects what has been read
        private StringWriter sw;

        StreamReader(InputStream is) {
            this.is = is;
            sw = new StringWriter();
        }

        @Override
        public void run() {
            try {
                int c;
                // Each byte becomes one char without charset decoding, so only single-byte text
                // reads back unchanged. An IOException ends reading and keeps what was collected.
                while ((c = is.read()) != -1)
                    sw.write(c);
            } catch (IOException e) {
                ;
            }
        }

        String getResult() {
            return sw.toString();
        }


    }

    /**
     * Copy a file into a directory using NIO channels.
     *
     * @param srcFilename
     * @param toDir
     * @return
     */
    public static boolean NIOCopyFile(String srcFilename, String toDir) {
        boolean retStatus = true;
        try {
            File fromFile = new File(srcFilename);
            FileChannel in = (new FileInputStream(fromFile)).getChannel();

            // The target keeps the source file name and is overwritten if present.
            String toFile = toDir + File.separator + fromFile.getName();

            FileChannel out = (new FileOutputStream(toFile)).getChannel();
            out.transferFrom(in, 0, in.size());

            in.close();
            out.close();
        } catch (IOException e) {
            retStatus = false;
        }
        return retStatus;
    }

    /**
     * Automatic parse to appropriate level of capacity
     *
     * @param size Length of bytes
     * @return
     */
    public static String size2XB(long size, int lev) {
        // lev caps the largest unit: 0 bytes, 1 KB, 2 MB, 3 GB, 4 TB. Any other value, such as -1
        // from size2XB(long), picks the unit automatically. Apart from lev 0, smaller sizes still
        // drop to a smaller unit: size2MB(2048) gives "2.00KB", and size2XB(1536) gives "1.50KB".
        // Units are 1024-based.
        if (lev == 0) {
            return size + I18N.getString("{0}Byte");
        }
        float ftmp = size / 1024.f;
        if (ftmp < 1024.f || lev == 1) {
            return MessageFormat.format("{0}KB", String.format("%.2f", ftmp));
        }
        ftmp = size / (1024.f * 1024.f);
        if (ftmp < 1024.f || lev == 2) {
            return MessageFormat.format("{0}MB", String.format("%.2f", ftmp));
        }
        ftmp = size / (1024.f * 1024.f * 1024.f);
        if (ftmp < 1024.f || lev == 3) {
            return MessageFormat.format("{0}GB", String.format("%.2f", ftmp));
        }
        ftmp /= 1024.f;
        return MessageFormat.format("{0}TB", String.format("%.2f", ftmp));
    }

    public static String size2XB(long size) {
        return size2XB(size, -1);
    }

    public static String size2KB(long size) {
        return size2XB(size, 1);
    }

    public static String size2MB(long size) {
        return size2XB(size, 2);
    }

    public static String size2GB(long size) {
        return size2XB(size, 3);
    }

    public static String size2TB(long size) {
        return size2XB(size, 4);
    }
}
