package unnamed;

import android.os.Bundle;

/**
 * The parameters of a library request: its extras and whether recent, offline or suggested items
 * were asked for. The keys follow the field order of media3's library parameters.
 */
public final class FrameMetadata {
    public static final String KEY_EXTRAS = "0";
    public static final String KEY_FIRST_FLAG = "1";
    public static final String KEY_SECOND_FLAG = "2";
    public static final String KEY_THIRD_FLAG = "3";

    public final Bundle extras;
    /** Recent items. */
    public final boolean firstFlag;
    /** Offline items. */
    public final boolean secondFlag;
    /** Suggested items. */
    public final boolean thirdFlag;

    public FrameMetadata(Bundle extras, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        this.extras = extras;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
    }
}
