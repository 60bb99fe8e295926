package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * A cached color state list a, valid while the configuration equals b and the theme's hash is c
 * (0 without a theme).
 */
public final class i94 {
    public final ColorStateList a;
    public final Configuration b;
    public final int c;

    public i94(ColorStateList value, Configuration configuration, Resources.Theme theme) {
        this.a = value;
        this.b = configuration;
        this.c = theme == null ? 0 : theme.hashCode();
    }
}
