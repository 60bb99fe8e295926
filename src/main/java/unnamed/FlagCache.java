package unnamed;

import java.util.LinkedHashMap;

/**
 * The local state of a file drag started in this app: per dragged path (as
 * FileUtils.resolveStoragePath gives it) what the file allows, so a drop target in this process
 * can filter the clip's paths (FileDragListener.filterByFlag).
 */
public final class FlagCache {
    public final LinkedHashMap<String, DragFlags> entries = new LinkedHashMap<>();

    public void add(FileNode node, String path) {
        entries.put(FileUtils.resolveStoragePath(path), new DragFlags(node.canMove, node.canCopy, node.canDelete));
    }
}
