package unnamed;

/**
 * A fragment launch waiting for its result (the library's LaunchedFragmentInfo): the launching
 * fragment's internal id (who) and the request code. SavedStateCreator kind 2 reads it from a Parcel.
 */
public final class Pair2 {
    public String who;
    public int requestCode;

    public Pair2() {
    }

    public Pair2(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
