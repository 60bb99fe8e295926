package unnamed;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.util.Collection;

/**
 * Decides whether a file operation may run on the given nodes, from the nodes' own flags.
 * Operation codes: 1 copy, 2 move (cut), 3 delete or recycle, 4 compress or share, 5 write into a
 * folder (paste, new file), 6 rename. The check methods throw an ErrorInfo naming the
 * refusal; the isAllowed methods answer false instead.
 */
public final class OperationGuard {

    private OperationGuard() {
    }

    /**
     * Whether node allows operation; false for a null node. A locked node (a volume root: its
     * sizes come from StatFs, it can't be renamed) takes files like any folder.
     */
    public static boolean allows(FileNode node, int operation) {
        if (node == null || node.inProgress) {
            return false;
        }
        switch (operation) {
            case 1:
                return node.canCopy && node.readable;
            case 2:
                return node.canMove;
            case 3:
                return node.canDelete;
            case 4:
                return node.canCopy && node.readable;
            case 5:
                return node.writable;
            case 6:
                return node.canMove;
            default:
                return true;
        }
    }

    /** True when nodes is non-empty and every node allows operation. */
    public static boolean isAllowed(int operation, Collection<? extends FileNode> nodes) {
        if (nodes == null || nodes.isEmpty()) {
            return false;
        }
        for (FileNode node : nodes) {
            if (!allows(node, operation)) {
                return false;
            }
        }
        return true;
    }

    /** Same as isAllowed, for one-node lists built by the path bar. */
    public static boolean isOperationAllowed(int operation, Collection<? extends FileNode> nodes) {
        return isAllowed(operation, nodes);
    }

    /** Throws unless every node allows operation (an empty selection passes). */
    public static void check(int operation, Collection<? extends FileNode> nodes) throws ErrorInfo {
        if (nodes == null) {
            return;
        }
        for (FileNode node : nodes) {
            checkNode(node, operation);
        }
    }

    public static void checkNodes(int operation, Collection<? extends FileNode> nodes) throws ErrorInfo {
        check(operation, nodes);
    }

    /**
     * Throws when node is busy, whatever the operation, or lies on an SD card that the app may
     * not write yet (an ErrorInfo brings up the grant prompt).
     */
    public static void checkNode(FileNode node) throws ErrorInfo {
        if (node == null || node.inProgress) {
            throw new ErrorInfo(message(0));
        }
        if (node instanceof LocalFileNode && !((LocalFileNode) node).canWriteToSdCard && Intents.isExternalSdPath(node.path) && !SafFile.canAccess(node.path)) {
            throw new ErrorInfo("");
        }
    }

    public static void checkNode(FileNode node, int operation) throws ErrorInfo {
        if (!allows(node, operation)) {
            throw new ErrorInfo(message(operation));
        }
    }

    /** Whether the clipboard may be pasted into the category view of that number. */
    public static boolean isCategoryAllowed(int category) {
        return FileContentFragment.allItemsOfType(category);
    }

    private static String message(int operation) {
        int resId;
        switch (operation) {
            case 1:
                resId = R.string.error_no_copy_permission;
                break;
            case 5:
                resId = R.string.error_no_write_permission;
                break;
            case 6:
                resId = R.string.error_node_cant_rename;
                break;
            default:
                resId = R.string.error_no_permission;
                break;
        }
        FileManagerApplication app = FileManagerApplication.instance;
        return app == null ? "" : app.getString(resId);
    }
}
