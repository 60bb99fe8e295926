/*
 * Exception carrying an integer code; the constructor that takes only a cause and a message sets
 * the code to 1.
 */
package unnamed;

public class CodedException extends Exception {
	public final int code;

	public CodedException(String message, int code) {
		super(message);
		this.code = code;
	}

	public CodedException(Exception e, String message) {
		super(message, e);
		this.code = 1;
	}

	public CodedException(int code, Exception cause, String message) {
		super(message, cause);
		this.code = code;
	}
}
