package unnamed;

/** The credential that goes with a key's bytes (see KeyMaterial). */
public interface Credential {
}
