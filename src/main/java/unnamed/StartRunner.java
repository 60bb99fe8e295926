package unnamed;

/**
 * A list page's handler of the tool bar's view-mode switch (kind 4): the IntHolder2 the tool bar
 * posts carries the chosen mode, which the page stores for its folder and applies
 * (PhoneContentFragment.setViewMode).
 */
public final class StartRunner implements EventCallback {
    public final int kind;
    public final PhoneContentFragment fragment;

    public StartRunner(int kind, PhoneContentFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public void onEvent(Object event) {
        if (event instanceof IntHolder2) {
            fragment.setViewMode(((IntHolder2) event).value);
        }
    }
}
