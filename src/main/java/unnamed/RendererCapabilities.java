package unnamed;

import androidx.media3.common.Format;

/** What a renderer can play: its name, track type and support for a format. */
public interface RendererCapabilities {

  String getName();

  int getTrackType();

  /** The format support in the low three bits (4 is fully supported), with adaptive flags above. */
  int supportsFormat(Format format) throws RendererError;

  int getCapabilityFlags();
}
