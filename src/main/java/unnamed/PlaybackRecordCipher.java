/*
 * Encrypts and decrypts playback records as text with AES-256-GCM, using a key kept in the Android
 * Keystore under a fixed alias. encrypt creates the key on first use and lets the cipher pick a
 * 12-byte IV. It authenticates a fixed AAD and returns Base64 of a version byte, the IV, then the
 * ciphertext with its 16-byte tag. decrypt reverses these steps and requires that the key already
 * exist.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class PlaybackRecordCipher {
    /**
     * Both methods look up the key by this alias. If it changes, decrypt finds no key, so records
     * stored earlier can no longer be read.
     */
    private static final String KEY_ALIAS = "fileone_video_playback_records_v1";
    private static final String AES_GCM =
            KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_GCM + "/"
                    + KeyProperties.ENCRYPTION_PADDING_NONE;
    /**
     * 128 bits is 16 bytes. GCM appends that tag to each ciphertext, and the size check in decrypt
     * counts it.
     */
    private static final int AUTHENTICATION_TAG_BITS = 128;
    private static final int IV_LENGTH = 12;
    private static final int KEY_BITS = 256;
    /**
     * The envelope's first byte; decrypt rejects any other value.
     */
    private static final int VERSION = 1;
    /**
     * Additional authenticated data bound to every record. It is not stored in the envelope, so
     * decrypt must supply the same bytes or doFinal fails authentication.
     */
    public static final byte[] PLAYBACK_PREFS_AAD = (
            "fileone_video_playback_preferences\0records_encrypted_v1\0v1"
    ).getBytes(StandardCharsets.UTF_8);
    public final CipherState state;

    public PlaybackRecordCipher() {
        CipherState cipherState = new CipherState();
        state = cipherState;
    }

    /**
     * Reverses encrypt. It looks up the existing key and never creates one, Base64-decodes the
     * text, checks the header, then decrypts with the stored IV and the same AAD. A tampered
     * envelope makes doFinal throw AEADBadTagException, a BadPaddingException subtype.
     */
    public final String decrypt(String ciphertext)
            throws IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            UnrecoverableKeyException,
            CertificateException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        if (ciphertext == null) {
            Log2.throwIllegalArgument("Ciphertext is missing");
            return null;
        }

        // load(null) must run before the Android Keystore can be queried.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey(KEY_ALIAS, null);
        SecretKey secretKey = key instanceof SecretKey ? (SecretKey) key : null;
        if (secretKey == null) {
            TypedDispatcher.throwIllegalState("Playback record key is missing");
            return null;
        }

        // Envelope: version byte, IV, then ciphertext with tag
        byte[] envelope = Base64.decode(ciphertext, Base64.NO_WRAP);
        // The minimum is 1 + 12 + 16 = 29 bytes, so a 28-byte envelope cannot hold even an empty
        // message's tag.
        if (envelope.length < 1 + IV_LENGTH + AUTHENTICATION_TAG_BITS / Byte.SIZE
                || envelope[0] != VERSION) {
            TypedDispatcher.throwIllegalState("Unsupported playback record envelope");
            return null;
        }

        // Bytes 1 to 12 are the IV. Everything after them, the ciphertext plus its trailing tag,
        // goes to doFinal.
        byte[] iv = Arrays.copyOfRange(envelope, 1, 1 + IV_LENGTH);
        byte[] encrypted = Arrays.copyOfRange(envelope, 1 + IV_LENGTH, envelope.length);
        Cipher cipher = Cipher.getInstance(AES_GCM);
        cipher.init(
                Cipher.DECRYPT_MODE,
                secretKey,
                new GCMParameterSpec(AUTHENTICATION_TAG_BITS, iv));
        cipher.updateAAD(PLAYBACK_PREFS_AAD);
        return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
    }

    /**
     * Example: "hello" is 5 UTF-8 bytes. GCM output is 5 + 16 = 21 bytes, the envelope is 1 + 12 +
     * 21 = 34 bytes, and unwrapped Base64 of that is 48 characters.
     */
    public final String encrypt(String plaintext)
            throws IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableKeyException,
            CertificateException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        if (plaintext == null) {
            Log2.throwIllegalArgument("Plaintext is missing");
            return null;
        }

        Cipher cipher = Cipher.getInstance(AES_GCM);
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey(KEY_ALIAS, null);
        SecretKey secretKey = key instanceof SecretKey ? (SecretKey) key : null;

        // The first call creates a 256-bit AES key restricted to GCM without padding, for both
        // encrypt and decrypt. Later calls, and decrypt, reuse it.
        if (secretKey == null) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder(
                            KEY_ALIAS,
                            KeyProperties.PURPOSE_ENCRYPT
                                    | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setKeySize(KEY_BITS)
                            .build());
            secretKey = keyGenerator.generateKey();
        }

        // No IV is passed, so the cipher generates a new one for each call, and it is read back
        // below.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] iv = cipher.getIV();
        // decrypt slices the IV at a fixed 12-byte offset, so an IV of any other length is refused
        // here rather than stored.
        if (iv == null || iv.length != IV_LENGTH) {
            TypedDispatcher.throwIllegalState("Unexpected AES-GCM IV");
            return null;
        }
        // The AAD is added before any plaintext is processed, matching the order used in decrypt.
        cipher.updateAAD(PLAYBACK_PREFS_AAD);

        byte[] encrypted = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
        // Layout: [version byte][12-byte IV][ciphertext + tag].
        byte[] envelope = new byte[1 + iv.length + encrypted.length];
        envelope[0] = VERSION;
        System.arraycopy(iv, 0, envelope, 1, iv.length);
        System.arraycopy(encrypted, 0, envelope, 1 + iv.length, encrypted.length);
        return Base64.encodeToString(envelope, Base64.NO_WRAP);
    }
}
