package unnamed;

import java.util.List;
import java.util.Map;

/** What the inline parser of a markdown document is given: the delimiter processors and the link reference definitions. */
public final class ParserContext {
    public final List delimiterProcessors;
    public final Map linkReferences;

    public ParserContext(List delimiterProcessors, Map linkReferences) {
        this.delimiterProcessors = delimiterProcessors;
        this.linkReferences = linkReferences;
    }
}
