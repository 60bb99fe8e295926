/*
 * Abstract SortedCallback request whose constructor only forwards cancelMeansCancel to
 * BaseRequest.
 */
package unnamed;

public abstract class BaseSortedCallback extends BaseRequest implements SortedCallback {
    public BaseSortedCallback(boolean cancelMeansCancel) {
        super(cancelMeansCancel);
    }
}
