package unnamed;

/** Turns a decoded resource into another resource type (e.g. a GIF drawable into its bytes). */
public interface ResourceConverter {
    ResourceCallback wrapBuffer(ResourceCallback resource, LoadOptions options);
}
