package unnamed;

import java.util.ArrayList;
import java.util.List;

/** App-wide values the preview and the browser share. */
public final class AppConfig {
    /** The refresh event posted when a previewed file turned out to be gone ("ProxyHome": any folder). */
    public static final String removedTaskError = "ProxyHome";
    /** The page the full-screen preview showed last. */
    public static int lastPosition;

    private AppConfig() {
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
