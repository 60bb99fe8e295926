package unnamed;

/** What a media playlist says about delta updates (skipped segments); the playlist only keeps it. */
public final class DeltaUpdateInfo {
}
