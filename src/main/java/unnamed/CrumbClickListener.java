/*
 * Handles a click on one breadcrumb by asking the FileBrowser behind the crumb's listener to open
 * the stored path through its task runner. Each listener captures the crumb, its index, the full
 * segment list and the path when it is built, and reads them on click.
 */
package unnamed;

import android.view.View;

import com.jalsabex.filemanager.views.Crumb;

import java.util.List;

public final class CrumbClickListener implements View.OnClickListener {
    public final Crumb crumb;
    public final int index;
    public final List segments;
    public final String path;

    public CrumbClickListener(Crumb crumb, int i, List list, String str) {
        this.crumb = crumb;
        this.index = i;
        this.segments = list;
        this.path = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Crumb crumb = this.crumb;
        String str = this.path;
        if (crumb.listener != null) {
            int i = this.index;
            // Index 0, or an index at or past the end of the list, submits with no segment list.
            // For example, with 4 segments, index 2 submits subList(1, 3), which holds the second
            // and third segments.
            if (i <= 0 || i >= this.segments.size()) {
                // The cast sits outside the try, so a listener that is not a FileBrowser throws
                // ClassCastException out of onClick.
                FileBrowser fileBrowser = (FileBrowser) crumb.listener;
                try {
                    KeyedTaskRunner keyedTaskRunner = fileBrowser.taskRunner;
                    if (keyedTaskRunner != null) {
                        keyedTaskRunner.submit(str, fileBrowser, null);
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            BrowserHost browserHost = crumb.listener;
            List list = this.segments.subList(1, i + 1);
            FileBrowser fileBrowser2 = (FileBrowser) browserHost;
            try {
                KeyedTaskRunner keyedTaskRunner2 = fileBrowser2.taskRunner;
                if (keyedTaskRunner2 != null) {
                    keyedTaskRunner2.submit(str, fileBrowser2, list);
                }
            } catch (Exception unused2) {
            }
        }
    }
}
