package unnamed;

/**
 * Base of the wrappers such as {@link ViewWrapper}: it keeps the configuration it was built with.
 */
public abstract class WrapperBase {
    public final WrapperConfig config;

    protected WrapperBase(WrapperConfig config) {
        this.config = config;
    }
}
