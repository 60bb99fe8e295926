package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;

import com.jalsabex.app.R;

/**
 * Full-screen background of the About and Wi-Fi transfer screens: a top-to-bottom gradient from
 * the ice white brand colour to the page colour, or from the tool bar surface to black in night
 * mode. Each call returns a new instance, since a drawable keeps one set of bounds.
 */
public final class ThemeBackground extends GradientDrawable {

    public ThemeBackground(int topColor, int bottomColor) {
        super(Orientation.TOP_BOTTOM, new int[] {topColor, bottomColor});
    }

    /** A new background for context's theme; null without a context. */
    public static ThemeBackground create(Context context) {
        if (context == null) {
            return null;
        }
        boolean night = (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (night) {
            return new ThemeBackground(context.getColor(R.color.phone_toolbar_surface), 0xFF000000);
        }
        return new ThemeBackground(context.getColor(R.color.fileone_ice_white), context.getColor(R.color.color_white_bg));
    }

    public static ThemeBackground createBackground(Context context) {
        return create(context);
    }
}
