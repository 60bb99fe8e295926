package unnamed;

/** JSON adapter for {@link String} values. */
public final class StringJsonAdapter extends BuiltInJsonAdapter {
    public StringJsonAdapter() {
        super(String.class, "String");
    }
}
