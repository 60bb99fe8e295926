/*
 * A provider service entry whose newInstance builds its engine directly, not through the default
 * reflective creation from className.
 */
package unnamed;

import java.security.Provider;
import java.util.List;
import java.util.Map;

public final class ProviderService2 extends Provider.Service {

    public ProviderService2(Provider provider, String type, String algorithm, String className, List<String> aliases, Map<String, String> attributes) {
        super(provider, type, algorithm, className, aliases, attributes);
    }

    /**
     * Each call creates a new ServiceEngine, and ctrParamObj is ignored.
     */
    @Override
    public final Object newInstance(Object ctrParamObj) {
        return new ServiceEngine();
    }
}
