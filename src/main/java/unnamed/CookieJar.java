/*
 * Parses the "cookie" string from a map into name-value pairs and iterates over the names. For
 * "a=1; b=x=y" it stores a→1 and b→x=y, because each pair is trimmed and split only at its first
 * "=". Pairs without "=" are dropped, and a repeated name keeps its last value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class CookieJar implements Iterable<String> {
	public final HashMap<String, String> cookies = new HashMap<>();
	public final ArrayList<Object> entries = new ArrayList<>();

	public CookieJar(HashMap<String, Object> map) {
		String cookieField  = (String) map.get("cookie");
		if (cookieField != null) {
			String[] pairs = cookieField.split(";");
			for (String pair : pairs) {
				String[] parts = pair.trim().split("=", 2);
				if (parts.length == 2) {
					cookies.put(parts[0], parts[1]);
				}
			}
		}
	}

	/**
	 * Throws the error that ErrorMessagesB builds from the iterator if entries holds any element.
	 */
	public final void assertEmpty() {
		Iterator<Object> iterator = entries.iterator();
		if (iterator.hasNext()) {
			throw ErrorMessagesB.unexpectedElement(iterator);
		}
	}

	@Override
	public Iterator<String> iterator() {
		// Yields names only, in HashMap order.
		return cookies.keySet().iterator();
	}
}
