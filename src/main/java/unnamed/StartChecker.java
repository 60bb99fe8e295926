package unnamed;

/**
 * A list page's RxBus receiver; kind picks the step.
 * 6: PhoneContentFragment, an Event asking for a refresh (a folder was created from a dialog)
 * lists the folder again.
 */
public final class StartChecker implements EventCallback {
    public final int kind;
    public final PhoneContentFragment fragment;

    public StartChecker(int kind, PhoneContentFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onEvent(Object event) {
        if (kind == 6 && event instanceof Event && ((Event) event).refresh && !fragment.isDestroyed) {
            fragment.refreshContent();
        }
    }
}
