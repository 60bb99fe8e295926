/*
 * Mutable holder for gzip header and trailer settings. Its fields are public and set directly;
 * only setCompressionLevel and validateComment check values. equals, hashCode and toString cover
 * all ten fields. The hash and the text also include a fixed buffer size of 512 and a deflate
 * strategy of 0, which no field holds.
 */
package unnamed;

import java.nio.charset.Charset;
import java.time.Instant;
import java.util.Objects;

/*
 * Gzip 压缩参数。
 */
public final class GzipParameters {

    //是否计算报文头的CRC
    public boolean headerCrc;
    //Gzip压缩等级，-1到9
    public int compressionLevel;
    //可附加的个性化字段
    public ExtraField extraField;
    //Gzip压缩出来的文件名
    public String fileName;
    //报文头中的注释内容
    public String comment;
    //压缩的Gzip报文头中操作系统字段
    public int operatingSystem;
    //GZIP尾部的CRC校验码
    public long trailerCrc;
    //GZIP尾部的ISIZE字段
    public long trailerISize;
    //文件名和注释使用的字符编码
    public Charset fileNameCharset;
    //文件修改时间
    public Instant modificationInstant;

    /**
     * 只接受 -1 到 9 之间的压缩等级。
     */
    public final void setCompressionLevel(int compressionLevel) {
        // A level outside the range, such as 10 or -2, goes to Log2.fail. If that call returns,
        // the current level is left unchanged; a new object starts at 0.
        if (compressionLevel < -1 || compressionLevel > 9) {
            Log2.fail("Invalid gzip compression level: " + compressionLevel);
            return;
        }
        this.compressionLevel = compressionLevel;
    }

    /**
     * Validates that the given String, encoded with the file name charset, contains no nul byte (0x0),
     * which gzip does not support.
     */
    public final void validateComment(String comment) {
        // Short cut for empty String.
        if (comment.length() == 0) {
            return;
        }
        // The result depends on the charset. In UTF-8 only U+0000 encodes to a zero byte, but in
        // UTF-16 even "A" encodes with one and is rejected. A null comment fails at length(), and
        // a null charset makes getBytes throw NullPointerException.
        byte[] message = comment.getBytes(fileNameCharset);
        int indexOfZeroByte = -1;
        if (message != null) {
            // The scan stops at the first zero byte. Only whether one was found is used.
            for (int i = Math.max(0, 0); i < message.length; i++) {
                if (message[i] == 0) {
                    indexOfZeroByte = i;
                    break;
                }
            }
        }
        if (indexOfZeroByte == -1) {
            return;
        }
        // The method only checks its argument and never stores the comment, whether or not this
        // call throws.
        TypeTagAdapter.failWithArgs(fileNameCharset, "' contains the nul byte 0 which is not supported in gzip.", "String encoded in Charset '");
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GzipParameters)) {
            return false;
        }
        final GzipParameters other = (GzipParameters) obj;
        // Primitives are compared with ==, and object fields with Objects.equals, so two null
        // fields count as equal.
        return Objects.equals(comment, other.comment) && compressionLevel == other.compressionLevel && Objects.equals(extraField, other.extraField) && Objects.equals(fileName, other.fileName) && Objects.equals(fileNameCharset, other.fileNameCharset) && headerCrc == other.headerCrc && Objects.equals(modificationInstant, other.modificationInstant) && operatingSystem == other.operatingSystem && trailerCrc == other.trailerCrc && trailerISize == other.trailerISize;
    }

    @Override
    public final int hashCode() {
        // Hashes the same ten fields that equals compares, plus the constants 512 and 0.
        // operatingSystem goes through UnboxedEnums.hashCodeOf rather than being hashed as a plain
        // int.
        return Objects.hash(512, comment, compressionLevel, 0, extraField, fileName, fileNameCharset, headerCrc, modificationInstant, UnboxedEnums.hashCodeOf(operatingSystem), trailerCrc, trailerISize);
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("GzipParameters [bufferSize=");
        // bufferSize and deflateStrategy print the fixed values 512 and 0.
        builder.append(512);
        builder.append(", comment=");
        builder.append(comment);
        builder.append(", compressionLevel=");
        builder.append(compressionLevel);
        builder.append(", deflateStrategy=");
        builder.append(0);
        builder.append(", extraField=");
        builder.append(extraField);
        builder.append(", fileName=");
        builder.append(fileName);
        builder.append(", fileNameCharset=");
        builder.append(fileNameCharset);
        builder.append(", headerCrc=");
        builder.append(headerCrc);
        builder.append(", modificationInstant=");
        builder.append(modificationInstant);
        builder.append(", operatingSystem=");
        String str;
        // Codes 1 to 15 are printed by name, for example 11 as UNIX and 8 as NTFS. Any other
        // value, including the default 0, prints as null.
        switch (operatingSystem) {
            case 7:
                str = "MACINTOSH";
                break;
            case 9:
                str = "QDOS";
                break;
            case 6:
                str = "HPFS";
                break;
            case 5:
                str = "FAT";
                break;
            case 11:
                str = "UNIX";
                break;
            case 3:
                str = "ATARI_TOS";
                break;
            case 10:
                str = "TOPS_20";
                break;
            case 15:
                str = "Z_SYSTEM";
                break;
            case 2:
                str = "AMIGA";
                break;
            case 13:
                str = "VM_CMS";
                break;
            case 8:
                str = "NTFS";
                break;
            case 1:
                str = "ACORN_RISCOS";
                break;
            case 14:
                str = "VMS";
                break;
            case 4:
                str = "CPM";
                break;
            case 12:
                str = "UNKNOWN";
                break;
            default:
                str = "null";
                break;
        }
        builder.append(str);
        builder.append(", trailerCrc=");
        builder.append(trailerCrc);
        builder.append(", trailerISize=");
        builder.append(trailerISize);
        builder.append("]");
        return builder.toString();
    }
}
