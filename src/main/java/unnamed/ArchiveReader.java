/*
 * Picks a reader from the file name's suffix only: open maps the name through type and builds one
 * of three private readers. Each reader keeps its current entry between calls. Callers must call
 * getNextEntry before reading. Until then, and after the last entry, read returns -1. Moving to
 * the next entry discards the rest of the previous entry's data. read(), the single-byte form, is
 * built on each subclass's bulk read.
 */
package unnamed;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Reads a multi-entry archive one entry at a time: getNextEntry moves to the next entry and the
 * read methods then return that entry's data. tar, ar, arj, cpio, dump and jar are read through
 * commons-compress streams, 7z through SevenZFile and RAR (multi-volume included) through junrar.
 */
public abstract class ArchiveReader extends InputStream {

    /** The next entry, or null at the end of the archive. */
    public abstract Entry getNextEntry() throws IOException;

    /** Whether the current entry's data can be decoded (not encrypted, a known method). */
    public boolean canReadEntryData(Entry entry) {
        // Entries that are not ArchiveEntry objects count as readable. For an ArchiveEntry, only
        // its encrypted flag decides.
        return !(entry instanceof ArchiveEntry) || !((ArchiveEntry) entry).encrypted;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n;
        // Keeps reading while the bulk read reports 0 bytes, so the call returns only a byte or
        // the end of data.
        while ((n = read(one, 0, 1)) == 0) {
            // a reader may return 0 before the data starts
        }
        // The mask turns a 0xFF byte into 255 rather than -1, so a data byte is never mistaken for
        // the end of the stream.
        return n < 0 ? -1 : one[0] & 0xFF;
    }

    /** Whether a file of this name is read by {@link #open}. */
    public static boolean supports(String name) {
        return type(name) != null;
    }

    private static String type(String name) {
        // Locale.US keeps case folding the same on every device locale. A null name becomes "",
        // which matches no suffix.
        String lower = name == null ? "" : name.toLowerCase(Locale.US);
        // The first matching suffix wins. A name such as "a.tar.gz" ends with ".gz" and so gets
        // null and is unsupported.
        String[][] types = {
                {".tar", ArchiveStreamFactory.TAR}, {".ar", ArchiveStreamFactory.AR},
                {".arj", ArchiveStreamFactory.ARJ}, {".cpio", ArchiveStreamFactory.CPIO},
                {".dump", ArchiveStreamFactory.DUMP}, {".jar", ArchiveStreamFactory.JAR},
                {".7z", ArchiveStreamFactory.SEVEN_Z}, {".rar", "rar"}};
        for (String[] type : types) {
            if (lower.endsWith(type[0])) {
                return type[1];
            }
        }
        return null;
    }

    /** A reader for the archive file; password opens encrypted 7z and RAR archives. */
    public static ArchiveReader open(File file, String password) throws IOException {
        String type = type(file.getName());
        if (type == null) {
            throw new IOException("Unsupported archive: " + file.getName());
        }
        // "rar" is this class's own tag; commons-compress is never asked for it.
        if (type.equals("rar")) {
            return new RarReader(file, password);
        }
        if (type.equals(ArchiveStreamFactory.SEVEN_Z)) {
            // An empty password is treated as no password, so a null key is passed to SevenZFile.
            char[] secret = password == null || password.isEmpty() ? null : password.toCharArray();
            return new SevenZReader(new SevenZFile(file, secret));
        }
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            // The caught ArchiveException is the commons-compress class imported above, which
            // shadows the package's own class of that name. On success the StreamReader owns the
            // stream and closes it in close. On failure it is closed here before rethrowing, so
            // the file handle is not left open.
            return new StreamReader(ArchiveStreamFactory.DEFAULT.createArchiveInputStream(type, in));
        } catch (ArchiveException e) {
            in.close();
            throw new IOException(e.getMessage(), e);
        }
    }

    static ArchiveEntry entry(String name, long size, boolean directory, boolean encrypted) {
        ArchiveEntry entry = new ArchiveEntry();
        entry.name = name;
        entry.size = size;
        entry.directory = directory;
        entry.encrypted = encrypted;
        return entry;
    }

    private static final class StreamReader extends ArchiveReader {
        private final ArchiveInputStream<?> in;
        private org.apache.commons.compress.archivers.ArchiveEntry current;

        StreamReader(ArchiveInputStream<?> in) {
            this.in = in;
        }

        @Override
        public Entry getNextEntry() throws IOException {
            current = in.getNextEntry();
            return current == null ? null : entry(current.getName(), current.getSize(), current.isDirectory(), false);
        }

        @Override
        public boolean canReadEntryData(Entry entry) {
            // The argument is ignored; the library is asked about the current entry, and true is
            // returned when there is none.
            return current == null || in.canReadEntryData(current);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return current == null ? -1 : in.read(buffer, offset, length);
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }

    private static final class SevenZReader extends ArchiveReader {
        private final SevenZFile file;
        private SevenZArchiveEntry current;

        SevenZReader(SevenZFile file) {
            this.file = file;
        }

        @Override
        public Entry getNextEntry() throws IOException {
            current = file.getNextEntry();
            return current == null ? null
                    : entry(current.getName(), current.getSize(), current.isDirectory(), false);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            // Entries without a stream, such as directories and empty files, report the end of
            // data at once.
            return current == null || !current.hasStream() ? -1 : file.read(buffer, offset, length);
        }

        @Override
        public void close() throws IOException {
            file.close();
        }
    }

    /** RAR through junrar; the next volumes of a multi-volume set are found beside the first. */
    private static final class RarReader extends ArchiveReader {
        private final Archive archive;
        private final boolean hasPassword;
        private InputStream data;

        RarReader(File file, String password) throws IOException {
            // Used to decide whether an encrypted entry is reported as unreadable.
            hasPassword = password != null && !password.isEmpty();
            try {
                archive = password == null || password.isEmpty() ? new Archive(file) : new Archive(file, password);
            } catch (RarException e) {
                throw new IOException(e.getMessage(), e);
            }
        }

        @Override
        public Entry getNextEntry() throws IOException {
            // The previous entry's stream is closed first, so at most one entry stream is open at
            // a time.
            closeData();
            FileHeader header = archive.nextFileHeader();
            if (header == null) {
                return null;
            }
            // Directories get no stream, and closeData has already set data to null, so read
            // returns -1 for them.
            if (!header.isDirectory()) {
                data = archive.getInputStream(header);
            }
            // An entry is marked encrypted only when no password was given. With a password, an
            // encrypted entry is reported as readable.
            return entry(header.getFileName(), header.getFullUnpackSize(), header.isDirectory(),
                    header.isEncrypted() && !hasPassword);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return data == null ? -1 : data.read(buffer, offset, length);
        }

        private void closeData() throws IOException {
            if (data != null) {
                data.close();
                data = null;
            }
        }

        @Override
        public void close() throws IOException {
            // The entry stream is closed before the archive it reads from.
            closeData();
            archive.close();
        }
    }
}
