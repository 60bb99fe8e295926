package unnamed;

/**
 * The fragment that owns the phone tool bar's search views (PhoneToolBar.setSearchViewHost).
 */
public interface ToolbarHost {
    /** The search shown in the tool bar goes on (its status panel was ready). */
    void onSearchResume();

    /** The search shown in the tool bar stops: its info panel and progress go away. */
    void onSearchStop();
}
