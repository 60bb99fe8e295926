/*
 * Drives the app as a user does and checks what each opened file shows. Most tests start the app,
 * open the Download folder and tap a file's row through open or tap, which fill the shared
 * activity field. They then read the PreviewController that the activity's panel manager holds, or
 * build the screen that the tap started (PreviewActivity, MusicPlayerActivity) from the activity's
 * next started intent. Files are written into the Download directory of the external storage the
 * tests see, before the app lists them. idle advances the main looper and real time together, so
 * work the app hands to background threads can finish between steps.
 */
package com.jalsabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.jalsabex.filemanager.activities.AudioPlaybackService;
import com.jalsabex.filemanager.activities.MainActivity;
import com.jalsabex.filemanager.activities.MusicPlayerActivity;
import com.jalsabex.filemanager.activities.PreviewActivity;
import com.jalsabex.filepreview.docFileViewer.DocFileView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.keystore.AndroidKeyStoreStub;
import unnamed.BoldSpan;
import unnamed.BulletLeadingMarginSpan;
import unnamed.CueSheetPlayer;
import unnamed.DocPreviewContainer;
import unnamed.IndentSpan;
import unnamed.ItalicSpan;
import unnamed.M3uPlaylistSource;
import unnamed.MediaPlaybackController;
import unnamed.MessageText;
import unnamed.PdfPageView;
import unnamed.PlaybackController2;
import unnamed.PreviewController;
import unnamed.ProviderInstance;
import unnamed.QuoteStripeSpan;
import unnamed.TelevisionMainFragment;
import unnamed.ZoomImageView;

/** Jobs 30-35: previews, players and document views, opened as the user opens a file in the list. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * Set by open, or directly by a test that starts the app itself; tap, shown and play all read
     * it, so one of those must run first.
     */
    MainActivity activity;

    /**
     * Creates name in the public Download directory; a .png name always gets a blank 40x30 ARGB
     * picture and text is ignored (callers pass null there), while any other name gets text
     * written as it is.
     */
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
        // ms / 20 steps, rounded down: idle(500) runs 25 steps of 20 ms, and idle(10) runs none
        // and only drains the looper below. Each step both moves the looper's clock and sleeps
        // real time, so delayed posts and background threads both make progress.
        for (int i = 0; i < ms / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Runs whatever became due during the last sleep, such as results posted back by
        // background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app, opens their folder (Download) from the home and taps the row of files[index] in the list it shows. */
    PreviewController open(int index, File... files) throws Exception {
        // On a TV the home is a TelevisionMainFragment, whose entry for the Download folder
        // carries a string resource rather than the text "Download".
        activity = (MainActivity) BrowseJobsTest.startPhone();
        BrowseJobsTest.click(activity.getCurrentFragment() instanceof TelevisionMainFragment
                ? activity.getString(R.string.tv_console_transfer_open_download) : "Download");
        // Only files[index] is tapped, found by its name; the other files just need to exist so
        // the folder lists them beside it.
        tap(files[index]);
        // Callers that open videos or audio ignore this result and read the started activity
        // instead.
        return (PreviewController) activity.panelManager.viewController;
    }

    /** Taps f's row in the shown list. */
    void tap(File f) throws Exception {
        // The 500 ms idle after the tap gives decoding and page loading time before the caller
        // reads the preview.
        BrowseJobsTest.tapRow(activity, f.getName());
        idle(500);
    }

    /** Taps video in the file list and builds the full-screen player screen that the tap starts, then idles ms. */
    static PreviewActivity videoScreen(File video, int ms) throws Exception {
        // A fresh instance, because this helper is static and open needs an activity field of its
        // own.
        MediaJobsTest list = new MediaJobsTest();
        list.open(0, video);
        // setup runs the screen through create, start and resume, as the tap's intent would on a
        // device.
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, shadowOf(list.activity).getNextStartedActivity()).setup().get();
        idle(ms);
        return screen;
    }

    /**
     * The preview's caption, such as "b.png (2/3)": the name and its place among the files the
     * pager holds.
     */
    static String description(PreviewController preview) {
        return preview.descriptionView.getText().toString();
    }

    /**
     * Four files but the pager counts three, so the text file is not one of its pages; next goes
     * from b.png to c.png, and two taps on forward from there end on a.png (1/3).
     */
    @Test
    public void previewPagerSwipesBetweenFiles() throws Exception {
        File text = file("d.txt", "d");
        PreviewController preview = open(1, file("a.png", null), file("b.png", null), file("c.png", null), text);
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
        assertFalse(preview.isPopupShowing());
        // A preview opened after the first one closed shows its file, laid out on screen.
        tap(text);
        // shown returns the preview's visible document view; a width above zero shows the reopened
        // popup was laid out, not just filled.
        View page = BrowseJobsTest.shown(preview.rootView, R.id.doc_view);
        assertEquals("d", ((TextView) page).getText().toString().trim());
        assertTrue(page.getWidth() > 0);
    }

    /** Job 30 on the classic layout: the preview popup lies on screen, its next reaches the folder's next file, and a preview opened after it closed shows its file. */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void classicPreviewPopupStepsAndOpensAgain() throws Exception {
        file("notes.txt", "hello");
        file("other.txt", "world");
        activity = (MainActivity) BrowseJobsTest.startPhone();
        BrowseJobsTest.pickPlace(activity, "Download");
        View list = activity.findViewById(R.id.middle_real_content);
        BrowseJobsTest.tapRow(list, "notes.txt");
        // The newest window is the preview popup that the row tap just opened.
        View popup = HostInput.windows().get(HostInput.windows().size() - 1);
        // The tap on the picture comes first, so that the next button is shown when it is looked
        // up.
        HostInput.tap(BrowseJobsTest.shown(popup, R.id.previewer_id), 0, null);
        idle(300);
        View next = BrowseJobsTest.shown(popup, R.id.next);
        // The next button's centre must lie above the bottom of the window, that is, on screen.
        assertTrue(HostInput.centre(next)[1] < activity.getWindow().getDecorView().getHeight());
        HostInput.tap(next, 0, null);
        idle(300);
        assertEquals("other.txt (2/2)", ((TextView) popup.findViewById(R.id.preview_desc)).getText().toString());
        // BACK closes the popup, and the second tap on the same row must open a new preview that
        // shows the file's text.
        HostInput.key(KeyEvent.KEYCODE_BACK);
        BrowseJobsTest.tapRow(list, "notes.txt");
        assertEquals("hello", NetworkJobsTest.previewText(activity).trim());
    }

    /** Job 30: a file recycled from the preview leaves its pager, and the next one takes its place. */
    @Test
    public void recycledFileLeavesThePager() throws Exception {
        // The tap opens c.png as 3/4; after recycling and its confirmation the pager must settle
        // on d.png as 3/3, one page fewer, with d taking c's place.
        PreviewController preview = open(2, file("a.png", null), file("b.png", null), file("c.png", null), file("d.png", null));
        preview.rootView.findViewById(R.id.recycle).performClick();
        OrganiseJobsTest.confirm();
        OrganiseJobsTest.runTask(activity);
        OrganiseJobsTest.settle(() -> "d.png (3/3)".equals(description(preview)));
    }

    /** Jobs 30, 31 on TV: the remote's CENTER on an open picture shows its controls, and DOWN reaches their buttons. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television", shadows = HostInput.WindowFocus.class)
    public void televisionCenterShowsPreviewControls() throws Exception {
        // The picture opens with its top bar gone; CENTER must show it, and DOWN must then put
        // focus on the next button.
        PreviewController preview = open(0, file("a.png", null), file("b.png", null));
        assertEquals(View.GONE, preview.topArea.getVisibility());
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, preview.topArea.getVisibility());
        HostInput.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.next, preview.rootView.findFocus().getId());
    }

    /** Job 30 on TV: UP on a picture whose bars are hidden loses no key; the next CENTER shows the bars. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television", shadows = HostInput.WindowFocus.class)
    public void televisionUpWithHiddenBarsKeepsTheNextCenter() throws Exception {
        // The UP sent while the bars are hidden must not swallow the CENTER after it, which shows
        // the bars.
        PreviewController preview = open(0, file("a.png", null));
        HostInput.key(KeyEvent.KEYCODE_DPAD_UP);
        HostInput.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, preview.topArea.getVisibility());
    }

    @Test
    public void imageShowsDecodedBitmapAndZooms() throws Exception {
        PreviewController preview = open(0, file("a.png", null));
        ZoomImageView image = preview.adapter.currentGroup.findViewById(R.id.previewer_id);
        // 40 is the width that file gives every .png, so the drawable holds the decoded file
        // itself.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        float[] before = new float[9];
        image.getImageMatrix().getValues(before);
        preview.onResult(new MessageText(R.id.preview_zoom_in, 0, true));
        // The zoom is read only after 600 ms, so the step has ended; one zoom in multiplies the
        // matrix's x scale by 1.25.
        idle(600);
        float[] after = new float[9];
        image.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MSCALE_X] * 1.25f, after[Matrix.MSCALE_X], 0.01f);
    }

    /** Job 31: a damaged picture (text bytes), tapped in the list after a good one, says so once. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the device's image decoder
    public void damagedImageSaysSoOnce() throws Exception {
        // file first writes a valid PNG; overwriting it with text makes a .png that cannot be
        // decoded.
        File broken = file("broken.png", null);
        Files.writeString(broken.toPath(), "not a picture");
        open(1, file("a_blue.png", null), broken);
        assertEquals(activity.getString(R.string.image_damaged), ShadowToast.getTextOfLatestToast());
        // Exactly one toast over the whole run, the one about the damaged picture.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** The text that the page of the file just tapped shows. */
    String shownText(File f) throws Exception {
        return shown(f).toString();
    }

    /**
     * Taps f, copies its page's text with its spans, then closes the preview so the next tap opens
     * a fresh one.
     */
    Spanned shown(File f) throws Exception {
        tap(f);
        PreviewController preview = (PreviewController) activity.panelManager.viewController;
        DocFileView page = preview.adapter.currentGroup.findViewById(R.id.previewer_id);
        // The copy keeps the spans as they were shown, after the page's own view is closed.
        Spanned text = new SpannedString(page.getTextView().getText());
        preview.rootView.findViewById(R.id.exit).performClick();
        return text;
    }

    /**
     * A minimal .docx: a zip holding only word/document.xml with two paragraphs, which the preview
     * shows as one line each ending in a newline.
     */
    static File docx() throws Exception {
        File docx = file("letter.docx", "");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write(("<w:document xmlns:w=\"w\"><w:body><w:p><w:r><w:t>Dear reader</w:t></w:r></w:p>"
                    + "<w:p><w:r><w:t>Bye</w:t></w:r></w:p></w:body></w:document>").getBytes());
        }
        return docx;
    }

    /** On the phone a .docx is previewed as its text too (it went to another app as an office file). */
    @Test
    public void phonePreviewsWordDocumentText() throws Exception {
        PreviewController preview = open(0, docx());
        assertEquals("Dear reader\nBye\n", ((DocFileView) preview.adapter.currentGroup.findViewById(R.id.previewer_id)).getTextView().getText().toString());
    }

    /** On a TV no other app opens office files: a .docx is previewed as its text. */
    @Test
    @Config(qualifiers = "television")
    public void televisionPreviewsWordDocumentText() throws Exception {
        // The first open starts the app and is closed at once; shownText then taps the letter
        // again and reads its page.
        File letter = docx();
        open(0, letter).rootView.findViewById(R.id.exit).performClick();
        assertEquals("Dear reader\nBye\n", shownText(letter));
    }

    @Test
    public void documentsShowTheirText() throws Exception {
        File txt = file("notes.txt", "plain words"), xml = file("data.xml", "<a><b>x</b></a>");
        File java = file("Main.java", "class Main {}"), readme = file("readme.md", "one\ntwo\n\nthree");
        File notes = file("notes.md", "**bold** *it* [site](http://127.0.0.1/)");
        // Opening the first file starts the app, so the shownText calls after it have an activity
        // to tap in.
        open(0, txt).rootView.findViewById(R.id.exit).performClick();
        assertEquals("plain words", shownText(txt));
        // The XML is shown re-indented, four spaces a level, one tag or text per line.
        assertEquals("<a>\n    <b>\n        x\n    </b>\n</a>", shownText(xml));
        assertEquals("class Main {}", shownText(java));
        // A single newline in Markdown joins lines with a space ("one two"), while the blank line
        // keeps the paragraph break.
        assertEquals("one two\n\nthree", shownText(readme));
        Spanned md = shown(notes);
        assertEquals("bold it site", md.toString());
        // In "bold it site" the bold span ends at 4 after "bold", the italic one at 7 after "it",
        // and the link span over "site" keeps the link's address.
        assertEquals(4, md.getSpanEnd(md.getSpans(0, 4, BoldSpan.class)[0]));
        assertEquals(7, md.getSpanEnd(md.getSpans(5, 7, ItalicSpan.class)[0]));
        assertEquals("http://127.0.0.1/", md.getSpans(8, 12, ProviderInstance.class)[0].getURL());
    }

    /** Markdown blocks: headings, bullet lists (nested too), inline and fenced code, thematic breaks. */
    @Test
    public void markdownBlocksAreDrawn() throws Exception {
        File md = file("guide.md", "# Title\ntext `a_b` end\n- one\n  - inner\n- two\n```\n# kept\n```\n***");
        open(0, md).rootView.findViewById(R.id.exit).performClick();
        Spanned shown = shown(md);
        String text = shown.toString();
        // Each block is followed by a blank line, the fenced "# kept" stays literal text rather
        // than a heading, and the thematic break becomes a non-breaking space.
        assertEquals("Title\n\ntext a_b end\n\none\n\ninner\n\ntwo\n\n# kept\n\n\u00a0", text);
        // The heading "Title" spans characters 0 to 5 and is drawn at twice the text size.
        assertEquals(2.0f, shown.getSpans(0, 5, RelativeSizeSpan.class)[0].getSizeChange(), 0);
        TypefaceSpan code = shown.getSpans(0, text.length(), TypefaceSpan.class)[0];
        // The inline code span ends right after "a_b", three characters from its start.
        assertEquals(text.indexOf("a_b") + 3, shown.getSpanEnd(code));
        assertEquals(3, shown.getSpans(0, text.length(), BulletLeadingMarginSpan.class).length);
        // The nested item's ring comes after its parent's margin, so it is drawn inside it.
        BulletLeadingMarginSpan[] inner = shown.getSpans(text.indexOf("inner"), text.indexOf("inner") + 1, BulletLeadingMarginSpan.class);
        // The nested item carries two bullet spans, its parent's first (shape 0) and its own after
        // it (shape 1).
        assertEquals(0, inner[0].shape);
        assertEquals(1, inner[1].shape);
        // The fenced block is indented from its first line, "# kept".
        assertEquals(text.indexOf("# kept"), shown.getSpanStart(shown.getSpans(0, text.length(), IndentSpan.class)[0]));
        assertEquals(1, shown.getSpans(0, text.length(), QuoteStripeSpan.class).length);
    }

    /** Job 35: a two-page PDF (red, then blue) turns to its second page by a swipe up, and back by the page keys. */
    @Test
    @Config(shadows = {HostPdfRenderer.class, HostPdfRenderer.Page.class})
    public void pdfPagesTurnBySwipeAndKeys() throws Exception {
        // Two 300x400 point pages, each filled entirely by one rectangle: red first, then blue.
        File pdf = file("receipt.pdf", "");
        try (PDDocument doc = new PDDocument()) {
            for (java.awt.Color colour : new java.awt.Color[] {java.awt.Color.RED, java.awt.Color.BLUE}) {
                PDPage page = new PDPage(new PDRectangle(300, 400));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.setNonStrokingColor(colour);
                    content.addRect(0, 0, 300, 400);
                    content.fill();
                }
            }
            doc.save(pdf);
        }
        PdfPageView page = open(0, pdf).adapter.currentGroup.findViewById(R.id.previewer_id);
        // The display's frame: the page asks for its bitmap as it is drawn.
        Runnable frame = () -> page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        // Dragging up by half the view's height turns to the second page, so its centre pixel must
        // be blue.
        HostInput.swipe(page, 0, -page.getHeight() / 2f);
        frame.run();
        idle(500);
        assertEquals(Color.BLUE, page.pageBitmap.getPixel(page.pageBitmap.getWidth() / 2, page.pageBitmap.getHeight() / 2));
        HostInput.key(KeyEvent.KEYCODE_PAGE_UP); // the first key only leaves touch mode, as on a device
        // Only the second PAGE_UP turns the page back, which the red centre pixel then confirms.
        HostInput.key(KeyEvent.KEYCODE_PAGE_UP);
        frame.run();
        idle(500);
        assertEquals(Color.RED, page.pageBitmap.getPixel(page.pageBitmap.getWidth() / 2, page.pageBitmap.getHeight() / 2));
    }

    /** A video opens with its controls and the top bar above them: back, its name and the menu (tracks, share...). */
    @Test
    public void videoOpensWithTopBarAndItsMenu() throws Exception {
        // The WAV data under an .mp4 name still plays, and after 800 ms the top bar's menu button
        // must be shown.
        PreviewActivity player = videoScreen(wav("film.mp4", 2), 800);
        assertTrue(player.previewView.findViewById(R.id.more).isShown());
    }

    @Test
    public void videoOpensInFullScreenPlayer() throws Exception {
        // The content is not a real movie; the test only checks which file the player's current
        // item points to.
        File video = file("clip.mp4", "not really a movie");
        open(1, file("other.mp4", "x"), video);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        PreviewActivity player = Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
        idle(500);
        PlaybackController2 page = (PlaybackController2) player.previewView.adapter.getCurrentLoader();
        assertEquals(Uri.fromFile(video), page.player.getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void audioPlaysInMusicPlayerAndBackgroundService() throws Exception {
        // open(0, ...) plays one.mp3; next must reach two.mp3 and pass over photo.png, which is
        // not audio.
        File first = file("one.mp3", "ID3"), second = file("two.mp3", "ID3");
        open(0, first, file("photo.png", null), second);
        Intent started = shadowOf(activity).getNextStartedActivity();
        MusicPlayerActivity music = Robolectric.buildActivity(MusicPlayerActivity.class, started).setup().get();
        idle(300);
        MediaPlaybackController playing = (MediaPlaybackController) music.activeSession;
        assertEquals(Uri.fromFile(first), playing.player.getCurrentMediaItem().localConfiguration.uri);
        music.onNextRequested();
        idle(300);
        playing = (MediaPlaybackController) music.activeSession;
        assertEquals(Uri.fromFile(second), playing.player.getCurrentMediaItem().localConfiguration.uri);
        // The music screen starts the background service; built from that intent, the service's
        // session must wrap the very player the screen uses.
        Intent service = shadowOf(music).getNextStartedService();
        assertEquals(AudioPlaybackService.class.getName(), service.getComponent().getClassName());
        AudioPlaybackService background = Robolectric.buildService(AudioPlaybackService.class, service).create().get();
        assertEquals(playing.player, background.sessionHolder.getWrappedPlayer());
    }

    /** Taps f in the list and builds the music player screen that the tap starts. */
    MusicPlayerActivity play(File f) throws Exception {
        // The 500 ms idle lets the player load its first item before the caller reads it.
        tap(f);
        Intent started = shadowOf(activity).getNextStartedActivity();
        MusicPlayerActivity music = Robolectric.buildActivity(MusicPlayerActivity.class, started).setup().get();
        idle(500);
        return music;
    }

    @Test
    public void playlistsPlayTheirPlayableEntriesAndCueTracksClipped() throws Exception {
        File one = file("one.mp3", "ID3"), two = file("two.mp3", "ID3"), album = file("album.flac", "fLaC");
        // The playlist names one file by a relative path, one that does not exist and one by its
        // absolute path.
        File m3u = file("mix.m3u", "#EXTM3U\n#EXTINF:3,First\none.mp3\nmissing.mp3\n" + two.getPath() + "\n");
        File cue = file("album.cue", "PERFORMER \"Band\"\nTITLE \"Album\"\nFILE \"album.flac\" WAVE\n"
                + "  TRACK 01 AUDIO\n    TITLE \"Intro\"\n    INDEX 01 00:00:00\n"
                + "  TRACK 02 AUDIO\n    TITLE \"Song\"\n    INDEX 01 01:30:00\n");
        // Opening one.mp3 first starts the app and lists the folder, so play can then tap the
        // playlist files.
        open(0, one);
        M3uPlaylistSource list = (M3uPlaylistSource) play(m3u).activeSession;
        // All three entries count, the missing one included.
        assertEquals(3, list.trackCount());
        assertEquals(Uri.fromFile(one), list.mediaSession.player.getCurrentMediaItem().localConfiguration.uri);
        // Index 1 is missing.mp3, which cannot play, so the list must move on to index 2, two.mp3.
        list.playIndex(1);
        idle(300);
        assertEquals(2, list.currentIndex());
        assertEquals(Uri.fromFile(two), list.mediaSession.player.getCurrentMediaItem().localConfiguration.uri);

        CueSheetPlayer sheet = (CueSheetPlayer) play(cue).activeSession;
        assertEquals("Album", sheet.albumTitle);
        assertEquals(2, sheet.trackCount());
        MediaItem track = sheet.mediaSession.player.getCurrentMediaItem();
        assertEquals(Uri.fromFile(album), track.localConfiguration.uri);
        // The cue times are minutes:seconds:frames, so track 2 starts at 01:30:00, that is 90 s,
        // and track 1 is clipped to end at 90000 ms.
        assertEquals(90000, track.clippingConfiguration.endPositionMs);
    }

    /** A silent WAV (8 kHz mono 8-bit PCM) of the given length: ExoPlayer's extractors sniff it whatever the name. */
    static File wav(String name, int seconds) throws Exception {
        // At 8000 one-byte samples a second the data takes 8000 bytes a second: 2 s gives 16000
        // bytes after the 44-byte header.
        int size = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length less 8 (36 + data); the fmt chunk gives PCM format 1,
        // one channel, 8000 Hz, 8000 bytes a second, 1-byte blocks and 8 bits.
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(size);
        File f = file(name, "");
        Files.write(f.toPath(), b.array());
        return f;
    }

    @Test
    public void subtitleBesideVideoIsOfferedInTrackList() throws Exception {
        File video = wav("film.mp4", 1);
        // The subtitle shares the video's base name beside it, which is what makes the player
        // attach it to the item.
        File srt = file("film.srt", "1\n00:00:00,000 --> 00:00:00,090\nHello\n");
        open(0, video);
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // 1500 ms lets the player load the media item with its subtitle attached.
        idle(1500);
        PlaybackController2 page = (PlaybackController2) screen.previewView.adapter.getCurrentLoader();
        MediaItem item = page.player.getCurrentMediaItem();
        assertEquals(Uri.fromFile(srt), item.localConfiguration.subtitleConfigurations.get(0).uri);
        screen.previewView.onResult(new MessageText(R.id.subtitle_tracks, 0, true));
        ScrollView dialog = (ScrollView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ViewGroup rows = (ViewGroup) dialog.getChildAt(0);
        // The third row of the track dialog names the subtitle file; clicking the second row must
        // leave no text track selected.
        assertEquals("film.srt", ((TextView) ((ViewGroup) rows.getChildAt(2)).getChildAt(0)).getText().toString());
        rows.getChildAt(1).performClick();
        idle(300);
        assertFalse(page.player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_TEXT));
        screen.previewView.onResult(new MessageText(R.id.subtitle_tracks, 0, true));
        // The dialog is fetched again from the newest one shown before its subtitle row is
        // clicked, which must then select the text track.
        dialog = (ScrollView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((ViewGroup) dialog.getChildAt(0)).getChildAt(2).performClick();
        idle(300);
        assertTrue(page.player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_TEXT));
    }

    @Test
    public void svgRendersWithItsSourceAndGifAnimates() throws Exception {
        // A 20x10 red rectangle: the page must show it as a picture, show its label and also show
        // the source text below.
        File svg = file("shape.svg", "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"20\" height=\"10\"><rect width=\"20\" height=\"10\" fill=\"red\"/></svg>");
        File gif = file("anim.gif", "");
        // A blank 6x4 GIF written by the JVM's ImageIO.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(6, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "gif", gif);
        PreviewController preview = open(0, svg);
        idle(500);
        DocPreviewContainer page = preview.adapter.currentGroup.findViewById(R.id.previewer_id);
        assertTrue(page.imageView.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, page.label.getVisibility());
        assertTrue(page.docView.getTextView().getText().toString().startsWith("<svg"));
        preview.rootView.findViewById(R.id.exit).performClick();
        tap(gif);
        View root = preview.rootView; // the host lays out no popup window: lay it out as a device would
        // Measuring and laying out at 480x800, then dispatching pre-draw, gives the GIF view a
        // size before it loads.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.getViewTreeObserver().dispatchOnPreDraw();
        idle(1000);
        ImageView g = preview.adapter.currentGroup.findViewById(R.id.previewer_id);
        assertTrue(g.getDrawable() instanceof GifDrawable);
    }

    /** Stopping a long video part-way saves its position; opening it again asks whether to resume there. */
    @Test
    public void longVideoOffersToResumeWhereItStopped() throws Exception {
        // The saved positions are encrypted with a key from the key store, which this stub
        // provides.
        AndroidKeyStoreStub.install(); // the records are encrypted with a key in the device's key store
        // 360 s of 8000-byte seconds is 2,880,000 data bytes, long enough for its position to be
        // kept.
        File video = wav("lecture.mp4", 360); // six minutes
        open(0, video);
        Intent start = shadowOf(activity).getNextStartedActivity();
        ActivityController<PreviewActivity> first = Robolectric.buildActivity(PreviewActivity.class, start).setup();
        idle(1000);
        PlaybackController2 page = (PlaybackController2) first.get().previewView.adapter.getCurrentLoader();
        page.player.pause();
        // Pausing at 60000 ms, one minute in, and tearing the screen down saves that position.
        page.player.seekTo(60000);
        idle(300);
        first.pause().stop().destroy();
        // The same intent rebuilds the player, which must read back 60000 ms and show the resume
        // dialog.
        PreviewActivity again = Robolectric.buildActivity(PreviewActivity.class, start).setup().get();
        idle(1000);
        page = (PlaybackController2) again.previewView.adapter.getCurrentLoader();
        assertEquals(60000, page.savedPositionMs);
        assertTrue(page.resumeDialog.isShowing());
    }
}
