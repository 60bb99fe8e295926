package unnamed;

/**
 * Settings of a SourceStream: the source it reads.
 */
public final class SourceStreamBuilder {
    public InputStreamSource source;
}
