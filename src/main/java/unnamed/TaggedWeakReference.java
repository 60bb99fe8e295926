/*
 * Weak reference to an HttpCall that also holds a strong reference to tag.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class TaggedWeakReference extends WeakReference<HttpCall> {

    public final Object tag;
    
    public TaggedWeakReference(HttpCall referent, Object tag) {
		super(referent);
		this.tag = tag;
	}
}
