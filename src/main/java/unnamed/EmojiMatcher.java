/*
 * Holds traversal state for matching code points against a tree of metadata nodes that starts at
 * rootNode. reset puts the walk back at the root and clears partCount to 1 and skipCount to 0.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiMatcher {

    public int partCount = 1;

    public int skipCount;
    public MetadataNode currentNode;
    public MetadataNode nextNode;

    public int lastCodePoint;

    public final MetadataNode rootNode;

    public EmojiMatcher(final MetadataNode rootNode) {
        this.rootNode = rootNode;
        this.currentNode = rootNode;
    }

    public final void reset() {
        partCount = 1;
        currentNode = rootNode;
        skipCount = 0;
    }

    public final boolean isEmojiPresentation() {
        final FlatTable table = currentNode.rasterizer.getMetadataTable();
        final int offset = table.offset(6);
        // Field slot 6 of the current node's table: a zero offset means the field is absent,
        // otherwise a nonzero byte means emoji presentation.
        if (offset != 0 && ((ByteBuffer) table.buffer).get(offset + table.position) != 0) {
            return true;
        }
        // Otherwise a trailing U+FE0F variation selector requests emoji presentation.
        return lastCodePoint == 0xFE0F;
    }
}
