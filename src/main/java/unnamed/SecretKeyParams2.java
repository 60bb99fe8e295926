/*
 * Payload holding a secret key whose byte length must equal the type's padded size; the key is
 * stored through cloneBytes.
 */
package unnamed;

public final class SecretKeyParams2 extends Payload {
  public final byte[] key;

  public SecretKeyParams2(ChunkSize type, byte[] key) {
    super(type, true);
    // For example, a paddedSize of 32 rejects a 16-byte key with a NullPointerException after
    // Log2.fail.
    if (key.length != type.paddedSize) {
      Log2.fail("'sk' has invalid length");
      throw null;
    }
    this.key = ViewDialogUtils.cloneBytes(key);
  }
}
