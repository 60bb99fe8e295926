package unnamed;

/** Work on a file node that a dialog runs off the UI thread; gives the node it made or changed. */
public interface TaskCallable {
    FileNode run() throws Exception;
}
