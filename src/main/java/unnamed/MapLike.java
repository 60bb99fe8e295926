package unnamed;

/** A map-like wrapper kind of MapBase; DelegatingWrapper wraps one and shares its session. */
public interface MapLike {
}
