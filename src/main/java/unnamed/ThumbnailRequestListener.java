/*
 * Glide request listener that passes both outcomes to ThumbnailLoader2.applyVisibility with the
 * view, path and handler fixed at construction; the two callbacks differ only in the loaded flag.
 */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Shows a thumbnail's overlay once the thumbnail loaded, hides it when the load failed. */
public final class ThumbnailRequestListener implements RequestListener<Object> {
    public final ImageView view;
    public final String path;
    public final DelegatingHandler onLoaded;

    public ThumbnailRequestListener(ImageView view, String path, DelegatingHandler onLoaded) {
        this.view = view;
        this.path = path;
        this.onLoaded = onLoaded;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        ThumbnailLoader2.applyVisibility(view, path, onLoaded, false);
        // Returning false lets Glide go on with its normal handling, so the target still gets its
        // error or its image.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        ThumbnailLoader2.applyVisibility(view, path, onLoaded, true);
        return false;
    }
}
