package unnamed;

/**
 * The account signed in for Google Drive is not the one the connection was made with.
 */
public final class AccountMismatchException extends Exception {
    public AccountMismatchException() {
    }
}
