/*
 * Holds one embedded picture from media metadata and passes its bytes and picture type to a
 * metadata builder. parseFrom reads the fields in a fixed order from a ParsableByteArray, whose
 * readInt is big-endian, and readPictureData copies the image bytes. equals and hashCode cover
 * every field, including the byte contents.
 */
package unnamed;

import androidx.media3.common.util.ParsableByteArray;

import com.google.common.base.Ascii;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class PictureFrame implements MetadataEntry {
	
	public final int pictureType;
	public final String mimeType;
	public final String description;
	public final int width;
	public final int height;
	public final int colorDepth;
	public final int colorCount;
	public final byte[] pictureData;
	
	public PictureFrame(
		int pictureType,
		String mimeType,
		String description,
		int width,
		int height,
		int colorDepth,
		int colorCount,
		byte[] pictureData
	) {
		this.pictureType = pictureType;
		this.mimeType = mimeType;
		this.description = description;
		this.width = width;
		this.height = height;
		this.colorDepth = colorDepth;
		this.colorCount = colorCount;
		this.pictureData = pictureData;
	}
	
	/**
	 * Field order is type, mime length and ASCII mime, description length and UTF-8 description,
	 * width, height, depth, color count, data length and data. The mime type is lowercased, so
	 * IMAGE/PNG equals image/png.
	 */
	public static PictureFrame parseFrom(ParsableByteArray data) {
		int pictureType = data.readInt();
		
		int mimeTypeLength = data.readInt();
		String mimeType = Ascii.toLowerCase(data.readString(mimeTypeLength, StandardCharsets.US_ASCII));
		
		int descriptionLength = data.readInt();
		String description = data.readString(descriptionLength, StandardCharsets.UTF_8);
		
		int width = data.readInt();
		int height = data.readInt();
		int colorDepth = data.readInt();
		int colorCount = data.readInt();
		int pictureDataLength = data.readInt();
		
		byte[] pictureData = readPictureData(data, pictureDataLength);
		
		return new PictureFrame(
			pictureType,
			mimeType,
			description,
			width,
			height,
			colorDepth,
			colorCount,
			pictureData
		);
	}
	
	// Reads in chunks so that memory grows only with the data actually present.
	private static byte[] readPictureData(ParsableByteArray data, int length) {
		final int chunkSize = 4096;
		// A negative length throws NegativeArraySizeException. Example: a length of 10000 reads
		// 4096, 4096, then 1808 bytes.
		if (length <= chunkSize) {
			byte[] bytes = new byte[length];
			data.readBytes(bytes, 0, length);
			return bytes;
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int count = Math.min(remaining, chunkSize);
			data.readBytes(chunk, 0, count);
			output.write(chunk, 0, count);
			remaining -= count;
		}
		return output.toByteArray();
	}
	
	@Override
	public final void writeTo(MediaMetadataBuilder builder) {
		// Only the data and type reach the builder; mime, description and dimensions are not
		// passed.
		builder.setArtworkData(pictureData, pictureType);
	}
	
	public final boolean equals(Object other) {
		boolean isEqual;
		if (this == other) {
			isEqual = true;
		} else if (other == null || PictureFrame.class != other.getClass()) {
			isEqual = false;
		} else {
			PictureFrame that = (PictureFrame) other;
			// mimeType and description are dereferenced, so both must be non-null.
			if (this.pictureType != that.pictureType
				|| !this.mimeType.equals(that.mimeType)
				|| !this.description.equals(that.description)
				|| this.width != that.width
				|| this.height != that.height
				|| this.colorDepth != that.colorDepth
				|| this.colorCount != that.colorCount
				|| !Arrays.equals(this.pictureData, that.pictureData)) {
				isEqual = false;
			} else {
				isEqual = true;
			}
		}
		return isEqual;
	}
	
	public final int hashCode() {
		// Folds every field that equals compares, with multiplier 31; Arrays.hashCode uses
		// contents, so equal byte copies hash alike.
		int hashCode =
			(527 + this.pictureType) * 31;
		hashCode =
			HashHelper.combine(hashCode, this.mimeType, 31);
		hashCode =
			HashHelper.combine(hashCode, this.description, 31);
		hashCode =
			(hashCode + this.width) * 31;
		hashCode =
			(hashCode + this.height) * 31;
		hashCode =
			(hashCode + this.colorDepth) * 31;
		hashCode =
			(hashCode + this.colorCount) * 31;
		return hashCode + Arrays.hashCode(this.pictureData);
	}
	
	public final String toString() {
		return "Picture: mimeType=" + this.mimeType + ", description=" + this.description;
	}
}
