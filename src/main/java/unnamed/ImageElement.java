/*
 * SVG image element that holds an id, position and size values and a transform; applyMatrix
 * replaces the transform outright, and the type name is "image".
 */
package unnamed;

import android.graphics.Matrix;

public final class ImageElement extends SvgContainer implements Transformable {
    public String id;
    public com.caverock.androidsvg.a x;
    public com.caverock.androidsvg.a y;
    public com.caverock.androidsvg.a width;
    public com.caverock.androidsvg.a height;
    public Matrix transform;

    @Override
    public final String getTypeName() { return "image"; }

    @Override
    public final void applyMatrix(Matrix matrix) { transform = matrix; }
}
