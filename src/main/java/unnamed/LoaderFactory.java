package unnamed;

/** A model loader factory (see {@link Recyclable}). */
public interface LoaderFactory extends Recyclable {
}
