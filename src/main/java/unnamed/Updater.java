package unnamed;

import java.security.MessageDigest;

/** Adds an {@link Option}'s value to a cache key digest; keyBytes is the option key in UTF-8. */
public interface Updater {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
