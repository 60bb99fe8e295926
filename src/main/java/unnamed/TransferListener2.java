package unnamed;

/** The factory a PeriodCachingMediaSource was built with, for the media it loads. */
public interface TransferListener2 extends androidx.media3.datasource.TransferListener {
}
