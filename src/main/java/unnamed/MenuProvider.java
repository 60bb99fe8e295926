/*
 * Exposes one method that supplies an Android Menu to its caller.
 */
package unnamed;

import android.view.Menu;

public interface MenuProvider {
    Menu getMenu();
}
