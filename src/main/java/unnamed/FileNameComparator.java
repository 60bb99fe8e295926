package unnamed;

import java.io.File;
import java.util.Comparator;

/** Kind 0 orders files by name, case-insensitively (ArtworkUtils' sibling files). */
public final class FileNameComparator implements Comparator<File> {
    public final int kind;

    public FileNameComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File left, File right) {
        return String.CASE_INSENSITIVE_ORDER.compare(left.getName(), right.getName());
    }
}
