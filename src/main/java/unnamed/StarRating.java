/*
 * An immutable star rating made of a positive maximum and an optional rating within zero and that
 * maximum. Two ratings are equal when both values match. toBundle writes rating type 2 next to the
 * two values.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class StarRating extends Options2 {

  // Bundle keys are the field numbers written in base 36.
  public static final String FIELD_MAX_STARS = Integer.toString(1, 36);

  public static final String FIELD_STAR_RATING = Integer.toString(2, 36);



  public final int maxStars;
  public final float starRating;

  
  /**
   * Builds an unrated value, and rejects zero or negative maxima.
   */
  public StarRating(int maxStars) {
    AppUtils2.checkArgumentMessage("maxStars must be a positive integer", maxStars > 0);
    this.maxStars = maxStars;
    // -1 marks a rating that is not set.
    this.starRating = -1.0F;
  }

  
  public StarRating(int maxStars, float starRating) {
    AppUtils2.checkArgumentMessage("maxStars must be a positive integer", maxStars > 0);
    // With 5 stars any value from 0 to 5 inclusive passes and 5.5 fails; NaN fails both
    // comparisons, so it is rejected too.
    AppUtils2.checkArgumentMessage(
        "starRating is out of range [0, maxStars]",
        starRating >= 0 && starRating <= maxStars);
    this.maxStars = maxStars;
    this.starRating = starRating;
  }

  @Override
  public boolean isRated() {
    return starRating != -1.0F;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof StarRating)) {
      return false;
    }
    StarRating other = (StarRating) obj;
    // Two unrated values with the same maximum compare equal, since both hold -1.
    return maxStars == other.maxStars && starRating == other.starRating;
  }

  @Override
  public int hashCode() {
    return Objects.hash(maxStars, starRating);
  }


  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt(FIELD_RATING_TYPE, 2);
    bundle.putInt(FIELD_MAX_STARS, maxStars);
    // An unrated value is written as -1.
    bundle.putFloat(FIELD_STAR_RATING, starRating);
    return bundle;
  }

}
