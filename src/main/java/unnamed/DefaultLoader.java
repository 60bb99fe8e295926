/*
 * A LoaderBase subclass that only forwards its HeaderId; FACTORY holds a shared one.
 */
package unnamed;

public final class DefaultLoader extends LoaderBase {
    public static final HeaderId FACTORY = new HeaderId(21);

    public DefaultLoader(HeaderId factory) {
        super(factory);
    }
}
