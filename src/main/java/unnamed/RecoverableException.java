package unnamed;

/** A name check that needs no error shown (renaming a node to the name it has). */
public class RecoverableException extends Exception {
    public RecoverableException(String message) {
        super(message);
    }
}
