package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObservable;

import java.io.File;

/**
 * The navigator behind a file screen: it knows the folder on screen and opens nodes into it.
 * Nodes call it when they are opened (folders navigate, virtual entries switch views), and the
 * tool bars read the current folder from it. The code reads the current folder under three names;
 * setCurrentNode keeps them equal.
 */
public abstract class ActivityHandler {
    public FileNode currentNode;
    public FileNode currentItem;
    public FileNode currentEntry;
    /** The home (category) lists, built on first use and kept for later visits. */
    public FileListLoader homeItem;
    public FileListLoader categoryNode;
    /** Observers told when the listed content changed outside a navigation. */
    public final DataSetObservable eventHub = new DataSetObservable();

    /** Shows node; addToHistory makes the back key return to the folder left. */
    public abstract void navigate(FileNode node, boolean addToHistory);

    /** Lists the current folder again; target names an item to keep in view, or null. */
    public abstract void refresh(FileNode target, boolean keepPosition);

    public abstract Context getContext();

    /** The node a home key press goes to. */
    public abstract FileNode getHomeNode(Activity activity);

    public final void setCurrentNode(FileNode node) {
        this.currentNode = node;
        this.currentItem = node;
        this.currentEntry = node;
    }

    public final void navigateTo(FileNode node, boolean addToHistory) {
        this.navigate(node, addToHistory);
    }

    public final void openDirectory(FileNode node, boolean addToHistory) {
        this.navigate(node, addToHistory);
    }

    public final void openItem(FileNode node, boolean addToHistory) {
        this.navigate(node, addToHistory);
    }

    public final void open(FileNode node, boolean addToHistory) {
        this.navigate(node, addToHistory);
    }

    public final void handle(FileNode node, boolean addToHistory) {
        this.navigate(node, addToHistory);
    }

    public final void handleNode(FileNode node, boolean addToHistory) {
        this.navigate(node, addToHistory);
    }

    public final void reload(FileNode target, boolean keepPosition) {
        this.refresh(target, keepPosition);
    }

    public File getCacheDir() {
        return this.getContext().getCacheDir();
    }
}
