/*
 * Creates and extracts ZIP archives for the app's file tree through the ZipArchive wrapper.
 * addEntry builds compression options from a rate and an optional password, then adds each local
 * file or folder; when a task or listener is given, the work runs in the background while
 * monitorProgress polls it. mergeNodes first checks the end-of-central-directory record and
 * rejects split or oversized archives. It then picks a name charset, registers entry sizes with a
 * ZipSizeTracker, and extracts either under the single shared top folder or into a new folder
 * named after the archive. Extraction failures roll back through the shared fileHelper, and
 * checked exceptions leave through rethrow.
 */
package unnamed;

import android.text.TextUtils;

import com.jalsabex.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ZipArchiver implements TreeEditCallback {
    /**
     * Shared across calls: it supplies unique output paths during extraction and is rolled back
     * when extraction fails.
     */
    public final ExtractionHelper fileHelper = new ExtractionHelper(1);

    // Waits for the background compression to finish while forwarding its progress.
    public static void monitorProgress(CompressionMonitor monitor, CancelSignal cancel, ProgressListener listener, int baseProgress, int totalItems) {
        try {
            // A missing monitor or a non-positive item count is reported through fail instead of
            // polling; totalItems is also the divisor below.
            if (monitor == null || totalItems <= 0) {
                TypeResolutionLogger.fail("Missing Zip4j progress monitor");
                return;
            }
            // Polls every 100 ms while the monitor stays in state 2; a cancel signal only sets
            // cancelRequested, and the loop keeps polling until the worker leaves that state.
            while (monitor.state == 2) {
                if (cancel != null && cancel.isCancelled()) {
                    monitor.cancelRequested = true;
                }
                int done = Math.max(0, Math.min(100, monitor.percentDone));
                // Maps the current item's percentage onto the whole job: with baseProgress 1,
                // totalItems 4 and 50% done, (100 + 50) / 4 = 37; the cap of 99 leaves 100 to the
                // caller once the item completes.
                int progress = Math.min(99, (baseProgress * 100 + done) / totalItems);
                // A value of zero is not reported, and listener failures are swallowed so a
                // failing listener cannot stop the compression.
                if (progress > 0 && listener != null) {
                    try {
                        listener.updateProgress(progress);
                    } catch (Exception ignored) {
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    monitor.cancelRequested = true;
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException("ZIP compression interrupted");
                }
            }
            Throwable error = monitor.exception;
            // After polling, cancellation by signal, result 4, or a ZipArchiveException of type 2
            // all surface as an interrupted-IO exception, which callers treat as cancellation
            // rather than failure.
            if ((cancel != null && cancel.isCancelled())
                    || monitor.result == 4
                    || (error instanceof ZipArchiveException && ((ZipArchiveException) error).errorType == 2)) {
                throw new InterruptedIOException("ZIP compression cancelled");
            } else if (monitor.result == 3) {
                // Result 3 rethrows the worker's own exception when there is one; otherwise it
                // reports a generic failure.
                if (error != null) {
                    throw error;
                }
                TypeResolutionLogger.fail("Zip4j compression failed");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void checkCancelled(CancelSignal cancel) throws InterruptedIOException {
        // Throwing an InterruptedIOException lets cancellation travel through IO-declared methods;
        // mergeNodes catches it and swallows it when the task is cancelled.
        if (cancel != null && cancel.isCancelled()) {
            throw new InterruptedIOException("cancelled");
        }
    }

    // Returns null when the entries already declare UTF-8 names.
    public static Charset detectCharset(List<ReferenceRecord> entries) {
        // A single entry flagged as UTF-8 returns null, so the caller keeps the archive's default
        // name decoding.
        for (ReferenceRecord entry : entries) {
            if (entry != null && entry.utf8Encoded) {
                return null;
            }
        }
        // Otherwise a __MACOSX entry selects UTF-8, and everything else falls back to GBK; null
        // entries are tolerated.
        for (ReferenceRecord entry : entries) {
            String createdBy = entry == null ? null : entry.fileName;
            if (!TextUtils.isEmpty(createdBy) && createdBy.startsWith("__MACOSX")) {
                return StandardCharsets.UTF_8;
            }
        }
        return Charset.forName("GBK");
    }

    // Returns the top-level folder shared by all entries, or null if there is none.
    public static String findCommonRootFolder(List<ReferenceRecord> headers) {
        if (headers.isEmpty()) {
            return null;
        }
        String rootFolder = null;
        // The first entry that is not skipped decides the candidate: "docs/a.txt" gives "docs",
        // and a bare name such as "readme" is the candidate itself.
        for (ReferenceRecord header : headers) {
            if (header != null && !ArmInstructions.shouldSkipEntry(normalizePath(header.fileName))) {
                String name = normalizePath(header.fileName);
                if (!TextUtils.isEmpty(name)) {
                    int idx = name.indexOf(File.separator);
                    if (-1 == idx) {
                        rootFolder = name;
                    } else {
                        rootFolder = name.substring(0, idx);
                    }
                }
                // The break runs even when the name is empty, which leaves rootFolder null so the
                // method returns null.
                break;
            }
        }
        if (TextUtils.isEmpty(rootFolder)) {
            return null;
        }
        // Each remaining entry must equal the candidate or start with it plus a separator;
        // "docs2/x" does not start with "docs/", so one such outsider returns null.
        for (ReferenceRecord header : headers) {
            if (header != null && !ArmInstructions.shouldSkipEntry(normalizePath(header.fileName))) {
                String name = normalizePath(header.fileName);
                if (!name.equals(rootFolder)
                        && !name.startsWith(StringUtil.builderOf(rootFolder).append(File.separator).toString())) {
                    return null;
                }
            }
        }
        return rootFolder;
    }

    public static String normalizePath(String path) {
        // A null or empty path yields an empty string; backslashes become the platform separator
        // before cleanPath, so Windows-style names compare like the others.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return ArmInstructions.cleanPath(path.replace("\\", File.separator));
    }

    public static void throwBadFileError() {
        // Raised through rethrow, so it never returns; the return statements after its call sites
        // only satisfy control flow.
        throw rethrow(new AccessException(ResourceHelper.getStringRes(R.string.error_bad_file)));
    }

    @Override
    public final void addEntry(ArrayList<FileNode> files, LocalFileNode parent, String password,
            int compressRate, AbstractTask2 task, AbstractTask2 progressListener) {
        try {
            // parent is the target archive node and must resolve to a local path; files are the
            // inputs, with null elements dropped and an empty result rejected.
            String archivePath = ArmInstructions.getPath(parent);
            if (parent == null || TextUtils.isEmpty(archivePath)) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_compress_only_local_file));
            }
            if (files == null || files.isEmpty()) {
                throwBadFileError();
                return;
            }
            ArrayList<FileNode> validFiles = new ArrayList();
            for (FileNode file : files) {
                if (file != null) {
                    validFiles.add(file);
                }
            }
            if (validFiles.isEmpty()) {
                throwBadFileError();
                return;
            }
            // Declared outside the try so the finally block can zero the password copy after the
            // archive is closed.
            char[] zipPassword = null;
            try (ZipArchive zipFile = new ZipArchive(archivePath)) {
                // Names in newly written entries are always encoded as UTF-8.
                Charset charset = StandardCharsets.UTF_8;
                if (charset == null) {
                    throw new IllegalArgumentException("charset cannot be null");
                }
                zipFile.charset = charset;
                // The defaults are method 2 at level 6 without encryption; the switch below
                // overrides method and level according to compressRate.
                CompressionOptions parameters = new CompressionOptions();
                parameters.method = 2;
                parameters.level = 6;
                parameters.encrypt = false;
                parameters.encryptionMethod = 1;
                parameters.readHashValue = true;
                parameters.keyStrength = 3;
                parameters.aesVersion = 2;
                parameters.includeRootFolder = true;
                parameters.lastModifiedTime = 0;
                parameters.entrySize = -1;
                parameters.writeExtendedLocalHeader = true;
                parameters.overwriteExisting = true;
                parameters.symlinkAction = 2;
                parameters.excludeFilter = new MetadataLoadPolicy();
                // compressRate 0 selects method 1, 1 gives level 2, 2 gives level 6 and 3 gives
                // level 10; any other value keeps the defaults.
                switch (compressRate) {
                    case 0 -> parameters.method = 1;
                    case 3 -> {
                        parameters.method = 2;
                        parameters.level = 10;
                    }
                    case 2 -> {
                        parameters.method = 2;
                        parameters.level = 6;
                    }
                    case 1 -> {
                        parameters.method = 2;
                        parameters.level = 2;
                    }
                    default -> {
                    }
                }
                // A non-empty password turns on encryption method 4 with key strength 3, and hands
                // the archive the same char array that is cleared later.
                if (!TextUtils.isEmpty(password)) {
                    parameters.encrypt = true;
                    parameters.encryptionMethod = 4;
                    parameters.keyStrength = 3;
                    zipPassword = password.toCharArray();
                    zipFile.password = zipPassword;
                }
                // With a task or listener present, ZipArchive runs each add in a background thread
                // and monitorProgress blocks until it finishes; otherwise each add runs on the
                // calling thread.
                boolean monitored = progressListener != null || task != null;
                zipFile.runInThread = monitored;
                int completed = 0;
                boolean monitoringStarted = false;
                for (FileNode item : validFiles) {
                    // Cancellation is checked before every item, so an item already being added
                    // can be stopped only through the monitor.
                    checkCancelled(task);
                    // A non-local item, or one without a File, aborts the whole run even when
                    // earlier items were already written.
                    if (!(item instanceof LocalFileNode)) {
                        throw new AccessException(ResourceHelper.getStringRes(R.string.error_compress_only_local_file));
                    }
                    File sourceFile = ((LocalFileNode) item).file;
                    if (sourceFile == null) {
                        throw new AccessException(ResourceHelper.getStringRes(R.string.error_compress_only_local_file));
                    }
                    // Skipped sources neither count toward progress nor mark the run as started.
                    if (ArmInstructions.shouldSkip(sourceFile)) {
                        continue;
                    }
                    if (item.directory) {
                        zipFile.addFolder(sourceFile, parameters);
                    } else {
                        zipFile.addFile(sourceFile, parameters);
                    }
                    if (monitored) {
                        // completed is the number of items finished before this one, which
                        // monitorProgress uses as its base.
                        monitorProgress(zipFile.progressMonitor, task, progressListener, completed, validFiles.size());
                    }
                    monitoringStarted = true;
                    completed++;
                    // Whole-job percentage after this item: 3 of 4 items gives (int) (0.75 * 100)
                    // = 75.
                    int progress = (int) ((completed / (double) validFiles.size()) * 100);
                    if (progressListener != null) {
                        try {
                            progressListener.updateProgress(progress);
                        } catch (Exception ignored) {
                        }
                    }
                }
                // If every item was skipped, nothing was added, and this is reported as a bad
                // file.
                if (!monitoringStarted) {
                    throwBadFileError();
                    return;
                }
            } finally {
                if (zipPassword != null) {
                    Arrays.fill(zipPassword, (char) 0);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean accepts(FileNode compressedFile) {
        // An archive is accepted only when it has a path and ZipArchive reports it valid; an
        // IOException from opening or closing counts as not accepted.
        String archivePath = ArmInstructions.getPath(compressedFile);
        if (TextUtils.isEmpty(archivePath)) {
            return false;
        }
        try (ZipArchive zipFile = new ZipArchive(archivePath)) {
            return zipFile.isValid();
        } catch (IOException ignored) {
            return false;
        }
    }

    @Override
    public final void mergeNodes(LocalFileNode archiveFile, LocalFileNode destinationDir, String password,
            DecompressTask task, DecompressTask progressListener) {
        try {
            // archiveFile is the ZIP to read and destinationDir the folder to extract into; both
            // must resolve to non-empty paths.
            String archivePath = ArmInstructions.getPath(archiveFile);
            String destinationPath = ArmInstructions.getPath(destinationDir);
            if (TextUtils.isEmpty(archivePath) || TextUtils.isEmpty(destinationPath)) {
                throwBadFileError();
                return;
            }
            File archive = new File(archivePath);
            long size = archive.length();
            // 22 bytes is the fixed size of the end-of-central-directory record, so anything
            // shorter cannot be a ZIP.
            if (size < 22) {
                Log2.throwIo("ZIP end record is missing");
                return;
            }
            // Locate the end of central directory record in the archive's tail
            int searchLength = (int) Math.min(size, 65557);
            byte[] tail = new byte[searchLength];
            try (RandomAccessFile reader = new RandomAccessFile(archive, "r")) {
                reader.seek(size - searchLength);
                reader.readFully(tail);
            }
            int offset = -1;
            // Scans backwards for the record signature and accepts a match only if its comment
            // length, read at offset 20, makes the record end exactly at the file end; with a
            // 10-byte comment the match sits at searchLength - 32.
            for (int i = searchLength - 22; i >= 0; i--) {
                if (ZipSizeTracker.readUnsignedInt(tail, i) == 0x06054b50L
                        && i + 22 + ZipSizeTracker.readUnsignedShort(tail, i + 20) == searchLength) {
                    offset = i;
                    break;
                }
            }
            if (offset < 0) {
                Log2.throwIo("ZIP end record is missing");
                return;
            }
            // Reject split archives and oversized metadata before opening the archive
            int diskNumber = ZipSizeTracker.readUnsignedShort(tail, offset + 4);
            int directoryDisk = ZipSizeTracker.readUnsignedShort(tail, offset + 6);
            int diskEntries = ZipSizeTracker.readUnsignedShort(tail, offset + 8);
            int totalEntries = ZipSizeTracker.readUnsignedShort(tail, offset + 10);
            long directorySize = ZipSizeTracker.readUnsignedInt(tail, offset + 12);
            long directoryOffset = ZipSizeTracker.readUnsignedInt(tail, offset + 16);
            // A saturated 16-bit count, or a saturated 32-bit size or offset, means the real
            // values live in the ZIP64 records.
            boolean zip64 = totalEntries == 65535
                    || diskEntries == 65535
                    || directorySize == 0xffff_ffffL
                    || directoryOffset == 0xffff_ffffL;
            if (zip64) {
                // endOffset is the record's absolute position, and the 20-byte ZIP64 locator must
                // sit directly before it.
                long endOffset = size - searchLength + offset;
                if (endOffset < 20) {
                    Log2.throwIo("ZIP64 locator is missing");
                    return;
                }
                byte[] locator = new byte[20];
                byte[] endRecord = new byte[56];
                long endRecordOffset;
                try (RandomAccessFile reader = new RandomAccessFile(archive, "r")) {
                    reader.seek(endOffset - 20L);
                    reader.readFully(locator);
                    // The locator must carry its signature, point at disk 0 and declare exactly
                    // one disk, which rejects split ZIP64 archives.
                    if (ZipSizeTracker.readUnsignedInt(locator, 0) != 0x07064b50L
                            || ZipSizeTracker.readUnsignedInt(locator, 4) != 0
                            || ZipSizeTracker.readUnsignedInt(locator, 16) != 1) {
                        throw new IOException("ZIP64 locator is invalid");
                    }
                    endRecordOffset = ZipSizeTracker.readLong64(locator, 8);
                    // The 56-byte ZIP64 end record must start far enough before the classic record
                    // to be read whole.
                    if (endRecordOffset < 0 || endRecordOffset > endOffset - 56) {
                        throw new IOException("ZIP64 end record offset is invalid");
                    }
                    reader.seek(endRecordOffset);
                    reader.readFully(endRecord);
                }
                long endRecordSize = ZipSizeTracker.readLong64(endRecord, 4);
                // The declared size excludes the record's first 12 bytes, must cover the 44-byte
                // fixed part, and must fit between the record start and the locator; both disk
                // numbers must be 0.
                if (ZipSizeTracker.readUnsignedInt(endRecord, 0) != 0x06064b50L
                        || endRecordSize < 44
                        || endRecordSize > endOffset - 20L - endRecordOffset - 12
                        || ZipSizeTracker.readUnsignedInt(endRecord, 16) != 0
                        || ZipSizeTracker.readUnsignedInt(endRecord, 20) != 0) {
                    Log2.throwIo("ZIP64 end record is invalid");
                    return;
                }
                long diskEntriesLong = ZipSizeTracker.readLong64(endRecord, 24);
                long totalEntriesLong = ZipSizeTracker.readLong64(endRecord, 32);
                long directorySizeLong = ZipSizeTracker.readLong64(endRecord, 40);
                // The limits are 50,000 entries and a 134,217,728-byte (128 MiB) central
                // directory, with all entries on one disk.
                if (diskEntriesLong != totalEntriesLong
                        || totalEntriesLong > 50_000
                        || directorySizeLong > 134_217_728) {
                    Log2.throwIo("ZIP64 metadata exceeds the extraction limit");
                    return;
                }
            } else if (diskNumber != 0
                    || directoryDisk != 0
                    || diskEntries != totalEntries) {
                Log2.throwIo("Split ZIP archives are unsupported");
                return;
            } else if (totalEntries > 50_000 || directorySize > 134_217_728) {
                Log2.throwIo("ZIP metadata exceeds the extraction limit");
                return;
            }
            // The tracker is created before the archive is opened, and later receives each entry's
            // size through createDirectories.
            ZipSizeTracker progress = ZipSizeTracker.create(archiveFile, destinationPath);
            ZipArchive zipFile = new ZipArchive(archivePath);
            char[] zipPassword = null;
            try {
                List<ReferenceRecord> headers = zipFile.getEntries();
                // An archive with no entries is closed without extracting anything and without an
                // error.
                if (headers != null && headers.size() > 0) {
                    Charset charset = detectCharset(headers);
                    // When a charset is chosen, the first instance is closed and the archive is
                    // reopened with that charset, so entry names are decoded again.
                    if (charset != null) {
                        ArmInstructions.closeQuietly(zipFile);
                        zipFile = new ZipArchive(archivePath);
                        zipFile.charset = charset;
                        headers = zipFile.getEntries();
                    }
                    if (!zipFile.file.exists()) {
                        throw new AccessException(ResourceHelper.getStringRes(R.string.error_bad_file));
                    }
                    try {
                        // Any failure while reading the model, or a missing split part, becomes
                        // the same bad-file error.
                        zipFile.readModel();
                        if (zipFile.model.splitArchive) {
                            for (Object part : zipFile.getSplitParts()) {
                                if (!((File) part).exists()) {
                                    throw new AccessException(ResourceHelper.getStringRes(R.string.error_bad_file));
                                }
                            }
                        }
                    } catch (Exception exception) {
                        throw new AccessException(ResourceHelper.getStringRes(R.string.error_bad_file));
                    }
                    if (!TextUtils.isEmpty(password)) {
                        zipPassword = password.toCharArray();
                        zipFile.password = zipPassword;
                    }
                    // Paths are resolved and sizes registered for every entry before any byte is
                    // written.
                    createDirectories(destinationPath, headers, progress);
                    // Extraction runs on this thread, so cancellation is seen through
                    // checkCancelled and the copy loop rather than through a monitor.
                    zipFile.runInThread = false;
                    try {
                        // With one shared top folder, its contents go under a unique folder name
                        // derived from destination/commonRoot; otherwise a new folder named after
                        // the archive holds everything.
                        String commonRoot = findCommonRootFolder(headers);
                        if (commonRoot != null) {
                            String alternateRoot = FileUtils.getFileName(
                                    fileHelper.uniquePath(destinationPath + File.separator + commonRoot, destinationPath));
                            extractFolder(destinationPath, zipFile, headers, commonRoot, alternateRoot, progress, task, progressListener);
                        } else {
                            extractWithArchiveName(destinationPath, zipFile, progress, task, progressListener);
                        }
                    } catch (InterruptedIOException exception) {
                        // Every failure path rolls back fileHelper first; an interrupted-IO
                        // exception is then swallowed if the task was cancelled, so cancellation
                        // returns normally.
                        fileHelper.rollback();
                        if (!task.cancelled) {
                            throw exception;
                        }
                    } catch (ZipArchiveException exception) {
                        fileHelper.rollback();
                        // A wrong-password error is reported with its own message instead of the
                        // library exception.
                        if (ArmInstructions.isWrongPasswordError(exception)) {
                            throw new AccessException(ResourceHelper.getStringRes(R.string.error_wrong_password));
                        }
                        throw exception;
                    } catch (Exception exception) {
                        fileHelper.rollback();
                        throw exception;
                    }
                }
            } finally {
                // The current archive instance is closed and the password copy zeroed whatever the
                // outcome.
                ArmInstructions.closeQuietly(zipFile);
                if (zipPassword != null) {
                    Arrays.fill(zipPassword, (char) 0);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void extractEntry(String outputDir, String relativePath, ZipArchive zipFile, ReferenceRecord entry,
            ZipSizeTracker progress, DecompressTask cancel, DecompressTask progressListener) throws IOException {
        try {
            // relativePath is resolved under outputDir by ExtractionHelper.resolveChild, and its
            // parent folder is created before the file is opened.
            File outputFile = ExtractionHelper.resolveChild(outputDir, relativePath);
            ArmInstructions.ensureDirectory(outputFile.getParentFile());
            try (ZipEntryInputStream input = zipFile.openEntry(entry);
                    EntryOutputStream output = new EntryOutputStream(progress, new FileOutputStream(outputFile))) {
                long copiedBytes = FileUtils.copyStream(input, output, progressListener, cancel);
                long headerSize = entry.uncompressedSize;
                // A negative header size skips the check; otherwise a copy of 900 bytes against a
                // header of 1000 fails the entry.
                if (headerSize >= 0L && copiedBytes != headerSize) {
                    throw new IOException("ZIP entry size does not match its header");
                }
            } catch (Exception exception) {
                // Do not leave a partly written file behind
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                throw exception;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void extractFolder(String destination, ZipArchive zipFile, List<ReferenceRecord> headers,
            String prefix, String outputPrefix, ZipSizeTracker progress, DecompressTask task,
            DecompressTask progressListener) throws IOException {
        // Entries are processed in header order, with cancellation checked before and after each
        // one.
        for (ReferenceRecord entry : headers) {
            checkCancelled(task);
            if (entry == null) {
                continue;
            }
            String entryPath = normalizePath(entry.fileName);
            if (ArmInstructions.shouldSkipEntry(entryPath)) {
                continue;
            }
            // Replaces the shared prefix with outputPrefix: with prefix "docs" and outputPrefix
            // "docs2", "docs/a.txt" becomes "docs2/a.txt" and "docs" itself becomes "docs2".
            String outputPath = entryPath.equals(prefix)
                    ? outputPrefix
                    : StringUtil.builderOf(outputPrefix)
                            .append(entryPath.substring(prefix.length())).toString();
            if (entry.directory) {
                // Directory entries only create folders; nothing is copied for them.
                ArmInstructions.ensureDirectory(ExtractionHelper.resolveChild(destination, outputPath));
            } else {
                // Entries with this attribute bit set are not extracted
                byte[] extra = entry.payload;
                // The bit is read only from a payload of at least four bytes, so shorter or null
                // payloads never block extraction.
                if (extra != null && extra.length >= 4 && (extra[3] & 32) != 0) {
                    continue;
                }
                extractEntry(destination, outputPath, zipFile, entry, progress, task, progressListener);
            }
            checkCancelled(task);
        }
    }

    // Extracts into a new folder named after the archive.
    public final void extractWithArchiveName(String destination, ZipArchive zipFile, ZipSizeTracker progress,
            DecompressTask task, DecompressTask progressListener) throws IOException {
        // The archive's file name without its last extension names the folder: "photos.tar.zip"
        // gives "photos.tar", while a name such as ".zip" leaves an empty base that is replaced by
        // "archive".
        String archiveName = zipFile.file == null ? null : zipFile.file.getName();
        String baseName = archiveName;
        if (!TextUtils.isEmpty(baseName) && baseName.contains(".")) {
            baseName = baseName.substring(0, baseName.lastIndexOf("."));
        }
        if (TextUtils.isEmpty(baseName)) {
            baseName = "archive";
        }
        String outputPath = StringUtils.concat(StringUtil.builderOf(destination), File.separator, baseName);
        // fileHelper.uniquePath chooses the output folder, and its result becomes the root for
        // every entry.
        String outputPrefix = fileHelper.uniquePath(outputPath, destination);
        List<ReferenceRecord> headers = zipFile.getEntries();
        // Progress is passed as null here because mergeNodes has already registered every entry's
        // size with the tracker.
        createDirectories(outputPrefix, headers, null);
        for (ReferenceRecord entry : headers) {
            // Unlike in extractFolder, null and skipped entries are filtered out before the
            // cancellation check.
            if (entry == null || ArmInstructions.shouldSkipEntry(normalizePath(entry.fileName))) {
                continue;
            }
            checkCancelled(task);
            if (entry.directory) {
                // Entry paths are kept whole under the new folder, with no prefix stripped.
                ArmInstructions.ensureDirectory(ExtractionHelper.resolveChild(outputPrefix, normalizePath(entry.fileName)));
            } else {
                // Entries with this attribute bit set are not extracted
                byte[] extra = entry.payload;
                if (extra != null && extra.length >= 4 && (extra[3] & 32) != 0) {
                    continue;
                }
                extractEntry(outputPrefix, normalizePath(entry.fileName), zipFile, entry, progress, task, progressListener);
            }
            checkCancelled(task);
        }
    }

    public final void createDirectories(String root, List<ReferenceRecord> headers, ZipSizeTracker progress) {
        // A null header list or an empty root is rejected as a bad file.
        if (TextUtils.isEmpty(root) || headers == null) {
            throwBadFileError();
            return;
        }
        for (ReferenceRecord entry : headers) {
            if (entry == null) {
                continue;
            }
            String entryPath = normalizePath(entry.fileName);
            if (ArmInstructions.shouldSkipEntry(entryPath)) {
                continue;
            }
            // The resolved path is discarded; with a null tracker, the loop does nothing for each
            // entry beyond this call.
            ExtractionHelper.resolveChild(root, entryPath);
            if (progress != null) {
                // Each registered entry passes its uncompressed size, normalized path and
                // directory flag.
                progress.addEntry(entry.uncompressedSize, entryPath, entry.directory);
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets checked exceptions pass as unchecked; the RuntimeException
        // return type lets callers write throw rethrow(...), so the compiler sees the path end.
        throw (T) thrown;
    }
}
