package unnamed;

import android.view.MenuItem;

/** Maps a framework menu item to the wrapped item that listeners are given. */
public interface MenuWrapper {
    MenuItem wrap(MenuItem item);
}
