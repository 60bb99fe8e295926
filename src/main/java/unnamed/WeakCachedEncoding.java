/*
 * Caches the encoded bytes behind a weak reference: getEncoded recomputes them under the instance
 * lock only when the cache is empty or has been cleared by garbage collection, and all callers
 * between collections get the same array.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakCachedEncoding extends BaseEncoding {
    public static final WeakReference EMPTY_REFERENCE = new WeakReference((Object) null);
    public WeakReference cachedBytes = EMPTY_REFERENCE;

    public abstract byte[] computeEncoded();

    public WeakCachedEncoding(byte[] bytes) {
        super(bytes);
    }

    @Override
    public final byte[] getEncoded() {
        byte[] encoded;
        synchronized (this) {
            byte[] cached = (byte[]) this.cachedBytes.get();
            if (cached == null) {
                cached = computeEncoded();
                this.cachedBytes = new WeakReference(cached);
            }
            encoded = cached;
        }
        return encoded;
    }
}
