/*
 * Preview page that inflates a document view and loads its content in a background task.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.jalsabex.app.R;
import com.jalsabex.filepreview.docFileViewer.DocFileView;

public final class DocPreviewPage extends BaseMediaSession {
    @Override
    public final ScrollableLayout createView(Context context) {
        DocFileView docFileView = (DocFileView) LayoutInflater.from(context).inflate(R.layout.doc_view_container, null);
        beginLoading();
        // If the task is not accepted, loading ends at once, so the page does not stay in its
        // loading state.
        if (!submitTask(new BackgroundTask2(this, context, docFileView))) {
            endLoading();
        }
        return docFileView;
    }

    public DocPreviewPage(Context context, String str) {
        super(context, str);
    }
}
