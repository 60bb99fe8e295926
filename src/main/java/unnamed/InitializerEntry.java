package unnamed;

/**
 * A view model class that a view model factory can create.
 */
public final class InitializerEntry {

    public final Class clazz;

    public InitializerEntry(Class clazz) {
        this.clazz = clazz;
    }
}
