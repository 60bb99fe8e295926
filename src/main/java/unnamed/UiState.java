package unnamed;

/** The shared UI mode FileContentFragment.resetFlags reads; no present code sets it. */
public final class UiState {
    public static int mode;

    private UiState() {
    }
}
