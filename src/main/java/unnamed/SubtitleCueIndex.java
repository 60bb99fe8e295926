package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subtitle cues sorted by start time, with maxEndMs[i] the largest end among cues 0..i, so a
 * lookup by position can binary-search both the starts and the ends.
 */
public final class SubtitleCueIndex {
    public static final SubtitleCueIndex EMPTY = new SubtitleCueIndex(Collections.emptyList());

    public final List cues;
    public final long[] maxEndMs;

    public SubtitleCueIndex(List source) {
        ArrayList sorted = new ArrayList<>(source);
        sorted.sort((a, b) -> Long.compare(((SubtitleCue) a).startMs, ((SubtitleCue) b).startMs));
        cues = Collections.unmodifiableList(sorted);
        maxEndMs = new long[sorted.size()];
        long max = Long.MIN_VALUE;
        for (int i = 0; i < sorted.size(); i++) {
            max = Math.max(max, ((SubtitleCue) sorted.get(i)).endMs);
            maxEndMs[i] = max;
        }
    }
}
