package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.LruCache;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.List;

/** Loads a typeface from font provider requests, cached by key. */
public final class CacheLoader {
    public static final LruCache<String, Typeface> typefaces = new LruCache<>(16);

    private CacheLoader() {}

    /**
     * The cached typeface of the key, else the first one that a request's provider returns in the
     * given style; null when no request yields one.
     */
    public static Typeface load(String key, Context context, List requests, int style) {
        Typeface cached = typefaces.get(key);
        if (cached != null) {
            return cached;
        }
        for (Object request : requests) {
            FontsContractCompat.FontFamilyResult result;
            try {
                result = FontsContractCompat.fetchFonts(context, null, (FontRequest) request);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
                continue;
            }
            Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, result.getFonts(), style);
            if (typeface != null) {
                typefaces.put(key, typeface);
                return typeface;
            }
        }
        return null;
    }
}
