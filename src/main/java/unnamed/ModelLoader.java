package unnamed;

/**
 * Turns a model (a URL, a URI, a file node) into the request that loads its data, for the models
 * it handles.
 */
public interface ModelLoader {

    /** Whether this loader can load model; implementers give it under one of the two names. */
    default boolean handles(Object model) {
        return canHandle(model);
    }

    default boolean canHandle(Object model) {
        return handles(model);
    }

    LoadRequest buildLoadData(Object model, int width, int height, LoadOptions options);
}
