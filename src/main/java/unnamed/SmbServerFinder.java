/*
 * Finds SMB file servers on the local network and keeps a saved, pruned list of them for result
 * listeners. Each search session runs two discoveries side by side: DNS-SD browsing for _smb._tcp
 * through NsdManager, and a WS-Discovery multicast probe on its own thread. Each found address is
 * handed to a HostResolveTask on a four-thread pool, and resolveHostName holds the chain of
 * sources used to find a display name. Every session gets an id from sessionCounter, and callbacks
 * check isSessionActive so that work from a stopped or replaced session is dropped. When both
 * phases have ended and no hosts are pending, finishSession merges the session's discovered items
 * into hosts, cachedHosts and the name and time maps under stateLock. It then removes entries
 * older than three minutes, writes the list to preferences and completes the listeners.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jalsabex.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One shared instance, reached through getInstance, holds all discovery state. Of the overridden
 * callbacks, onFileSelected, cancel, isCancelled and getTitleResId have behaviour, and the rest
 * are empty.
 */
public final class SmbServerFinder implements AuthState, TaskCallbacks {

    /**
     * Preferences key for the serialized server list, which saveServers writes and
     * loadSavedServers reads. startSearch overwrites it with an empty string when the active
     * network changes.
     */
    private static final String KEY_SAVED_SERVERS = "pref_key_saved_smb_servers";
    /**
     * Age in milliseconds (180 s) past which isStale treats a host's recorded time as expired.
     */
    private static final long SERVER_STALE_MS = 180_000L;

    /**
     * startSearch uses this as the delay before the session's TimeoutRunnable runs on the main
     * handler. stopSession and finishSession remove that post early.
     */
    private static final int CLEANUP_DELAY_MS = 8000;
    /**
     * Connect and read timeouts of 1.8 s each, used for both the SOAP POST and the plain GET that
     * resolveHostName sends to a WSD device location.
     */
    private static final int WSD_HTTP_CONNECT_TIMEOUT = 1800;
    private static final int WSD_HTTP_READ_TIMEOUT = 1800;
    /**
     * Cap of 262144 bytes (256 KiB) on a WSD description body. readStreamToString keeps at most
     * this many bytes before decoding.
     */
    private static final int WSD_HTTP_BODY_LIMIT = 256 * 1024;
    /**
     * Thread count of the executor that enqueueHost creates lazily for host resolve tasks.
     */
    private static final int NSD_RESOLVE_POOL_SIZE = 4;

    /**
     * Matches an XAddrs element with any namespace prefix, ignoring case and spanning line breaks.
     * Group 1 is the lazily matched inner text, so handleWsdResponse loops over find() to collect
     * every XAddrs element.
     */
    public static final Pattern XAddrsPattern =
            java.util.regex.Pattern.compile("(?is)<[^>]*:?XAddrs[^>]*>(.*?)</[^>]*:?XAddrs>");

    /**
     * Standard WS-Discovery multicast group and UDP port. sendWsdProbe joins them as the default
     * "host:port" target.
     */
    private static final String WsdMulticastAddress = "239.255.255.250";
    private static final int WsdMulticastPort = 3702;
    /**
     * Type list of a WSD reply. handleWsdResponse uses it to skip printers and scanners.
     */
    public static final Pattern TypesPattern =
            java.util.regex.Pattern.compile("(?is)<[^>]*:?Types[^>]*>(.*?)</[^>]*:?Types>");
    /**
     * Scope URIs of a WSD reply. handleWsdResponse searches them for a /name/ segment or a cn=
     * part to get a computer name.
     */
    public static final Pattern ScopesPattern =
            java.util.regex.Pattern.compile("(?is)<[^>]*:?Scopes[^>]*>(.*?)</[^>]*:?Scopes>");
    /**
     * extractNameFromXml tries FriendlyName, DisplayName and Computer in that order on device
     * description XML.
     */
    public static final Pattern FriendlyNamePattern =
            java.util.regex.Pattern.compile("(?is)<[^>]*:?FriendlyName[^>]*>(.*?)</[^>]*:?FriendlyName>");
    public static final Pattern DisplayNamePattern =
            java.util.regex.Pattern.compile("(?is)<[^>]*:?DisplayName[^>]*>(.*?)</[^>]*:?DisplayName>");
    public static final Pattern ComputerPattern =
            java.util.regex.Pattern.compile("(?is)<[^>]*:?Computer[^>]*>(.*?)</[^>]*:?Computer>");

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public volatile static SmbServerFinder instance;

    /**
     * The active session, or null when none is running. isSessionActive compares its id with the
     * id a caller captured, so work from an older session is dropped.
     */
    public volatile SearchSession session;
    /**
     * Obtained on the first startNsdDiscovery and kept across sessions.
     */
    public NsdManager nsdManager;
    /**
     * Non-reference-counted lock taken in startNsdDiscovery. releaseMulticastLock releases it and
     * also nulls this field.
     */
    public WifiManager.MulticastLock multicastLock;
    /**
     * Pool for resolve tasks. enqueueHost recreates it when it is null or shut down; stopSession
     * and finishSession shut it down with shutdownNow and clear the field.
     */
    public ExecutorService executor;

    /**
     * Guards compound updates across hosts, cachedHosts and the three maps, such as the full
     * replacement in loadSavedServers or the merge in finishSession.
     */
    public final Object stateLock = new Object();
    /**
     * Current list of server-root nodes. addIfNew and finishSession re-sort it with SortComparator
     * after changes.
     */
    public final List hosts = Collections.synchronizedList(new ArrayList());
    /**
     * Copy of hosts that is refreshed after merges. getDiscoveredHosts falls back to it when hosts
     * is empty.
     */
    public final List cachedHosts = Collections.synchronizedList(new ArrayList());
    /**
     * Maps a host to its display name. The name may be a placeholder equal to the host itself, and
     * saveServers serializes from these keys.
     */
    public final ConcurrentHashMap hostNames = new ConcurrentHashMap();
    /**
     * Maps a host to the millisecond timestamp that isStale checks. firstSeenTime stores the
     * current time for hosts that have none.
     */
    public final ConcurrentHashMap hostTimes = new ConcurrentHashMap();
    /**
     * Maps a host to names that differ from it. cacheName and resolveHostName fill it, and
     * resolveHostName reads it before any network lookup.
     */
    public final ConcurrentHashMap resolvedNames = new ConcurrentHashMap();
    /**
     * Registered result listeners. copyListeners adds currentListener when it is not already in
     * this set.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    /**
     * Text of the active Network at the last startSearch. A change clears all host state and the
     * saved list.
     */
    public String currentNetworkId;
    /**
     * Set once the saved list has been loaded, so loadSavedServers runs only on the first
     * startSearch that has an application context.
     */
    public boolean restored = false;
    /**
     * When true, startSearch gives the known hosts to listeners through onItemsChanged as the
     * session starts; otherwise it only reports status.
     */
    public boolean explicitStart = false;
    public volatile boolean running = false;
    /**
     * Returned by isCancelled. stopAll and removeListener set it, and startSearch resets it.
     */
    public volatile boolean cancelled = false;
    /**
     * Incremented for each new session so that each session gets a fresh id.
     */
    public volatile long sessionCounter = 0L;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ResultListener2 currentListener;
    public android.content.Context appContext;

    /**
     * Network root last passed to startSearch or startOrResume.
     */
    public NetworkRootItem listener;

    /**
     * Uses double-checked locking. The unlocked read avoids locking once the instance exists, and
     * the second check inside the lock stops two threads from both creating one.
     */
    public static SmbServerFinder getInstance() {
        if (instance == null) {
            synchronized (SmbServerFinder.class) {
                if (instance == null)
                    instance = new SmbServerFinder();
            }
        }
        return instance;
    }

    /**
     * 检查主机条目是否过期
     * @param timestamp 时间戳(毫秒)
     * @param now 当前时间(毫秒)
     * @return {@code true} 表示已过期
     */
    public static boolean isStale(long timestamp, long now) {
        // Zero or negative times count as stale and times in the future as fresh; otherwise the
        // age must exceed 180000 ms. For example, now 200000 with timestamp 10000 gives an age of
        // 190000, which is stale, while timestamp 30000 gives 170000, which is kept.
        if (timestamp <= 0L)
            return true;
        return timestamp > now ? false : (now - timestamp) > SERVER_STALE_MS;
    }

    /**
     * 检查名称是否为空或与主机地址同名
     * @param name 待检查的名称
     * @param host 目标主机地址
     * @return true表示为空或同名，false表示不同名
     */
    public static boolean isEmptyOrSame(String name, String host) {
        // The host comparison ignores case, so name "NAS" with host "nas" counts as the same.
        // Callers use this to tell a real name from a placeholder.
        return TextUtils.isEmpty(name)
                || TextUtils.isEmpty(host)
                || name.equalsIgnoreCase(host);
    }

    /**
     * Walks the cause chain from the given exception. A SecurityException anywhere counts as a
     * permission failure, as does a SocketException whose message contains EPERM or, ignoring
     * case, "permission denied". The result feeds session.hadPermissionError, which finishSession
     * turns into a toast when nothing was found.
     */
    public static boolean isPermissionError(Exception error) {
        Throwable current = error;
        while (current != null) {
            if (current instanceof SecurityException)
                return true;
            if (current instanceof SocketException) {
                String message = current.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    if (message.contains("EPERM"))
                        return true;
                    if (message.toLowerCase(Locale.ROOT).contains("permission denied"))
                        return true;
                }
            }
            current = current.getCause();
        }
        return false;
    }

    /**
     * 检查SMB地址是否可连接
     * @param url SMB地址
     * @return 连接成功或出现可忽略的错误时返回true
     */
    public static boolean canConnect(String url) throws IOException {
        // Empty input returns false without connecting. Otherwise it connects with credentials
        // keyed by SmbCredentials.buildKey and runs checkAccess on the URL. An ignorable SmbErrors
        // failure, from either the access check or the connect, still yields true; any other
        // exception is rethrown.
        boolean empty = TextUtils.isEmpty(url);
        boolean accessible = false;
        if (empty)
            return false;
        SmbCredentials credentials = new SmbCredentials(SmbCredentials.buildKey(url, null, "", true), url, null, "");
        try {
            SmbConnection connection = SmbConnector.connect(credentials, null);
            try {
                if (!TextUtils.isEmpty(url)) {
                    try {
                        connection.checkAccess(url);
                    } catch (Exception e) {
                        if (!SmbErrors.isIgnorable(e))
                            throw e;
                    }
                    accessible = true;
                }
            } catch (Throwable e) {
                try {
                    connection.closed = true;
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
                throw e;
            }
            // The closed flag is also set on the success path before the result is returned.
            connection.closed = true;
            return accessible;
        } catch (Exception e) {
            if (!SmbErrors.isIgnorable(e))
                throw e;
            return true;
        }
    }

    /**
     * 验证主机标识是否有效
     * @param host 待校验的主机标识
     * @return {@code true} 表示有效
     */
    public static boolean isValidHost(String host) {
        if (TextUtils.isEmpty(host))
            return false;

        boolean hasColon = host.indexOf(':') >= 0;
        int size = host.length();
        // Checks each character: whitespace, control characters up to code 31, '/', '\\' and '@'
        // make the host invalid. For example, "my nas" and "user@nas" fail, while "nas.local"
        // passes.
        for (int i = 0; i < size; i++) {
            char c = host.charAt(i);
            if (!Character.isWhitespace(c) && c > 31 && c != '/' && c != '\\' && c != '@')
                continue;
            return false;
        }

        // 含冒号时只接受IPv6字面量
        if (hasColon) {
            boolean ipv6;
            try {
                // A literal such as "fe80::1" parses to an Inet6Address and passes. A host:port
                // form does not yield an Inet6Address, so it is rejected.
                ipv6 = InetAddress.getByName(host) instanceof Inet6Address;
            } catch (Exception ignored) {
                ipv6 = false;
            }
            if (!ipv6)
                return false;
        }
        return true;
    }

    /**
     * 标准化主机标识
     * @param host 待标准化的主机标识
     * @return 规范化后的主机标识
     */
    public static String normalizeHost(String host) {
        // For an smb path, only the host part from extractHost is kept. In both branches
        // surrounding whitespace and one trailing dot are removed, so "nas.local." becomes
        // "nas.local".
        if (TextUtils.isEmpty(host))
            return null;
        if (FileUtils.isSmbPath(host))
            return trimTrailingDot(extractHost(host));
        return trimTrailingDot(host);
    }

    /**
     * 转换为SMB标准地址
     * @param url 待转换的URL
     * @return 规范的SMB地址
     */
    public static String toSmbUrl(String url) {
        String normalized = normalizeSmbPath(url);
        if (TextUtils.isEmpty(normalized))
            return null;

        String host = extractHost(normalized);
        if (!isValidHost(host))
            return null;

        String canonical = StringUtil.concat("smb://", host);
        if (!TextUtils.equals(normalized, canonical))
            return null;
        return canonical;
    }

    /**
     * 去除主机名称中的末尾点
     * @param host 主机名称
     * @return 规范化后的主机名称
     */
    public static String trimTrailingDot(String host) {
        if (TextUtils.isEmpty(host))
            return null;

        // Whitespace is trimmed before the dot check, and only one trailing dot is removed. Blank
        // input gives null.
        String value = host.trim();
        if (TextUtils.isEmpty(value))
            return null;
        if (value.endsWith("."))
            value = StringUtil.dropLast(1, value, 0);
        return value;
    }

    /**
     * 删除主机名称中的._smb._tcp和.local后缀
     * @param hostname 主机名称
     * @return 规范化后的主机名称
     */
    public static String stripMdnsSuffix(String hostname) {
        if (TextUtils.isEmpty(hostname))
            return null;

        String value = hostname.trim();
        if (TextUtils.isEmpty(value))
            return null;
        if (value.endsWith("."))
            value = StringUtil.dropLast(1, value, 0);

        // The suffix search ignores case but cuts the original string, so "NAS._smb._tcp.local."
        // becomes "NAS". A name that starts with ._smb._tcp has no instance part and gives null.
        String lower = value.toLowerCase(Locale.US);
        int idx = lower.indexOf("._smb._tcp");
        if (idx > 0) {
            value = value.substring(0, idx);
        } else if (idx == 0) {
            return null;
        }

        // A remaining .local suffix is removed as well, so "nas.local" becomes "nas". Any trailing
        // dot left over is then dropped.
        lower = value.toLowerCase(Locale.US);
        if (lower.endsWith(".local"))
            value = StringUtil.dropLast(6, value, 0);

        if (value.endsWith("."))
            value = StringUtil.dropLast(1, value, 0);
        return value;
    }

    /**
     * 标准化SMB路径
     * @param path 路径
     * @return 返回结果
     */
    public static String normalizeSmbPath(String path) {
        if (TextUtils.isEmpty(path))
            return null;
        if (!FileUtils.isSmbPath(path))
            return null;

        // SmbServerStore normalizes and rebuilds the URL, and then one trailing separator is
        // removed. This puts a root written with or without a final slash into one form before
        // toSmbUrl compares it.
        String normalized = SmbServerStore.normalizeUrl(path);
        String smbUrl = SmbServerStore.buildSmbUrl(normalized);
        if (TextUtils.isEmpty(smbUrl))
            return null;
        return FileUtils.removeTrailingSeparator(smbUrl);
    }

    /**
     * 从输入流读取字符串
     * @param input 用于读取字节内容的输入流
     * @return 完整的字符串；读取失败时返回null
     */
    public static String readStreamToString(InputStream input) {
        if (input == null)
            return null;
        // Reads in 2048-byte chunks until the end of the stream or the 256 KiB cap. The chunk that
        // would cross the cap is cut to the room left; for example, with 261120 bytes stored and
        // 2048 read, only 1024 more are kept and reading stops. The input is not closed here, so
        // callers close it.
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int read;
            int count = 0;
            while ((read = input.read(buffer)) != -1) {
                if (count + read > WSD_HTTP_BODY_LIMIT) {
                    int remain = WSD_HTTP_BODY_LIMIT - count;
                    if (remain > 0)
                        output.write(buffer, 0, remain);
                    break;
                }
                output.write(buffer, 0, read);
                count += read;
            }
            return output.toString("UTF-8");
        } catch (Exception ignored) {
        } finally {
            closeOutputQuietly(output);
        }
        // Any read or decoding failure returns null, and extractNameFromXml treats null as no
        // name.
        return null;
    }

    /**
     * 构建WS-Transfer信封
     * @param toUrl 目标URL
     * @return SOAP请求内容
     */
    public static String buildTransferGetEnvelope(String toUrl) {
        // The target URL is XML-escaped with '&' replaced first, so the entities added for '<',
        // '>' and quotes are not escaped a second time. Each call uses a new random MessageID.
        String safeToUrl = TextUtils.isEmpty(toUrl) ? "" : toUrl;
        safeToUrl = safeToUrl.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");

        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:a=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\""
                + " xmlns:t=\"http://schemas.xmlsoap.org/ws/2004/09/transfer\">"
                + "<s:Header>"
                + "<a:Action>http://schemas.xmlsoap.org/ws/2004/09/transfer/Get</a:Action>"
                + "<a:To>" + safeToUrl + "</a:To>"
                + "<a:MessageID>uuid:" + UUID.randomUUID() + "</a:MessageID>"
                + "</s:Header>"
                + "<s:Body><t:Get/></s:Body></s:Envelope>";
    }

    /**
     * 整理显示名称, 去除保存时使用的分隔符
     * @param displayName 待处理的显示名称
     * @param host 目标主机地址
     * @return 最终显示名称
     */
    public static String cleanDisplayName(String displayName, String host) {
        // Falls back to the host when the name sanitizes to nothing. Both separator tokens used by
        // saveServers become spaces, so a stored name cannot split an entry when loadSavedServers
        // reads the list back.
        String name = sanitizeName(displayName);
        if (TextUtils.isEmpty(name))
            name = host;
        if (TextUtils.isEmpty(name))
            return "";

        name = name.replace("#SSS-OUTER_SEP#", " ").replace("#SSS-INNER_SEP#", " ");
        return name.trim();
    }

    /**
     * 清理原始的名称
     * @param name 原始的名称
     * @return 清理后的名称；为URL、URN、UUID或IP地址时返回null
     */
    public static String sanitizeName(String name) {
        if (TextUtils.isEmpty(name))
            return null;

        String value = name;
        if (!TextUtils.isEmpty(value)) {
            // Entities are decoded before tags are stripped, so an escaped tag such as &lt;b&gt;
            // is removed too. Control characters become spaces, and runs of whitespace collapse to
            // one space.
            value = value.replace("&amp;", "&")
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace("&quot;", "\"")
                    .replace("&apos;", "'");
        }

        value = value.replaceAll("(?is)<[^>]+>", " ");
        value = value.replaceAll("\\p{Cntrl}+", " ");
        value = value.trim().replaceAll("\\s{2,}", " ");
        if (TextUtils.isEmpty(value))
            return null;

        String lower = value.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://")
                || lower.startsWith("urn:") || lower.startsWith("uuid:"))
            return null;

        String host = value;
        if (!TextUtils.isEmpty(host)) {
            if (host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"))
                return null;
            if (host.indexOf(':') >= 0) {
                boolean ipv6;
                try {
                    ipv6 = InetAddress.getByName(host) instanceof Inet6Address;
                } catch (Exception ignored) {
                    ipv6 = false;
                }
                if (ipv6)
                    return null;
            }
        }

        // Names longer than 128 characters are cut to 128 and trimmed again.
        if (value.length() > 128)
            value = value.substring(0, 128).trim();
        return value;
    }

    /**
     * Posts a progress event through ByteArrays and passes force along. Exceptions are swallowed,
     * so status reporting cannot abort the caller.
     */
    public static void reportStatus(boolean force) {
        try {
            ByteArrays.postProgressEvent(2, 0L, force);
        } catch (Exception ignored) {
        }
    }

    /**
     * 关闭输入流
     * @param input 待关闭的输入流
     */
    public static void closeInputQuietly(InputStream input) {
        if (input == null)
            return;
        try {
            input.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * 发送WSD广播探测
     * @param socket UDP套接字
     */
    public static void sendWsdProbe(DatagramSocket socket) throws IOException {
        // Builds a WS-Discovery Probe with an empty Probe body, so devices of any type may answer.
        // Each call uses a new MessageID.
        String messageId = "uuid:" + UUID.randomUUID();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<e:Envelope xmlns:e=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:w=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\""
                + " xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\">"
                + "<e:Header>"
                + "<w:MessageID>" + messageId + "</w:MessageID>"
                + "<w:To>urn:schemas-xmlsoap-org:ws:2005:04:discovery</w:To>"
                + "<w:Action>http://schemas.xmlsoap.org/ws/2005/04/discovery/Probe</w:Action>"
                + "</e:Header>"
                + "<e:Body><d:Probe/></e:Body></e:Envelope>";
        byte[] data = xml.getBytes("UTF-8");
        // The setting fileone.api.origin.239.255.255.250 ("host:port") sends the probe to another
        // address, as HttpCall does for API hosts.
        String[] target = System.getProperty("fileone.api.origin." + WsdMulticastAddress,
                WsdMulticastAddress + ":" + WsdMulticastPort).split(":");
        // The property value, or the default group:port, is split at ':'. The first part is
        // resolved as the address, and the second is parsed as the UDP port.
        InetAddress address = InetAddress.getByName(target[0]);
        DatagramPacket packet = new DatagramPacket(data, data.length, address, Integer.parseInt(target[1]));
        socket.send(packet);
    }

    /**
     * 关闭输出流
     * @param output 待关闭的输出流
     */
    public static void closeOutputQuietly(OutputStream output) {
        if (output == null)
            return;
        try {
            output.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * 从SMB地址解析主机
     * @param smbUrl SMB地址
     * @return 主机部分；无法解析时返回null
     */
    public static String extractHost(String smbUrl) {
        String url = normalizeSmbPath(smbUrl);
        if (TextUtils.isEmpty(url))
            return null;

        String host = url.substring(6);
        int slash = host.indexOf('/');
        if (slash >= 0)
            host = host.substring(0, slash);
        return TextUtils.isEmpty(host) ? null : host;
    }

    /**
     * 从XML数据提取名称
     * @param xml 待解析的XML内容
     * @return 提取到的名称，没有时返回null
     */
    public static String extractNameFromXml(String xml) {
        if (TextUtils.isEmpty(xml))
            return null;

        // Each candidate goes through sanitizeName. A FriendlyName that is a URL or IP address
        // therefore falls through to DisplayName, and then to Computer.
        String name = sanitizeName(matchFirstGroup(xml, FriendlyNamePattern));
        if (!TextUtils.isEmpty(name))
            return name;
        name = sanitizeName(matchFirstGroup(xml, DisplayNamePattern));
        if (!TextUtils.isEmpty(name))
            return name;
        return sanitizeName(matchFirstGroup(xml, ComputerPattern));
    }

    /**
     * 取正则第一个分组的内容
     * @param text 待匹配的文本
     * @param pattern 正则
     * @return 去除首尾空白后的分组内容，没有时返回null
     */
    public static String matchFirstGroup(String text, Pattern pattern) {
        if (TextUtils.isEmpty(text) || pattern == null)
            return null;
        // Only the first match is used, and a group that is empty or missing gives null.
        Matcher matcher = pattern.matcher(text);
        if (!matcher.find() || matcher.groupCount() <= 0)
            return null;
        String value = matcher.group(1);
        if (TextUtils.isEmpty(value))
            return null;
        return value.trim();
    }

    /**
     * 获取条目路径字符串
     * @param info 输入的条目对象
     * @return 读取到的路径，失败时返回空字符串
     */
    public static String readEntryUrl(FileNode info) {
        if (info == null)
            return "";

        // Never returns null. A null node, a null path or an exception from getPath all give an
        // empty string, which toSmbUrl then rejects.
        try {
            String url = info.getPath();
            return url != null ? url : "";
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public final void onStatusText(String statusText) {
    }

    /**
     * 解析WSD探测响应
     * @param session 当前搜索会话
     * @param packet 探测时返回的数据报
     */
    public final void handleWsdResponse(SearchSession session, DatagramPacket packet) {
        // Ignores replies that arrive after the session was stopped or replaced.
        if (!isSessionActive(session.id))
            return;

        String xml;
        try {
            // Decodes only the received slice of the packet buffer, from its offset for its
            // length.
            xml = new String(packet.getData(), packet.getOffset(), packet.getLength(), "UTF-8");
        } catch (Exception e) {
            return;
        }

        String types = matchFirstGroup(xml, TypesPattern);
        if (!TextUtils.isEmpty(types)) {
            // Skips devices whose types mention printer, printdevice, scan or scanner, unless the
            // types also mention computer, server, storage or file. A reply without a Types
            // element is kept.
            String value = types.toLowerCase(Locale.US);
            boolean isPrinter = value.contains("printer") || value.contains("printdevice")
                    || value.contains("scan") || value.contains("scanner");
            boolean isComputer = value.contains("computer") || value.contains("server")
                    || value.contains("storage") || value.contains("file");
            if (isPrinter && !isComputer)
                return;
        }

        String computerName = null;
        String scopes = matchFirstGroup(xml, ScopesPattern);
        if (!TextUtils.isEmpty(scopes)) {
            // Scopes are whitespace-separated URIs, and each is URL-decoded. A /name/ segment
            // contributes the rest of the scope; otherwise a cn= part contributes its text up to
            // the next comma. The first result that survives sanitizeName becomes the computer
            // name, so "cn=OFFICE-PC,ou=Lab" gives "OFFICE-PC".
            String[] parts = scopes.trim().split("\\s+");
            int size = parts.length;
            for (int i = 0; i < size; i++) {
                String scope = parts[i];
                if (TextUtils.isEmpty(scope))
                    continue;

                String decoded = scope;
                if (!TextUtils.isEmpty(decoded)) {
                    try {
                        decoded = URLDecoder.decode(decoded, "UTF-8");
                    } catch (Exception ignored) {
                    }
                }
                String raw = null;
                if (!TextUtils.isEmpty(decoded)) {
                    String lower = decoded.toLowerCase(Locale.US);
                    int marker = lower.indexOf("/name/");
                    if (marker >= 0) {
                        raw = decoded.substring(marker + 6);
                    } else {
                        marker = lower.indexOf("cn=");
                        if (marker >= 0) {
                            raw = decoded.substring(marker + 3);
                            int comma = raw.indexOf(',');
                            if (comma > 0)
                                raw = raw.substring(0, comma);
                        }
                    }
                }
                String resolved = sanitizeName(raw);
                if (!TextUtils.isEmpty(resolved)) {
                    computerName = resolved;
                    break;
                }
            }
        }

        List endpoints = new ArrayList();
        if (!TextUtils.isEmpty(xml)) {
            // An XAddrs element can list several URLs, and each is parsed for its host. When a
            // host is already in the list, it keeps its first URL as the description location.
            Matcher matcher = XAddrsPattern.matcher(xml);
            while (matcher.find()) {
                String location = matcher.groupCount() > 0 ? matcher.group(1) : null;
                if (TextUtils.isEmpty(location))
                    continue;

                String[] parts = location.trim().split("\\s+");
                int size = parts.length;
                for (int i = 0; i < size; i++) {
                    String value = parts[i];
                    if (TextUtils.isEmpty(value))
                        continue;

                    String host = null;
                    try {
                        Uri uri = Uri.parse(value.trim());
                        if (uri != null)
                            host = uri.getHost();
                    } catch (Exception ignored) {
                    }
                    if (TextUtils.isEmpty(host))
                        continue;

                    boolean exists = false;
                    if (!TextUtils.isEmpty(host)) {
                        int endPoint = endpoints.size();
                        for (int j = 0; j < endPoint; j++) {
                            WsdHost endpoint = (WsdHost) endpoints.get(j);
                            if (endpoint != null && TextUtils.equals(endpoint.host, host)) {
                                exists = true;
                                break;
                            }
                        }
                    }
                    if (!exists)
                        endpoints.add(new WsdHost(host, value));
                }
            }
        }

        // When no XAddrs entry gives a usable host, the sender's address is used with a null
        // location.
        if (endpoints.isEmpty() && packet.getAddress() != null)
            endpoints.add(new WsdHost(packet.getAddress().getHostAddress(), null));

        int size = endpoints.size();
        for (int i = 0; i < size; i++) {
            WsdHost endpoint = (WsdHost) endpoints.get(i);
            String serviceName;
            // A scope name, when found, is the candidate name for every endpoint of this reply.
            // Otherwise each endpoint passes its own host.
            if (!TextUtils.isEmpty(computerName))
                serviceName = computerName;
            else
                serviceName = endpoint.host;
            enqueueHost(session, endpoint.host, serviceName, "wsd", endpoint.location);
        }
    }

    /**
     * 根据会话标识判断会话是否仍然属于当前激活会话。
     * @param sessionId 需要校验的会话标识
     * @return true 表示会话与当前激活会话一致，false 表示会话已结束或被替换
     */
    public final boolean isSessionActive(long sessionId) {
        // Reads the volatile field once, so the null check, the stopped flag and the id comparison
        // all apply to the same session object.
        SearchSession session = this.session;
        return session != null && !session.stopped && session.id == sessionId;
    }

    @Override
    public final void addObserver(TaskCallbacks observer) {
    }

    /**
     * 标记一个发现阶段已结束，两个阶段都结束后检查会话是否完成
     * @param session 当前搜索会话
     * @param firstPhase true表示第一阶段，false表示第二阶段
     * @param reason 结束原因
     */
    public final synchronized void onPhaseFinished(SearchSession session, boolean firstPhase, String reason) {
        // The method is synchronized, and each phase flag is set at most once, so repeated reports
        // of the same phase are ignored. checkFinished is called only when both flags are set, and
        // it still waits for pendingHosts to drain.
        if (!isSessionActive(session.id))
            return;
        if (firstPhase) {
            if (session.firstPhaseDone)
                return;
            session.firstPhaseDone = true;
        } else {
            if (session.secondPhaseDone)
                return;
            session.secondPhaseDone = true;
        }
        if (session.firstPhaseDone && session.secondPhaseDone)
            checkFinished(session);
    }

    public final void failSession(SearchSession session, String message) {
        // Runs an ErrorRunnable for the session on the main thread, inline when the caller is
        // already there.
        runOnMain(new ErrorRunnable(this, session, message));
    }

    public final void failSessionLater(SearchSession session, String message) {
        // Hands a SessionMessageTask built with code 2 to the main thread in the same way.
        runOnMain(new SessionMessageTask(this, session, message, 2));
    }

    /**
     * 缓存名称
     * @param host 待缓存的主机地址
     * @param name 待缓存的主机名称
     * @return 最终名称
     */
    public final String cacheName(String host, String name) {
        // When the host is empty, the name is returned unchanged and nothing is stored.
        if (TextUtils.isEmpty(host))
            return name;
        String resolved;
        synchronized (stateLock) {
            String currentName = cleanDisplayName((String) hostNames.get(host), host);
            String incomingName = cleanDisplayName(name, host);
            resolved = currentName;
            if (isEmptyOrSame(currentName, host) || !isEmptyOrSame(incomingName, host))
                resolved = incomingName;
            hostNames.put(host, resolved);
            // Here resolvedNames receives only names that differ from the host, never a
            // placeholder.
            if (!isEmptyOrSame(resolved, host)) {
                resolvedNames.put(host, resolved);
            }
        }
        return resolved;
    }

    /**
     * 释放全部监听器
     */
    public final void releaseListeners() {
        // Each listener, including currentListener, gets onComplete from a copied list, so a
        // listener that unregisters itself does not disturb the loop. All registrations are
        // dropped afterwards.
        List listeners = copyListeners();
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ResultListener2 listener = (ResultListener2) listeners.get(i);
            try {
                listener.onComplete();
            } catch (Exception ignored) {
            }
        }

        this.listeners.clear();
        currentListener = null;
    }

    /**
     * 释放待解析的主机
     * @param session 当前搜索会话
     * @param addr 待释放的主机地址
     */
    public final void removePending(SearchSession session, String addr) {
        // Removing the address from pendingHosts allows checkFinished to see an empty set. A
        // MainThreadPoster built with code 5 then runs on the main thread.
        session.pendingHosts.remove(addr);
        runOnMain(new MainThreadPoster(this, session, 5));
    }

    /**
     * 恢复保存的服务器列表
     */
    public final void loadSavedServers(android.content.Context context) {
        String raw = null;
        if (context != null) {
            try {
                // Reads the string that saveServers writes. Entries are separated by the outer
                // token, and each holds a host, a name and an optional time separated by the inner
                // token.
                raw = Logger5.getString(context, KEY_SAVED_SERVERS, null);
            } catch (Exception ignored) {
            }
        }

        if (TextUtils.isEmpty(raw))
            return;

        String[] data = raw.split("#SSS-OUTER_SEP#");
        if (data == null || data.length == 0)
            return;

        ArrayList entries = new ArrayList();
        ConcurrentHashMap nameEntries = new ConcurrentHashMap();
        ConcurrentHashMap timeEntries = new ConcurrentHashMap();
        long now = System.currentTimeMillis();
        boolean prune = false;

        for (String entry : data) {
            if (TextUtils.isEmpty(entry))
                continue;
            // The limit of 3 keeps any further inner tokens inside the time part. That part then
            // fails to parse and falls back to now.
            String[] parts = entry.split("#SSS-INNER_SEP#", 3);
            if (parts == null || parts.length < 2)
                continue;

            String host = normalizeHost(parts[0]);
            String name = cleanDisplayName(parts[1], host);

            if (!isValidHost(host))
                continue;

            // A missing or unparsable time counts as now, so the entry is kept and its stale
            // window starts over.
            long time = now;
            if (parts.length >= 3 && !TextUtils.isEmpty(parts[2])) {
                try {
                    time = Long.parseLong(parts[2]);
                } catch (Exception ignored) {
                    time = now;
                }
            }
            // Stale entries are skipped and set a flag that triggers a rewrite at the end, which
            // removes them from preferences.
            if (isStale(time, now)) {
                prune = true;
                continue;
            }

            try {
                String url = FileUtils.normalizeTrailingSeparator("smb://" + host);
                String display = TextUtils.isEmpty(name) ? host : name;
                entries.add(new ServerNode(url, display));
                nameEntries.put(host, TextUtils.isEmpty(name) ? host : name);
                timeEntries.put(host, time);
            } catch (Throwable e) {
                ByteArrays.logError(e);
            }
        }

        // Replaces the state in one locked step, so readers holding stateLock never see a mix of
        // old and loaded hosts.
        synchronized (stateLock) {
            hosts.clear();
            hosts.addAll(entries);
            cachedHosts.clear();
            cachedHosts.addAll(entries);
            hostNames.clear();
            hostNames.putAll(nameEntries);
            hostTimes.clear();
            hostTimes.putAll(timeEntries);
        }
        if (prune)
            saveServers(context);
    }

    /**
     * 在主线程执行任务
     * @param runnable 待执行的任务
     */
    public final void runOnMain(Runnable runnable) {
        // Runs inline on the main thread and otherwise posts to mainHandler. A failed post is
        // ignored, so in that case the task does not run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        try {
            mainHandler.post(runnable);
        } catch (Exception ignored) {
        }
    }

    /**
     * 清除无效和过期的主机
     * @param now 当前时间(毫秒)
     * @return {@code true} 表示有条目被清除
     */
    public final boolean pruneStale(long now) {
        HashSet staleHosts = new HashSet();
        boolean hostChanged = false;

        // Iterates over a snapshot of the hostNames keys. A key that does not normalize to a valid
        // host is removed from all maps. A valid key whose time is stale is also removed, and its
        // host is collected for the list pass. Both callers run this under stateLock.
        List keys = new ArrayList(hostNames.keySet());
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            String key = (String) keys.get(i);
            String host = normalizeHost(key);

            if (!isValidHost(host)) {
                removeHostEntries(key, host);
                hostChanged = true;
                continue;
            }

            // firstSeenTime gives a host with no time the current time, so the host is kept now
            // and expires later.
            long time = firstSeenTime(now, key, host);
            if (!isStale(time, now))
                continue;

            staleHosts.add(host);
            removeHostEntries(key, host);
            hostChanged = true;
        }

        // Both node lists are then pruned against the same stale set and against their own time
        // checks. The result is true if any map or list entry was removed.
        hostChanged |= pruneList(hosts, now, staleHosts);
        hostChanged |= pruneList(cachedHosts, now, staleHosts);
        return hostChanged;
    }

    /**
     * 释放多播锁
     */
    public final synchronized void releaseMulticastLock() {
        // Releases the lock only when it is held. The field is cleared in finally even if release
        // throws, so the next startNsdDiscovery creates a fresh lock.
        WifiManager.MulticastLock lock = multicastLock;
        if (lock == null)
            return;
        try {
            if (lock.isHeld())
                multicastLock.release();
        } catch (Exception ignored) {
        } finally {
            multicastLock = null;
        }
    }

    /** Discovery shows no listing of its own: busy state and logon requests are not its concern. */
    @Override
    public final void setBusy(boolean busy) {
    }

    @Override
    public final void openLocation(String path) {
    }

    /**
     * Merges each received node into hosts, gives its host a cleaned name through cacheName and
     * sets its time in hostTimes to now. Nodes that were newly added or replaced are copied into
     * cachedHosts and passed to each listener's onItemsAdded. The list is saved when something was
     * added or when a name or time changed.
     */
    @Override
    public final void onFileSelected(FileNode item, String path, List items, FileNode target) {
        if (items == null || items.isEmpty()) return;
        long now = System.currentTimeMillis();
        ArrayList added = new ArrayList();
        int count = 0;
        boolean changed = false;

        for (Object obj : items) {
            FileNode item2 = (FileNode) obj;
            if (addIfNew(item2)) {
                count++;
                added.add(item2);
            }

            // addIfNew has already rejected nodes that are not server roots, and they are skipped
            // here too.
            String smbUrl = toSmbUrl(readEntryUrl(item2));
            if (TextUtils.isEmpty(smbUrl))
                continue;

            String host = extractHost(smbUrl);
            String name = "";
            if (item2 != null) {
                try {
                    String value = item2.getName2();
                    name = value != null ? value : "";
                } catch (Exception ignored) {
                }
            }

            String hostName = cleanDisplayName(name, host);
            if (TextUtils.isEmpty(hostName)) hostName = host;
            String cachedName = (String) hostNames.get(host);
            // nameChanged compares the name stored before cacheName runs with the name cacheName
            // settles on.
            boolean nameChanged = !TextUtils.equals(cachedName, cacheName(host, hostName));

            // Every host seen here has its time reset to now. timeChanged is true only when the
            // host had no positive time before.
            Long time = (Long) hostTimes.put(host, now);
            boolean timeChanged = time == null || time <= 0L;

            changed |= nameChanged || timeChanged;
        }

        if (count > 0) {
            synchronized (stateLock) {
                cachedHosts.clear();
                cachedHosts.addAll(hosts);
            }
            if (currentListener != null || !listeners.isEmpty()) {
                List listeners = copyListeners();
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    ResultListener2 listener = (ResultListener2) listeners.get(i);
                    try {
                        listener.onItemsAdded(added);
                    } catch (Exception ignored) {
                    }
                }
            }
            reportStatus(false);
        }

        if (count > 0 || changed)
            saveServers(appContext);
    }

    /**
     * 删除主机条目
     * @param key  键
     * @param host 目标主机标识
     */
    public final void removeHostEntries(String key, String host) {
        // Removes both the raw key and its normalized form, because hostNames can hold "nas." and
        // "nas" as separate keys.
        if (!TextUtils.isEmpty(key)) {
            hostNames.remove(key);
            hostTimes.remove(key);
            resolvedNames.remove(key);
        }
        if (!TextUtils.isEmpty(host) && !TextUtils.equals(key, host)) {
            hostNames.remove(host);
            hostTimes.remove(host);
            resolvedNames.remove(host);
        }
    }

    /**
     * 停止所有任务
     */
    public final synchronized void stopAll() {
        // Sets cancelled first, so isCancelled reports true while the session is torn down.
        // Listeners then get onComplete, and a forced status report follows.
        cancelled = true;
        stopSession();
        running = false;
        releaseListeners();
        reportStatus(true);
    }

    /**
     * 清除列表中无效和过期的条目
     * @param list  列表
     * @param now 当前
     * @param staleHosts 过期的主机
     * @return 是否有条目被清除
     */
    public final boolean pruneList(List list, long now, HashSet staleHosts) {
        boolean changed = false;
        if (list == null || list.isEmpty())
            return false;

        // Walks backwards, so removing index i does not shift entries that are still to be
        // visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            FileNode item = (FileNode) list.get(i);
            String smbUrl = toSmbUrl(readEntryUrl(item));
            // Removes nodes that are not valid server roots outright.
            if (TextUtils.isEmpty(smbUrl)) {
                list.remove(i);
                changed = true;
                continue;
            }

            String host = extractHost(smbUrl);
            if (TextUtils.isEmpty(host))
                continue;

            // Removes a host that pruneStale marked, or one whose own time is stale. A host
            // without a time is given now and kept.
            boolean removed = staleHosts.contains(host);
            if (!removed) {
                Long saved = (Long) hostTimes.get(host);
                long time;
                if (saved != null && saved > 0L) {
                    time = saved;
                } else {
                    hostTimes.put(host, now);
                    time = now;
                }
                removed = isStale(time, now);
            }

            if (removed) {
                list.remove(i);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final int getTitleResId() {
        return R.string.in_finding_smb;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
    }

    @Override
    public final boolean cancel() {
        // Cancelling stops the whole search through stopAll and always reports success.
        stopAll();
        return true;
    }

    /**
     * 停止会话
     */
    public final synchronized void stopSession() {
        // Marks the session stopped first, so isSessionActive is false for every in-flight
        // callback and resolve task before any resource is released.
        SearchSession session = this.session;
        if (session == null)
            return;

        session.stopped = true;
        TimeoutRunnable timeoutTask = session.timeoutTask;
        if (timeoutTask != null) {
            // Removes the pending timeout and cleanup posts so they cannot run against the stopped
            // session.
            mainHandler.removeCallbacks(timeoutTask);
            session.timeoutTask = null;
        }
        CleanupRunnable cleanupTask = session.cleanupTask;
        if (cleanupTask != null) {
            mainHandler.removeCallbacks(cleanupTask);
            session.cleanupTask = null;
        }

        releaseSession(session);
        this.session = null;
        running = false;

        synchronized (this) {
            ExecutorService executor = this.executor;
            if (executor != null) {
                // shutdownNow interrupts running resolve tasks. enqueueHost creates a new pool for
                // the next session.
                executor.shutdownNow();
                this.executor = null;
            }
        }
    }

    /**
     * 解析主机名称
     * @param session 当前搜索会话
     * @param host 待解析的主机地址
     * @param serviceName 候选名称
     * @param source 主机来源(mdns/wsd)
     * @param location WSD设备描述URL
     * @return 最终名称
     */
    public final String resolveHostName(SearchSession session, String host, String serviceName,
                                        String source, String location) {
        // Tries name sources from cheapest to most costly: the candidate service name, names
        // already cached for the address, a WSD device description over HTTP, and finally reverse
        // DNS. The first usable result is stored in resolvedNames and returned. Failing all of
        // these, the address is returned, or the service name when the address is empty.
        long sessionId = session.id;

        String addr = trimTrailingDot(host);
        String hostName = TextUtils.isEmpty(addr) ? serviceName : addr;
        // For mDNS the instance suffix is stripped first, so "NAS._smb._tcp.local." becomes "NAS".
        // The candidate is used only if it survives sanitizeName and differs from the address.
        String name = sanitizeName("mdns".equals(source) ? stripMdnsSuffix(serviceName) : serviceName);
        if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, addr)) {
            if (!TextUtils.isEmpty(addr))
                resolvedNames.put(addr, name);
            return name;
        }

        if (!TextUtils.isEmpty(addr)) {
            // A real name in hostNames takes precedence over resolvedNames. A placeholder equal to
            // the address is skipped.
            String cached = cleanDisplayName((String) hostNames.get(addr), addr);
            if (!isEmptyOrSame(cached, addr)) {
                resolvedNames.put(addr, cached);
                return cached;
            }
            cached = (String) resolvedNames.get(addr);
            if (!TextUtils.isEmpty(cached))
                return cached;
        }

        String wsdName = null;
        if ("wsd".equals(source)) {
            // Checks the session again before any network request, so a stopped search starts no
            // HTTP calls.
            if (!isSessionActive(sessionId))
                return hostName;
            if (!TextUtils.isEmpty(location)) {
                HttpURLConnection connection = null;
                InputStream stream = null;
                OutputStream output = null;
                String xml = null;
                try {
                    URL url = new URL(location);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(WSD_HTTP_CONNECT_TIMEOUT);
                    connection.setReadTimeout(WSD_HTTP_READ_TIMEOUT);
                    connection.setUseCaches(false);
                    connection.setDoInput(true);
                    // Sends a WS-Transfer Get envelope addressed to the location URL itself. The
                    // SOAP action is also given in the Content-Type, as SOAP 1.2 uses.
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Connection", "close");
                    connection.setRequestProperty("Content-Type",
                            "application/soap+xml; charset=utf-8; action=\"http://schemas.xmlsoap.org/ws/2004/09/transfer/Get\"");
                    byte[] body = buildTransferGetEnvelope(location).getBytes("UTF-8");
                    output = connection.getOutputStream();
                    output.write(body);
                    output.flush();
                    int code = connection.getResponseCode();
                    // Error responses are read as well, because their body may still contain a
                    // name. Any failure leaves xml null.
                    stream = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
                    xml = readStreamToString(stream);
                } catch (Exception ignored) {
                } finally {
                    closeOutputQuietly(output);
                    closeInputQuietly(stream);
                    if (connection != null)
                        connection.disconnect();
                }
                wsdName = extractNameFromXml(xml);

                // SOAP请求取不到名称时改用普通GET请求
                if (TextUtils.isEmpty(wsdName)) {
                    connection = null;
                    stream = null;
                    xml = null;
                    try {
                        URL url = new URL(location);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(WSD_HTTP_CONNECT_TIMEOUT);
                        connection.setReadTimeout(WSD_HTTP_READ_TIMEOUT);
                        connection.setUseCaches(false);
                        connection.setDoInput(true);
                        connection.setRequestMethod("GET");
                        connection.setRequestProperty("Connection", "close");
                        int code = connection.getResponseCode();
                        stream = (code >= 200 && code < 300) ? connection.getInputStream() : connection.getErrorStream();
                        xml = readStreamToString(stream);
                    } catch (Exception ignored) {
                    } finally {
                        closeInputQuietly(stream);
                        if (connection != null)
                            connection.disconnect();
                    }
                    wsdName = extractNameFromXml(xml);
                }
            }
            if (!TextUtils.isEmpty(wsdName)) {
                if (!TextUtils.isEmpty(addr))
                    resolvedNames.put(addr, wsdName);
                return wsdName;
            }
        }

        // Checks the session once more before the blocking DNS lookup.
        if (!isSessionActive(sessionId))
            return hostName;
        String lookup = null;
        if (!TextUtils.isEmpty(addr)) {
            try {
                InetAddress address = InetAddress.getByName(addr);
                if (address != null) {
                    // When reverse lookup fails, getCanonicalHostName returns the address text, so
                    // getHostName is tried next. A result that is still a dotted IPv4 address is
                    // rejected by sanitizeName, and the address is returned.
                    String host2 = address.getCanonicalHostName();
                    if (TextUtils.isEmpty(host2) || TextUtils.equals(host2, addr))
                        host2 = address.getHostName();
                    lookup = sanitizeName(stripMdnsSuffix(host2));
                }
            } catch (Exception ignored) {
            }
        }
        if (!TextUtils.isEmpty(lookup)) {
            if (!TextUtils.isEmpty(addr))
                resolvedNames.put(addr, lookup);
            return lookup;
        }
        return hostName;
    }

    /**
     * 删除监听器
     * @param listener: 监听器
     */
    public final synchronized void removeListener(ResultListener2 listener) {
        // Ignored unless the listener is registered or is the current one. A matching listener
        // then gets onComplete.
        if (listener == null)
            return;
        if (!listeners.remove(listener) && currentListener != listener)
            return;
        if (currentListener == listener)
            currentListener = null;
        try {
            listener.onComplete();
        } catch (Exception ignored) {
        }

        // When no listener is left, the search is stopped, cancelled is set and a forced status
        // report is sent.
        boolean hasListeners = currentListener != null || !listeners.isEmpty();
        if (!hasListeners) {
            cancelled = true;
            stopSession();
            running = false;
            reportStatus(true);
        }
    }

    /**
     * 释放会话资源
     * @param session 待释放的会话
     */
    public final void releaseSession(SearchSession session) {
        if (session != null) {
            List callbacks;
            // The closed flag, the copy and the clear happen in one locked step on the callback
            // list, so later code that checks the flag sees it set.
            synchronized (session.serviceCallbacks) {
                session.callbacksClosed = true;
                callbacks = new ArrayList(session.serviceCallbacks);
                session.serviceCallbacks.clear();
            }
            // ServiceInfoCallback registrations exist only on API 34 and up, so callbacks are
            // unregistered only there. A permission failure is recorded on the session.
            if (Build.VERSION.SDK_INT >= 34 && nsdManager != null) {
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    NsdManager.ServiceInfoCallback callback =
                            NsdCompatHelper.toServiceInfoCallback(callbacks.get(i));
                    try {
                        nsdManager.unregisterServiceInfoCallback(callback);
                    } catch (RuntimeException e) {
                        session.hadPermissionError = session.hadPermissionError || isPermissionError(e);
                    }
                }
            }
        }

        // Closing the queue makes resolveNextQueued stop taking further services.
        synchronized (session.pendingServices) {
            session.queueClosed = true;
            session.pendingServices.clear();
        }

        DatagramSocket socket = session.wsdSocket;
        if (socket != null) {
            try {
                // Closing the socket ends a blocking receive on the WSD thread, and the thread is
                // also interrupted.
                socket.close();
            } catch (Exception ignored) {
            }
            session.wsdSocket = null;
        }
        Thread thread = session.wsdThread;
        if (thread != null) {
            try {
                thread.interrupt();
            } catch (Exception ignored) {
            }
            session.wsdThread = null;
        }

        NsdManager manager = nsdManager;
        if (manager != null) {
            NsdDiscoveryListener discoveryListener = session.discoveryListener;
            if (discoveryListener != null) {
                try {
                    // Stops NSD discovery with the session's own listener and ignores errors from
                    // the manager.
                    manager.stopServiceDiscovery(discoveryListener);
                } catch (Exception ignored) {
                }
                session.discoveryListener = null;
            }
        }

        releaseMulticastLock();
    }

    /**
     * 保存服务器列表
     */
    public final void saveServers(android.content.Context context) {
        // Nothing is written when there is no context.
        if (context == null)
            return;

        ConcurrentHashMap entries = new ConcurrentHashMap();
        ConcurrentHashMap timestamps = new ConcurrentHashMap();

        Set<Map.Entry> entrySet = hostNames.entrySet();
        long now = System.currentTimeMillis();
        for (Map.Entry entry : entrySet) {
            if (entry == null || TextUtils.isEmpty(((CharSequence) entry.getKey())))
                continue;
            String raw = (String) entry.getKey();
            String host = normalizeHost(raw);
            if (!isValidHost(host))
                continue;

            long time = firstSeenTime(now, raw, host);

            String name = cleanDisplayName((String) entry.getValue(), host);
            String prevName = (String) entries.get(host);
            Long prevTime = (Long) timestamps.get(host);
            boolean shouldUpdate;
            if (prevName == null) {
                shouldUpdate = true;
            } else {
                boolean prevSame = isEmptyOrSame(prevName, host);
                boolean nameSame = isEmptyOrSame(name, host);
                if (prevSame != nameSame) {
                    shouldUpdate = prevSame;
                } else {
                    shouldUpdate = prevTime == null || time > prevTime;
                }
            }

            if (shouldUpdate) {
                entries.put(host, name);
                timestamps.put(host, time);
            }
        }

        List hostKeys = new ArrayList(entries.keySet());
        // Sorts hosts ignoring case so the stored string has a stable order.
        Collections.sort(hostKeys, String.CASE_INSENSITIVE_ORDER);

        StringBuilder builder = new StringBuilder();
        int size = hostKeys.size();
        for (int i = 0; i < size; i++) {
            String host = (String) hostKeys.get(i);
            if (TextUtils.isEmpty(host))
                continue;
            String name = (String) entries.get(host);
            Long time = (Long) timestamps.get(host);
            if (builder.length() > 0)
                builder.append("#SSS-OUTER_SEP#");
            // Writes each entry as host, inner token, name (or host when the name is empty), inner
            // token, time, with the outer token between entries.
            builder.append(host)
                    .append("#SSS-INNER_SEP#")
                    .append(TextUtils.isEmpty(name) ? host : name)
                    .append("#SSS-INNER_SEP#")
                    .append(time != null ? time.longValue() : now);
        }

        String value = builder.toString();
        try {
            Logger5.putString(context, KEY_SAVED_SERVERS, value);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * 启动搜索服务器
     * @param context: 上下文
     * @param root: 网络根目录
     * @param explicit: 是否立即向监听器提供已知列表
     * @param ensureRefresh: 是否通知监听器开始刷新
     */
    public final void startSearch(android.content.Context context, NetworkRootItem root,
                                  boolean explicit, boolean ensureRefresh) {
        // A null context ends any running search and completes the listeners instead of starting a
        // search.
        if (context == null) {
            stopSession();
            running = false;
            releaseListeners();
            reportStatus(true);
            return;
        }

        explicitStart = explicit;
        cancelled = false;
        android.content.Context appContext;
        try {
            // Prefers the application context. It is stored only when none is held yet and is used
            // later for saves and toasts.
            appContext = context.getApplicationContext();
            if (appContext == null)
                appContext = context;
        } catch (Exception ignored) {
            appContext = context;
        }
        if (this.appContext == null)
            this.appContext = appContext;
        String networkId = "none";
        // The active Network's toString() identifies it. "none" means there is no active network,
        // and "unknown" means the query failed.
        try {
            Object service = appContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            if (service instanceof ConnectivityManager) {
                ConnectivityManager manager = (ConnectivityManager) service;
                Network network = manager.getActiveNetwork();
                if (network != null)
                    networkId = network.toString();
            }
        } catch (Exception ignored) {
            networkId = "unknown";
        }

        if (TextUtils.isEmpty(currentNetworkId)) {
            currentNetworkId = networkId;
        } else if (!TextUtils.equals(currentNetworkId, networkId)) {
            // On a network change all hosts, names and times are dropped and the saved list is
            // emptied, so hosts from the previous network are neither shown nor restored.
            currentNetworkId = networkId;

            synchronized (stateLock) {
                hosts.clear();
                cachedHosts.clear();
                hostNames.clear();
                hostTimes.clear();
                resolvedNames.clear();
            }
            try {
                Logger5.putString(appContext, KEY_SAVED_SERVERS, "");
            } catch (Exception ignored) {
            }
        }

        if (root != null)
            listener = root;

        // The saved list is loaded once per instance, after the possible network reset above.
        synchronized (this) {
            if (!restored && this.appContext != null) {
                restored = true;
                loadSavedServers(this.appContext);
            }
        }

        boolean noNetwork = false;
        try {
            String error = "";
            try {
                error = context.getString(R.string.error_cannot_list);
            } catch (Exception ignored) {
            }
            // Registers NetworkMonitor and passes it the current capabilities before the Wi-Fi
            // check.
            NetworkMonitor.register(context);

            ConnectivityManager manager = null;
            try {
                android.content.Context appContext2 = context.getApplicationContext();
                Context base = appContext2 != null ? appContext2 : context;
                Object service = base.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                if (service instanceof ConnectivityManager)
                    manager = (ConnectivityManager) service;
            } catch (RuntimeException ignored) {
            }

            if (manager != null) {
                try {
                    Network network = manager.getActiveNetwork();
                    if (network != null)
                        NetworkMonitor.updateCapabilities(manager, network, manager.getNetworkCapabilities(network));
                } catch (RuntimeException ignored) {
                }
            }

            NetworkCapabilities caps = null;
            if (manager != null) {
                try {
                    Network network = manager.getActiveNetwork();
                    if (network != null)
                        caps = manager.getNetworkCapabilities(network);
                } catch (RuntimeException ignored) {
                }
            }

            // Only the Wi-Fi or Ethernet transport type is checked here, not internet capability.
            boolean wifiConnected = caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
            // Without a Wi-Fi or Ethernet transport, an error dialog is shown and the search
            // stops. An exception anywhere in this block is swallowed, and the search continues.
            if (!wifiConnected) {
                String title = context.getString(R.string.error_no_wifi_connected);
                ErrorWithHint info = new ErrorWithHint(title, 3, error);
                ByteArrays.showErrorDialog(context, info);
                noNetwork = true;
            }
        } catch (Exception ignored) {
        }
        if (noNetwork) {
            stopSession();
            releaseListeners();
            running = false;
            reportStatus(true);
            return;
        }

        // With ensureRefresh, listeners hear that a search is starting before the old session is
        // stopped.
        if (ensureRefresh) {
            List listeners = copyListeners();
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                ResultListener2 listener = (ResultListener2) listeners.get(i);
                try {
                    listener.onSearchStarted();
                } catch (Exception ignored) {
                }
            }
        }

        boolean needsRefresh = root != null && root.needsRefresh;
        if (root != null)
            root.needsRefresh = false;

        synchronized (this) {
            // Stops the previous session inside the same lock, so its callbacks fail
            // isSessionActive before the new id is published.
            stopSession();

            sessionCounter++;
            SearchSession session = new SearchSession(sessionCounter);
            this.session = session;
            running = true;

            // With explicitStart, listeners get the current known hosts at once; otherwise only a
            // status update is sent.
            if (explicitStart) {
                List hosts = getDiscoveredHosts();
                List listeners = copyListeners();
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    ResultListener2 listener = (ResultListener2) listeners.get(i);
                    try {
                        listener.onItemsChanged((ArrayList) hosts);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                reportStatus(false);
            }

            // Starts both discoveries for the new session and posts the timeout task to run 8000
            // ms later on the main thread.
            startNsdDiscovery(appContext, session);
            startWsdThread(session);

            session.timeoutTask = new TimeoutRunnable(this, session, 7);
            try {
                mainHandler.postDelayed(session.timeoutTask, CLEANUP_DELAY_MS);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 解析任务完成后继续解析后续条目
     * @param session 当前搜索会话
     */
    public final void onResolveFinished(SearchSession session) {
        // Clears the in-progress flag under the queue lock and then takes the next queued service.
        synchronized (session.pendingServices) {
            session.resolveInProgress = false;
        }
        resolveNextQueued(session);
    }

    /**
     * 按序解析队列中的NSD服务信息
     * @param session 当前搜索会话
     */
    public final void resolveNextQueued(SearchSession session) {
        // Keeps at most one resolveService call in flight per session. The flag is set while the
        // queue lock is still held, and the loop returns after a successful call. It also stops
        // when the queue is closed, the session is inactive or nothing is queued.
        while (true) {
            NsdServiceInfo info;
            synchronized (session.pendingServices) {
                if (session.queueClosed || session.resolveInProgress)
                    return;
                if (!isSessionActive(session.id))
                    return;
                info = (NsdServiceInfo) session.pendingServices.pollFirst();
                if (info == null)
                    return;
                session.resolveInProgress = true;
            }

            try {
                nsdManager.resolveService(info, new ServiceResolveListener(this, session));
                return;
            } catch (RuntimeException e) {
                session.hadPermissionError = session.hadPermissionError || isPermissionError(e);
                synchronized (session.pendingServices) {
                    session.resolveInProgress = false;
                }
            }
        }
    }

    /**
     * 解析单个SMB主机
     * @param session 当前搜索会话
     * @param host 待解析的主机标识
     */
    public final void enqueueHost(SearchSession session, String host, String serviceName,
                                  String source, String location) {
        // Resolves names that are not literals to an IP address before deduplication, so a host
        // found by name and by address can end up as one pending entry. This lookup blocks the
        // calling thread, and a failed lookup keeps the lowercased name; for example, "NAS.local."
        // becomes "nas.local" when it does not resolve.
        if (!isSessionActive(session.id))
            return;

        String addr = trimTrailingDot(host);

        if (TextUtils.isEmpty(addr)) {
            addr = null;
        } else if (!addr.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && addr.indexOf(':') < 0) {
            try {
                InetAddress address = InetAddress.getByName(addr);
                String ip = address != null ? address.getHostAddress() : null;
                addr = !TextUtils.isEmpty(ip) ? ip : addr.toLowerCase(Locale.ROOT);
            } catch (Exception ignored) {
                addr = addr.toLowerCase(Locale.ROOT);
            }
        }

        if (!isValidHost(addr))
            return;
        // putIfAbsent queues each address at most once per session. checkFinished waits until
        // removePending empties the set.
        if (session.pendingHosts.putIfAbsent(addr, Boolean.TRUE) != null)
            return;

        String name = TextUtils.isEmpty(serviceName) ? addr : serviceName;
        try {
            Executor executor;
            // Recreates the pool under this object's lock when it is missing or shut down, because
            // stopSession and finishSession shut it down.
            synchronized (this) {
                ExecutorService current = this.executor;
                if (current == null || current.isShutdown() || this.executor.isTerminated()) {
                    this.executor = Executors.newFixedThreadPool(NSD_RESOLVE_POOL_SIZE);
                }
                executor = this.executor;
            }
            executor.execute(new HostResolveTask(this, session, addr, name, source, location));
        } catch (RejectedExecutionException e) {
            removePending(session, addr);
        }
    }

    /**
     * 启动NSD扫描
     * @param context 用于构造MulticastLock的上下文
     * @param session 当前搜索会话
     */
    public final void startNsdDiscovery(android.content.Context context, SearchSession session) {
        // Without an NsdManager the session fails at once.
        if (nsdManager == null) {
            try {
                nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
            } catch (Exception ignored) {
            }
        }

        if (nsdManager == null) {
            failSession(session, "nsd_unavailable");
            return;
        }

        // Releases any earlier lock, then takes a fresh non-reference-counted WifiManager
        // multicast lock so the device receives multicast replies over Wi-Fi. A single release
        // call frees it.
        synchronized (this) {
            releaseMulticastLock();
            android.content.Context appContext = context;
            if (context != null) {
                try {
                    android.content.Context ctx = context.getApplicationContext();
                    if (ctx != null)
                        appContext = ctx;
                } catch (Exception ignored) {
                }
            }
            if (appContext != null) {
                try {
                    WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        multicastLock = wifiManager.createMulticastLock("SmbServerFinder_nsd");
                        multicastLock.setReferenceCounted(false);
                        multicastLock.acquire();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // Stores the listener on the session before discovery starts, so releaseSession can stop
        // it. A failure to start records permission errors and fails the session.
        NsdDiscoveryListener listener = new NsdDiscoveryListener(this, session);
        session.discoveryListener = listener;
        try {
            nsdManager.discoverServices("_smb._tcp.", NsdManager.PROTOCOL_DNS_SD, listener);
        } catch (Exception e) {
            session.hadPermissionError = session.hadPermissionError || isPermissionError(e);
            failSession(session, "discover_exception");
        }
    }

    /**
     * 启动WSD扫描线程
     * @param session 当前搜索会话
     */
    public final void startWsdThread(SearchSession session) {
        // Runs WSD work on its own thread named with the session id. If the thread cannot start,
        // the reference is cleared and the session fails through the main thread.
        Thread thread = new Thread(new WsdRunnable(this, session, 1), "smb-wsd-" + session.id);
        session.wsdThread = thread;
        try {
            thread.start();
        } catch (Throwable e) {
            ByteArrays.logError(e);
            session.wsdThread = null;
            failSessionLater(session, "wsd_thread_failed");
        }
    }

    /**
     * 注销NSD信息回调
     * @param session 当前搜索会话
     * @param callback 待注销的信息回调
     */
    public final void unregisterInfoCallback(SearchSession session, NsdInfoCallback callback) {
        // Unregisters only a callback still in serviceCallbacks, so one already taken by
        // releaseSession is not unregistered twice. Below API 34 there is nothing to unregister.
        boolean removed;
        synchronized (session.serviceCallbacks) {
            removed = session.serviceCallbacks.remove(callback);
        }
        if (!removed || Build.VERSION.SDK_INT < 34)
            return;
        NsdManager manager = nsdManager;
        if (manager == null)
            return;
        try {
            manager.unregisterServiceInfoCallback(callback);
        } catch (RuntimeException e) {
            session.hadPermissionError = session.hadPermissionError || isPermissionError(e);
        }
    }

    /**
     * 加入或替换主机条目，并保持列表有序
     * @param item 主机条目
     * @return 列表是否有变化
     */
    public final boolean addIfNew(FileNode item) {
        // Rejects nodes that are not server roots. When mergeHost adds or replaces an entry, hosts
        // is re-sorted with SortComparator while stateLock is still held.
        if (item == null)
            return false;
        String smbUrl = toSmbUrl(readEntryUrl(item));
        if (TextUtils.isEmpty(smbUrl))
            return false;

        boolean added;
        synchronized (stateLock) {
            added = mergeHost(item);
            if (added && hosts != null && hosts.size() >= 2) {
                Collections.sort(hosts, new SortComparator(this));
            }
        }
        return added;
    }

    /**
     * 添加监听器
     * @param context: 上下文
     * @param networkRoot: 网络根目录
     * @param listener: 监听器
     */
    public final synchronized void addListener(android.content.Context context, NetworkRootItem networkRoot,
                                               ResultListener2 listener) {
        // The listener is registered and made current only when a context is present.
        if (context != null) {
            if (listener != null) {
                listeners.add(listener);
                currentListener = listener;
            }
        }

        // 没有进行中的扫描时重新启动扫描
        if (context == null || listener == null || !running || session == null) {
            startSearch(context, networkRoot, true, true);
            return;
        }

        // When a search is already running, the new listener is told it started and gets the
        // current host list at once.
        try {
            listener.onSearchStarted();
            listener.onItemsChanged((ArrayList) getDiscoveredHosts());
        } catch (Exception ignored) {
        }
    }

    /**
     * 合并主机列表
     * @param item 主机条目
     * @return 列表是否有变化
     */
    public final boolean mergeHost(FileNode item) {
        // The caller must hold stateLock. Nodes match by canonical smb URL, and a host not yet
        // listed is appended.
        String smbUrl = toSmbUrl(readEntryUrl(item));
        if (TextUtils.isEmpty(smbUrl))
            return false;

        for (int i = 0; i < hosts.size(); i++) {
            FileNode base = (FileNode) hosts.get(i);
            String baseUrl = toSmbUrl(readEntryUrl(base));
            if (smbUrl.equals(baseUrl)) {
                String host = extractHost(smbUrl);
                String baseName = "";
                if (base != null) {
                    try {
                        String value = base.getName2();
                        baseName = value != null ? value : "";
                    } catch (Exception ignored) {
                    }
                }
                String itemName = "";
                if (item != null) {
                    try {
                        String value = item.getName2();
                        itemName = value != null ? value : "";
                    } catch (Exception ignored) {
                    }
                }
                String storedName = cleanDisplayName(baseName, host);
                String candidateName = cleanDisplayName(itemName, host);

                // A real name replaces a placeholder, and within this method a placeholder never
                // replaces a real name. With two names of the same kind, the new node replaces the
                // old only when the cleaned names differ.
                boolean storedOnly = isEmptyOrSame(storedName, host);
                boolean candidateOnly = isEmptyOrSame(candidateName, host);
                boolean replace = storedOnly != candidateOnly ? storedOnly
                        : !TextUtils.equals(storedName, candidateName);

                if (replace) {
                    hosts.set(i, item);
                    return true;
                }
                return false;
            }
        }

        hosts.add(item);
        return true;
    }

    /**
     * 已有进行中的扫描时只刷新状态，否则启动扫描
     * @param activity 当前界面
     * @param root 网络根目录
     */
    public final synchronized void startOrResume(FragmentActivity activity, NetworkRootItem root) {
        // When a session is active and not stopped, it is only pointed at the new root and a
        // status report is sent. Otherwise a search starts without pushing known hosts or calling
        // onSearchStarted.
        SearchSession current = session;
        if (running && current != null && !current.stopped) {
            if (root != null) {
                listener = root;
                root.needsRefresh = false;
            }
            reportStatus(false);
            return;
        }
        startSearch(activity, root, false, false);
    }

    /**
     * 两个阶段都结束且没有待解析主机时结束会话
     * @param session 当前搜索会话
     */
    public final synchronized void checkFinished(SearchSession session) {
        // Finishing needs both phase flags set and an empty pendingHosts set; otherwise the call
        // does nothing.
        if (!isSessionActive(session.id))
            return;
        if (session.firstPhaseDone && session.secondPhaseDone) {
            if (!session.pendingHosts.isEmpty())
                return;
            finishSession(session);
        }
    }

    /**
     * 结束会话并合并本次发现的主机
     * @param session 当前搜索会话
     */
    public final synchronized void finishSession(SearchSession session) {
        // Checks the session first and clears this.session later, so of two synchronized finish
        // calls only the first merges results.
        if (!isSessionActive(session.id))
            return;

        TimeoutRunnable timeoutTask = session.timeoutTask;
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            session.timeoutTask = null;
        }
        CleanupRunnable cleanupTask = session.cleanupTask;
        if (cleanupTask != null) {
            mainHandler.removeCallbacks(cleanupTask);
            session.cleanupTask = null;
        }
        releaseSession(session);

        // Sorts the discoveries with EntryComparator before merging, so the merge order is fixed
        // when two nodes map to the same server.
        List items = new ArrayList(session.discoveredItems.values());
        Collections.sort(items, new EntryComparator(this));
        synchronized (stateLock) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                mergeHost((FileNode) items.get(i));
            }
            // Names pass through cacheName, so a placeholder from this session does not overwrite
            // a stored real name. Times are copied as they are, and stale hosts are then pruned.
            for (Object value : session.discoveredNames.entrySet()) {
                Map.Entry entry = (Map.Entry) value;
                cacheName((String) entry.getKey(), (String) entry.getValue());
            }
            hostTimes.putAll(session.discoveredTimes);
            pruneStale(System.currentTimeMillis());
            List hosts = this.hosts;
            if (hosts != null && hosts.size() >= 2) {
                Collections.sort(hosts, new SortComparator(this));
            }
            cachedHosts.clear();
            cachedHosts.addAll(this.hosts);
        }
        // Saves after stateLock is released. The session is then cleared and the pool shut down.
        saveServers(appContext);
        this.session = null;
        running = false;

        synchronized (this) {
            ExecutorService executor = this.executor;
            if (executor != null) {
                executor.shutdownNow();
                this.executor = null;
            }
        }

        // Shows a toast only when a permission error was seen and this session found nothing.
        if (session.hadPermissionError && items.isEmpty()) {
            android.content.Context context = appContext;
            if (context != null) {
                try {
                    Toast.makeText(context, R.string.error_access_fail, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        }
        releaseListeners();
        reportStatus(true);
    }

    /**
     * 复制监听器列表
     * @return 监听器列表
     */
    public final ArrayList copyListeners() {
        // Returns a snapshot of the set plus currentListener when it is not already in it, so
        // callers can notify listeners without holding a lock.
        ArrayList list = new ArrayList(this.listeners);
        ResultListener2 current = currentListener;
        if (current != null && !list.contains(current)) {
            list.add(currentListener);
        }
        return list;
    }

    /**
     * 获取已发现的主机列表
     * @return 主机列表
     */
    public final List getDiscoveredHosts() {
        // Prunes under stateLock and saves outside the lock when anything was removed. It then
        // returns a copy of hosts, or of cachedHosts when hosts is empty, or else an empty list.
        long now = System.currentTimeMillis();
        boolean pruned;
        synchronized (stateLock) {
            pruned = pruneStale(now);
        }

        if (pruned)
            saveServers(appContext);

        synchronized (stateLock) {
            if (!hosts.isEmpty())
                return new ArrayList(hosts);
            if (!cachedHosts.isEmpty())
                return new ArrayList(cachedHosts);
        }
        return new ArrayList();
    }

    /**
     * 获取主机首次记录的时间，没有记录时以当前时间记录
     *
     * @param now 当前
     * @param key 键
     * @param host 规范化后的主机
     * @return 记录的时间
     */
    public final long firstSeenTime(long now, String key, String host) {
        // Looks up the normalized host first and the raw key second. When neither has a positive
        // time, now is recorded under the normalized host, so a newly seen host starts its 180 s
        // window at this call.
        Long time = (Long) hostTimes.get(host);
        if ((time == null || time <= 0L) && !TextUtils.equals(key, host)) {
            time = (Long) hostTimes.get(key);
        }
        if (time != null && time > 0L)
            return time;
        hostTimes.put(host, now);
        return now;
    }

    /**
     * 处理解析完成的NSD服务
     * @param session 当前搜索会话
     * @param info 服务信息
     */
    public final void onServiceResolved(SearchSession session, NsdServiceInfo info) {
        // Uses only the first address: from getHostAddresses on API 34 and up, and from getHost
        // before that. The mDNS service name, or the address when the name is empty, goes to
        // enqueueHost as the candidate name.
        if (info == null || !isSessionActive(session.id))
            return;

        InetAddress address;
        if (Build.VERSION.SDK_INT >= 34) {
            List<InetAddress> addresses = info.getHostAddresses();
            if (addresses != null && !addresses.isEmpty())
                address = addresses.get(0);
            else
                address = null;
        } else {
            address = info.getHost();
        }
        if (address == null)
            return;

        String hostAddress = address.getHostAddress();
        String serviceName = info.getServiceName();
        enqueueHost(session, hostAddress, TextUtils.isEmpty(serviceName) ? hostAddress : serviceName, "mdns", null);
    }

    @Override
    public final void removeObserver(TaskCallbacks observer) {
    }
}
