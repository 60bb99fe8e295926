package unnamed;

/** Hears a confirmed single tap on a zoom view. */
public interface OnSingleTapListener {
    void onSingleTap();
}
