/*
 * Passes data through unchanged: decode returns the given input and openOutput the given output,
 * ignoring size, metadata and password.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/** The 7z COPY method: data is stored as is. */
public final class CopyCodec extends Codec {
    public CopyCodec(Class[] types) {
        super(types);
    }

    @Override
    public InputStream decode(String alg, InputStream in, long size, FolderInfo meta, byte[] password, int typeId) {
        return in;
    }

    @Override
    public OutputStream openOutput(OutputStream out, Object metadata) {
        return out;
    }
}
