/*
 * Combines several adapter roles in one stateless class: it opens and closes read-only file
 * descriptors, creates and recycles bitmaps, feeds media extractors and retrievers from a
 * ByteBuffer, packs subtitle cues into bytes, and parses WebDAV multistatus XML. The parser
 * carries the main logic. parseMultistatus walks the XML tokens and tracks how deep the open
 * response, propstat and prop elements are. It reads leaf text through readElementText, turns
 * status lines into codes through parseStatusCode, and collects one resource per response element.
 * Several callback methods do nothing or return fixed values.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.media3.common.text.Cue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MediaAdapter implements MenuPresenter.Callback, ByteReader, BitmapProvider, FileSerializer, Recyclable, LifecycleCallbacks, ItemListener, MediaSourceBinder {
    /**
     * The arguments are not kept, and the class declares no fields, so every instance behaves the
     * same.
     */
    public MediaAdapter(int mode, SourceConfig config, SourceOwner owner) {
    }

    /**
     * Each cue becomes its own Bundle, and the list is stored under key c with the duration under
     * key d, so any reader must use those keys. An empty list still yields a Bundle that holds an
     * empty list.
     */
    public static byte[] serializeCues(List cues, long durationUs) {
        int size = cues.size();
        ArrayList<Bundle> bundles = new ArrayList<>(size);

        for (int index = 0; index < size; index++) {
            Bundle cueBundle = ((Cue) cues.get(index)).toSerializableBundle();
            bundles.add(cueBundle);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", bundles);
        bundle.putLong("d", durationUs);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        // marshall copies the bytes out before recycle returns the Parcel to its pool, so these
        // two calls must stay in this order.
        parcel.recycle();
        return bytes;
    }

    /**
     * Opens the file read-only; a file that is missing or can't be opened surfaces as
     * FileNotFoundException. The caller owns the returned descriptor and releases it through
     * write.
     */
    @Override
    public Object load(
        File file
    )
        throws FileNotFoundException {
        return ParcelFileDescriptor.open(
            file,
            ParcelFileDescriptor.MODE_READ_ONLY
        );
    }

    /**
     * Closes the descriptor that load returned; an argument of any other type fails the cast with
     * ClassCastException.
     */
    @Override
    public void write(
        Object fileDescriptor
    )
        throws IOException {
        ((ParcelFileDescriptor) fileDescriptor).close();
    }

    /**
     * Returns resources in document order, one for each response element whose builder yields a
     * non-null resource. A null response or requestPath, XML the parser rejects, an
     * IllegalArgumentException and each size or depth limit all end in a DavException with code
     * 12.
     */
    public static ArrayList<DavResource> parseMultistatus(
        InputStream response,
        DavUrl requestPath,
        DavUrl configPath
    )
        throws DavException {
        try {
            if (response != null && requestPath != null) {
                try {
                    DavInputReader reader = new DavInputReader(response);

                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

                    factory.setNamespaceAware(true);

                    XmlPullParser parser = factory.newPullParser();

                    // Document type declarations are not processed; they are rejected below.
                    try {
                        // Some parsers don't support this feature and throw here; that is ignored
                        // because the loop still rejects any DOCDECL token.
                        parser.setFeature(
                            "http://xmlpull.org/v1/doc/features.html#process-docdecl",
                            false
                        );
                    } catch (XmlPullParserException ignoredError) {}

                    parser.setInput(reader, null);

                    ArrayList<DavResource> resources = new ArrayList<>();
                    DavResponseBuilder responseBuilder = null;
                    DavPropStat currentPropStat = null;
                    int responseDepth = -1;
                    int propStatDepth = -1;
                    int propDepth = -1;
                    // A depth of -1 means the parser is not inside that element. In multistatus >
                    // response > href, response sits at depth 2, so href at depth 3 matches
                    // responseDepth + 1. Likewise propstat is at 3 and its status at 4, prop is at
                    // 4 and getcontentlength at 5, which is propDepth + 1, and collection inside
                    // resourcetype is at 6, which is propDepth + 2.
                    int event = parser.getEventType();

                    while (event != XmlPullParser.END_DOCUMENT) {
                        // Only nextToken, called at the end of the loop, reports DOCDECL events,
                        // because next skips them; this check depends on that choice of call.
                        if (event ==
                            XmlPullParser.DOCDECL) {
                            throw new DavException(
                                "WebDAV XML document types are not allowed",
                                12
                            );
                        }

                        if (event == XmlPullParser.START_TAG) {
                            String elementName = parser.getName();
                            String namespace = parser.getNamespace();
                            int depth = parser.getDepth();

                            // Limits nesting to 64 levels, counting the root element as depth 1.
                            if (depth > 64) {
                                throw new DavException(
                                    "WebDAV XML is nested too deeply",
                                    12
                                );
                            }

                            if (isDavElement(
                                namespace,
                                elementName,
                                "response"
                            )) {
                                // A new response start tag replaces any unfinished builder and
                                // discards what it held.
                                responseBuilder = new DavResponseBuilder();
                                responseDepth = depth;
                            } else if (responseBuilder != null && isDavElement(
                                namespace,
                                elementName,
                                "propstat"
                            )) {
                                // -1 marks status, length and modification time as not yet seen. A
                                // propstat that has no status line stays at -1 and is later
                                // dropped by the 2xx test.
                                currentPropStat = new DavPropStat();
                                currentPropStat.status = -1;
                                currentPropStat.length = -1;
                                currentPropStat.lastModified = -1;
                                propStatDepth = depth;
                            } else if (currentPropStat != null &&
                                isDavElement(namespace, elementName, "prop")) {
                                // propDepth stays -1 until a prop opens inside a propstat; the
                                // propDepth > 0 guards below rely on that.
                                propDepth = depth;
                            } else if (responseBuilder != null &&
                                depth == responseDepth + 1 &&
                                isDavElement(namespace, elementName, "href")) {
                                // Only an href directly under response counts. readElementText
                                // leaves the parser on the element's end tag, so the END_TAG
                                // branch never sees that element.
                                responseBuilder.href =
                                    readElementText(parser);
                            } else if ((currentPropStat != null) &&
                                depth == (propStatDepth + 1) &&
                                isDavElement(
                                    namespace,
                                    elementName,
                                    "status"
                                )) {
                                // For the text HTTP/1.1 404 Not Found this stores 404, which the
                                // 2xx test at the end of the propstat later rejects.
                                currentPropStat.status =
                                    parseStatusCode(readElementText(parser));
                            } else if (currentPropStat != null &&
                                propDepth > 0 &&
                                depth == propDepth + 1) {
                                if (isDavElement(
                                    namespace,
                                    elementName,
                                    "displayname"
                                )) {
                                    // The display name is consumed but not used.
                                    readElementText(parser);
                                } else if (
                                    isDavElement(
                                    namespace,
                                    elementName,
                                    "getcontentlength"
                                )) {
                                    String lengthText = readElementText(parser);
                                    // Negative values are clamped to 0 and text that won't parse
                                    // becomes 0; the length stays -1 only when no length element
                                    // appears.
                                    try {
                                        currentPropStat.length =
                                            Math.max(
                                                0L,
                                                Long.parseLong(
                                                    lengthText
                                                )
                                            );
                                    } catch (RuntimeException ignoredError) {
                                        currentPropStat.length = 0;
                                    }
                                } else if (
                                    isDavElement(
                                    namespace,
                                    elementName,
                                    "getlastmodified"
                                )) {
                                    String modifiedText = readElementText(parser);
                                    // An empty or unparsable date leaves 0, so 0 means the date
                                    // was unreadable while -1 means none was given.
                                    long lastModified = 0L;
                                    if (modifiedText != null && !modifiedText.isEmpty()) {
                                        try {
                                            lastModified = ZonedDateTime.parse(
                                                modifiedText,
                                                DateTimeFormatter.RFC_1123_DATE_TIME
                                            ).toInstant().toEpochMilli();
                                        } catch (DateTimeParseException ignoredError) {
                                        }
                                    }
                                    currentPropStat.lastModified = lastModified;
                                } else if (
                                    isDavElement(
                                    namespace,
                                    elementName,
                                    "getcontenttype"
                                )) {
                                    currentPropStat.contentType =
                                        readElementText(parser);
                                } else if (
                                    isDavElement(
                                    namespace,
                                    elementName,
                                    "getetag"
                                )) {
                                    currentPropStat.etag =
                                        readElementText(parser);
                                }
                            } else if (currentPropStat != null &&
                                propDepth > 0 &&
                                depth == propDepth + 2 &&
                                isDavElement(
                                    namespace,
                                    elementName,
                                    "collection"
                                )) {
                                // Only the flag is set; the element's text is not read, so the
                                // loop simply moves on through any children.
                                currentPropStat.collection = true;
                            }
                        } else if (event ==
                            XmlPullParser.END_TAG) {
                            String elementName = parser.getName();
                            String namespace = parser.getNamespace();
                            int depth = parser.getDepth();

                            // End tags of href, status and property leaves never reach this point,
                            // because readElementText already consumed them.
                            if (currentPropStat != null &&
                                depth == propStatDepth &&
                                isDavElement(
                                    namespace,
                                    elementName,
                                    "propstat"
                                )) {
                                // Only propstats with a 2xx status reach the builder; a 404 block
                                // listing unknown properties is discarded along with its fields.
                                if ((responseBuilder != null) &&
                                    (currentPropStat.status >= 200) &&
                                    (currentPropStat.status < 300)) {
                                    responseBuilder.addPropStat(
                                        currentPropStat
                                    );
                                }
                                currentPropStat = null;
                                propStatDepth = -1;
                                propDepth = -1;
                            } else if (responseBuilder != null &&
                                depth == responseDepth &&
                                isDavElement(
                                    namespace,
                                    elementName,
                                    "response"
                                )) {
                                // A null result from build is skipped and doesn't count toward the
                                // item limit.
                                DavResource singleResource =
                                    responseBuilder.build(
                                        requestPath,
                                        configPath
                                    );

                                if (singleResource != null) {
                                    // The check runs before add, so at most 20000 resources come
                                    // back and the 20001st throws.
                                    if (resources.size() >= 20000) {
                                        throw new DavException(
                                            "WebDAV directory contains too many items",
                                            12
                                        );
                                    }

                                    resources.add(singleResource);
                                }

                                responseBuilder = null;
                                responseDepth = -1;
                            }
                        }

                        // nextToken also yields text, comment and whitespace tokens; those pass
                        // through both branches without effect.
                        event = parser.nextToken();
                    }

                    return resources;
                } catch (XmlPullParserException | IllegalArgumentException error) {
                    throw new DavException(
                        12,
                        error,
                        "Invalid WebDAV multistatus response"
                    );
                }
            }

            // Reached only when response or requestPath is null.
            throw new DavException("Missing WebDAV multistatus input", 12);
        } catch (IOException error) {
            // sneakyThrow rethrows the same exception object without the method declaring
            // IOException.
            throw sneakyThrow(error);
        }
    }

    /**
     * True when the local name matches exactly and the namespace is DAV:, null or empty. For
     * example, href with namespace DAV: or with no namespace matches, but href in any other
     * namespace does not. Case matters in both comparisons.
     */
    public static boolean isDavElement(
        String namespace,
        String name,
        String localName
    ) {
        return localName.equals(name)
            && (("DAV:".equals(
            namespace
        )) ||
            (namespace == null) ||
            namespace.isEmpty());
    }

    /**
     * nextText expects the parser to be on a start tag that contains only text; child elements
     * raise XmlPullParserException, which the caller wraps. On return, the parser is on the
     * matching end tag.
     */
    public static String readElementText(XmlPullParser parser)
        throws IOException, XmlPullParserException {
        String value = parser.nextText();

        // The 65536-character limit is checked before trimming, so surrounding whitespace counts
        // toward it.
        if (value != null && (value.length() > 64 * 1024)) {
            throw new DavException(
                "WebDAV XML property is too large",
                12
            );
        }

        // Null becomes an empty string and other text is trimmed, so callers never receive null.
        return value == null ? "" : value.trim();
    }

    /**
     * Returns the first whitespace-separated token made of exactly three digits, or -1 if there is
     * none. For HTTP/1.1 200 OK, the tokens are HTTP/1.1, 200 and OK; the first has eight
     * characters, so 200 is returned. Null input returns -1.
     */
    public static int parseStatusCode(String value) {
        if (value == null) {
            return -1;
        }

        for (String part : value.split("\\s+")) {
            if (part.length() == 3 &&
                Character.isDigit(part.charAt(0)) &&
                Character.isDigit(part.charAt(1)) &&
                Character.isDigit(part.charAt(2))) {
                return Integer.parseInt(part);
            }
        }

        return -1;
    }

    @Override
    public void onCloseMenu(
        MenuBuilder current,
        boolean candidate
    ) {
    }

    @Override
    public void setExtractorSource(
        MediaExtractor extractor,
        Object source
    )
        throws IOException {
        // The source must be a ByteBuffer; it is wrapped in ByteBufferMediaSource so the extractor
        // reads from memory.
        extractor.setDataSource(
            new ByteBufferMediaSource((ByteBuffer) source)
        );
    }

    @Override
    public void setRetrieverSource(
        MediaMetadataRetriever retriever,
        Object source
    ) {
        // Needs the same ByteBuffer source as setExtractorSource, wrapped the same way.
        retriever.setDataSource(
            new ByteBufferMediaSource((ByteBuffer) source)
        );
    }

    @Override
    public boolean onOpenSubMenu(
        MenuBuilder current
    ) {
        // Returning false leaves sub-menu handling to other callbacks.
        return false;
    }

    @Override
    public Bitmap getDirty(
        int width,
        int height,
        Bitmap.Config format
    ) {
        // Both getDirty and get allocate a new bitmap on every call, with no pool behind them.
        return Bitmap.createBitmap(width, height, format);
    }

    @Override
    public int readInto(
        byte[] buffer,
        int offset,
        int length
    ) {
        return length;
    }

    @Override
    public Bitmap get(
        int width,
        int height,
        Bitmap.Config format
    ) {
        return Bitmap.createBitmap(width, height, format);
    }

    @Override
    public void trimMemory(int rate) {
    }

    @Override
    public void clear() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onItem(int index, Object item) {
    }

    @Override
    public ModelLoader createLoader(
        SelectionController controller
    ) {
        // Returns a new NullModelLoader whatever controller is passed in.
        return new NullModelLoader();
    }

    @Override
    public Class getDataClass() {
        // Matches the type that load returns.
        return ParcelFileDescriptor.class;
    }

    @Override
    public void put(Bitmap bitmap) {
        // Recycling frees the pixel memory, so the bitmap must not be drawn or read afterwards.
        bitmap.recycle();
    }

    public MediaAdapter() {
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op, so the original throwable propagates. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(error).
        throw (T) thrown;
    }
}
