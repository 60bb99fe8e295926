package unnamed;

/**
 * One entry of an archive as an archive reader hands it out: its path inside the archive, its
 * uncompressed size (negative when unknown) and whether it is a directory.
 */
public interface Entry {
    String getName();

    long getSize();

    boolean isDirectory();
}
