package unnamed;

import androidx.core.R;

/**
 * The attribute sets read from font-family XML, in the index order that
 * MediaUtil.parseFontFamilyXml reads them.
 */
public final class FontAttrs {

    private FontAttrs() {
    }

    /** authority, certs, system family, fetch strategy, fetch timeout, package, query, variation settings. */
    public static final int[] FAMILY = {
        R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderSystemFontFamily,
        R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
        R.attr.fontProviderQuery, R.attr.fontVariationSettings
    };

    /** The android: attributes of a font element, then the app ones that win over them. */
    public static final int[] FONT = {
        android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex,
        android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings,
        R.attr.fontWeight, R.attr.ttcIndex
    };

    /** The query of a fallback element, its system font family and its certificates. */
    public static final int[] FALLBACK = {
        R.attr.fontProviderFallbackQuery, R.attr.fontProviderSystemFontFamily, R.attr.fontProviderCerts
    };
}
