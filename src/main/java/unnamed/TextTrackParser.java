/*
 * Decodes a binary table from a metadata buffer into TimedMetadata by walking a list of entries,
 * each with a control code and a block of tagged descriptors. One AitDescriptor is built for each
 * entry that yields both a base URL, from tag 2 with protocol 3, and a path, from tag 21. Entries
 * missing either part are dropped, and null is returned when the first byte is not 116 or no entry
 * qualifies.
 */
package unnamed;

import androidx.media3.extractor.metadata.MetadataInputBuffer;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class TextTrackParser extends AppUtils2 {

	public TextTrackParser(int type) {
		super(type);
	}

	@Override
	public final TimedMetadata decodeWithBuffer(MetadataInputBuffer inputBuffer, ByteBuffer byteBuffer) {
		if (byteBuffer.get() == 116) {
			BitReader reader = new BitReader(byteBuffer.array(), byteBuffer.limit());
			reader.skipBits(12);
			int sectionLength = reader.readBits(12);
			// sectionEnd leaves out the last 4 bytes of the declared section length, so the entry
			// loop stops before them.
			int sectionEnd = reader.getBytePosition() + sectionLength - 4;
			reader.skipBits(44);
			// Skips a block whose byte length is given by the next 12 bits.
			reader.skipBytes(reader.readBits(12));
			reader.skipBits(16);
			ArrayList list = new ArrayList<>();
			// Each pass reads one entry: 48 skipped bits, an 8-bit control code, 4 skipped bits
			// and a 12-bit descriptor block length.
			while (reader.getBytePosition() < sectionEnd) {
				reader.skipBits(48);
				int controlCode = reader.readBits(8);
				reader.skipBits(4);
				int descriptorsLength = reader.readBits(12);
				int descriptorsEnd = reader.getBytePosition() + descriptorsLength;
				String baseUrl = null;
				String path = null;
				while (reader.getBytePosition() < descriptorsEnd) {
					int tag = reader.readBits(8);
					int length = reader.readBits(8);
					int descriptorEnd = reader.getBytePosition() + length;
					if (tag == 2) {
						int protocolId = reader.readBits(16);
						reader.skipBits(8);
						if (protocolId == 3) {
							// The descriptor may hold several URL records; each one overwrites
							// baseUrl, so the last wins, and its extension strings are skipped.
							while (reader.getBytePosition() < descriptorEnd) {
								int urlLength = reader.readBits(8);
								Charset charset = StandardCharsets.US_ASCII;
								byte[] urlBytes = new byte[urlLength];
								reader.readBytes(urlBytes, urlLength);
								baseUrl = new String(urlBytes, charset);
								int extensionCount = reader.readBits(8);
								for (int index = 0; index < extensionCount; index++) {
									reader.skipBytes(reader.readBits(8));
								}
							}
						}
					} else if (tag == 21) {
						Charset charset = StandardCharsets.US_ASCII;
						byte[] pathBytes = new byte[length];
						reader.readBytes(pathBytes, length);
						path = new String(pathBytes, charset);
					}
					// Seeking to the descriptor end, computed before the body was read, skips
					// unknown tags and any unread bytes so the next tag is read aligned.
					reader.setBitPosition(descriptorEnd * 8);
				}
				reader.setBitPosition(descriptorsEnd * 8);
				// Both parts are needed; for example base "a/" and path "b" give "a/b".
				if (baseUrl != null && path != null) {
					list.add(new AitDescriptor(baseUrl.concat(path), controlCode));
				}
			}
			if (!list.isEmpty()) {
				return new TimedMetadata(list);
			}
		}
		return null;
	}
}
