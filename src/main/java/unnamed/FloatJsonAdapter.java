package unnamed;

/** JSON adapter for {@link Float} values. */
public final class FloatJsonAdapter extends BuiltInJsonAdapter {
    public FloatJsonAdapter() {
        super(float.class, "Float");
    }
}
