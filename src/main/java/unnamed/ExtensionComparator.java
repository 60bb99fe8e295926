/*
 * Orders file nodes by the lowercase extension of their names; the mode goes unchanged to
 * NodeComparator.
 */
package unnamed;

/** Sorts nodes by name extension, then name. */
public final class ExtensionComparator extends NodeComparator {
    public ExtensionComparator(int mode) {
        super(mode);
    }

    @Override
    int compareKeys(FileNode a, FileNode b) {
        return extensionOf(a).compareTo(extensionOf(b));
    }

    private static String extensionOf(FileNode node) {
        String extension = FileUtils.getFileExtension(node.getName());
        // A null extension becomes empty, which compares below any extension; Locale.ROOT makes
        // "JPG" and "jpg" equal on every device locale.
        return extension == null ? "" : extension.toLowerCase(java.util.Locale.ROOT);
    }
}
