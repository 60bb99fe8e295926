/*
 * Supplies a CacheResultCallback in one of two ways, chosen by kind.
 */
package unnamed;

public final class ValueSupplier implements Supplier3 {
	public final Object value;
    public final int kind;

	public ValueSupplier(final int kind, final Object value) {
        this.kind = kind;
		this.value = value;
    }
	
	@Override
	public final Object get() {
		final int currentKind = kind;
		final Object obj = value;
		switch (currentKind) {
			// Kind 0 treats value as a Class and creates a new instance through its public
			// no-argument constructor on every call. Any failure is wrapped in
			// IllegalStateException.
			case 0 :
                final Class clazz = (Class) obj;
                try {
                    return (CacheResultCallback) clazz.getConstructor(new Class[0]).newInstance(new Object[0]);
                } catch (Exception exc) {
                    throw new IllegalStateException(exc);
                }
			default :
                // Any other kind returns the stored object itself, cast, on every call.
                return (CacheResultCallback) obj;
		}
    }

}
