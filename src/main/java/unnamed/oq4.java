package unnamed;

/** A one-value holder; WrappedStreamHandler kind 12 starts it at rx.d. */
public final class oq4 {
    public Object a;
}
