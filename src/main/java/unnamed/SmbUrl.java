/*
 * Several layouts share this class; the constructor chooses one and records it in kind, and the
 * untyped fields hold different data per kind. parse turns a typed SMB location into a kind 3
 * value carrying the normalized URL, server, share and path, and getRootPath, getParent and
 * toString work from these. Kind 1 keeps two expiry tables, a pick cache and a Random.
 * selectWeighted filters candidates through filterUnblocked and removeExpired, then draws one by
 * weight and caches it.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Kind 3 holds a parsed smb:// URL (url, server, share, path); kind 1 keeps expiry tables,
 * a selection cache and a random source for picking among weighted candidates.
 */
public final class SmbUrl {
    /**
     * Set by each constructor: 0 context, 1 selection tables, 2 track groups, 3 parsed URL; it
     * decides how the untyped fields must be cast.
     */
    public final int kind;
    /**
     * Kind 1: past picks keyed by tie group; kind 3: share or null; kind 0:
     * DefaultValues.initialValue; kind 2: a boolean array per track group.
     */
    public Object mWordBlock;
    /**
     * Kind 1: the Random for weighted picks; kind 3: the trimmed path; kind 2: a second boolean
     * array.
     */
    public Object mDateTimeBlock;
    /**
     * Kind 1: expiry times by candidate authority; kind 3: the URL string; kind 0: the application
     * context; kind 2: the track groups.
     */
    public final Object mUrlBlock;
    /**
     * Kind 1: expiry times by candidate host; kind 3: server or null; kind 2: the boolean array
     * passed in.
     */
    public Object mDomain;
    /** Kind 3 only: the same URL, server, share and path as Strings, as the SMB callers read them. */
    public String url, host, share, path;

    public SmbUrl() {
        kind = 1;

        Random random = new Random();
        mWordBlock = new HashMap<>();
        mDateTimeBlock = random;
        mUrlBlock = new HashMap<>();
        mDomain = new HashMap<>();
    }

    public static SmbUrl parse(String scheme) {
        String data = scheme == null ? "smb://" : scheme.trim();
        final boolean domainSet = data.length() == 0;
        if (domainSet) {
            data = "smb://";
        }

        if (data.regionMatches(true, 0, "smb://", 0, 6)) {
            data = stripCredentials(data.replace('\\', '/'));
        } else {
            data = data.replace('\\', '/');
        }

        String userName = null;
        if (data == null || !data.regionMatches(true, 0, "smb://", 0, 6)) {
            final int mayScheme = data.indexOf("://");
            schemeCheck:
            if (mayScheme > 0) {
                // a well-formed scheme other than smb is rejected, anything else gets the smb:// prefix
                for (int i = 0; i < mayScheme; i++) {
                    final char dotz = data.charAt(i);

                    if ((dotz < 'a' || dotz > 'z') && (dotz < 'A' || dotz > 'Z') && (i <= 0
                            || (dotz < '0' || dotz > '9') && dotz != '+' && dotz != '-' && dotz != '.')) {
                        break schemeCheck;
                    }
                }

                Logger3.log("Only SMB paths are supported");

                return null;
            }

            data = "smb://".concat(data);
        }

        String shareName = "";
        if (!"smb://".equalsIgnoreCase(data) && !"smb:////".equalsIgnoreCase(data)) {
            String filename = stripCredentials(data);
            int dirOffset = 0;
            // A trailing slash marks a directory; it is passed to buildUrl so the rebuilt URL also
            // ends in '/'.
            boolean Apk = filename.endsWith("/");

            // Drops the six prefix characters, whatever their case, then any further leading
            // slashes.
            filename = filename.substring(6);

            while (dirOffset < filename.length() && filename.charAt(dirOffset) == '/') {
                dirOffset++;
            }
            if (dirOffset != 0) {
                filename = filename.substring(dirOffset);
            }

            // non-empty path segments
            final String[] Sha1Digest;
            // Doubled slashes give empty split pieces; counting first sizes the array to the
            // non-empty segments.
            if (isNullOrEmpty(filename)) {
                Sha1Digest = new String[0];
            } else {
                String[] parts = filename.split("/");
                int count = 0;
                for (String part : parts) {
                    if (!isNullOrEmpty(part)) {
                        count++;
                    }
                }
                Sha1Digest = new String[count];
                int index = 0;
                for (String part : parts) {
                    if (!isNullOrEmpty(part)) {
                        Sha1Digest[index] = part;
                        index++;
                    }
                }
            }

            final String namespaceName = Sha1Digest.length > 0 ? Sha1Digest[0] : null;
            if (Sha1Digest.length > 1) {
                userName = Sha1Digest[1];
            }

            if (Sha1Digest.length > 2) {
                dirOffset = 2;

                final StringBuilder userPrincipal = new StringBuilder();

                while (dirOffset < Sha1Digest.length) {
                    if (userPrincipal.length() > 0) {
                        userPrincipal.append('/');
                    }
                    userPrincipal.append(Sha1Digest[dirOffset]);

                    dirOffset++;
                }
                shareName = userPrincipal.toString();
            }

            return new SmbUrl(buildUrl(namespaceName, userName, shareName, Apk), namespaceName, userName, shareName);
        }

        return new SmbUrl("smb://", null, null, "");
    }

    public static String buildUrl(String server, String share, String path, boolean forDir) {
        StringBuilder sb = new StringBuilder("smb://");

        if (!isNullOrEmpty(server)) {
            sb.append(trimSlashes(server));
        }

        if (!isNullOrEmpty(share)) {
            sb.append('/').append(trimSlashes(share));
        }

        path = trimSlashes(path);
        if (!isNullOrEmpty(path)) {
            sb.append('/').append(path);
        }

        if (forDir && sb.length() > 6 && sb.charAt(sb.length() - 1) != '/') {
            sb.append('/');
        }

        return sb.toString();
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** strips leading and trailing slashes */
    public static String trimSlashes(String input) {
        // Null reads as empty; "//a/b//" gives "a/b" and "///" gives "".
        if (input == null) {
            return "";
        }

        int start = 0, end;
        while (start < input.length() && input.charAt(start) == '/') {
            start += 1;
        }
        if(start != 0) {
            input = input.substring(start);
        }

        end = input.length();
        while (end > 0 && input.charAt(end - 1) == '/') {
            end -= 1;
        }
        return end == input.length() ? input : input.substring(0, end);
    }

    /**
     * Removes a "user@" part from the authority of an smb:// URL.
     */
    public static String stripCredentials(String scheme) {
        if (!isNullOrEmpty(scheme) && scheme.regionMatches(true, 0, "smb://", 0, 6)) {
            String rest = scheme.substring(6);
            int end = rest.indexOf('/');
            if (end < 0) {
                end = rest.length();
            }
            end--;

            int start = rest.lastIndexOf('@', end);
            if (start > 0 && start < end && rest.substring(0, start).length() > 0) {
                return "smb://".concat(rest.substring(start + 1));
            }

            return scheme;
        }
        return scheme;
    }

    /** The root of the share this URL lies in ("smb://server/share/"), or of the server without a share. */
    public String getRootPath() {
        return buildUrl(host, share, "", true);
    }

    public String getParent() {
        String share = (String) mWordBlock;
        String path = (String) mDateTimeBlock;
        final String domain = (String) mDomain;

        if (domain == null) {
            return null;
        }

        if (domain != null && share == null) {
            return "smb://";
        }

        if (domain != null && share != null && path.length() == 0) {
            return buildUrl(domain, null, "", true);
        }

        int s = path.lastIndexOf('/');

        return buildUrl(domain, share, s > 0 ? path.substring(0, s) : "", true);
    }

    public ArrayList<UrlCandidate> filterUnblocked(List<UrlCandidate> list) {
        // Both tables map keys to expiry times on the elapsedRealtime clock and are purged first.
        // A candidate is kept, in input order, unless its authority or its host is still blocked.
        long firstProgress = SystemClock.elapsedRealtime();

        HashMap l = ((HashMap) mUrlBlock);
        removeExpired(firstProgress, l);
        HashMap l2 = ((HashMap) mDomain);
        removeExpired(firstProgress, l2);

        ArrayList<UrlCandidate> arrayList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            final UrlCandidate treeSizeBuffer = (UrlCandidate) list.get(i);

            if (!(l.containsKey(treeSizeBuffer.mAvailableAuthorities) || l2.containsKey(treeSizeBuffer.host))) {
                arrayList.add(treeSizeBuffer);
            }
        }

        return arrayList;
    }

    /**
     * Picks a candidate of the best group by weight and remembers the pick for that group.
     */
    public UrlCandidate selectWeighted(List<UrlCandidate> list) {

        HashMap cacheByID = (HashMap) mWordBlock;
        ArrayList<UrlCandidate> unblockedSize = filterUnblocked(list);

        // With fewer than two candidates left there is no draw, and nothing is cached.
        if (unblockedSize.size() < 2) {
            return (UrlCandidate) CollectionOps.firstOrDefault(unblockedSize, null);
        }

        Collections.sort(unblockedSize, new CandidateComparator(0));

        List< Pair<String, Integer> > cacheKey = new ArrayList();
        // The group is the leading run of sorted candidates sharing the first one's host, keyed by
        // their (authority, weight) pairs. A first host that stands alone is returned at once,
        // uncached; if all candidates share one host, all form the group.
        int previousAhead = unblockedSize.get(0).host;
        for (int index_i = 0; index_i < unblockedSize.size(); index_i++) {
            final UrlCandidate host = (UrlCandidate) unblockedSize.get(index_i);

            if (previousAhead == host.host) {
                cacheKey.add(new Pair(host.mAvailableAuthorities, host.weight));
            } else if (cacheKey.size() == 1) {
                return (UrlCandidate) unblockedSize.get(0);
            } else {
                break;
            }
        }

        // The same members with the same weights in the same order give an equal list key, so the
        // earlier pick for that group is reused.
        final UrlCandidate fullCached = (UrlCandidate) cacheByID.get(cacheKey);
        if (fullCached == null) {
            List<UrlCandidate> tieSet = unblockedSize.subList(0, cacheKey.size());

            int sum = 0;
            for (int iTie = 0; iTie < tieSet.size(); iTie++) {
                sum += ((UrlCandidate) tieSet.get(iTie)).weight;
            }

            // nextInt needs a positive total and gives r in 0..sum-1; the first candidate whose
            // running total exceeds r wins. With weights 1 and 3, r = 0 picks the first and r = 1
            // to 3 the second, giving 25% and 75%.
            final int randomValue = ((Random) mDateTimeBlock).nextInt(sum);
            int accum = 0;
            UrlCandidate hostUrl;
            int j = 0;
            while (true) {
                if (j >= tieSet.size()) {
                    hostUrl = (UrlCandidate) CollectionOps.last(tieSet);
                    break;
                }
                hostUrl = (UrlCandidate) tieSet.get(j);
                accum += hostUrl.weight;

                if (randomValue < accum) {
                    break;
                }
                j++;
            }

            cacheByID.put(cacheKey, hostUrl);
            return hostUrl;
        } else {
            return fullCached;
        }
    }

    /** Removes all entries whose expiry time is not after {@code currentTime}. */
    public static void removeExpired(long currentTime, HashMap<?, Long> table) {
        // Keys are removed in a second pass because removing inside the entrySet loop would throw
        // ConcurrentModificationException.
        int index_i = 0;
        ArrayList<Object> useToDelete = new ArrayList<>();
        for (Map.Entry<?, Long> entry : table.entrySet()) {
            if (((Long) entry.getValue()).longValue() <= currentTime) {
                useToDelete.add(entry.getKey());
            }
        }

        while (index_i < useToDelete.size()) {
            table.remove(useToDelete.get(index_i));
            index_i++;
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 3:
                return (String) this.mUrlBlock;
            default:
                return super.toString();
        }
    }

    public SmbUrl(String url, String host, String share, String path) {
        kind = 3;

        mUrlBlock = url;

        // An empty server or share becomes null, and the path loses its edge slashes. getParent
        // reads the untyped copies, and getRootPath reads the String ones.
        this.mDomain = isNullOrEmpty(host) ? null : host;
        this.mWordBlock = isNullOrEmpty(share) ? null : share;

        mDateTimeBlock = trimSlashes(path);
        this.url = url;
        this.host = (String) mDomain;
        this.share = (String) mWordBlock;
        this.path = (String) mDateTimeBlock;
    }

    public SmbUrl(Context context) {
        kind = 0;

        // Keeps the application context, not the context passed in.
        mUrlBlock = context.getApplicationContext();
        mWordBlock = DefaultValues.initialValue;
    }

    public SmbUrl(androidx.media3.exoplayer.source.TrackGroupArray metaModel, boolean[] attributeBufferList) {
        kind = 2;

        mUrlBlock = metaModel;
        mDomain = attributeBufferList;

        // Both new flag arrays get one slot per track group.
        final int length = metaModel.length;
        mWordBlock = new boolean[length];
        mDateTimeBlock = new boolean[length];
    }
}
