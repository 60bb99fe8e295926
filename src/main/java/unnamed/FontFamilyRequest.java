package unnamed;

import java.util.List;

/**
 * A font family fetched from a font provider: its queries in order, the fetch strategy and the
 * timeout in milliseconds.
 */
public final class FontFamilyRequest implements FontFamilyResult {
    public final List<FontQueryEntry> queries;
    public final int fetchStrategy;
    public final int timeoutMs;
    public final String variationSettings;

    public FontFamilyRequest(List<FontQueryEntry> queries, int fetchStrategy, int timeoutMs, String variationSettings) {
        this.queries = queries;
        this.fetchStrategy = fetchStrategy;
        this.timeoutMs = timeoutMs;
        this.variationSettings = variationSettings;
    }
}
