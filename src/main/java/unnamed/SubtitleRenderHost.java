package unnamed;

/**
 * Holds the subtitle render session of the current track; a new renderer replaces it.
 */
public class SubtitleRenderHost {
    public RenderSession renderSession;
}
