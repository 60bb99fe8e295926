/*
 * Decodes 7z entries packed with DEFLATE64 by wrapping the input stream; the size, folder info,
 * password and type id are not used.
 */
package unnamed;

import org.apache.commons.compress.compressors.deflate64.Deflate64CompressorInputStream;

import java.io.InputStream;

/** The 7z DEFLATE64 method, decoded by commons-compress. */
public final class Deflate64Codec extends Codec {
    public Deflate64Codec(Class[] types) {
        super(types);
    }

    @Override
    public InputStream decode(String alg, InputStream in, long size, FolderInfo meta, byte[] password, int typeId) {
        return new Deflate64CompressorInputStream(in);
    }
}
