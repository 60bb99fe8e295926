/*
 * Shows a GIF in an ImageView that Glide animates. createView builds the view and starts the load,
 * and reset clears Glide's request for that view so the animation stops.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Preview of a GIF file: the animation plays in a centred, fitted image view.
 */
public final class GifLoader extends BaseMediaSession {

    public ImageView imageView;

    public GifLoader(Context context, String path) {
        super(context, path);
    }

    @Override
    public Object createView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView = view;
        Glide.with(context).asGif().load(new File(path)).into(view);
        return view;
    }

    @Override
    public void reset() {
        super.reset();
        // The field is nulled before the clear, so a second reset finds nothing and does no work.
        ImageView view = imageView;
        imageView = null;
        if (view != null) {
            Glide.with(view.getContext().getApplicationContext()).clear(view);
        }
    }
}
