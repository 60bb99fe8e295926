package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/** Writes an archive file from its start; its file pointer is the offset of the next byte. */
public final class ArchiveOutputStream extends OutputStream {
    public final RandomAccessFile randomAccessFile;

    public ArchiveOutputStream(File file) throws FileNotFoundException {
        this.randomAccessFile = new RandomAccessFile(file, "rw");
    }

    @Override
    public void write(int b) throws IOException {
        randomAccessFile.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        randomAccessFile.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        randomAccessFile.close();
    }
}
