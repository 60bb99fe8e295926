package unnamed;

import android.os.Bundle;

/** A custom playback action a session offers: its action string, label, icon and extras. */
public final class CustomActionHolder {
    public final String action;
    public final CharSequence name;
    public final int icon;
    public final Bundle extras;

    public CustomActionHolder(String action, CharSequence name, int icon, Bundle extras) {
        this.action = action;
        this.name = name;
        this.icon = icon;
        this.extras = extras;
    }
}
