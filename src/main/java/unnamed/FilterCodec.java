/*
 * Decodes a 7z branch-converter method by wrapping the packed stream in the XZ library's filter
 * for the given options.
 */
package unnamed;

import org.tukaani.xz.ArrayCache;
import org.tukaani.xz.FilterOptions;

import java.io.IOException;
import java.io.InputStream;

/** A 7z branch-converter (BCJ) method, undone by the XZ library's filter. */
public final class FilterCodec extends Codec {
    public final FilterOptions options;

    public FilterCodec(FilterOptions options) {
        super();
        this.options = options;
    }

    @Override
    public InputStream decode(String alg, InputStream in, long size, FolderInfo meta, byte[] password, int typeId)
            throws IOException {
        // Only in and options matter here; the algorithm name, size, folder data, password and
        // type id are not used.
        return options.getInputStream(in, ArrayCache.getDefaultCache());
    }
}
