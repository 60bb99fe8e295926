/*
 * Supplier that returns, on every invoke, the list it was constructed with.
 */
package unnamed;

import java.util.List;

public final class ConstantListSupplier implements Supplier4 {
	public final List items;

	public ConstantListSupplier(List list) {
		this.items = list;
	}

	@Override // unnamed.Supplier4
	public final Object invoke() {
		return this.items;
	}
}
