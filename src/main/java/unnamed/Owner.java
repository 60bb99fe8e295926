package unnamed;

/** The event loop whose thread runs a {@link Transfer}'s callbacks; a transfer names it as its config. */
public interface Owner {
}
