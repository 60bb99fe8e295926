package unnamed;

/** A symmetric key given by its bytes. */
public class KeyDescriptor extends SecretKeyBytes {
    public KeyDescriptor(byte[] key) {
        super(key);
    }
}
