package unnamed;

/** Base of the adapters; FallbackAdapter keeps its behaviour unchanged. */
public abstract class AdapterBase {
}
