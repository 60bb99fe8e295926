package unnamed;

import android.os.Bundle;

import java.util.Objects;

/**
 * Rating expressed as a percentage.
 */
public final class PercentRating extends Options2 {
    public static final String FIELD_PERCENT = Integer.toString(1, 36);

    // -1 marks an unset rating
    public final float percent;

    /**
     * Creates a rating with a percentage value.
     *
     * @param percent The percentage represented by this rating, in the range [0,100].
     */
    public PercentRating(float percent) {
        AppUtils2.checkArgumentMessage("percent must be in the range of [0, 100]",
                percent >= 0 && percent <= 100);
        this.percent = percent;
    }

    /**
     * Creates an unset percentage rating.
     */
    public PercentRating() {
        // The checked constructor cannot produce -1, so the unset marker never collides with a
        // real rating.
        this.percent = -1.0F;
    }

    @Override
    public boolean isRated() {
        return percent != -1.0F;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(Options2.FIELD_RATING_TYPE, 1);
        bundle.putFloat(FIELD_PERCENT, percent);
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        // Floats are compared exactly, and two unset ratings are equal because both hold -1.
        if (!(obj instanceof PercentRating)) {
            return false;
        }
        PercentRating other = (PercentRating) obj;
        return percent == other.percent;
    }

    @Override
    public int hashCode() {
        return Objects.hash(percent);
    }
}
