package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** A key that can write the data identifying it into a message digest. */
public interface CacheKey2 {

    /** The UTF-8 charset. */
    Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    /**
     * Equal keys must also have the same hashCode and feed identical bytes to updateDigest.
     */
    @Override
    boolean equals(Object other);

    @Override
    int hashCode();

    /**
     * Adds the data that identifies this key to the given digest.
     */
    void updateDigest(MessageDigest messageDigest);
}
