package unnamed;

import java.util.Objects;

/**
 * A file name {@link Entry Entry} along with a size in byte.
 */
public final class FileEntry2 implements Entry {

	public final String name;
	public final long size;

	/**
	 * Creates a new entry with the specified {@code name} and {@code size}.
	 *
	 * @param size the size in byte
	 * @param name the entry name
	 */
	public FileEntry2(long size, String name) {
		this.name = name;
		if (size >= 0) {
			this.size = size;
		} else {
			// Negative sizes are rejected; if fail returns, throw null raises
			// NullPointerException.
			Log2.fail("length must not be negative");
			throw null;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The exact class match keeps equals symmetric. Size is ignored, so two entries with the
		// same name are equal whatever their sizes.
		if (obj != null && FileEntry2.class == obj.getClass()) {
			FileEntry2 other = (FileEntry2) obj;
			return name.equals(other.name);
		}
		return false;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public long getSize() {
		return size;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name);
	}

	@Override
	public boolean isDirectory() {
		return false;
	}
}
