/*
 * Kotlin function reference that takes a Throwable, passes it to the receiver's handleFailure and
 * returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ErrorHandlerAdapter extends FunctionReferenceImpl implements Function1 {
	public ErrorHandlerAdapter(int arity, Object receiver, Class<?> owner, String name, String signature, int flags) {
		super(arity, receiver, owner, name, signature, flags);
	}

	@Override
	public final Object invoke(Object o) {
		// The argument must be a Throwable and the receiver an AbstractJobNode, or invoke throws
		// ClassCastException.
		Throwable error = (Throwable) o;
		((AbstractJobNode) this.receiver).handleFailure(error);
		return Unit.INSTANCE;
	}
}
