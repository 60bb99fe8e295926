package unnamed;

/** Runs a session's list loader for a controller's request, falling back when the loader has no answer. */
public final class ListLoaderSupport {
    private ListLoaderSupport() {
    }

    public static Object loadOrFallback(CallbackDispatcher session, ControllerInfo controller, int sequence,
            ListLoader loader, FallbackLoadTask fallback) {
        Object result = loader.load(session, controller, sequence);
        return result != null ? result : fallback.load(session, controller, sequence);
    }
}
