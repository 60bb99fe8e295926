/*
 * Decrypts entries that use traditional ZIP password encryption. createDecoder reads the 12-byte
 * encryption header, initializes a zip4j ZipCryptoEngine from the password, and returns a
 * MessageWrapper holding that engine.
 */
package unnamed;

import net.lingala.zip4j.crypto.engine.ZipCryptoEngine;

import java.io.IOException;

/*
 * Zip password-protected input stream decrypter
 */
public final class ZipPasswordDecrypter extends DecryptingInputStream {
  public ZipPasswordDecrypter(ds5 source, SelectableItem header, char[] password, int bufferSize, boolean utf8Password) throws IOException {
    super(source, header, password, bufferSize, utf8Password);
  }

  @Override // unnamed.DecryptingInputStream
  public final ByteSource2 createDecoder(SelectableItem header, char[] password, boolean utf8Password) throws IOException {
    Object defaults = MessageWrapper.DEFAULT;
    long crc = header.crc;
    long lastModifiedTime = header.lastModifiedTime;
    byte[] headerBytes = new byte[12];
    readFully(headerBytes);
    MessageWrapper decoder = new MessageWrapper(17, false);
    ZipCryptoEngine cipher = new ZipCryptoEngine();
    decoder.engine = cipher;
    // A null or empty password is rejected with the same "Wrong password!" error as a failed
    // header check.
    if (password != null && password.length > 0) {
      cipher.initKeys(password, utf8Password);
      byte b = headerBytes[0];
      int i = 0;
      // Header bytes 0 to 10 are each decrypted and fed to updateKeys in order; byte 11 is checked
      // first and then also updates the keys.
      while (true) {
        if (i >= 12) {
          break;
        }
        i++;
        if (i == 12) {
          // The last header byte must match the CRC or the modification time.
          byte check = (byte) (cipher.decryptByte() ^ b);
          // With a CRC of 0x1A2B3C4D the expected byte is 0x1A, and with a modification time of
          // 0x5E21 it is 0x5E.
          if (check != (byte) (int) (crc >> 24) && check != (byte) (int) (lastModifiedTime >> 8)) {
            throw new ZipArchiveException("Wrong password!", 1);
          }
        }
        cipher.updateKeys((byte) (cipher.decryptByte() ^ b));
        if (i != 12) {
          b = headerBytes[i];
        }
      }
      return decoder;
    }
    throw new ZipArchiveException("Wrong password!", 1);
  }
}
