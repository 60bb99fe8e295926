/*
 * Key-holding Payload whose constructor checks the key length against the bit size given by the
 * mode's table.
 */
package unnamed;

public final class KeyedCipher extends Payload {
	public final byte[] key;

	public KeyedCipher(fb3 mode, byte[] key) {
		super(mode, false);
		int table = mode.table.count - 1;
		int byteLength = mode.table.width;
		// The size in bits, (count - 1) × width, is rounded up to whole bytes. For example, count
		// 17 and width 8 give (128 + 7) / 8 = 16 bytes.
		int expectedKeyLength = (table * byteLength + 7) / 8;
		if(key.length == expectedKeyLength) {
			this.key = ViewDialogUtils.cloneBytes(key);
		} else {
			Log2.warn("'key' has invalid length");
			throw null;
		}
	}
}
