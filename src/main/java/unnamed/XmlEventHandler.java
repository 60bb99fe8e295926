/*
 * SAX handler that forwards document start, element start and end, and character data to the SVG
 * parser, and ignores document end. Character chunks become strings as they arrive, so SAX may
 * deliver one text run to handleText in several pieces.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

public final class XmlEventHandler extends DefaultHandler2
{
    public final SvgXmlParser parser;
    
    public XmlEventHandler(final SvgXmlParser parser) {
        this.parser = parser;
    }
    
    @Override
    public final void startDocument() {
        this.parser.handleStartDocument();
    }
    
    @Override
    public final void endDocument() {
    }
    
    @Override
    public final void startElement(final String s, final String s2, final String s3, final Attributes attributes) throws SvgParseException {
        this.parser.handleStartElement(s, s2, s3, attributes);
    }
    
    @Override
    public final void endElement(final String s, final String s2, final String s3) {
        this.parser.handleEndElement(s, s2, s3);
    }
    
    @Override
    public final void characters(final char[] array, final int n, final int n2) throws SvgParseException {
        // Following SAX, n is the start offset within array and n2 is the number of characters.
        this.parser.handleText(new String(array, n, n2));
    }
    
    @Override
    public final void processingInstruction(final String s, final String s2) {
        SvgXmlParser.parseInstructionAttributes(new AttributeScanner(s2));
        s.equals("xml-stylesheet");
    }
}
