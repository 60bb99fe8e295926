package unnamed;

import java.util.zip.ZipEntry;

/** An entry of a zip archive (ZipEntryReader reads them). */
public class Timestamped extends ZipEntry {
    public Timestamped(String name) {
        super(name);
    }
}
