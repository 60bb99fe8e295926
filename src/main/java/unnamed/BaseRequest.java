package unnamed;

/** Base of asymmetric key parameters: whether the key is the private half. */
public abstract class BaseRequest {
    public final boolean isPrivate;

    protected BaseRequest(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }
}
