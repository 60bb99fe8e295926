package unnamed;

/**
 * One registration of SelectionController's model-loader registry: the model and data classes a
 * factory serves, and the factory that builds the loader (handed the registry, so a loader can
 * build the loaders it delegates to).
 */
public final class LoaderEntry {
    /** Builds a model loader from the registry. */
    public interface Factory {
        ModelLoader create(SelectionController registry);
    }

    public final Class modelClass;
    public final Class dataClass;
    public final Factory factory;

    public LoaderEntry(Class modelClass, Class dataClass, Factory factory) {
        this.modelClass = modelClass;
        this.dataClass = dataClass;
        this.factory = factory;
    }
}
