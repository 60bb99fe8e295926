package unnamed;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

/** HMAC-SHA1 over the encrypted bytes of an AES ZIP entry (bcprov's HMac). */
public final class CipherStream {
    public final HMac mac = new HMac(new SHA1Digest());

    public CipherStream(byte[] key) {
        mac.init(new KeyParameter(key));
    }

    public final void process(byte[] buffer, int offset, int length) {
        mac.update(buffer, offset, length);
    }

    /** The full 20-byte MAC; ZIP keeps its first 10 bytes. */
    public final byte[] doFinal() {
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }
}
