/*
 * Packages one of two lookups as a PrivilegedAction. Kind 0 loads the named class through the
 * system class loader, and any other kind reads the named security property.
 */
package unnamed;

import java.security.PrivilegedAction;
import java.security.Security;

public final class PrivilegedLookup implements PrivilegedAction {
	public final int kind;
	public final String argument;
	
	public PrivilegedLookup(final String name, final int which) {
		kind = which;
		argument = name;
	}

	@Override
	public final Object run() {
		switch (kind) {
		case 0:
			Class loadedClass = null;
			// Any load failure makes run return null instead of throwing.
			try {
				final ClassLoader loader = ClassLoader.getSystemClassLoader();
				loadedClass = loader.loadClass(argument);
			} catch (Exception ex) {
			}
			return (Object) loadedClass;
		default:
			return (Object) Security.getProperty(argument);
		}
	}
}
