/*
 * Credential error type: code 1 maps to the not-supported type, and any other code maps to
 * no-modification-allowed.
 */
package unnamed;

public final class NotSupportedOrLockedError extends NamedEntry {
	public NotSupportedOrLockedError(int errorCode) {
		super(errorCode == 1 ? "androidx.credentials.TYPE_NOT_SUPPORTED_ERROR" : "androidx.credentials.TYPE_NO_MODIFICATION_ALLOWED_ERROR");
	}
}
