package unnamed;

import org.xml.sax.Attributes;

import java.util.HashMap;
import java.util.Map;

/**
 * An SVG parser as its SAX handler ({@link XmlEventHandler}) feeds it: document start, elements, text.
 */
public interface SvgXmlParser {
    void handleStartDocument();

    void handleStartElement(String uri, String localName, String qName, Attributes attributes) throws SvgParseException;

    void handleEndElement(String uri, String localName, String qName);

    void handleText(String text) throws SvgParseException;

    /**
     * The pseudo-attributes of a processing instruction's data, such as {@code type="text/css" href="a.css"}, by
     * name; reading stops at the first text that is not a name="value" (or 'value') pair.
     */
    static Map<String, String> parseInstructionAttributes(AttributeScanner scanner) {
        HashMap<String, String> attributes = new HashMap<>();
        scanner.skipWhitespace();
        String name = scanner.nextName();
        while (name != null) {
            scanner.skipWhitespace();
            if (!scanner.consume('=')) {
                break;
            }
            scanner.skipWhitespace();
            String value = scanner.nextQuoted();
            if (value == null) {
                break;
            }
            attributes.put(name, value);
            scanner.skipWhitespace();
            name = scanner.nextName();
        }
        return attributes;
    }
}
