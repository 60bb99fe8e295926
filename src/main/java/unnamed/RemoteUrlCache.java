/*
 * Process-wide cache keyed by URL strings, with normalisation for SMB addresses and removal of
 * every key under a given prefix.
 */
package unnamed;

import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RemoteUrlCache {
	public static final ConcurrentHashMap cache = new ConcurrentHashMap();

	public static String normalizeUrl(String str) {
		String normalizeLocalPath = MediaUtil.normalizeLocalPath(str);
		return (!TextUtils.isEmpty(normalizeLocalPath) && normalizeLocalPath.regionMatches(true, 0, "smb://", 0, 6) && !normalizeLocalPath.endsWith("/")) ? normalizeLocalPath.concat("/") : normalizeLocalPath;
	}

	public static void removeCachedPrefix(String str) {
		String normalizeUrl = normalizeUrl(str);
		// An empty or null normalised path removes nothing; otherwise the empty prefix would match
		// every key.
		if (TextUtils.isEmpty(normalizeUrl)) {
			return;
		}
		ConcurrentHashMap concurrentHashMap = cache;
		Iterator it = ((AbstractMap) concurrentHashMap).keySet().iterator();
		while (it.hasNext()) {
			String str2 = (String) it.next();
			// Case-insensitive prefix comparison over the full prefix length; keys shorter than
			// the prefix never match.
			if (str2 != null && str2.regionMatches(true, 0, normalizeUrl, 0, normalizeUrl.length())) {
				// ConcurrentHashMap's key iterator is weakly consistent, so removing entries while
				// iterating does not throw.
				concurrentHashMap.remove(str2);
			}
		}
	}
}
