/*
 * Encrypts or decrypts written bytes on their way to an entry stream: each write overload funnels
 * into write(b, off, len), which passes the range through the cipher and then forwards it to out.
 * Subclasses supply the cipher through createCipher.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import net.lingala.zip4j.model.ZipParameters;

public abstract class CipherOutputStream extends OutputStream
{
    public final EntryOutputStream out;
    public final ByteReader cipher;

    public CipherOutputStream(EntryOutputStream out, ZipParameters pbe, char[] password, boolean forEncryption)
    {
        this.out = out;
        // createCipher runs inside this constructor, before any subclass field initializers, so an
        // override can rely only on its arguments.
        this.cipher = createCipher(pbe, password, forEncryption);
    }

    public abstract ByteReader createCipher(ZipParameters pbe, char[] password, boolean forEncryption);

    public void finish()
    {
        // Only marks the wrapped stream as finished; nothing is flushed or written here.
        out.finished = true;
    }

    @Override
    public final void close()
    {
        // Throws NullPointerException if out is null but does not close the wrapped stream.
        out.getClass();
    }

    @Override
    public void write(
        int b) throws IOException
    {
        write(new byte[] { (byte) b }, 0, 1);
    }

    @Override
    public void write(
        byte[] b) throws IOException
    {
        write(b, 0, b.length);
    }

    @Override
    public void write(
        byte[] b,
        int off,
        int len) throws IOException
    {
        // This overload hands the bytes to cipher before writing. write(int) and
        // write(byte[]) delegate here.
        cipher.readInto(b, off, len);
        out.write(b, off, len);
    }
}
