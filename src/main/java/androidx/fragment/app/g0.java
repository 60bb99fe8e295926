package androidx.fragment.app;

/**
 * One pending change of a fragment's view in its container, as the app's effects controller {@link g} keeps it
 * (the library's own SpecialEffectsController.Operation keeps its state private). finalState: 0 removed,
 * 1 visible, 2 gone, 3 invisible.
 */
public final class g0 {
    public final Fragment fragment;
    public final int finalState;
    /** True until the final state has been applied to the fragment's view. */
    public boolean awaitingContainerChanges = true;

    public g0(Fragment fragment, int finalState) {
        this.fragment = fragment;
        this.finalState = finalState;
    }
}
