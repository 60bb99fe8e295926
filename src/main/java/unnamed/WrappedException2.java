/*
 * BaseError subclass that only passes the given throwable to its superclass.
 */
package unnamed;

public final class WrappedException2 extends BaseError {
    
    public WrappedException2(Throwable e) {
        super(e);
    }
}
