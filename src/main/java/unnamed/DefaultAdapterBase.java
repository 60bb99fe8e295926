/*
 * Final subtype of BaseError that adds no members.
 */
package unnamed;

public final class DefaultAdapterBase extends BaseError {
}
