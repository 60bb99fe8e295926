package unnamed;

/**
 * Base of the stored settings records (DefaultSettingsStore).
 */
public abstract class SettingsStore {
}
