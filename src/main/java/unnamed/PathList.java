package unnamed;

import java.util.ArrayList;

/** A list of folder paths of the external storage (app and media folders). */
public final class PathList extends ArrayList<String> {
}
