/*
 * Response body whose length, media type string and source are fixed at construction. contentType
 * parses the stored string on each call and returns null when it is null or parsing throws
 * IllegalArgumentException.
 */
package unnamed;

public final class MediaBody extends ContentBody {
	public final ResponseSource source;
	public final long contentLength;
	public final String contentType;

	public MediaBody(String contentType, long contentLength, final ResponseSource source) {
		this.contentType = contentType;
		this.contentLength = contentLength;
		this.source = source;
	}

	@Override
	public final long contentLength() {
		return this.contentLength;
	}

	@Override
	public final MediaType contentType() {
		String contentType = this.contentType;
		if (contentType != null) {
			MediaTypeCompanion companion = MediaType.Companion;
			try {
				return MiscUtils.parseMediaType(contentType);
			} catch (final IllegalArgumentException ex) {
				return null;
			}
		}
		return null;
	}

	@Override
	public final BodySource source() {
		return this.source;
	}
}
