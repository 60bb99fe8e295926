/*
 * Runs once at class load: builds a table of compressed-file suffixes with the suffix left after
 * decompression, a reverse table keyed by each non-empty result, and length ranges for keys and
 * for values. It then probes whether the XZ library loads and stores that in the volatile
 * xzSupportLevel.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ArchiveSuffixes {
    public static final byte[] XZ_MAGIC = new byte[] { (byte) 253, (byte) '7', (byte) 'z', (byte) 'X', (byte) 'Z', (byte) 0 };

    /**
     * 1 = not cached, 2 = XZ classes available, 3 = XZ classes missing
     */
    public static volatile int xzSupportLevel;

    static {
        Map<String, String> archiveSuffixes = new HashMap<>();
        archiveSuffixes.put(".txz", ".tar");
        archiveSuffixes.put(".xz", "");
        archiveSuffixes.put("-xz", "");

        Map<String, String> archiveSuffixesT = new HashMap<>();  // reverse lookup: uncompressed suffix to entry
        Collections.unmodifiableMap(archiveSuffixes);

        int
                max = Integer.MIN_VALUE, min = Integer.MAX_VALUE,
                max2 = Integer.MIN_VALUE, min2 = Integer.MAX_VALUE;

        Integer t;
        String s;

        for (Map.Entry<String, String> entry : archiveSuffixes.entrySet()) {
            if (max < (t = entry.getKey().length())) {
                max = t;
            }

            if (min > t) {
                min = t;
            }

            // Values that are empty, as for ".xz" and "-xz", stay out of the reverse table and out
            // of the second length range.
            if ((t = (s = entry.getValue()).length()) > 0) {
                archiveSuffixesT.computeIfAbsent(s, new EntryValueMapper(entry));  // value-key

                if (max2 < t) {
                    max2 = t;
                }

                if (min2 > t) {
                    min2 = t;
                }
            }
        }

        xzSupportLevel = 1;
        if (CompressorEnvironment.cachingDisabled) {
            xzSupportLevel = 1;
        } else if (xzSupportLevel == 1) {
            int level = 3;
            try {
                // Reading this static field loads XzLibrary; if the class cannot be loaded, the
                // NoClassDefFoundError skips the next line and level stays 3.
                int probe = XzLibrary.probe;  // fails when the XZ classes cannot be loaded
                level = 2;
            } catch (NoClassDefFoundError e) {
            }
            xzSupportLevel = level;
        }
    }
}
