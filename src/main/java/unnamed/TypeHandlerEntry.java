package unnamed;

/** A data type and the encoder registered for it. */
public final class TypeHandlerEntry {
    public final Class type;
    public final FileEncoder handler;

    public TypeHandlerEntry(Class type, FileEncoder handler) {
        this.type = type;
        this.handler = handler;
    }
}
