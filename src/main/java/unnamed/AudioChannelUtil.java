/*
 * Collects the channel masks an audio device supports across all its profiles. Profiles with
 * encapsulation type 1, or with a format that Constants.isSupportedEncoding rejects, are skipped.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioProfile;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public abstract class AudioChannelUtil {
	public static final RegularImmutableList DEFAULT_CHANNELS = ApiConnectionState.of(12);

	public static ApiConnectionState channelMasks(AudioDeviceInfo audioDeviceInfo) {
		List<AudioProfile> audioProfiles = audioDeviceInfo.getAudioProfiles();
		// Ordered in reverse by the key KeyExtractor(0) picks, so masks with equal keys collapse
		// into one entry.
		TreeSet treeSet = new TreeSet(Comparator.comparing(new KeyExtractor(0)).reversed());
		for (AudioProfile next : audioProfiles) {
			if (next.getEncapsulationType() != 1 && Constants.isSupportedEncoding(next.getFormat())) {
				for (int i2 : next.getChannelMasks()) {
					treeSet.add(Integer.valueOf(i2));
				}
			}
		}
		return ApiConnectionState.copyOf(treeSet);
	}
}
