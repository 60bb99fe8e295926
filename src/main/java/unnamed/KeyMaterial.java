/*
 * Holds key bytes and a credential, both read by cast from two fields of a store.
 */
package unnamed;

public final class KeyMaterial {
    public final byte[] keyBytes;
    public final Credential credential;

    public KeyMaterial(RecentAccessStore store) {
        this.keyBytes = (byte[])store.helper;
        this.credential = (Credential)store.disabledFlag;
    }
}
