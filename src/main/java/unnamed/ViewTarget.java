package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/** An icon view and its title view waiting for a thumbnail; held weakly. */
public final class ViewTarget {
    public final WeakReference<ImageView> imageRef;
    public final WeakReference<TextView> textRef;

    public ViewTarget(ImageView imageView, TextView textView) {
        this.imageRef = new WeakReference<>(imageView);
        this.textRef = new WeakReference<>(textView);
    }
}
