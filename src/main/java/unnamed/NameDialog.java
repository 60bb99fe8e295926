package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.util.ArrayList;

/**
 * The classic browser's "new file" and "new folder" dialogs: asks for a name (the proposed one
 * preselected), creates the entry in folder off the main thread, then lists the folder again with
 * the new entry selected.
 */
public final class NameDialog {
    private NameDialog() {
    }

    public static void showNewFile(Context context, FileContentFragment page, String name, FileNode folder) {
        show(context, page, R.string.new_file, name, folder, false);
    }

    public static void showNewFolder(Context context, FileContentFragment page, String name, FileNode folder) {
        show(context, page, R.string.new_folder, name, folder, true);
    }

    public static void show(Context context, FileContentFragment page, int titleRes, String name, FileNode folder, boolean directory) {
        if (context == null || folder == null) {
            return;
        }
        EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setText(name);
        if (name != null) {
            // The name is selected up to its extension, so typing replaces only the base name.
            int dot = directory ? -1 : name.lastIndexOf('.');
            input.setSelection(0, dot > 0 ? dot : name.length());
        }
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> create(context, page, input.getText().toString().trim(), folder, directory))
                .show();
    }

    public static void create(Context context, FileContentFragment page, String name, FileNode folder, boolean directory) {
        FileManagerApplication.fixedExecutor.execute(() -> {
            FileNode created = null;
            String error = null;
            try {
                created = directory ? createFolder(context, folder, name) : new CreateFileTask(null, name, context, folder).createFile();
            } catch (Exception e) {
                error = e.getMessage();
            }
            final FileNode result = created;
            final String message = error;
            page.mainHandler.post(() -> {
                if (result == null) {
                    Toast.makeText(context, TextUtils.isEmpty(message) ? context.getString(directory ? R.string.error_create_fail : R.string.error_create_new_file_fail) : message,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                FileBrowser browser = page.browser;
                if (browser != null && browser.currentNode != null) {
                    ArrayList selection = new ArrayList();
                    selection.add(result.getPath());
                    browser.navigateTo(browser.currentNode, selection, null);
                }
            });
        });
    }

    /** Whether new entries may be made in node: a writable folder that its guard lets write into. */
    public static boolean canCreateIn(FileNode node, Context context) {
        return node != null && node.writable && OperationGuard.allows(node, 5);
    }

    /** Makes the folder name inside folder (FileNode.createFile makes a directory). */
    public static FileNode createFolder(Context context, FileNode folder, String name) throws Exception {
        int invalid = AppUtils.validateFileName(name);
        if (invalid != -1) {
            throw new AccessException(context.getString(invalid));
        }
        FileNode child = FileNode.getChildNode(folder, name);
        if (child == null) {
            throw new AccessException(context.getString(R.string.error_access_fail));
        }
        child.createFile();
        return child;
    }
}
