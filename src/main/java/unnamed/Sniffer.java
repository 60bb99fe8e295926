package unnamed;

import androidx.media3.extractor.heif.HeifExtractor;

/**
 * The HEIF extractor used when image-only reading is off: media3's HeifExtractor, which sniffs the
 * "ftyp" "heic" signature itself, behind the player's extractor interface.
 */
public final class Sniffer extends Media3ExtractorAdapter {

  public Sniffer() {
    super(new HeifExtractor());
  }
}
