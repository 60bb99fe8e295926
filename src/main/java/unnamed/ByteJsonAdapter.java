package unnamed;

/** JSON adapter for {@link Byte} values. */
public final class ByteJsonAdapter extends BuiltInJsonAdapter {
    public ByteJsonAdapter() {
        super(byte.class, "Byte");
    }
}
