package unnamed;

/** JSON adapter for {@link java.util.List} values. */
public final class ListJsonAdapter extends BuiltInJsonAdapter {
    public ListJsonAdapter() {
        super(java.util.List.class, "List");
    }
}
