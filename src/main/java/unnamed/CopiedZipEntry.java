package unnamed;

/** A zip entry copied from another one as the reader hands it out. */
public final class CopiedZipEntry extends Timestamped {
    public CopiedZipEntry(Timestamped source) {
        super(source);
    }
}
