package unnamed;

import java.util.Comparator;

/** Orders subtitle files found beside a video: exact-name matches first, then by file name (case ignored). */
public final class SubtitleCandidateComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        CachedFile first = (CachedFile) a;
        CachedFile second = (CachedFile) b;
        if (first.metadata.exact != second.metadata.exact) {
            return first.metadata.exact ? -1 : 1;
        }
        return String.CASE_INSENSITIVE_ORDER.compare(first.file.getName(), second.file.getName());
    }
}
