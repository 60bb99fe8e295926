package unnamed;

/** Receives the name the user typed into a name prompt. */
public interface NameCallback {
    void onNameEntered(String newName);
}
