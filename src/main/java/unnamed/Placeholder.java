/*
 * A BaseError subtype with no members of its own.
 */
package unnamed;

public final class Placeholder extends BaseError {
}
