package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A popup row that builds its own view for the popup that shows it.
 */
public abstract class CustomMenuEntry extends MenuEntry {
    public abstract View createCustomView(Context context, PopupMenu2 popup);
}
