package unnamed;

/** Passes the entry that equals the event set it was built for. */
public final class ErrorEventBuilder implements EntryFilter {
    public final EventSet eventSet;

    public ErrorEventBuilder(EventSet eventSet) {
        this.eventSet = eventSet;
    }

    @Override
    public boolean apply(Object entry) {
        return eventSet.equals(entry);
    }
}
