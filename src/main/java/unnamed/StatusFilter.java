package unnamed;

/** Tells which statuses of a response count as an answer to its request; others are errors. */
public interface StatusFilter {
    /** Success and informational statuses. */
    StatusFilter DEFAULT = NtStatusUtils::isSuccess;

    boolean accepts(long status);
}
