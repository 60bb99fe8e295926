package unnamed;

/**
 * A settable future's completion listener; kind selects what it does with target:
 * 21 passes the failure and the result to an ErrorCallback2.
 */
public final class ListenerAdapter extends ListenerEntry {
    public final int kind;
    public final Object target;

    public ListenerAdapter(int kind, Object target) {
        super(null, null);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompleted(Exception failure, Object result, DialogBuilder queue) {
        switch (kind) {
            case 21:
                ((ErrorCallback2) target).onError2(failure, result);
                return;
            default:
                throw new IllegalStateException("Unknown listener kind " + kind);
        }
    }
}
