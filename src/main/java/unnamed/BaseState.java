package unnamed;

/**
 * Base of the saved state records (SessionState).
 */
public abstract class BaseState {
}
