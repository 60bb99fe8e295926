/*
 * SVG group container that keeps the matrix passed to applyMatrix by reference and reports its
 * type name as "group".
 */
package unnamed;

import android.graphics.Matrix;

public class MatrixGroup extends SvgContainer implements Transformable {
  public Matrix matrix;

  @Override
  public final void applyMatrix( Matrix matrix) {
    this.matrix = matrix;
  }

  @Override
  public String getTypeName() {
    return "group";
  }
}
