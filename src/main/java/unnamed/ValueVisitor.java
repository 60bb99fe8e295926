package unnamed;

/**
 * A function of two arguments.
 */
public interface ValueVisitor {

    Object invoke(Object first, Object second);
}
