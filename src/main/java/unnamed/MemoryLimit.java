package unnamed;

/**
 * The memory, in KiB, that one archive decoder (7z, xz, lzma) may take: half of the heap that
 * the runtime can grow to.
 */
public final class MemoryLimit {

    private MemoryLimit() {
    }

    public static int get() {
        return (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024L / 2L);
    }
}
