package unnamed;

/** Takes the name typed into a rename box. */
public interface TextInputCallback {
    void saveAlias(String name);
}
