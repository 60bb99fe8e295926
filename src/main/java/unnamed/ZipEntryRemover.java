/*
 * Removes entries from a zip archive by copying every kept span into a temporary file beside it
 * and then swapping that file in. removeFiles keeps only requested names that
 * CharSequenceUtil.findEntry resolves and walks a sorted copy of the headers. Each header's bytes,
 * up to the next header's sequence or up to the end record for the last one, form one span.
 * Removed spans are skipped, and the headers and end records after them shift back by the span
 * size; kept spans go through copyBytes. headerWriter.writeHeaders then runs on the output, and
 * replaceZipFile keeps or discards the temporary file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class ZipEntryRemover extends ZipTask {


    public final BrowserSession zipModel;
    public final DialogBuilder headerWriter;

    public ZipEntryRemover(BrowserSession zm, DialogBuilder zcd, ZipTaskSettings zw) {
        super(zw);
        zipModel = zm;
        headerWriter = zcd;
    }


    /**
     * On success the original is deleted before the temporary file is renamed onto its path, and a
     * failed delete returns before any rename. On failure only the temporary file is deleted, and
     * any problem goes to CodecFilter.throwChecked.
     */
    public static void replaceZipFile(File sourceZipFile, File tempZipFile, boolean operationSuccessful) {
        if (operationSuccessful) {
            if (!sourceZipFile.delete()) {
                CodecFilter.throwChecked("cannot delete old zip file");
                return;
            }
            if (!tempZipFile.renameTo(sourceZipFile)) {
                CodecFilter.throwChecked("cannot rename modified zip file");
            }
        } else {
            if (!tempZipFile.delete()) {
                CodecFilter.throwChecked("Could not delete temporary file");
            }
        }
    }

    public static void copyBytes(RandomAccessFile from, ArchiveOutputStream to, long start, long length, ProgressTracker progressTracker, int BUFFER_SIZE)
            throws ArchiveException {

        // length + start below zero catches a negative start or an overflowing sum, and start >
        // length + start catches a negative length.
        if (length + start < 0 || start < 0 || start > length + start) {
            CodecFilter.throwChecked("invalid offsets");
            return;
        }

        if (start == length + start) {
            // nothing to read
            return;
        }

        // end reduces to length, so it counts bytes to copy rather than marking a file position.
        long end = start + length - start;
        byte[] buff = null;
        int readLen = -1;
        long totalRead = 0;

        try {
            from.seek(start);

            // Example: length 5000 with BUFFER_SIZE 4096 reads 4096 bytes, then shrinks the buffer
            // to 904 because 4096 + 4096 exceeds 5000, reads 904 more and returns at totalRead
            // 5000.
            if (end < BUFFER_SIZE) {
                buff = new byte[(int) (end)];
            } else {
                buff = new byte[BUFFER_SIZE];
            }

            while ((readLen = from.read(buff)) != -1) {

                to.write(buff, 0, readLen);

                progressTracker.advance(readLen);

                if (progressTracker.cancelRequested) {
                    progressTracker.state = 4;
                    return;
                }

                totalRead += readLen;

                if (totalRead == end) {
                    return;
                }
                if ((totalRead + buff.length) > end) {
                    buff = new byte[(int) (end - totalRead)];
                }
            }
        } catch (IOException e) {
            throw new ArchiveException(e);
        }
    }

    public static int indexOfHeader(ArrayList zh, ReferenceRecord h) {
        for (int i = 0; i < zh.size(); i++) {
            if (((ReferenceRecord) zh.get(i)).equals(h)) {
                return i;
            }
        }
        CodecFilter.throwChecked("Could not find file header in list of central directory file headers");
        return 0;
    }

    @Override
    public final long getLength(MapBase t) {
        return zipModel.currentDirectory.length();
    }

    @Override
    public final void removeFiles(MapBase parameters, ProgressTracker progress) throws IOException {
        RemovalRequest params = (RemovalRequest) parameters;

        if (zipModel.dirty) {
            CodecFilter.throwChecked("This is a split archive. Zip file format does not allow updating split/spanned files");
            return;
        }

        List relFileNames = params.fileNames;
        PrioritizedKey pk = (PrioritizedKey) params.options;
        List filesToRemove = new ArrayList();

        Iterator it = relFileNames.iterator();
        while (it.hasNext()) {
            String fileName = (String) it.next();
            // for each find out if the file exists, if so, add it to the removal list
            if (CharSequenceUtil.findEntry(zipModel, fileName) != null) {
                filesToRemove.add(fileName);
            }
        }

        if (filesToRemove.isEmpty()) {
            return;
        }

        String temporaryZipFilePath = zipModel.currentDirectory.getPath();
        Random random = new SecureRandom();
        // The temporary name is the archive path plus a random suffix from 0 to 9999, so a.zip
        // with 42 gives a.zip42; the suffix is redrawn until no such file exists.
        File temporaryZipFile = new File(temporaryZipFilePath + random.nextInt(10000));

        while (temporaryZipFile.exists()) {
            temporaryZipFile = new File(temporaryZipFilePath + random.nextInt(10000));
        }

        boolean successFlag = false;

        // try-with-resources closes both files before the finally block runs, so the temporary
        // file is already closed when replaceZipFile renames or deletes it.
        try (ArchiveOutputStream out = new ArchiveOutputStream(temporaryZipFile); RandomAccessFile inputStream = new RandomAccessFile(zipModel.currentDirectory, "r")) {
            ArrayList newZipHeaders = zipModel.buffer.headers;
            // Headers are removed from zipModel.buffer.headers during the loop, so the loop walks
            // this copy instead. The copy is shallow, so offset shifts made through it change the
            // same header records.
            ArrayList clonedZipHeaders = new ArrayList(newZipHeaders);

            Collections.sort(clonedZipHeaders, new HeaderComparator(1));

            long offsetForNextEntry = 0;
            long start;
            long end;
            long chunkSize;

            for (Object header : clonedZipHeaders) {
                ReferenceRecord localFileHeader = (ReferenceRecord) header;
                int indexOfHeader = indexOfHeader(clonedZipHeaders, localFileHeader);

                // The last span ends at loadState.offset when busy is set and at payload.startTime
                // otherwise; every other span ends at the next sorted header's sequence.
                if (indexOfHeader == clonedZipHeaders.size() - 1) {
                    if (zipModel.busy) {
                        end = zipModel.loadState.offset;
                    } else {
                        end = zipModel.payload.startTime;
                    }
                } else {
                    end = ((ReferenceRecord) clonedZipHeaders.get(indexOfHeader + 1)).sequence;
                }

                start = offsetForNextEntry;
                // The span size is end minus the temporary file's current write position; for
                // example, end 500 with 300 bytes written gives 200.
                chunkSize = end - out.randomAccessFile.getFilePointer();

                boolean removed = false;
                Iterator fileInIt = filesToRemove.iterator();
                while (fileInIt.hasNext()) {
                    String fileName = (String) fileInIt.next();
                    // A requested name ending in / removes every entry under that prefix, so docs/
                    // matches docs/a.txt; other names must match exactly.
                    if ((fileName.endsWith("/") && localFileHeader.fileName.startsWith(fileName)) || localFileHeader.fileName.equals(fileName)) {
                        offsetForNextEntry += chunkSize;
                        shiftOffsets(clonedZipHeaders, localFileHeader, chunkSize);
                        if (!zipModel.buffer.headers.remove(localFileHeader)) {
                            throw new ArchiveException("Could not remove entry from list of central directory headers");
                        }
                        removed = true;
                        break;
                    }
                }
                // entries that are kept are copied into the temporary file
                if (!removed) {
                    copyBytes(inputStream, out, start, chunkSize, progress, pk.priority);
                    offsetForNextEntry += chunkSize;
                }
                verifyNotCancelled();
            }

            headerWriter.writeHeaders(zipModel, out, (Charset) pk.key);
            // successFlag becomes true only after writeHeaders returns, so any earlier exception
            // makes the finally block delete the temporary file instead of replacing the archive.
            successFlag = true;
        } finally {

            replaceZipFile(zipModel.currentDirectory, temporaryZipFile, successFlag);
        }
    }

    public final void shiftOffsets(ArrayList headers, ReferenceRecord starting, long shiftBy) {

        // Negating Long.MIN_VALUE would overflow back to itself, so it is rejected before the sign
        // flip that turns the span size into a backward shift.
        if (shiftBy == Long.MIN_VALUE) {
            throw new ArithmeticException("long overflow");
        } else {
            shiftBy = -shiftBy;
        }

        int indexOfHeader = indexOfHeader(headers, starting);
        if (indexOfHeader == -1) {
            CodecFilter.throwChecked("Could not locate modified file header in zipModel");
            return;
        }

        // Only headers after the removed one move; zip64 offsets of -1 are left as they are.
        for (int i = indexOfHeader + 1; i < headers.size(); i++) {
            ReferenceRecord current = (ReferenceRecord) headers.get(i);
            current.sequence += shiftBy;

            if (zipModel.busy) {
                ExtendedInfo cur_zip64EoCDR = current.zip64Info;
                if (cur_zip64EoCDR != null && cur_zip64EoCDR.offset != -1) {
                    cur_zip64EoCDR.offset += shiftBy;
                }
            }
        }

        TransferState zipEoCDRecord = zipModel.payload;
        zipEoCDRecord.startTime += shiftBy;
        zipEoCDRecord.flags--;

        if (zipEoCDRecord.status > 0) {
            zipEoCDRecord.status--;
        }

        if (zipModel.busy) {
            LoadState zip64EoCDR = zipModel.loadState;
            zip64EoCDR.offset += shiftBy;
            // diskEntryCount is set to totalEntryCount minus one, and pool.recordOffset moves back
            // by the same shift as the end records.
            zip64EoCDR.diskEntryCount = zip64EoCDR.totalEntryCount - 1;
            zipModel.pool.recordOffset += shiftBy;
        }

    }

}
