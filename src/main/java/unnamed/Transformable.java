package unnamed;

import android.graphics.Matrix;

/**
 * Receives a transformation matrix.
 */
public interface Transformable {

	/**
	 * Applies the given {@link Matrix}.
	 *
	 * @param matrix The {@code Matrix} to apply.
	 */
	void applyMatrix(Matrix matrix);
}
