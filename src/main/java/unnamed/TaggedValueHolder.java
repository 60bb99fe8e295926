/*
 * A multi-role holder: the integer kind picks which role an instance plays, and each constructor
 * or factory fills primary and secondary with the objects that role needs. Roles include an MPEG
 * program-stream seek reader, a multipart header consumer that opens upload targets, SMB folder
 * readers, document-provider helpers, a constructor selector for reflective object creation, a
 * lazy extractor loader, a keyed registry, a string splitter, a run-once guard and a bulk failer
 * of pending results and tasks. Instance methods cast the two slots back to the types their role
 * stores, so a method called on an instance built for another role fails at a cast or on a null
 * slot.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.reflect.TypeToken;
import com.nimbusds.jose.shaded.gson.internal.$Gson$Types;
import com.nimbusds.jose.shaded.gson.internal.LinkedTreeMap;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;
import com.nimbusds.jose.shaded.gson.internal.reflect.ReflectionHelper;
import androidx.media3.common.FlagSet;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holder of two values whose meaning depends on {@code kind}.
 */
public final class TaggedValueHolder implements StringConsumer, SeekReader, ArtworkLoader, SmbAction {
    /**
     * Set once by every constructor. toString reads it for kinds 2 and 16, and the int constructor
     * uses 11 and 17 to pre-fill the slots; the other methods never check it.
     */
    public final int kind;
    /**
     * Untyped slot whose runtime type depends on kind, for example a TimestampAdjuster for kind 9
     * or an SMB parent path string for kind 12.
     */
    public Object primary;
    /**
     * Companion slot to primary. Its type is also fixed by kind, and rename replaces it with a new
     * Uri.
     */
    public Object secondary;

    /**
     * Kind 11 gets an ordered key list and a key-to-list map, which listFor and
     * findAssignableTypes use. Kind 17 gets two synchronized weak-key maps, the Map shape that
     * failAll copies under each map's lock. Any other kind leaves both slots null until assigned.
     */
    public TaggedValueHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 11:
                primary = new ArrayList<>();
                secondary = new HashMap<>();
                return;
            case 17:
                primary = Collections.synchronizedMap(new WeakHashMap<>());
                secondary = Collections.synchronizedMap(new WeakHashMap<>());
                return;
            default:
                return;
        }
    }

    /**
     * Returns null for concrete classes, meaning no instantiation error applies. Interfaces are
     * tested first because their modifiers also include ABSTRACT, so they would otherwise get the
     * abstract-class message.
     */
    public static String instantiationErrorMessage(Class type) {
        int modifiers = type.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: "
                    .concat(type.getName());
        } else {
            if (Modifier.isAbstract(modifiers)) {
                StringBuilder message = new StringBuilder(
                        "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: "
                );
                message.append(type.getName());
                message.append("\nSee ");
                message.append("https://github.com/google/gson/blob/main/Troubleshooting.md#".concat("r8-abstract-class"));
                return message.toString();
            } else {
                return null;
            }
        }
    }

    /**
     * Takes the secondary value before the primary one. The boolean does not affect the stored
     * state.
     */
    public TaggedValueHolder(Object second, Object first, int kind, boolean swapped) {
        this.kind = kind;
        this.secondary = second;
        this.primary = first;
    }

    /**
     * General constructor used by fromMediaSource (kind 12, parent path and credentials) and
     * findChildByName (kind 15, context and document Uri).
     */
    public TaggedValueHolder(Object first, Object second, int kind) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * Kind 9 seek reader. The adjuster converts pack clock references, and the PacketBuffer is a
     * scratch window reused by every search call and emptied by onSearchFinished.
     */
    public TaggedValueHolder(TimestampAdjuster unwrapper) {
        this.kind = 9;
        this.primary = unwrapper;
        this.secondary = new PacketBuffer();
    }

    /**
     * Kind 8 keeps only the connection and callback; the policy argument is not stored.
     */
    public TaggedValueHolder(MetadataLoadPolicy policy, Connection connection, LoadCallback callback) {
        this.kind = 8;
        this.primary = connection;
        this.secondary = callback;
    }

    /**
     * Kind 10 stores an unmodifiable copy of the list and the label. A null list becomes the empty
     * list and a null label becomes an empty string, so readers never see null in either slot.
     */
    public TaggedValueHolder(String label, List list) {
        this.kind = 10;
        this.primary = Collections.unmodifiableList(list == null ? Collections.EMPTY_LIST : new ArrayList<>(list));
        this.secondary = label == null ? "" : label;
    }

    /**
     * Kind 0 pairs a FlagSet with a SparseArray holding, for each flag in flag order, its
     * EventTime taken from records.
     */
    public TaggedValueHolder(FlagSet flags, SparseArray records) {
        this.kind = 0;
        int i = 0;
        this.primary = flags;
        SparseArray byKey = new SparseArray<>(flags.size());
        for (; i < flags.size(); i++) {
            int key = flags.get(i);
            AnalyticsListener.EventTime record = (AnalyticsListener.EventTime) records.get(key);
            // Throws NullPointerException when a flag has no record, so records must cover every
            // flag in the set.
            record.getClass();
            byKey.append(key, record);
        }
        this.secondary = byKey;
    }

    public TaggedValueHolder(ConstructorSupplier provider) {
        this.kind = 3;
        this.primary = provider;
        this.secondary = new AtomicBoolean(false);
    }

    /**
     * Builds a kind 12 holder of an SMB parent folder and its credentials, serving readFileBytes,
     * isAvailable and listNames. The node's display name is preferred, falling back to the parent
     * of its path. A null node, an empty parent or any exception during lookup yields null.
     */
    public static TaggedValueHolder fromMediaSource(SmbFileNode node) {
        if (node != null) {
            try {
                String path = node.path;
                String parent = node.getDisplayName2();
                if (TextUtils.isEmpty(parent) && !TextUtils.isEmpty(path)) {
                    parent = SmbUrl.parse(path).getParent();
                }

                SmbCredentials credentials = node.getCredentialsForPath();
                if (!TextUtils.isEmpty(parent)) {
                    return new TaggedValueHolder(parent, credentials, 12);
                } else {
                    return null;
                }
            } catch (Exception ignored) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Builds a splitter that breaks text at every occurrence of the single character.
     */
    public static TaggedValueHolder ofChar(char separator) {
        return new TaggedValueHolder(new MediaBufferInfo(17, new SingleCharMatcher(separator)));
    }

    /**
     * An empty separator fails the argument check, and a null one throws at length(). For example,
     * "," goes to the character matcher while ", " uses a StringStrategy.
     */
    public static TaggedValueHolder ofSeparator(String separator) {
        AppUtils2.checkArgumentMessage("The separator may not be the empty string.", separator.length() != 0);
        return separator.length() == 1 ? ofChar(separator.charAt(0)) : new TaggedValueHolder(new StringStrategy(separator));
    }

    /**
     * Kind 14 splitter. split passes this holder to the strategy's iterator, which can then read
     * CharFilter.NONE from primary.
     */
    public TaggedValueHolder(SplitStrategy strategy) {
        this.kind = 14;
        this.secondary = strategy;
        this.primary = CharFilter.NONE;
    }

    /**
     * Kind 4 run-once guard: the flag starts false and runOnce flips it before running the task.
     */
    public TaggedValueHolder(SubscribeTask task) {
        this.kind = 4;
        this.primary = new AtomicBoolean(false);
        this.secondary = task;
    }

    @Override
    public SeekResult search(ExtractorInput input, long targetTimestamp) {
        // All offsets found below are relative to this position, and the returned positions add it
        // back.
        long position = input.getPosition();
        // Caps the search window at 20000 bytes or at the bytes remaining in the input, whichever
        // is smaller.
        int bytesToSearch = (int) Math.min(20000L, input.getLength() - position);
        PacketBuffer buffer = (PacketBuffer) this.secondary;
        buffer.reset(bytesToSearch);
        // Peeking fills the window without consuming input, so the caller's read position is
        // unchanged.
        input.peekFully(buffer.data, 0, bytesToSearch);
        // Buffer offset just past the last pack walked over; it is used only in the -2 result.
        int lastPackEnd = -1;
        int lastScrPosition = -1;
        // The unset-time sentinel (Long.MIN_VALUE + 1) marks that no clock reference has been
        // accepted yet.
        long lastScr = -9223372036854775807L;
        // Four bytes are needed to test a start code.
        while (buffer.bytesLeft() >= 4) {
            // 442 is the pack start code
            if (PackBytes.peekInt(buffer.data, buffer.position) != 442) {
                // Advances one byte at a time to resynchronise on a start code found at any
                // alignment.
                buffer.skipBytes(1);
                continue;
            }
            buffer.skipBytes(4);
            long scr = ScrReader.readScrValue(buffer);
            // Packs whose clock reference cannot be read are still skipped below but do not update
            // the last timestamp.
            if (scr != -9223372036854775807L) {
                long timestamp = ((TimestampAdjuster) this.primary).adjustTsTimestamp(scr);
                if (timestamp > targetTimestamp) {
                    // The first readable clock in the window is already past the target, so the
                    // target lies before this window.
                    if (lastScr == -9223372036854775807L) {
                        // Result -1 carries that timestamp and the window start, so the caller can
                        // narrow the search to earlier bytes.
                        return new SeekResult(-1, timestamp, position);
                    }
                    // An earlier pack was at or before the target and this one is after it, so the
                    // seek point is the offset recorded with that earlier clock.
                    return new SeekResult(0, -9223372036854775807L, position + lastScrPosition);
                }
                lastScr = timestamp;
                lastScrPosition = buffer.position;
                // Accepts a pack within 100000 microseconds (0.1 s) of the target. For example,
                // target 5000000 and pack 4950000 gives 5050000 > 5000000, so the search stops
                // here.
                if (100000L + lastScr > targetTimestamp) {
                    return new SeekResult(0, -9223372036854775807L, position + lastScrPosition);
                }
            }

            // Skip to the end of the current pack
            int limit = buffer.limit;
            skipPack:
            {
                // Fewer than 10 bytes means the pack header is cut off by the window end. Jumping
                // to limit ends the outer loop.
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit);
                } else {
                    buffer.skipBytes(9);
                    // The low three bits give the pack stuffing length, from 0 to 7 bytes.
                    int stuffingLength = buffer.readUnsignedByte() & 7;
                    if (buffer.bytesLeft() < stuffingLength) {
                        buffer.setPosition(limit);
                    } else {
                        buffer.skipBytes(stuffingLength);
                        if (buffer.bytesLeft() >= 4) {
                            // 443 is the system header start code
                            if (PackBytes.peekInt(buffer.data, buffer.position) == 443) {
                                buffer.skipBytes(4);
                                // The system header carries its own two-byte length, which is
                                // skipped whole.
                                int headerLength = buffer.readUnsignedShort();
                                if (buffer.bytesLeft() < headerLength) {
                                    buffer.setPosition(limit);
                                    break skipPack;
                                }
                                buffer.skipBytes(headerLength);
                            }
                            while (buffer.bytesLeft() >= 4) {
                                int startCode = PackBytes.peekInt(buffer.data, buffer.position);
                                // Stops at the next pack start (442), at code 441, or at any word
                                // whose top three bytes are not the 00 00 01 start-code prefix.
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                buffer.skipBytes(4);
                                if (buffer.bytesLeft() < 2) {
                                    buffer.setPosition(limit);
                                    break;
                                }
                                int packetLength = buffer.readUnsignedShort();
                                // Clamping to limit means a packet running past the window ends
                                // the scan instead of overrunning the buffer.
                                buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength));
                            }
                        } else {
                            buffer.setPosition(limit);
                        }
                    }
                }
            }
            // Records the end even when the walk jumped to limit.
            lastPackEnd = buffer.position;
        }

        // Result -2 means every readable clock in the window was before the target. It carries the
        // last timestamp and the end of the last pack so the caller can continue after it.
        return lastScr != -9223372036854775807L ? new SeekResult(-2, lastScr, position + lastPackEnd) : SeekResult.NOT_FOUND;
    }

    @Override
    public void onSearchFinished() {
        // Swapping in the shared empty array releases the window bytes between searches; search
        // resets the buffer before reuse.
        PacketBuffer buffer = (PacketBuffer) this.secondary;
        byte[] empty = Constants.EMPTY_BYTES;
        buffer.resetData(empty, empty.length);
    }

    @Override
    public void accept(String line) {
        if (!"\r".equals(line)) {
            ((MediaBufferInfo) this.primary).addLine(line);
            return;
        }

        // An empty line ends the headers of a multipart part
        ((MultipartReceiver) this.secondary).flushPending();
        PartSink receiver = (MultipartReceiver) this.secondary;
        DiskCacheEntry target = null;
        receiver.upstream = null;
        MediaBufferInfo headers = (MediaBufferInfo) this.primary;
        MultipartPart part = new MultipartPart();
        part.headers = headers;
        // Splits Content-Disposition into parameters on semicolons, giving access to name and
        // filename.
        HeaderParams disposition = HeaderParams.parse(headers.getHeader("Content-Disposition"), ";", true, null);
        part.disposition = disposition;
        UploadContext upload = ((MultipartReceiver) this.secondary).uploadContext;
        if (upload != null) {
            ServerState server = upload.server;
            StreamHandle session = upload.session;
            PartSink sink = upload.sink;
            String fileName = disposition.getParam("filename");
            // The part goes to a PartCollector as a plain field when its filename has no base
            // name, or when there is no filename parameter and the field name is not newfile.
            if (TextUtils.isEmpty(fileName == null ? null : new File(fileName).getName())
                    || !disposition.containsKey("filename") && !"newfile".equals(disposition.getParam("name"))) {
                sink.upstream = new PartCollector(part, session);
            } else {
                String rawName = disposition.getParam("filename");
                String name;
                if (rawName == null) {
                    name = null;
                } else {
                    // getName strips directory components, so "dir/a.mp3" becomes "a.mp3".
                    name = new File(rawName).getName();
                }

                // A second file part in an already started session marks the session cancelled and
                // releases any target already made. target stays null, so the part is routed to a
                // CallbackHolder below.
                if (session.started) {
                    session.cancelled = true;
                    DiskCacheEntry existing = session.target;
                    if (existing != null) {
                        existing.release();
                    }
                } else {
                    session.started = true;
                    if (session.target == null) {
                        // A name collected in nameBuffer overrides the part's filename. It is read
                        // as UTF-8 and then percent-decoded, and a decoding failure keeps the raw
                        // string.
                        if (session.nameBuffer.size() > 0) {
                            byte[] nameBytes = session.nameBuffer.toByteArray();
                            Charset charset = StandardCharsets.UTF_8;
                            name = new String(nameBytes, charset);
                            try {
                                String decoded = Uri.decode(name);
                                if (decoded != null) {
                                    name = decoded;
                                }
                            } catch (RuntimeException ignored) {
                            }
                        }

                        ServerState owner = session.server;
                        // A target is created only while the server is serving. An unusable
                        // sanitized name falls back to "upload_" plus the current milliseconds.
                        if (owner.serving) {
                            String safeName = ServerState.sanitizeFileName(name);
                            if (TextUtils.isEmpty(safeName)) {
                                safeName = "upload_" + System.currentTimeMillis();
                            }

                            try {
                                StorageUtils.ensureDownloadDir();
                                File directory = new File(StorageUtils.downloadsDir);
                                // Holding the server's state lock makes concurrent uploads call
                                // createTarget one at a time. An IOException leaves target null.
                                synchronized (owner.stateLock) {
                                    target = owner.createTarget(directory, safeName);
                                }
                            } catch (IOException ignored) {
                            }
                        }
                        session.target = target;
                        if (target != null) {
                            long expectedLength = session.expectedLength;
                            synchronized (target) {
                                // A negative expected length is stored as -1, meaning unknown
                                // size.
                                target.totalBytes = expectedLength < 0L ? -1L : expectedLength;
                            }
                            ConcurrentHashMap targets = session.server.entries;
                            DiskCacheEntry created = session.target;
                            // The entry is added under its key only if that key is absent, and is
                            // then registered under its file name as well, replacing any earlier
                            // entry with that name.
                            targets.putIfAbsent(created.key, created);
                            session.server.entries.put(session.target.file.getName(), session.target);
                        }
                    }
                    target = session.target;
                }

                // Without a target the sink gets a CallbackHolder built from the server and
                // session; otherwise a CallbackAdapter2 bound to the target.
                if (target == null) {
                    sink.upstream = new CallbackHolder(server, session, 4);
                } else {
                    sink.upstream = new CallbackAdapter2(3, target);
                }
            }
        }

        MultipartReceiver current = (MultipartReceiver) this.secondary;
        // If nothing installed an upstream for this part, the part and a fresh buffer become
        // current and a PartDataListener tied to this holder receives the body.
        if (current.upstream == null) {
            current.currentPart = part;
            current.partBuffer = new ByteBuffer2();
            ((MultipartReceiver) this.secondary).upstream = new PartDataListener(10, this);
        }
    }

    @Override
    public void run() {
        // Opens the file at the SMB URL in primary through the client in secondary, with write,
        // append, attribute and synchronize access as a non-directory file, and closes it at once.
        SmbFile file = ((SmbClient) this.secondary).toSmbFile((SmbUrl) this.primary);
        file.checkPath();
        AccessMask readAttributes = AccessMask.FILE_READ_ATTRIBUTES;
        AccessMask synchronize = AccessMask.SYNCHRONIZE;
        file.openFile(3, EnumSet.of(AccessMask.FILE_WRITE_DATA, AccessMask.FILE_APPEND_DATA,
                        AccessMask.FILE_WRITE_ATTRIBUTES, readAttributes, synchronize),
                EnumSet.of(CreateOption.FILE_NON_DIRECTORY_FILE)).close();
        // Discards cached attributes, which the open may have made stale.
        file.cachedAttributes = null;
    }

    public boolean isFlagSet(int index) {
        // Kind 0 only: delegates to the stored FlagSet.
        return ((FlagSet) this.primary).contains(index);
    }

    /**
     * Reads a file of the SMB parent folder in 1 MiB chunks; returns null if it is empty,
     * larger than 8 MiB or could not be read completely.
     */
    @Override
    public byte[] readFileBytes(String name) throws IOException {
        // Names that are empty, ".", "..", or contain '/' or '\' are rejected with null before any
        // connection, so only direct children of the parent folder are read.
        boolean empty = TextUtils.isEmpty(name);
        byte[] result = null;
        if (!empty && !TextUtils.equals(".", name) && !TextUtils.equals("..", name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0) {
            String parent = (String) this.primary;
            if (!TextUtils.isEmpty(parent)) {
                SmbUrl url;
                // Joins with a single slash whether or not the parent already ends in one.
                if (parent.endsWith("/")) {
                    url = SmbUrl.parse(parent.concat(name));
                } else {
                    url = SmbUrl.parse(StringUtil.concat(parent, "/", name));
                }

                SmbClient client = SessionRegistry.connect(url, (SmbCredentials) this.secondary);
                try {
                    VarIntDecoder options = ReadRange.newOptions();
                    options.setLabel("audio_artwork");
                    // The 1 MiB chunk size must lie within the allowed range of 1 to 8 MiB before
                    // it is set.
                    VarIntDecoder.checkRange(1048576, "chunkSize", 8388608);
                    options.state = 1048576;
                    RandomReaderWrapper reader = client.openReadable(url, new ReadRange(options));
                    try {
                        long length = reader.getLength();
                        // Only files from 1 byte to 8 MiB are read; any other reported length
                        // returns null.
                        if (length > 0L && length <= 8388608L) {
                            // Initial capacity is the smaller of the length and 1 MiB.
                            ByteArrayOutputStream stream = new ByteArrayOutputStream((int) Math.min(length, 1048576L));
                            byte[] chunk = new byte[1048576];
                            long read = 0L;
                            while (true) {
                                if (read >= length) {
                                    // Bytes are returned only when exactly the reported length was
                                    // read. For example, 2500000 bytes arrive as 1048576, 1048576
                                    // and 402848.
                                    if (read == length) {
                                        result = stream.toByteArray();
                                    }
                                    break;
                                }
                                int count = reader.readAt(read, chunk, 0, (int) Math.min(1048576L, length - read));
                                // A read returning zero or less ends the loop early and leaves the
                                // result null.
                                if (count <= 0) {
                                    break;
                                }
                                read = count + read;
                                // Guards against a reader returning more than was asked, which
                                // would pass the 8 MiB cap.
                                if (read > 8388608L) {
                                    break;
                                }
                                stream.write(chunk, 0, count);
                            }
                        }
                    } catch (Throwable error) {
                        try {
                            reader.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                        throw error;
                    }
                    reader.close();
                } finally {
                    // Marks the client closed on every path, including exceptions.
                    client.closed = true;
                }
                return result;
            }
            // A valid name with an empty parent path is reported as an I/O error.
            TypedDispatcher.throwIo("SMB parent path is empty");
        }
        return null;
    }

    @Override
    public boolean isAvailable(String path) {
        String parent = (String) this.primary;
        if (TextUtils.isEmpty(parent)) {
            return false;
        }
        String otherParent = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                if (path.regionMatches(true, 0, "smb://", 0, 6)) {
                    otherParent = SmbUrl.parse(path).getParent();
                } else {
                    // Also accept SMB paths served through the local HTTP proxy
                    Uri uri = Uri.parse(path);
                    if (uri != null
                            && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
                        String host = uri.getHost();
                        if ("127.0.0.1".equals(host) || "localhost".equalsIgnoreCase(host) || "::1".equals(host)) {
                            List<String> segments = uri.getPathSegments();
                            // Expects a local proxy path shaped like /smb/<segment>/<SMB URL>.
                            // getPathSegments returns decoded segments, so the third segment
                            // parses as a plain SMB URL.
                            if (segments != null && segments.size() >= 3 && "smb".equals(segments.get(0))) {
                                otherParent = SmbUrl.parse(segments.get(2)).getParent();
                            }
                        }
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }

        // Both parents are compared by their parsed url form, not as raw strings.
        return !TextUtils.isEmpty(otherParent)
                && TextUtils.equals(TextUtils.isEmpty(parent) ? "" : (String) SmbUrl.parse(parent).url,
                !TextUtils.isEmpty(otherParent) ? (String) SmbUrl.parse(otherParent).url : "");
    }

    @Override
    public ArrayList listNames() throws IOException {
        ArrayList names = new ArrayList<>();
        String parent = (String) this.primary;
        if (!TextUtils.isEmpty(parent)) {
            SmbUrl url = SmbUrl.parse(parent);
            SmbClient client = SessionRegistry.connect(url, (SmbCredentials) this.secondary);
            try {
                ArrayList entries = client.listFiles(url, ListRequest.DEFAULT);
                int size = entries.size();
                for (int i = 0; i < size; i++) {
                    FileInfo info = (FileInfo) entries.get(i);
                    if (info != null) {
                        String name = info.name;
                        if (info.type == 5 && !TextUtils.isEmpty(name)) {
                            names.add(name);
                        }
                    }
                }
            } finally {
                client.closed = true;
            }
            return names;
        }
        TypedDispatcher.throwIo("SMB parent path is empty");
        return null;
    }

    /**
     * Kind 15 document check: queries only the document_id column and returns true when a row
     * exists. A null cursor or any query failure is caught, logged and reported as false.
     */
    public boolean exists() {
        Context context = (Context) this.primary;
        Uri uri = (Uri) this.secondary;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        try {
            cursor = resolver.query(uri, new String[]{"document_id"}, null, null, null);
            return cursor.getCount() > 0;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return false;
        } finally {
            AppHelpers.closeQuietly(cursor);
        }
    }

    /**
     * Lists the children of the tree document, wraps each as a kind 15 holder, then queries
     * display names one by one and returns the first exact, case-sensitive match. N children cost
     * N+1 queries.
     */
    public TaggedValueHolder findChildByName(String name) {
        Context context = (Context) this.primary;
        ContentResolver resolver = context.getContentResolver();
        Uri treeUri = (Uri) this.secondary;
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getDocumentId(treeUri));
        ArrayList list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(childrenUri, new String[]{"document_id"}, null, null, null);
            while (cursor.moveToNext()) {
                String documentId = cursor.getString(0);
                list.add(DocumentsContract.buildDocumentUriUsingTree((Uri) this.secondary, documentId));
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            if (cursor != null) {
                try {
                    // A runtime exception from closing the cursor is rethrown, while a checked one
                    // is ignored.
                    StringUtils.closeResource(cursor);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception ignored) {
                }
            }
        }

        Uri[] uris = (Uri[]) list.toArray(new Uri[0]);
        TaggedValueHolder[] children = new TaggedValueHolder[uris.length];
        for (int i = 0; i < uris.length; i++) {
            children[i] = new TaggedValueHolder(context, uris[i], 15);
        }

        for (TaggedValueHolder child : children) {
            if (name.equals(AppHelpers.queryString((Context) child.primary, (Uri) child.secondary, "_display_name"))) {
                return child;
            }
        }
        return null;
    }

    /**
     * Picks how an instance of the token's type is created, in a fixed order: registered creator,
     * enum collection, no-argument constructor, default collection or map implementation, error
     * for interface or abstract types, then unsafe allocation if allowed.
     */
    public ObjectConstructor newObjectConstructor(TypeToken token, boolean allowUnsafe) {
        Type type = token.getType();
        Class rawType = token.getRawType();
        Map creators = (Map) this.primary;
        // A creator registered for the exact type or its raw class takes priority; null means this
        // method chooses no constructor.
        if (creators.get(type) != null || creators.get(rawType) != null) {
            InstanceCreatorSupport.onRegisteredCreator();
            return null;
        }

        ObjectConstructor special;
        // EnumSet and EnumMap get dedicated creators, which receive the full type.
        if (EnumSet.class.isAssignableFrom(rawType)) {
            special = new CallbackAdapter3(5, type);
        } else if (rawType == EnumMap.class) {
            special = new KindTypeCreator(3, type);
        } else {
            special = null;
        }
        if (special != null) {
            return special;
        }

        // The reflection filters in secondary are checked before any constructor lookup.
        ReflectionAccess.checkFilters((List) this.secondary);

        // Try the no-argument constructor
        ObjectConstructor defaultFactory = null;
        // Abstract types, interfaces included, skip the constructor lookup.
        if (!Modifier.isAbstract(rawType.getModifiers())) {
            Constructor constructor = null;
            try {
                // A null parameter array looks up the no-argument constructor of any visibility.
                constructor = rawType.getDeclaredConstructor((Class[]) null);
            } catch (NoSuchMethodException ignored) {
            }
            if (constructor != null) {
                String error;
                try {
                    constructor.setAccessible(true);
                    error = null;
                } catch (Exception e) {
                    // An accessibility failure is not thrown here; it is carried as a message
                    // inside a DispatchAdapter.
                    error = "Failed making constructor '" + ReflectionHelper.constructorToString(constructor)
                            + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: "
                            + e.getMessage() + ReflectionSupport.troubleshootingSuffix(e);
                }
                if (error != null) {
                    defaultFactory = new DispatchAdapter(1, error);
                } else {
                    defaultFactory = new CallbackAdapter(1, constructor);
                }
            }
        }
        if (defaultFactory != null) {
            return defaultFactory;
        }

        ObjectConstructor factory = null;
        if (Collection.class.isAssignableFrom(rawType)) {
            // Branch order picks the first listed implementation the declared type can hold. For
            // example, List and Collection resolve to ArrayList's factory, Set to LinkedHashSet's
            // and SortedSet to TreeSet's.
            if (rawType.isAssignableFrom(ArrayList.class)) {
                factory = new ListFactory(2);
            } else if (rawType.isAssignableFrom(LinkedHashSet.class)) {
                factory = new TypedFunction(3);
            } else if (rawType.isAssignableFrom(TreeSet.class)) {
                factory = new TypedDispatcher(4);
            } else if (rawType.isAssignableFrom(ArrayDeque.class)) {
                factory = new DequeFactory(1);
            }
        } else if (Map.class.isAssignableFrom(rawType)) {
            boolean stringKeyed = false;
            if (rawType.isAssignableFrom(LinkedTreeMap.class)) {
                stringKeyed = true;
                if (type instanceof ParameterizedType) {
                    Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
                    // A parameterized map whose key type is not String cannot use the string-keyed
                    // map. For example, Map<Integer, String> falls through to the LinkedHashMap
                    // factory, while a raw Map or Map<String, X> keeps the string-keyed one.
                    if (typeArguments.length == 0 || $Gson$Types.getRawType(typeArguments[0]) != String.class) {
                        stringKeyed = false;
                    }
                }
            }
            if (stringKeyed) {
                factory = new TypedFunction(4);
            } else if (rawType.isAssignableFrom(LinkedHashMap.class)) {
                factory = new MultiRoleHandler(2);
            } else if (rawType.isAssignableFrom(TreeMap.class)) {
                factory = new ModeDelegate(1);
            } else if (rawType.isAssignableFrom(ConcurrentHashMap.class)) {
                factory = new TypedFunction(2);
            } else if (rawType.isAssignableFrom(ConcurrentSkipListMap.class)) {
                factory = new TypedDispatcher(3);
            }
        }
        if (factory != null) {
            return factory;
        }

        String message = instantiationErrorMessage(rawType);
        if (message != null) {
            return new DispatchAdapter(1, message);
        }
        // When unsafe allocation is disabled, the caller gets a constructor carrying the error
        // message instead.
        if (!allowUnsafe) {
            return new DispatchAdapter(1, ErrorMessagesB.format(rawType, "Unable to create instance of ",
                    "; Register an InstanceCreator or a TypeAdapter for this type."));
        }
        return new CallbackHolder(1, rawType);
    }

    public Object getProperty(String name) {
        HashMap properties = (HashMap) this.secondary;
        // containsKey separates a key mapped to null, which returns null, from an absent key,
        // which throws.
        if (properties.containsKey(name)) {
            return properties.get(name);
        } else {
            StringBuilder message = new StringBuilder("The property ");
            message.append(name);
            message.append(" is not available in this runtime");
            throw new UnsupportedPropertyException(message.toString());
        }
    }

    public MediaExtractor2 createExtractor(Object... args) {
        // The flag is also the lock, so concurrent first calls do not load the constructor at the
        // same time.
        AtomicBoolean loadFailed = (AtomicBoolean) this.secondary;
        Constructor constructor = null;
        synchronized (loadFailed) {
            if (!((AtomicBoolean) this.secondary).get()) {
                try {
                    constructor = ((ConstructorSupplier) this.primary).loadConstructor();
                } catch (ClassNotFoundException e) {
                    ((AtomicBoolean) this.secondary).set(true);
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }

        // While the flag is false, the constructor is requested from the supplier on every call.
        if (constructor == null) {
            return null;
        }
        try {
            return (MediaExtractor2) constructor.newInstance(args);
        } catch (Exception e) {
            // Construction failures are logged and turned into null rather than thrown.
            Log2.error("Unexpected error creating extractor", e);
            return null;
        }
    }

    /**
     * Kind 11: records the key in first-use order and returns its live list, creating an empty one
     * on first use. Callers append into that shared list.
     */
    public synchronized List listFor(String key) {
        if (!((ArrayList) this.primary).contains(key)) {
            ((ArrayList) this.primary).add(key);
        }

        List list = (List) ((HashMap) this.secondary).get(key);
        if (list == null) {
            list = new ArrayList<>();
            ((HashMap) this.secondary).put(key, list);
        }

        return list;
    }

    /**
     * Walks keys in registration order and collects resource classes from entries whose dataClass
     * accepts the given data class and whose resource class fits the requested one. Duplicates are
     * skipped, keeping first-seen order.
     */
    public synchronized ArrayList findAssignableTypes(Class dataClass, Class resourceClass) {
        ArrayList result = new ArrayList<>();
        ArrayList keys = (ArrayList) this.primary;
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            String key = (String) keys.get(i);
            List entries = (List) ((HashMap) this.secondary).get(key);
            if (entries == null) {
                continue;
            }

            for (RegistryEntry entry : (List<RegistryEntry>) entries) {
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass)
                        && !result.contains(entry.resourceClass)) {
                    result.add(entry.resourceClass);
                }
            }
        }

        return result;
    }

    public boolean isDirectory() {
        // Compares the document's mime_type with the directory mime type.
        return "vnd.android.document/directory".equals(AppHelpers.queryString((Context) this.primary, (Uri) this.secondary, "mime_type"));
    }

    public boolean rename(String displayName) {
        try {
            Context context = (Context) this.primary;
            ContentResolver resolver = context.getContentResolver();
            Uri uri = (Uri) this.secondary;
            Uri renamed = DocumentsContract.renameDocument(resolver, uri, displayName);
            if (renamed != null) {
                // A successful rename can return a new document Uri, so secondary is updated to
                // keep this holder pointing at the document.
                this.secondary = renamed;
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 2:
                return ((Map) this.primary).toString();
            case 16:
                // Kind 16 joins its two strings with ", ".
                return (String) this.primary + ", " + (String) this.secondary;
            default:
                return super.toString();
        }
    }

    public List split(CharSequence sequence) {
        // Rejects a null sequence with NullPointerException.
        sequence.getClass();
        Iterator iterator = ((SplitStrategy) this.secondary).iterator(this, sequence);
        ArrayList parts = new ArrayList<>();

        while (true) {
            SplitIterator splitIterator = (SplitIterator) iterator;
            if (!splitIterator.hasNext()) {
                // Parts are drained in order into a list that callers cannot modify.
                return Collections.unmodifiableList(parts);
            }
            parts.add((String) splitIterator.next());
        }
    }

    public void runOnce() {
        // compareAndSet lets exactly one caller win even under races. A null action still flips
        // the flag, so later calls do nothing.
        if (((AtomicBoolean) this.primary).compareAndSet(false, true)) {
            Runnable action = (Runnable) this.secondary;
            if (action != null) {
                action.run();
            }
        }
    }

    public void failAll(boolean includeAll, Status status) {
        HashMap pendingResults;
        // Each map is copied under its own lock, and failures run on the copies. Callbacks that
        // change the original maps then cannot disturb the iteration.
        synchronized ((Map) this.primary) {
            pendingResults = new HashMap<>((Map) this.primary);
        }
        HashMap tasks;
        synchronized ((Map) this.secondary) {
            tasks = new HashMap<>((Map) this.secondary);
        }

        for (Map.Entry entry : (Set<Map.Entry>) pendingResults.entrySet()) {
            // With includeAll false, only entries whose Boolean value is true are failed.
            // forceFailureUnlessReady leaves results that are already ready untouched.
            if (includeAll || (Boolean) entry.getValue()) {
                ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(status);
            }
        }

        for (Map.Entry entry : (Set<Map.Entry>) tasks.entrySet()) {
            // trySetException has no effect on tasks that have already completed.
            if (includeAll || (Boolean) entry.getValue()) {
                ((TaskCompletionSource) entry.getKey()).trySetException(new ApiException(status));
            }
        }
    }
}
