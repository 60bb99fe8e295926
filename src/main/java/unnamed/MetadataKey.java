package unnamed;

/** Name of a value attached to a rendered node (an image's destination, size ...); compared by identity. */
public final class MetadataKey {
    public final String name;

    public MetadataKey(String name) {
        this.name = name;
    }

    /** This key's value in props, or null when it is not set. */
    public Object read(RenderProperties props) {
        return props.get(this);
    }

    @Override
    public String toString() {
        return "MetadataKey{name='" + name + "'}";
    }
}
