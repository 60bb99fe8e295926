package unnamed;

import net.lingala.zip4j.crypto.engine.ZipCryptoEngine;

/**
 * Multi-role holder: kind names the role and target the object it wraps (a ContentResolver for
 * kind 0, a MediaSessionService for kind 12 ...). In the hash-tree role blocks holds the
 * one-time signature chain values (byte[][]). In the ZIP decrypter role (kind 17) engine holds the
 * traditional ZIP cipher, whose keys the password and the encryption header have set up.
 */
public final class MessageWrapper implements ByteSource2 {
    /** A holder with no role. */
    public static final MessageWrapper DEFAULT = new MessageWrapper(-1, null);

    public final int kind;
    public Object target;
    public Object blocks;
    /** The current value, in the holder role (e.g. a transfer tracker's state). */
    public Object value;
    /** The cipher, in the ZIP decrypter role. */
    public ZipCryptoEngine engine;

    public MessageWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * ZIP decrypter role: decrypts length bytes of array in place from offset. Each plain byte
     * updates the cipher keys before the next one is decrypted.
     */
    @Override
    public int readInto(byte[] array, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            byte plain = (byte) (engine.decryptByte() ^ array[i]);
            engine.updateKeys(plain);
            array[i] = plain;
        }
        return length;
    }
}
