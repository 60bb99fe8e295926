/*
 * Builds a table with 1 << (tableCursor5 + startIndex5) slots, for example 3 and 2 give 32, each
 * constructed with this table.
 */
package unnamed;

public final class SlotTable extends TableBase {
	public final BlockDecoder owner;
	public final Slot[] slots;

	public SlotTable(BlockDecoder owner, int tableCursor5, int startIndex5) {
		super(tableCursor5, startIndex5);
		this.owner = owner;
		this.slots = new Slot[1 << tableCursor5 + startIndex5];
		int idx = 0;
		while (idx < this.slots.length) {
			this.slots[idx] = new Slot(this);
			idx++;
		}
	}
}
