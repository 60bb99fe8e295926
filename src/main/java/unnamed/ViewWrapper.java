/*
 * WrapperBase subtype that adds nothing beyond passing its config up.
 */
package unnamed;

public final class ViewWrapper extends WrapperBase {
    public ViewWrapper(WrapperConfig modifier) {
        super(modifier);
    }
}
