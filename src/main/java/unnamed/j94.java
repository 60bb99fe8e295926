package unnamed;

import android.content.res.Resources;

import java.util.Objects;

/** Key of the color state list cache (AppHelpers.getColorStateList): the resources a and their theme b. */
public final class j94 {
    public final Resources a;
    public final Resources.Theme b;

    public j94(Resources resources, Resources.Theme theme) {
        this.a = resources;
        this.b = theme;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof j94 && a.equals(((j94) other).a) && Objects.equals(b, ((j94) other).b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }
}
