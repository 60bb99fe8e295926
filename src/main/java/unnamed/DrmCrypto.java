package unnamed;

/** The crypto configuration a DRM session gives the decoder for protected content. */
public interface DrmCrypto {
}
