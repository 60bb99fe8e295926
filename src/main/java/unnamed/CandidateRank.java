/*
 * Ranks format candidates by two flags. remote is true when the renderer support flags report the
 * format as handled, and flagged is true when the format's selection flags include bit 1, the
 * default-selection flag.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.RendererCapabilities;
import com.google.common.collect.ComparisonChain;

public final class CandidateRank implements Comparable {
    public final boolean flagged;
    public final boolean remote;

    public CandidateRank(Format format, int selectionFlags) {
        flagged = (format.selectionFlags & 1) != 0;
        remote =
                RendererCapabilities.isFormatSupported(selectionFlags, false);
    }

    @Override
    public int compareTo(Object other) {
        CandidateRank otherRank = (CandidateRank) other;
        // compareFalseFirst orders false before true, so a handled format ranks above an unhandled
        // one, and flagged only decides ties.
        return ComparisonChain.start()
                .compareFalseFirst(remote, otherRank.remote)
                .compareFalseFirst(flagged, otherRank.flagged)
                .result();
    }
}
