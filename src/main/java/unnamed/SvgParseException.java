package unnamed;

import org.xml.sax.SAXException;

/** An SVG document that could not be parsed. */
public class SvgParseException extends SAXException {
    public SvgParseException(String message) {
        super(message);
    }

    public SvgParseException(String message, Exception cause) {
        super(message, cause);
    }
}
