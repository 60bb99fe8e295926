package unnamed;

public final class NtStatusUtils {
    private NtStatusUtils() {
    }

    /** Success and informational statuses: severity bits 00 or 01 (below 0x80000000). */
    public static boolean isSuccess(long status) {
        return (status >>> 30) <= 1;
    }
}
