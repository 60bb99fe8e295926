/*
 * Interface for a unit of work run through execute, with a shared TypedDispatcher constructed with
 * the argument 11.
 */
package unnamed;

public interface Job {
    public static final TypedDispatcher SHARED_POOL = new TypedDispatcher(11);

    public abstract void execute();
}
