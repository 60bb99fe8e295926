/*
 * Compresses and decompresses raw deflate data, with no zlib header or checksum, because both the
 * Inflater and the Deflater are built with nowrap set to true.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class DeflateCodec extends Codec {
	// Extra byte appended after the input, as the nowrap Inflater needs it.
	public final static byte[] EMPTY_SEPARATOR = new byte[1];

	public DeflateCodec(Class[] optionalTypes) {
		super(optionalTypes);
	}
	
	@Override
	public final InputStream decode(final String method, final InputStream inputStream, final long inSize, final FolderInfo folder, final byte[] password, final int maxDecodedSize) {
		final Inflater inflater = new Inflater(true);
		// The same Inflater goes to both the InflaterInputStream and the wrapper, so the wrapper
		// can reach the instance that did the decoding.
		final InflaterInputWrapper stream = new InflaterInputWrapper(new InflaterInputStream(new SequenceInputStream(inputStream, new ByteArrayInputStream(EMPTY_SEPARATOR)), inflater), inflater);
		return stream;
	}
	
	@Override
	public final OutputStream openOutput(final OutputStream os, final Object opt) {
		// opt gives the compression level, and without one 9, the value of
		// Deflater.BEST_COMPRESSION, is used.
		final int level = Codec.intOrDefault(9, opt);
		final Deflater w = new Deflater(level, true);
		final DeflaterOutputStream ds = new DeflaterOutputStream(os, w);
		return new DeflaterOutputWrapper((OutputStream) ds, w);
	}
}
