package unnamed;

import androidx.media3.common.util.ParsableByteArray;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.media.AudioDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.module.GlideModule;
import com.jalsabex.app.R;
import com.jalsabex.filemanager.cloud.onedrive.OneDriveMsalApplication$1;
import com.microsoft.identity.client.MultipleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Strictness;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppHelpers {

    public static Context appContext;

    public static Boolean flag;

    /**
     * Shared future for the client application; read and written under oneDriveLock, null until
     * the first request and reset to null when creation throws synchronously, so a later call
     * starts over.
     */
    public static CompletableFuture<MultipleAccountPublicClientApplication> oneDriveFuture;

    public static final ContextKey baggageKey = new ContextKey("opentelemetry-baggage-key", 0);

    /**
     * Monitor guarding oneDriveFuture; getOneDriveApplicationFuture takes it for the whole
     * check-and-create step so two threads cannot start two creations.
     */
    public static final Object oneDriveLock = new Object();

    /**
     * Converts "MM:SS[.fff]" or "HH:MM:SS[.fff]" (comma or dot before the fraction) into
     * milliseconds, returning -1 for empty, malformed or non-numeric input. Example: "01:02:03,5"
     * becomes "01:02:03.5", giving 1 h, 2 min, 3 s and fraction "500", so (1*60+2)*60+3 = 3723 s
     * and the result is 3723500.
     */
    public static long parseTimestampMs(String value) {
        if (android.text.TextUtils.isEmpty(value)) return -1L;
        String raw = value.trim();
        // Only the text before the first space is parsed, so anything trailing the time on the
        // same field is ignored; after trim a space cannot sit at index 0.
        int spaceIndex = raw.indexOf(' ');
        if (spaceIndex > 0) {
            raw = raw.substring(0, spaceIndex);
        }
        // Normalizing the comma lets SubRip-style "00:00:01,500" and SubStation-style "0:00:01.50"
        // share the fraction handling below.
        raw = raw.replace(',', '.');
        String[] parts = raw.split(":");
        // One colon means minutes and seconds, two mean hours as well; "5" or "1:2:3:4" are
        // rejected here.
        if (parts.length < 2 || parts.length > 3) {
            return -1L;
        }
        try {
            long hours = 0L;
            int index = 0;
            // With three parts the index advances past hours, so minutes and seconds are always
            // the last two parts.
            if (parts.length == 3) {
                hours = Long.parseLong(parts[index++].trim());
            }
            long minutes = Long.parseLong(parts[index++].trim());
            String secondPart = parts[index].trim();
            long seconds;
            long millis = 0L;
            int dotIndex = secondPart.indexOf('.');
            if (dotIndex >= 0) {
                seconds = Long.parseLong(secondPart.substring(0, dotIndex));
                String ms = secondPart.substring(dotIndex + 1);
                // The fraction is cut or padded to exactly three digits so it reads as
                // milliseconds: "5" becomes 500, "12" becomes 120 and "1234" becomes 123.
                if (ms.length() > 3) {
                    ms = ms.substring(0, 3);
                }
                while (ms.length() < 3) {
                    ms += "0";
                }
                if (!android.text.TextUtils.isEmpty(ms)) {
                    millis = Long.parseLong(ms);
                }
            } else {
                seconds = Long.parseLong(secondPart);
            }
            long totalSeconds = (hours * 60L + minutes) * 60L + seconds;
            return totalSeconds * 1000L + millis;
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /**
     * Turns "KEY=value" Vorbis comment strings into metadata entries: picture blocks become
     * PictureFrame entries decoded from Base64, all other keys become VorbisComment entries, and
     * lines without '=' or with undecodable pictures are logged and skipped.
     */
    public static TimedMetadata parseVorbisComments(List<String> vorbisComments) {
        ArrayList entries = new ArrayList<>();
        for (int i = 0; i < vorbisComments.size(); i++) {
            String vorbisComment = vorbisComments.get(i);
            // The limit of 2 splits only at the first '=', so a value such as "a=b" stays whole.
            String[] keyAndValue = vorbisComment.split("=", 2);
            if (keyAndValue.length != 2) {
                ObjectUtils.logWarning("VorbisUtil", "Failed to parse Vorbis comment: " + vorbisComment);
            } else if (keyAndValue[0].equals("METADATA_BLOCK_PICTURE")) {
                try {
                    byte[] pictureData = Base64.decode(keyAndValue[1], Base64.DEFAULT);
                    ParsableByteArray parsableByteArray = new ParsableByteArray(pictureData);
                    entries.add(PictureFrame.parseFrom(parsableByteArray));
                } catch (RuntimeException e) {
                    ObjectUtils.logWarningWithCause("VorbisUtil", "Failed to parse vorbis picture", e);
                }
            } else {
                VorbisComment comment = new VorbisComment(keyAndValue[0], keyAndValue[1]);
                entries.add(comment);
            }
        }
        // Returns null rather than an empty metadata object when nothing usable was found,
        // including for an empty input list.
        return entries.isEmpty() ? null : new TimedMetadata(entries);
    }

    /**
     * Queries a single column for one URI and returns its long value from the first row; no row, a
     * null column or any failure during the query all give 0.
     */
    public static long queryLong(Context context, Uri uri, String columnName) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] {
                columnName
            }, null, null, null);
            // A null cursor from the resolver throws inside the try and ends in the catch, so it
            // also yields 0 instead of reaching the caller.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return 0;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return 0;
        } finally {
            // Runs on every path, including the early returns, so the cursor is closed whether or
            // not a value was read.
            closeQuietly(cursor);
        }
    }

    /**
     * Same pattern as queryLong but for text; no row, a null column or a failed query give null.
     */
    public static String queryString(Context context, Uri uri, String column) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] {
                    column
            }, null, null, null);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return null;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Loads the recent-received list from preferences, normalizes each entry's path to its
     * canonical form, optionally keeps only existing regular files inside the transfer directory,
     * removes duplicates and caps the list at 20. Whenever anything was dropped, renamed or
     * trimmed the cleaned list is written back, so stored data converges on what is returned.
     */
    public static ArrayList<RecentReceivedEntry> loadRecentReceived(Context context, boolean filterByPath) {
        String raw = "";
        ArrayList<RecentReceivedEntry> result = new ArrayList<>();
        HashSet<String> seenKeys = new HashSet<>();
        // A failed preference read leaves raw empty, which skips parsing and returns an empty list
        // without rewriting storage.
        try { raw = ObjectUtils.getString(context, "file_transfer_recent_received", ""); } catch (Exception ignored) {}
        boolean changed = false;
        if (!android.text.TextUtils.isEmpty(raw)) {
            try {
                JSONArray array = new JSONArray(raw);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    RecentReceivedEntry entry = RecentReceivedEntry.fromJson(o);
                    // Entries the JSON object cannot be turned into are dropped, and changed
                    // forces the cleaned list to be saved.
                    if (entry == null) {
                        changed = true;
                        continue;
                    }
                    String originalPath = entry.path;
                    java.io.File source = new java.io.File(originalPath);
                    String key;
                    try {
                        // Canonical resolution collapses "." and ".." segments and symbolic links,
                        // so two spellings of one file map to the same key; the absolute path is
                        // the fallback when resolution throws.
                        key = source.getCanonicalPath();
                    } catch (Exception ignored) {
                        try {
                            key = source.getAbsolutePath();
                        } catch (Exception ignored2) {
                            key = null;
                        }
                    }
                    // Entries are kept under their canonical path so duplicates collapse.
                    RecentReceivedEntry normalized;
                    if (android.text.TextUtils.isEmpty(key)) {
                        normalized = null;
                    } else if (key.equals(originalPath)) {
                        normalized = entry;
                    } else {
                        normalized = new RecentReceivedEntry(key, entry.name, entry.size, entry.receivedAt);
                    }
                    if (normalized == null) {
                        changed = true;
                        continue;
                    }
                    // A path that changed through normalization also forces a rewrite, so the
                    // stored form becomes canonical on the next save.
                    if (!normalized.path.equals(entry.path)) changed = true;
                    // With filterByPath, entries pointing at missing files, directories or files
                    // outside the transfer directory are removed; any exception while checking
                    // also removes the entry.
                    if (filterByPath) {
                        String p = entry.path;
                        if (android.text.TextUtils.isEmpty(p)) {
                            changed = true;
                            continue;
                        }
                        try {
                            java.io.File file = new java.io.File(p);
                            if (!file.exists() || !file.isFile()) {
                                changed = true;
                                continue;
                            }
                            if (!isInAppSandbox(file)) {
                                changed = true;
                                continue;
                            }
                        } catch (Exception ignored) {
                            changed = true;
                            continue;
                        }
                    }
                    // HashSet.add returns false for a path already seen, so only the first
                    // occurrence in stored order is kept and later duplicates mark the list as
                    // changed.
                    if (seenKeys.add(normalized.path)) {
                        result.add(normalized);
                    } else {
                        changed = true;
                    }
                }
            } catch (JSONException ignored) {
                // A malformed stored array discards everything parsed so far, and the empty list
                // is then saved over the bad data.
                result.clear();
                changed = true;
            }
        }
        // Trimming removes from the end, keeping the first 20 in stored order; for example 25
        // valid entries lose the last 5 and the shortened list is saved.
        if (changed || result.size() > 20) {
            while (result.size() > 20) {
                result.remove(result.size() - 1);
            }
            saveRecentReceived(context, result);
        }
        return result;
    }

    /**
     * Removes every stored entry whose path equals the target's canonical path and, only if
     * something was removed, broadcasts a change action to this app's own package; null context or
     * empty path does nothing.
     */
    public static void removeRecentReceived(Context context, String path) {
        if (context == null || android.text.TextUtils.isEmpty(path)) return;
        try {
            // The application context is preferred so the save and the broadcast do not depend on
            // the caller's component.
            Context appCtx = context.getApplicationContext();
            if (appCtx != null) context = appCtx;
        } catch (Exception ignored) {}
        java.io.File target = new java.io.File(path);
        String targetCanonical = null;
        try { targetCanonical = target.getCanonicalPath(); } catch (Exception ignored) {
            try { targetCanonical = target.getAbsolutePath(); } catch (Exception ignored2) {}
        }
        boolean changed = false;
        // The load, edit and save run as one unit under recentLock so two concurrent removals
        // cannot each save a list that still holds the other's entry.
        synchronized (recentLock) {
            ArrayList<RecentReceivedEntry> entries = loadRecentReceived(context, false);
            // Iterating from the end keeps the remaining indices valid while entries are removed
            // in place.
            for (int i = entries.size() - 1; i >= 0; i--) {
                String entryPath = entries.get(i).path;
                boolean same = false;
                // Both paths must be non-empty to count as equal; if the target could not be
                // resolved at all, nothing matches and storage is left alone.
                if (!android.text.TextUtils.isEmpty(targetCanonical) && !android.text.TextUtils.isEmpty(entryPath)) {
                    same = targetCanonical.equals(entryPath);
                }
                if (same) {
                    entries.remove(i);
                    changed = true;
                }
            }
            if (changed) saveRecentReceived(context, entries);
        }
        // The broadcast is sent after the lock is released; setPackage limits delivery to
        // receivers inside this app.
        if (changed) {
            try {
                Intent changedIntent = new Intent("com.jalsabex.wifitransfer.action.RECENT_RECEIVED_CHANGED");
                changedIntent.setPackage(context.getPackageName());
                context.sendBroadcast(changedIntent);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Validates the permission list and requests it from the activity, first dropping the
     * notification permission on API levels below 33, where it cannot be requested. Example on API
     * 32: [CAMERA, POST_NOTIFICATIONS] records index 1, and only [CAMERA] is requested.
     */
    public static void requestPermissionsSafely(Activity activity, String[] permissions, int requestCode) {
        HashSet<Integer> restrictedPermissions = new HashSet<>();
        for (int i = 0; i < permissions.length; i++) {
            // A null or empty name anywhere rejects the whole request before any permission is
            // asked for.
            if (TextUtils.isEmpty(permissions[i])) {
                Errors.illegalArgument("Permission request for permissions " + Arrays.toString(permissions)
                        + " must not contain null or empty values");
                return;
            }
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[i], "android.permission.POST_NOTIFICATIONS")) {
                restrictedPermissions.add(i);
            }
        }

        // When nothing is filtered the caller's array is passed through as is; otherwise a smaller
        // array is filled in original order.
        final int numRestrictedPermissions = restrictedPermissions.size();
        String[] requestPermissions = (numRestrictedPermissions > 0)
                ? new String[permissions.length - numRestrictedPermissions]
                : permissions;

        if (numRestrictedPermissions > 0) {
            // If every requested permission was filtered out, no request is made at all, so no
            // empty request reaches the activity.
            if (numRestrictedPermissions == permissions.length) {
                return;
            }
            int index = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (!restrictedPermissions.contains(i)) {
                    requestPermissions[index++] = permissions[i];
                }
            }
        }

        activity.requestPermissions(requestPermissions, requestCode);
    }

    /**
     * Lock held by removeRecentReceived around its load, edit and save of the recent-received
     * list.
     */
    public static final Object recentLock = new Object();

    /**
     * Serializes entries as a JSON array of objects with path, name, size and receivedAt, skipping
     * null entries, and stores the array under the same preference key loadRecentReceived reads;
     * write failures are ignored.
     */
    public static void saveRecentReceived(Context context, ArrayList<RecentReceivedEntry> entries) {
        JSONArray array = new JSONArray();
        for (RecentReceivedEntry entry : entries) {
            if (entry == null) continue;
            JSONObject obj = new JSONObject();
            try {
                obj.put("path", entry.path);
                obj.put("name", entry.name);
                obj.put("size", entry.size);
                obj.put("receivedAt", entry.receivedAt);
            } catch (JSONException ignored) {}
            array.put(obj);
        }
        try { ObjectUtils.putString(context, "file_transfer_recent_received", array.toString()); } catch (Exception ignored) {}
    }

    public static final byte[] WAVE_SUBTYPE_GUID_TAIL = new byte[] {
        0x00, 0x00, 0x00, 0x00, 0x10, 0x00, (byte) 0x80, 0x00, 0x00, (byte) 0xAA, 0x00, 0x38, (byte) 0x9B, 0x71
    };

    public static final byte[] AMBISONIC_SUBTYPE_GUID_TAIL = new byte[] {
        0x00, 0x00, 0x21, 0x07, (byte) 0xD3, 0x11, (byte) 0x86, 0x44, (byte) 0xC8, (byte) 0xC1, (byte) 0xCA, 0x00, 0x00, 0x00
    };

    /**
     * Throws when a length read from a stream claims more bytes than are available in total; equal
     * values pass.
     */
    public static void checkLengthBounds(long length, long total) throws CorruptedStreamException {
        if (length > total) {
            throw new CorruptedStreamException("corrupted stream - out of bounds length found: " + length + " > " + total);
        }
    }

    /**
     * Compares the leading bytes as unsigned values, so prefixes are given as 0 to 255 ints; for
     * example byte 0xEF matches 239. A value shorter than the prefix never matches, and an empty
     * prefix always does.
     */
    public static boolean startsWithBytes(byte[] value, int... prefix) {
        if (value.length < prefix.length) return false;
        for (int i = 0; i < prefix.length; i++) {
            if ((value[i] & 0xff) != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads chunk headers until one with the wanted id appears and returns it; each unknown chunk
     * is logged and skipped. The skip covers the 8 header bytes plus the payload, so the next read
     * starts at the following chunk's header.
     */
    public static WavChunkHeader findWavChunk(int id, ExtractorInput input, ParsableByteArray scratch)
            throws ParserException {
        WavChunkHeader chunkHeader = WavChunkHeader.read(input, scratch);
        while (chunkHeader.id != id) {
            ObjectUtils.logWarning("WavHeaderReader", "Ignoring unknown WAV chunk: " + chunkHeader.id);
            // Chunks are padded to an even number of bytes.
            long bytesToSkip = 8L + chunkHeader.size;
            // Example: a chunk of size 5 skips 8 + 5 + 1 = 14 bytes, the extra byte being the pad;
            // a size of 6 skips 14 as well.
            if (chunkHeader.size % 2L != 0L) {
                bytesToSkip = 9L + chunkHeader.size;
            }
            // skipFully takes an int, so a skip that would not fit is reported as an unsupported
            // container feature instead of being truncated by the cast.
            if (bytesToSkip > Integer.MAX_VALUE) {
                throw ParserException.createForUnsupportedContainerFeature(
                        "Chunk is too large (~2GB+) to skip; id: " + chunkHeader.id);
            }
            input.skipFully((int) bytesToSkip);
            chunkHeader = WavChunkHeader.read(input, scratch);
        }
        return chunkHeader;
    }

    public static void throwGlideInstantiationError(Class<?> clazz, ReflectiveOperationException exception) {
        throw new RuntimeException(
                "Unable to instantiate GlideModule implementation for " + clazz,
                exception);
    }

    /**
     * Checks a 7-byte Vorbis header start: one type byte equal to headerType followed by six fixed
     * characters. With readFully set every mismatch returns false; otherwise it throws a
     * ParserException describing the mismatch.
     */
    public static boolean checkVorbisHeader(int headerType, ParsableByteArray headerInfo, boolean readFully)
            throws ParserException {
        if (headerInfo.bytesLeft() < 7) {
            if (readFully) {
                return false;
            } else {
                throw ParserException.a(null, "too short header: " + headerInfo.bytesLeft());
            }
        }
        // The type byte is consumed even on mismatch, so after a false result the array position
        // has moved.
        if (headerInfo.readUnsignedByte() != headerType) {
            if (readFully) {
                return false;
            } else {
                String required = Integer.toHexString(headerType);
                throw ParserException.a(null, "expected header type " + required);
            }
        }
        // The header type is followed by the characters "vorbis".
        if (headerInfo.readUnsignedByte() == 118 && headerInfo.readUnsignedByte() == 111
                && headerInfo.readUnsignedByte() == 114 && headerInfo.readUnsignedByte() == 98
                && headerInfo.readUnsignedByte() == 105 && headerInfo.readUnsignedByte() == 115) {
            return true;
        }
        // The character comparison short-circuits, so on failure the position sits just after the
        // first byte that differed.
        if (readFully) {
            return false;
        }
        throw ParserException.a(null, "expected characters 'vorbis'");
    }

    /**
     * Acts only when completion is non-null and the context has an InterceptorKey.KEY element.
     * Returns the UndispatchedTask found between completion and the first DispatchingTask,
     * after reporting result to it, or null.
     */
    public static final UndispatchedTask reportToCaller(ContinuationImpl completion, CoroutineContext context, Object result)
    {
        // Starts at the completion itself; if it is already a DispatchingTask the loop does not
        // run and null is returned.
        CoroutineFrame baseContinuationImpl = completion;
        UndispatchedTask undispatched = null;
        if (completion != null && context.get(InterceptorKey.KEY) != null) {
            // Walks up the caller frames until a dispatched frame or an undispatched completion is found.
            while (!(baseContinuationImpl instanceof DispatchingTask)) {
                baseContinuationImpl = baseContinuationImpl.getCallerFrame();
                if (baseContinuationImpl == null) {
                    break;
                }
                if (baseContinuationImpl instanceof UndispatchedTask) {
                    undispatched = (UndispatchedTask) baseContinuationImpl;
                    break;
                }
            }
            // Only the frame found by the walk receives the result; reaching the end of the chain
            // or a DispatchingTask first leaves it null and reports nothing.
            if (undispatched != null) {
                undispatched.reportResult(context, result);
            }
            return undispatched;
        }
        return undispatched;
    }

    /**
     * Builds the action that reconnects a connectable node, chosen by the ordinal of its state (1
     * to 4), each bound to the hosting activity, the node's getName4 value and the callback to run
     * once connected. Returns null when no activity can be found from the context or for any other
     * state ordinal.
     */
    public static Runnable createReconnectAction(Context context, StateHolder node, Runnable onConnected) {
        Activity activity = ActivityUtils.findActivity(context);
        if (activity == null) {
            return null;
        }
        String acl = node.getName4();
        int ordinal = node.getState().ordinal();
        if (ordinal == 1) {
            return new SubscribeTask(activity, acl, onConnected, 2);
        }
        if (ordinal == 2) {
            return new DispatchTask3(activity, acl, onConnected, 2);
        }
        if (ordinal == 3) {
            return new ReconnectTask(activity, acl, onConnected);
        }
        if (ordinal == 4) {
            return new DispatchTask4(activity, acl, onConnected, 3);
        }
        return null;
    }

    /**
     * Turns a failure while working with a node into user feedback and returns whether feedback
     * was shown. Only nodes that implement StateHolder and failures that ErrorClassification can
     * classify are handled; everything else returns false so the caller can fall back to its own
     * handling.
     */
    public static boolean handleConnectionError(Context context, FileNode node, Throwable exception, Runnable onReconnected) {
        Context appContext = context;
        if (appContext == null || !(node instanceof StateHolder)) {
            return false;
        }
        StateHolder connectableNode = (StateHolder) node;
        ErrorClassification classification = ErrorClassification.classify(exception, connectableNode.getState());
        if (classification == null) {
            return false;
        }
        int category = classification.category;
        String message = classification.getMessage(appContext, connectableNode.getState());
        // Category 1 needs a new session: for state ordinals 2, 3 and 4 the connection is marked
        // as needing reconnection and its cached client is removed and closed, before a reconnect
        // snackbar or the error dialog is shown.
        if (category == 1) {
            // The cached connection is dropped so that it has to be re-established.
            int ordinal = connectableNode.getState().ordinal();
            if (ordinal == 2) {
                CloudConnectionRepository.getInstance(appContext).markReconnectRequired(connectableNode.getName4());
                CachedClient session = ClientCache.clients.remove(connectableNode.getName4());
                if (session != null) {
                    session.client.close();
                }
            } else if (ordinal == 3) {
                CloudConnectionRepository.getInstance(appContext).markReconnectRequired(connectableNode.getName4());
                ClientEntry client = (ClientEntry) OneDriveFileProvider.connections.remove(connectableNode.getName4());
                if (client != null) {
                    client.client.close();
                }
            } else if (ordinal == 4) {
                CloudConnectionRepository.getInstance(appContext).markReconnectRequired(connectableNode.getName4());
                DriveSession connection = (DriveSession) DriveStreamCache.sessionCache.remove(connectableNode.getName4());
                if (connection != null) {
                    connection.client.close();
                }
            }
            // Without a reconnect action (no activity, or an unsupported state) the plain error
            // dialog is used instead of a snackbar.
            Runnable reconnectAction = createReconnectAction(appContext, connectableNode, onReconnected);
            if (reconnectAction == null) {
                return showListError(appContext, message);
            }
            return showRetrySnackbar(appContext, message, R.string.network_place_reconnect, reconnectAction);
        } else if (category == 2 && connectableNode.getState() == ProviderType.GOOGLE_DRIVE) {
            // Category 2 offers the reconnect flow only for the provider state tested above; for
            // other states it falls through to the last branch.
            Runnable retryAction = createReconnectAction(appContext, connectableNode, onReconnected);
            if (retryAction == null) {
                return showListError(appContext, message);
            }
            return showRetrySnackbar(appContext, message, R.string.google_drive_add_files, retryAction);
        } else if ((category == 10 || category == 9) && onReconnected != null) {
            // For categories 9 and 10 the retry re-runs the caller's own callback, so without one
            // they fall through to the error dialog.
            return showRetrySnackbar(appContext, message, R.string.retry, onReconnected);
        } else {
            return showListError(appContext, message);
        }
    }

    /**
     * Shows a snackbar with message and an action labelled actionTextRes that runs onRetry; if it
     * cannot be shown, the error dialog is used, so the result reports whether either appeared.
     * onRetry must be non-null.
     */
    public static boolean showRetrySnackbar(Context context, String message, int actionTextRes, Runnable onRetry) {
        Objects.requireNonNull(onRetry);
        CallbackAdapter2 callback = new CallbackAdapter2(12, onRetry);
        ResultHolder request = new ResultHolder();
        SnackbarBuilder builder = new SnackbarBuilder(context, message, callback, request);
        builder.setActionText(actionTextRes);
        TextView actionButton = builder.actionButton;
        if (actionButton != null) {
            actionButton.setText(R.string.cancel);
        }
        // show() returning false means no snackbar could be attached, which triggers the dialog
        // fallback below.
        if (builder.show()) {
            return true;
        }
        return showListError(context, message);
    }

    /**
     * Shows an error dialog pairing message with the "cannot list" hint; returns false only when
     * building or showing the dialog throws.
     */
    public static boolean showListError(Context context, String message) {
        try {
            ErrorWithHint errorWithHint = new ErrorWithHint(message, 3,
                    context.getString(R.string.error_cannot_list));
            ViewDialogUtils.showErrorDialog(context, errorWithHint);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Accepts input only when the first chunk id is one of the two RIFF container ids and the 4
     * bytes after its header are the WAVE form type; other form types are logged as unsupported.
     */
    public static boolean isWavFile(ExtractorInput input) {
        ParsableByteArray scratch = new ParsableByteArray(8);
        int chunkHeaderId = WavChunkHeader.read(input, scratch).id;
        // "RIFF" or "RF64"
        if (chunkHeaderId != 1380533830 && chunkHeaderId != 1380333108) {
            return false;
        }

        // The form type is peeked into the same 8-byte scratch buffer and read back from position
        // 0 as a big-endian int.
        input.peekFully(scratch.getData(), 0, 4);
        scratch.setPosition(0);
        int riffFormat = scratch.readInt();
        // "WAVE"
        if (riffFormat != 1463899717) {
            ObjectUtils.logError("WavHeaderReader", "Unsupported form type: " + riffFormat);
            return false;
        }
        return true;
    }

    /**
     * Passes when 0 <= index < size; otherwise throws IndexOutOfBoundsException naming the bound
     * broken. Example: index 5 with size 5 gives "index (5) must be less than size (5)", index -1
     * gives "index (-1) must not be negative".
     */
    public static void checkIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            // A negative size is reported as an illegal argument rather than an index error.
            if (size < 0) {
                Errors.illegalArgument("negative size: " + size);
                return;
            }
            message = NameUtils.formatMessage("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = NameUtils.formatMessage("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Accepts radixes 2 through 36 inclusive, the range digits 0-9 plus letters a-z can express;
     * anything else is reported with the valid range.
     */
    public static void checkRadix(int radix) {
        if (2 <= radix && radix < 37) return;
        Log3.failWithValue("radix " + radix + " was not in valid range ", new kotlin.ranges.IntRange(2, 36));
    }

    /**
     * Checks 0 <= start <= end <= size and builds a message for whichever bound failed first,
     * start before end. Example with size 5: (6, 7) blames the start index, (2, 6) the end index,
     * and (3, 1) gives "end index (1) must not be less than start index (3)".
     */
    public static void checkRangeIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                            ? NameUtils.formatMessage("end index (%s) must not be less than start index (%s)",
                                    Integer.valueOf(end), Integer.valueOf(start))
                            : badPositionMessage(end, "end index", size)
                    : badPositionMessage(start, "start index", size));
        }
    }

    /**
     * Builds the message for one out-of-range position: negative values get "must not be
     * negative", values past a valid size get "must not be greater than size".
     */
    public static String badPositionMessage(int index, String desc, int size) {
        if (index < 0) {
            return NameUtils.formatMessage("%s (%s) must not be negative", desc, index);
        }
        if (size >= 0) {
            return NameUtils.formatMessage("%s (%s) must not be greater than size (%s)",
                    desc, index, size);
        }
        Errors.illegalArgument("negative size: " + size);
        return null;
    }

    /**
     * Sets the toggle icon from the field's current state, hidden when a
     * PasswordTransformationMethod is active, and leaves later clicks to ToggleClickListener; does
     * nothing if either view is null.
     */
    public static void bindPasswordToggle(EditText passwordEdit, ImageView toggleButton) {
        if (passwordEdit == null || toggleButton == null) return;
        boolean isPassword = passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod;
        toggleButton.setImageResource(isPassword ? R.drawable.ic_password_hidden : R.drawable.ic_password_visible);
        toggleButton.setOnClickListener(new ToggleClickListener(passwordEdit, toggleButton, 5, false));
    }

    /**
     * Binary search over a newline-separated, sorted byte sequence for a line equal to
     * patterns[i], patterns[i+1] and onward joined by '.'; returns that line as UTF-8 or null when
     * none matches. Each probe backs up from the midpoint to its line start, compares bytes, and
     * narrows to the bytes before or after that line. Example: with patterns {"co", "uk"} and i =
     * 0, a line "co.uk" matches and is returned.
     */
    public static String binarySearch(okio.ByteString sequence, okio.ByteString[] patterns, int i) {
        int lowerBound = 0;
        int upperBound = sequence.size();

        while (lowerBound < upperBound) {
            int midPoint = (lowerBound + upperBound) / 2;

            // Find the start of the line that contains the middle position.
            int j = midPoint;
            // j ends on the newline before the line, or -1 for the first line, so j + 1 is the
            // line start either way.
            while (j > -1 && sequence.getByte(j) != '\n') {
                j--;
            }

            int Line = j + 1;
            int cr = 1;
            // The length count starts at 1, so a line is taken to hold at least one byte before
            // its terminating newline.
            while (sequence.getByte(Line + cr) != '\n') {
                cr++;
            }
            int length = cr;
            int n = 0;
            int patternByte = 0;
            int patternIndex = i;
            boolean overflow = false;
            int b;
            while (true) {
                int patternValue;
                // After a pattern ends, one comparison uses '.' in place of a pattern byte, which
                // is how the separator between joined patterns is matched.
                if (overflow) {
                    patternValue = '.';
                    overflow = false;
                } else {
                    patternValue = patterns[patternIndex].getByte(patternByte) & 0xFF;
                }

                int a = sequence.getByte(Line + n) & 0xFF;
                // b is pattern byte minus line byte, so b < 0 means the searched text sorts before
                // this line and b > 0 after it.
                b = patternValue - a;
                if (b != 0) {
                    break;
                }
                n++;
                patternByte++;
                if (n == length) {
                    break;
                }
                // Comparison continues inside the current pattern until all of its bytes have
                // matched.
                if (patterns[patternIndex].size() != patternByte) continue;

                if (patternIndex == patterns.length - 1) {
                    break;
                }
                // Continue with the next pattern, separated by a dot.
                patternIndex++;
                // -1 makes patternByte land on 0 after the increment that follows the '.'
                // comparison.
                patternByte = -1;
                overflow = true;
            }

            if (b < 0) {
                // The upper bound moves to the newline before this line, excluding the line and
                // everything after it.
                upperBound = j;
            } else if (b > 0) {
                lowerBound = Line + length + 1;
            } else {
                // All compared bytes were equal, so the shorter side sorts first: fewer pattern
                // bytes left means the target precedes this line, more means it follows, and equal
                // counts mean an exact match.
                int lineRemaining = length - n;
                int patternRemaining = patterns[patternIndex].size() - patternByte;
                for (int k = patternIndex + 1; k < patterns.length; k++) {
                    patternRemaining += patterns[k].size();
                }
                if (patternRemaining < lineRemaining) {
                    upperBound = j;
                } else if (patternRemaining > lineRemaining) {
                    lowerBound = Line + length + 1;
                } else {
                    return sequence.substring(Line, Line + length).string(StandardCharsets.UTF_8);
                }
            }
        }

        return null;
    }

    /**
     * Returns one shared future for the multiple-account public client application, starting
     * creation on the first call and handing the same future to later callers. A null context gets
     * a fresh, already failed future that is not cached.
     */
    public static CompletableFuture<MultipleAccountPublicClientApplication> getOneDriveApplicationFuture(Context context) {
        if (context == null) {
            java.util.concurrent.CompletableFuture<MultipleAccountPublicClientApplication> result = new CompletableFuture<>();
            result.completeExceptionally(new IllegalArgumentException("OneDrive application context is missing"));
            return result;
        }
        synchronized (oneDriveLock) {
            CompletableFuture<MultipleAccountPublicClientApplication> staticFuture = oneDriveFuture;
            // A pending or completed future is reused, so creation is started at most once while
            // it stays cached.
            if (staticFuture != null) return staticFuture;
            final java.util.concurrent.CompletableFuture<MultipleAccountPublicClientApplication> created = new CompletableFuture<>();
            // The future is stored before the library call, so callers arriving during creation
            // wait on the same future; the callback object is given created to complete it.
            oneDriveFuture = created;
            // The application context is preferred so the long-lived client does not keep an
            // activity alive.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            try {
                PublicClientApplication.createMultipleAccountPublicClientApplication(appContext,
                        DisplayUtils.getSigningHashResource(appContext), new OneDriveMsalApplication$1(created));
            } catch (RuntimeException error) {
                // A synchronous failure fails this future and clears the cache so the next call
                // tries again; the nested lock on the same monitor is reentrant for this thread.
                created.completeExceptionally(error);
                synchronized (oneDriveLock) {
                    if (oneDriveFuture == created) {
                        oneDriveFuture = null;
                    }
                }
            }
            return created;
        }
    }

    /**
     * Loads the named class and creates it through its public no-argument constructor, rejecting
     * results that are not GlideModule instances. A missing class becomes
     * IllegalArgumentException; each reflective failure becomes RuntimeException via
     * throwGlideInstantiationError.
     */
    public static GlideModule loadGlideModule(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        Object module = null;
        try {
            module = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throwGlideInstantiationError(clazz, e);
        } catch (IllegalAccessException e) {
            throwGlideInstantiationError(clazz, e);
        } catch (NoSuchMethodException e) {
            throwGlideInstantiationError(clazz, e);
        } catch (InvocationTargetException e) {
            throwGlideInstantiationError(clazz, e);
        }

        // A loaded instance that is no GlideModule is rejected.
        if (!(module instanceof GlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }
        return (GlideModule) module;
    }

    /**
     * Reads a Vorbis comment header: an optional 7-byte header of type 3, a length-prefixed vendor
     * string, a comment count, the length-prefixed UTF-8 comments and an optional framing byte.
     * Lengths and the count are little-endian unsigned 32-bit values. A wrong header start or an
     * unset framing bit throws ParserException.
     */
    public static String[] readVorbisCommentHeader(ParsableByteArray headerData, boolean hasMetadataHeader,
            boolean hasFramingBit) throws ParserException {
        int i = 0;
        if (hasMetadataHeader) {
            // readFully is false here, so a header mismatch throws instead of returning false.
            checkVorbisHeader(3, headerData, false);
        }
        // Skips the vendor string.
        headerData.readString((int) headerData.readLittleEndianUnsignedInt(), StandardCharsets.UTF_8);
        long commentCount = headerData.readLittleEndianUnsignedInt();
        // The count is cast to int before sizing the array, so the array holds exactly as many
        // slots as the loop fills.
        String[] comments = new String[(int) commentCount];
        for (; i < commentCount; i++) {
            comments[i] = headerData.readString((int) headerData.readLittleEndianUnsignedInt(), StandardCharsets.UTF_8);
        }
        // Only bit 0 of the framing byte is checked; 0x01 passes and 0x00 throws.
        if (hasFramingBit && (headerData.readUnsignedByte() & 1) == 0) {
            throw ParserException.a(null, "framing bit expected to be set");
        }
        return comments;
    }

    /**
     * Returns 0 for granted and -1 for denied, the platform's permission result values. Below API
     * 33 the notification permission cannot be granted at runtime, so enabled notifications count
     * as granted.
     */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission != null) {
            // Before API 33 the notification permission is reflected by the notification settings.
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                if (androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    return 0;
                }
                return -1;
            }
            // The check runs against this process's own pid and uid, so it reports what this app
            // holds.
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        }
        // A null permission is reported as an error; 0 is returned only if that report does not
        // throw.
        Lambdas.failNull("permission must be non-null");
        return 0;
    }

    /**
     * Closes a non-null cursor; runtime exceptions from close propagate, while checked exceptions
     * are swallowed.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Rebuilds a parcelable from bytes produced by Parcel marshalling, using creator to read it
     * back; the cast requires the creator to produce a SafeParcelable.
     */
    public static com.google.android.gms.common.internal.safeparcel.SafeParcelable deserializeFromBytes(byte[] data, Parcelable.Creator creator) {
        Objects.requireNonNull(creator);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // unmarshall leaves the position at the end of the data, so it must be reset to 0 before
        // the creator reads.
        parcel.setDataPosition(0);
        com.google.android.gms.common.internal.safeparcel.SafeParcelable value = (com.google.android.gms.common.internal.safeparcel.SafeParcelable) creator.createFromParcel(parcel);
        // The parcel goes back to the pool once the value is built; the returned value is what the
        // creator produced.
        parcel.recycle();
        return value;
    }

    /**
     * Guesses UTF-16 byte order for text without a BOM from where zero bytes fall within pairs, as
     * ASCII-range text in UTF-16 has one zero byte per character. Only non-null data of at least 8
     * bytes and even length is examined; otherwise, or when no order is clear, null is returned.
     */
    public static String detectUtf16WithoutBom(byte[] data) {
        if (data != null && data.length >= 8 && (data.length & 1) == 0) {
            // The sample is capped at 4096 bytes and kept even; an odd cap cannot occur since 4096
            // is even and data.length is even here.
            int sampleLength = Math.min(data.length, 4096) & ~1;
            int pairs = sampleLength / 2;
            int zeroSecond = 0;
            int zeroFirst = 0;
            for (int i = 0; i < sampleLength; i += 2) {
                int first = data[i] & 0xff;
                int second = data[i + 1] & 0xff;
                if (first != 0 && second == 0) {
                    zeroSecond++;
                } else if (first == 0 && second != 0) {
                    zeroFirst++;
                }
            }
            // Little-endian needs at least 4 pairs with the zero second, at least 60% of all pairs
            // so, and at most 5% of pairs zero first. Example: "a\0b\0c\0d\0" has 4 pairs,
            // zeroSecond 4 (4*5 = 20 >= 12) and zeroFirst 0, so UTF-16LE.
            if (zeroSecond >= 4 && zeroSecond * 5 >= pairs * 3 && zeroFirst * 20 <= pairs) {
                return StandardCharsets.UTF_16LE.name();
            }
            if (zeroFirst >= 4 && zeroFirst * 5 >= pairs * 3 && zeroSecond * 20 <= pairs) {
                return StandardCharsets.UTF_16BE.name();
            }
        }
        return null;
    }

    /**
     * Returns a charset name for text data or null for empty, binary or unrecognizable data.
     * Order: byte-order marks, BOM-less UTF-16, a binary check, then ASCII, strict UTF-8, and
     * finally CharsetGuesser for non-UTF-8 bytes.
     */
    public static String detectCharset(byte[] data) {
        String guessed = null;
        if (data != null && data.length != 0) {
            String bomCharset;
            // The UTF-32 marks are tested before the UTF-16 ones because the UTF-32LE mark FF FE
            // 00 00 also begins with the UTF-16LE mark FF FE.
            if (startsWithBytes(data, 0, 0, 254, 255)) {
                bomCharset = "UTF-32BE";
            } else if (startsWithBytes(data, 255, 254, 0, 0)) {
                bomCharset = "UTF-32LE";
            } else if (startsWithBytes(data, 239, 187, 191)) {
                bomCharset = StandardCharsets.UTF_8.name();
            } else if (startsWithBytes(data, 254, 255)) {
                bomCharset = StandardCharsets.UTF_16BE.name();
            } else if (startsWithBytes(data, 255, 254)) {
                bomCharset = StandardCharsets.UTF_16LE.name();
            } else {
                bomCharset = null;
            }
            if (bomCharset != null) {
                return bomCharset;
            }
            String utf16Charset = detectUtf16WithoutBom(data);
            if (utf16Charset != null) {
                return utf16Charset;
            }
            // Zero bytes or too many control characters mean binary data.
            int controlCount = 0;
            for (byte b : data) {
                int value = b & 0xff;
                // Past the UTF-16 check, any zero byte classifies the data as binary.
                if (value == 0) {
                    return null;
                }
                // Tab, newline, carriage return and form feed are normal in text and are not
                // counted.
                if (value < 32 && value != 9 && value != 10 && value != 13 && value != 12) {
                    controlCount++;
                }
            }
            // More than 2% control bytes means binary; with 100 bytes, 2 control bytes pass (100 >
            // 100 is false) but 3 fail (150 > 100).
            if (controlCount * 50 > data.length) {
                return null;
            }
            // The first byte with the high bit set triggers one strict UTF-8 decode of the whole
            // array; with no such byte the loop ends and the data is plain ASCII.
            for (byte b : data) {
                if ((b & 0x80) != 0) {
                    Charset charset;
                    try {
                        charset = StandardCharsets.UTF_8;
                        CharsetDecoder decoder = charset.newDecoder();
                        CodingErrorAction action = CodingErrorAction.REPORT;
                        decoder.onMalformedInput(action).onUnmappableCharacter(action).decode(ByteBuffer.wrap(data));
                    } catch (CharacterCodingException e) {
                        // Data that is not valid UTF-8 and shorter than 4 bytes is too short to
                        // guess, so null is returned.
                        if (data.length < 4) {
                            return null;
                        }
                        try {
                            Optional optional = CharsetGuesser.guess(data);
                            if (optional.isPresent()) {
                                String name = (String) optional.get();
                                // A blank or missing guess leaves guessed null, which is returned
                                // as is.
                                if (name != null && !name.trim().isEmpty()) {
                                    guessed = name;
                                }
                            }
                            return guessed;
                        } catch (RuntimeException e1) {
                            return null;
                        }
                    }
                    return charset.name();
                }
            }
            return StandardCharsets.US_ASCII.name();
        }
        return null;
    }

    /**
     * Samples up to 20480 bytes from the stream and runs detectCharset on them; the stream is
     * closed by the try-with-resources, and any read failure gives null.
     */
    public static String detectStreamCharset(InputStream stream) {
        String charsetName;
        try (InputStream input = stream) {
            ByteArrayOutputStream sample = new ByteArrayOutputStream(Math.min(8192, 20480));
            byte[] buffer = new byte[4096];
            int total = 0;
            // At most 20480 bytes are sampled.
            while (total < 20480) {
                int read = input.read(buffer, 0, Math.min(4096, 20480 - total));
                if (read < 0) {
                    break;
                }
                if (read != 0) {
                    sample.write(buffer, 0, read);
                    total += read;
                    continue;
                }
                // A read of 0 bytes does not end sampling; one blocking single-byte read then
                // decides between end of stream and more data, so the loop cannot spin on
                // zero-length reads.
                int single = input.read();
                if (single < 0) {
                    break;
                }
                sample.write(single);
                total++;
            }
            charsetName = detectCharset(sample.toByteArray());
        } catch (Exception e) {
            return null;
        }
        return charsetName;
    }

    /**
     * With ignoreCase, characters match if their upper-case forms match or the lower-case forms of
     * those do, covering characters whose case mappings are not symmetric.
     */
    public static final boolean equalsChar(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperFirst = Character.toUpperCase(first);
        char upperSecond = Character.toUpperCase(second);
        return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
    }

    /**
     * Returns file itself when it exists; otherwise the first existing sibling whose name matches
     * ignoring case, or file again when there is no match, no parent or the directory cannot be
     * listed.
     */
    public static File findCaseInsensitiveMatch(File file) {
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                File[] files = parentFile.listFiles();
                if (files != null) {
                    String name = file.getName();
                    for (File candidate : files) {
                        if (candidate != null && candidate.exists() && NameUtils.equalsIgnoreCase(candidate.getName(), name)) {
                            return candidate;
                        }
                    }
                }
            }
        }
        return file;
    }

    /**
     * If neither context reports true from the Lambdas(4) fold, they are joined with plain plus.
     * Otherwise originalContext is rebuilt through ContextFolds(4), and appendContext is rebuilt
     * through ContextFolds(3) only when it reported true.
     */
    public static final CoroutineContext foldCopies(CoroutineContext originalContext,
            CoroutineContext appendContext, boolean isNewCoroutine) {
        Boolean initial = Boolean.FALSE;
        boolean hasElementsLeft = (Boolean) originalContext.fold(initial, new Lambdas(4));
        boolean hasElementsRight = (Boolean) appendContext.fold(initial, new Lambdas(4));
        if (!hasElementsLeft && !hasElementsRight) {
            return originalContext.plus(appendContext);
        }
        ContextFolds fold = new ContextFolds(4);
        EmptyContext empty = EmptyContext.INSTANCE;
        return ((CoroutineContext) originalContext.fold(empty, fold)).plus(hasElementsRight
                ? (CoroutineContext) appendContext.fold(empty, new ContextFolds(3))
                : appendContext);
    }

    /**
     * Works only on API 31 and above; otherwise returns an empty set. Masks are ordered by channel count, most first. Each 3-byte EDID short audio
     * descriptor holds the channel count minus 1 in bits 0-2 and the format code in bits 3-6, so a
     * first byte of 0x0F gives format 1 and 8 channels. Descriptors of any other length are logged
     * and skipped.
     */
    public static com.google.common.collect.ImmutableSet getChannelConfigs(List descriptors) {
        // Below API 31, or for a null list, the result is an empty set.
        if (Build.VERSION.SDK_INT >= 31 && descriptors != null) {
            // The comparator counts mask bits, so masks with equal channel counts are treated as
            // duplicates and only the first one added is kept.
            TreeSet<Integer> set = new TreeSet<>(Comparator.comparing(Integer::bitCount).reversed());
            for (AudioDescriptor descriptor : (List<AudioDescriptor>) descriptors) {
                // EDID short audio descriptors only
                if (descriptor.getStandard() == 1) {
                    byte[] shortAudioDescriptor = descriptor.getDescriptor();
                    if (shortAudioDescriptor.length != 3) {
                        ObjectUtils.logWarning("AudioDescriptorUtil", "Invalid SAD length: " + shortAudioDescriptor.length);
                        continue;
                    }
                    byte first = shortAudioDescriptor[0];
                    int channelCount = (first & 7) + 1;
                    // Format code 1 is linear PCM.
                    if ((first >> 3 & 0xf) == 1) {
                        set.add(androidx.media3.common.util.Util.getAudioTrackChannelConfig(channelCount));
                    }
                }
            }
            return com.google.common.collect.ImmutableSet.copyOf(set);
        }
        return com.google.common.collect.ImmutableSet.of();
    }

    /**
     * Blocks up to 30 seconds for the shared client application. A failure cause that is an
     * Exception is rethrown as is, other causes are wrapped in IllegalStateException, and a
     * timeout becomes IllegalStateException.
     */
    public static MultipleAccountPublicClientApplication getOneDriveApplication(Context context) throws Exception {
        try {
            return getOneDriveApplicationFuture(context).get(30L, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw new IllegalStateException(cause);
        } catch (TimeoutException e) {
            throw new IllegalStateException("OneDrive authentication initialization timed out", e);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before rethrowing so callers further up can still see
            // the interruption.
            Thread.currentThread().interrupt();
            throw e;
        }
    }

    /**
     * Resolves a ColorStateList for id under the context's theme, reusing a cached one when still
     * valid, inflating it from XML when the resource is not a plain color, and otherwise falling
     * back to Resources.getColorStateList.
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        j94 key = new j94(resources, theme);
        ColorStateList result = null;
        ColorStateList cached = null;
        // A cached entry is used only when both its stored configuration and its stored theme hash
        // (0 standing for no theme) match the current ones; a stale entry is removed from the
        // cache under the same lock.
        synchronized (l94.c) {
            SparseArray array = (SparseArray) l94.b.get(key);
            if (array != null && array.size() > 0) {
                i94 entry = (i94) array.get(id);
                if (entry != null) {
                    if (entry.b.equals(resources.getConfiguration())
                            && (theme == null && entry.c == 0 || theme != null && entry.c == theme.hashCode())) {
                        cached = entry.a;
                    } else {
                        array.remove(id);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // A TypedValue is reused per thread through the ThreadLocal instead of being allocated on
        // every call.
        ThreadLocal tempValue = l94.a;
        TypedValue value = (TypedValue) tempValue.get();
        if (value == null) {
            value = new TypedValue();
            tempValue.set(value);
        }
        // The true argument resolves references, so value.type describes the final resource rather
        // than an alias.
        resources.getValue(id, value, true);
        int type = value.type;
        // Plain color values are left to the framework.
        if (type < 28 || type > 31) {
            XmlResourceParser xml = resources.getXml(id);
            try {
                result = androidx.core.content.res.ColorStateListInflaterCompat.createFromXml(resources, xml, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        // Only XML-inflated results are cached, stored together with the configuration and theme
        // they were built for so later calls can check validity.
        if (result != null) {
            synchronized (l94.c) {
                WeakHashMap caches = l94.b;
                SparseArray array = (SparseArray) caches.get(key);
                if (array == null) {
                    array = new SparseArray<>();
                    caches.put(key, array);
                }
                array.append(id, new i94(result, key.a.getConfiguration(), theme));
            }
        } else {
            // Plain colors and failed inflations go to the framework, which gets the theme as
            // well.
            result = resources.getColorStateList(id, theme);
        }
        return result;
    }

    /**
     * Reports whether the parent directory holds another entry whose name equals name ignoring
     * case, the entry for file itself excluded by its absolute path. Null or empty input and a
     * missing parent give false.
     */
    public static boolean hasCaseInsensitiveSibling(File file, String name) {
        if (file != null && name != null && name.length() != 0) {
            File parentFile = file.getParentFile();
            if (parentFile == null) {
                return false;
            }
            File[] files = parentFile.listFiles();
            // A directory that cannot be listed is reported as having a conflicting sibling rather
            // than as free.
            if (files == null) {
                return true;
            }
            String absolutePath = file.getAbsolutePath();
            for (File sibling : files) {
                if (sibling != null) {
                    String siblingPath = sibling.getAbsolutePath();
                    if ((absolutePath == null ? siblingPath != null : !absolutePath.equals(siblingPath))
                            && NameUtils.equalsIgnoreCase(sibling.getName(), name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks that file lies strictly inside the transfer directory after canonical resolution,
     * creating the directory first through ensureTransferDir. The directory itself, paths outside
     * it and any failure give false.
     */
    public static boolean isInAppSandbox(File file) {
        try {
            DirectoryManager.ensureTransferDir();
            String rootPath = StorageRoots.transferDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator keeps a sibling such as "transfer2" from passing as being
            // inside "transfer".
            if (!filePath.equals(rootPath) && filePath.startsWith(rootPath + File.separator)) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Starts the activity; on any failure the intent's "recovery_id" extra is passed to
     * ErrorLogger2.discard and a short connection-failure toast is shown instead of the exception
     * reaching the caller.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger2.discard(intent.getStringExtra("recovery_id"));
            Toast.makeText(activity, R.string.error_connection_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses SubRip or SubStation Alpha text into SubtitleCue objects sorted by start time; empty
     * content gives an empty list. Cues with a bad time, an end not after the start, or no text
     * after cleanup are skipped.
     */
    public static List parseSubtitles(String content, String fileName) {
        if (TextUtils.isEmpty(content)) {
            return Collections.EMPTY_LIST;
        }
        // Line endings are normalized first so "\r\n" and lone "\r" files split the same way as
        // "\n" files.
        String normalized = content.replace("\r\n", "\n").replace('\r', '\n');
        String lowerName;
        if (fileName == null) {
            lowerName = "";
        } else {
            lowerName = fileName.toLowerCase(Locale.US);
        }
        boolean isAss = lowerName.endsWith(".ass");
        int endIndex = 2;
        ArrayList cues;
        // The SubStation path is chosen by an .ass or .ssa name or by a section header in the
        // content; anything else is parsed as SubRip.
        if (!isAss && !lowerName.endsWith(".ssa") && !normalized.contains("[Script Info]")
                && !normalized.contains("[Events]")) {
            // SubRip: cues are separated by blank lines.
            cues = new ArrayList<>();
            for (String block : normalized.split("\\n\\s*\\n")) {
                if (TextUtils.isEmpty(block)) {
                    continue;
                }
                String[] lines = block.split("\\n");
                int timingLine = -1;
                for (int k = 0; k < lines.length; k++) {
                    if (lines[k].contains("-->")) {
                        // The first line containing "-->" is the timing line; preceding lines such
                        // as the cue number are ignored.
                        timingLine = k;
                        break;
                    }
                }
                if (timingLine < 0) {
                    continue;
                }
                String[] times = lines[timingLine].split("-->");
                if (times.length < 2) {
                    continue;
                }
                long start = parseTimestampMs(times[0]);
                long end = parseTimestampMs(times[1]);
                // Example: "00:00:01,000 --> 00:00:02,500" gives 1000 and 2500 ms; the text lines
                // after it are joined with '\n'.
                if (start >= 0L && end > start) {
                    StringBuilder builder = new StringBuilder();
                    for (int k = timingLine + 1; k < lines.length; k++) {
                        String line = lines[k].trim();
                        if (!TextUtils.isEmpty(line)) {
                            if (builder.length() > 0) {
                                builder.append('\n');
                            }
                            // Tags are stripped first, and &amp; is decoded after &lt; and &gt;,
                            // so "&amp;lt;" becomes "&lt;" rather than "<".
                            builder.append(TextUtils.isEmpty(line) ? ""
                                    : line.replaceAll("<[^>]+>", "").replace("&lt;", "<").replace("&gt;", ">")
                                    .replace("&amp;", "&").replace("&nbsp;", " "));
                        }
                    }
                    String text = builder.toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        cues.add(new SubtitleCue(start, end, text));
                    }
                }
            }
        } else {
            // SubStation Alpha: field positions come from the "Format:" line.
            cues = new ArrayList<>();
            String[] lines = normalized.split("\\n");
            // Defaults used until a "Format:" line is seen: start at field 1, end at field 2, text
            // at field 9, out of 10 fields.
            int textIndex = 9;
            int startIndex = 1;
            int fieldCount = 10;
            for (String line : lines) {
                String trimmed;
                if (line == null) {
                    trimmed = "";
                } else {
                    trimmed = line.trim();
                }
                Locale locale = Locale.US;
                if (trimmed.toLowerCase(locale).startsWith("format:")) {
                    // Field names are matched ignoring case and surrounding spaces, so each Format
                    // line redefines the positions used by Dialogue lines after it.
                    String[] fields = trimmed.substring(trimmed.indexOf(':') + 1).split(",");
                    fieldCount = fields.length;
                    for (int k = 0; k < fields.length; k++) {
                        String field = fields[k].trim().toLowerCase(Locale.US);
                        if ("start".equals(field)) {
                            startIndex = k;
                        } else if ("end".equals(field)) {
                            endIndex = k;
                        } else if ("text".equals(field)) {
                            textIndex = k;
                        }
                    }
                } else if (trimmed.toLowerCase(locale).startsWith("dialogue:")) {
                    // The split limit leaves commas in the text field intact; with 10 fields,
                    // "0,0:00:01.00,0:00:02.50,Default,,0,0,0,,Hello, world" gives text "Hello,
                    // world".
                    String[] fields = trimmed.substring(trimmed.indexOf(':') + 1)
                            .split(",", Math.max(fieldCount, textIndex + 1));
                    // Lines with too few fields for the largest index in use are skipped rather
                    // than read out of range.
                    if (fields.length > Math.max(Math.max(startIndex, endIndex), textIndex)) {
                        long start = parseTimestampMs(fields[startIndex]);
                        long end = parseTimestampMs(fields[endIndex]);
                        if (start >= 0L && end > start) {
                            String rawText = fields[textIndex];
                            // Override blocks in braces are removed, "\N" and "\n" become line
                            // breaks and "\h" a space.
                            String text = (TextUtils.isEmpty(rawText) ? ""
                                    : rawText.replaceAll("\\{[^}]*\\}", "").replace("\\N", "\n").replace("\\n", "\n")
                                    .replace("\\h", " ").trim()).trim();
                            if (!TextUtils.isEmpty(text)) {
                                cues.add(new SubtitleCue(start, end, text));
                            }
                        }
                    }
                }
            }
        }
        // Cues are sorted by start time only; the sort is stable, so cues with equal starts keep
        // their file order.
        Collections.sort(cues, Comparator.comparingLong(cue -> ((SubtitleCue) cue).startMs));
        return cues;
    }

    /**
     * Legacy-strict is lowered to lenient for this parse, and the caller's value is restored in
     * finally. Stack or memory exhaustion from deeply nested input is rethrown as JsonParseException.
     */
    public static JsonElement parseJsonReader(JsonReader reader) {
        Strictness strictness = reader.getStrictness();
        if (strictness == Strictness.LEGACY_STRICT) {
            reader.setStrictness(Strictness.LENIENT);
        }
        try {
            return Streams.parse(reader);
        } catch (StackOverflowError | OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } finally {
            reader.setStrictness(strictness);
        }
    }

    /**
     * Parses one JSON value from reader and requires the document to end after it, mapping parse
     * errors to Gson's exception types.
     */
    public static JsonElement parseReader(Reader reader) {
        try {
            JsonReader jsonReader = new JsonReader(reader);
            JsonElement element = parseJsonReader(jsonReader);
            // Unless the result is a JsonNull, the reader must be at the end of the document
            // afterwards, or the document counts as not fully consumed.
            if (!(element instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
            }
            return element;
        } catch (MalformedJsonException | NumberFormatException e) {
            // Malformed JSON and bad numbers become JsonSyntaxException, other read errors
            // JsonIOException.
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /**
     * Convenience wrapper that parses a complete JSON document held in a string through
     * parseReader.
     */
    public static JsonElement parseString(String json) {
        return parseReader(new StringReader(json));
    }

}
