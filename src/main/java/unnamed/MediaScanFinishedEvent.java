package unnamed;

/** Posted on the in-process bus when the system media scanner finished a scan. */
public final class MediaScanFinishedEvent {
}
