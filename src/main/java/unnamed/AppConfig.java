package unnamed;

import java.util.ArrayList;
import java.util.List;

/** App-wide values the preview and the browser share. */
public final class AppConfig {
    /** The refresh event posted when a previewed file turned out to be gone ("ProxyHome": any folder). */
    public static final String removedTaskError = "ProxyHome";
    /** The page the full-screen preview showed last. */
    public static int lastPosition;
    /** The list the full-screen preview (PreviewActivity) opens with, as recordEntry kept it. */
    public static List previewFiles;
    public static int previewIndex;
    public static String previewParentPath;
    /** The rest of the folder's items, beside the previewed ones. */
    public static List previewRest;

    private AppConfig() {
    }

    /** Keeps the list that the full-screen preview opens next: files from index, in parentPath. */
    public static synchronized void recordEntry(List files, int index, String parentPath, List rest) {
        previewFiles = files == null ? null : new ArrayList(files);
        previewIndex = index;
        previewParentPath = parentPath;
        previewRest = rest == null ? new ArrayList() : new ArrayList(rest);
    }

    /** The items of all that are not in chosen, in their order. */
    public static ArrayList diffItems(List all, List chosen) {
        ArrayList rest = new ArrayList();
        if (all != null) {
            for (Object item : all) {
                if (chosen == null || !chosen.contains(item)) {
                    rest.add(item);
                }
            }
        }
        return rest;
    }
}
