package unnamed;

import android.widget.ImageView;

/** Shows a loaded resource in an image view. */
public abstract class ImageTarget {
    public final ImageView view;

    public ImageTarget(ImageView view) {
        this.view = view;
    }

    public abstract void onResourceReady(Object resource);
}
