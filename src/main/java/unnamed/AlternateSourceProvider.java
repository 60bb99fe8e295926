package unnamed;

import java.util.ArrayList;

/** Offers another source for media that failed to play (for example a second copy), tried once per retry. */
public interface AlternateSourceProvider {
    /** The alternate source for source, or null/empty when there is none. */
    String resolveAlternateSource(String source);

    /** External subtitles (ExternalSubtitle) for the alternate source, or null. */
    ArrayList findSubtitles(String alternateSource);

    /** Told the alternate that was tried (null if resolving failed) and whether playback switched to it. */
    void reportResult(String alternateSource, boolean switched);
}
