/*
 * Iterator whose values come from computeNext and are cached in nextValue until next takes them.
 */
package unnamed;

public abstract class ComputedIterator extends AbstractIteratorBase {
	public Object nextValue;
	public int state = 2;

	public ComputedIterator() {
		super(0);
	}

	/**
	 * checkCondition rejects a call made while computeNext is running (state 4). Ordinal 0 returns
	 * true at once and ordinal 2 returns false; otherwise computeNext runs, and its value counts
	 * unless it set state 3.
	 */
	@Override
	public final boolean hasNext() {
		AppUtils2.checkCondition(this.state != 4);
		final int index = StringUtil.ordinalOf(this.state);
		if (index != 0) {
			if (index != 2) {
				this.state = 4;
				this.nextValue = this.computeNext();
				if (this.state != 3) {
					this.state = 1;
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Clears nextValue and resets the state to 2, so the following hasNext computes a fresh value.
	 */
	@Override
	public final Object next() {
		if (this.hasNext()) {
			this.state = 2;
			final Object nextValue = this.nextValue;
			this.nextValue = null;
			return nextValue;
		}
		CodecFilter.throwNoSuchElement();
		return null;
	}

	public abstract Object computeNext();
}
