/*
 * Builds a credential exception whose type string is a fixed prefix followed by the entry's name.
 * Because the prefix literal is non-empty, the emptiness check in requireNonEmpty always passes
 * for any name that concat accepts.
 */
package unnamed;

public final class GetPublicKeyDomException extends TypedException {
	public static final int FLAG_DEFAULT = 0;
	public static final int FLAG_NONE;

	static {
		FLAG_NONE = 0;
	}

	public GetPublicKeyDomException(NamedEntry namedEntry, String extraMessage) {
		super(buildType(namedEntry), extraMessage);
	}

	private static String buildType(NamedEntry namedEntry) {
		// A null namedEntry throws NullPointerException here, before the super constructor runs.
		String type = "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/".concat(namedEntry.name);
		return requireNonEmpty(type);
	}

	private static String requireNonEmpty(String str) {
		boolean z = true;
		if (str.length() <= 0) {
			z = false;
		}
		if (z) {
			return str;
		}
		Log2.throwIllegalArgument("type must not be empty");
		throw null;
	}

}
