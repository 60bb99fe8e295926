package unnamed;

/** JSON adapter for {@link Double} values. */
public final class DoubleJsonAdapter extends BuiltInJsonAdapter {
    public DoubleJsonAdapter() {
        super(double.class, "Double");
    }
}
