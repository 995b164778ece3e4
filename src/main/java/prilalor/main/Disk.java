/*
 * Value object for a physical disk and its partitions, built mostly by parse from
 * "signature/count/partitions" text. Equality and hashing follow the signature and the partition
 * list, while sorting follows diskName. PartitionStyle maps numeric codes to localized labels.
 * main runs testParse, which only reports whether each sample string matches the pattern and what
 * it captures, then exits the JVM.
 */
package prilalor.main;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prilalor.util.I18N;
import prilalor.util.MyUtil;

public class Disk implements Comparable<Disk> {

    /**
     * Each constant carries its numeric code and a localized label from I18N, and toString returns
     * that label for display.
     */
    public static enum PartitionStyle {

        MBR(0, I18N.getString("Disk.MBR")), GPT(1, I18N.getString("Disk.GPT"));
        private int index;
        private String descript;

        PartitionStyle(int index, String descript) {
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
         * Unknown codes fall back to MBR rather than failing: 1 gives GPT and 7 gives MBR.
         */
        public static final PartitionStyle getPartitionScheme(int index) {
            for (PartitionStyle style : PartitionStyle.values()) {
                if (style.index == index) {
                    return style;
                }
            }
            return PartitionStyle.MBR;
        }
    }

    public String diskName = "";
    public String signature = "";
    public int index = 0;
    public long size = 0;
    public PartitionStyle partStyle = PartitionStyle.MBR;
    /**
     * Holds the partitions in the order parse read them; equals compares this list in order.
     */
    public ArrayList<Partition> Parts = new ArrayList<Partition>(0);

    public PartitionStyle getPartStyle() {
        return partStyle;
    }

    public void setPartStyle(PartitionStyle partStyle) {
        this.partStyle = partStyle;
    }
    public int comp_index = 0;

    public String getStringSize() {
        return MyUtil.size2XB(size);
    }

    /**
     * Orders by diskName only, independent of signature and partitions.
     */
    @Override
    public int compareTo(Disk other) {
        return this.diskName.compareTo(other.diskName);
    }

    /**
     * Hashes the signature alone, which stays consistent with equals because equal disks always
     * share a signature.
     */
    @Override
    public int hashCode() {
        return signature.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Disk) {
            Disk other = (Disk) o;
            if (!this.signature.equals(other.signature)) {
                return false;
            }
            if (!this.Parts.equals(other.Parts)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Disk@" + Integer.toHexString(this.hashCode()) + " " + diskName + "(SIG=" + signature + ") size:" + size + "(" + getStringSize() + ") " + Parts.size() + " Partitions " + Parts.toString();
    }
    /**
     * Group 1 is the signature, made of hex digits, braces and hyphens; group 2 is the declared
     * partition count; group 3 is the remaining slash-separated partitions. "123434/0" does not
     * match, because a slash and partition text must follow the count.
     */
    private static final Pattern diskPartPattern = Pattern
            .compile("([0-9a-fA-F{}-]+)/([0-9]+)/(.+)$");

    /**
     * Returns null when the text does not match or any number fails to parse, since every
     * exception is swallowed. Example: "123434/2/0:0:100/1:100:50" gives signature 123434 and two
     * partitions, (index 0, offset 0, length 100) and (1, 100, 50), each marked used and linked
     * back to this disk. diskName, size and index keep their defaults.
     */
    public static Disk parse(String text) {
        try {
            Matcher m = diskPartPattern.matcher(text);
            if (!m.matches()) {
                return null;
            }
            if (m.groupCount() != 3) {
                return null;
            }
            Disk disk = new Disk();
            disk.signature = m.group(1);
            int numParts = Integer.parseInt(m.group(2));
            String[] partStrArray = m.group(3).split("/");
            if (numParts != partStrArray.length) {
            }
            // each partition is "index:offset:length"
            for (int i = 0; i < partStrArray.length; i++) {
                String[] partFields = partStrArray[i].split(":");
                // A partition that does not split into exactly three fields is skipped silently,
                // so only that partition is dropped.
                if (partFields.length != 3) {
                    continue;
                }
                Partition p = new Partition();
                p.index = Integer.parseInt(partFields[0]);
                p.offset = Long.parseLong(partFields[1]);
                p.length = Long.parseLong(partFields[2]);
                p.used = true;
                p.disk = disk;
                disk.Parts.add(p);
            }

            return disk;
        } catch (Exception ignored) {
        }
        return null;
    }
    private static final String[] tests = {
        "2fc8ce6b-0000-0000-0000-000000000000/2/1:32256:164473344/2:164505600:904780800",
        "{2fc8ce6b-0000-0000-0000-000000000000}/2/1:32256:164473344/2:164505600:904780800",
        "0",
        "123434/1/0:0:100/1:100:50",
        "123434/2/0:0:100/1:100:50",
        "123434/0",
        "123434/3/0:0:100/1:100:50/2:150:999"
    };

    /**
     * Diagnostic only: it prints the captured groups for each sample and ends the JVM with
     * System.exit(0), so it must not be called from a running application.
     */
    public static void testParse() {
        for (int i = 0; i < tests.length; i++) {
            Matcher m = diskPartPattern.matcher(tests[i]);
            if (m.matches()) {
                System.out.println("Match " + tests[i]);
                for (int j = 0; j < m.groupCount(); j++) {
                    System.out.println("\tGROUP#" + j + "\"" + m.group(j + 1) + "\"");
                }
            } else {
                System.out.println("Not Match " + tests[i]);
            }
        }
        System.exit(0);
    }

    public static void main(String[] args) {
        testParse();
    }
}
