package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * An SVG node that is drawn only when its required features, extensions, formats and languages
 * are supported, and that may refer to another node by href.
 */
public interface ConditionalNode {
    Set getRequiredFeatures();

    void setRequiredFeatures(HashSet requiredFeatures);

    Set getRequiredExtensions();

    void setRequiredExtensions(HashSet requiredExtensions);

    Set getRequiredFormats();

    void setRequiredFormats(HashSet requiredFormats);

    Set getSystemLanguage();

    void setSystemLanguage(HashSet systemLanguage);

    String getHref();

    void setHref(String href);
}
