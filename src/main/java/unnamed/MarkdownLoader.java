package unnamed;

import android.content.Context;

/**
 * Preview of a Markdown file: its text rendered by the markdown renderer (TextHighlighter.highlight)
 * into styled text.
 */
public final class MarkdownLoader extends TextLoader {

    public MarkdownLoader(Context context, String path) {
        super(context, path);
    }

    @Override
    public CharSequence formatText(String text) {
        if (text == null) {
            return "";
        }
        ClearAccountsAction rendered = TextHighlighter.highlight(context, text);
        return (CharSequence) rendered.target;
    }
}
