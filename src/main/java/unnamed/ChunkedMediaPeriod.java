/*
 * Presents a manifest of stream elements as a media period. The constructor builds one track group
 * per element, resetting each format's crypto type from the DRM manager and, under one
 * media-source flag, turning it into a cues format. selectTracks keeps, releases or creates a
 * ChunkSampleStream for each selection slot and rebuilds compositeSequence from the streams it
 * keeps. Loading, buffered position, read position and buffer reevaluation go to
 * compositeSequence, while seeks and discards go to each stream in sampleStreams. prepare must run
 * before onContinueLoadingRequested, because that call forwards to the callback that prepare
 * stores.
 */
package unnamed;

import androidx.media3.common.util.Clock;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import java.util.AbstractList;
import java.util.ArrayList;

public final class ChunkedMediaPeriod implements PlayableSource, LoadContinuation {

    public final TransferListener2 allocator;

    /**
     * Set by prepare and null until then.
     */
    public MediaPeriodCallback callback;

    public final Provider2 drmSessionSupplier;
    public final ChunkSourceFactory chunkSourceFactory;
    public final Clock clock;
    public final LoadErrorHandler loadErrorHandler;
    public final TimelineSource timelineSource;
    public final DrmSessionManager drmSessionManager;
    /**
     * Starts as a sequence of two empty lists and is replaced by every selectTracks call.
     */
    public CompositeSequence compositeSequence;
    /**
     * Fixed at Long.MIN_VALUE and handed to every new stream as its pending seek.
     */
    public final long lastSeekPositionUs;
    /**
     * Holds the streams from the last selectTracks call, in slot order, and is empty before the
     * first call.
     */
    public ChunkSampleStream[] sampleStreams;
    public SsManifest manifest;
    public final PointPair pointPair;
    public final MetadataLoadPolicy metadataPolicy;
    public final RequestHolder mediaSource;
    /**
     * Holds one group per stream element in manifest order, so group i matches streamElements[i]
     * and has the id Integer.toString(i).
     */
    public final ArrayDimensions trackGroups;

    public ChunkedMediaPeriod(SsManifest manifest, RequestHolder mediaSource,
            TransferListener2 allocator, TimelineSource timelineSource,
            DrmSessionManager drmSessionManager, PointPair pointPair,
            MetadataLoadPolicy metadataPolicy, ChunkSourceFactory chunkSourceFactory,
            LoadErrorHandler loadErrorHandler, Clock clock,
            Provider2 drmSessionSupplier) {
        this.manifest = manifest;
        this.mediaSource = mediaSource;
        this.allocator = allocator;
        this.loadErrorHandler = loadErrorHandler;
        this.drmSessionManager = drmSessionManager;
        this.pointPair = pointPair;
        this.metadataPolicy = metadataPolicy;
        this.chunkSourceFactory = chunkSourceFactory;
        this.clock = clock;
        this.timelineSource = timelineSource;
        this.drmSessionSupplier = drmSessionSupplier;

        ResourceLookup resourceLookup;

        // Example: a manifest with three elements gives groups with the ids "0", "1" and "2".
        TrackGroup[] groups = new TrackGroup[manifest.streamElements.length];
        int i = 0;
        while (i < groups.length) {
            Format[] formats = new Format[manifest.streamElements[i].formats.length];
            int j = 0;
            while (j < formats.length) {
                // Construct format with drm session
                Format format = manifest.streamElements[i].formats[j];

                Format.Builder formatBuilder = format.buildUpon();
                // Every format is rebuilt with the crypto type from drmSessionManager.
                formatBuilder.setCryptoType(drmSessionManager.getCryptoType(format));
                Format drmFormat = formatBuilder.build();

                // Cues handler
                Format cueFormat = drmFormat;
                // A cue rewrite happens only when the media source's isCancelled is set and its
                // callback reports the DRM-adjusted format as available. In every other case that
                // format is kept as it is.
                if (mediaSource.isCancelled) {
                    resourceLookup = mediaSource.callback;
                    if (resourceLookup.isAvailable(drmFormat)) {
                        Format.Builder cueFormatBuilder = drmFormat.buildUpon();
                        cueFormatBuilder.setSampleMimeType(MimeTypes.APPLICATION_MEDIA3_CUES);
                        resourceLookup = mediaSource.callback;
                        // cueFormat still refers to drmFormat at this point, so both the priority
                        // and the name come from the DRM-adjusted format.
                        cueFormatBuilder.setCueReplacementBehavior(resourceLookup.getPriority(cueFormat));

                        // Example: sample MIME type "text/vtt" with codecs "wvtt" gives
                        // "text/vtt wvtt", which is stored as the codecs. A null suffix leaves the name as
                        // it is.
                        StringBuilder nameBuilder = new StringBuilder().append(cueFormat.sampleMimeType);
                        String drmFormatSuffix = cueFormat.codecs;
                        String drmFormatSuffixPrefix = " ";
                        if (drmFormatSuffix != null) {
                            nameBuilder.append(drmFormatSuffixPrefix);
                            nameBuilder.append(drmFormatSuffix);
                        }
                        String nameWithSuffix =
                                nameBuilder.toString();
                        cueFormatBuilder.setCodecs(nameWithSuffix);
                        cueFormatBuilder.setSubsampleOffsetUs(Long.MAX_VALUE);

                        cueFormat = cueFormatBuilder.build();
                    }
                }

                // Each slot gets either the rewritten cue format or the DRM-adjusted format, never
                // the raw manifest format.
                formats[j] = cueFormat;
                j++;
            }
            String trackGroupId = Integer.toString(i);
            TrackGroup group = new TrackGroup(trackGroupId, formats);
            groups[i] = group;
            i++;
        }
        ArrayDimensions trackGroups = new ArrayDimensions(groups);
        this.trackGroups = trackGroups;
        this.sampleStreams = new ChunkSampleStream[0];
        Lists emptyCursor = Lists.EMPTY;

        // Initialize CompositeSequence with empty lists
        RegularImmutableList emptyList = RegularImmutableList.EMPTY;
        // A period that is never given selections reports its loading state and positions through
        // these two empty lists.
        CompositeSequence compositeSequence = new CompositeSequence(emptyList, emptyList);
        this.compositeSequence = compositeSequence;
        this.lastSeekPositionUs = Long.MIN_VALUE;
    }

    /**
     * Only the first stream whose trackType is 2 adjusts the position, through its chunk source.
     * When no stream has that type, the position comes back unchanged.
     */
    public final long getAdjustedSeekPositionUs(long positionUs, SeekParameters analyticsListener) {
        int i = 0;
        ChunkSampleStream[] chunkSampleStreams = this.sampleStreams;
        int length = chunkSampleStreams.length;
        while (i < length) {
            ChunkSampleStream stream = chunkSampleStreams[i];
            if (stream.trackType == 2) {
                long adjustedSeekPositionUs =
                        stream.chunkSource.getAdjustedSeekPositionUs(positionUs, analyticsListener);
                return adjustedSeekPositionUs;
            } else {
                i++;
            }
        }
        return positionUs;
    }

    /**
     * Each slot i pairs selections[i] with streams[i]. The method changes streams and
     * streamResetFlags in place, and it leaves each flag that belongs to a retained slot as it
     * was.
     */
    public final long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags,
            ChannelIn[] streams, boolean[] streamResetFlags, long positionUs) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (i < selections.length) {
            ChannelIn stream = streams[i];
            DrmSession drmSession = null;
            if (stream != null) {
                TrackSelection selection = selections[i];
                ChunkSampleStream sampleStream = (ChunkSampleStream) stream;
                // A stream is released and its slot cleared when its selection is gone or it may
                // not be retained. Otherwise its chunk source takes the new selection and the
                // stream stays.
                if (selection == null || !mayRetainStreamFlags[i]) {
                    sampleStream.release(null);
                    streams[i] = null;
                } else {
                    SsChunkSource source3 = (SsChunkSource) sampleStream.chunkSource;
                    source3.selection = selection;
                    arrayList.add(sampleStream);
                }
            }
            // Reading the slot again catches slots that were empty and slots just cleared above,
            // so a replaced stream is rebuilt in the same pass.
            stream = streams[i];
            if (stream == null) {
                TrackSelection selection = selections[i];
                if (selection != null) {
                    TrackGroup trackGroup = selection.getTrackGroup();
                    ArrayDimensions trackGroups = this.trackGroups;
                    // The index of the selected group is also the index of its stream element,
                    // because groups were built in manifest order.
                    int stream_id = trackGroups.indexOf(trackGroup);
                    SsManifest manifest = this.manifest;
                    RequestHolder mediaSource = this.mediaSource;
                    androidx.media3.datasource.DataSource dataSource = mediaSource.request.createDataSource();
                    TransferListener2 allocator = this.allocator;
                    // The transfer listener is optional, and a null allocator leaves the data
                    // source without one.
                    if (allocator != null) {
                        dataSource.addTransferListener(allocator);
                    }
                    ResourceLookup callback = mediaSource.callback;
                    boolean isCancelled = mediaSource.isCancelled;
                    LoadErrorHandler loadErrorHandler = this.loadErrorHandler;
                    SsChunkSource chunkSource = new SsChunkSource(loadErrorHandler, manifest,
                            stream_id, selection, dataSource, callback,
                            isCancelled);
                    StreamElement element = this.manifest.streamElements[stream_id];
                    int trackType = element.type;
                    Provider2 drmSessionSupplier = this.drmSessionSupplier;
                    // Without a supplier, the stream gets a null DRM session.
                    if (drmSessionSupplier != null) {
                        drmSession = (DrmSession) drmSessionSupplier.get();
                    }
                    ChunkSampleStream sampleStream = new ChunkSampleStream(
                            trackType,
                            null,
                            null,
                            chunkSource,
                            this,
                            this.clock,
                            positionUs,
                            this.drmSessionManager,
                            this.pointPair,
                            this.metadataPolicy,
                            this.chunkSourceFactory,
                            false,
                            -9223372036854775807L,
                            drmSession);
                    long lastSeekPositionUs = this.lastSeekPositionUs;
                    sampleStream.setPendingSeek(lastSeekPositionUs);
                    arrayList.add(sampleStream);
                    streams[i] = sampleStream;
                    // The reset flag is set only for streams created in this call.
                    streamResetFlags[i] = true;
                }
            }
            i++;
        }
        // sampleStreams and the new sequence both cover the retained and the new streams. Released
        // streams drop out of both.
        ChunkSampleStream[] chunkSampleStreams = new ChunkSampleStream[arrayList.size()];
        this.sampleStreams = chunkSampleStreams;
        arrayList.toArray(chunkSampleStreams);
        ValueMapper mapper = new ValueMapper(4);
        // The second list for CompositeSequence is arrayList mapped through a ValueMapper built
        // with 4.
        AbstractList transformedStreams = ArmInstructions.transformList(mapper, arrayList);
        CompositeSequence sequence = new CompositeSequence(arrayList, transformedStreams);
        this.compositeSequence = sequence;
        return positionUs;
    }
    public final boolean isLoading() {
        boolean aggregatedLoading = this.compositeSequence.isLoading();
        return aggregatedLoading;
    }
    public final long getReadPosition() {
        long aggregatedReadPosition = this.compositeSequence.getReadPosition();
        return aggregatedReadPosition;
    }

    public final void maybeThrowPrepareError() {
        LoadErrorHandler handler = this.loadErrorHandler;
        handler.maybeThrowError();
    }
    /**
     * Every current stream seeks to the same position, and the requested position is returned
     * unchanged.
     */
    public final long seekToUs(long positionUs) {
        ChunkSampleStream[] streams = this.sampleStreams;

        for (ChunkSampleStream stream : streams) {
            stream.seekTo(positionUs);
        }

        return positionUs;
    }

    public final void discardBuffer(long positionUs) {
        ChunkSampleStream[] streams = this.sampleStreams;

        for (ChunkSampleStream stream : streams) {
            stream.discardBuffer(positionUs);
        }
    }
    /**
     * Forwards this period, not the request. getClass throws a NullPointerException if prepare has
     * not yet stored a callback.
     */
    public final void onContinueLoadingRequested(ContinuousLoader request) {
        LoadContinuation callback = this.callback;
        callback.getClass();
        callback.onContinueLoadingRequested(this);
    }

    /**
     * Always returns the same constant, whatever the streams are doing.
     */
    public final long getNextLoadPositionUs() {
        return -9223372036854775807L;
    }

    /**
     * Reports the period as prepared at once, with no loading, because the track groups already
     * exist after construction.
     */
    public final void prepare(MediaPeriodCallback callback, long positionUs) {
        this.callback = callback;
        callback.onPrepared(this);
    }

    public final ArrayDimensions getTrackGroups() {
        ArrayDimensions arrayDimensionsList = this.trackGroups;
        return arrayDimensionsList;
    }

    public final boolean continueLoading(LoadingInfo loadingInfo) {
        boolean updatedContinueLoading = this.compositeSequence.continueLoading(loadingInfo);
        return updatedContinueLoading;
    }

    public final long getBufferedPositionUs() {
        long updatedBufferedPositionUs = this.compositeSequence.getBufferedPositionUs();
        return updatedBufferedPositionUs;
    }
    public final void reevaluateBuffer(long positionUs) {
        this.compositeSequence.reevaluateBuffer(positionUs);
    }
}
