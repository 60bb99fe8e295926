/*
 * Presents an image reader as a media extractor by forwarding read, sniff, seek and setOutput to
 * one reader built with fixed settings, including the MIME type image/png.
 */
package unnamed;

import androidx.media3.extractor.PositionHolder;
public final class ImageExtractor implements MediaExtractor2 {
	/**
	 * One reader is created per extractor, so its parsing state lasts as long as this object.
	 */
	public final AvifImageReader delegate = new AvifImageReader(35152,
			"image/png", 2);

	@Override
	public final int read(ExtractorInput extractorInput,
			PositionHolder positionHolder) {
		return this.delegate.read(extractorInput, positionHolder);
	}

	@Override
	public final boolean sniff(ExtractorInput extractorInput) {
		return this.delegate.sniff(extractorInput);
	}

	@Override
	public final void seek(long j, long j2) {
		this.delegate.seek(j, j2);
	}

	@Override
	public final void setOutput(Connector extractorOutput) {
		this.delegate.setOutput(extractorOutput);
	}

	@Override
	public final void release() {
	}
}
