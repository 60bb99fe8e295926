/*
 * Empty SessionCallback, so it does only what the interface's default methods do.
 */
package unnamed;

public final class NoOpCallback implements SessionCallback {}
