package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;

import java.util.List;

/**
 * Builds the menu of a phone list page's popup; kind picks the menu.
 * 3: the list's context menu, for the selection of controller in the folder handler shows: the
 * recycle bin's menu in the recycle bin; with nothing selected the folder's own menu (a special
 * folder's) or the folder menu; for one special item its menu, for several items including a
 * special one the mixed menu, else the selection menu.
 */
public class BaseHolder implements MenuProvider {
    public final int kind;
    public Context context;
    public ActivityHandler handler;
    public ListSelectionController controller;
    /** Solver variables by id, for the VariableRows that use this holder; null until set. */
    public SolverVariable[] indexedVariables;

    public BaseHolder(int kind) {
        this.kind = kind;
    }

    @Override
    public Menu getMenu() {
        if (kind != 3 || context == null || handler == null || controller == null) {
            return null;
        }
        FileNode current = handler.currentNode;
        List selected = controller.getSelectedItems();
        int menuRes = -1;
        // While a paste waits (the status bar shows its option menu, the screen's isClosed), the
        // folder menu with its Paste is the one offered: on TV the focused row is always selected.
        SearchHost screen = context instanceof MainActivity && ((MainActivity) context).fileController != null
                ? ((MainActivity) context).fileController.callback : null;
        if (FileUtils.isRecycleBin(current)) {
            menuRes = R.menu.recyclebin_menu;
        } else if (selected == null || selected.isEmpty() || (screen != null && screen.isClosed())) {
            if (current != null && current.special) {
                menuRes = current.getMenuRes();
            }
            if (menuRes <= 0) {
                menuRes = R.menu.normal_dir_menu;
            }
        } else if (selected.size() == 1) {
            FileNode item = (FileNode) selected.get(0);
            if (item != null && item.special) {
                menuRes = item.getMenuRes();
            }
            if (menuRes <= 0) {
                menuRes = R.menu.normal_select_nodes_menu;
            }
        } else {
            menuRes = R.menu.normal_select_nodes_menu;
            for (Object entry : selected) {
                if (entry instanceof FileNode && ((FileNode) entry).special) {
                    menuRes = R.menu.multi_items_include_sepcial;
                    break;
                }
            }
        }
        Menu menu = GeneralUtils.inflateMenu(context, menuRes);
        // The phone and TV pages hand picked rows to BackHandler, which has no step for these two
        // (only the classic layout opens a new window or adds to the favourites), so they are not
        // offered here.
        if (menu != null) {
            menu.removeItem(R.id.open_in_new_window);
            menu.removeItem(R.id.add_collection);
        }
        // As on the classic layout (FileContentFragment.onAllFilesAreGoogleDrive), "Remove from
        // FileOne" is offered only when every selected item is a file picked from Google Drive.
        boolean allPicked = selected != null && !selected.isEmpty();
        for (int i = 0; allPicked && i < selected.size(); i++) {
            Object entry = selected.get(i);
            allPicked = entry instanceof CloudFileNode && ((CloudFileNode) entry).isPickerChild();
        }
        if (menu != null && !allPicked) {
            menu.removeItem(R.id.google_drive_remove_files);
        }
        // On TV the focused row is always selected (PhoneContentFragment.onFocusChange; BackHandler's
        // Select keeps that row): outside selection mode its menu offers the folder's entries too.
        if (menu != null && menuRes == R.menu.normal_select_nodes_menu && screen != null
                && !screen.isEnabled() && AppUtils.isTvDevice(context)) {
            Menu folder = GeneralUtils.inflateMenu(context, R.menu.normal_dir_menu);
            for (int id : new int[] {R.id.new_file, R.id.undo, R.id.select, R.id.sort, R.id.refresh}) {
                menu.add(0, id, 0, folder.findItem(id).getTitle());
            }
        }
        // As on the classic layout (FileContentFragment.updateMenuItem), Undo is enabled only with
        // something to undo.
        MenuItem undo = menu == null ? null : menu.findItem(R.id.undo);
        if (undo != null) {
            undo.setEnabled(!UndoManager.isUndoEmpty());
        }
        // As there too, Open with is enabled only for one selected file.
        MenuItem openMode = menu == null ? null : menu.findItem(R.id.open_mode);
        if (openMode != null) {
            Boolean isDirectory = selected != null && selected.size() == 1
                    ? FileContentFragment.readOptionalFlag((FileNode) selected.get(0)) : null;
            openMode.setEnabled(isDirectory != null && !isDirectory);
        }
        // As there too, Extract is enabled only for one local archive, Compress only for local items
        // other than that.
        boolean local = selected != null && !selected.isEmpty() && OperationGuard.isAllowed(4, selected);
        boolean archive = local && selected.size() == 1 && selected.get(0) instanceof LocalFileNode
                && ((FileNode) selected.get(0)).fileType == FileType.COMPRESS;
        for (int i = 0; local && i < selected.size(); i++) {
            local = selected.get(i) instanceof LocalFileNode;
        }
        MenuItem uncompress = menu == null ? null : menu.findItem(R.id.uncompress);
        if (uncompress != null) {
            uncompress.setEnabled(archive);
        }
        MenuItem compress = menu == null ? null : menu.findItem(R.id.compress);
        if (compress != null) {
            compress.setEnabled(local && !archive);
        }
        return menu;
    }
}
