package unnamed;

/** A back input that an activity adds to its back-press dispatcher (SupplierAdapter variant 0). */
public class OnBackCallback {
}
