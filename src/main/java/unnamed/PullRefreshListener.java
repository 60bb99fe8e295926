package unnamed;

/** Takes the menu and bottom-bar button clicks of a screen, each as a MessageText whose kind is the view id. */
public interface PullRefreshListener {
    void onResult(MessageText event);
}
