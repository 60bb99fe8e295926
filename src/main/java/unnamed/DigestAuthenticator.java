/*
 * Adds HTTP Basic or Digest credentials to outgoing requests and answers 401 and 407 challenges.
 * openStream parses the challenge headers of a failed response, picks a Basic or Digest challenge
 * that the configured kind allows, caches it per origin in challenges, and returns a retried
 * request carrying the new header. convert runs before each request and reuses the cached
 * challenge to attach credentials up front, so later requests to the same origin skip the
 * challenge round trip. buildAuthorization computes the header value for both paths and keeps
 * per-realm nonce counts in digestUtil's cache.
 */
package unnamed;

import java.io.EOFException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DigestAuthenticator implements SessionFactory, Converter {
    
    /**
     * Owns the nonce-count cache that buildAuthorization increments and that openStream prunes
     * when a digest challenge is replaced.
     */
    public final HttpHelpers digestUtil = new HttpHelpers();
    
    public final WebDavCredentials config;
    
    /**
     * Maps an origin string from cacheKey to the challenge last chosen for it; openStream writes
     * it and convert reads it.
     */
    public final ConcurrentHashMap challenges = new ConcurrentHashMap();
    
    public DigestAuthenticator(WebDavCredentials credentials) {
        // A null argument is replaced by WebDavCredentials.EMPTY, so config is never null after
        // construction.
        config = credentials == null ? WebDavCredentials.EMPTY : credentials;
    }
    
    @Override
    public final Response convert(Chain chain) {
        Request newRequest;
        RequestBuilder builder;
        Response response;
        String authHeader;
        Request request = chain.request;
        // Kind 3 skips the cache and always sends Basic credentials encoded as UTF-8; every other
        // kind uses whatever challenge openStream last stored for this origin.
        if (config.kind != 3) {
            authHeader = buildAuthorization((Challenge) challenges.get(cacheKey(request)), request);
            // With no cached challenge, or one buildAuthorization cannot answer, the request goes
            // out unchanged and the server can issue a fresh challenge.
            if (authHeader != null) {
                builder = request.newBuilder();
                builder.header("Authorization", authHeader);
                newRequest = new Request(builder);
                response = chain.proceed(newRequest);
                return response;
            } else {
                newRequest = request;
                response = chain.proceed(newRequest);
                return response;
            }
        } else {
            builder = request.newBuilder();
            authHeader = MediaUtil.basicAuthHeader(config.username, config.password, Charsets.UTF_8);
            builder.header("Authorization", authHeader);
            newRequest = new Request(builder);
            response = chain.proceed(newRequest);
            return response;
        }
    }
    
    @Override
    public final Request openStream(Route base, Response response) {
        String oldAuth;
        Response current;
        Request req;
        // Kind 1 answers no challenges, and returning null ends the retry.
        if (config.kind == 1) {
            return null;
        }
        // Counts this response plus each prior one in the chain. With two earlier responses the
        // count reaches 3 and the retry is abandoned, which bounds authentication loops.
        int responseCount = 1;
        for (current = response; (current = current.priorResponse) != null;responseCount++) {
            
        }
        if (responseCount >= 3) {
            return null;
        }
        // Only 401 and 407 carry challenges; any other code yields an empty list and, further
        // down, a null result.
        String headerName = (response.code == 401 ? "WWW-Authenticate" : response.code == 407 ? "Proxy-Authenticate" : null);
        List list;
        if (headerName != null) {
            Headers headers = response.headers;
            ArrayList parsed = new ArrayList();
            int size = headers.size();
            for (int index = 0; index < size; index++) {
                if (headerName.equalsIgnoreCase(HeaderAccess.nameAt(headers, index))) {
                    TextBuffer buffer = new TextBuffer();
                    buffer.writeUtf8(HeaderAccess.valueAt(headers, index));
                    try {
                        // One header value may hold several challenges, and all of them are
                        // appended to parsed.
                        HttpHeaderParser.readChallengeHeader(buffer, parsed);
                    } catch (Exception e) {
                        // Only a truncated header is logged; anything else propagates.
                        if (!(e instanceof EOFException)) {
                            throw e;
                        }
                        PlatformLog.INSTANCE.log(5, "Unable to parse challenge", e);
                    }
                }
            }
            list = parsed;
        } else {
            list = Lists.EMPTY;
        }
        // When several challenges of one scheme appear, the last one in header order wins.
        Challenge basicC = null;
        Challenge digestC = null;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Challenge c = (Challenge) iterator.next();
            if ("basic".equalsIgnoreCase(c.scheme)) {
                basicC = c;
            } else {
                boolean acc;
                if ("digest".equalsIgnoreCase(c.scheme)) {
                    LinkedHashMap p = HttpHelpers.toLowerCaseKeys(c.params);
                    String alg = (String) p.get("algorithm");
                    // A missing or blank algorithm means MD5; the name is upper-cased before it is
                    // checked against the supported set.
                    String ua = (alg != null && !alg.trim().isEmpty() ? alg.trim() : "MD5").toUpperCase(Locale.ROOT);
                    if (!"MD5".equals(ua) && !"MD5-SESS".equals(ua) && !"SHA-256".equals(ua) && !"SHA-256-SESS".equals(ua) && !"SHA-512-256".equals(ua) && !"SHA-512-256-SESS".equals(ua)) {
                        acc = false;
                    } else {
                        boolean isAuthQop = true;
                        // A digest challenge that lists qop without the auth option is skipped,
                        // which matches buildAuthorization returning null for it.
                        if (p.containsKey("qop") && HttpHelpers.extractAuthQop((String) p.get("qop")) == null) {
                            isAuthQop = false;
                        }
                        acc = isAuthQop;
                    }
                    if (acc) {
                        digestC = c;
                    }
                }
            }
        }
        Challenge chosen = null;
        // Ordinal 1 prefers Digest and falls back to Basic, 2 allows only Basic, and 3 allows only
        // Digest; any other ordinal leaves chosen null.
        switch (EnumOrdinals.ordinal(config.kind)) {
            case 1: 
                if (digestC != null) {
                    chosen = digestC;
                } else {
                    chosen = basicC;
                }
                break;
            case 2: 
                chosen = basicC;
                break;
            case 3: 
                chosen = digestC;
        }
        if (chosen == null) {
            return null;
        }
        Request request = response.request;
        String authName = response.code == 407 ? "Proxy-Authorization" : "Authorization";
        String oldClient = ((Headers) request.headers).get(authName);
        String isStale = "true".equalsIgnoreCase((String) HttpHelpers.toLowerCaseKeys(chosen.params).get("stale")) ? "true" : null;
        // Credentials were already sent and rejected, so a retry is made only when the server
        // marks the nonce stale; otherwise the same credentials would fail again.
        if (oldClient != null && isStale == null) {
            return null;
        }
        // Caching before the header is built lets convert reuse this challenge for later requests
        // to the same origin.
        Challenge oldChallenge = (Challenge) challenges.put(cacheKey(request), chosen);
        // A different earlier digest challenge leaves a nonce-count entry behind. Its key is
        // rebuilt with the -sess suffix dropped, the same base name buildAuthorization uses, and
        // then removed.
        if (oldChallenge != null && !oldChallenge.equals(chosen)) {
            HttpHelpers util = digestUtil;
            if ("digest".equalsIgnoreCase(oldChallenge.scheme)) {
                LinkedHashMap p = HttpHelpers.toLowerCaseKeys(oldChallenge.params);
                String realm = (String) p.get("realm");
                String nonce = (String) p.get("nonce");
                if (realm != null && nonce != null) {
                    String algorithm = (String) p.get("algorithm");
                    if (algorithm != null && !algorithm.trim().isEmpty()) {
                        algorithm = algorithm.trim();
                    } else {
                        algorithm = "MD5";
                    }
                    oldAuth = algorithm.toLowerCase(Locale.ROOT).endsWith("-sess") ? StringUtils.substring(5, algorithm, 0) : algorithm;
                    util.cache.remove(HttpHelpers.buildCacheKey(request, this.config, realm, oldAuth, nonce));
                }
            }
        }
        String auth = buildAuthorization(chosen, request);
        if (auth == null) {
            return null;
        }
        // An identical header would get the same rejection, so null stops the retry instead of
        // looping.
        if (!auth.equals(oldClient)) {
            RequestBuilder builder = request.newBuilder();
            Object value = auth;
            builder.header(authName, (String) value);
            req = new Request(builder);
        } else {
            req = null;
        }
        return req;
    }
    
    public static String cacheKey(Request request) {
        HttpUrl url = (HttpUrl) request.url;
        return url.scheme + "://" + url.host + ":" + url.port;
    }
    
    /**
     * Returns null for a null challenge, an unknown scheme, or a Digest challenge it cannot
     * answer: missing realm or nonce, an unavailable hash, or an unusable qop.
     */
    public final String buildAuthorization(Challenge challenge, Request request) {
        if (challenge == null) {
            return null;
        }
        Map params = challenge.params;
        String scheme = challenge.scheme;
        if ("basic".equalsIgnoreCase(scheme)) {
            String user = config.username;
            String pass = config.password;
            String charsetStr = (String) params.get("charset");
            Charset charset = null;
            // An illegal or unsupported charset name throws, which leaves charset null so UTF-8 is
            // used.
            if (charsetStr != null) {
                try {
                    charset = Charset.forName(charsetStr);
                } catch (Exception unused) {
                }
            }
            if (charset == null) {
                charset = Charsets.UTF_8;
            }
            return MediaUtil.basicAuthHeader(user, pass, charset);
        }
        if ("digest".equalsIgnoreCase(scheme)) {
            HttpHelpers util = digestUtil;
            if (request == null) {
                return null;
            }
            HttpUrl url = (HttpUrl) request.url;
            WebDavCredentials creds = config;
            if (creds == null) {
                return null;
            }
            String username = creds.username;
            LinkedHashMap p = HttpHelpers.toLowerCaseKeys(params);
            String realm = (String) p.get("realm");
            String nonce = (String) p.get("nonce");
            if (realm == null || nonce == null) {
                return null;
            }
            String algorithmName = (String) p.get("algorithm");
            String identityHashingName = algorithmName != null && !algorithmName.trim().isEmpty() ? algorithmName.trim() : "MD5";
            Locale locale = Locale.ROOT;
            boolean isSess = identityHashingName.toLowerCase(locale).endsWith("-sess");
            String baseAlg = isSess ? StringUtils.substring(5, identityHashingName, 0) : identityHashingName;
            // The Java security name for SHA-512-256 is SHA-512/256; other names, such as sha-256,
            // are only upper-cased.
            String algoUpper = "SHA-512-256".equalsIgnoreCase(baseAlg) ? "SHA-512/256" : baseAlg.toUpperCase(locale);
            MessageDigest digester = null;
            try {
                digester = MessageDigest.getInstance(algoUpper);
            } catch (NoSuchAlgorithmException unused2) {
            }
            // A hash the runtime lacks yields no header rather than an exception.
            if (digester == null) {
                return null;
            }
            String qopList = (String) p.get("qop");
            String qopToUse = HttpHelpers.extractAuthQop(qopList);
            if (p.containsKey("qop") && qopToUse == null) {
                return null;
            }
            String encName = (String) p.get("charset");
            // Only an explicit UTF-8 charset parameter changes the encoding used to hash the
            // username and password; every other hash input uses ISO-8859-1.
            Charset charsetToUse = "UTF-8".equalsIgnoreCase(encName) ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
            String query = url.encodedQuery() == null ? "" : StringUtils.prefixed("?", url.encodedQuery());
            // The digest URI is the encoded path plus ?query when a query exists, for example
            // /dav/a.txt?x=1.
            String digestUri = url.encodedPath().concat(query);
            // Sixteen random bytes become a 32-character lowercase hex client nonce, fresh for
            // each header.
            byte[] nb = new byte[16];
            HttpHelpers.secureRandom.nextBytes(nb);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : nb) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xFF));
            }
            String clientNonce = sb.toString();
            String cacheKey = HttpHelpers.buildCacheKey(request, config, realm, baseAlg, nonce);
            ConcurrentHashMap cache = util.cache;
            // Each combination of realm, base algorithm and nonce keeps its own counter, so
            // repeated use of one nonce sends increasing counts.
            AtomicInteger atomicInt = (AtomicInteger) cache.computeIfAbsent(cacheKey, new AtomicIntegerFactory());
            int currentNonceCount = atomicInt.incrementAndGet();
            // Keep the nonce-count cache at no more than 32 entries.
            if (cache.size() > 32) {
                // Evicts other keys in iteration order until 32 remain, and never removes the key
                // just incremented.
                for (String key : (ConcurrentHashMap.KeySetView<String, AtomicInteger>) cache.keySet()) {
                    if (cache.size() <= 32) {
                        break;
                    } else if (!key.equals(cacheKey)) {
                        cache.remove(key);
                    }
                }
            }
            // Formatted as eight hex digits, so count 1 becomes 00000001 and 26 becomes 0000001a.
            String hexNonceCount = String.format(Locale.ROOT, "%08x", Integer.valueOf(currentNonceCount));
            String hA1 = StringUtils.join(username, ":", realm, ":", config.password);
            String hA1Final = HttpHelpers.digestHex(digester, hA1, charsetToUse);
            // Session variants rehash HA1 together with the server and client nonces.
            if (isSess) {
                hA1Final = HttpHelpers.digestHex(digester, StringUtils.join(hA1Final, ":", nonce, ":", clientNonce), StandardCharsets.ISO_8859_1);
            }
            String method = request.method;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(method);
            sb2.append(":");
            sb2.append(digestUri);
            String ha2 = sb2.toString();
            String hA2 = HttpHelpers.digestHex(digester, ha2, StandardCharsets.ISO_8859_1);
            // With qop the response hashes HA1:nonce:nc:cnonce:qop:HA2; without it, only
            // HA1:nonce:HA2 is hashed, and nc and cnonce are left out of the header.
            String response = qopToUse == null ? HttpHelpers.digestHex(digester, StringUtils.join(hA1Final, ":", nonce, ":", hA2), StandardCharsets.ISO_8859_1) : HttpHelpers.digestHex(digester, new StringBuilder(hA1Final).append(":").append(nonce).append(":").append(hexNonceCount).append(":").append(clientNonce).append(":").append(qopToUse).append(":").append(hA2).toString(), StandardCharsets.ISO_8859_1);
            String userParamVal = (String) p.get("userhash");
            boolean userHash = "true".equalsIgnoreCase(userParamVal);
            String userValueForHeader = username;
            // With userhash the username is sent as the hash of username:realm instead of the
            // plain name.
            if (userHash) {
                userValueForHeader = HttpHelpers.digestHex(digester, new StringBuilder(username).append(":").append(realm).toString(), charsetToUse);
            }
            StringBuilder headerMap = new StringBuilder("Digest username=\"");
            headerMap.append(HttpHelpers.escapeQuotes(userValueForHeader));
            headerMap.append("\", realm=\"");
            headerMap.append(HttpHelpers.escapeQuotes(realm));
            headerMap.append("\", nonce=\"");
            headerMap.append(HttpHelpers.escapeQuotes(nonce));
            headerMap.append("\", uri=\"");
            headerMap.append(HttpHelpers.escapeQuotes(digestUri));
            headerMap.append("\", response=\"");
            headerMap.append(response);
            headerMap.append("\"");
            headerMap.append(", algorithm=");
            // Echoes the algorithm name as the challenge gave it, keeping any -sess suffix.
            headerMap.append(identityHashingName);
            if (qopToUse != null) {
                headerMap.append(", qop=");
                headerMap.append(qopToUse);
                headerMap.append(", nc=");
                headerMap.append(hexNonceCount);
                headerMap.append(", cnonce=\"");
                headerMap.append(clientNonce);
                headerMap.append("\"");
            }
            String opaque = (String) p.get("opaque");
            // The opaque value is returned unchanged when the server supplied one.
            if (opaque != null) {
                headerMap.append(", opaque=\"");
                headerMap.append(HttpHelpers.escapeQuotes(opaque));
                headerMap.append("\"");
            }
            if (userHash) {
                headerMap.append(", userhash=true");
            }
            return headerMap.toString();
        }
        return null;
    }
}
