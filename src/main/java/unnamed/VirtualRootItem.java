/*
 * Models a search result folder that has no real location. Its path is a per-search key, all copy,
 * move, delete and write flags are off, and listing it walks the tree below baseNode
 * breadth-first. Each instance takes the next number from a shared counter, so two searches with
 * the same folder and keyword still get distinct paths.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The virtual folder of a name search: the entries below baseNode whose names contain keyword.
 * Navigating to it lists the matches; going back returns to baseNode. sessionKey identifies this
 * search, so results of an older search can be told apart.
 */
public final class VirtualRootItem extends BaseFileItem {
    /** Upper bound of matches one listing collects. */
    public static final int MAX_RESULTS = 2000;
    /**
     * Shared by all instances; incrementAndGet keeps the numbers distinct even when searches are
     * created on several threads.
     */
    private static final AtomicLong SESSIONS = new AtomicLong();

    public final FileNode baseNode;
    public final FileNode parentNode;
    public final String keyword;
    public final String query;
    public final String sessionKey;
    public final String rootId;

    public VirtualRootItem(FileNode baseNode, String keyword) {
        this.baseNode = baseNode;
        this.parentNode = baseNode;
        // A null keyword becomes empty, which makes loadItems return an empty list.
        this.keyword = keyword == null ? "" : keyword;
        this.query = this.keyword;
        String basePath = baseNode == null ? "" : baseNode.getPath();
        this.rootId = basePath;
        // For base /sdcard and keyword cat, the first search gets the key search:1:/sdcard?cat.
        this.sessionKey = "search:" + SESSIONS.incrementAndGet() + ":" + basePath + "?" + this.keyword;
        this.isFile = false;
        this.directory = true;
        this.displayName = this.keyword;
        this.name = this.keyword;
        // path and canonicalPath both hold the session key, so a lookup by path finds this search
        // only.
        this.path = this.sessionKey;
        this.canonicalPath = this.sessionKey;
        this.parentPath = basePath;
        this.writable = false;
        this.canCopy = false;
        this.canMove = false;
        this.canDelete = false;
    }

    /** Breadth-first walk below baseNode collecting the entries whose name contains keyword. */
    @Override
    public List loadItems(boolean showHidden) {
        ArrayList<FileNode> results = new ArrayList<>();
        if (baseNode == null || keyword.isEmpty()) {
            return results;
        }
        // Both the keyword and each name are lowercased with Locale.ROOT, so matching ignores case
        // the same way on every device language; cat matches Cat.jpg.
        String needle = keyword.toLowerCase(Locale.ROOT);
        ArrayDeque<FileNode> folders = new ArrayDeque<>();
        // Holds the path of every entry already seen, so an entry reached twice is neither matched
        // nor queued again.
        HashSet<String> visited = new HashSet<>();
        folders.add(baseNode);
        while (!folders.isEmpty() && results.size() < MAX_RESULTS) {
            FileNode folder = folders.poll();
            List children;
            try {
                children = folder.listChildren(showHidden);
            } catch (Exception e) {
                // A folder that fails to list is skipped instead of ending the whole search.
                continue;
            }
            if (children == null) {
                continue;
            }
            for (Object child : children) {
                if (!(child instanceof FileNode)) {
                    continue;
                }
                FileNode node = (FileNode) child;
                // Hidden entries are dropped before the name test, so unless showHidden is set
                // they are neither matched nor descended into.
                if (!showHidden && node.hidden || !visited.add(node.getPath())) {
                    continue;
                }
                String nodeName = node.getName();
                if (nodeName != null && nodeName.toLowerCase(Locale.ROOT).contains(needle)) {
                    results.add(node);
                    if (results.size() >= MAX_RESULTS) {
                        // This break only leaves the loop over this folder's children; the while
                        // condition then ends the walk.
                        break;
                    }
                }
                // Folders are queued whether or not they match, so a matching folder can also hold
                // further matches.
                if (node.isDirectory()) {
                    folders.add(node);
                }
            }
        }
        return results;
    }
}
