/*
 * Builds subtitle decoders. Inputs whose `o` equals "text/x-ssa" are handled here, and everything
 * else goes to `fallbackFactory`. For SSA, the second init-data entry is rewritten so that Arial,
 * Tahoma and Trebuchet MS style fonts become Roboto and an `[Events]` section carries a Format
 * line. The result is then loaded into a new libass track while `assHandler` is locked. Callbacks
 * for the handler's renderer and for the new track are registered in
 * `cacheHolder.callbackRegistry`, each under its own lock, before the decoder is returned.
 */
package unnamed

import android.text.TextUtils
import android.util.Log
import io.github.peerless2012.ass.AssRender
import io.github.peerless2012.ass.AssTrack
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

class AssSubtitleDecoderFactory(
    @JvmField val assHandler: AssSubtitleHandler,
    @JvmField val cacheHolder: SubtitleStore
) : hz4 {

    /**
     * Handles every input that is not "text/x-ssa", and also answers `e` for all inputs.
     */
    @JvmField
    val fallbackFactory = be3()

    override fun e(vr: vr1?): Boolean {
        return fallbackFactory.e(vr)
    }

    /**
     * Gives 1 for SSA input without asking the fallback, and the fallback's answer for everything
     * else.
     */
    override fun z(vr: vr1?): Int {
        return if (vr != null && TextUtils.equals(vr.o, "text/x-ssa")) {
            1
        } else {
            fallbackFactory.z(vr)
        }
    }

    override fun r(vr: vr1?): jz4 {
        return if (vr != null && TextUtils.equals(vr.o, "text/x-ssa")) {
            // Replace common Windows fonts in the style definitions with Roboto
            val isMatroska = TextUtils.equals("video/x-matroska", vr.n)

            // Later code compares this list to `vr.r` by reference, so it stays the same object
            // unless the header really changed.
            var initData: List<ByteArray?>? = vr.r
            // With fewer than two entries nothing is rewritten, and the track is created without
            // reading any header buffer.
            if (initData != null && initData.size >= 2) {
                val headerTrackBytes = initData[0]
                val headerFormatBytes = initData[1]

                var newFormatBytes: ByteArray? = headerFormatBytes
                if (headerFormatBytes != null && headerFormatBytes.isNotEmpty()) {
                    val formatText = decodeStrippedUtf8(headerFormatBytes, headerFormatBytes.size)

                    // The first entry is used only if its trimmed text starts with "Format:".
                    // Otherwise the ten-column default is used, and it is also used when that
                    // entry is null.
                    val eventFormatLine = if (headerTrackBytes != null) {
                        decodeStrippedUtf8(headerTrackBytes, headerTrackBytes.size)
                            .trim()
                            .takeIf { it.startsWith("Format:") }
                            ?: "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text"
                    } else {
                        "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text"
                    }

                    // 1. Process Styles
                    val normalizedFormatText = formatText
                        .replace("\r\n", "\n")
                        .replace('\r', '\n')
                    // Line endings are normalized first, so CRLF, CR-only and LF input split the
                    // same way. Every piece is re-emitted with a '\n', including an empty last
                    // piece.
                    val formatLines = normalizedFormatText.split("\n")

                    val rewrittenFormatText = buildString(formatText.length) {
                        var inStylesSection = false
                        var fontNameColumnIndex = -1

                        for (rawFormatLine in formatLines) {
                            var line = rawFormatLine
                            val trimmedLine = line.trim()
                            // Any bracketed header longer than two characters changes section.
                            // Only the V4+ and V4 style headers turn rewriting on, and the reset
                            // stops a Fontname index from an earlier section being reused.
                            if (trimmedLine.length > 2 &&
                                trimmedLine.startsWith("[") &&
                                trimmedLine.endsWith("]")
                            ) {
                                inStylesSection =
                                    trimmedLine.equals("[V4+ Styles]", ignoreCase = true) ||
                                        trimmedLine.equals("[V4 Styles]", ignoreCase = true)
                                fontNameColumnIndex = -1
                                append(line).append('\n')
                                continue
                            }

                            // The column index counts fields after the colon. For "Format: Name,
                            // Fontname, Fontsize" it is 1. It stays -1 when no Fontname column
                            // exists, and then Style lines pass through unchanged.
                            if (inStylesSection && trimmedLine.startsWith("Format:")) {
                                val colon = line.indexOf(':')
                                fontNameColumnIndex = if (colon >= 0) {
                                    line.substring(colon + 1).split(",").indexOfFirst {
                                        "Fontname".equals(it.trim(), ignoreCase = true)
                                    }
                                } else {
                                    -1
                                }
                                append(line).append('\n')
                                continue
                            }

                            if (
                                inStylesSection &&
                                trimmedLine.startsWith("Style:") &&
                                fontNameColumnIndex >= 0
                            ) {
                                val colon = line.indexOf(':')
                                if (colon >= 0) {
                                    val fields = line.substring(colon + 1).split(",").toTypedArray()
                                    if (fontNameColumnIndex < fields.size) {
                                        val rawFontName = fields[fontNameColumnIndex].trim()
                                        if (rawFontName.isNotEmpty()) {
                                            // Only exact, case-insensitive matches are replaced,
                                            // so "Arial Black" is kept as it is.
                                            val norm = rawFontName.trim().lowercase(Locale.US)
                                            if (
                                                norm == "arial" ||
                                                    norm == "tahoma" ||
                                                    norm == "trebuchet ms"
                                            ) {
                                                // The surrounding whitespace of the field is kept.
                                                // For example " Arial " becomes " Roboto ".
                                                val original = fields[fontNameColumnIndex]
                                                var start = 0
                                                var end = original.length
                                                while (start < end && original[start].isWhitespace()) start++
                                                while (end > start && original[end - 1].isWhitespace()) end--

                                                // FORCE ROBOTO HERE
                                                fields[fontNameColumnIndex] =
                                                    original.substring(0, start) +
                                                        "Roboto" +
                                                        original.substring(end)

                                                // The text up to and including the colon is kept and
                                                // the fields are rejoined with plain commas, so the
                                                // other fields keep their spacing.
                                                line = line.substring(0, colon + 1) +
                                                    fields.joinToString(",")
                                            }
                                        }
                                    }
                                }
                            }

                            append(line).append('\n')
                        }
                    }

                    val normalizedRewrittenFormatText = rewrittenFormatText
                        .replace("\r\n", "\n")
                        .replace('\r', '\n')
                    val rewrittenFormatLines = normalizedRewrittenFormatText.split("\n")

                    // 2. Process Events: make sure the [Events] section carries a Format line
                    val reconstructedFormatText = buildString(rewrittenFormatText.length + 8 + eventFormatLine.length + 4) {
                        // `alreadyFixed` records whether the current events section has already
                        // seen or received a Format line.
                        var inEventsSection = false
                        var alreadyFixed = false
                        var hasEventsSection = false

                        for (rawFormatLine in rewrittenFormatLines) {
                            val line = rawFormatLine
                            val trimmedLine = line.trim()
                            // Each `[Events]` header resets the flag, so every events section is
                            // checked on its own.
                            if ("[Events]".equals(trimmedLine, ignoreCase = true)) {
                                inEventsSection = true
                                hasEventsSection = true
                                alreadyFixed = false
                                append(line).append('\n')
                                continue
                            }

                            // When an events section ends without a Format line, the line is
                            // inserted just before the next header. That places it after any lines
                            // already in the section.
                            if (
                                inEventsSection &&
                                trimmedLine.length > 2 &&
                                trimmedLine.startsWith("[") &&
                                trimmedLine.endsWith("]")
                            ) {
                                if (!alreadyFixed) {
                                    append(eventFormatLine).append('\n')
                                    alreadyFixed = true
                                }
                                inEventsSection = false
                            }

                            // Both branches write the line unchanged. Only the flag differs.
                            if (inEventsSection && trimmedLine.startsWith("Format:")) {
                                append(line).append('\n')
                                alreadyFixed = true
                            } else {
                                append(line).append('\n')
                            }
                        }

                        // Without any `[Events]` header, a header and Format line are appended at
                        // the end. If the text ends inside an events section that has no Format
                        // line, only the Format line is appended.
                        if (!hasEventsSection) {
                            append("[Events]\n").append(eventFormatLine).append('\n')
                        } else if (inEventsSection && !alreadyFixed) {
                            append(eventFormatLine).append('\n')
                        }
                    }

                    // The result is compared with a plain UTF-8 decoding of the original bytes,
                    // NULs included. When they are equal the original array is kept, so the
                    // reference check below sees no change.
                    newFormatBytes = if (reconstructedFormatText == String(headerFormatBytes, StandardCharsets.UTF_8)) {
                        headerFormatBytes
                    } else {
                        reconstructedFormatText.toByteArray(StandardCharsets.UTF_8)
                    }
                }

                // The list is copied and wrapped unmodifiable rather than changed in place, so
                // `vr.r` itself is left untouched.
                if (newFormatBytes !== headerFormatBytes) {
                    val newInitData = ArrayList(initData)
                    newInitData[1] = newFormatBytes
                    initData = Collections.unmodifiableList(newInitData)
                }
            }

            // When the list was not replaced, `vr` is reused as is.
            var resolvedFormat: vr1 = vr
            if (initData !== vr.r) {
                val initBuilder = vr.a()
                initBuilder.q = initData
                resolvedFormat = vr1(initBuilder)
            }

            // All track setup runs under the handler's lock: prepare, flush the pending fonts,
            // create the track, read the header, store the track under `resolvedFormat.a`, then
            // notify.
            val libassTrack: AssTrack? = synchronized(assHandler) {
                Log.i("AssHandler", "createTrack: format = $resolvedFormat")
                assHandler.prepare()
                // Pending fonts are added once and then cleared, so later tracks do not add them
                // again.
                if (assHandler.pendingFonts.isNotEmpty()) {
                    for (font in assHandler.pendingFonts) {
                        assHandler.ass.value.addFont(font.first, font.second)
                    }
                    assHandler.pendingFonts.clear()
                }
                val createdTrack = assHandler.ass.value.createTrack()
                if (resolvedFormat.r.size > 1) {
                    createdTrack.readBuffer(prepareTrackData(resolvedFormat.r[1] as ByteArray))
                }
                assHandler.tracks[resolvedFormat.a] = createdTrack
                assHandler.notifyTracksChanged()
                createdTrack
            }

            // Each callback is stored only if its key is not already present, so the first
            // registration for a given renderer or track wins.
            val primingRenderer: AssRender? = assHandler.render
            val renderCallback = if (primingRenderer == null) null else DelayedClearTask(1, primingRenderer)
            synchronized(cacheHolder.callbackRegistry) {
                if (primingRenderer != null && renderCallback != null &&
                    !cacheHolder.callbackRegistry.primary.containsKey(primingRenderer)
                ) {
                    cacheHolder.callbackRegistry.primary[primingRenderer] = renderCallback
                }
            }

            val trackCallback = if (libassTrack == null) null else Callback3(0, libassTrack)
            synchronized(cacheHolder.callbackRegistry) {
                if (libassTrack != null && trackCallback != null &&
                    !cacheHolder.callbackRegistry.secondary.containsKey(libassTrack)
                ) {
                    cacheHolder.callbackRegistry.secondary[libassTrack] = trackCallback
                }
            }

            // The Matroska case depends only on `vr.n` equalling "video/x-matroska", and the track
            // created above is registered either way.
            if (isMatroska) {
                MatroskaSubtitleParser()
            } else {
                taskSet(assHandler, libassTrack, isMatroska)
            }
        } else {
            // On this path a null `vr` reaches `vr!!` after the fallback call and throws
            // NullPointerException. "application/x-subrip" results are wrapped, and all other
            // results are returned as they are.
            val fallbackResolver = fallbackFactory.r(vr)
            if (TextUtils.equals(vr!!.o, "application/x-subrip")) {
                VariantDispatcher(5, fallbackResolver)
            } else {
                fallbackResolver
            }
        }
    }

    companion object {
        /**
         * For "1:23:45:67", group 1 is "1:23:45" and group 2 is "67".
         */
        @JvmField
        val timestampPattern: Pattern = Pattern.compile("(\\d+:\\d{2}:\\d{2}):(\\d{2})")

        init {
            Pattern.compile("\\\\fad\\((\\d+),(\\d+)\\)")
        }

        // Decodes the first [length] bytes as UTF-8, skipping any NUL bytes.
        @JvmStatic
        fun decodeStrippedUtf8(data: ByteArray, length: Int): String {
            // The first pass only counts bytes. When no NUL is found the bytes are decoded
            // directly, without a copy.
            var hasNullByte = false
            var nonNullCount = 0
            for (index in 0 until length) {
                if (data[index] == 0.toByte()) {
                    hasNullByte = true
                } else {
                    nonNullCount++
                }
            }
            if (!hasNullByte) {
                return String(data, 0, length, StandardCharsets.UTF_8)
            }

            // For bytes 0x41, 0x00, 0x42 with length 3, the copy is 0x41, 0x42 and decodes to
            // "AB". A `length` larger than `data.size` throws on indexing.
            val stripped = ByteArray(nonNullCount)
            var targetIndex = 0
            for (index in 0 until length) {
                if (data[index] != 0.toByte()) {
                    stripped[targetIndex++] = data[index]
                }
            }
            return String(stripped, StandardCharsets.UTF_8)
        }
    }
}
