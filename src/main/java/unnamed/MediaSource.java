package unnamed;

import androidx.media3.common.MediaItem;
import java.util.function.Consumer;

/**
 * A source of media: it reports its Timeline to the listeners that prepared it, and (as a
 * PeriodFactory) creates the PlayableSource of each period.
 */
public interface MediaSource extends PeriodFactory {

    MediaItem getMediaItem();

    /** Whether the source always has exactly one window. */
    default boolean isSingleWindow() {
        return true;
    }

    /** The timeline known before preparation, or null. */
    default Timeline getInitialTimeline() {
        return null;
    }

    default boolean canUpdateMediaItem(MediaItem mediaItem) {
        return false;
    }

    default void updateMediaItem(MediaItem mediaItem) {
    }

    /** What the source loads, for reporting its load errors: its media item. */
    default Object getLoadInfo() {
        return getMediaItem();
    }

    /** Starts the source (on the first listener); {@code listener} receives every timeline. */
    void prepareSource(Consumer<Timeline> listener);

    /** Removes {@code listener}; the source stops once no listener is left. */
    void releaseSource(Consumer<Timeline> listener);
}
