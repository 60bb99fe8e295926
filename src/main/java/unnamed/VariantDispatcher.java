/*
 * Adapts one object, held in target, to many unrelated callback interfaces, with variant choosing
 * the behavior where a method has more than one. Each method casts target to the type it needs
 * (RecyclerView, PlaybackController2, DashManifestSource, RecyclableBufferedInputStream,
 * ArrayPool, ByteBuffer, ArrayList and others), so a call that needs a type other than the one
 * stored fails with ClassCastException. The constructors set target: a 4-byte ByteBuffer for
 * variant 16, a buffered stream for the stream constructor, the passed object for the two-argument
 * form, nothing for the int-and-boolean form, and a ModelCache otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.hierynomus.mssmb2.SMB2PacketHeader;
import com.hierynomus.protocol.commons.buffer.Endian;

import com.jalsabex.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Collection of variant implementations.
 */
public final class VariantDispatcher implements SessionCallback, LoaderCallback, jz4, Recyclable, androidx.core.view.DifferentialMotionFlingTarget, StreamRewinder, ReleaseCallback, FileEncoder, PlaybackMenuListener, Updater, PlayerEventListener3, PairConsumer {

    /**
     * Fixed at construction; the int constructor uses it to pick the initial target, and
     * createLoader and releaseResources switch on it. The stream constructor sets it to 7.
     */
    public final int variant;
    /**
     * Each method casts this to the type it needs; it stays null when built by the int-and-boolean
     * constructor.
     */
    public Object target;

    public VariantDispatcher(int variant) {
        this.variant = variant;

        switch (this.variant) {
            // Four bytes hold exactly one int, which is what updateDigest writes into this buffer.
            case 16:
                target = ByteBuffer.allocate(4);
                break;
            default:
                // Every other variant starts with a ModelCache, which createLoader wraps for
                // variant 6.
                target = new ModelCache(9);
                break;
        }
    }

    @Override
    public void stopDifferentialMotionFling() {
        ((RecyclerView) target).stopScroll();
    }

    @Override
    public ModelLoader createLoader(SelectionController multiClassKeyModelLoader) {
        // Variant 6 needs the ModelCache, 8 a Context, and any other variant a Resources target.
        switch (variant) {
            case 6:
                return new HttpUrlModelLoader((ModelCache) target);

            case 8:
                return new UriThumbnailLoaderFactory((Context) target);

            default:
                // The controller supplies the Uri-to-InputStream loader handed to the resource
                // loader.
                return new ResourceModelLoader((Resources) target, multiClassKeyModelLoader.getModelLoader(Uri.class, InputStream.class));
        }

    }

    public VariantDispatcher(InputStream inputStream, ArrayPool byteArrayPool) {
        variant = 7;

        // The 5 MiB (5,242,880-byte) mark lets resetAndGet rewind to the start as long as no more
        // than that has been read.
        target = new RecyclableBufferedInputStream(inputStream, byteArrayPool);

        ((RecyclableBufferedInputStream) target).mark(5*1024*1024);
    }

    @Override
    public void setEnabledState(boolean z) {
        PlaybackController2 PlaybackController2 = (PlaybackController2) target;
        // Disabling is ignored while the controller is not resumed; enabling always sets
        // shouldAutoPlay.
        if (!PlaybackController2.resumed && !z) {
            return;
        }
        PlaybackController2.shouldAutoPlay = z;
    }

    /**
     * Sends the ParcelableList in target to the service of a BaseGmsClient in a single binder
     * call, then completes the callback with null. Any throwable, checked or not, is rethrown
     * unchanged.
     */
    @Override
    public void accept(Object target, Object callback) {
        try {
            com.google.android.gms.common.internal.BaseGmsClient client = (com.google.android.gms.common.internal.BaseGmsClient) target;
            Callback4 resultCallback = (Callback4) callback;
            BinderClient binderClient = (BinderClient) client.getService();
            ParcelableList payload = (ParcelableList) this.target;

            Parcel obtainAndWriteInterfaceToken = Parcel.obtain();
            obtainAndWriteInterfaceToken.writeInterfaceToken(binderClient.descriptor);
            int code = 0;
            // The leading int tells the receiver whether a payload follows: 0 for none, 1 followed
            // by the written list.
            if (payload == null) {
                obtainAndWriteInterfaceToken.writeInt(0);
            } else {
                obtainAndWriteInterfaceToken.writeInt(1);
                payload.writeToParcel(obtainAndWriteInterfaceToken, 0);
            }
            try {
                // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed.
                binderClient.binder.transact(1, obtainAndWriteInterfaceToken, null, 1);
            } finally {
                // The parcel is returned to the pool even when transact throws.
                obtainAndWriteInterfaceToken.recycle();
            }
            resultCallback.setResult(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void applyTrackSelection(ExternalSubtitle track) {
        // A null track selects nothing; otherwise the controller gets an external subtitle choice
        // built from its uri and language.
        if (track != null) {
            ((PlaybackController2)target).onSubtitleSelectionChanged(((PlaybackController2)target).context, TaskCallback.createExternal(track.uri, track.language));
        }
    }

    @Override
    public void disableSubtitles() {
        ((PlaybackController2)target).onSubtitleSelectionChanged(((PlaybackController2)target).context, new TaskCallback("off", null, null, null));
    }

    @Override
    public void cleanup() {
        ((RecyclableBufferedInputStream) target).release();
    }

    @Override
    public void reportTrack(AudioCodecInfo track) {
        if (track != null) {
            PlaybackController2 PlaybackController2 = (PlaybackController2)target;
            Context context = PlaybackController2.context;
            androidx.media3.common.Format format = track.toFormat();

            // The audio selection carries the track's channel count, bitrate, ordinal, id,
            // language, label, MIME type and codecs, copied from its Format.
            PlaybackController2.onAudioSelectionChanged(context, new AudioSelection("track", new TrackInfo2(format.channelCount, format.bitrate, track.ordinal, format.id, format.language, format.label, format.sampleMimeType,
                    format.codecs), 15, false));
        }
    }

    @Override
    public void updateDigest(byte[] data, Object value, MessageDigest messageDigest) {
        Integer num = (Integer) value;
        // A null value adds nothing, not even data.
        if (num == null) {
            return;
        }
        // The digest takes data first, then the four big-endian bytes of the int.
        messageDigest.update(data);
        ByteBuffer byteBuffer = (ByteBuffer) target;
        // The buffer is shared by every call on this instance, so rewinding and writing it are
        // kept atomic.
        synchronized (byteBuffer) {
            ((Buffer) (ByteBuffer) target).position(0);
            messageDigest.update(((ByteBuffer) target).putInt(num.intValue()).array());
        }
    }

    @Override
    public void resetFlag() {
        ((PlaybackController2)target).awaitingCallback = false;
    }

    @Override
    public void releaseResources() {
        switch (variant) {
            // Variant 12 cancels its task when one is set and ignores any exception from
            // cancelling.
            case 12:
                CancellableTask task = (CancellableTask) target;
                if (task != null) {
                    try {
                        task.cancel();
                    } catch (Exception unused2) {
                    }
                }
                break;

            default:
                ((TaskProgressController)target).dismissAndFinish();
                break;
        }
    }

    @Override
    public void onLoadCanceled(Loadable loadable, long j2, long j3, boolean z) {
        ((DashManifestSource) target).onLoadCanceled((UriLoadTask) loadable, j2, j3);
    }

    @Override
    public void showError(CharSequence charSequence) {
        PlaybackController2 PlaybackController2 = (PlaybackController2) target;
        // Progress is saved before anything else, so it is kept whether or not an error is shown.
        PlaybackController2.saveProgress();

        // The error is shown only when no alternate source was started and a player view exists.
        if (!PlaybackController2.tryAlternateSource() && PlaybackController2.playerView != null) {
            PlaybackController2.playerView.setFfmpegAviFallbackListener(null);

            // An empty message is replaced by the localized codec-failure string, or by a fixed
            // English text when there is no context.
            PlaybackController2.playerView.showError(TextUtils.isEmpty(charSequence) ? (PlaybackController2.context == null ? "This device cannot decode this video. Try opening externally." : PlaybackController2.context.getString(R.string.fileone_video_codec_failed)) : charSequence);
            PlaybackController2.playerView.notifyControlsVisibility(false);
        }
    }

    @Override
    public Object resetAndGet() throws IOException {
        RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) target;
        // Rewinds to the mark set in the stream constructor and hands back the same stream.
        stream.reset();
        return stream;
    }

    @Override
    public void onLoadCompleted(Loadable loadable, long j2, long j3) {
        UriLoadTask task = (UriLoadTask) loadable;
        DashManifestSource mediaSource = (DashManifestSource) target;
        Object idSource = LoadEventInfo.idSource;
        long loadTaskId = task.taskId;
        CountingDataSource dataSource = task.dataSource;
        // Load statistics come from the counting data source: last URI, headers and bytes read.
        LoadEventInfo loadEventInfo = new LoadEventInfo(task.dataSpec, dataSource.lastUri, dataSource.lastHeaders, j2, j3, dataSource.bytesRead);
        mediaSource.errorPolicy.getClass();
        mediaSource.eventDispatcher.loadCompleted(loadEventInfo, task.type);
        // The offset is the loaded time minus j2; for example a result of 5000 with j2 3000 gives
        // 2000.
        mediaSource.elapsedRealtimeOffsetMs = ((Long) task.result) - j2;
        // The manifest is processed only after the offset is stored.
        mediaSource.processManifest(true);
    }

    @Override
    public void enableAutoQuality() {
        ((PlaybackController2)target).onSubtitleSelectionChanged(((PlaybackController2)target).context, new TaskCallback("auto", null, null, null));
    }

    @Override
    public boolean writeToFile(Object data, File file, LoadOptions loadOptions) {
        InputStream inputStream = (InputStream) data;
        ArrayPool byteArrayPool = (ArrayPool) target;
        // Borrows a 64 KiB array from the pool; it is returned in the finally block whatever
        // happens.
        byte[] bArr = (byte[]) byteArrayPool.get(65536, byte[].class);
        OutputStream fileOutputStream = null;
        boolean z = false;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                // Copies until read returns -1, writing only the bytes filled by each read.
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            fileOutputStream.close();
            // True only when every byte was copied and the stream closed without error.
            z = true;
        } catch (IOException e2) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is on for
            // this tag.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e2);
            }
        } finally {
            // Closes again on the failure path; an error from this close is ignored.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            byteArrayPool.put(bArr);
        }
        return z;
    }

    @Override
    public void resetPlayback() {
        PlaybackController2 PlaybackController2 = (PlaybackController2)target;
        PlaybackController2.savedPositionMs = 0L;
        PlaybackController2.resumePromptPending = false;
        PlaybackController2.startFromSavedPosition = false;
        // The saved position is persisted as 0 before the completion check.
        PlaybackController2.savePlaybackRecord(PlaybackController2.context, 0L);
        // The resume state is cleared and 0 persisted first. Once playback has reached its end,
        // completion is not reported a second time.
        if (PlaybackController2.reachedEnd) {
            return;
        }
        PlaybackController2.reachedEnd = true;
        PlaybackController2.onPlaybackCompleted();
    }

    @Override
    public void setAutoMode() {
        PlaybackController2 PlaybackController2 = (PlaybackController2)target;
        PlaybackController2.onAudioSelectionChanged(PlaybackController2.context, new AudioSelection("auto", null, 15, false));
    }

    @Override
    public void reset() {
        ((jz4) target).reset();
    }

    @Override
    public void setActive(BaseMediaSession mediaSession, boolean z) {
        ((SessionController) target).setActive(z);
    }

    @Override
    public void writeBytes(byte[] bArr, int i2, int i3, ParseOptions parseOptions, ObjectConsumer objectConsumer) {
        // i3 is a length, not an end index: i2 4 with i3 10 copies bytes 4 to 13. The decoded text
        // is re-encoded as UTF-8 before being passed on.
        String text = MiscUtils.decodeBytesToString(Arrays.copyOfRange(bArr, i2, i3 + i2));
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ((jz4) target).writeBytes(bytes, 0, bytes.length, parseOptions, objectConsumer);
    }

    @Override
    public boolean startDifferentialMotionFling(float scrollY) {
        RecyclerView recyclerView = (RecyclerView) target;
        int i = 0;
        int scrollX = 0;
        // A vertical layout takes the velocity on the y axis; otherwise a horizontal one takes it
        // on x.
        if (recyclerView.getLayoutManager().canScrollVertically()) {
            i = (int) scrollY;
        } else if (recyclerView.getLayoutManager().canScrollHorizontally()) {
            scrollX = (int) scrollY;
        }
        // The cast truncates, so a velocity between -1 and 1 gives 0 and no fling starts.
        if (i != 0 || scrollX != 0) {
            // Any scroll in progress is stopped before the new fling starts.
            recyclerView.stopScroll();

            // The public fling keeps to the view's minimum and maximum fling velocity.
            if (recyclerView.fling(scrollX, i)) {
                // Returns whether RecyclerView.fling accepted the velocity.
                return true;
            }
        }
        return false;
    }

    @Override
    public float getScaledScrollFactor() {
        RecyclerView recyclerView = (RecyclerView) target;
        android.view.ViewConfiguration configuration = android.view.ViewConfiguration.get(recyclerView.getContext());
        // The scaled factor is negated, on the axis the layout scrolls.
        if (recyclerView.getLayoutManager().canScrollVertically()) {
            return -androidx.core.view.ViewConfigurationCompat.getScaledVerticalScrollFactor(configuration, recyclerView.getContext());
        }
        if (recyclerView.getLayoutManager().canScrollHorizontally()) {
            return -androidx.core.view.ViewConfigurationCompat.getScaledHorizontalScrollFactor(configuration, recyclerView.getContext());
        }
        // Neither axis scrolls, so the factor is 0.
        return 0.0f;
    }

    @Override
    public LoadErrorAction onLoadError(Loadable loadable, long j2, long j3, IOException iOException, int i2) {
        UriLoadTask task = (UriLoadTask) loadable;
        DashManifestSource mediaSource = (DashManifestSource) target;
        LoadEventListener eventDispatcher = mediaSource.eventDispatcher;
        Object idSource = LoadEventInfo.idSource;
        long loadTaskId = task.taskId;
        CountingDataSource dataSource = task.dataSource;
        // The error is reported with the flag set to true before the source handles it.
        eventDispatcher.loadError(new LoadEventInfo(task.dataSpec, dataSource.lastUri, dataSource.lastHeaders, j2, j3, dataSource.bytesRead), task.type, iOException, true);
        mediaSource.errorPolicy.getClass();
        mediaSource.onUtcTimingError(iOException);
        // Each error ends the load here; the source is never asked to retry.
        return DialogBuilder.NO_RETRY;
    }

    @Override
    public int getSize() {
        return ((jz4) target).getSize();
    }

    /** The same for the app's header of the message. */
    public void parseAtom(Smb2Header header, ZeroPaddingWriter data) throws com.hierynomus.protocol.commons.buffer.Buffer.BufferException {
        // Unwraps the app header and parses with its packet header.
        parseAtom(header.header, data);
    }

    public void parseAtom(SMB2PacketHeader boxHeader, ZeroPaddingWriter data) throws com.hierynomus.protocol.commons.buffer.Buffer.BufferException {
        // Appends one parsed entry to the ArrayList in target, chosen by the header's status code;
        // any other code adds nothing and leaves the buffer unread.
        ArrayList arrayList = (ArrayList) target;
        long j2 = boxHeader.getStatusCode();
        // For this status the remaining bytes are skipped and an EmptyResponse is recorded.
        if (j2 == 3221225507L) {
            EmptyResponse emptyResponse = new EmptyResponse();
            data.skip(data.available());
            arrayList.add(emptyResponse);
            return;
        }
        if (j2 == 2147483693L) {
            AtomEntry entry = new AtomEntry();
            // The size counts from the position just after this field, where start is taken.
            int size = data.readUInt32AsInt();
            int start = data.rpos();
            // Skips 4, 4 and 2 bytes before the little-endian id.
            data.skip(4);
            data.skip(4);
            data.skip(2);
            Endian endian = Endian.LE;
            entry.id = (int) endian.readUInt32(data);
            int nameOffset = (int) endian.readUInt32(data);
            int nameLength = (int) endian.readUInt32(data);
            int extraOffset = (int) endian.readUInt32(data);
            int extraLength = (int) endian.readUInt32(data);
            // The flag is true only when the 8-byte value is 0.
            entry.zeroFlag = endian.readLong(data) == 0;
            // Name and extra offsets are relative to this position, the end of the fixed fields.
            int base = data.rpos();
            String str = null;
            if (nameLength > 0) {
                data.rpos(base + nameOffset);
                // Lengths are in bytes and each char takes two, so a length of 10 reads 5 chars.
                str = data.readString(Charsets.TWO_BYTE, nameLength / 2);
            }
            // Rewinds to base so a missing name leaves the position unchanged.
            data.rpos(base);
            entry.name = str;
            if (extraLength > 0) {
                data.rpos(base + extraOffset);
                data.readString(Charsets.TWO_BYTE, extraLength / 2);
            }
            // Moves to start plus size, the end of this entry whatever was read.
            data.rpos(start + size);
            arrayList.add(entry);
        }
    }

    public VariantDispatcher(int i, boolean z) {
        variant = i;
    }

    public VariantDispatcher(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    // Rethrows any throwable without wrapping it, checked or not.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as is and the return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
