package unnamed;

/** Supplies a text, and says whether it may be used. */
public interface TextProvider {
    String getText();

    boolean isValid();
}
