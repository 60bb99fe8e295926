package unnamed;

/** One literal sub-table of a SlotTable: 0x300 probabilities (a plain and a matched bit tree). */
public final class Slot {
    public final SlotTable owner;
    public final short[] probs = new short[0x300];

    public Slot(SlotTable owner) {
        this.owner = owner;
    }
}
