package unnamed;

import net.lingala.zip4j.exception.ZipException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The decompressed (and decrypted) data of one ZIP entry. Library failures surface as
 * {@link ZipArchiveException}, so a wrong password can be told apart.
 */
public final class ZipEntryInputStream extends FilterInputStream {

    public ZipEntryInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        try {
            return in.read();
        } catch (ZipException e) {
            throw ZipArchiveException.of(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return in.read(buffer, offset, length);
        } catch (ZipException e) {
            throw ZipArchiveException.of(e);
        }
    }
}
