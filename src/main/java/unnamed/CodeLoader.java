package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import com.jalsabex.filepreview.docFileViewer.DocFileView;

/**
 * Preview of a source code file (including TypeScript .ts), shown as monospaced text.
 */
public final class CodeLoader extends TextLoader {

    public CodeLoader(Context context, String path) {
        super(context, path);
    }

    @Override
    public Object createView(Context context) {
        DocFileView view = (DocFileView) super.createView(context);
        if (view.getTextView() != null) {
            view.getTextView().setTypeface(Typeface.MONOSPACE);
        }
        return view;
    }
}
