/*
 * Base for stream codecs. Subclasses must implement decode and may override metadata extraction,
 * writing and default bytes, which otherwise return null, throw, and return an empty array.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Codec {
    public final Class[] supportedTypes;

    public Codec(Class... types){
        this.supportedTypes=types;
    }

    public abstract InputStream decode(String alg, InputStream in, long size, FolderInfo meta, byte[] password,
                                       int type_id) throws IOException;

    public Object getMetadata(FolderInfo meta){
        return null;
    }

    /**
     * The metadata is used only when it is a Number, so a Long 5 gives 5. Anything else keeps the
     * given default.
     */
    public static int intOrDefault(int value,Object metadata){
        if (metadata instanceof Number){
            value = ((Number)metadata).intValue();
        }
        return value;
    }

    public OutputStream openOutput(OutputStream out,Object metadata){
        throw new UnsupportedOperationException("Method doesn't support writing");
    }

    public byte[] getDefaultBytes(Object options){
        return StorageUtils.EMPTY_BYTES;
    }
}
