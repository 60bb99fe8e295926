/*
 * Builds an AES cipher in CBC mode without padding, initialised for encryption, from a password.
 * The constructor fills a new 16-byte IV from the platform's strong SecureRandom and turns the
 * password into UTF-16LE bytes. It derives key bytes through KeyDerivationProvider using keyLength
 * and the empty header, then initialises the cipher with that key and IV. Both failure paths log
 * through Log2.fail and then throw, so no instance is created.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {
	public static final byte[] EMPTY = new byte[0];
	
	public final byte[] header;
	public final int keyLength;
	public final byte[] iv;

	public final Cipher cipher;

	public AesEncryptor(char[] password) throws NoSuchAlgorithmException {
		this.iv = new byte[16];

		try {
			SecureRandom secureRandom = SecureRandom.getInstanceStrong();
			secureRandom.nextBytes(iv);
		} catch (NoSuchAlgorithmException e) {
			Log2.fail("No strong secure random available to generate strong AES key", e);
			throw null;
		}
		this.header = EMPTY;
		keyLength = 19;
		byte[] ikm = KeyDerivationProvider.toUtf16LeBytes(password);
		byte[] derivedKey = KeyDerivationProvider.deriveKey(keyLength, ikm, header);
		SecretKeySpec key = new SecretKeySpec(derivedKey, "AES");
		try {
			// With NoPadding, every input given to this cipher must be a whole number of 16-byte
			// AES blocks.
			this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
			this.cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		} catch (GeneralSecurityException e2) {
			Log2.fail("Encryption error (do you have the JCE Unlimited Strength Jurisdiction Policy Files installed?)", e2);
			throw null;
		}
	}
}
