/*
 * Declares priority, availability and resolution lookups keyed by a media Format, plus one shared
 * default ClientOptions, implicitly static and final.
 */
package unnamed;

import androidx.media3.common.Format;

public interface ResourceLookup {
    int getPriority(Format format);

    boolean isAvailable(Format format);

    ResolvedSource resolve(Format format);

    ClientOptions DEFAULT = new ClientOptions();
}
