package unnamed;

import java.util.ArrayList;

/** The folders whose files count as downloads on the home page (camera, DCIM, Documents, Download, the messenger download folders). Entries are paths ending with a separator. */
public final class DownloadDirCollection extends ArrayList<String> {
}
