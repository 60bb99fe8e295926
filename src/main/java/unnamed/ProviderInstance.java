package unnamed;

import android.text.style.URLSpan;

/** The span of a rendered link: opens its destination when clicked, under the render's theme and configuration. */
public final class ProviderInstance extends URLSpan {
    public final SubtitleFormat theme;
    public final ConfigValue config;

    public ProviderInstance(SubtitleFormat theme, String destination, ConfigValue config) {
        super(destination);
        this.theme = theme;
        this.config = config;
    }
}
