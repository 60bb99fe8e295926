package unnamed;

import android.content.Context;

/**
 * Preview of a Markdown file, shown as its source text.
 */
public final class MarkdownLoader extends TextLoader {

    public MarkdownLoader(Context context, String path) {
        super(context, path);
    }
}
