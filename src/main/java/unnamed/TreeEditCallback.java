/*
 * Callback contract over file-tree nodes: add an entry under a directory node, merge two local
 * nodes along with two tasks (may throw IOException), and test whether a node is accepted.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public interface TreeEditCallback {
    void addEntry(ArrayList<FileNode> treeEntries, LocalFileNode dirNode, String entryName, int permission, AbstractTask2 newElement, AbstractTask2 oldElement);

    void mergeNodes(LocalFileNode node1, LocalFileNode node2, String permission, DecompressTask task1, DecompressTask task2) throws IOException;

    boolean accepts(FileNode item);
}
