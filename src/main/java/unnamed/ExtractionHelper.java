package unnamed;

import com.jalsabex.app.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Places extracted entries under the output folder. An entry name that would leave the folder
 * ("../x", an absolute path) is refused. Every output it hands out is remembered, so a failed or
 * cancelled extraction can take back what it wrote (cleanup / abort).
 */
public final class ExtractionHelper {
    public final int kind;
    public final ArrayList<File> created = new ArrayList<>();
    // Each top folder or file of the entries, by its path in dir, and the path it is written to.
    public final HashMap<String, String> roots = new HashMap<>();

    public ExtractionHelper(int kind) {
        this.kind = kind;
    }

    /** The file for entry path relative inside dir; throws when it would lie outside dir. */
    public static File resolveChild(String dir, String relative) {
        try {
            File base = new File(dir).getCanonicalFile();
            File child = new File(base, relative == null ? "" : relative).getCanonicalFile();
            if (!child.getPath().equals(base.getPath()) && !child.getPath().startsWith(base.getPath() + File.separator)) {
                throw new IOException(ResourceHelper.getStringRes(R.string.error_bad_file));
            }
            return child;
        } catch (IOException e) {
            throw ExtractionHelper.<RuntimeException>rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Throws when the entry name would be written outside dir. */
    public static void validateEntryPath(String dir, String name) throws IOException {
        resolveChild(dir, name);
    }

    /**
     * The output for an entry of an archive that extracts into dir. An entry's top folder or file
     * that dir holds already is given a free "name (n)" (as ZipArchiver's folders), the same for
     * all its entries, so the user's own files stay as they are.
     */
    public File resolveFile(String dir, String name) throws IOException {
        File file = resolveChild(dir, name);
        File base = resolveChild(dir, "");
        File top = file;
        while (top.getParentFile() != null && !top.getParentFile().equals(base)) {
            top = top.getParentFile();
        }
        if (!file.equals(base)) {
            String free = roots.get(top.getPath());
            if (free == null) {
                free = top.exists() ? uniquePath(top.getPath(), dir) : top.getPath();
                roots.put(top.getPath(), free);
            }
            file = new File(free + file.getPath().substring(top.getPath().length()));
        }
        synchronized (created) {
            if (!file.exists()) {
                created.add(file);
            }
        }
        return file;
    }

    /**
     * The output of a single-stream archive (.gz, .xz ...) named outName in dir, or a free
     * "name (n).ext" beside a file already there (as ZipArchiver's folders), which stays as it is.
     */
    public File getOutputFile(String dir, String outName) throws IOException {
        return new File(uniquePath(new File(dir, outName).getPath(), dir));
    }

    /** Deletes what this extraction created, newest first. */
    public void cleanup() {
        ArrayList<File> files;
        synchronized (created) {
            files = new ArrayList<>(created);
            created.clear();
        }
        for (int i = files.size() - 1; i >= 0; i--) {
            deleteTree(files.get(i));
        }
    }

    /** Same as {@link #cleanup}. */
    public void abort() {
        cleanup();
    }

    /** Same as {@link #cleanup}. */
    public void rollback() {
        cleanup();
    }

    /**
     * path itself when nothing is there yet, else the first free "name (n).ext" beside it; the
     * path handed out is remembered like every other output. Throws when it would lie outside dir.
     */
    public String uniquePath(String path, String dir) throws IOException {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; file.exists(); n++) {
            file = new File(file.getParentFile(), base + " (" + n + ")" + extension);
        }
        String relative = file.getPath().startsWith(dir) ? file.getPath().substring(dir.length()) : file.getName();
        return resolveFile(dir, relative).getPath();
    }

    private static void deleteTree(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
