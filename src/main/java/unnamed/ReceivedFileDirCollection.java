package unnamed;

import java.util.ArrayList;

/** The folders where messenger apps store the files they received. Entries are paths ending with a separator. */
public final class ReceivedFileDirCollection extends ArrayList<String> {
}
