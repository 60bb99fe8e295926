package unnamed;

/** A job state that is not complete yet; its handler list is null while it has none. */
public interface JobHandle {
    Notifier getParent();

    boolean isActive();
}
