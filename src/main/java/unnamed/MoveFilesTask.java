/*
 * Collects paths of files to move and their destination names on a background thread. It then
 * hands them to BackgroundMediaDBService as a move-paste request. Sources and names are paired by
 * index, and items that lack the data needed for a pair are dropped. When at least one pair
 * remains, the two index-aligned path arrays are sent in one Intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.tasks.BackgroundMediaDBService;

import java.io.File;
import java.util.ArrayList;

public final class MoveFilesTask extends Thread {
    public final FileManagerApplication app = FileManagerApplication.instance;
    /**
     * Used as the destination prefix only when an item has no target name of its own.
     */
    public final String destPrefix = (StorageUtils.recycleDir + File.separator);
    public final boolean nameRequired = true;
    public final ArrayList sourceItems;
    public final ArrayList targetNames;

    /**
     * Copies both lists element by element and casts each element, so a wrong element type throws
     * here rather than in run.
     */
    public MoveFilesTask(ArrayList arrayList, ArrayList arrayList2) {
        ArrayList arrayList3 = new ArrayList();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            arrayList3.add((FileNode) arrayList.get(i));
        }
        this.sourceItems = arrayList3;
        ArrayList arrayList4 = new ArrayList();
        int size2 = arrayList2.size();
        for (int i2 = 0; i2 < size2; i2++) {
            arrayList4.add((String) arrayList2.get(i2));
        }
        this.targetNames = arrayList4;
    }

    @Override
    public final void run() {
        super.run();
        Context context = this.app;
        // Nothing happens without an application instance or with no source items.
        if (context != null && !this.sourceItems.isEmpty()) {
            String str;
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            for (int i = 0; i < this.sourceItems.size(); i++) {
                FileNode fileItem = (FileNode) this.sourceItems.get(i);
                // The names list may be shorter than the sources, so an item without a matching
                // index gets null.
                String str2 = i < this.targetNames.size() ? (String) this.targetNames.get(i) : null;
                // Since nameRequired is true, any item whose target name is null or empty is
                // skipped.
                if (!this.nameRequired || !TextUtils.isEmpty(str2)) {
                    Boolean bool;
                    String str3;
                    if (fileItem != null) {
                        // Each getter is wrapped so that a failing item is dropped, not the whole
                        // batch.
                        try {
                            str = fileItem.getPath();
                        } catch (Exception e) {
                            str = null;
                        }
                    } else {
                        str = null;
                    }
                    if (fileItem != null) {
                        try {
                            bool = fileItem.isDirectory();
                        } catch (Exception e2) {
                            bool = null;
                        }
                    } else {
                        bool = null;
                    }
                    if (TextUtils.isEmpty(str2) && fileItem != null) {
                        try {
                            str3 = fileItem.getDisplayName();
                        } catch (Exception e3) {
                            str3 = null;
                        }
                    } else {
                        str3 = null;
                    }
                    // An item is kept only with a non-empty path, a known directory flag, and
                    // either a target name or a display name.
                    if (!TextUtils.isEmpty(str) && bool != null && (!TextUtils.isEmpty(str2) || !TextUtils.isEmpty(str3))) {
                        // Directories get a trailing separator, so a directory at /sdcard/a is
                        // sent as /sdcard/a/.
                        arrayList.add(StringUtils.newBuilder(str).append(bool.booleanValue() ? File.separator : "").toString());
                        if (TextUtils.isEmpty(str2)) {
                            str2 = this.destPrefix + str3;
                        }
                        arrayList2.add(str2);
                    }
                }
            }
            // Both lists grow together, so index i in sourcePaths pairs with index i in dstPaths.
            if (!arrayList.isEmpty() && !arrayList2.isEmpty()) {
                Intent intent = new Intent(context, BackgroundMediaDBService.class);
                intent.setAction("action.paste.file.by.move");
                intent.putExtra("sourcePaths", arrayList.toArray(new String[arrayList.size()]));
                intent.putExtra("dstPaths", arrayList2.toArray(new String[arrayList2.size()]));
                try {
                    // Any failure to start the service is ignored, and the move is not retried.
                    context.startService(intent);
                } catch (Exception e4) {
                }
            }
        }
    }
}
