package unnamed;

/** Per-instance state of a record cipher; its monitor orders key use across threads. */
public final class CipherState {
}
