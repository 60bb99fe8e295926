package unnamed;

/** Turns a decoded resource into the resource type a request asked for (a bitmap into a drawable...). */
public interface ResourceTranscoder {
    ResourceCallback wrapResource(ResourceCallback callback, LoadOptions loadOptions);
}
