package unnamed;

import org.tukaani.xz.XZ;

/**
 * Reading {@link #probe} loads the XZ library's classes, so it fails with NoClassDefFoundError
 * where the library is missing.
 */
public final class XzLibrary {
    public static final int probe = XZ.HEADER_MAGIC.length;

    private XzLibrary() {
    }
}
