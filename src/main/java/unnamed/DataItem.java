package unnamed;

/** An item that carries one value (ValueMapper's default kind wraps it in a one-element list). */
public abstract class DataItem {
    public Object value;
}
