/*
 * Adds a text label and a drawable icon to the base file item.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class IconEntry extends BaseFileItem {
    public String label;
    public Drawable icon;
}
