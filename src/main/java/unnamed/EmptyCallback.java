package unnamed;

// -----------------------------------------------------------------------------
//  NO-OP IMPLEMENTATION
// -----------------------------------------------------------------------------

/** Implementación vacía del callback. */
public final class EmptyCallback implements PlayerListener3 { }
