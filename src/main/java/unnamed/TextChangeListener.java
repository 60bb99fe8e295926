package unnamed;

/** Told the text (a path) that changed; NetworkWatcher reports each change of the watched folder. */
public interface TextChangeListener {
    void onTextChanged(String text);
}
