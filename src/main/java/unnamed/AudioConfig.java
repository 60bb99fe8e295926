package unnamed;

/**
 * The fields that the audio-specific config readers fill in; -1 (and 0 channels) until read.
 */
public final class AudioConfig {
    public int audioObjectType = -1;
    public int channelCount;
}
