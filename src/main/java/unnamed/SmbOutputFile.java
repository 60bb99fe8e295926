package unnamed;

import com.hierynomus.msfscc.fileinformation.FileStandardInformation;
import com.hierynomus.mssmb2.SMBApiException;
import java.io.Closeable;
import java.io.IOException;

/**
 * Random access to one SMB file, opened on first use: read-only, or for writing (truncated when
 * made with truncate). position is where write() goes next.
 */
public final class SmbOutputFile implements Closeable {
    public final SmbFile file;
    public final boolean write;
    public final boolean truncate;
    public long position;
    private SmbFileHandle handle;

    /** Read-only; opened at once, so a missing file fails here. */
    public SmbOutputFile(SmbFile file) throws IOException {
        this.file = file;
        this.write = false;
        this.truncate = false;
        open();
    }

    public SmbOutputFile(SmbFile file, boolean truncate) {
        this.file = file;
        this.write = true;
        this.truncate = truncate;
    }

    public final synchronized void open() throws IOException {
        if (handle == null) {
            try {
                handle = file.open(write ? "rw" : "r", truncate);
            } catch (SMBApiException e) {
                throw new IOException(Account2.translate(e, file.path));
            }
        }
    }

    public final synchronized long length() throws IOException {
        open();
        try {
            return handle.file.file.getFileInformation(FileStandardInformation.class).getEndOfFile();
        } catch (SMBApiException e) {
            throw new IOException(Account2.translate(e, file.path));
        }
    }

    /** Reads up to count bytes at position; -1 at the end of the file. */
    public final int read(long position, byte[] buffer, int offset, int count) throws IOException {
        open();
        try {
            return handle.file.file.read(buffer, position, offset, count);
        } catch (SMBApiException e) {
            throw new IOException(Account2.translate(e, file.path));
        }
    }

    public final synchronized void write(byte[] buffer, int offset, int count) throws IOException {
        open();
        try {
            int done = 0;
            while (done < count) {
                done += (int) handle.file.file.write(buffer, position + done, offset + done, count - done);
            }
            position += count;
        } catch (SMBApiException e) {
            throw new IOException(Account2.translate(e, file.path));
        }
    }

    @Override
    public final synchronized void close() {
        if (handle != null) {
            handle.close();
            handle = null;
        }
    }
}
