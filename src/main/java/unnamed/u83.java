package unnamed;

import java.util.List;

/**
 * A motion photo as its XMP describes it: the still image's presentation timestamp (Long.MIN_VALUE
 * + 1 when unset) and the container's items in file order, each a {@link t83}.
 */
public final class u83 {
    public final long photoPresentationTimestampUs;
    public final List items;

    public u83(long photoPresentationTimestampUs, List items) {
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.items = items;
    }
}
