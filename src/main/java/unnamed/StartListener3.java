package unnamed;

/**
 * A list page's RxBus receiver; kind picks the step.
 * 7: PhoneContentFragment, a changed sort order redraws the column headers' sort arrows.
 */
public final class StartListener3 implements EventCallback {
    public final int kind;
    public final PhoneContentFragment fragment;

    public StartListener3(int kind, PhoneContentFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onEvent(Object event) {
        if (kind == 7 && !fragment.isDestroyed) {
            fragment.setupColumnHeaders();
        }
    }
}
