package unnamed;

/** The service side that a {@link RemoteBinder} hands to its clients. */
public interface BinderOwner {
}
