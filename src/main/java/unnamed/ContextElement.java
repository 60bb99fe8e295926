/*
 * Coroutine context element that carries an OpenTelemetry Context under a shared key, delegating
 * lookup, removal and combination to helper methods and passing itself to fold operations.
 */
package unnamed;

public final class ContextElement implements CoroutineElement {

	/**
	 * One shared instance, so every ContextElement reports the same key from getKey.
	 */
	public static final Dispatcher2 KEY = new Dispatcher2(9);
	public final io.opentelemetry.context.Context dispatcher;

	public ContextElement(io.opentelemetry.context.Context entryBuilder) {
		this.dispatcher = entryBuilder;
	}

	@Override
	public final CoroutineContext get(CoroutineKey key) {
		return ParcelWriter.getElement(this, key);
	}

	@Override
	public final CoroutineKey getKey() {
		return KEY;
	}

	@Override
	public final Object fold(Object initial, ValueVisitor operation) {
		return operation.invoke(initial, this);
	}

	@Override
	public final CoroutineContext plus(CoroutineContext context) {
		return CharSequenceUtil.plusContext(this, context);
	}

	@Override
	public final CoroutineElement minusKey(CoroutineKey key) {
		return ParcelWriter.minusElement(this, key);
	}
}
