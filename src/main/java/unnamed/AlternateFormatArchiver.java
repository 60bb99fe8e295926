/*
 * addEntry writes the given local files and folders into a new 7z file at target, walking each
 * folder depth-first through add and reporting progress after each top-level item. mergeNodes
 * hands extraction to an ArchiveExtractTask whose reader opens the archive with the password.
 * accepts picks nodes by a .7z path suffix. Any failure in addEntry, checked or not, leaves
 * unwrapped through rethrow.
 */
package unnamed;

import com.jalsabex.app.R;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Packs local files into a 7z archive (level 0 stores, any other LZMA2; a password encrypts the
 * content with AES-256) and extracts 7z archives through ArchiveExtractTask.
 */
public final class AlternateFormatArchiver implements TreeEditCallback {

    @Override
    public void addEntry(ArrayList<FileNode> files, LocalFileNode target, String password, int level,
            AbstractTask2 task, AbstractTask2 progress) {
        try {
            if (target == null || target.file == null) {
                throw new AccessException(ResourceHelper.getStringRes(R.string.error_compress_only_local_file));
            }
            // An empty password counts as none, so the archive is written unencrypted.
            char[] secret = password == null || password.isEmpty() ? null : password.toCharArray();
            // try-with-resources closes the archive even when a cancel or a non-local item aborts
            // the loop.
            try (SevenZOutputFile out = new SevenZOutputFile(target.file, secret)) {
                out.setContentCompression(level == 0 ? SevenZMethod.COPY : SevenZMethod.LZMA2);
                int done = 0;
                for (FileNode item : files) {
                    if (!(item instanceof LocalFileNode) || ((LocalFileNode) item).file == null) {
                        throw new AccessException(ResourceHelper.getStringRes(R.string.error_compress_only_local_file));
                    }
                    File file = ((LocalFileNode) item).file;
                    add(out, file, file.getName(), task);
                    done++;
                    if (progress != null) {
                        // Counts top-level items, whatever their size: three files give 33, 66,
                        // 100. An empty list never enters the loop, so size is never zero here.
                        progress.updateProgress(done * 100 / files.size());
                    }
                }
            }
        } catch (Throwable thrown) {
            throw AlternateFormatArchiver.<RuntimeException>rethrow(thrown);
        }
    }

    /**
     * Cancellation is checked before every entry. A folder gets its own entry before its children,
     * whose names join the parent's with a slash, such as docs/a.txt.
     */
    private static void add(SevenZOutputFile out, File file, String name, AbstractTask2 task) throws IOException {
        if (task != null && task.cancelled) {
            throw new InterruptedIOException("cancelled");
        }
        SevenZArchiveEntry entry = out.createArchiveEntry(file, name);
        out.putArchiveEntry(entry);
        if (file.isFile()) {
            out.write(file.toPath());
        }
        out.closeArchiveEntry();
        // listFiles can return null for an unreadable folder; such a folder keeps its entry but
        // gets no children.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                add(out, child, name + "/" + child.getName(), task);
            }
        }
    }

    @Override
    public void mergeNodes(LocalFileNode archive, LocalFileNode destination, String password,
            DecompressTask task, DecompressTask progress) throws IOException {
        ArchiveExtractTask extractor = new ArchiveExtractTask();
        extractor.helper = new ExtractionHelper(2);
        extractor.reader = ArchiveReader.open(archive.file, password);
        extractor.mergeNodes(archive, destination, password, task, progress);
    }

    @Override
    public boolean accepts(FileNode node) {
        String path = ArmInstructions.getPath(node);
        // Lowercasing with Locale.US lets .7Z match too; a node without a path is not accepted.
        return path != null && path.toLowerCase(Locale.US).endsWith(".7z");
    }

    /**
     * Throws the caught Throwable as it is: the unchecked cast lets a checked exception pass
     * through a method that declares none.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
