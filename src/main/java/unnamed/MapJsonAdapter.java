package unnamed;

/** JSON adapter for {@link java.util.Map} values. */
public final class MapJsonAdapter extends BuiltInJsonAdapter {
    public MapJsonAdapter() {
        super(java.util.Map.class, "Map");
    }
}
