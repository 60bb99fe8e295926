/*
 * Final subclass of ExtractorState that declares no members of its own.
 */
package unnamed;

public final class DefaultBase extends ExtractorState {
}
