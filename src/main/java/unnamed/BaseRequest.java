package unnamed;

/** Base of asymmetric key parameters: whether the key is the private half. */
public abstract class BaseRequest extends BaseOption {

    protected BaseRequest(boolean isPrivate) {
        super(isPrivate);
    }
}
