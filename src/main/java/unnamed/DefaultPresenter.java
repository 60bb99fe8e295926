/*
 * Empty final subclass of BaseError that adds no members of its own.
 */
package unnamed;

public final class DefaultPresenter extends BaseError
{
}
