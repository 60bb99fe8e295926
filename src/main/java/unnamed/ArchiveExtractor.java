/*
 * Extracts one compressed stream into a single output file next to an archive node, acting as a
 * tree-edit callback whose accepts and addEntry do nothing. Before calling mergeNodes, the caller
 * sets extractCallback to the source stream and outputPathProvider to the helper that places the
 * file. mergeNodes derives the output name with getOutputFileName and registers it with a
 * ZipSizeTracker. It then copies the stream through an EntryOutputStream and, in its finally
 * block, closes and clears extractCallback, so each stream serves one call.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Locale;

public final class ArchiveExtractor implements TreeEditCallback {

    /**
     * Source stream that mergeNodes reads; it is closed and set to null at the end of every call.
     */
    public InputStream extractCallback;
    public ExtractionHelper outputPathProvider;

    @Override
    public boolean accepts(FileNode node) { return false; }

    @Override
    public void addEntry(ArrayList list, LocalFileNode n1, String s1, int i1, AbstractTask2 b1, AbstractTask2 b2) { }

    @Override
    public void mergeNodes(LocalFileNode archiveNode, LocalFileNode compressedNode, String s, DecompressTask d1, DecompressTask d2) throws IOException {
        ExtractionHelper provider = this.outputPathProvider;
        String name = null;
        try {
            try {
                name = archiveNode.name;
            } catch (Exception e) {
            }
            try {
                String path = FileUtils.getFilePath(compressedNode);
                // This IOException, like any other failure in this block, reaches the generic
                // catch below, which aborts the provider before rethrowing.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(path)) {
                    throw new IOException("bad compressed file");
                }
                String outName = getOutputFileName(name);

                ZipSizeTracker zipSizeTracker = ZipSizeTracker.create(archiveNode, path);
                // The tracker gets the output name before the file exists and is later handed to
                // the EntryOutputStream together with the file stream.
                zipSizeTracker.addEntry(-1L, outName, false);

                File outFile = provider.getOutputFile(path, outName);
                // Cancellation is checked once, before the file is opened; if the task is already
                // cancelled, nothing is written and the provider is aborted instead.
                if (!d1.cancelled) {
                    ArmInstructions.ensureDirectory(outFile.getParentFile());

                    FileOutputStream outputStream = new FileOutputStream(outFile);
                    try (EntryOutputStream entryOutputStream = new EntryOutputStream(zipSizeTracker, outputStream)) {
                        FileUtils.copyStream(this.extractCallback, entryOutputStream, d2, d1);
                    }
                    return;
                }
                provider.abort();
            } catch (InterruptedIOException interruptedIOException) {
                provider.abort();
                if (d1.cancelled) {
                    return;
                }
                throw interruptedIOException;
            } catch (Exception e) {
                provider.abort();
                throw e;
            }
        } finally {
            ArmInstructions.closeQuietly(this.extractCallback);
            this.extractCallback = null;
        }
    }

    /**
     * Maps a compressed file name to its decompressed name and keeps the base's original case:
     * "Logs.TGZ" gives "Logs.tar", "a.txt.gz" gives "a.txt", "notes.txt" gives "notes", ".bashrc"
     * (dot at index 0) gives ".bashrc.out", and an empty or null name gives "archive.out".
     */
    public static String getOutputFileName(String filename) {

        if (TextUtils.isEmpty(filename)) {
            return "archive.out";
        }

        String lowerCase = filename.toLowerCase(Locale.US);

        if (lowerCase.endsWith(".tgz")) {
            return filename.substring(0, filename.length() - 4) + ".tar";

        } else if (lowerCase.endsWith(".tbz2")) {
            return filename.substring(0, filename.length() - 5) + ".tar";
        }

        if (lowerCase.endsWith(".tbz") || lowerCase.endsWith(".txz") || lowerCase.endsWith(".tlz")) {
            return filename.substring(0, filename.length() - 4) + ".tar";
        }

        String[] extensions = {".gz", ".xz", ".bz2", ".lzma", ".br", ".z", ".sz", ".lz4", ".zst"};
        for (String extension : extensions) {
            if (lowerCase.endsWith(extension)) {
                return filename.substring(0, filename.length() - extension.length());
            }
        }

        int lastDot = filename.lastIndexOf(46);
        if (lastDot > 0) {
            return filename.substring(0, lastDot);
        }
        return filename + ".out";
    }
}
