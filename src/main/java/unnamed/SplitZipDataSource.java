package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a zip archive whose data may continue across part files; a short read in a split archive
 * moves on to the next part.
 */
public final class SplitZipDataSource extends SourceInputStream {
    public RandomAccessFile currentFile;
    public File baseFile;
    public int openedSplit;
    public boolean isSplitArchive;
    public byte[] singleByte;
    public int splitIndex;

    /**
     * Closes the current channel.
     */
    @Override
    public void close() throws IOException {
        if (this.currentFile != null) {
            this.currentFile.close();
        }
    }

    @Override
    public void loadSource(ReferenceRecord entry) throws IOException {
        // The part is reopened only when the entry lives on a different disk than the current one,
        // so consecutive entries in one part keep the open file.
        if (this.isSplitArchive && this.splitIndex != entry.version) {
            this.openSplit(entry.version);
            this.splitIndex = entry.version;
        }
        this.currentFile.seek(entry.sequence);
    }

    // Switches to the split part for the given disk; openedSplit stands for the base file itself.
    public void openSplit(int disk) throws IOException {
        File targetFile = null;
        if (disk == this.openedSplit) {
            targetFile = this.baseFile;
        } else {
            final String basePath = this.baseFile.getCanonicalPath();
            final String newBasePath = basePath.substring(0, basePath.lastIndexOf("."));
            // The number appended is disk + 1, e.g. disk 0 gives ".z01", disk 8 ".z09" and disk 9
            // ".z10".
            final String ext = disk >= 9 ? ".z" : ".z0";
            targetFile = new File(newBasePath + ext + (disk + 1));
        }
        if (targetFile.exists()) {
            // The current file is closed only once the target exists; a missing part is reported
            // and reading continues on the previous file.
            this.currentFile.close();
            this.currentFile = new RandomAccessFile(targetFile, "r");
        } else {
            ErrorReporter.report("zip split file does not exist: ", targetFile);
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int useIndex = this.currentFile.read(b, off, len);
        // A short read or end of file switches parts only once per call, so a request spanning
        // more than two parts returns fewer than len bytes.
        if ((useIndex != len || useIndex == -1) && this.isSplitArchive) {
            final RandomAccessFile previousFile = this.currentFile;
            this.openSplit(this.splitIndex + 1);
            if (this.currentFile != previousFile) {
                this.splitIndex = this.splitIndex + 1;
            }
            final boolean firstAtEnd = useIndex < 0;
            // A -1 from the first part counts as zero bytes read unless the next part also ends.
            useIndex = useIndex < 0 ? 0 : useIndex;
            int unreadLen = len - useIndex;
            int read = this.currentFile.read(b, off + useIndex, unreadLen);
            if (read > 0) {
                useIndex += read;
            } else if (firstAtEnd && read < 0) {
                return -1;
            }
        }
        return useIndex;
    }

    /**
     * Reads bytes into the buffer array <code>b</code> and returns how many were read.
     */
    @Override
    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    /**
     * Reads the next byte of data as a value from 0 to 255, or returns <code>-1</code> at the
     * end of the stream.
     */
    @Override
    public int read() throws IOException {
        // In a split archive the read above yields -1 only once no further part has data.
        if (this.read(this.singleByte, 0, this.singleByte.length) == -1) {
            return -1;
        }
        return this.singleByte[0] & 0xFF;
    }
}
