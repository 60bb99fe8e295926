package unnamed;

/** Hears its dialog being dismissed. */
public interface DialogCallbacks {
    void onDialogDismissed();
}
