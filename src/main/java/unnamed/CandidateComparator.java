/*
 * Orders candidates for sorting: kind 0 compares UrlCandidate values by their int host field, then
 * by mAvailableAuthorities; any other kind compares SubtitleCandidate file names, ignoring case.
 */
package unnamed;

import java.util.Comparator;

/**
 * Kind 0 orders base URLs by priority, then service location. Kind 2 orders subtitle files by
 * file name, case-insensitively.
 */
public final class CandidateComparator implements Comparator<Object> {
    public final int kind;

    public CandidateComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        if (kind == 0) {
            UrlCandidate a = (UrlCandidate) left;
            UrlCandidate b = (UrlCandidate) right;
            int byPriority = Integer.compare(a.host, b.host);
            return byPriority != 0 ? byPriority : a.mAvailableAuthorities.compareTo(b.mAvailableAuthorities);
        }
        SubtitleCandidate a = (SubtitleCandidate) left;
        SubtitleCandidate b = (SubtitleCandidate) right;
        // String.valueOf turns a null fileName into the text "null" rather than throwing, so it
        // sorts among names starting with n.
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.fileName), String.valueOf(b.fileName));
    }
}
