package unnamed;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The video player's decoder choice (kind 19): the platform's decoders for the MIME type, with
 * hardware decoders first and software decoders kept as fallbacks.
 */
public final class CodecSelector implements MediaCodecSelector {
    public final int kind;

    public CodecSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder,
            boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> infos = MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecureDecoder,
                requiresTunnelingDecoder);
        ArrayList<MediaCodecInfo> ordered = new ArrayList<>(infos.size());
        for (MediaCodecInfo info : infos) {
            if (info.hardwareAccelerated) {
                ordered.add(info);
            }
        }
        for (MediaCodecInfo info : infos) {
            if (!info.hardwareAccelerated) {
                ordered.add(info);
            }
        }
        return ordered;
    }
}
