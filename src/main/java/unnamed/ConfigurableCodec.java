package unnamed;

import org.tukaani.xz.ArrayCache;
import org.tukaani.xz.DeltaOptions;
import org.tukaani.xz.LZMAInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A 7z method whose coder is set up from its properties: kind 1 LZMA (a properties byte and a
 * little-endian dictionary size), kind 0 the delta filter (distance minus one). Both are decoded by
 * the XZ library.
 */
public final class ConfigurableCodec extends Codec {
    public final int kind;

    public ConfigurableCodec(Class[] types, int kind) {
        super(types);
        this.kind = kind;
    }

    @Override
    public InputStream decode(String alg, InputStream in, long size, FolderInfo meta, byte[] password, int typeId)
            throws IOException {
        byte[] props = meta == null ? null : meta.properties;
        if (kind == 0) {
            int distance = props == null || props.length == 0 ? 1 : (props[0] & 0xFF) + 1;
            return new DeltaOptions(distance).getInputStream(in, ArrayCache.getDefaultCache());
        }
        if (props == null || props.length < 5) {
            throw new IOException("Missing LZMA properties in " + alg);
        }
        int dictSize = (props[1] & 0xFF) | (props[2] & 0xFF) << 8 | (props[3] & 0xFF) << 16 | (props[4] & 0xFF) << 24;
        return new LZMAInputStream(in, size, props[0], dictSize);
    }
}
