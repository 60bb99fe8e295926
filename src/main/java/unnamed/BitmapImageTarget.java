/*
 * Image target that, when a loaded resource arrives, casts it to a Bitmap and shows it in the
 * wrapped ImageView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapImageTarget extends ImageTarget {
    @Override
    public final void onResourceReady(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        this.view.setImageBitmap(bitmap);
    }

    public BitmapImageTarget(ImageView imageView) {
        super(imageView);
    }
}
