package unnamed;

/** Where a stream's data comes from: the origin and the path resolved against it. */
public abstract class StateBase {
    public Origin origin;
    public String path;
}
