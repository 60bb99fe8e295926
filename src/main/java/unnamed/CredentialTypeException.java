/*
 * Builds an entry whose type string is chosen from an integer code.
 */
package unnamed;

public final class CredentialTypeException extends NamedEntry {
    public CredentialTypeException(int code) {
        super(typeFor(code));
    }

    /**
     * Code 1 gives the namespace type and 2 the operation type; every other value, including 0 and
     * negatives, falls back to the data type.
     */
    private static String typeFor(int code) {
        String result = "androidx.credentials.TYPE_DATA_ERROR";
        if (code == 1) {
            result = "androidx.credentials.TYPE_NAMESPACE_ERROR";
        } else if (code == 2) {
            result = "androidx.credentials.TYPE_OPERATION_ERROR";
        }
        return result;
    }
}
