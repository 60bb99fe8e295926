package unnamed;

/** Decodes a source into a resource at the requested size. */
public interface ImageResourceDecoder {
    boolean handles(Object source, LoadOptions options);

    ResourceCallback decode(Object source, int width, int height, LoadOptions options);
}
