/*
 * Tracks requests in two sets: a weak set whose entries vanish once nothing else references the
 * request, and a strong set of pending requests. removeRequest takes a request out of both sets
 * and clears it only if it was found in one of them.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public final class RequestTracker {
    public final Set<Request2> requests;
    public final HashSet pendingRequests;
    public boolean isPaused;

    /**
     * Returns true for null. Otherwise it returns true only when the request was in either set,
     * and only then clears it; a request in neither set is left as it is and false is returned.
     */
    public final boolean removeRequest(Request2 request) {
        boolean result;
        if (request == null) {
            result = true;
        } else {
            boolean removedFromRequests = this.requests.remove(request);
            result = this.pendingRequests.remove(request);
            boolean removed = true;
            boolean removedAny;
            if (!result && !removedFromRequests) {
                removedAny = false;
            } else {
                removedAny = true;
            }

            if (!removedAny) {
                removed = false;
            }

            if (removed) {
                request.clear();
            }

            result = removed;
        }

        return result;
    }

    @Override
    public final String toString() {
        return super.toString() + "{numRequests=" + this.requests.size() + ", isPaused=" + this.isPaused + "}";
    }

    public RequestTracker() {
        // Backing the set with a WeakHashMap makes membership weak; members are still compared by
        // equals and hashCode.
        Set requestSet = Collections.newSetFromMap(new WeakHashMap());
        this.requests = requestSet;
        this.pendingRequests = new HashSet();
    }
}
