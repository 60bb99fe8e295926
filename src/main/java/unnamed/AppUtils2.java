package unnamed;

import android.graphics.Bitmap;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks under the name its callers use: every static helper of Checks is reached through this
 * class, plus the few forms the callers write differently (message first, a bare argument check,
 * the image property keys and the credential descriptor keys).
 */
public abstract class AppUtils2 extends Checks {

    /** Key of the image destination property (markdown image spans). */
    public static final MetadataKey IMAGE_DESTINATION = imageDestinationKey;
    /** Key telling whether the image replacement text is a link. */
    public static final MetadataKey IMAGE_IS_LINK = imageReplacementTextIsLinkKey;
    public static final MetadataKey IMAGE_SIZE = imageSizeKey;

    /** CBOR key "id" of a public key credential descriptor. */
    public static final CborText PRIMARY_ENTRY = idKey;
    /** CBOR key "type" of a public key credential descriptor. */
    public static final CborText SECONDARY_ENTRY = typeKey;

    public AppUtils2(int kind) {
        super(kind);
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgumentMessage(String message, boolean condition) {
        checkArgument(message, condition);
    }

    public static void checkArgumentLong(long value, String messageFormat, boolean condition) {
        checkArgument(value, messageFormat, condition);
    }

    public static void checkStateMessage(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /** Valid when 0 <= index < size. */
    public static void checkIndex(int index, int size) {
        checkElementIndex(index, size);
    }

    /** Removes the stored task record with this id, so its failure can no longer be retried. */
    public static void deleteTaskRecord(Context context, String taskId) {
        removeTaskRecord(context, taskId);
    }

    /** The file decoded to about width x height, turned upright by its EXIF orientation. */
    public static Bitmap decodeScaledBitmap(int width, String path, int height) {
        return loadRotatedBitmap(width, path, height);
    }

    /** The name typed in view reached the length limit: the long-name hint is shown. */
    public static void notifyLimitReached(View view) {
        if (view != null) {
            showLongNameToast(view.getContext());
        }
    }

    /** True unless path names an existing regular file on the device's file system. */
    public static boolean isVirtualPath(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            return true;
        }
        File file = new File(path);
        return !file.isFile();
    }

    /** Decodes one metadata sample (a subclass's table) into the app's entries; null when it holds none. */
    public abstract TimedMetadata decodeWithBuffer(MetadataInputBuffer input, ByteBuffer data);

    /** decodeWithBuffer's result in media3's form: AIT descriptors become AppInfoTable entries. */
    @Override
    public Metadata decode(MetadataInputBuffer input, ByteBuffer data) {
        TimedMetadata decoded = decodeWithBuffer(input, data);
        if (decoded == null) {
            return null;
        }
        List<Metadata.Entry> entries = new ArrayList<>();
        for (MetadataEntry entry : decoded.entries) {
            if (entry instanceof AitDescriptor) {
                AitDescriptor ait = (AitDescriptor) entry;
                entries.add(new AppInfoTable(ait.controlCode, ait.url));
            }
        }
        return new Metadata(entries);
    }

    /** A metadata decoder builds no value of its own. */
    @Override
    public Object buildValue() {
        throw new UnsupportedOperationException("A metadata decoder has no built value");
    }

    /** Logs that a library result's value type can't be sent; the result is dropped. */
    public static void reportUnsupported() {
        ObjectUtils.warn("MediaSessionStub", "Library result of a value type that can't be sent");
    }
}
