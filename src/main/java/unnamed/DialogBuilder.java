package unnamed;

import android.app.Dialog;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Collects the rows of a dialog for D-pad focus (each row a ViewPair of the view that takes focus
 * and the views of that row) and builds the ButtonGroup that binds them; the first focus goes to
 * the view named as initial, default, focus or primary view, else to the first row.
 * The same object also serves as a one-slot holder (listener, failure, result, outputs).
 */
public final class DialogBuilder {
    /** Load error actions: do not retry, and do not retry because the error is fatal. */
    public static final LoadErrorAction NO_RETRY = new LoadErrorAction(2, -9223372036854775807L);
    public static final LoadErrorAction DONT_RETRY_FATAL = new LoadErrorAction(3, -9223372036854775807L);

    public final Dialog dialog;
    public final ArrayList<ViewPair> rows = new ArrayList<>();
    public View initialFocus;
    public View defaultFocus;
    public View focusView;
    public View primaryButton;

    public Object listener;
    public Object failure;
    public Object result;
    public Object outputs;

    public DialogBuilder() {
        this.dialog = null;
    }

    public DialogBuilder(Dialog dialog) {
        this.dialog = dialog;
    }

    /** A row of one view, or of a view and the views beside it (e.g. a field and its toggle). */
    public final void add(View view, View... others) {
        if (view == null) {
            return;
        }
        View[] items = new View[others.length + 1];
        items[0] = view;
        System.arraycopy(others, 0, items, 1, others.length);
        rows.add(new ViewPair(view, items));
    }

    public final void addView(View view, View... others) {
        add(view, others);
    }

    public final void addFocusable(View view) {
        add(view);
    }

    public final void addButton(View button) {
        add(button);
    }

    /** The button row: focus enters it at primary and moves across buttons. */
    public final void setButtons(View primary, View... buttons) {
        rows.add(new ViewPair(primary, buttons));
    }

    public final ButtonGroup build() {
        View focus = initialFocus != null ? initialFocus
                : defaultFocus != null ? defaultFocus
                : focusView != null ? focusView
                : primaryButton != null ? primaryButton
                : rows.isEmpty() ? null : rows.get(0).anchor;
        return new ButtonGroup(dialog, focus, rows);
    }

    public final ButtonGroup create() {
        return build();
    }

    /**
     * Writes the central directory of model at the current end of out: a header per entry, then,
     * for a ZIP64 archive, the ZIP64 end record and its locator, then the end record. The model's
     * end records get the new directory offset and entry count.
     */
    public final void writeHeaders(BrowserSession model, ArchiveOutputStream out, Charset charset) throws IOException {
        long directoryOffset = out.randomAccessFile.getFilePointer();
        ByteArrayOutputStream directory = new ByteArrayOutputStream();
        ArrayList headers = model.buffer.headers;
        for (Object item : headers) {
            ReferenceRecord header = (ReferenceRecord) item;
            byte[] name = header.fileName.getBytes(header.utf8Encoded || charset == null ? StandardCharsets.UTF_8 : charset);
            byte[] comment = header.label == null ? new byte[0] : header.label.getBytes(charset == null ? StandardCharsets.UTF_8 : charset);
            ByteArrayOutputStream zip64 = new ByteArrayOutputStream();
            if (header.uncompressedSize >= 0xFFFFFFFFL) {
                writeLe(zip64, header.uncompressedSize, 8);
            }
            if (header.compressedSize >= 0xFFFFFFFFL) {
                writeLe(zip64, header.compressedSize, 8);
            }
            if (header.sequence >= 0xFFFFFFFFL) {
                writeLe(zip64, header.sequence, 8);
            }
            writeLe(directory, 0x02014b50L, 4);
            writeLe(directory, header.version, 2);
            writeLe(directory, zip64.size() > 0 ? 45 : 20, 2);
            writeLe(directory, header.utf8Encoded ? 0x800 : 0, 2);
            writeLe(directory, header.compressionMethod, 2);
            writeLe(directory, header.lastModifiedTime, 4);
            writeLe(directory, header.crc, 4);
            writeLe(directory, Math.min(header.compressedSize, 0xFFFFFFFFL), 4);
            writeLe(directory, Math.min(header.uncompressedSize, 0xFFFFFFFFL), 4);
            writeLe(directory, name.length, 2);
            writeLe(directory, zip64.size() > 0 ? zip64.size() + 4 : 0, 2);
            writeLe(directory, comment.length, 2);
            writeLe(directory, 0, 2);
            writeLe(directory, 0, 2);
            directory.write(header.payload != null && header.payload.length >= 4 ? header.payload : new byte[4], 0, 4);
            writeLe(directory, Math.min(header.sequence, 0xFFFFFFFFL), 4);
            directory.write(name);
            if (zip64.size() > 0) {
                writeLe(directory, 0x0001, 2);
                writeLe(directory, zip64.size(), 2);
                zip64.writeTo(directory);
            }
            directory.write(comment);
        }
        long directorySize = directory.size();
        int count = headers.size();
        if (model.busy) {
            long zip64Offset = directoryOffset + directorySize;
            writeLe(directory, 0x06064b50L, 4);
            writeLe(directory, 44, 8);
            writeLe(directory, 45, 2);
            writeLe(directory, 45, 2);
            writeLe(directory, 0, 4);
            writeLe(directory, 0, 4);
            writeLe(directory, count, 8);
            writeLe(directory, count, 8);
            writeLe(directory, directorySize, 8);
            writeLe(directory, directoryOffset, 8);
            writeLe(directory, 0x07064b50L, 4);
            writeLe(directory, 0, 4);
            writeLe(directory, zip64Offset, 8);
            writeLe(directory, 1, 4);
            model.loadState.offset = directoryOffset;
            model.loadState.totalEntryCount = count;
            model.pool.recordOffset = zip64Offset;
        }
        writeLe(directory, 0x06054b50L, 4);
        writeLe(directory, 0, 2);
        writeLe(directory, 0, 2);
        writeLe(directory, Math.min(count, 0xFFFF), 2);
        writeLe(directory, Math.min(count, 0xFFFF), 2);
        writeLe(directory, Math.min(directorySize, 0xFFFFFFFFL), 4);
        writeLe(directory, Math.min(directoryOffset, 0xFFFFFFFFL), 4);
        writeLe(directory, 0, 2);
        directory.writeTo(out);
        model.payload.startTime = directoryOffset;
        model.payload.flags = count;
        model.payload.status = count;
    }

    /** Writes the low byteCount bytes of value, least significant first. */
    private static void writeLe(OutputStream out, long value, int byteCount) throws IOException {
        for (int i = 0; i < byteCount; i++) {
            out.write((int) (value >>> (8 * i)));
        }
    }
}
