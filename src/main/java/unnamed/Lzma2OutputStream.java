/*
 * Compresses into an LZMA2 stream. Written bytes go into the LZ window and are counted in
 * pendingBytes. Each time the encoder reports a full chunk, encodeChunk writes it with an LZMA2
 * control header, compressed or stored raw. flush and finishStream drain the remaining bytes the
 * same way, and finishStream also writes the end marker and hands the buffers back to the pool.
 * The first IOException is kept and thrown again by every later call.
 */
package unnamed;

import java.io.IOException;

public final class Lzma2OutputStream extends AbstractOutputStream {
	public final ArrayPool sink;

	public OutputStreamWrapper outStream;
	public OutWindow lzWindow;
	public ByteBufferWriter rangeEncoder;
	public LzEncoder lzEncoder;
	public final byte[] header;
	public final int propsByte;
	public boolean needDictReset;
	public boolean needStateReset;
	public boolean needProps;
	//	remaining bytes
	public int pendingBytes;
	public boolean finished;
	public IOException ioException;
	public final byte[] singleByte;

	public Lzma2OutputStream(OutputStreamWrapper outStream, LzmaOptions options, ArrayPool sink) {
		this.sink = sink;

		this.needDictReset = true;
		this.needStateReset = true;
		this.needProps = true;
		this.pendingBytes = 0;
		this.finished = false;
		this.ioException = null;
		this.header = new byte[6];
		this.singleByte = new byte[1];
		this.outStream = outStream;
		this.rangeEncoder = new ByteBufferWriter(sink);
		int dictSize = options.dictSize;
		// Makes up the gap to 65536 bytes: a dictSize of 4096 gives 61440, and any dictSize of
		// 65536 or more gives 0.
		int preDict = 65536 > dictSize ? 65536 - dictSize : 0;
		LzEncoder encoder =
				LzEncoder.create(rangeEncoder, options.lc, options.lp, options.pb, options.mode, dictSize, preDict, options.niceLen, options.mf, options.depthLimit, sink);
		this.lzEncoder = encoder;
		this.lzWindow = encoder.window;
		// The LZMA properties byte: lc=3, lp=0, pb=2 gives (2*5+0)*9+3 = 93.
		this.propsByte = (options.pb * 5 + options.lp) * 9 + options.lc;
	}

	@Override
	public final void write(int b) throws IOException {
		byte[] buf = this.singleByte;
		buf[0] = (byte) b;
		write(buf, 0, 1);
	}

	@Override
	public final void write(byte[] buf, int off, int len) throws IOException {
		// The off + len < 0 test catches int overflow when the sum wraps around.
		if (off < 0 || len < 0 || off + len < 0 || off + len > buf.length) {
			throw new IndexOutOfBoundsException();
		}

		if (this.ioException != null) {
			throw this.ioException;
		}
		if (this.finished) {
			throw new StreamFinishedException("Stream finished or closed");
		}

		try {
			while (len > 0) {
				// The window can take fewer than len bytes, so the loop keeps going and encodes a
				// chunk whenever one fills up.
				int used = this.lzWindow.write(buf, off, len);
				off += used;
				len -= used;
				this.pendingBytes += used;
				if (this.lzEncoder.isChunkFull()) {
					encodeChunk();
				}
			}
		}
		catch (IOException ex) {
			this.ioException = ex;
			throw ex;
		}
	}

	@Override
	public final void flush() throws IOException {
		if (this.ioException != null) {
			throw this.ioException;
		}
		if (this.finished) {
			throw new StreamFinishedException("Stream finished or closed");
		}
		try {
			// Sync OutWindow + pending bytes
			OutWindow w = this.lzWindow;
			int end = w.streamPos - 1;
			w.checkPos = end;
			w.processPendingBytes();

			// Transform OutWindow synced data into LZMA chunks:
			while (this.pendingBytes > 0) {
				this.lzEncoder.isChunkFull();
				encodeChunk();
			}
			this.outStream.flush();
		}
		catch (IOException ex) {
			this.ioException = ex;
			throw ex;
		}
	}

	@Override
	public final void close() throws IOException {
		// outStream is set to null after the first close, so a repeated close only throws the
		// stored error again.
		if (this.outStream != null) {
			if (!this.finished) {
				try {
					finishStream();
				}
				catch (IOException ex) {
					// ioException already holds the error and is thrown below
				}
			}

			try {
				this.outStream.close();
			}
			catch (IOException ex) {
				// An earlier error takes priority over a failure while closing the sink.
				if (this.ioException == null) {
					this.ioException = ex;
				}
			}

			this.outStream = null;
		}

		if (this.ioException != null) {
			throw this.ioException;
		}
	}

	/**
	 * Writes the pending data as one LZMA2 chunk, compressed or stored uncompressed.
	 */
	public final void encodeChunk() throws IOException {
		ByteBufferWriter rc = this.rangeEncoder;
		try {
			// Five shiftLow calls push the range coder's remaining bytes into its buffer, so
			// position then holds the full compressed size.
			for (int i1 = 0; i1 < 5; ++i1) {
				rc.shiftLow();
			}
		}
		catch (IOException ex) {
			throw new Error();
		}
		int comSize = rc.position;

		int remainingUncompessed = this.lzEncoder.available;
		int ucAvailable = remainingUncompessed;

		byte[] header = this.header;

		// Compressed chunk when it is clearly smaller, else the data is stored uncompressed
		if (comSize + 2 < remainingUncompessed) {
			boolean needProps = this.needProps;
			// 0xE0 resets the dictionary and state and carries props, 0xC0 resets state and
			// carries props, 0xA0 resets state only, and 0x80 resets nothing.
			int control = needProps ?
					(this.needDictReset ?
							0xE0 :
							0xC0)
					: (this.needStateReset ?
							0xA0 :
							0x80);
			// The uncompressed size minus one is split into bits 16 and up, which go into the
			// control byte, and then two more bytes; 65536 is written as 0x00, 0xFF, 0xFF.
			int packetLen = ucAvailable - 1;
			int comMajor = packetLen >>> 16;
			header[0] = (byte) (control | comMajor);
			int comMinor = packetLen >>> 8;
			header[1] = (byte) comMinor;
			int comMinor2 = packetLen;
			header[2] = (byte) comMinor2;

			// The compressed size is stored minus one in two bytes.
			int payloadLen = comSize - 1;
			header[3] = (byte) (payloadLen >>> 8);
			header[4] = (byte) payloadLen;

			// needProps is only true at construction, so only the first compressed chunk carries
			// the properties byte.
			if (needProps) {
				header[5] = (byte) this.propsByte;
				this.outStream.write(header, 0, 6);
			} else {
				this.outStream.write(header, 0, 5);
			}

			ByteBufferWriter encoded = this.rangeEncoder;
			this.outStream.write(encoded.buffer, 0, encoded.position);

			this.needProps = false;
			this.needStateReset = false;
			this.needDictReset = false;
		} else {
			this.lzEncoder.encodeAll();
			ucAvailable = this.lzEncoder.available;
			remainingUncompessed = ucAvailable;
			// Stored in uncompressed chunks of at most 64 KiB each
			while (remainingUncompessed > 0) {
				int uncompChunkSize = Math.min(remainingUncompessed, 0x10000);

				// 0x01 marks a stored chunk that resets the dictionary, and 0x02 marks one that
				// doesn't; only the first stored chunk can reset it.
				header[0] = (byte) (this.needDictReset ? 0x01 : 0x02);
				int sizeField = uncompChunkSize - 1;
				int uncompMsb = sizeField >>> 8;
				header[1] = (byte) uncompMsb;
				int uncompLsb = sizeField;
				header[2] = (byte) uncompLsb;
				this.outStream.write(header, 0, 3);

				OutWindow w = this.lzWindow;
				int startPos = w.pos + 1;
				// The stored bytes end at window position pos, so with pos 99 and 100 bytes
				// remaining the copy starts at 0.
				int uncompStartPos = startPos - remainingUncompessed;
				this.outStream.write(w.buf, uncompStartPos, uncompChunkSize);

				remainingUncompessed -= uncompChunkSize;

				this.needDictReset = false;
			}
			// After raw chunks, the next compressed chunk must reset the coder state and gets
			// control byte 0xA0.
			this.needStateReset = true;
		}
		// The chunk's bytes are taken off pendingBytes, and the range encoder is cleared for the
		// next chunk.
		this.pendingBytes -= ucAvailable;
		this.lzEncoder.available = 0;

		this.rangeEncoder.reset();
	}

	public final void finishStream() throws IOException {
		if (this.ioException != null) {
			throw this.ioException;
		}

		// Sync pending bytes
		OutWindow w = this.lzWindow;
		int end = w.streamPos - 1;
		w.checkPos = end;
		w.finishing = true;
		w.processPendingBytes();

		// Put all remaining data to the outStream
		try {
			while (this.pendingBytes > 0) {
				this.lzEncoder.isChunkFull();
				encodeChunk();
			}

			// end marker
			this.outStream.write(0);
		}
		catch (IOException ex) {
			this.ioException = ex;
			throw ex;
		}
		// finished is set before the fields are set to null, so any later write or flush throws
		// StreamFinishedException and never touches the released encoder.
		this.finished = true;

		// release shared buffers
		final ArrayPool sink = this.sink;
		this.lzEncoder.window.initBuffer(sink);
		this.lzEncoder = null;
		this.lzWindow = null;

		sink.release(this.rangeEncoder.buffer);
		this.rangeEncoder = null;
	}
}
