package unnamed;

/** Converts a seek time in microseconds to the format's own search target (e.g. a sample index). */
public interface SeekParams {
    long toTarget(long timeUs);
}
