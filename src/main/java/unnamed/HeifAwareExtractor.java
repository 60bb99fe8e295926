/*
 * Extractor that delegates to either a HEIF image reader or a general sniffer, chosen once from a
 * flags bit. All reading, seeking, output and release calls go to that delegate. Only sniffing
 * differs: in HEIF mode it uses a separate HEIF stream check instead of the delegate.
 */
package unnamed;

import androidx.media3.extractor.PositionHolder;
import java.io.EOFException;

public final class HeifAwareExtractor implements MediaExtractor2 {
	public final boolean useHeif;
	public final MediaExtractor2 delegate;

	public HeifAwareExtractor(int i) {
		// Bit 1 of the flags selects HEIF mode; every other bit is ignored.
		boolean z = (i & 1) != 0;
		this.useHeif = z;
		if (z) {
			this.delegate = new AvifImageReader(-1, "image/heif", -1);
		} else {
			this.delegate = new Sniffer();
		}
	}

	@Override
	public final void release() {
		this.delegate.release();
	}

	@Override
	public final int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws EOFException, IllegalAccessException, ParserException {
		return this.delegate.read(extractorInput, positionHolder);
	}

	@Override
	public final boolean sniff(ExtractorInput extractorInput) throws EOFException {
		// In HEIF mode the input is cast to DefaultExtractorInput, so any other input type throws
		// ClassCastException here.
		return this.useHeif ? ParcelWriter.isHeifStream((DefaultExtractorInput) extractorInput, false) : this.delegate.sniff(extractorInput);
	}

	@Override
	public final void seek(long j, long j2) {
		this.delegate.seek(j, j2);
	}

	@Override
	public final void setOutput(Connector connector) {
		this.delegate.setOutput(connector);
	}
}
