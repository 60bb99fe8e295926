/*
 * Bundles many single-method callback interfaces into one adapter that holds a type code and a
 * target object. Each interface method casts the target to the class it expects and forwards the
 * work to it. The PendingIntent constructor always sets type 9 and the task constructor always
 * sets type 11, while the general constructor keeps the caller's value. Only invoke_2 branches on
 * the type. Every other method assumes the adapter was built around a target of the matching
 * class, so a mismatch surfaces as a ClassCastException only when that callback fires.
 */
package unnamed;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.ParsableByteArray;
import android.app.PendingIntent;
import androidx.activity.result.IntentSenderRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import kotlin.jvm.functions.Function1;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class CallbackAdapter2 implements Runnable, Supplier3, ObjectConsumer, Acceptor, TransferListener, SeekParams, EventCallback, TimedEventListener, ControllerTask, CallbackInvoker, TrackListFactory, OnSuccessListener, Function1 {

    public CallbackAdapter2(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * The int argument is not stored; an adapter built here always carries type 9 with the intent
     * as target.
     */
    public CallbackAdapter2(int type, PendingIntent pendingIntent) {
        this.type = 9;
        this.target = pendingIntent;
    }

    /**
     * Only the task is kept, and the callback argument is not stored; invoke later completes this
     * task.
     */
    public CallbackAdapter2(PendingTask task, TaskCallback callback) {
        this.type = 11;
        this.target = task;
    }

    /**
     * Read only by invoke_2: 0 handles a finished media item load, and any other value notifies a
     * player listener.
     */
    public final int type;
    public final Object target;

    @Override
    public void onEvent(Object obj) {
        // A null event refreshes the home fragment's listing, but only when its current node
        // supplies a file list and a view model exists. Refresh exceptions are swallowed so this
        // callback never throws. A non-null event calls ResultNotifier.notifyResult() instead.
        HomeFragment2 homePageFragment = (HomeFragment2) this.target;
        if (obj == null) {
            if (homePageFragment.getCurrentNode() instanceof FileListProvider) {
                ActivityHandler activityHandler = homePageFragment.viewModel;
                if (activityHandler != null) {
                    try {
                        activityHandler.refresh(null, false);
                    } catch (Exception unused) {
                    }
                }
            }
            return;
        }
        ResultNotifier.notifyResult();
    }

    @Override
    public void invoke_2(Object obj) {
        switch (this.type) {
            case 0:
                MediaItemHolder itemHolder = (MediaItemHolder) this.target;
                ItemLoadState loadSettings = ((SettingsHolder) obj).settings;
                MediaItem mediaItem = itemHolder.mediaItem;
                if (!loadSettings.released && mediaItem != null) {
                    // The non-short-circuit | makes both removes run, so the item leaves the
                    // pending and the failed sets even when the first remove already found it.
                    boolean removed = loadSettings.pendingItems.remove(mediaItem) | loadSettings.failedItems.remove(mediaItem);
                    // True when the item is new to the completed set or left either other set;
                    // only then are state and listeners updated.
                    boolean added = loadSettings.completedItems.add(mediaItem) | removed;
                    if (added) {
                        loadSettings.updateState();
                        loadSettings.notifyListeners();

                        RequestFocusRunnable requestFocusRunnable = loadSettings.focusRunnable;
                        Handler workerHandler = loadSettings.handler;
                        if (!loadSettings.released) {
                            // Removing before posting keeps at most one copy of the focus runnable
                            // queued on the handler.
                            workerHandler.removeCallbacks(requestFocusRunnable);
                            workerHandler.post(requestFocusRunnable);
                        }
                    }
                }
                break;
            default:
                // Any type other than 0 treats the target as a js3 and passes its w and v fields
                // to onPlayWhenReadyChanged.
                js3 source = (js3) this.target;
                ((PlayerListener2) obj).onPlayWhenReadyChanged(source.w, source.v);
                break;
        }
    }

    @Override
    public void run() {
        ((Runnable) this.target).run();
    }

    @Override
    public Object get() {
        // Builds a new DefaultValue on every call rather than returning a shared one.
        return new DefaultValue();
    }

    @Override
    public void onSuccess(Object obj) {
        GoogleDriveAuthorizationActivity activity = (GoogleDriveAuthorizationActivity) this.target;
        // A null TimelineInfo from the authorization result means failure. A returned pending
        // intent means the user still has to act, so the activity marks that it is waiting, shows
        // a progress message and launches the intent sender. A RuntimeException from the launch
        // falls back to onAuthFailed. Without a pending intent, the result goes straight to
        // onPickerResult.
        TimelineInfo pair = TimelineInfo.from((com.google.android.gms.auth.api.identity.AuthorizationResult) obj);
        if (pair == null) {
            activity.onAuthFailed();
            return;
        }
        PendingIntent pendingIntent = pair.pendingIntent;
        if (pendingIntent != null) {
            if (pendingIntent == null) {
                activity.onAuthFailed();
                return;
            }
            try {
                activity.waitingForResolution = true;
                activity.showProgress(R.string.google_drive_authorization_waiting, true);
                activity.accountLauncher.launch(new IntentSenderRequest(pendingIntent.getIntentSender(), null, 0, 0));
                return;
            } catch (RuntimeException unused) {
                activity.onAuthFailed();
                return;
            }
        }
        activity.onPickerResult(pair);
    }

    @Override
    public void accept(Object obj) {
        SubtitleDecoder subtitleDecoder = (SubtitleDecoder) this.target;
        SegmentTimeline ttsSegment = (SegmentTimeline) obj;
        // Serializes the segment's cues with its duration and pairs them with the start time; the
        // result is always stored in the decoder's cue list.
        TimestampedBytes cuesWithTiming = new TimestampedBytes(ttsSegment.startTimeUs, MediaAdapter.serializeCues(ttsSegment.segments, ttsSegment.durationUs));
        subtitleDecoder.cues.add(cuesWithTiming);
        long seekTimeUs = subtitleDecoder.seekTimeUs;
        // When seekTimeUs equals Long.MIN_VALUE + 1, every cue is emitted. Otherwise only segments
        // ending at or after the seek time are emitted: with a seek at 5,000,000 µs, a segment
        // ending at 4,000,000 is stored but not emitted.
        if (seekTimeUs == -9223372036854775807L || ttsSegment.endTimeUs >= seekTimeUs) {
            subtitleDecoder.emitCue(cuesWithTiming);
        }
    }

    @Override
    public void updatePendingIntent(ConnectionRequest controllerInfo) {
        PendingIntent pendingIntent = (PendingIntent) this.target;
        // Only a connected controller whose stored intent differs is updated. Objects.equals
        // treats two nulls as equal, so a null intent does not overwrite a null one.
        if (controllerInfo.isConnected() && !Objects.equals(controllerInfo.pendingIntent, pendingIntent)) {
            controllerInfo.pendingIntent = pendingIntent;
            ServiceContext sessionServiceStub = controllerInfo.service;
            // After storing the intent, asserts that the caller runs on the service handler's
            // looper.
            Checks.checkCondition(Looper.myLooper() == sessionServiceStub.handler.getLooper());
        }
    }

    @Override
    public void dispatch(ControllerInfo controllerInfo) {
        ((SessionComponents) this.target).controllerManager.update(controllerInfo, true);
    }

    @Override
    public long toTarget(long timeUs) {
        FlacStreamInfo flacStreamInfo = (FlacStreamInfo) this.target;
        // Converts microseconds to a sample index and clamps it to the last sample. At 44,100 Hz,
        // 2,000,000 µs gives 88,200, and any time past the end gives totalSamples − 1. Multiplying
        // before dividing keeps the sub-second precision.
        return Constants.constrain((timeUs * flacStreamInfo.sampleRate) / 1000000, 0L, flacStreamInfo.totalSamples - 1);
    }

    @Override
    public void onEvent(long timeUs, ParsableByteArray parsableByteArray) {
        ActivityUtils.consumeTimedData(timeUs, parsableByteArray, ((CaptionReader) this.target).outputs);
    }

    @Override
    public RegularImmutableList createTracks(int groupIndex, TrackGroup trackGroup, int[] supports) {
        ParseOptions parameters = (ParseOptions) this.target;
        ImmutableListBuilder builder = ApiConnectionState.builder();
        // Builds one SizedEntry per track in the group, pairing track i with supports[i], so
        // supports needs at least trackGroup.length entries.
        for (int i = 0; i < trackGroup.length; i++) {
            builder.add(new SizedEntry(groupIndex, trackGroup, i, parameters, supports[i]));
        }
        return builder.build();
    }

    // Appends the chunk to the cache file; the transfer is kept open only while it feeds a live entry.
    @Override
    public void dispatch(Transfer transfer, ByteBuffer2 chunk) {
        DiskCacheEntry mediaCacheStore2 = (DiskCacheEntry) target;
        // An empty chunk is only released; the transfer stays open and the entry is untouched.
        if (!chunk.hasData()) {
            chunk.release();
            return;
        }
        // If the entry was evicted or its owner no longer serves, the chunk is dropped, a
        // still-live entry is released and the transfer is closed, which ends this download.
        if (!chunk.hasData() || mediaCacheStore2.evicted || !mediaCacheStore2.owner.serving) {
            chunk.release();
            if (!mediaCacheStore2.evicted) {
                mediaCacheStore2.release();
            }
            if (transfer != null) {
                try {
                    transfer.close();
                } catch (Exception unused) {
                }
                return;
            }
            return;
        }
        // Eviction is checked again under the lock, since the unlocked check above can race with
        // it; the transfer then becomes the entry's loader and the access time is refreshed.
        synchronized (mediaCacheStore2.lock) {
            if (mediaCacheStore2.evicted) {
                chunk.release();
                if (transfer != null) {
                    try {
                        transfer.close();
                    } catch (Exception unused) {
                    }
                }
                return;
            }
            mediaCacheStore2.cacheLoader = transfer;
            mediaCacheStore2.lastAccessTime = SystemClock.elapsedRealtime();
        }
        // The entry's own monitor serializes appends to the temp file, while lock separately
        // guards the eviction flag and counters.
        synchronized (mediaCacheStore2) {
            if (chunk.hasData() && !mediaCacheStore2.evicted) {
                int length = chunk.length;
                written:
                {
                    try {
                        // A negative length or one above ServerState.maxChunkSize() marks the
                        // entry open and releases it without writing. The finally block still
                        // frees the chunk, and control falls through to close the transfer.
                        if (length < 0 || length > ServerState.maxChunkSize()) {
                            mediaCacheStore2.isOpen = true;
                            mediaCacheStore2.release();
                        } else {
                            if (mediaCacheStore2.stream == null) {
                                // The temp file is opened once in append mode with a 256 KiB
                                // buffer, and the stream is reused for later chunks.
                                mediaCacheStore2.stream = new BufferedOutputStream(new FileOutputStream(mediaCacheStore2.tempFile, true), 262144);
                            }
                            while (chunk.hasData()) {
                                ByteBuffer nioBuffer = chunk.nextBuffer();
                                try {
                                    byte[] bytes;
                                    int offset = 0;
                                    int count;
                                    // Direct buffers have no accessible backing array, so their
                                    // remaining bytes are copied out first. Heap buffers are
                                    // written straight from their array, starting at arrayOffset +
                                    // position.
                                    if (nioBuffer.isDirect()) {
                                        bytes = new byte[nioBuffer.remaining()];
                                        count = nioBuffer.remaining();
                                        nioBuffer.get(bytes);
                                    } else {
                                        bytes = nioBuffer.array();
                                        offset = nioBuffer.arrayOffset() + nioBuffer.position();
                                        count = nioBuffer.remaining();
                                    }
                                    mediaCacheStore2.stream.write(bytes, offset, count);
                                } finally {
                                    // Each NIO buffer is recycled even when the write throws.
                                    ByteBuffer2.recycleBuffer(nioBuffer);
                                }
                            }
                            // bytesWritten counts bytes since the last flush. Once it reaches 1
                            // MiB (1048576), the stream is flushed and the count reset. With four
                            // 300,000-byte chunks, the fourth brings the total to 1,200,000 and
                            // triggers the flush.
                            mediaCacheStore2.bytesWritten += length;
                            if (mediaCacheStore2.bytesWritten >= 1048576) {
                                mediaCacheStore2.stream.flush();
                                mediaCacheStore2.bytesWritten = 0;
                            }
                            synchronized (mediaCacheStore2.lock) {
                                if (mediaCacheStore2.evicted) {
                                    // An eviction during the write leaves the labelled block,
                                    // skipping the counters and the broadcast, and the transfer is
                                    // closed below.
                                    break written;
                                }
                                mediaCacheStore2.downloadedBytes += length;
                                mediaCacheStore2.lastAccessTime = SystemClock.elapsedRealtime();
                            }
                            // On success the change is broadcast and the method returns, keeping
                            // the transfer open for the next chunk.
                            mediaCacheStore2.owner.broadcastStateChanged(false);
                            return;
                        }
                    } catch (IOException unused2) {
                        // An I/O error releases the entry; the transfer is then closed below.
                        mediaCacheStore2.release();
                    } finally {
                        chunk.release();
                    }
                }
            } else {
                chunk.release();
            }
        }
        // Reached on every path that did not return early; close errors are ignored.
        if (transfer != null) {
            try {
                transfer.close();
            } catch (Exception unused3) {
            }
        }
    }

    @Override
    public Object invoke(Object obj) {
        PendingTask task = (PendingTask) this.target;
        // Completes the task and returns the Unit singleton, the result a Kotlin Function1 hands
        // back.
        task.complete();
        return UnitValue.INSTANCE;
    }
}
