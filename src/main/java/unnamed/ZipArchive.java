package unnamed;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A ZIP file on disk, read and written through the zip4j library. charset decodes entry names
 * that are not marked UTF-8, password opens or encrypts entries, and with runInThread set the
 * add methods return at once while progressMonitor follows the work.
 */
public final class ZipArchive implements Closeable {
    public final File file;
    public Charset charset;
    public char[] password;
    public boolean runInThread;
    public CompressionMonitor progressMonitor;
    public Model model;

    private final ZipFile zip;
    private final IdentityHashMap<ReferenceRecord, FileHeader> headers = new IdentityHashMap<>();

    /** What reading the archive's central directory told. */
    public static final class Model {
        public boolean splitArchive;
    }

    public ZipArchive(String path) {
        this.file = new File(path);
        this.zip = new ZipFile(file);
    }

    private ZipFile zip() {
        if (charset != null) {
            zip.setCharset(charset);
        }
        zip.setPassword(password);
        return zip;
    }

    /** Whether the file exists and its ZIP structure can be read. */
    public boolean isValid() {
        return zip().isValidZipFile();
    }

    /** Reads the central directory into {@link #model}. */
    public void readModel() throws ZipArchiveException {
        try {
            Model read = new Model();
            read.splitArchive = zip().isSplitArchive();
            model = read;
        } catch (ZipException e) {
            throw ZipArchiveException.of(e);
        }
    }

    /** The files of a split archive, the .zip itself last. */
    public List<File> getSplitParts() throws ZipArchiveException {
        try {
            return zip().getSplitZipFiles();
        } catch (ZipException e) {
            throw ZipArchiveException.of(e);
        }
    }

    /** The central directory's entries in archive order. */
    public List<ReferenceRecord> getEntries() throws ZipArchiveException {
        List<FileHeader> fileHeaders;
        try {
            fileHeaders = zip().getFileHeaders();
        } catch (ZipException e) {
            throw ZipArchiveException.of(e);
        }
        ArrayList<ReferenceRecord> entries = new ArrayList<>(fileHeaders.size());
        synchronized (headers) {
            headers.clear();
            for (FileHeader header : fileHeaders) {
                ReferenceRecord entry = new ReferenceRecord();
                entry.fileName = header.getFileName();
                entry.utf8Encoded = header.isFileNameUTF8Encoded();
                entry.directory = header.isDirectory();
                entry.uncompressedSize = header.getUncompressedSize();
                entry.payload = header.getExternalFileAttributes();
                entry.sequence = header.getOffsetLocalHeader();
                headers.put(entry, header);
                entries.add(entry);
            }
        }
        return entries;
    }

    /** The decompressed data of entry, which must come from {@link #getEntries}. */
    public ZipEntryInputStream openEntry(ReferenceRecord entry) throws IOException {
        FileHeader header;
        synchronized (headers) {
            header = headers.get(entry);
        }
        if (header == null) {
            throw new ZipArchiveException("ZIP entry is not part of this archive", 5);
        }
        try {
            return new ZipEntryInputStream(zip().getInputStream(header));
        } catch (ZipException e) {
            throw ZipArchiveException.of(e);
        }
    }

    /** Adds the folder with everything below it. */
    public void addFolder(File folder, CompressionOptions options) throws ZipArchiveException {
        ZipParameters parameters = options.toParameters();
        run(() -> zip.addFolder(folder, parameters));
    }

    public void addFile(File source, CompressionOptions options) throws ZipArchiveException {
        ZipParameters parameters = options.toParameters();
        run(() -> zip.addFile(source, parameters));
    }

    private interface Job {
        void run() throws ZipException;
    }

    private void run(Job job) throws ZipArchiveException {
        ZipFile zip = zip();
        zip.setRunInThread(runInThread);
        if (!runInThread) {
            try {
                job.run();
            } catch (ZipException e) {
                throw ZipArchiveException.of(e);
            }
            return;
        }
        CompressionMonitor monitor = new CompressionMonitor();
        monitor.state = 2;
        monitor.result = 2;
        progressMonitor = monitor;
        try {
            job.run();
        } catch (ZipException e) {
            monitor.exception = ZipArchiveException.of(e);
            monitor.result = 3;
            monitor.state = 1;
            return;
        }
        Thread follower = new Thread(() -> monitor.follow(zip.getProgressMonitor()), "ZipProgress");
        follower.setDaemon(true);
        follower.start();
    }

    @Override
    public void close() throws IOException {
        zip.close();
    }
}
