/*
 * Mutable record of one media timeline window: its media item, manifest, live settings, start
 * times, duration, default position and the range of period indices it covers. setWindow
 * overwrites every field so one instance can be refilled for each window. A fresh instance starts
 * with a placeholder uid and media item. equals compares all fifteen instance fields, and hashCode
 * folds the same fields, so equal windows hash alike.
 */
package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaItem.LiveConfiguration;
import android.net.Uri;

import java.util.Objects;

public final class TimelineWindow {
    public Object manifest;
    public boolean isSeekable;
    public boolean isDynamic;
    public LiveConfiguration liveConfiguration;
    public boolean isPlaceholder;
    public long presentationStartTimeMs;
    public long windowStartTimeMs;
    public long positionInFirstPeriodUs;
    public long defaultPositionUs;
    public long windowDurationUs;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
    public long periodOffsetUs;
    /**
     * The placeholder defaults keep uid and mediaItem non-null, which hashCode needs because it
     * calls hashCode on both directly.
     */
    public Object uid = PLACEHOLDER_ID;
    public MediaItem mediaItem = PLACEHOLDER_WINDOW;
    /**
     * Plain Objects, so each equals only itself.
     */
    public static final Object PLACEHOLDER_ID = new Object();
    public static final Object PLACEHOLDER_OBJECT = new Object();
    public static final MediaItem PLACEHOLDER_WINDOW;
    // Bundle keys: the indices 1 to 13 written in base 36
    public static final String FIELD_KEY_1;
    public static final String FIELD_KEY_2;
    public static final String FIELD_KEY_3;
    public static final String FIELD_KEY_4;
    public static final String FIELD_KEY_5;
    public static final String FIELD_KEY_6;
    public static final String FIELD_KEY_7;
    public static final String FIELD_KEY_8;
    public static final String FIELD_KEY_9;
    public static final String FIELD_KEY_10;
    public static final String FIELD_KEY_11;
    public static final String FIELD_KEY_12;
    public static final String FIELD_KEY_13;

    static {
        MediaItem.Builder builder = new MediaItem.Builder();
        // The placeholder item has a fixed media id and the empty Uri.
        builder.setMediaId("androidx.media3.common.Timeline");
        builder.setUri(Uri.EMPTY);
        PLACEHOLDER_WINDOW = builder.build();
        // For example, 1 becomes "1", 10 becomes "a" and 13 becomes "d", so each key is a single
        // character.
        FIELD_KEY_1 = Integer.toString(1, 36);
        FIELD_KEY_2 = Integer.toString(2, 36);
        FIELD_KEY_3 = Integer.toString(3, 36);
        FIELD_KEY_4 = Integer.toString(4, 36);
        FIELD_KEY_5 = Integer.toString(5, 36);
        FIELD_KEY_6 = Integer.toString(6, 36);
        FIELD_KEY_7 = Integer.toString(7, 36);
        FIELD_KEY_8 = Integer.toString(8, 36);
        FIELD_KEY_9 = Integer.toString(9, 36);
        FIELD_KEY_10 = Integer.toString(10, 36);
        FIELD_KEY_11 = Integer.toString(11, 36);
        FIELD_KEY_12 = Integer.toString(12, 36);
        FIELD_KEY_13 = Integer.toString(13, 36);
    }

    /**
     * False until a live configuration is set; setWindow may set it back to null.
     */
    public final boolean hasLiveConfiguration() {
        return this.liveConfiguration != null;
    }

    /**
     * Overwrites every field, so nothing from the previous window survives, and always clears
     * isPlaceholder. liveConfiguration may be null.
     */
    public final void setWindow(Object obj, MediaItem mediaItem, Object obj2, long windowStartTimeMs, long j, long j2, boolean z, boolean z2, LiveConfiguration liveConfiguration, long j3, long j4, int i, int i2, long j5) {
        this.uid = obj;
        // A null media item is replaced by the placeholder, which keeps mediaItem non-null for
        // hashCode.
        this.mediaItem = mediaItem != null ? mediaItem : PLACEHOLDER_WINDOW;
        if (mediaItem != null) {
            MediaItem.LocalConfiguration properties = mediaItem.localConfiguration;
        }
        this.manifest = obj2;
        this.windowStartTimeMs = windowStartTimeMs;
        this.positionInFirstPeriodUs = j;
        this.defaultPositionUs = j3;
        this.isSeekable = z;
        this.isDynamic = z2;
        this.liveConfiguration = liveConfiguration;
        this.presentationStartTimeMs = j3;
        this.windowDurationUs = j4;
        this.firstPeriodIndex = i;
        this.lastPeriodIndex = i2;
        this.periodOffsetUs = j5;
        this.isPlaceholder = false;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class rather than instanceof.
        if (obj == null || TimelineWindow.class != obj.getClass()) {
            return false;
        }
        TimelineWindow timelineWindow = (TimelineWindow) obj;
        // Object fields use Objects.equals, so two nulls are equal; primitives compare by value.
        return Objects.equals(this.uid, timelineWindow.uid) && Objects.equals(this.mediaItem, timelineWindow.mediaItem) && Objects.equals(this.manifest, timelineWindow.manifest) && Objects.equals(this.liveConfiguration, timelineWindow.liveConfiguration) && this.windowStartTimeMs == timelineWindow.windowStartTimeMs && this.positionInFirstPeriodUs == timelineWindow.positionInFirstPeriodUs && this.defaultPositionUs == timelineWindow.defaultPositionUs && this.isSeekable == timelineWindow.isSeekable && this.isDynamic == timelineWindow.isDynamic && this.isPlaceholder == timelineWindow.isPlaceholder && this.presentationStartTimeMs == timelineWindow.presentationStartTimeMs && this.windowDurationUs == timelineWindow.windowDurationUs && this.firstPeriodIndex == timelineWindow.firstPeriodIndex && this.lastPeriodIndex == timelineWindow.lastPeriodIndex && this.periodOffsetUs == timelineWindow.periodOffsetUs;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // 217 is 7 * 31: the seed 7, already multiplied once. Each later field is added, and the
        // sum is multiplied by 31.
        int iHashCode = (this.uid.hashCode() + 217) * 31;
        int iHashCode2 = (this.mediaItem.hashCode() + iHashCode) * 31;
        Object obj = this.manifest;
        // A null manifest or live configuration contributes 0.
        int iHashCode3 = (iHashCode2 + (obj == null ? 0 : obj.hashCode())) * 31;
        LiveConfiguration liveConfiguration = this.liveConfiguration;
        int iHashCode4 = (iHashCode3 + (liveConfiguration != null ? liveConfiguration.hashCode() : 0)) * 31;
        long j = this.windowStartTimeMs;
        long j2 = this.positionInFirstPeriodUs;
        long j3 = this.defaultPositionUs;
        // Each long folds its high half into its low half, as Long.hashCode does: 4294967296 gives
        // (int) 0x100000001 = 1. Booleans add 1 or 0.
        int i3 = ((((((iHashCode4 + (int) (j ^ (j >>> 32))) * 31 + (int) (j2 ^ (j2 >>> 32))) * 31 + (int) (j3 ^ (j3 >>> 32))) * 31
                + (this.isSeekable ? 1 : 0)) * 31 + (this.isDynamic ? 1 : 0)) * 31 + (this.isPlaceholder ? 1 : 0)) * 31;
        long j4 = this.presentationStartTimeMs;
        long j5 = this.windowDurationUs;
        // Period indices are added directly as ints.
        int i4 = ((((i3 + (int) (j4 ^ (j4 >>> 32))) * 31 + (int) (j5 ^ (j5 >>> 32))) * 31 + this.firstPeriodIndex) * 31 + this.lastPeriodIndex) * 31;
        long j6 = this.periodOffsetUs;
        // int overflow wraps silently, which does not matter for a hash.
        return i4 + (int) (j6 ^ (j6 >>> 32));
    }
}
