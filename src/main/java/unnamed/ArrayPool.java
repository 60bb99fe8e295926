package unnamed;

import org.tukaani.xz.ArrayCache;

/**
 * Hands out the large byte and int arrays the LZMA coders work in and takes them back when a coder
 * is done. The pooling itself is the XZ library's {@link ArrayCache#getDefaultCache() default
 * cache}.
 */
public class ArrayPool extends ArrayCache {
    private final ArrayCache cache = ArrayCache.getDefaultCache();

    @Override
    public byte[] getByteArray(int size, boolean fillWithZeros) {
        return cache.getByteArray(size, fillWithZeros);
    }

    @Override
    public int[] getIntArray(int size, boolean fillWithZeros) {
        return cache.getIntArray(size, fillWithZeros);
    }

    @Override
    public void putArray(byte[] array) {
        cache.putArray(array);
    }

    @Override
    public void putArray(int[] array) {
        cache.putArray(array);
    }

    /** A byte array of at least size bytes; its content is undefined. */
    public byte[] allocate(int size) {
        return getByteArray(size, false);
    }

    public int[] allocInts(int size, boolean fillWithZeros) {
        return getIntArray(size, fillWithZeros);
    }

    public int[] allocateInts(int size, boolean fillWithZeros) {
        return getIntArray(size, fillWithZeros);
    }

    /** An array of the given type (byte[] or int[]) with at least size elements. */
    public Object get(int size, Class type) {
        return type == int[].class ? getIntArray(size, false) : getByteArray(size, false);
    }

    /** Takes back a byte[] or int[] handed out before. */
    public void put(Object array) {
        if (array instanceof byte[]) {
            putArray((byte[]) array);
        } else if (array instanceof int[]) {
            putArray((int[]) array);
        }
    }

    public void release(byte[] array) {
        putArray(array);
    }

    public void releaseBytes(byte[] array) {
        putArray(array);
    }

    public void releaseByteArray(byte[] array) {
        putArray(array);
    }

    public void releaseInts(int[] array) {
        putArray(array);
    }

    public void releaseIntArray(int[] array) {
        putArray(array);
    }
}
