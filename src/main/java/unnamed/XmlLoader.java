package unnamed;

import android.content.Context;

/**
 * Preview of an XML file, shown as its text.
 */
public final class XmlLoader extends TextLoader {

    public XmlLoader(Context context, String path) {
        super(context, path);
    }
}
