package unnamed;

import android.os.Bundle;

/**
 * A rating of a media item (heart, percentage, stars, thumb): whether it is given, and its bundle
 * form, whose rating-type field tells the kinds apart.
 */
public abstract class Options2 {
    /** Bundle key of the rating type (field 0 in base 36). */
    public static final String FIELD_RATING_TYPE = Integer.toString(0, 36);

    /** False while the rating is not given. */
    public abstract boolean isRated();

    public abstract Bundle toBundle();
}
