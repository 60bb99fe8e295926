package unnamed;

public final class CandidateRank implements Comparable {
    public final boolean flagged;
    public final boolean remote;

    public CandidateRank(Format format, int selectionFlags) {
        flagged = (format.flags & 1) != 0;
        remote =
                TrackUtil.matchesRole(selectionFlags, false);
    }

    @Override
    public int compareTo(Object other) {
        CandidateRank otherRank = (CandidateRank) other;
        // Compares remote first. flagged decides only when both ranks agree on remote.
        return OrderingChain.START
                .compareBoolean(remote, otherRank.remote)
                .compareBoolean(flagged, otherRank.flagged)
                .result();
    }
}
