/*
 * Mutable holder pairing a settings store with a timestamp.
 */
package unnamed;

public final class SessionState extends BaseState {
  public DefaultSettingsStore session;
  public Long timestamp;
}
