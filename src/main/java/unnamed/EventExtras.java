package unnamed;

/** What a relayed media event carries besides its window and period. */
public class EventExtras {
}
