package unnamed;

/** Told the new width, height and mode; IntTripleConsumer calls it with its three values. */
public interface SizeChangeListener {
    void onSizeChanged(int width, int height, int mode);
}
