package unnamed;

/** Builds the model loader of one model and data type, with the other loaders at hand. */
public interface Recyclable {
    ModelLoader createLoader(SelectionController factory);
}
