/*
 * Tracks whether the parser is inside a ProtectionHeader with a flag that is set on its start tag
 * and cleared on its end tag, so only text inside it is decoded. The start tag supplies the system
 * id and the text supplies the header bytes. buildResult pairs whatever was found, leaving either
 * side null when it was absent.
 */
package unnamed;

import android.util.Base64;
import android.util.Pair;

import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a smooth streaming Protection element: the ProtectionHeader's SystemID and its Base64
 * content (the protection system's header), given as a Pair of UUID and bytes.
 */
public final class ProtectionParser extends ManifestElementParser {
    public boolean inProtectionHeader;
    public UUID systemId;
    public byte[] header;

    public ProtectionParser(ManifestElementParser parent, String baseUri, String name) {
        super(parent, baseUri, name);
    }

    @Override
    public void processItem(FileNode fileHolder) {
        throw new UnsupportedOperationException("An element parser has no file items");
    }

    @Override
    public boolean acceptsChild(String name) {
        return "ProtectionHeader".equals(name);
    }

    @Override
    public void onStartElement(XmlPullParser parser) {
        if ("ProtectionHeader".equals(parser.getName())) {
            inProtectionHeader = true;
            String id = parser.getAttributeValue(null, "SystemID");
            if (id != null) {
                // The ID may be written in braces, e.g. {9A04F079-9840-4286-AB92-E65BE0885F95}.
                if (id.startsWith("{") && id.endsWith("}")) {
                    id = id.substring(1, id.length() - 1);
                }
                // UUID.fromString throws IllegalArgumentException for an id that is not in UUID
                // form, even after the braces are removed.
                systemId = UUID.fromString(id);
            }
        }
    }

    @Override
    public void onText(XmlPullParser parser) {
        if (inProtectionHeader) {
            // Each text event inside the header replaces the previous bytes, so the last one read
            // wins; malformed Base64 makes Base64.decode throw IllegalArgumentException.
            header = Base64.decode(parser.getText(), Base64.DEFAULT);
        }
    }

    @Override
    public void onEndElement(XmlPullParser parser) {
        if ("ProtectionHeader".equals(parser.getName())) {
            inProtectionHeader = false;
        }
    }

    @Override
    public Object buildResult() {
        return Pair.create(systemId, header);
    }
}
