package unnamed;

/** Marks a small mutable value holder that callers read and write directly. */
public interface DataHolder {
}
