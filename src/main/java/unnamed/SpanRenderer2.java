package unnamed;

/** Renders one kind of span into a FileItemBinding (registered per span class in a HandlerRegistry). */
public interface SpanRenderer2 {
    void render(FileItemBinding binding, SpanInfo span);
}
