package unnamed;

import java.util.List;

/**
 * Posted on the in-process bus when files of a folder changed or went missing: the folder
 * ("ProxyHome" for any folder), the event's arguments and the affected paths.
 */
public final class FileOpenEvent {

    public final String folderPath;
    /** The same folder path, read under this name by some subscribers. */
    public final String path;
    public final List<String> args;
    public final List<String> paths;

    public FileOpenEvent(String folderPath, List<String> args, List<String> paths) {
        this.folderPath = folderPath;
        this.path = folderPath;
        this.args = args;
        this.paths = paths;
    }
}
