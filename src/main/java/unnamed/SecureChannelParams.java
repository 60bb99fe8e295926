/*
 * Holds five byte arrays. Each one is stored as the result of i20.t on the matching constructor
 * argument, after params and true are passed to the superclass p.
 */
package unnamed;

public final class SecureChannelParams extends p {
    public final byte[] hmacKey;
    public final byte[] salt;
    public final byte[] iv;
    public final byte[] tag;
    public final byte[] nonce;

    public SecureChannelParams(te4 params, byte[] hmacKey, byte[] salt, byte[] iv, byte[] tag, byte[] nonce) {
        super(params, true);
        this.hmacKey = i20.t(hmacKey);
        this.salt = i20.t(salt);
        this.iv = i20.t(iv);
        this.tag = i20.t(tag);
        this.nonce = i20.t(nonce);
    }
}
