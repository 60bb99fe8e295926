package unnamed;

import android.text.Spanned;
import android.widget.TextView;

/**
 * A markdown plugin: it configures the parser builder, the node renderers and the span factories,
 * and is told when a document was parsed and around setting the rendered text. Each step does
 * nothing unless the plugin overrides it.
 */
public interface Plugin {
    default void applyTaskCallback(TaskCallback parserBuilder) {
    }

    default void registerHandlers(HandlerRegistry renderers) {
    }

    default void applyBoundary(WebViewBoundaryAdapter spanFactories) {
    }

    default void afterParse() {
    }

    default void beforeSetText(TextView view, Spanned text) {
    }

    default void afterSetText(TextView view) {
    }
}
