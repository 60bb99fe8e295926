package unnamed;

/** Hears the start, end and cancel of a view's property animation. */
public interface AnimationCallback {
    void onStart();

    void onEnd();

    void onCancel();
}
