package unnamed;

/** JSON adapter for {@link Integer} values. */
public final class IntJsonAdapter extends BuiltInJsonAdapter {
    public IntJsonAdapter() {
        super(int.class, "Integer");
    }
}
