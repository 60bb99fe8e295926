package unnamed;

/** An extra field of an archive entry, identified by its header id. */
public abstract class ExtraFieldBase {
    public abstract HeaderId getHeaderId();
}
