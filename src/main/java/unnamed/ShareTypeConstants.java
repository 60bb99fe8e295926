/*
 * Identifies an extra field by the fixed header id 28789, the same for every instance.
 */
package unnamed;

public final class ShareTypeConstants extends ExtraFieldBase {
	public static final HeaderId PORT_ID = new HeaderId(28789);

	@Override
    public final HeaderId getHeaderId() {
		return PORT_ID;
	}
}
