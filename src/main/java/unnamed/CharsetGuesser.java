package unnamed;

import android.icu.text.CharsetDetector;
import android.icu.text.CharsetMatch;

import java.util.Optional;

/** The platform's statistical charset detection, for text that is neither a BOM form nor UTF-8. */
public final class CharsetGuesser {
    private CharsetGuesser() {
    }

    /** The best-matching charset name, or empty when nothing matches. */
    public static Optional<String> guess(byte[] data) {
        CharsetDetector detector = new CharsetDetector();
        detector.setText(data);
        CharsetMatch match = detector.detect();
        return Optional.ofNullable(match == null ? null : match.getName());
    }
}
