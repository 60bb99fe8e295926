/*
 * Registers, once at class load, the codec that handles each compression method, and opens
 * decoding streams through them. createDecoderStream takes the folder's methodId bytes and finds
 * the CompressionMethod whose id matches. It then looks up that method's codec in the shared
 * coders map and returns whatever stream the codec's decode builds around the input. When the
 * lookup yields no codec, an IOException naming the raw id and the file is thrown instead. The map
 * is filled only in the static block, so every call reads the same fixed set of entries.
 */
package unnamed;

import org.tukaani.xz.ARMOptions;
import org.tukaani.xz.ARMThumbOptions;
import org.tukaani.xz.IA64Options;
import org.tukaani.xz.PowerPCOptions;
import org.tukaani.xz.SPARCOptions;
import org.tukaani.xz.X86Options;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public abstract class CoderRegistry {
  public static final CoderMap coders;

  static {
    CoderMap coderSet = new CoderMap();
    coderSet.put(CompressionMethod.COPY, new CopyCodec(new Class[0]));
    coderSet.put(CompressionMethod.LZMA, new ConfigurableCodec(new Class[]{LzmaOptions.class, Number.class}, 1));
    coderSet.put(CompressionMethod.LZMA2, new Lzma2Codec(new Class[]{LzmaOptions.class, Number.class}));
    coderSet.put(CompressionMethod.DEFLATE, new DeflateCodec(new Class[]{Number.class}));
    coderSet.put(CompressionMethod.DEFLATE64, new Deflate64Codec(new Class[]{Number.class}));
    coderSet.put(CompressionMethod.BZIP2, new Bzip2Codec(new Class[]{Number.class}));
    coderSet.put(CompressionMethod.AES256SHA256, new KeyDerivationProvider(new Class[]{AesEncryptor.class}));
    // Each branch-converter filter wraps the XZ library's options object for one CPU architecture.
    coderSet.put(CompressionMethod.BCJ_X86_FILTER, new FilterCodec(new X86Options()));
    coderSet.put(CompressionMethod.BCJ_PPC_FILTER, new FilterCodec(new PowerPCOptions()));
    coderSet.put(CompressionMethod.BCJ_IA64_FILTER, new FilterCodec(new IA64Options()));
    coderSet.put(CompressionMethod.BCJ_ARM_FILTER, new FilterCodec(new ARMOptions()));
    coderSet.put(CompressionMethod.BCJ_ARM_THUMB_FILTER, new FilterCodec(new ARMThumbOptions()));
    coderSet.put(CompressionMethod.BCJ_SPARC_FILTER, new FilterCodec(new SPARCOptions()));
    coderSet.put(CompressionMethod.DELTA_FILTER, new ConfigurableCodec(new Class[]{Number.class}, 0));
    // The field is assigned only after every entry is in place.
    coders = coderSet;
  }  
  public static InputStream createDecoderStream(String fileName, InputStream inputStream, long maxMemoryLimit, FolderInfo folder, byte[] password, int defaultBufferSize)
      throws IOException {
    final byte[] methodIdentifier = folder.methodId;

    CompressionMethod method = null;
    // Arrays.equals compares the id bytes by content, because byte arrays compared with equals
    // only match the same instance; the first matching constant wins.
    for (CompressionMethod compressionMethod : CompressionMethod.class.getEnumConstants()) {
      if (Arrays.equals(compressionMethod.id, methodIdentifier)) {
        method = compressionMethod;
        break;
      }
    }

    Codec codec = (Codec) coders.get(method);
    if (codec != null) {
      return codec.decode(fileName, inputStream, maxMemoryLimit, folder, password, defaultBufferSize);
    }

    // Arrays.toString prints the id as decimal byte values, for example [1, 2], so the message
    // shows the id even when no constant matched.
    throw new IOException("Unsupported compression method " + Arrays.toString(methodIdentifier)
                           + " used in " + fileName);
  }
}
