package unnamed;

/** JSON adapter for {@link Short} values. */
public final class ShortJsonAdapter extends BuiltInJsonAdapter {
    public ShortJsonAdapter() {
        super(short.class, "Short");
    }
}
