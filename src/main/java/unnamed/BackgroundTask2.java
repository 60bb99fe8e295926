/*
 * Runs one of four background jobs, chosen by taskType; the three object fields change role with
 * each job. Type 0 shows a text loader's error in a DocFileView and then reports it done. Type 1
 * pulls text out of a DOCX file's word/document.xml and hands it to the preview page. Type 2
 * serves one HTTP exchange on an accepted socket and then closes the socket and its streams. Any
 * other type deletes recent-access directory rows and then posts the listener to the main thread.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Xml;

import com.jalsabex.app.R;
import com.jalsabex.filepreview.docFileViewer.DocFileView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BackgroundTask2 implements Runnable {
	/**
	 * What each field holds depends on taskType: a loader, page, worker or listener in owner, then
	 * a view, socket or path array in extra, and a context or input stream in payload.
	 */
	public final Object owner, extra, payload;
	public final int  taskType;

	public BackgroundTask2(DocPreviewPage docPreviewPage, Context context, DocFileView view) {
		this.taskType = 1;

		this.owner = docPreviewPage;
		this.payload = context;
		this.extra = view;
	}

	@Override
	public final void run() {

		switch (this.taskType) {
			case 0:
				// The error is only shown when the loader is no longer pending and the view is
				// still attached to a parent; notifyDone runs on both paths.
				if (!((TextLoader) this.owner).pending) {
					DocFileView view = (DocFileView) this.extra;
					if (view != null && view.getParent() != null) {
						CharSequence errorText = ((TextLoader) this.owner).errorText;
						DocFileView target = (DocFileView) this.extra;
						if (errorText == null) {
							// A null errorText falls back to the localized error_in_loading
							// string.
							target.setText(((Context) this.payload).getString(R.string.error_in_loading));
						} else {
							target.setText(errorText);
						}

						((TextLoader) this.owner).notifyDone();
						return;
					}
				}
				((TextLoader) this.owner).notifyDone();
				break;
			case 1:
				// A page that is already loaded is left untouched.
				if (!((DocPreviewPage) this.owner).loaded) {
					final String path = ((DocPreviewPage) this.owner).filePath;
					final DocxTextExtractor extractor = new DocxTextExtractor();
					final DecodedXml extracted;
					// An empty path skips parsing and finishes with whatever the new extractor
					// holds.
					if (TextUtils.isEmpty(path)) {
						extracted = extractor.finish();
					} else {
						try (ZipFile zip = new ZipFile(new File(path))) {
							ZipEntry entry = zip.getEntry("word/document.xml");
							// Entries declared larger than 16 MiB are skipped, and
							// LimitedInputStream caps the bytes actually read at the same amount.
							if (entry != null && entry.getSize() <= 16 * 1024 * 1024) {
								try (InputStream raw = new LimitedInputStream(zip.getInputStream(entry), 16 * 1024 * 1024)) {
									final XmlPullParser parser = Xml.newPullParser();
									// DOCTYPE processing is turned off before input is attached,
									// so the parser does not handle declarations inside the
									// document.
									parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-docdecl", false);
									parser.setInput(raw, null);
									boolean pendingNewline = false;
									// -1 means the parser is outside a table row; a tr start sets
									// it to 0 and a tr end puts it back to -1, so tc tags are only
									// counted inside rows.
									int columnCount = -1;
									boolean tableBreak = false;
									for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
										if (event == XmlPullParser.START_TAG) {
											final String name = parser.getName();
											if ("t".equalsIgnoreCase(name)) {
												final String text = parser.nextText();
												if (!extractor.endsWith(text)) {
													pendingNewline |= !TextUtils.isEmpty(text);
													continue;
												}
												break;
											}
											if ("tab".equalsIgnoreCase(name)) {
												if (!extractor.endsWith("\t")) {
													pendingNewline = true;
													continue;
												}
												break;
											}
											if ("br".equalsIgnoreCase(name) || "cr".equalsIgnoreCase(name)) {
												if (extractor.endsWith("\n")) {
													break;
												}
												pendingNewline = false;
												continue;
											}
											if ("tr".equalsIgnoreCase(name)) {
												// A newline is added only when the text is non-empty
												// and does not already end in one, so table rows
												// begin on a fresh line without blank lines piling
												// up.
												if (((StringBuilder) extractor.builder).length() > 0 && ((StringBuilder) extractor.builder).charAt(((StringBuilder) extractor.builder).length() - 1) != '\n') {
													extractor.append("\n");
												}
												pendingNewline = false;
												columnCount = 0;
												continue;
											}
											if ("tc".equalsIgnoreCase(name) && columnCount >= 0) {
												if (columnCount > 0 && extractor.endsWith(" | ")) {
													break;
												}
												columnCount++;
												tableBreak = true;
											}
										} else if (event == XmlPullParser.END_TAG) {
											final String name = parser.getName();
											if ("p".equalsIgnoreCase(name)) {
												if (!pendingNewline || tableBreak || !extractor.endsWith("\n")) {
													pendingNewline = false;
													continue;
												}
												break;
											}
											if ("tc".equalsIgnoreCase(name)) {
												tableBreak = false;
												continue;
											}
											if ("tr".equalsIgnoreCase(name)) {
												if (((StringBuilder) extractor.builder).length() > 0 && ((StringBuilder) extractor.builder).charAt(((StringBuilder) extractor.builder).length() - 1) != '\n') {
													extractor.append("\n");
												}
												columnCount = -1;
												pendingNewline = false;
											}
										}
									}
								}
							}
						} catch (IOException | XmlPullParserException | RuntimeException ex) {
							// Falls back to the text collected so far
						}
						// Reached both after a full parse and after any caught failure, so the
						// page always gets a result.
						extracted = extractor.finish();
					}

					BaseMediaSession page = (DocPreviewPage) this.owner;
					// The extracted text becomes the page's displayName, and the result goes to
					// display along with the context and view.
					page.displayName = (String) extracted.text;
					page.display((Context) this.payload, (DocFileView) this.extra, extracted.result);
				}
				break;
			case 2:
				InputStream input = (InputStream) this.payload;
				// For this job owner is a WorkerTask whose target is the server, and payload is
				// the socket's input stream.
				ManifestElementParser manifest = (ManifestElementParser) ((WorkerTask) this.owner).target;
				Socket socket = (Socket) this.extra;
				OutputStream output = null;
				try {
					output = socket.getOutputStream();
					final BufferPool bufferPool = new BufferPool(9);
					HttpRequest2 handler = new HttpRequest2(manifest, bufferPool, (InputStream) this.payload, output, socket.getInetAddress());
					handler.process();
				} catch (Exception e) {
					if (!(e instanceof SocketTimeoutException) && e instanceof SocketException) {
						"NanoHttpd Shutdown".equals(e.getMessage());
					}
				} finally {
					// Cleanup runs whether or not the request succeeded, and it also removes the
					// socket from the server's tracking.
					ManifestElementParser.closeStream(output);
					ManifestElementParser.closeStream(input);
					ManifestElementParser.closeSocket(socket);
					manifest.removeSocket(socket);
				}
				break;
			default:
				RecentAccessStore store = RecentAccessStore.getInstance((Context) this.payload);
				for (String path : (String[]) this.extra) {
					if (!TextUtils.isEmpty(path)) {
						// Rows are left alone while the store's disabled flag is set or no
						// writable database is returned.
						if (!TextUtils.isEmpty(path) && !((AtomicBoolean) store.disabledFlag).get()) {
							SQLiteDatabase database = store.getWritableDb();
							if (database != null) {
								try {
									// Only rows of kind directory whose scheme equals the path are
									// deleted; a RuntimeException affects only that path, and the
									// loop goes on.
									database.delete("recent_access", "kind=? and scheme=?", new String[]{"directory", path});
								} catch (RuntimeException e) {
								}
							}
						}
					}
				}
				// The listener is posted to the main thread once, after every path has been
				// handled.
				BackgroundTasks.runOnMainThread((FileListener) this.owner);
		}


	}

	/**
	 * Type 3 is handled by the default branch.
	 */
	public BackgroundTask2(Context context, String[] dirs, FileListener listener) {
		this.taskType = 3;
		this.payload = context;
		this.extra = dirs;
		this.owner = listener;

	}

	/**
	 * The only constructor that can pick types 0 and 2; the second argument goes into extra and
	 * the third into payload.
	 */
	public BackgroundTask2(Object owner, Object host, Object extra, int taskType) {
		this.taskType = taskType;
		this.owner = owner;
		this.extra = host;
		this.payload = extra;

	}

}
