package unnamed;

/**
 * Key of the marker element a context carries while an undispatched coroutine (UndispatchedTask)
 * may be up the caller chain; AppHelpers.reportToCaller looks for it before walking the frames.
 */
public final class InterceptorKey implements CoroutineKey {
    public static final InterceptorKey KEY = new InterceptorKey();

    private InterceptorKey() {
    }
}
