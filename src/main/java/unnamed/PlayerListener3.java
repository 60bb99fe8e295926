package unnamed;

import androidx.media3.common.VideoSize;
/**
 * Every callback defaults to a no-op, so implementers override only what they need.
 */
public interface PlayerListener3 {
	EmptyCallback NO_OP = new EmptyCallback();

	default void onError(VideoSize videoSize) {
	}

	default void onReady() {
	}

	default void onBuffering() {
	}

	default void onTracksChanged(ContextualException exception) {
	}

	default void onCompleted() {
	}
}
