/*
 * Credential error carrying the unknown-error type string.
 */
package unnamed;

public final class UnknownCredentialError extends NamedEntry {
	public UnknownCredentialError() {
		super("androidx.credentials.TYPE_UNKNOWN_ERROR");
	}
}
