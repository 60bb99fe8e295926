/*
 * Supplies a BZIP2 decoding stream through the archive codec interface.
 */
package unnamed;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.IOException;
import java.io.InputStream;

/** The 7z BZIP2 method, decoded by commons-compress. */
public final class Bzip2Codec extends Codec {
    public Bzip2Codec(Class[] types) {
        super(types);
    }

    @Override
    public InputStream decode(String alg, InputStream in, long size, FolderInfo meta, byte[] password, int typeId)
            throws IOException {
        // Only the input stream is used; the method name, size, folder info, password and type id
        // play no part here.
        return new BZip2CompressorInputStream(in);
    }
}
