/*
 * Contract: test a key against an envelope, and transform data with a key.
 */
package unnamed;

import javax.crypto.SecretKey;

public interface Transformer {
    
    boolean matches(MessageEnvelope encrypted, SecretKey key);
    
    PlainData transform(PlainData encrypted, SecretKey key);
}
