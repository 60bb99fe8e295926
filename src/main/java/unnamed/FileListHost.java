package unnamed;

import java.util.ArrayList;

/**
 * A screen that shows a name search over a folder tree (the phone home page, the classic
 * browser): the search's result list, its results as they arrive, and its progress.
 */
public interface FileListHost {
    /** The search for keyword shows results (the whole list so far). */
    void onSearchStart(String keyword, ArrayList<FileNode> results);

    /** count more results for keyword were found; results holds them. */
    void onSearchResult(int count, String keyword, ArrayList<FileNode> results);

    /** The search for keyword reached item, with matched results so far. */
    void onFileChanged(FileNode item, String keyword, int matched);
}
