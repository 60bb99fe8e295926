package unnamed;

/** The header a frame body was announced with; the body keeps it. */
public final class FrameHeader {
}
