/*
 * Loads drawables by resource id through the stored context, and creates ContextResourceLoader
 * instances that wrap the context and this loader.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableResourceLoader implements Recyclable, ResourceLoader {
    public final Context context;
    
    public DrawableResourceLoader(Context context) {
        this.context = context;
    }

    @Override
    public ModelLoader createLoader(SelectionController multiFactory) {
        // The factory argument is not used; each call builds a new loader.
        return new ContextResourceLoader(this.context, this);
    }

    @Override
    public void close(Object obj) {
        // Drawables hold nothing to release; only the type is checked.
        Drawable drawable = (Drawable) obj;
    }

    @Override
    public Object open(Resources.Theme theme, Resources resources, int i) {
        Context context = this.context;
        // The stored context fills both context arguments and the caller's theme is passed
        // through; the resources argument is not used.
        return DrawableHelper.loadDrawable(context, context, i, theme);
    }

    @Override
    public Class getDataClass() {
        return Drawable.class;
    }
}
