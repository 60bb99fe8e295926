package unnamed;

/** JSON adapter for {@link Long} values. */
public final class LongJsonAdapter extends BuiltInJsonAdapter {
    public LongJsonAdapter() {
        super(long.class, "Long");
    }
}
