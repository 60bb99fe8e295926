/*
 * Handles one item of a crumb's folder popup, chosen by the view id given at construction. The
 * popup is closed first. Copying the path uses the system clipboard directly. The copy and delete
 * actions first look the path up as a FileNode through the crumb's listener and act on a
 * one-element list.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.views.Crumb;

import java.util.ArrayList;

/**
 * An entry of a crumb's folder menu: copy the folder (to the app clipboard), delete it (to the
 * recycle bin, after confirmation) or copy its path as text. The menu closes first.
 */
public final class CrumbMenuClickListener implements View.OnClickListener {
    public final Crumb crumb;
    public final int id;
    public final String path;

    public CrumbMenuClickListener(Crumb crumb, int id, String path) {
        this.crumb = crumb;
        this.id = id;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        PopupWindow popup = crumb.popupWindow;
        // Clearing the crumb's reference before dismissing means its dismiss listener finds a
        // different popup and leaves the field alone; a failing dismiss is swallowed so the action
        // still runs.
        crumb.popupWindow = null;
        if (popup != null) {
            try {
                popup.dismiss();
            } catch (RuntimeException ignored) {
            }
        }
        Context context = crumb.context;
        if (id == R.id.crumb_copy_path) {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager != null) {
                manager.setPrimaryClip(ClipData.newPlainText("path", path));
                Toast.makeText(context, R.string.copy_suc, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Needs crumb.listener to be a FileBrowser; with no listener, or no node for path, the
        // click does nothing.
        FileNode node = crumb.listener == null ? null : ((FileBrowser) crumb.listener).findNodeByPath(path);
        if (node == null) {
            return;
        }
        ArrayList<FileNode> nodes = new ArrayList<>();
        nodes.add(node);
        if (id == R.id.crumb_copy_directory) {
            Clipboard.setItems(Clipboard.MODE_COPY, nodes);
            Toast.makeText(context, R.string.copy_suc, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.crumb_delete_directory && context instanceof Activity) {
            new DeleteConfirmDialog((Activity) context, nodes, null, false).show();
        }
    }
}
