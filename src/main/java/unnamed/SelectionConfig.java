/*
 * Holds selection settings with a feature array and a count, plus a factory for default settings.
 */
package unnamed;

public final class SelectionConfig {
    public final boolean enabled;
    public final SelectionSettings settings;
    public final ApiFeature[] entries;
    public final int count;

    public SelectionConfig(final SelectionSettings settings, final ApiFeature[] array, final boolean b, final int count) {
        // enabled requires both a non-null array and b; a null array leaves it false whatever b
        // is.
        this.settings = settings; this.entries = array; this.enabled = (array != null && b); this.count = count;
    }

    /**
     * The default settings are enabled with mode 0.
     */
    public static SelectionSettings createDefault() {
        final SelectionSettings s = new SelectionSettings(); s.enabled = true; s.mode = 0; return s;
    }
}
