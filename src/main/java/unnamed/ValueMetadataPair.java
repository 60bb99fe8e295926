/*
 * Immutable pair of a string value and its metadata, compared by both fields.
 */
package unnamed;

public final class ValueMetadataPair {
	public final String value;
	public final EntryMetadata metadata;

	public ValueMetadataPair(String value, EntryMetadata metadata) {
		this.value = value;
		this.metadata = metadata;
	}

	@Override
	public final boolean equals(Object obj) {
		// Both fields must be non-null, or equals and hashCode throw. Equal pairs get equal hashes
		// because hashCode mixes the same two field hashes that equals compares.
		return obj == this || ((obj instanceof ValueMetadataPair) && this.value.equals(((ValueMetadataPair) obj).value) && this.metadata.equals(((ValueMetadataPair) obj).metadata));
	}

	@Override
	public final int hashCode() {
		return ((this.value.hashCode() ^ 1000003) * 1000003) ^ this.metadata.hashCode();
	}

	@Override
	public final String toString() {
		String value = this.value;
		return "ImmutableEntry{value=" + value + ", metadata=" + this.metadata + "}";
	}
}
