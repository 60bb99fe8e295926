/*
 * Checked exception carrying only a message, for a failed validation.
 */
package unnamed;

public final class ValidationException extends Exception {
	public ValidationException(String str) {
		super(str);
	}
}
