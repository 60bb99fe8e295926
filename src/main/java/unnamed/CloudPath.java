package unnamed;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Locale;
import java.util.UUID;

public final class CloudPath {
    public final ProviderType provider;
    public final String itemId;
    public final String name;
    public final boolean isFolder;

    public CloudPath(ProviderType provider, String itemId, String name, boolean isFolder) {
        if (!isSupportedProvider(provider)
                || name == null || name.isEmpty()) {
            Errors.fail("Cloud path identity is incomplete");
            // throw null raises a NullPointerException, so construction stops here even if
            // Errors.fail returns normally.
            throw null;
        }
        // UUID.fromString throws IllegalArgumentException for a malformed id. Lowercasing
        // afterwards makes ids that differ only in letter case store the same value.
        UUID.fromString(itemId);
        this.provider = provider;
        this.itemId = itemId.toLowerCase(Locale.ROOT);
        this.name = name;
        this.isFolder = isFolder;
    }

    public static boolean isSupportedProvider(ProviderType provider) {
        return provider == ProviderType.DROPBOX
                || provider == ProviderType.ONEDRIVE
                || provider == ProviderType.GOOGLE_DRIVE;
    }

    public static CloudPath parse(String value) {
        if (value == null || value.isEmpty()) {
            Errors.fail("Cloud virtual path is missing");
            return null;
        }
        // URI.create throws IllegalArgumentException for malformed syntax instead of reporting
        // through Errors.fail.
        final URI uri = URI.create(value);
        if (!"cloud".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null
                || uri.getRawUserInfo() != null || uri.getRawQuery() != null
                || uri.getRawFragment() != null) {
            Errors.fail("Invalid cloud virtual path");
            return null;
        }

        final String providerName = uri.getHost();
        final ProviderType provider;
        if ("dropbox".equalsIgnoreCase(providerName)) {
            provider = ProviderType.DROPBOX;
        } else if ("onedrive".equalsIgnoreCase(providerName)) {
            provider = ProviderType.ONEDRIVE;
        } else if ("google-drive".equalsIgnoreCase(providerName)) {
            provider = ProviderType.GOOGLE_DRIVE;
        } else {
            Errors.fail("Unsupported cloud provider");
            return null;
        }

        final String path = uri.getRawPath();
        final ArrayList<String> segments = new ArrayList<>();
        if (path != null) {
            // Empty pieces from leading or doubled slashes are dropped, so the path /id/name/
            // yields exactly the two segments id and name.
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
        }
        if (segments.size() != 2) {
            Errors.fail("Invalid cloud virtual path");
            return null;
        }
        final String name;
        try {
            // The URL decoder accepts input with or without padding, matching the unpadded text
            // toUriString writes.
            name = new String(
                    Base64.getUrlDecoder().decode(segments.get(1)),
                    StandardCharsets.UTF_8
            );
        } catch (IllegalArgumentException error) {
            throw new IllegalArgumentException("Invalid cloud item encoding", error);
        }
        return new CloudPath(
                provider,
                segments.get(0),
                name,
                uri.getRawPath().endsWith("/")
        );
    }

    public static String providerName(ProviderType provider) {
        switch (provider) {
            case DROPBOX:
                return "dropbox";
            case ONEDRIVE:
                return "onedrive";
            case GOOGLE_DRIVE:
                return "google-drive";
            default:
                Errors.fail("Unsupported cloud provider");
                return null;
        }
    }

    public final String toUriString() {
        final String encodedName = Base64.getUrlEncoder()
                .withoutPadding()
                .encodeToString(name.getBytes(StandardCharsets.UTF_8));
        return "cloud://" + providerName(provider) + "/" + itemId + "/" + encodedName
                + (isFolder ? "/" : "");
    }
}
