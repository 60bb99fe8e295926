package unnamed;

/**
 * Holds the subtitle parser lookup that decides, per format, whether a subtitle extractor can be
 * built and which parser it uses.
 */
public final class SubtitleLookupFactory {
    public final be3 lookup;

    public SubtitleLookupFactory(be3 lookup) {
        this.lookup = lookup;
    }
}
