package unnamed;

import java.io.OutputStream;

public abstract class CipherOutputStream extends OutputStream
{
    public final EntryOutputStream out;
    public final ByteReader cipher;

    public CipherOutputStream(EntryOutputStream out, EntryParameters pbe, char[] password, boolean forEncryption)
    {
        this.out = out;
        // Runs during construction, so subclass fields are not yet initialized when createCipher
        // executes.
        this.cipher = createCipher(pbe, password, forEncryption);
    }

    public abstract ByteReader createCipher(EntryParameters pbe, char[] password, boolean forEncryption);

    public void finish()
    {
        out.finished = true;
    }

    @Override
    public final void close()
    {
        // Does not close out; it only throws NullPointerException when out is null.
        out.getClass();
    }

    @Override
    public void write(
        int b)
    {
        out.write(b);
    }

    @Override
    public void write(
        byte[] b)
    {
        out.write(b);
    }

    @Override
    public void write(
        byte[] b,
        int off,
        int len)
    {
        // Only this overload hands the bytes to cipher before writing. write(int) and
        // write(byte[]) go to out directly.
        cipher.readInto(b, off, len);
        out.write(b, off, len);
    }
}
