/*
 * Value object around a Uri taken from an adapter's delegate, with equality and hashing based on
 * that Uri.
 */
package unnamed;

import android.net.Uri;

public final class UriHolder {
	public static final String uriKey;
	static {
		String application = Constants.VALUE;
		// Zero in base 36, so the key is the string "0".
		uriKey = Integer.toString(0, 36);
	}
	public final Uri uri;
	public UriHolder(WebViewBoundaryAdapter webViewBoundaryAdapter) {
		// The delegate is cast to Uri, which throws ClassCastException if it holds another type.
		Uri lastUri = (Uri) webViewBoundaryAdapter.delegate;
		this.uri = lastUri;
	}
	@Override
	public boolean equals(Object object) {
		return this == object || object instanceof UriHolder && this.uri.equals(((UriHolder)object).uri);
	}
	@Override
	public int hashCode() {
		Uri lastUri = this.uri;
		// 31 times the Uri's hash, so holders with equal Uris hash alike, matching equals.
		return 31 * lastUri.hashCode();
	}
}
