package unnamed;

import java.util.zip.ZipException;

/** How ZipExtraFields creates, fills and recovers extra fields while parsing a block. */
public interface ExtraFieldBehavior {
    ZipStreamSource createExtraField(HeaderId headerId) throws InstantiationException, IllegalAccessException;

    ZipStreamSource fill(ZipStreamSource field, byte[] data, int offset, int length) throws ZipException;

    /** The field for a tail that cannot hold a complete field, or null to drop it. */
    ZipStreamSource onUnparseable(int offset, int remaining, int declaredLength, byte[] data) throws ZipException;
}
