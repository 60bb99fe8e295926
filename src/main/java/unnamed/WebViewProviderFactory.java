/*
 * Supplies a provider boundary object for each WebView, the shared statics boundary, and a
 * feature-name array.
 */
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface WebViewProviderFactory {
    
    WebViewProviderBoundaryInterface createWebView(WebView webView);
    
    StaticsBoundaryInterface getStatics();
    
    String[] getFeatures();
}
