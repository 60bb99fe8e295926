/*
 * Resolves one target dimension for an ImageView image load, falling back from the requested size,
 * to the view's size, to the screen size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;

public final class ViewSizeResolver {
    /**
     * Shared across instances. It is filled on the first WRAP_CONTENT fallback and reused after
     * that.
     */
    public static Integer maxDisplaySize;
    public final ArrayList callbacks = new ArrayList();
    public ViewTargetPreDrawListener request;
    public final ImageView view;

    public ViewSizeResolver(ImageView imageView) {
        this.view = imageView;
    }

    /**
     * Subtracts padding from the requested size, then from the view size, and takes the first
     * positive result. Example: requested -2 (WRAP_CONTENT), view 0 and padding 8 give -10 and -8.
     * With no layout pending, the screen's larger side is returned; in any other case the result
     * is 0.
     */
    public final int getTargetDimension(int viewSize, int requiredSize, int paddingSize) {
        int targetSize = requiredSize - paddingSize;
        if (targetSize > 0) {
            return targetSize;
        }
        int viewTargetSize = viewSize - paddingSize;
        if (viewTargetSize > 0) {
            return viewTargetSize;
        }
        if (!this.view.isLayoutRequested() && requiredSize == -2) {
            if (Log.isLoggable("ViewTarget", 4)) {
                Log.i("ViewTarget", "Glide treats LayoutParams.WRAP_CONTENT as a request for an image the size of this device's screen dimensions. If you want to load the original image and are ok with the corresponding memory cost and OOMs (depending on the input size), use override(Target.SIZE_ORIGINAL). Otherwise, use LayoutParams.MATCH_PARENT, set layout_width and layout_height to fixed dimension, or use .override() with fixed dimensions.");
            }
            Context context = this.view.getContext();
            Integer num = maxDisplaySize;
            if (num == null) {
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                Checks.checkNotNull("Argument must not be null", windowManager);
                Display defaultDisplay = windowManager.getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                // Takes the longer side, so the size fits either orientation.
                num = Integer.valueOf(Math.max(point.x, point.y));
                maxDisplaySize = num;
            }
            return num.intValue();
        }
        return 0;
    }
}
