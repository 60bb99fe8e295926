/*
 * Splits a byte array into Bundles of at most maxChunkSize bytes, each stored under "bytes", and
 * rebuilds an array from a Bundle whose binder yields such a list. The constructor fills a
 * BundleList in chunk order. readByteArray expects every chunk except the last to be exactly
 * maxChunkSize long. It returns null when the binder is absent or unreadable, or when a chunk is
 * malformed.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import java.util.Arrays;

public final class BundleByteArray {
    public static final int maxChunkSize = BinderLimits.MAX_CHUNK_BYTES;

    public final BundleList bundleList;

    public BundleByteArray(byte[] bytes) {
        BundleListBuilder builder = BundleListBuilderResult.builder();
        // With a chunk size of 100, 250 bytes give 3 chunks of 100, 100 and 50 bytes, and an empty
        // array gives no chunks at all.
        int chunkCount = MathUtil.ceilDiv(bytes.length, maxChunkSize);
        for (int i = 0; i < chunkCount; ++i) {
            Bundle chunk = new Bundle();
            int start = i * maxChunkSize;
            chunk.putByteArray("bytes", Arrays.copyOfRange(bytes, start, Math.min(start + maxChunkSize, bytes.length)));
            builder.add(chunk);
        }
        this.bundleList = new BundleList(builder.build());
    }

    public static byte[] readByteArray(Bundle bundle) {
        IBinder binder = bundle.getBinder(BundleKeys.KEY_BINDER);
        if (binder != null) {
            BundleListBuilderResult bundleList;
            try {
                bundleList = BundleList.fromBinder(binder);
            } catch (RuntimeException error) {
                Logger5.warn("BundleableByteArray", "Failed to read byte array from bundle list retriever", error);
                return null;
            }
            if (bundleList.isEmpty()) {
                return MathUtil.EMPTY_BYTE_ARRAY;
            }
            // Only the last chunk may be shorter than maxChunkSize
            Bundle last = (Bundle) ParcelUtils.getLast(bundleList);
            byte[] lastBytes = last.getByteArray("bytes");
            if (lastBytes != null) {
                int fullChunks = bundleList.size() - 1;
                // The total length comes from the chunk count, so the last chunk goes to its
                // offset first and the earlier chunks must exactly fill the space before it.
                byte[] result = new byte[(fullChunks * maxChunkSize) + lastBytes.length];
                System.arraycopy(lastBytes, 0, result, fullChunks * maxChunkSize, lastBytes.length);
                for (int i = 0; i < fullChunks; ++i) {
                    byte[] bytes = ((Bundle) bundleList.get(i)).getByteArray("bytes");
                    if (bytes == null || bytes.length != maxChunkSize) {
                        return null;
                    }
                    System.arraycopy(bytes, 0, result, i * maxChunkSize, maxChunkSize);
                }
                return result;
            }
        }
        return null;
    }
}
