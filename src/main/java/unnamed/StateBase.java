package unnamed;

import java.nio.file.Path;

/** Where a stream's data comes from: the origin and the path resolved against it. */
public abstract class StateBase {
    public Path origin;
    public String path;
}
