/*
 * Holds one audio stream's metadata, checks it against a TrackInfo2 description, and builds a
 * media3 Format from it. The constructor normalizes the language through
 * PlaybackController2.normalizeLanguage and turns empty language or codec strings into null. The
 * mimeType field holds a codec name such as "aac", so both matches and toFormat first convert it
 * with getMimeTypeForCodec. In matches, an empty language, an empty MIME type or a channel count
 * of zero or less in the TrackInfo2 acts as a wildcard.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import android.text.TextUtils;

/**
 * 音轨编解码器信息类
 */
public final class AudioCodecInfo {

    public final int streamIndex;

    public final int streamId;

    public final String language;

    public final String mimeType;

    public final int channelCount;

    public final int ordinal;

    /**
     *
     * @param streamIndex 流索引
     * @param streamId 流ID
     * @param language 流 语言
     * @param mimeType 流编解码器名称
     * @param channelCount 流通道计数
     * @param ordinal position among the file's audio streams
     */
    public AudioCodecInfo(int streamIndex, int streamId, String language, String mimeType, int channelCount, int ordinal) {
        this.streamIndex = streamIndex;
        this.streamId = streamId;
        // Normalizing before the emptiness check means a language that normalizes to an empty
        // string is also stored as null.
        language = PlaybackController2.normalizeLanguage(language);
        this.language = TextUtils.isEmpty(language) ? null : language;
        this.mimeType = TextUtils.isEmpty(mimeType) ? null : mimeType;
        this.channelCount = channelCount;
        this.ordinal = ordinal;
    }

    /**
     * 转化编码器 转化为 mimeType
     * @param codec "dca" - audio/vnd.dts, "ac3" - audio/ac3, "aac" - audio/mp4a-latm, "mp2" / "mp3" - audio/mpeg
     * @return 对应的 mimeType, 未知编码器返回 null
     */
    public static String getMimeTypeForCodec(String codec) {
        if ("dca".equals(codec)) {
            return "audio/vnd.dts";
        }
        if ("ac3".equals(codec)) {
            return "audio/ac3";
        }
        if ("aac".equals(codec)) {
            return "audio/mp4a-latm";
        }
        if (!"mp2".equals(codec) && !"mp3".equals(codec)) {
            return null;
        }
        return "audio/mpeg";
    }

    /**
     * Example: this stream has codec "ac3" and 6 channels. A TrackInfo2 with mime "audio/ac3", an
     * empty language and 0 channels matches: the language check is skipped, the MIME type equals
     * getMimeTypeForCodec("ac3"), and 0 channels passes the wildcard test. A TrackInfo2 with every
     * field empty or zero never matches.
     */
    public final boolean matches(TrackInfo2 streamInfo) {
        if (streamInfo == null) {
            return false;
        }
        int channelCount = streamInfo.channels;
        String mimeType = streamInfo.mime;
        String language = streamInfo.language;
        if (TextUtils.isEmpty(language) && TextUtils.isEmpty(mimeType) && channelCount <= 0) {
            return false;
        }
        if (!TextUtils.isEmpty(language) && !TextUtils.equals(language, this.language)) {
            return false;
        }
        if (!TextUtils.isEmpty(mimeType) && !TextUtils.equals(mimeType, getMimeTypeForCodec(this.mimeType))) {
            return false;
        }
        int ownChannelCount = this.channelCount;
        // A count of zero or less on either side counts as unknown, so only two known, different
        // counts reject the stream.
        if (channelCount <= 0 || ownChannelCount <= 0 || channelCount == ownChannelCount) {
            return true;
        }
        return false;
    }

    public final Format toFormat() {
        Format.Builder builder = new Format.Builder();
        builder.setId(Strings.concat("ffmpeg-audio:", this.streamId));
        builder.setLanguage(this.language);
        builder.setSampleMimeType(MimeTypes.normalizeMimeType(getMimeTypeForCodec(this.mimeType)));
        int ownChannelCount = this.channelCount;
        // A channel count of zero or less becomes -1, the value media3 Format uses for an unset
        // field.
        builder.setChannelCount(ownChannelCount <= 0 ? -1 : ownChannelCount);
        return builder.build();
    }
}
