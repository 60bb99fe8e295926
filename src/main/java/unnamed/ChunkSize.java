/*
 * Holds an int size and a padded size derived from it.
 */
package unnamed;

public final class ChunkSize {
    public static final ChunkSize SMALL = new ChunkSize(1152);
    public static final ChunkSize MEDIUM = new ChunkSize(1296);
    public static final ChunkSize LARGE = new ChunkSize(1728);

    public final int paddedSize;
    public final int size;

    public ChunkSize(int size) {
        this.size = size;
        // Twice the size plus 32, so SMALL gives 1152 * 2 + 32 = 2336.
        this.paddedSize = (size << 1) + 32;
    }
}
