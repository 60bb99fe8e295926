package unnamed;

import java.io.Serializable;

public abstract class ThrowableUtil implements Serializable {

	/**
	 * Returns the exception of a FailureResult, and null for anything else, including
	 * null.
	 */
	public static final Throwable extractThrowable(Object object) {
		if (object instanceof FailureResult) {
			return ((FailureResult) object).exception;
		} else {
			return null;
		}
	}

}
