package unnamed;

/** Takes the platform's loudness parameters as they are (the listener's default). */
public final class LoudnessConfig implements LoudnessUpdateListener {
}
