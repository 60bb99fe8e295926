/*
 * Lists the file share-access bits 1, 2 and 4, which combine by OR into one mask. ALL is an
 * unmodifiable set holding all three.
 */
package unnamed;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum ShareAccess implements FlagValue {
	FILE_SHARE_READ(1L),
	FILE_SHARE_WRITE(2L),
	FILE_SHARE_DELETE(4L);
	
	public final long value;
	
	private ShareAccess(final long value) {
		this.value = value;
	}
	
	@Override
	public final long getValue() {
		return value;
	}
	
	public static final Set<ShareAccess> ALL = Collections.unmodifiableSet(EnumSet.allOf(ShareAccess.class));
}
