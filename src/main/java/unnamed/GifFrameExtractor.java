/*
 * Decodes a GIF stream into numbered JPEG frame files plus an info file in a cache directory, and
 * tracks shared use of such directories. decode resets per-run state and prepares the directory,
 * then runs readHeader and readContents, which read through readByte, readShort, readBlock and
 * readColorTable. Each image is LZW-decoded into pixelIndices, drawn onto a canvas seeded from a
 * kept earlier bitmap, saved, and logged into infoText, which writeInfoFile publishes at the end.
 * Errors are recorded in status rather than thrown, and the loops stop once it is nonzero. The
 * static retain, release and clearStaleCache methods share usageCounts under the class lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class GifFrameExtractor {

    // Number of users per cache directory; directories not listed here may be removed.
    public static final HashMap usageCounts = new HashMap<>();

    public static final ReentrantLock[] locks;

    /**
     * Set by a graphic control extension and cleared after each saved frame, so it applies only to
     * the next image.
     */
    public boolean hasTransparency;

    /**
     * Frame delay in milliseconds; the extension stores hundredths of a second, which are
     * multiplied by 10 when read.
     */
    public int delayMs;

    public int transparentIndex;

    /**
     * LZW dictionary: prefixes[i] is the code that entry i extends and suffixes[i] is its last
     * byte; these and pixelStack are allocated on first use and reused across frames.
     */
    public short[] prefixes;

    public byte[] suffixes;

    public byte[] pixelStack;

    /**
     * One palette index per frame pixel, in stream row order; the array grows only when a frame
     * needs more room.
     */
    public byte[] pixelIndices;

    public int frameCount;

    /**
     * Sum of canvas areas over all frames read so far, checked against a cap before each image.
     */
    public long bytesDecoded;

    /**
     * Most recent composed frames, oldest first, kept to at most two so that disposal can restore
     * an earlier canvas.
     */
    public ArrayList frameBitmaps;

    // 0 while no error occurred
    public int status;

    public LimitedInputStream reader;

    /**
     * Target directory path, always ending in a slash so file names can be appended directly.
     */
    public String outputDir;

    /**
     * Accumulated info file content, one line of path and delay per saved frame.
     */
    public String infoText;

    public int canvasWidth;

    public int canvasHeight;

    public boolean hasGlobalColorTable;

    public int globalColorTableSize;

    public int[] globalColorTable;

    /**
     * Table for the current image: its local table if it has one, else the global table.
     */
    public int[] activeColorTable;

    public int backgroundIndex;

    public int backgroundColor;

    /**
     * Background colour in effect when the previous frame was drawn, used when that frame's
     * disposal clears its rectangle.
     */
    public int previousBackgroundColor;

    public boolean interlaced;

    public int frameLeft;

    public int frameTop;

    public int frameWidth;

    public int frameHeight;

    /**
     * Rectangle of the previous image, cleared to background when its disposal method is 2.
     */
    public int previousLeft;

    public int previousTop;

    public int previousWidth;

    public int previousHeight;

    /**
     * Sub-block buffer filled by readBlock; only its first blockSize bytes are valid.
     */
    public byte[] block;

    public int blockSize;

    /**
     * Disposal method of the pending image (0 is read as 1); previousDisposal holds the method
     * applied before drawing the next image.
     */
    public int disposalMethod;

    public int previousDisposal;

    static {
        // Fixed pool of 32 locks, created once at class load.
        ReentrantLock[] created = new ReentrantLock[32];
        for (int index = 0; index < 32; index++) {
            created[index] = new ReentrantLock();
        }
        locks = created;
    }

    /**
     * A cache directory counts as usable only when it exists and both info and frame_1.jpg are
     * non-empty files, which a successful decode leaves behind.
     */
    public static synchronized boolean isCacheValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File directory = new File(path);
        File info = new File(directory, "info");
        File firstFrame = new File(directory, "frame_1.jpg");
        return directory.exists() && directory.isDirectory() && info.isFile() && info.length() > 0L
                && firstFrame.isFile() && firstFrame.length() > 0L;
    }

    /**
     * Deletes every subdirectory of the app's private gif_cache directory whose absolute path has
     * no entry in usageCounts; a null context does nothing.
     */
    public static synchronized void clearStaleCache(Context context) {
        String cachePath;
        if (context == null) {
            cachePath = null;
        } else {
            cachePath = context.getDir("gif_cache", 0).getAbsolutePath();
        }
        if (TextUtils.isEmpty(cachePath)) {
            return;
        }
        File[] files = new File(cachePath).listFiles();
        if (files != null) {
            for (int index = 0; index < files.length; index++) {
                File file = files[index];
                if (file.isDirectory() && !usageCounts.containsKey(file.getAbsolutePath())) {
                    AppUtils2.deleteRecursively(file);
                }
            }
        }
    }

    /**
     * Drops one use of path, removing the entry when its count is 1 or absent; once no path is in
     * use, the cache sweep runs and deletes every cached directory.
     */
    public static synchronized void release(Context context, String path) {
        if (context != null && path != null) {
            HashMap counts = usageCounts;
            Integer count = (Integer) counts.get(path);
            if (count != null && count.intValue() > 1) {
                counts.put(path, count.intValue() - 1);
            } else {
                counts.remove(path);
            }
            if (counts.size() == 0) {
                clearStaleCache(context);
            }
        }
    }

    /**
     * Counts one more use of path, starting at 1; keys must match File.getAbsolutePath form for
     * clearStaleCache to recognise them.
     */
    public static synchronized void retain(String path) {
        if (path == null) {
            return;
        }
        HashMap counts = usageCounts;
        Integer count = (Integer) counts.get(path);
        counts.put(path, count != null ? 1 + count.intValue() : 1);
    }

    /**
     * Codes set in this class: 1 for malformed or unreadable input, 2 for interruption, an empty
     * directory, size limits, memory or bitmap creation, 3 for file-system failures.
     */
    public final boolean hasError() {
        return status != 0;
    }

    /**
     * Frees the LZW buffers and recycles all kept bitmaps; decode reallocates them as needed, so
     * the instance can still be used.
     */
    public final void recycleFrames() {
        prefixes = null;
        suffixes = null;
        pixelStack = null;
        pixelIndices = null;
        ArrayList frames = frameBitmaps;
        if (frames != null) {
            if (frames != null) {
                int size = frames.size();
                for (int index = 0; index < size; index++) {
                    Bitmap bitmap = (Bitmap) frames.get(index);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            frameBitmaps.clear();
        }
        frameBitmaps = null;
    }

    /**
     * Returns 0 instead of throwing on interruption (status 2) or a read exception (status 1), so
     * callers keep going and must check hasError.
     */
    public final int readByte() {
        if (Thread.currentThread().isInterrupted()) {
            status = 2;
            return 0;
        }
        try {
            return reader.read();
        } catch (Exception e) {
            status = 1;
            return 0;
        }
    }

    /**
     * Returns the final status. Once reading starts the stream is closed in every case, and on any
     * error the whole directory is deleted recursively, including frames already written and
     * anything it held before.
     */
    public final int decode(FileInputStream stream, String directory) {
        // Reset so a reused instance starts clean; bitmaps kept from an earlier run are recycled.
        status = 0;
        frameCount = 0;
        bytesDecoded = 0L;
        globalColorTable = null;
        ArrayList frames = frameBitmaps;
        if (frames == null) {
            frameBitmaps = new ArrayList<>(2);
        } else {
            if (frames != null) {
                int size = frames.size();
                for (int index = 0; index < size; index++) {
                    Bitmap bitmap = (Bitmap) frames.get(index);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            frameBitmaps.clear();
        }
        if (TextUtils.isEmpty(directory)) {
            status = 2;
            return 2;
        }
        if (TextUtils.isEmpty(directory)) {
            status = 2;
        } else {
            outputDir = directory;
            // Adds a trailing slash, e.g. /a/b becomes /a/b/, before frame and info names are
            // appended.
            if (!directory.endsWith("/")) {
                outputDir = StringUtil.appendAndBuild(new StringBuilder(), outputDir, "/");
            }
            File file = new File(directory);
            // An existing non-directory, or a directory that cannot be created, fails with status
            // 3.
            if (!file.exists() && !file.mkdirs() || !file.isDirectory()) {
                status = 3;
            }
        }
        if (hasError()) {
            return status;
        }
        try {
            // Reads go through a LimitedInputStream given a bound of 134217728.
            reader = new LimitedInputStream(stream, 134217728L);
            readHeader();
            if (!hasError()) {
                readContents();
                if (frameCount < 0) {
                    status = 1;
                } else if (!writeInfoFile()) {
                    status = 3;
                }
            }
        } catch (Exception e) {
            status = 1;
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
                // ignored
            }
            reader = null;
        }
        if (status != 0 && !TextUtils.isEmpty(directory)) {
            AppUtils2.deleteRecursively(new File(directory));
        }
        return status;
    }

    /**
     * A sub-block is a length byte (0 to 255) followed by that many bytes, and a length of 0 ends
     * a sequence. Reads loop because one read may return fewer bytes; a short block sets status 1.
     * Returns the count actually stored in block.
     */
    public final int readBlock() {
        int size = blockSize = readByte();
        int total = 0;
        if (size > 0) {
            try {
                while (total < blockSize) {
                    int read = reader.read(block, total, blockSize - total);
                    if (read == -1) {
                        break;
                    }
                    total += read;
                }
            } catch (Exception e) {
                // a short block is reported below
            }
            if (total < blockSize) {
                status = 1;
            }
        }
        return total;
    }

    /**
     * Converts count RGB triples into opaque ARGB, e.g. bytes 12 34 56 become 0xFF123456. The
     * table always has 256 slots, so an index past count reads 0, which drawing treats as
     * transparent. A read returning fewer than count*3 bytes sets status 1 and yields null.
     */
    public final int[] readColorTable(int count) {
        int length = count * 3;
        byte[] raw = new byte[length];
        int read = 0;
        try {
            read = reader.read(raw);
        } catch (Exception e) {
            // a short read is reported below
        }
        int[] table;
        if (read < length) {
            status = 1;
            table = null;
        } else {
            table = new int[256];
            int offset = 0;
            for (int index = 0; index < count; index++) {
                int red = raw[offset] & 0xff;
                int green = raw[offset + 1] & 0xff;
                int blue = raw[offset + 2] & 0xff;
                offset += 3;
                table[index] = green << 8 | (red << 16 | 0xff000000) | blue;
            }
        }
        return table;
    }

    /**
     * Walks the block sequence until the trailer code 59 or an error: 33 starts an extension, 44
     * an image, 0 is skipped, and any other code sets status 1.
     */
    public final void readContents() {
        byte[] data = block;
        boolean done = false;
        while (!done && !hasError()) {
            if (Thread.currentThread().isInterrupted()) {
                status = 2;
                return;
            }
            int code = readByte();
            if (code == 0) {
                continue;
            }
            if (code == 33) {
                int label = readByte();
                if (label == 249) {
                    // graphic control extension
                    readByte();
                    // The byte just skipped is the block size; this one packs disposal in bits 2
                    // to 4 and the transparency flag in bit 0, e.g. 0x09 gives disposal 2 with
                    // transparency.
                    int packed = readByte();
                    disposalMethod = (packed & 0x1c) >> 2;
                    // An unspecified disposal takes the same path as 1 when the next frame is
                    // drawn.
                    if (disposalMethod == 0) {
                        disposalMethod = 1;
                    }
                    hasTransparency = (packed & 1) != 0;
                    delayMs = readShort() * 10;
                    transparentIndex = readByte();
                    // Consumes the extension's block terminator.
                    readByte();
                } else if (label == 255) {
                    // The first sub-block carries the 11-character application identifier.
                    readBlock();
                    String application = "";
                    for (int index = 0; index < 11; index++) {
                        application = new StringBuilder(application).append((char) data[index]).toString();
                    }
                    // NETSCAPE2.0 data is only skipped; both paths drain sub-blocks up to the
                    // 0-length terminator.
                    if (application.equals("NETSCAPE2.0")) {
                        do {
                            readBlock();
                            byte loopByte = data[0];
                        } while (blockSize > 0 && !hasError());
                        continue;
                    }
                    do {
                        readBlock();
                    } while (blockSize > 0 && !hasError());
                } else {
                    // Any other extension is skipped sub-block by sub-block.
                    do {
                        readBlock();
                    } while (blockSize > 0 && !hasError());
                }
                continue;
            }
            if (code != 44) {
                if (code != 59) {
                    status = 1;
                } else {
                    done = true;
                }
                continue;
            }

            // image descriptor
            frameLeft = readShort();
            frameTop = readShort();
            frameWidth = readShort();
            frameHeight = readShort();
            long canvasArea = (long) canvasWidth * canvasHeight;
            int decodedFrames = frameCount;
            long decodedBytes = bytesDecoded;
            // Fewer than 1000 frames may precede this one, and the canvas areas summed over frames
            // may not exceed 67108864. With a 1000x1000 canvas, 67 frames pass; the 68th is
            // refused because 67000000 exceeds 67108864 - 1000000. A zero-area canvas is refused
            // too; each case ends with status 2.
            if (!(decodedFrames < 1000 && canvasArea > 0L && decodedBytes >= 0L && decodedBytes <= 67108864L - canvasArea)) {
                status = 2;
                continue;
            }
            bytesDecoded = decodedBytes + canvasArea;
            int packed = readByte();
            boolean hasLocalTable = (packed & 0x80) != 0;
            interlaced = (packed & 0x40) != 0;
            // The local table has 2 << n entries for the low three bits, so 0 gives 2 entries and
            // 7 gives 256.
            int localTableSize = 2 << (packed & 7);
            int[] table;
            if (hasLocalTable) {
                table = readColorTable(localTableSize);
                activeColorTable = table;
            } else {
                table = globalColorTable;
                activeColorTable = table;
                // With the global table, a background index equal to the transparent index makes
                // the background colour 0.
                if (backgroundIndex == transparentIndex) {
                    backgroundColor = 0;
                }
            }
            int savedTransparentColor;
            // The transparent entry is zeroed so drawing skips it; because the table may be the
            // shared global one, the original colour is put back after the frame is saved.
            if (hasTransparency) {
                int index = transparentIndex;
                savedTransparentColor = table[index];
                table[index] = 0;
            } else {
                savedTransparentColor = 0;
            }
            if (table == null) {
                status = 1;
            }
            if (hasError()) {
                continue;
            }

            // LZW decoding of the frame's pixel indices
            int width = frameWidth;
            int height = frameHeight;
            long pixelCount = (long) width * height;
            decodePixels:
            {
                // A frame must be non-empty and at most 6291456 pixels; otherwise, or if buffers
                // cannot be allocated, status becomes 2 and pixel decoding is skipped.
                if (width > 0 && height > 0 && pixelCount <= 6291456L) {
                    int total;
                    try {
                        total = (int) pixelCount;
                        byte[] indices = pixelIndices;
                        // Buffers are reused and only grow, so a larger array left by an earlier
                        // frame also serves a smaller one.
                        if (indices == null || indices.length < total) {
                            pixelIndices = new byte[total];
                        }
                        if (prefixes == null) {
                            prefixes = new short[4096];
                        }
                        if (suffixes == null) {
                            suffixes = new byte[4096];
                        }
                        if (pixelStack == null) {
                            pixelStack = new byte[4097];
                        }
                    } catch (OutOfMemoryError e) {
                        status = 2;
                        break decodePixels;
                    }
                    // The minimum code size fixes the special codes: for 8, the clear code is 256,
                    // end of information 257, the first free entry 258, and codes start 9 bits
                    // wide with mask 511.
                    int dataSize = readByte();
                    int clearCode = 1 << dataSize;
                    int endOfInformation = clearCode + 1;
                    int firstAvailable = clearCode + 2;
                    int initialCodeSize = dataSize + 1;
                    int initialCodeMask = (1 << initialCodeSize) - 1;
                    // Root entries map each code below the clear code to itself.
                    for (int entry = 0; entry < clearCode; entry++) {
                        prefixes[entry] = 0;
                        suffixes[entry] = (byte) entry;
                    }
                    int bits = 0;
                    int pixelIndex = 0;
                    int top = 0;
                    int datum = 0;
                    int count = 0;
                    int blockIndex = 0;
                    int first = 0;
                    int outputIndex = 0;
                    int codeSize = initialCodeSize;
                    int available = firstAvailable;
                    int codeMask = initialCodeMask;
                    int oldCode = -1;
                    boolean interrupted = false;
                    // Strings decode onto pixelStack in reverse; each iteration either pulls one
                    // byte into datum, handles one code, or pops one pixel.
                    while (pixelIndex < total) {
                        // Checks for interruption once every 4096 pixels.
                        if ((pixelIndex & 0xfff) == 0 && Thread.currentThread().isInterrupted()) {
                            status = 2;
                            interrupted = true;
                            break;
                        }
                        int lzwCode;
                        if (top == 0) {
                            // Bits arrive least significant first: each byte is placed above the
                            // bits already held in datum, and the next sub-block is fetched when
                            // the current one is used up; an empty sub-block ends the frame.
                            if (bits < codeSize) {
                                if (count == 0) {
                                    count = readBlock();
                                    if (count <= 0) {
                                        break;
                                    }
                                    blockIndex = 0;
                                }
                                datum += (data[blockIndex] & 0xff) << bits;
                                bits += 8;
                                blockIndex++;
                                count--;
                                continue;
                            }
                            lzwCode = datum & codeMask;
                            datum >>= codeSize;
                            bits -= codeSize;
                            // A code beyond the next free entry cannot be decoded, so it ends the
                            // frame just as end of information does.
                            if (lzwCode > available || lzwCode == endOfInformation) {
                                break;
                            }
                            // Clear resets code width and dictionary size, and the next code is
                            // then handled as a first code.
                            if (lzwCode == clearCode) {
                                codeSize = initialCodeSize;
                                available = firstAvailable;
                                codeMask = initialCodeMask;
                                oldCode = -1;
                                continue;
                            }
                            // The first code after a reset is a root, emitted directly without
                            // adding an entry.
                            if (oldCode == -1) {
                                pixelStack[top] = suffixes[lzwCode];
                                first = lzwCode;
                                top++;
                                oldCode = first;
                                continue;
                            }
                            int current = lzwCode;
                            // A code equal to the next free entry is not yet defined; it decodes
                            // as oldCode's string followed by that string's first byte.
                            if (lzwCode == available) {
                                pixelStack[top++] = (byte) first;
                                current = oldCode;
                            }
                            // Follows the prefix chain down to a root, pushing suffixes, so the
                            // string comes out in order when popped.
                            while (current > clearCode) {
                                pixelStack[top++] = suffixes[current];
                                current = prefixes[current];
                            }
                            first = suffixes[current] & 0xff;
                            // The dictionary holds 4096 entries, and a full dictionary ends the
                            // frame here.
                            if (available >= 4096) {
                                break;
                            }
                            pixelStack[top++] = (byte) first;
                            // New entry: the previous string extended by the first byte of the
                            // current one.
                            prefixes[available] = (short) oldCode;
                            suffixes[available] = (byte) first;
                            available++;
                            // Widens codes when the next free entry passes the mask, e.g. at 512
                            // with mask 511 codes become 10 bits with mask 1023; width stops
                            // growing at 4096.
                            if ((available & codeMask) == 0 && available < 4096) {
                                codeSize++;
                                codeMask += available;
                            }
                        } else {
                            // Pending stack bytes are popped without reading a code; lzwCode takes
                            // oldCode so oldCode stays unchanged.
                            lzwCode = oldCode;
                        }
                        top--;
                        pixelIndices[outputIndex++] = pixelStack[top];
                        pixelIndex++;
                        oldCode = lzwCode;
                    }
                    if (!interrupted) {
                        // Pixels the data did not reach are set to index 0.
                        Arrays.fill(pixelIndices, outputIndex, total, (byte) 0);
                    }
                } else {
                    status = 2;
                }
            }
            // Skips any sub-blocks left after the image data, up to the terminator.
            do {
                readBlock();
            } while (blockSize > 0 && !hasError());
            if (hasError()) {
                continue;
            }

            frameCount++;
            int outWidth = canvasWidth;
            int outHeight = canvasHeight;
            Bitmap bitmap = null;
            // Frames are drawn onto a full canvas-size buffer under the same 6291456-pixel cap; if
            // that fails, bitmap stays null and status becomes 2 below.
            if (outWidth > 0 && outHeight > 0 && (long) outWidth * outHeight <= 6291456L) {
                compose:
                {
                    int[] pixels;
                    try {
                        pixels = new int[outWidth * outHeight];
                    } catch (OutOfMemoryError e) {
                        break compose;
                    }
                    // The canvas starts from a kept bitmap chosen by the previous frame's
                    // disposal: 3 needs at least two kept bitmaps, other nonzero values need at
                    // least one; 0 or no bitmap leaves the canvas all zero.
                    int disposal = previousDisposal;
                    if (disposal > 0) {
                        ArrayList frames = frameBitmaps;
                        Bitmap previous;
                        if (disposal == 3) {
                            if (frames.size() >= 2) {
                                previous = (Bitmap) StringUtil.getElement(2, frameBitmaps);
                            } else {
                                previous = null;
                            }
                        } else if (frames.size() > 0) {
                            previous = (Bitmap) StringUtil.getElement(1, frameBitmaps);
                        } else {
                            previous = null;
                        }
                        if (previous != null) {
                            int stride = canvasWidth;
                            previous.getPixels(pixels, 0, stride, 0, 0, stride, canvasHeight);
                            // Disposal 2 clears the previous image's rectangle to its background
                            // colour, or to 0 when the current frame has transparency.
                            if (previousDisposal == 2) {
                                int fillColor = !hasTransparency ? previousBackgroundColor : 0;
                                for (int fillRow = 0; fillRow < previousHeight; fillRow++) {
                                    int position = (previousTop + fillRow) * canvasWidth + previousLeft;
                                    int end = previousWidth + position;
                                    for (; position < end; position++) {
                                        pixels[position] = fillColor;
                                    }
                                }
                            }
                        }
                    }
                    // Interlaced images store rows in four passes: every 8th row from 0, every 8th
                    // from 4, every 4th from 2, then every 2nd from 1. row counts source rows, and
                    // line is the target row within the frame.
                    int step = 8;
                    int row = 0;
                    int pass = 1;
                    int line = 0;
                    rows:
                    while (true) {
                        if (row >= frameHeight) {
                            int bitmapWidth = canvasWidth;
                            int bitmapHeight = canvasHeight;
                            // RGB_565 keeps no alpha, so pixels still 0 come out black in the
                            // saved frame.
                            Bitmap.Config config = Bitmap.Config.RGB_565;
                            if (bitmapWidth > 0 && bitmapHeight > 0 && config != null) {
                                try {
                                    try {
                                        bitmap = Bitmap.createBitmap(pixels, bitmapWidth, bitmapHeight, config);
                                    } catch (RuntimeException e) {
                                        // bitmap stays null
                                    }
                                } catch (OutOfMemoryError e) {
                                    // After an out-of-memory failure, a garbage collection is
                                    // requested and creation is retried once.
                                    System.gc();
                                    try {
                                        bitmap = Bitmap.createBitmap(pixels, bitmapWidth, bitmapHeight, config);
                                    } catch (RuntimeException | OutOfMemoryError retryError) {
                                        // bitmap stays null
                                    }
                                }
                            }
                            break;
                        }
                        if (Thread.currentThread().isInterrupted()) {
                            status = 2;
                            break;
                        }
                        int nextLine;
                        if (interlaced) {
                            if (line >= frameHeight) {
                                pass++;
                                if (pass == 2) {
                                    line = 4;
                                } else if (pass == 3) {
                                    step = 4;
                                    line = 2;
                                } else if (pass == 4) {
                                    line = 1;
                                    step = 2;
                                }
                            }
                            nextLine = line + step;
                        } else {
                            // Without interlacing, source and target rows are the same.
                            nextLine = line;
                            line = row;
                        }
                        int canvasRow = line + frameTop;
                        // Rows below the canvas are skipped, and columns are clipped at the
                        // canvas's right edge.
                        if (canvasRow < canvasHeight) {
                            int rowStart = canvasRow * canvasWidth;
                            int position = frameLeft + rowStart;
                            int limit = position + frameWidth;
                            int rowEnd = rowStart + canvasWidth;
                            if (rowEnd < limit) {
                                limit = rowEnd;
                            }
                            int source = frameWidth * row;
                            while (position < limit) {
                                if ((position & 0xfff) == 0 && Thread.currentThread().isInterrupted()) {
                                    status = 2;
                                    break rows;
                                }
                                int colorIndex = pixelIndices[source] & 0xff;
                                source++;
                                int color = activeColorTable[colorIndex];
                                // Colour 0, from the zeroed transparent entry or an unused table
                                // slot, leaves the canvas pixel as it was.
                                if (color != 0) {
                                    pixels[position] = color;
                                }
                                position++;
                            }
                        }
                        row++;
                        line = nextLine;
                    }
                }
            }
            if (bitmap == null) {
                status = 2;
                continue;
            }
            // Frame files are numbered from 1 in decode order, e.g. frame_1.jpg, and written as
            // JPEG at quality 60.
            String framePath = StringUtil.appendNumberAndBuild(new StringBuilder().append(outputDir).append("frame_"), frameCount, ".jpg");
            boolean saved;
            if (!TextUtils.isEmpty(framePath)) {
                File file = new File(framePath);
                File parent = file.getParentFile();
                if (parent == null || parent.exists() || parent.mkdirs()) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    } catch (IOException | RuntimeException e) {
                        saved = false;
                    }
                } else {
                    saved = false;
                }
            } else {
                saved = false;
            }
            // A frame that cannot be saved is recycled and ends decoding with status 3.
            if (!saved) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                status = 3;
                continue;
            }
            // Each saved frame adds a line with its path, a space and its delay in milliseconds.
            infoText = StringUtil.appendNumberAndBuild(new StringBuilder(infoText).append(framePath).append(" "), delayMs, "\n");
            // keep at most the two most recent frames for disposal handling
            while (frameBitmaps.size() >= 2) {
                Bitmap oldest = (Bitmap) frameBitmaps.get(0);
                if (oldest != null && !oldest.isRecycled()) {
                    oldest.recycle();
                }
                frameBitmaps.remove(0);
            }
            frameBitmaps.add(bitmap);
            // Restores the table entry that was zeroed for this frame's transparency.
            if (hasTransparency) {
                activeColorTable[transparentIndex] = savedTransparentColor;
            }
            // This frame's disposal and rectangle become the previous ones, and the per-frame
            // extension values reset so they do not carry over to the next image.
            previousDisposal = disposalMethod;
            previousLeft = frameLeft;
            previousTop = frameTop;
            previousWidth = frameWidth;
            previousHeight = frameHeight;
            previousBackgroundColor = backgroundColor;
            disposalMethod = 0;
            hasTransparency = false;
            delayMs = 0;
        }
    }

    /**
     * Reads the six-byte signature, checking only that it starts with GIF, then the canvas size,
     * flags, background index and one skipped byte; a flagged global table also sets the
     * background colour.
     */
    public final void readHeader() {
        String signature = "";
        for (int index = 0; index < 6; index++) {
            signature = new StringBuilder(signature).append((char) readByte()).toString();
        }
        if (!signature.startsWith("GIF")) {
            status = 1;
            return;
        }
        canvasWidth = readShort();
        canvasHeight = readShort();
        int packed = readByte();
        hasGlobalColorTable = (packed & 0x80) != 0;
        globalColorTableSize = 2 << (packed & 7);
        backgroundIndex = readByte();
        readByte();
        if (hasGlobalColorTable && !hasError()) {
            backgroundColor = (globalColorTable = readColorTable(globalColorTableSize))[backgroundIndex];
        }
    }

    // little-endian 16-bit value
    public final int readShort() {
        // For example, bytes 0x40 then 0x01 give 0x140, which is 320.
        int low = readByte();
        return readByte() << 8 | low;
    }

    /**
     * Writes infoText to info.pending, then replaces info by moving it there, atomically where the
     * file system allows. Success requires a non-empty info file afterwards, and the pending file
     * is deleted on failure.
     */
    public final boolean writeInfoFile() {
        File info = new File(StringUtil.appendAndBuild(new StringBuilder(), outputDir, "info"));
        File pending = new File(StringUtil.appendAndBuild(new StringBuilder(), outputDir, "info.pending"));
        boolean written;
        try {
            written = false;
            try (FileOutputStream out = new FileOutputStream(pending, false)) {
                out.write(infoText.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (Exception e) {
            pending.delete();
            return false;
        }
        try {
            Files.deleteIfExists(info.toPath());
            try {
                Files.move(pending.toPath(), info.toPath(), StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(pending.toPath(), info.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            if (info.isFile() && info.length() > 0L) {
                written = true;
            }
            return written;
        } catch (Exception e) {
            pending.delete();
            return false;
        }
    }
}
