/*
 * Cipher parameter bundle holding a key descriptor, a count and a copied byte array; extra is
 * always null from this constructor.
 */
package unnamed;

import org.bouncycastle.crypto.CipherParameters;

public final class KeyHolder
implements CipherParameters {
    public final KeyDescriptor key;
    public final int count;
    public final byte[] bytes;
    public final byte[] extra;

    public KeyHolder(KeyDescriptor key, int count, byte[] bytes) {
        this.key = key;
        byte[] copied = ViewDialogUtils.cloneBytes(bytes);
        this.bytes = copied;
        this.count = count;
        this.extra = null;
    }
}
