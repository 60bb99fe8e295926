package unnamed;

import android.view.Menu;

/**
 * A content page as its menus see it: it builds the menu of its selection and runs the command
 * that a menu entry or popup picked (MessageText kind = menu id).
 */
public interface FileListHost2 extends MenuProvider, ResultListener6 {
    /** The menu for the current selection, or null while the page is not ready. */
    Menu createOptionsMenu();

    @Override
    default Menu getMenu() {
        return createOptionsMenu();
    }
}
