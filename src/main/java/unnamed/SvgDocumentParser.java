package unnamed;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

/** Parses an SVG document with androidsvg; the parsed document is left in {@link #document}. */
public final class SvgDocumentParser {
    public SVG document;
    public Object currentElement;
    public boolean ignoring;
    public boolean inMetadata;
    public String metadataTag;
    public StringBuilder metadataText;
    public boolean inStyle;
    public StringBuilder styleText;

    /** Parses the stream; it is read to its end but not closed. */
    public void parse(InputStream stream, boolean enableInternalEntities) throws SvgParseException {
        SVG.setInternalEntitiesEnabled(enableInternalEntities);
        try {
            document = SVG.getFromInputStream(stream);
        } catch (SVGParseException e) {
            throw new SvgParseException(e.getMessage(), e);
        }
    }

    /** True when the document has no root svg element. */
    public static boolean isEmpty(SVG svg) {
        try {
            svg.getDocumentSVGVersion();
            return false;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
