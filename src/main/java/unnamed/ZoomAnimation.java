package unnamed;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the image matrix of a {@link ZoomImageView}. Mode 1 zooms from startMatrix around the
 * focal point; mode 2 moves the translation from start to end while the scale goes from
 * startScale to endScale.
 */
public final class ZoomAnimation extends Animation {
    public final ZoomImageView view;
    public final Matrix startMatrix = new Matrix();
    public int mode;
    public float startX, startY, endX, endY;
    public float startScale, endScale;
    public int focalX, focalY;

    public ZoomAnimation(ZoomImageView view) {
        this.view = view;
        setFillAfter(true);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scale = startScale + (endScale - startScale) * interpolatedTime;
        Matrix matrix = new Matrix();
        if (mode == 1) {
            matrix.set(startMatrix);
            float factor = startScale == 0f ? 1f : scale / startScale;
            matrix.postScale(factor, factor, focalX, focalY);
        } else {
            matrix.setScale(scale, scale);
            matrix.postTranslate(startX + (endX - startX) * interpolatedTime,
                    startY + (endY - startY) * interpolatedTime);
        }
        view.setImageMatrix(matrix);
    }
}
