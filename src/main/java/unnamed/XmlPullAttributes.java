/*
 * Exposes the attributes of an XmlPullParser's current element through the SAX Attributes
 * interface. Index lookups delegate to the parser, while name lookups return -1 or null and type
 * queries return null. The parser field must be set, and positioned on a start tag, before any
 * call.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xmlpull.v1.XmlPullParser;

public final class XmlPullAttributes implements Attributes {
    public XmlPullParser parser;

    @Override
    public int getLength() {
        return parser.getAttributeCount();
    }

    @Override
    public String getURI(int index) {
        return parser.getAttributeNamespace(index);
    }

    @Override
    public String getLocalName(int index) {
        return parser.getAttributeName(index);
    }

    /**
     * Joins the prefix and local name with a colon, so prefix "xlink" and name "href" give
     * "xlink:href". With no prefix, only the local name is returned.
     */
    @Override
    public String getQName(int index) {
        var p = parser;
        String name = p.getAttributeName(index);
        String prefix = p.getAttributePrefix(index);
        if (prefix != null) {
            return prefix + ":" + name;
        }
        return name;
    }

    @Override
    public int getIndex(String uri, String localName) {
        return -1;
    }

    @Override
    public int getIndex(String qName) {
        return -1;
    }

    @Override
    public String getType(int index) {
        return null;
    }

    @Override
    public String getType(String uri, String localName) {
        return null;
    }

    @Override
    public String getType(String qName) {
        return null;
    }

    @Override
    public String getValue(int index) {
        return parser.getAttributeValue(index);
    }

    @Override
    public String getValue(String uri, String localName) {
        return null;
    }

    @Override
    public String getValue(String qName) {
        return null;
    }
}
