package unnamed;

/** Makes a new cipher of one kind. */
public interface CipherFactory {
    Object create();
}
