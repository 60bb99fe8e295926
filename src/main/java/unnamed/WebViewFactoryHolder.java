/*
 * Resolves one WebViewProviderFactory when the class initializes: the support-library
 * InvocationHandler is cast to the boundary interface and wrapped in a WebViewBoundaryAdapter.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public abstract class WebViewFactoryHolder {
    public static final WebViewProviderFactory FACTORY;

    static {
        WebViewProviderFactory factory;
        try {
            InvocationHandler handler = AppContextHolder.loadSupportLibFactory();
            factory = new WebViewBoundaryAdapter((WebViewProviderFactoryBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderFactoryBoundaryInterface.class, handler));
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Log2.logError(e);
            factory = null;
        } catch (ClassNotFoundException ignored) {
            factory = new FallbackProviderFactory(0);
        }

        FACTORY = factory;
    }
}
