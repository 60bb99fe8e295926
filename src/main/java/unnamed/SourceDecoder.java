package unnamed;

import java.io.IOException;

/** Decodes a data buffer into a resource at the requested size. */
public interface SourceDecoder {
    boolean canDecode(Object source, LoadOptions options) throws IOException;

    ResourceCallback decode(Object source, int width, int height, LoadOptions options) throws IOException;
}
