/*
 * Builds the whole Format from the QualityLevel start tag alone; no text or child content is read.
 * Type, Name and Language come through findAttribute, and the other attributes come from the tag
 * itself. The Type value picks the container MIME type and decides whether size or audio fields
 * are set. buildResult returns the last Format built, or null if none was.
 */
package unnamed;


import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;

import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a smooth streaming QualityLevel element into a Format: index, bitrate, codec (FourCC),
 * video size or audio channels and sample rate, and the codec private data (hex) as the
 * initialization data. Type, Name and Language come from the enclosing StreamIndex.
 */
public final class QualityLevelParser extends ManifestElementParser {
    public Format format;

    public QualityLevelParser(ManifestElementParser parent, String baseUri, String name) {
        super(parent, baseUri, name);
    }

    @Override
    public void processItem(FileNode fileHolder) {
        throw new UnsupportedOperationException("An element parser has no file items");
    }

    @Override
    public void onStartElement(XmlPullParser parser) throws ParserException {
        Object type = findAttribute("Type");
        String fourCc = parser.getAttributeValue(null, "FourCC");
        String codecPrivateData = parser.getAttributeValue(null, "CodecPrivateData");
        Format.Builder builder = new Format.Builder()
                .setId(parser.getAttributeValue(null, "Index"))
                .setLabel((String) findAttribute("Name"))
                .setAverageBitrate(getIntAttribute(parser, "Bitrate"))
                .setSampleMimeType(fourCcToMimeType(fourCc))
                .setLanguage((String) findAttribute("Language"));
        // An empty CodecPrivateData is skipped, so no empty initialization entry is added.
        if (codecPrivateData != null && !codecPrivateData.isEmpty()) {
            builder.setInitializationData(Collections.singletonList(hexToBytes(codecPrivateData)));
        }
        // Integer.valueOf(...).equals also covers a null or non-Integer Type, which falls through
        // to the generic MP4 container with no size or audio fields.
        if (Integer.valueOf(2).equals(type)) {
            builder.setContainerMimeType(MimeTypes.VIDEO_MP4)
                    .setWidth(getIntAttribute(parser, "MaxWidth"))
                    .setHeight(getIntAttribute(parser, "MaxHeight"));
        } else if (Integer.valueOf(1).equals(type)) {
            builder.setContainerMimeType(MimeTypes.AUDIO_MP4)
                    .setChannelCount(getIntAttribute(parser, "Channels"))
                    .setSampleRate(getIntAttribute(parser, "SamplingRate"));
        } else {
            builder.setContainerMimeType(MimeTypes.APPLICATION_MP4);
        }
        format = builder.build();
    }

    @Override
    public Object buildResult() {
        return format;
    }

    /** The sample MIME type of a FourCC code, or null for a code it does not know. */
    public static String fourCcToMimeType(String fourCc) {
        if (fourCc == null) {
            return null;
        }
        // Upper-casing with Locale.ROOT turns a lower-case code such as "avc1" into "AVC1", which
        // maps to H.264 in any device locale.
        switch (fourCc.toUpperCase(java.util.Locale.ROOT)) {
            case "H264": case "X264": case "DAVC": case "AVC1":
                return MimeTypes.VIDEO_H264;
            case "AAC": case "AACL": case "AACH": case "AACP":
                return MimeTypes.AUDIO_AAC;
            case "TTML": case "DFXP":
                return MimeTypes.APPLICATION_TTML;
            case "AC-3": case "DAC3":
                return MimeTypes.AUDIO_AC3;
            case "EC-3": case "DEC3":
                return MimeTypes.AUDIO_E_AC3;
            case "DTS":
                return MimeTypes.AUDIO_DTS;
            case "OPUS":
                return MimeTypes.AUDIO_OPUS;
            default:
                return null;
        }
    }

    static byte[] hexToBytes(String hex) {
        // Each byte takes two hex digits, e.g. "01A0" gives {0x01, (byte) 0xA0}; an odd last digit
        // is left out, and a non-hex pair makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
