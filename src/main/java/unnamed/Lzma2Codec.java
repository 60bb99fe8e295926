/*
 * Builds the decoding stream for a 7z folder's LZMA2 data: decode takes the dictionary size from
 * the first property byte and passes the input to the XZ library's LZMA2InputStream.
 */
package unnamed;

import org.tukaani.xz.LZMA2InputStream;

import java.io.IOException;
import java.io.InputStream;

/** The 7z LZMA2 method, decoded by the XZ library; the property byte gives the dictionary size. */
public final class Lzma2Codec extends Codec {
    public Lzma2Codec(Class[] types) {
        super(types);
    }

    @Override
    public InputStream decode(String alg, InputStream in, long size, FolderInfo meta, byte[] password, int typeId)
            throws IOException {
        if (meta == null || meta.properties == null || meta.properties.length < 1) {
            throw new IOException("Missing LZMA2 properties in " + alg);
        }
        int bits = meta.properties[0] & 0x3F;
        if (bits > 40) {
            throw new IOException("Unsupported LZMA2 property bits in " + alg);
        }
        // An even value gives 2 and an odd value gives 3, shifted left by bits/2+11: 0 gives 4096
        // bytes, 1 gives 6144, 18 gives 2 MiB.
        long dictSize = bits == 40 ? 0xFFFFFFFFL : (2L | (bits & 1)) << (bits / 2 + 11);
        // The cap keeps 0xFFFFFFFF from turning negative when cast to int.
        return new LZMA2InputStream(in, (int) Math.min(dictSize, Integer.MAX_VALUE - 16));
    }
}
