package unnamed;

/** The app's ComponentActivity copy, as far as its back handling is reached: its back-press dispatcher. */
public class lh0 {
    public final BackPressDispatcher onBackPressedDispatcher = new BackPressDispatcher();

    public BackPressDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }
}
