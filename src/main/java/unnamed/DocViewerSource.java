package unnamed;

import android.content.Context;

/**
 * Preview of a plain text file (no dedicated text extension), shown as text.
 */
public final class DocViewerSource extends TextLoader {

    public DocViewerSource(Context context, String path) {
        super(context, path);
    }
}
