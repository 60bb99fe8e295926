package unnamed;

/**
 * Turns a model (a URL, a URI, a file node) into the request that loads its data, for the models
 * it handles.
 */
public interface ModelLoader {

    boolean handles(Object model);

    LoadRequest buildLoadData(Object model, int width, int height, LoadOptions options);
}
