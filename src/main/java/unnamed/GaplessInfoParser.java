/*
 * Extracts encoder delay and padding sample counts from metadata strings into two fields, which
 * stay -1 until a parse succeeds. applyGaplessInfo first tries text-information frames with the
 * target description, then domain-description frames that match both the fixed domain and the
 * description. Each value goes to parseSmpbComment, and the scan stops at the first success.
 */
package unnamed;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GaplessInfoParser {
  /**
   * Requires a leading space and an eight-digit hex group at the start, then two captured
   * eight-digit hex groups for delay and padding, each preceded by a space.
   */
  public static final Pattern SMPB_PATTERN = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");

  public int encoderDelay = -1;
  public int encoderPadding = -1;

  public final boolean parseSmpbComment(String comment) {
    Matcher matcher = SMPB_PATTERN.matcher(comment);
    if (matcher.find()) {
      try {
        // Example: groups 00000840 and 000001C0 give delay 2112 and padding 448. Values above
        // 7FFFFFFF overflow int and throw, which lands in the catch.
        int delaySamples = Integer.parseInt(matcher.group(1), 16);
        int paddingSamples = Integer.parseInt(matcher.group(2), 16);
        // An all-zero pair is rejected, so the fields keep their previous values and the caller
        // moves on to the next frame.
        if (delaySamples > 0 || paddingSamples > 0) {
          encoderDelay = delaySamples;
          encoderPadding = paddingSamples;
          return true;
        }
      } catch (NumberFormatException ignored) {
        // Ignore failure parsing gapless field.
      }
    }
    return false;
  }

  public final void applyGaplessInfo(TimedMetadata metaData) {
    MetadataEntry[] entries = metaData.entries;

    // Comment frames described as "iTunSMPB" are tried first.
    ImmutableList.Builder commentFrames = ImmutableList.builder();
    for (MetadataEntry entry : entries) {
      if (TextInformationFrame.class.isAssignableFrom(entry.getClass())
          && ((TextInformationFrame) entry).description.equals("iTunSMPB")) {
        commentFrames.add(entry);
      }
    }
    UnmodifiableListIterator commentIterator = commentFrames.build().listIterator(0);
    while (commentIterator.hasNext()) {
      if (parseSmpbComment(((TextInformationFrame) commentIterator.next()).value)) {
        return;
      }
    }

    // Then iTunes frames with the same description.
    ImmutableList.Builder itunesFrames = ImmutableList.builder();
    for (MetadataEntry entry : entries) {
      if (DomainDescription.class.isAssignableFrom(entry.getClass())) {
        DomainDescription frame = (DomainDescription) entry;
        if (frame.domain.equals("com.apple.iTunes") && frame.description.equals("iTunSMPB")) {
          itunesFrames.add(entry);
        }
      }
    }
    UnmodifiableListIterator itunesIterator = itunesFrames.build().listIterator(0);
    while (itunesIterator.hasNext()) {
      if (parseSmpbComment(((DomainDescription) itunesIterator.next()).identifier)) {
        return;
      }
    }
  }

}
