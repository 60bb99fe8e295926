package unnamed;

/**
 * TV: puts the status bar fragment into its paused (paste) state.
 */
public final class PauseRunnable implements Runnable {
    public final int kind;
    public final TelevisionMainFragment host;

    public PauseRunnable(int kind, TelevisionMainFragment host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        SearchStateFragment state = host.searchStateFragment;
        if (state != null) {
            state.pause();
        }
    }
}
