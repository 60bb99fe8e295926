package unnamed;

/** Base of asymmetric key parameters and options: whether the key is the private half. */
public abstract class BaseOption {
    public final boolean isPrivate;

    protected BaseOption(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }
}
