package unnamed;

/**
 * Settings an API call is built from (SelectionConfig.createDefault): whether missing features are
 * resolved automatically, and the method key of the call.
 */
public final class SelectionSettings {
    public boolean enabled;
    public int mode;
}
