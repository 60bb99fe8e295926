/*
 * Parses an AVC decoder configuration record into an immutable value holding the parameter-set NAL
 * units and the fields read from the first SPS. parse reads the NAL length size, then the SPS
 * entries and then the PPS entries, copying each behind a four-byte start code. When at least one
 * SPS is present, it is decoded through ActivityUtils.parseSpsNalUnit to fill the numeric fields
 * and the codecs string. Reads past the end of the buffer raise ArrayIndexOutOfBoundsException,
 * which parse turns into a ParserException.
 */
package unnamed;

import androidx.media3.container.NalUnitUtil;
import androidx.media3.common.util.ParsableByteArray;
import java.util.ArrayList;

public final class AvcConfig {
    public final String codecs;
    /**
     * Holds the SPS entries first and then the PPS entries, each a byte array that begins with the
     * four start-code bytes.
     */
    public final ArrayList nalUnits;
    public final int height;
    public final int width;
    public final int cropHeight;
    public final int cropWidth;
    public final int bitDepthLuma;
    public final int bitDepthChroma;
    public final int chromaFormat;
    public final int nalLengthSize;
    public final int spsExtra;
    public final float pixelAspectRatio;

    /**
     * Stores each argument in the field with the same parameter name, in parameter order, with no
     * validation and no copy of the list.
     */
    public AvcConfig(
            ArrayList nalUnits,
            int nalLengthSize,
            int width,
            int height,
            int cropWidth,
            int cropHeight,
            int bitDepthLuma,
            int bitDepthChroma,
            int chromaFormat,
            int spsExtra,
            float pixelAspectRatio,
            String codecs) {
        this.nalUnits = nalUnits;
        this.nalLengthSize = nalLengthSize;
        this.width = width;
        this.height = height;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.bitDepthLuma = bitDepthLuma;
        this.bitDepthChroma = bitDepthChroma;
        this.chromaFormat = chromaFormat;
        this.spsExtra = spsExtra;
        this.pixelAspectRatio = pixelAspectRatio;
        this.codecs = codecs;
    }

    public static AvcConfig parse(ParsableByteArray parsableByteArray) throws ParserException {
        try {
            // Skips the four bytes that come before the length-size byte.
            parsableByteArray.skipBytes(4);
            // The low two bits hold the size minus one, so the result is 1 to 4; a byte of 0xFF
            // gives 3 + 1 = 4.
            int nalLengthSize = (parsableByteArray.readUnsignedByte() & 3) + 1;
            if (nalLengthSize != 3) {
                ArrayList arrayList = new ArrayList();
                // Only the low five bits count, so at most 31 SPS entries are read.
                int spsCount = parsableByteArray.readUnsignedByte() & 31;
                for (int i = 0; i < spsCount; i++) {
                    int length = parsableByteArray.readUnsignedShort();
                    int position = parsableByteArray.getPosition();
                    // The length is skipped first so the cursor moves on; the bytes are then
                    // copied straight out of the backing array from the saved position.
                    parsableByteArray.skipBytes(length);
                    byte[] data = parsableByteArray.getData();
                    byte[] startCode = NalUnitUtil.NAL_START_CODE;
                    // For a length of 10 the array is 14 bytes: the start code at 0 to 3 and the
                    // payload at 4 to 13.
                    byte[] nalUnit = new byte[length + 4];
                    System.arraycopy(startCode, 0, nalUnit, 0, 4);
                    System.arraycopy(data, position, nalUnit, 4, length);
                    arrayList.add(nalUnit);
                }
                // The PPS count uses the whole byte, so it ranges from 0 to 255.
                int ppsCount = parsableByteArray.readUnsignedByte();
                for (int i = 0; i < ppsCount; i++) {
                    int length = parsableByteArray.readUnsignedShort();
                    int position = parsableByteArray.getPosition();
                    parsableByteArray.skipBytes(length);
                    byte[] data = parsableByteArray.getData();
                    byte[] startCode = NalUnitUtil.NAL_START_CODE;
                    byte[] nalUnit = new byte[length + 4];
                    System.arraycopy(startCode, 0, nalUnit, 0, 4);
                    System.arraycopy(data, position, nalUnit, 4, length);
                    arrayList.add(nalUnit);
                }
                if (spsCount > 0) {
                    // Only the first SPS is decoded, starting at offset 4 so the prepended start
                    // code is skipped.
                    NalUnitUtil.SpsData spsData = ActivityUtils.parseSpsNalUnit((byte[]) arrayList.get(0), 4, ((byte[]) arrayList.get(0)).length);
                    int width = spsData.width;
                    int height = spsData.height;
                    int bitDepthLumaMinus8 = spsData.bitDepthLumaMinus8;
                    int bitDepthChromaMinus8 = spsData.bitDepthChromaMinus8;
                    float pixelAspectRatio = spsData.pixelWidthHeightRatio;
                    int colorSpace = spsData.colorSpace;
                    int colorRange = spsData.colorRange;
                    int colorTransfer = spsData.colorTransfer;
                    int maxNumReorderFrames = spsData.maxNumReorderFrames;
                    int profileIdc = spsData.profileIdc;
                    int constraintFlags = spsData.constraintsFlagsAndReservedZero2Bits;
                    int levelIdc = spsData.levelIdc;
                    byte[] startCode = NalUnitUtil.NAL_START_CODE;
                    // The codecs string prints profile, constraint flags and level as two hex
                    // digits each; profile 100, flags 0 and level 31 give avc1.64001F.
                    return new AvcConfig(arrayList, nalLengthSize, width, height, bitDepthLumaMinus8 + 8, bitDepthChromaMinus8 + 8, colorSpace, colorRange, colorTransfer, maxNumReorderFrames, pixelAspectRatio, String.format("avc1.%02X%02X%02X", Integer.valueOf(profileIdc), Integer.valueOf(constraintFlags), Integer.valueOf(levelIdc)));
                }
                // Without an SPS, most numeric fields are -1, spsExtra gets 16, the aspect ratio
                // is 1.0 and codecs is null.
                return new AvcConfig(arrayList, nalLengthSize, -1, -1, -1, -1, -1, -1, -1, 16, 1.0f, null);
            }
            throw new IllegalStateException();
        } catch (ArrayIndexOutOfBoundsException e) {
            throw ParserException.create(e, "Error parsing AVC config");
        }
    }
}
