package unnamed;

import java.io.Serializable;

public abstract class ThrowableUtil implements Serializable {

	/**
	 * Returns the wrapped throwable for a ThrowableWrapper, and null for anything else, including
	 * null.
	 */
	public static final Throwable extractThrowable(Object object) {
		if (object instanceof ThrowableWrapper) {
			return ((ThrowableWrapper) object).throwable;
		} else {
			return null;
		}
	}

}
