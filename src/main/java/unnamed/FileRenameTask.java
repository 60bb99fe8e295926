/*
 * Renames a directory in a DirSelectionAdapter list as a background task and applies the result to
 * the list. doInBackground validates the new name, rejects a name already used by a sibling, and
 * renames the node. It returns null on success, a message for the user, or an empty string for a
 * failure without a message. onPostExecute only acts while the adapter is alive and still renaming
 * this entry. It then swaps in a new DirItem for the renamed path and runs the follow-up chosen by
 * actionType, or shows the error. The adapter is held weakly so a pending task does not keep it
 * alive.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.DirSelectionActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FileRenameTask extends BackgroundTask {

    /**
     * Follow-up after success: 1 activates the item, 2 enters the directory, 3 returns the new
     * path to the activity; any other value does nothing more.
     */
    public final int actionType;

    public final DirItem entry;

    public final WeakReference fragmentRef;

    public final String newName;

    /**
     * Set only in doInBackground, and non-null afterwards only when the rename call returned
     * normally; onPostExecute uses it to tell success from failure.
     */
    public FileNode renamedFile;

    /**
     * Passed on to endRename when the rename succeeds.
     */
    public final boolean selectAfter;

    public FileRenameTask(DirSelectionAdapter dirSelectionAdapter, DirItem dirItem, String str, boolean selectAfter, int actionType) {
        this.fragmentRef = new WeakReference(dirSelectionAdapter);
        this.entry = dirItem;
        this.newName = str;
        this.selectAfter = selectAfter;
        this.actionType = actionType;
    }

    @Override // unnamed.BackgroundTask
    public final Object doInBackground(Object[] args) {
        CharSequence text;
        List children;
        String childName;
        String str = this.newName;
        DirSelectionAdapter dirSelectionAdapter = (DirSelectionAdapter) this.fragmentRef.get();
        if (dirSelectionAdapter == null || dirSelectionAdapter.isDetached()) {
            // An empty string with renamedFile still null leads onPostExecute to its error branch
            // with an empty message.
            return "";
        }
        DirItem dirItem = this.entry;
        DirItem dirItem2 = dirItem.parent;
        // An entry with no parent has no sibling list to check, so it is not renamed.
        if (dirItem2 == null) {
            return "";
        }
        try {
            int messageId = AppUtils.validateFileName(str);
            // -1 means the name passed validation; any other value is used as a string resource id
            // for the reason.
            if (messageId == -1) {
                text = null;
            } else {
                Context context = dirSelectionAdapter.activity;
                if (context == null) {
                    return "";
                }
                text = context.getText(messageId);
            }
            if (text != null) {
                return text;
            }
            // Errors while listing siblings are swallowed, so the duplicate check is best effort
            // and the rename is still attempted.
            try {
                FileNode fileNode = dirItem2.fileNode;
                if (fileNode == null) {
                    fileNode = FileNode.fromPath(dirItem2.path);
                }
                if (fileNode != null) {
                    children = fileNode.listChildren(true);
                } else {
                    children = null;
                }
                if (children != null) {
                    Iterator it = children.iterator();
                    while (it.hasNext()) {
                        FileNode fileNode2 = (FileNode) it.next();
                        // A child whose name cannot be read counts as the empty name.
                        childName = "";
                        if (fileNode2 != null) {
                            try {
                                childName = fileNode2.getName2();
                            } catch (Exception unused) {
                            }
                        }
                        // equals gives an exact, case-sensitive match against each sibling name.
                        if (str.equals(childName)) {
                            Context context2 = dirSelectionAdapter.activity;
                            if (context2 == null) {
                                return "";
                            }
                            return context2.getText(R.string.dir_selection_rename_dir_name_exists);
                        }
                    }
                }
            } catch (Exception unused2) {
            }
            // Uses the entry's cached node if it has one, otherwise resolves it from the path.
            FileNode fileNode3 = dirItem.fileNode;
            if (fileNode3 == null) {
                fileNode3 = FileNode.fromPath(dirItem.path);
            }
            // Stored before renaming; if rename throws, the catch clears it again so it never
            // points at a node that failed.
            this.renamedFile = fileNode3;
            if (fileNode3 == null) {
                return "";
            }
            fileNode3.rename(str);
            return null;
        } catch (Exception unused3) {
            this.renamedFile = null;
            return "";
        }
    }

    @Override // unnamed.BackgroundTask
    public final void onCancelled(Object obj) {
        DirSelectionAdapter dirSelectionAdapter = (DirSelectionAdapter) this.fragmentRef.get();
        // Clears the adapter's slot only if it still holds this task, so a newer task is not
        // forgotten.
        if (dirSelectionAdapter == null || dirSelectionAdapter.isDetached() || dirSelectionAdapter.renameTask != this) {
            return;
        }
        dirSelectionAdapter.renameTask = null;
    }

    @Override // unnamed.BackgroundTask
    public final void onPostExecute(Object obj) {
        int index;
        CharSequence charSequence = (CharSequence) obj;
        DirSelectionAdapter dirSelectionAdapter = (DirSelectionAdapter) this.fragmentRef.get();
        if (dirSelectionAdapter == null || dirSelectionAdapter.isDetached()) {
            return;
        }
        if (dirSelectionAdapter.renameTask == this) {
            dirSelectionAdapter.renameTask = null;
        }
        // A result for an entry the adapter is no longer renaming is dropped; this return comes
        // before the try, so the finally does not run for it.
        if (dirSelectionAdapter.renamingItem != this.entry) {
            return;
        }
        try {
            DirItem dirItem = this.entry;
            dirItem.renaming = false;
            ArrayList arrayList = dirSelectionAdapter.items;
            if (arrayList != null) {
                index = arrayList.indexOf(dirItem);
            } else {
                index = -1;
            }
            // renamedFile is non-null only when doInBackground returned null, so this is the
            // success case.
            if (TextUtils.isEmpty(charSequence) && this.renamedFile != null) {
                if (arrayList != null && index >= 0) {
                    String str = "";
                    try {
                        String path = this.renamedFile.getPath();
                        if (path != null) {
                            str = path;
                        }
                    } catch (Exception unused) {
                    }
                    // A renamed node without a path is reported as an error with an empty message.
                    if (TextUtils.isEmpty(str)) {
                        if (index >= 0 && dirSelectionAdapter.renameEditText != null && dirSelectionAdapter.listView != null) {
                            dirSelectionAdapter.checkedPosition = index;
                            dirSelectionAdapter.showRenameError(dirItem, "");
                            dirSelectionAdapter.restoreCheckedSelection();
                            return;
                        }
                        return;
                    }
                    // Replacing at the same index keeps checkedPosition pointing at the renamed
                    // item; the new DirItem keeps the old parent and depth and takes the new name
                    // and path.
                    arrayList.remove(index);
                    DirItem dirItem2 = new DirItem(dirSelectionAdapter, dirItem.parent, this.newName, str, dirItem.depth, true, false);
                    dirItem2.fileNode = this.renamedFile;
                    arrayList.add(index, dirItem2);
                    dirSelectionAdapter.checkedPosition = index;
                    dirSelectionAdapter.endRename(this.selectAfter);
                    int i = this.actionType;
                    if (i == 1) {
                        dirSelectionAdapter.onItemActivated();
                        return;
                    }
                    if (i != 2) {
                        if (i == 3) {
                            DirSelectionActivity dirSelectionActivity = dirSelectionAdapter.activity;
                            if (dirSelectionActivity != null) {
                                dirSelectionActivity.returnSelectedDir(str);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    try {
                        dirSelectionAdapter.enterCheckedDirectory();
                    } catch (Exception e) {
                        // Only ErrorInfo is shown to the user; other failures while
                        // entering the directory are dropped.
                        if (e instanceof ErrorInfo) {
                            ViewDialogUtils.showErrorDialog(dirSelectionAdapter.activity, e);
                            return;
                        }
                        return;
                    }
                }
            } else if (index >= 0 && dirSelectionAdapter.renameEditText != null && dirSelectionAdapter.listView != null) {
                dirSelectionAdapter.checkedPosition = index;
                if (charSequence == null) {
                    charSequence = "";
                }
                dirSelectionAdapter.showRenameError(dirItem, charSequence);
                dirSelectionAdapter.restoreCheckedSelection();
                return;
            }
        } finally {
            // Runs on every path past the renamingItem check, including the early returns inside
            // the try.
            dirSelectionAdapter.clearRenameTarget(this.entry);
        }
    }
}
