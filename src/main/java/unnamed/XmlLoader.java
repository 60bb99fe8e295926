package unnamed;

import android.content.Context;

/**
 * Preview of an XML file, shown as its text indented and highlighted by XmlTextFormatter.
 */
public final class XmlLoader extends TextLoader {

    public XmlLoader(Context context, String path) {
        super(context, path);
    }

    @Override
    public CharSequence formatText(String text) {
        FormattedText formatted = XmlTextFormatter.formatXml(text);
        return formatted == null || formatted.text == null ? "" : formatted.text;
    }
}
