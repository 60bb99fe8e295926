/*
 * Credential error type: code 1 maps to the version error, and any other code maps to not-found.
 */
package unnamed;

public final class VersionOrNotFoundError extends NamedEntry {
	public VersionOrNotFoundError(int errorCode) {
		super(errorCode == 1 ? "androidx.credentials.TYPE_VERSION_ERROR" : "androidx.credentials.TYPE_NOT_FOUND_ERROR");
	}
}
