package unnamed;

/**
 * One entry of the saved-state store ({@link OrderedCache}); its bundle is saved under its key.
 */
public interface StateEntry extends BundleProvider {
}
