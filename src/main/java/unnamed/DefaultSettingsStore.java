/*
 * Final SettingsStore subclass adding no members; it behaves exactly as inherited.
 */
package unnamed;

public final class DefaultSettingsStore extends SettingsStore {
}
