package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/** Loads a drawable resource, from the target context's resources when it is another package's. */
public abstract class DrawableHelper {
    public static Drawable loadDrawable(Context ourContext, Context targetContext, int id, Resources.Theme theme) {
        Context context = targetContext != null ? targetContext : ourContext;
        return ResourcesCompat.getDrawable(context.getResources(), id, theme != null ? theme : context.getTheme());
    }
}
