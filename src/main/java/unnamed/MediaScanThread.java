/*
 * Collects the paths of the given file nodes on a background thread and starts
 * BackgroundMediaDBService with them under the configured action. Callers set items, context and
 * action before start.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.tasks.BackgroundMediaDBService;

import java.util.ArrayList;
import java.util.Iterator;

public final class MediaScanThread extends Thread {
    public ArrayList items;
    public FileManagerApplication context;
    public String action;

    @Override
    public final void run() {
        ArrayList arrayList = this.items;
        super.run();
        Context context = this.context;
        // A missing context, or a null or empty list, exits without starting the service.
        if (context == null || arrayList == null || arrayList.isEmpty()) {
            return;
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            FileNode next = (FileNode) it.next();
            String path = null;
            if (next != null) {
                // A node whose getPath throws is skipped along with null nodes and empty paths.
                try {
                    path = next.getPath();
                } catch (Exception unused) {
                }
            }
            if (!TextUtils.isEmpty(path)) {
                arrayList2.add(path);
            }
        }
        // Nothing is sent when no usable path remains.
        if (arrayList2.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, (Class<?>) BackgroundMediaDBService.class);
        intent.setAction(this.action);
        // Paths go in as a String array under the "dstPaths" extra.
        intent.putExtra("dstPaths", arrayList2.toArray(new String[arrayList2.size()]));
        try {
            // A failure to start the service is ignored.
            context.startService(intent);
        } catch (Exception unused2) {
        }
    }
}
