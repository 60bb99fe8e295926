package unnamed;

/**
 * The engine object a {@link ProviderService2} hands out: one new instance per request.
 */
public final class ServiceEngine {

    public ServiceEngine() {
    }
}
