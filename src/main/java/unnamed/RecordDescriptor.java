package unnamed;

/** The descriptor a TrackRecord is read under; the record only holds it. */
public final class RecordDescriptor {
}
