package unnamed;

/**
 * Text decoded from an XML (or other text) sample, with the charset it was decoded with; the
 * .docx extractor also uses it for its collected text and whether that was cut at the limit.
 */
public class DecodedXml {
    /** The decoded text (a String). */
    public Object text;
    /** The same text, under the name the XML decoder reads it. */
    public Object content;
    /** The charset name the text was decoded with. */
    public String encoding;
    /** True when the text was cut at a size limit. */
    public boolean result;

    public DecodedXml() {
    }

    public DecodedXml(String text, String encoding) {
        this.text = text;
        this.content = text;
        this.encoding = encoding;
    }
}
