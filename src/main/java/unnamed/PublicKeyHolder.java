/*
 * Pairs public key bytes with their parameters, accepting only a key whose length equals
 * params.keyLength.
 */
package unnamed;

public final class PublicKeyHolder extends BaseRequest {
   public final byte[] keyBytes;
   public final PublicKeyParams params;

   public PublicKeyHolder(PublicKeyParams params, byte[] key) {
      super(false);
      if (key.length != params.keyLength) {
         // A mismatch is passed to TypeTagAdapter.failWithFormat with both lengths.
         TypeTagAdapter.failWithFormat(params.keyLength, key.length, ", got ", "public key length must be ");
         throw null;
      } else {
         this.params = params;
         this.keyBytes = ViewDialogUtils.cloneBytes(key);
      }
   }
}
