package unnamed;

/** A zero-thickness guide widget; an anchor on it also accepts the guide's centre types (8 and 9). */
public interface Guideline {
}
