/*
 * Mutable holder of media format fields with public access. The no-argument constructor seeds the
 * defaults set below, while the int constructor leaves every field at its Java default of 0, null
 * or false.
 */
package unnamed;

import java.util.List;

public final class MediaFormatBuilder {
    public TimedMetadata metadata;
    public String codecs;
    public String mimeType;
    public int maxInputSize;
    public List initData;
    public androidx.media3.common.DrmInitData drmInitData;
    public long subsampleOffsetUs;
    public int width;
    public int height;
    public float pixelAspect;
    public int rotation;
    public int stereoMode;
    public byte[] extraData;
    public int colorInfo;
    public int cryptoType;
    public int tileCountHorizontal;
    public int tileCountVertical;
    public int channelCount;
    public int sampleRate;
    public int pcmEncoding;
    public int encoderDelay;
    public int encoderPadding;
    public String label;
    public String language;
    public String selectionFlags;
    public String roleFlags;
    public int pixelRatio;
    public ApiConnectionState timeline;
    public float volume;
    public int tileRows;
    public int tileColumns;
    public boolean hasAlpha;
    public int offsetFlags;
    public int flags;
    public int channelMask;
    public int bitrate;
    public int maxBitrate;
    public int maxSize;
    public int accessibility;
    public String id;
    public androidx.media3.exoplayer.drm.DrmSession drmSession;

    /**
     * Fields not assigned here keep their Java defaults: bitrate, maxBitrate, encoderDelay,
     * encoderPadding and channelMask stay 0, hasAlpha stays false, and the strings, initData and
     * extraData stay null.
     */
    public MediaFormatBuilder() {
        java.util.ListIterator s = ApiConnectionState.DEFAULT_ENTRY;
        // timeline starts as the shared RegularImmutableList.EMPTY rather than null, and volume
        // starts at 1.0.
        this.timeline = RegularImmutableList.EMPTY;
        this.volume = 1.0F;
        // Most numeric fields start at -1. The exceptions are pcmEncoding at 1, offsetFlags and
        // flags at 0, and subsampleOffsetUs at Long.MAX_VALUE.
        this.channelCount = -1;
        this.sampleRate = -1;
        this.pcmEncoding = 1;
        this.offsetFlags = 0;
        this.flags = 0;
        this.pixelRatio = -1;
        this.maxSize = -1;
        this.subsampleOffsetUs = Long.MAX_VALUE;
        this.width = -1;
        this.height = -1;
        this.pixelAspect = -1.0F;
        this.rotation = -1;
        this.stereoMode = -1;
        this.colorInfo = -1;
        this.maxInputSize = -1;
        this.accessibility = -1;
        this.cryptoType = -1;
        this.tileCountHorizontal = -1;
        this.tileCountVertical = -1;
        this.tileRows = -1;
        this.tileColumns = -1;
    }

    // Пустой экземпляр без значений по умолчанию
    public MediaFormatBuilder(int unused) {
    }
}
