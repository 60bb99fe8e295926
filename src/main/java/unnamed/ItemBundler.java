package unnamed;

import androidx.media3.common.TrackGroup;

import com.google.common.base.Function;

/** Turns a track group into its Bundle (for a list transformed item by item). */
public final class ItemBundler implements Function {
    @Override
    public Object apply(Object item) {
        return ((TrackGroup) item).toBundle();
    }
}
