package unnamed

import androidx.media3.common.Format
import io.github.peerless2012.ass.AssTrack

/**
 * The bytes handed to libass as a track's script: any NUL bytes (a NUL-terminated Matroska
 * CodecPrivate) are dropped, as AssSubtitleDecoderFactory.decodeStrippedUtf8 drops them.
 */
fun prepareTrackData(data: ByteArray): ByteArray {
    if (data.none { it == 0.toByte() }) {
        return data
    }
    return data.filter { it != 0.toByte() }.toByteArray()
}

/**
 * The parser of a side-file SSA track: the whole script read is handed to the libass track (the
 * events of a Matroska track reach it as samples instead), and libass draws it, so no cues are
 * handed out. The handler's lock orders the reads after the track's creation.
 */
fun taskSet(assHandler: AssSubtitleHandler, track: AssTrack?, isMatroska: Boolean): jz4 = object : jz4 {
    override fun writeBytes(data: ByteArray, offset: Int, length: Int, options: ParseOptions?, output: ObjectConsumer?) {
        if (isMatroska || track == null || length <= 0) {
            return
        }
        synchronized(assHandler) {
            track.readBuffer(prepareTrackData(data.copyOfRange(offset, offset + length)))
        }
    }

    override fun reset() {
    }

    override fun getSize(): Int = Format.CUE_REPLACEMENT_BEHAVIOR_MERGE
}
