/*
 * Decrypts an input stream lazily. The first read calls init, which parses the coder properties,
 * derives the AES key and wraps the raw input in a CipherInputStream. Later reads reuse that
 * cached stream. close closes the cipher stream once it exists and the raw input before that.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a 7z AES-256 + SHA-256 coder stream. The coder properties hold the key-derivation
 * cycles, salt and IV; the key is derived from the password (UTF-16LE bytes) on the first read.
 */
public final class DecoderStream extends InputStream {
    public final InputStream in;
    public final FolderInfo coder;
    public final String archiveName;
    public final byte[] password;
    public CipherInputStream cipherInputStream;

    public DecoderStream(InputStream in, FolderInfo coder, String archiveName, byte[] password) {
        this.in = in;
        this.coder = coder;
        this.archiveName = archiveName;
        this.password = password;
    }

    public final CipherInputStream init() throws IOException {
        if (cipherInputStream != null) {
            return cipherInputStream;
        }
        byte[] props = coder.properties;
        if (props == null) {
            throw new IOException("Missing AES256 properties in " + archiveName);
        }
        if (props.length < 2) {
            throw new IOException("AES256 properties too short in " + archiveName);
        }
        // The low six bits of the first byte give the cycles power. Bit 6 adds one to the IV size
        // and bit 7 adds one to the salt size; the second byte adds its low nibble to the IV size
        // and its high nibble to the salt size. For example, 0x53 and 0x0F give power 19, IV size
        // 16 and salt size 0.
        int byte0 = props[0] & 0xff;
        int numCyclesPower = byte0 & 0x3f;
        int byte1 = props[1] & 0xff;
        int ivSize = ((byte0 >> 6) & 1) + (byte1 & 0x0f);
        int saltSize = ((byte0 >> 7) & 1) + (byte1 >> 4);
        // The properties must hold the two header bytes plus the salt plus the IV. Otherwise the
        // read fails before any key work.
        if (2 + saltSize + ivSize > props.length) {
            throw new IOException("Salt size + IV size too long in " + archiveName);
        }
        byte[] salt = Arrays.copyOfRange(props, 2, 2 + saltSize);
        // The IV buffer is always 16 bytes, so a shorter IV leaves zeros at the end.
        byte[] iv = new byte[16];
        System.arraycopy(props, 2 + saltSize, iv, 0, ivSize);
        if (password == null) {
            throw new IOException("Cannot read encrypted content from " + archiveName + " without a password.");
        }
        byte[] aesKeyBytes;
        // Power 0x3f skips hashing. The key is the salt followed by as many password bytes as fit
        // in 32, and any bytes left over stay zero.
        if (numCyclesPower == 0x3f) {
            aesKeyBytes = new byte[32];
            System.arraycopy(salt, 0, aesKeyBytes, 0, saltSize);
            System.arraycopy(password, 0, aesKeyBytes, saltSize, Math.min(password.length, aesKeyBytes.length - saltSize));
        } else {
            aesKeyBytes = KeyDerivationProvider.deriveKey(numCyclesPower, password, salt);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKeyBytes, "AES"), new IvParameterSpec(iv));
            cipherInputStream = new CipherInputStream(in, cipher);
            return cipherInputStream;
        } catch (GeneralSecurityException e) {
            throw new IOException("Decryption error (do you have the JCE Unlimited Strength Jurisdiction Policy Files installed?)", e);
        }
    }

    @Override
    public final int read() throws IOException {
        // Every read goes through init, so the first read pays for key derivation, and bad
        // properties or a missing password surface here as an IOException.
        return init().read();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return init().read(buffer, offset, length);
    }

    @Override
    public final void close() throws IOException {
        // If nothing was read yet, no cipher stream exists and the raw input is closed directly.
        if (cipherInputStream != null) {
            cipherInputStream.close();
        } else {
            in.close();
        }
    }
}
