/*
 * Reads and writes a frame body holding one null-terminated string, with the encoding chosen by
 * the name of TextCharsets.DEFAULT. UTF-8 ends with a single zero byte and the UTF-16 forms end
 * with a two-byte terminator. Plain UTF-16 follows the buffer's own endianness, while the BE and
 * LE variants fix the byte order. Any other charset raises UnsupportedCharsetException in both
 * read and write.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public final class EncodedTextFrame extends FrameBody {

  public String text;

  /**
   * Initialize an {@code EncodedTextFrame} with a {@link FrameHeader}.
   */
  public EncodedTextFrame(FrameHeader header) {
    super(header);
  }

  @Override
  public final void read(ZeroPaddingWriter rb) throws DecodeException, com.hierynomus.protocol.commons.buffer.Buffer.BufferException {
    final Charset charset = TextCharsets.DEFAULT;

    final Endianness builtins = rb.endianness;

    switch (charset.name()) {
      case "UTF-8": {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Bytes are collected up to the first zero, which is consumed but not kept. A multi-byte
        // UTF-8 sequence never contains a zero byte, so the zero can only be the terminator.
        for (byte b = rb.readByte(); b != 0; b = rb.readByte()) {
          baos.write(b);
        }
        text = new String(baos.toByteArray(), charset);
        break;
      }
      case "UTF-16":
        text = builtins.readUtf16(rb);
        break;
      case "UTF-16BE":
        text = Endianness.readEncoded(rb, TextCharsets.UTF_16BE);
        break;
      case "UTF-16LE":
        text = Endianness.readEncoded(rb, TextCharsets.UTF_16LE);
        break;
      default:
        throw new UnsupportedCharsetException(charset.name());
    }
  }

  @Override
  public final int write(ZeroPaddingWriter rb) {
    final Charset charset = TextCharsets.DEFAULT;

    final Endianness builtins = rb.endianness;

    switch (charset.name()) {
      case "UTF-8": {
        // Writes the encoded bytes, then the single zero terminator that read stops at.
        rb.writeRawBytes(text.getBytes(charset), text.getBytes(charset).length);
        rb.writeByte((byte) 0);
        break;
      }
      case "UTF-16":
        builtins.writeUtf16(rb, text);
        // Appends the two-byte terminator after the UTF-16 text.
        rb.writeRawBytes(Endianness.NULL_TERMINATOR, 2);
        break;
      case "UTF-16BE":
        Endianness.BIG.writeUtf16(rb, text);
        rb.writeRawBytes(Endianness.NULL_TERMINATOR, 2);
        break;
      case "UTF-16LE":
        Endianness.LITTLE.writeUtf16(rb, text);
        rb.writeRawBytes(Endianness.NULL_TERMINATOR, 2);
        break;
      default:
        throw new UnsupportedCharsetException(charset.name());
    }

    // Reports two bytes per char plus a two-byte terminator, so "abc" yields 8.
    return text.length() * 2 + 2;
  }
}
