package unnamed;

/** A view that shows a value posted on the event bus. */
public interface ValueView {
    void applyValue(Object value);
}
