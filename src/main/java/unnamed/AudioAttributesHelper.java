/*
 * Static helpers that each forward one value to an AudioAttributes.Builder: a spatialization
 * behavior code, or whether the content is already spatialized.
 */
package unnamed;

import android.media.AudioAttributes;

public abstract class AudioAttributesHelper {


    public static void setSpatializationBehavior(
            AudioAttributes.Builder builder, int spatializationBehavior) {
            builder.setSpatializationBehavior(spatializationBehavior);

    }

    public static void setContentSpatialized(AudioAttributes.Builder builder, boolean isContentSpatialized) {
            builder.setIsContentSpatialized(isContentSpatialized);

    }

}
