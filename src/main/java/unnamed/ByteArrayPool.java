/*
 * PoolAdapter for byte arrays: creates them at the requested size, measures them by length,
 * reports a single slot and tags itself ByteArrayPool.
 */
package unnamed;

public final class ByteArrayPool implements PoolAdapter {
	@Override
	public final int getMaxSlots() {
		return 1;
	}

	@Override
	public final int sizeOf(final Object o) {
		return ((byte[]) o).length;
	}

	@Override
	public final String getTag() {
		return "ByteArrayPool";
	}

	@Override
	public final Object newArray(int magnitude) {
		return new byte[magnitude];
	}
}
