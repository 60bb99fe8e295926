package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * The provider factory used when the installed WebView has no support library glue: it offers no
 * features, and asking it for a provider or the statics fails.
 */
public final class FallbackProviderFactory implements WebViewProviderFactory {
    private static final String UNSUPPORTED =
            "This method is not supported by the current version of the framework and the current WebView APK";

    public final int kind;

    public FallbackProviderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        throw new UnsupportedOperationException(UNSUPPORTED);
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        throw new UnsupportedOperationException(UNSUPPORTED);
    }

    @Override
    public String[] getFeatures() {
        return new String[0];
    }
}
