package unnamed;

import org.bouncycastle.crypto.digests.SHAKEDigest;

/** SHAKE256 (bcprov's) with the absorb and squeeze names the key derivation uses; squeeze resets it. */
public final class ShakeDigest extends SHAKEDigest {
    public ShakeDigest() {
        super(256);
    }

    public void updateByte(byte b) {
        update(b);
    }

    public void squeeze(byte[] out, int offset, int length) {
        doFinal(out, offset, length);
    }
}
