package unnamed;

/** The Google certificates service connection that CertificateRegistry may hold (none is bound here). */
public interface CertificateService {
}
