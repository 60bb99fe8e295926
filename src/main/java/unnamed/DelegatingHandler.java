/*
 * Serves as one adapter object for many callback interfaces, each callback forwarding to the
 * object stored in target. The longest path is handle, which serves cached files over HTTP: it
 * checks the session, maps the path to a cache file, sets Content-Disposition, applies the byte
 * range, fills in Content-Type and streams the file. The other callbacks refresh fragments, record
 * window insets, filter URIs, transform map entries or forward success values.
 */
package unnamed;

import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.core.view.WindowInsetsCompat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.credentials.playservices.HiddenActivity;

import com.nimbusds.jose.shaded.gson.internal.ConstructorConstructor;
import com.nimbusds.jose.shaded.gson.internal.ObjectConstructor;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.collect.Maps;

import kotlin.jvm.functions.Function1;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

/**
 * One class for many callback interfaces. onEvent switches on kind, while every other method
 * casts target to the single type it expects.
 */
public final class DelegatingHandler implements Function1, ObjectConstructor, UriPredicate, EventCallback, HttpServer.Handler, Renderer, Maps.EntryTransformer, InsetsCallback, TimedEventListener, OnSuccessListener
{

    /**
     * Selects a branch only in onEvent(Object): 3, 4, or any other value for the default branch.
     */
    public final int kind;
    public final Object target;

    public DelegatingHandler(int i, Object obj)
    {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onEvent(Object obj)
    {
        int i = this.kind;
        Object obj2 = this.target;
        switch(i)
        {
            // Requests RecyclerView focus only for type-1 events while the fragment is live,
            // resumed and not in touch mode. Any exception is swallowed.
            case 3:
                PhoneContentFragment phoneContentFragment = (PhoneContentFragment) obj2;
                UiEvent event = (UiEvent) obj;
                int i2 = PhoneContentFragment.contentGridItemMinWidth;
                if(event != null && event.type == 1)
                {
                    try
                    {
                        if(!phoneContentFragment.isDestroyed && phoneContentFragment.recyclerView != null && phoneContentFragment.isResumed() && !phoneContentFragment.recyclerView.isInTouchMode())
                        {
                            phoneContentFragment.recyclerView.requestFocus();
                        }
                    } catch(Exception e)
                    {
                        
                    }
                }
                break;

            // Refreshes the list only when the event's network index matches the current one. A
            // failed lookup returns without refreshing.
            case 4:
                NetworkFragment smbBrowserFragment = (NetworkFragment) obj2;
                FavoritesChangedEvent favoritesChangedEvent = (FavoritesChangedEvent) obj;
                if(favoritesChangedEvent != null)
                {
                    int i3 = favoritesChangedEvent.networkIndex;
                    try
                    {
                        if(i3 != com.jalsabex.filemanager.manager.NavigationManager.getInstance().getNetworkIndex())
                        {
                            return;
                        }
                    } catch(Exception e2)
                    {
                        return;
                    }
                    smbBrowserFragment.refreshList();
                }
                break;
            // Every kind other than 3 and 4 reaches this branch and refreshes the host state on an
            // active status-1 event.
            default:
                TvConsoleFragment tvConsoleFragment = (TvConsoleFragment) obj2;
                HostStatusEvent statusEvent = (HostStatusEvent) obj;
                if(statusEvent != null && statusEvent.active && statusEvent.status == 1)
                {
                    tvConsoleFragment.refreshHostState();
                }
                break;
        }
    }

    @Override
    public boolean isCachedUri(Uri uri)
    {
        // True only for a non-null URI whose string form is in tsRecoveryUris.
        LoadSettings settings = (LoadSettings) target;
        return uri != null && settings.tsRecoveryUris.contains(uri.toString());
    }

    @Override
    public Object construct()
    {
        return new CallbackHolder(1, target).construct();
    }

    @Override
    public void onEvent(long j, ParsableByteArray data)
    {
        // Passes the timestamp and data to every output track of the CaptionReader.
        ActivityUtils.consume(j, data, (TrackSink[]) ((CaptionReader) target).outputs);
    }

    @Override
    public Object transformEntry(Object obj, Object obj2)
    {
        TransformContext context = (TransformContext) target;
        List list = (List) ((Collection) obj2);
        Maps.EntryTransformer symbol = context.symbol;
        // Returns a list transformed element by element with the context's symbol, the entry key
        // being bound into each SymbolEntry.
        return com.google.common.collect.Lists.transform(list, new SymbolEntry(symbol, obj));
    }

    @Override
    public void handle(HttpRequest httpRequest, HttpResponse2 httpfileserverresponsereceiver)
    {
        ServerState fileServerService = (ServerState) target;
        // requireSession decides whether to continue. When it returns false, nothing more is done
        // here.
        if(fileServerService.requireSession(httpRequest, httpfileserverresponsereceiver))
        {
            // Strips "/files/" to get the cache-relative name, for example "/files/a%20b.mp4"
            // becomes "a%20b.mp4".
            String strReplace = httpRequest.path.replace("/files/", "");
            try
            {
                // Decoding turns "a%20b.mp4" into "a b.mp4". If decoding fails or gives null, the
                // raw name is kept.
                String strDecode = Uri.decode(strReplace);
                if(strDecode != null)
                {
                    strReplace = strDecode;
                }
            } catch(RuntimeException unused)
            {
            }
            File file = ServerState.getCacheFile(strReplace);
            // Missing files, directories and part files all get a 404.
            if(file == null || !file.exists() || !file.isFile() || ServerState.isPartFile(file))
            {
                httpfileserverresponsereceiver.code = 404;
                httpfileserverresponsereceiver.send("Not found!");
                return;
            }
            HttpHeaders headers = httpfileserverresponsereceiver.headers;
            String str = "";
            String fileName = file.getName();
            if(fileName != null) {
                // CR and LF become "_" so the name cannot break the header line.
                str = fileName.replaceAll("[\\r\\n]", "_").trim();
            }
            if(TextUtils.isEmpty(str)) {
                str = "download";
            }
            // Keep only printable ASCII for the plain filename parameter
            StringBuilder code = new StringBuilder(str.length());
            for (int i = 0; i < str.length(); i++) {
                char charAt = str.charAt(i);
                // Quotes and backslashes are replaced too, because they would end or escape the
                // quoted filename.
                if (charAt < 32 || charAt >= 127 || charAt == '\"' || charAt == '\\') {
                    code.append('_');
                } else {
                    code.append(charAt);
                }
            }
            String final_str = code.toString().trim();
            if(TextUtils.isEmpty(final_str)) {
                final_str = "download";
            }
            String str4;
            try {
                // For "résumé a.pdf" this gives filename="r_sum_ a.pdf" and
                // filename*=UTF-8''r%C3%A9sum%C3%A9%20a.pdf. The "+" that URLEncoder produces for
                // a space is rewritten as %20.
                str4 = "attachment; filename=\"" + final_str + "\"; filename*=UTF-8''" + URLEncoder.encode(str, "utf-8").replace("+", "%20");
            } catch (UnsupportedEncodingException unused2) {
                // Falls back to the ASCII-only filename parameter.
                str4 = StringUtils.concat("attachment; filename=\"", final_str, "\"");
            }
            headers.set("Content-Disposition", str4);
            // The file is streamed only when applyByteRange returns true.
            if(ServerState.applyByteRange(httpRequest, httpfileserverresponsereceiver, file.length()))
            {
                HttpHeaders responseHeaders = httpfileserverresponsereceiver.headers;
                try
                {
                    // A Content-Type that is already set is left unchanged.
                    if(responseHeaders.get("Content-Type") == null)
                    {
                        String absolutePath = file.getAbsolutePath();
                        String mimeType = null;
                        String substring = null;
                        // With no dot in the path, mimeType stays null and the header is set to
                        // null.
                        int iLastIndexOf = absolutePath.lastIndexOf(".");
                        if(iLastIndexOf != -1)
                        {
                            substring = absolutePath.substring(iLastIndexOf + 1);
                        }
                        if(substring != null)
                        {
                            mimeType = ServerState.getMimeType(absolutePath);
                        }
                        responseHeaders.set("Content-Type", mimeType);
                    }
                    // Sends the file through a 64000-byte buffered stream and passes the request's
                    // Range header along.
                    httpfileserverresponsereceiver.sendStream(new BufferedInputStream(new FileInputStream(file), 64000), file.length(), httpRequest.headers.get("Range"));
                } catch(FileNotFoundException unused4)
                {
                    // A file that disappears before it is opened still produces a 404, with an
                    // empty body.
                    httpfileserverresponsereceiver.code = 404;
                    httpfileserverresponsereceiver.end();
                }
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
    {
        PreviewController previewActivity = (PreviewController) target;
        // Copies the system insets into the controller, then updates it and reapplies padding. The
        // insets are returned unconsumed.
        androidx.core.graphics.Insets y = DisplayUtils.getInsets(insets);
        previewActivity.systemInsetLeft = y.left;
        previewActivity.systemInsetTop = y.top;
        previewActivity.systemInsetRight = y.right;
        previewActivity.systemInsetBottom = y.bottom;
        previewActivity.updateSystemInsets();
        previewActivity.applyPadding();
        return insets;
    }

    @Override
    public Object invoke(Object obj)
    {
        // Prints the collection itself as "(this Collection)" rather than recursing into its own
        // string form.
        return (obj == ((BaseCollection) target) ? "(this Collection)" : String.valueOf(obj));
    }

    @Override
    public Object render(CallbackDispatcher dispatcher, ControllerInfo info, int i)
    {
        Renderer renderer = (Renderer) target;
        // Neither branch returns a value. A null dispatcher runs the fallback renderer first.
        if(dispatcher == null)
        {
            RenderSupport.renderFallback(null, info, i, renderer, new RenderArgs(i, info));
            throw null;
        }
        throw new ClassCastException();
    }

    /**
     * Passes the success value to the Function1 held in target.
     */
    @Override
    public void onSuccess(Object obj)
    {
        ((Function1) target).invoke(obj);
    }
}
