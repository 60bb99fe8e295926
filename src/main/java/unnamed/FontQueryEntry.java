package unnamed;

import java.util.List;

/**
 * One query to a font provider, with the certificates that the provider must be signed with.
 */
public final class FontQueryEntry {
    public final String authority;
    public final String providerPackage;
    public final String query;
    public final List certificates;
    public final String dataUrl;
    public final String userCertificate;

    public FontQueryEntry(String authority, String providerPackage, String query, List certificates, String dataUrl, String userCertificate) {
        this.authority = authority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
        this.dataUrl = dataUrl;
        this.userCertificate = userCertificate;
    }
}
