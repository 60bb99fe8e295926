/*
 * Subclass of BaseError that adds no fields or behaviour.
 */
package unnamed;

public final class EmptyStatusException extends BaseError {
}
