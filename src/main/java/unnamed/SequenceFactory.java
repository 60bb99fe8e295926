/*
 * Singleton function that builds a SemaphoreSegment from a Number narrowed with longValue and the
 * segment passed second, always with 0 as the third argument.
 */
package unnamed;

public final class SequenceFactory extends AbstractLambda implements ValueVisitor {
    public static final SequenceFactory INSTANCE = new SequenceFactory();

    @Override // unnamed.ValueVisitor
    public final Object invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        SemaphoreSegment permitSegment = (SemaphoreSegment) obj2;
        int spinCycles = SemaphoreConfig.MAX_SPIN_CYCLES;
        return new SemaphoreSegment(longValue, permitSegment, 0);
    }
}
