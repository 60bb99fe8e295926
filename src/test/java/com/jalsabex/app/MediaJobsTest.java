package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filepreview.docFileViewer.DocFileView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.BaseMediaSession;
import unnamed.FileNode;
import unnamed.MessageText;
import unnamed.PreviewController;
import unnamed.ZoomImageView;

/** Jobs 30-35: previews, players and document views, opened as the user opens a file in the list. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    MainActivity activity;

    static File file(String name, String text) throws Exception {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        f.getParentFile().mkdirs();
        if (name.endsWith(".png")) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } else {
            Files.writeString(f.toPath(), text);
        }
        return f;
    }

    /** Lets the main looper and the app's background threads run for about ms milliseconds. */
    static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app, shows files as the current list and taps files[index] (BackHandler.openNode). */
    PreviewController open(int index, File... files) throws Exception {
        activity = StartTest.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        idle(200);
        ArrayList<FileNode> nodes = new ArrayList<>();
        for (File f : files) {
            nodes.add(FileNode.fromPath(f.getPath()));
        }
        activity.fileListModel.items.addAll(nodes);
        activity.fileController.openNode(nodes.get(index));
        idle(500);
        return (PreviewController) activity.panelManager.viewController;
    }

    static String description(PreviewController preview) {
        return preview.descriptionView.getText().toString();
    }

    @Test
    public void previewPagerSwipesBetweenFiles() throws Exception {
        PreviewController preview = open(1, file("a.png", null), file("b.png", null), file("c.png", null), file("d.txt", "d"));
        assertTrue(preview.isPopupShowing());
        assertEquals("b.png (2/3)", description(preview));
        preview.rootView.findViewById(R.id.next).performClick();
        idle(300);
        assertEquals("c.png (3/3)", description(preview));
        preview.rootView.findViewById(R.id.forward).performClick();
        preview.rootView.findViewById(R.id.forward).performClick();
        idle(300);
        assertEquals("a.png (1/3)", description(preview));
        preview.rootView.findViewById(R.id.exit).performClick();
        idle(100);
        assertTrue(!preview.isPopupShowing());
    }

    @Test
    public void imageShowsDecodedBitmapAndZooms() throws Exception {
        PreviewController preview = open(0, file("a.png", null));
        BaseMediaSession page = preview.adapter.getCurrentLoader();
        ZoomImageView image = preview.adapter.currentGroup.findViewById(R.id.previewer_id);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        float[] before = new float[9];
        image.getImageMatrix().getValues(before);
        preview.onResult(new MessageText(R.id.preview_zoom_in, 0, true));
        idle(600);
        float[] after = new float[9];
        image.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MSCALE_X] * 1.25f, after[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void documentsShowTheirText() throws Exception {
        PreviewController preview = open(0, file("notes.txt", "plain words"), file("readme.md", "# Title\n\n*em* text"),
                file("data.xml", "<a><b>x</b></a>"), file("Main.java", "class Main {}"));
        DocFileView doc = (DocFileView) preview.adapter.currentGroup.findViewById(R.id.previewer_id);
        assertEquals("plain words", doc.getTextView().getText().toString());
    }
}
