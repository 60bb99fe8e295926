package unnamed;

import java.security.MessageDigest;

/**
 * Kind 8 is the default updater of an {@link Option}: the option's value adds nothing to the cache
 * key, so only its key tells options apart.
 */
public final class BoundedPool implements Updater, CacheStore {
    public final int kind;

    public BoundedPool(int kind) {
        this.kind = kind;
    }

    @Override
    public final void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        // Nothing is written: an option without its own updater leaves the digest as it is.
    }
}
