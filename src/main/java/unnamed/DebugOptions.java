package unnamed;

/**
 * What a markdown render is configured with, collected before the NodeContext is made: the theme,
 * the span factories, and the helpers that get a default instance when no plugin set one.
 */
public final class DebugOptions {
    public SubtitleFormat format;
    public MediaBufferInfo info;
    public MetadataLoadPolicy loadPolicy;
    public MediaAdapter adapter;
    public ConfigValue config;
    public TextHighlighter transformer;
    public ByteSink sink;
}
