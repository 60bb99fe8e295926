package unnamed;

import java.util.ArrayList;

/** The folders whose images count as screenshots. Entries are paths ending with a separator. */
public final class ScreenshotDirCollection extends ArrayList<String> {
}
