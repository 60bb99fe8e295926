package unnamed;

/** Gives back the data it was made for, ready to be read again; cleanup frees it. */
public interface ModelSource {
    Object getRaw();

    void cleanup();
}
