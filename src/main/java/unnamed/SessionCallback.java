package unnamed;

/**
 * Callback of a media session. Every member has a default, so an implementation overrides only
 * what it handles (NoOpCallback overrides nothing).
 */
public interface SessionCallback {
}
