/*
 * Base class for a context element identified by a fixed key. Lookup, combining with another
 * context and key removal are handed to ParcelWriter helpers. fold applies the operation exactly
 * once, to the initial value and this element.
 */
package unnamed;

public abstract class AbstractContextElement implements CoroutineElement {
    public final CoroutineKey key;

    public AbstractContextElement(CoroutineKey key) {
        this.key = key;
    }

    @Override
    public CoroutineContext get(CoroutineKey key) {
        return ParcelWriter.elementFor(this, key);
    }

    @Override
    public final CoroutineKey getKey() {
        return this.key;
    }

    @Override
    public final Object fold(Object initial, ValueVisitor operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return ParcelWriter.plusElement(this, context);
    }

    @Override
    public CoroutineElement minusKey(CoroutineKey key) {
        return ParcelWriter.minusElementKey(this, key);
    }
}
