package unnamed;

/** A hash a TrackRecord keeps (its first and second one); the record only holds it. */
public final class HashValue {
}
