package unnamed;

import java.util.List;

/** The entries a ZipEntryRemover removes, and its options (a PrioritizedKey). */
public final class RemovalRequest extends MapBase {
    public final List fileNames;
    public final Object options;

    public RemovalRequest(List fileNames, Object options) {
        this.fileNames = fileNames;
        this.options = options;
    }
}
