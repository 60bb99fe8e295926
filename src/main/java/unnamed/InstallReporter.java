package unnamed;

/** Receives the diagnostics and the result codes of a baseline profile install. */
public interface InstallReporter {
    void logCompressedDiagnostic();

    void reportResult(int code, Object data);
}
